/*
 * Last screen of binding a device. It shows the device id passed in by intent and lets the user
 * edit a name that defaults to that id. On a tap it posts the binding to the cloud. The request
 * body is a JSON object encoded with RC4_Base64_encode_decode and sent through LTUserClient. The
 * reply is decoded the same way and counts as success only with code 200. On success the activity
 * flags the device list for reload in GlobalData and returns to HomeActivity, closing the screens
 * above it.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.final_bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 绑定设备的最后一步: 给设备起名, 通过 LT 平台接口 /anjia/apiv2/Device 把设备绑定到当前账号
 */
public class BindDevFinalActivity extends AppCompatActivity {

    /**
     * Intent extras: the device id, plus the device account's username and password, which are
     * forwarded into the request.
     */
    public static final String ARG_BIND_GID = "ARG_BIND_GID";
    public static final String ARG_BIND_DEV_USERNAME = "ARG_BIND_DEV_USERNAME";
    public static final String ARG_BIND_DEV_PWD = "ARG_BIND_DEV_PWD";

    private String mGid;
    private EditText et_dev_name;
    private Button btn_bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bind_device);
        // May be null when the extra is absent; bindDevice() then refuses to send.
        mGid = getIntent().getStringExtra(ARG_BIND_GID);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tv_gid = new TextView(this);
        tv_gid.setText(mGid);
        root.addView(tv_gid);
        et_dev_name = new EditText(this);
        et_dev_name.setHint(R.string.device_name);
        et_dev_name.setText(mGid);
        root.addView(et_dev_name);
        btn_bind = new Button(this);
        btn_bind.setText(R.string.bind_device);
        btn_bind.setOnClickListener(v -> bindDevice());
        root.addView(btn_bind);
        setContentView(root);
    }

    private void bindDevice() {
        // An empty or missing id stops here with the failure toast, and no request is sent.
        if (TextUtils.isEmpty(mGid)) {
            Toast.makeText(this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject param = new JSONObject();
        param.put("ua", GlobalData.openId);
        param.put("devno", mGid);
        // An emptied name field is sent as an empty string after trimming; it is not replaced by
        // the id.
        param.put("devname", et_dev_name.getText().toString().trim());
        param.put("devuser", getIntent().getStringExtra(ARG_BIND_DEV_USERNAME));
        param.put("devpwd", getIntent().getStringExtra(ARG_BIND_DEV_PWD));
        // The server path comes from the stored aiot info. If none was saved it is the default
        // empty string, and the URL is just HTTP_URL followed by the endpoint path.
        String webUrl = PreferencesStore.getAiotInfo(this).getWebUrl;
        // Stays disabled until one of the callbacks runs, so repeated taps do not post duplicate
        // bindings.
        btn_bind.setEnabled(false);
        LTUserClient.doPostAction(LTUserClient.HTTP_URL + webUrl + "/anjia/apiv2/Device",
                RC4_Base64_encode_decode.encode(param.toJSONString()), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        btn_bind.setEnabled(true);
                        Toast.makeText(BindDevFinalActivity.this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        btn_bind.setEnabled(true);
                        // A non-2xx status or an empty decoded body leaves reply null, which the
                        // check below treats as failure.
                        String json = response.isSuccessful() ? RC4_Base64_encode_decode.decode(response.body().string()) : null;
                        JSONObject reply = TextUtils.isEmpty(json) ? null : JSON.parseObject(json);
                        if (reply == null || reply.getIntValue("code") != 200) {
                            Toast.makeText(BindDevFinalActivity.this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(BindDevFinalActivity.this, R.string.operation_success, Toast.LENGTH_SHORT).show();
                        // Stores the bound id and raises the device-list reload flag in
                        // GlobalData's static fields.
                        GlobalData.lastBindDevice = mGid;
                        GlobalData.reload_device_list_mark = true;
                        Intent intent = new Intent(BindDevFinalActivity.this, HomeActivity.class);
                        // CLEAR_TOP together with SINGLE_TOP reuses an existing HomeActivity and
                        // closes the binding screens stacked above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
    }
}
