/*
 * Sends a bind-third-party-login request through the shared register view model's post, under the
 * bindThirdLoginInfo action.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center;

import com.google.gson.Gson;
import com.quarotec.androidp2pclientwithlt.user_login.user_register_act.UserRegisterActViewModel;

import java.util.Map;

public class BindThirdLoginInfoApiHelper {

    private static final BindThirdLoginInfoApiHelper sInstance = new BindThirdLoginInfoApiHelper();

    public static BindThirdLoginInfoApiHelper getInstance() {
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public void bindThirdLoginInfo(BindThirdLoginInfoRequest request, UnregisterCallback<BindThirdLoginInfoResponse> callback) {
        // A Gson round trip turns the request's public fields into a map, and by Gson's default
        // any null field is left out of the params.
        Map<String, Object> params = new Gson().fromJson(new Gson().toJson(request), Map.class);
        UserRegisterActViewModel.post("bindThirdLoginInfo", params, BindThirdLoginInfoResponse.class, callback);
    }
}
