/*
 * Gives ApiCallback a name in this package; it adds no methods of its own.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center.user_get_info;

import com.quarotec.androidp2pclientwithlt.user_login.user_register_act.ApiCallback;

public interface GetUserInfoCallback<T> extends ApiCallback<T> {
}
