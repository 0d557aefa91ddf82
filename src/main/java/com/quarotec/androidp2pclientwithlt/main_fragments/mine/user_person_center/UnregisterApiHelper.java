/*
 * Posts an account-unregister request under the unregister action through the shared register view
 * model's post.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center;

import com.google.gson.Gson;
import com.quarotec.androidp2pclientwithlt.user_login.user_register_act.UserRegisterActViewModel;

import java.util.Map;

public class UnregisterApiHelper {

    private static final UnregisterApiHelper sInstance = new UnregisterApiHelper();

    public static UnregisterApiHelper getInstance() {
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public void unregister(UnregisterRequest request, UnregisterCallback<UnregisterResponse> callback) {
        // The request's public fields become the parameter map, and any null field is dropped by
        // Gson's default.
        Map<String, Object> params = new Gson().fromJson(new Gson().toJson(request), Map.class);
        UserRegisterActViewModel.post("unregister", params, UnregisterResponse.class, callback);
    }
}
