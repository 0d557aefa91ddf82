/*
 * Shows how a device reboot turned out. onCreate registers with the default EventBus, looks up the
 * device by the uid in the extra, and shows a waiting tip. A main-thread subscriber then waits for
 * a message of type 12293, and its boolean body picks a success or failure image and text. The OK
 * button gets its finish listener only when that message arrives, and onDestroy undoes the bus
 * registration made in onCreate.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.reboot_dev_set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.github.ybq.android.spinkit.SpinKitView;

import deadline.statebutton.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RebootDeviceActivity extends SettingBaseActivity {
    /**
     * Intent extra key whose value is passed to DeviceManager.findDeviceFromUid.
     */
    public static final String ARG_GID = "ARG_GID";

    //device object
    DeviceManager.Device mDevice;

    @BindView(R.id.spin_view)
    SpinKitView spin_view;

    @BindView(R.id.btn_ok)
    StateButton btn_ok;

    @BindView(R.id.result_pic)
    ResizableImageView result_pic;

    @BindView(R.id.tip_txt)
    TextView tip_txt;

    EventBus myEventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reboot_device);
        ButterKnife.bind(this);
        // This is the shared EventBus.getDefault() instance, so posts made on the default bus
        // reach Event().
        myEventBus = EventBus.getDefault();
        myEventBus.register(this);
        String gid = getIntent().getStringExtra(ARG_GID);
        this.mDevice = DeviceManager.getInstance().findDeviceFromUid(gid);
        // finish() does not return early, so when no device is found the two tip texts below are
        // still set on the closing screen.
        if (mDevice == null) {
            this.finish();
        }
        tip_txt.setText(R.string.tip_wait_reboot);
        btn_ok.setText(R.string.tip_waitting);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the shared bus stops delivering to this
        // destroyed activity.
        myEventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Every other message type posted on the default bus is ignored here.
        if (msg._msg_type != 12293) return;

        // The body is unboxed to boolean, so a 12293 post must carry a Boolean; a null or
        // non-Boolean body throws at this cast.
        boolean success = (boolean) msg._msg_body;

        spin_view.setVisibility(View.INVISIBLE);
        result_pic.setVisibility(View.VISIBLE);
        if (success) {
            result_pic.setImageResource(R.drawable.success);
            tip_txt.setText(R.string.tip_reboot_success1);
        } else {
            result_pic.setImageResource(R.drawable.fail);
            tip_txt.setText(R.string.tip_connection_timeout);
        }

        btn_ok.setText(R.string.ok);
        // Until this listener is set, tapping OK does nothing from this class.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RebootDeviceActivity.this.finish();
            }
        });
    }


}
