// Stand-in for the LT push SDK's callback.
package com.langtao.ltfbapush.main;

public interface LTFBACallback {
    void onLTFBACallbackSuccess(String str);

    void onLTFBACallbackFailed(String code, String msg);
}
