/*
 * Posts an unbind-login request under the unbindLoginInfo action through the shared register view
 * model's post.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center;

import com.google.gson.Gson;
import com.quarotec.androidp2pclientwithlt.user_login.user_register_act.UserRegisterActViewModel;

import java.util.Map;

public class UnbindLoginInfoApiHelper {

    private static final UnbindLoginInfoApiHelper sInstance = new UnbindLoginInfoApiHelper();

    public static UnbindLoginInfoApiHelper getInstance() {
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public void unbindLoginInfo(UnbindLoginInfoRequest request, UnregisterCallback<UnbindLoginInfoResponse> callback) {
        // The Gson round trip yields a map with a platform key, or an empty map if platform is
        // null.
        Map<String, Object> params = new Gson().fromJson(new Gson().toJson(request), Map.class);
        UserRegisterActViewModel.post("unbindLoginInfo", params, UnbindLoginInfoResponse.class, callback);
    }
}
