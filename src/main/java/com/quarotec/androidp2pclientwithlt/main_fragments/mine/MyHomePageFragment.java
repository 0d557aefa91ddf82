/*
 * Builds the user's personal page. It has a header with the bound phone account and avatar, three
 * switch rows (push notices, encoded playback, power display) and a list of rows that open other
 * screens. Each row is a SettingsItem whose integer tag, given through setOnRootClickListener,
 * selects the screen in onRootClick; the header, QR code and logout views are handled in onClick.
 * The encode and power switches read from and save to PreferencesStoreCw under the current
 * account. The push switch is first set from GlobalData, then from the cloud, when the fragment
 * posts message 66329 to itself through EventBus. EventBus registration lasts from onCreate to
 * onDestroy, while the view bindings and the one-time load flag are reset with each view.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.fragment.BaseFragment;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_about.AboutActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.UpgradeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.UserCenterActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.UserFeedbackActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center.UserSettingsListActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_privacy_promession.PrivacyPromessionActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_qr_code.ReceiveDeviceActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.ToolsListActivity;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.web_view.HelpPageWebViewActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyHomePageFragment extends BaseFragment
        implements SettingsItem.OnRootClickListener, View.OnClickListener {

    /**
     *  用户个人中心 界面
     */

    String TAG = "MyHomePageFragment";

    /**
     * Refreshing is switched off in every login-type branch of onCreateView, so the refresh
     * listener set for type 0 is never reached by a swipe.
     */
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.user_settings_layout)
    LinearLayout user_info_layout;
    @BindView(R.id.user_msg)
    LinearLayout user_msg;
    @BindView(R.id.user_icon)
    SimpleDraweeView user_icon;
    @BindView(R.id.user_id_show)
    TextView user_id_show;
    @BindView(R.id.btn_logout)
    Button btn_logout;
    @BindView(R.id.user_header_layout)
    RelativeLayout user_header_layout;
    @BindView(R.id.im_right_user_arrow)
    ImageView im_right_user_arrow;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.iv_code)
    ImageView iv_code;
    /**
     * Created and added to user_msg in onCreateView; each row carries a SwitchButton whose
     * listener saves the new choice.
     */
    SettingsItem siPushMsg, siEncode, siPowerDisplay;
    SettingsItem mUpgradeSettingsItem;

    Handler mHandle = new Handler();

    /**
     * Bound phone read from PreferencesStoreCw in onCreateView and again in onResume. The switch
     * listeners read this field when toggled, so settings are saved under the latest account.
     */
    private String account;

    Unbinder unbinder;
    View mView;
    PermissionsUtil permissionsUtil;
    boolean mIsUserInfoGot = false;
    boolean mUpgradeChecked = true;

    Typeface iconfont;

    /**
     * Refers to the same SwipeRefreshLayout as mSwipeLayout once onCreateView has run.
     */
    public SwipeRefreshLayout view_need_offset;

    /**
     * Registering here instead of per view means the subscription spans every view this fragment
     * builds, until onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        iconfont = Typeface.createFromAsset(getActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        immersion((BaseActivity) getActivity(), view, true);
    }

    /**
     * Cleared in onCreateView and onDestroyView and set in onResume after loadData, so loadData
     * runs once for each created view rather than on every resume.
     */
    private boolean hasLoadData = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        hasLoadData = false;
        mView = inflater.inflate(R.layout.fragment_my_home_page, container, false);
        // Must come first, because every @BindView field used below stays null until this returns.
        unbinder = ButterKnife.bind(this, mView);
        view_need_offset = mSwipeLayout;
        //初始化按钮相关
        im_right_user_arrow.setVisibility(View.VISIBLE);
        user_header_layout.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_code.setOnClickListener(this);
        account = PreferencesStoreCw.GetCurBindPhone(getContext());
        if (account.equals("130222")) {
            iv_share.setVisibility(View.GONE);
        }

        // Only the last branch sets a label here; for login types 0 and 1, onResume fills in the
        // account text when the account is non-empty.
        if (GlobalData.last_login_type == 0) {
            mSwipeLayout.setColorSchemeResources(R.color.blue_0);
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // TODO 刷新数据
                    Log.e(TAG, "TODO:refresh info");
                }
            });
            mSwipeLayout.setEnabled(false);
        } else if (GlobalData.last_login_type == 1) {

            mSwipeLayout.setEnabled(false);
        } else {
            user_id_show.setText(R.string.local_user);
            mSwipeLayout.setEnabled(false);
        }

        //用户设置
        siPushMsg = new SettingsItem(getContext()).initMine(R.drawable.settings_msg,
                getString(R.string.alarm_push_set_global), "", false, true)
                .showDivider(false, false)
                .setRootPaddingTopBottom(6, 6).setLeftIconSize(24, 24)
                .setTextContentSize(14).setDividerBottomHeight(1)
                .setTextContentColor(R.color.black).setOnRootClickListener(this, -1);
        // As with siPushMsg, tag -1 falls to the default case of onRootClick, so tapping the row
        // body does nothing and only the switch changes state.
        siEncode = new SettingsItem(getContext()).initMine(R.mipmap.encode_pic,
                getString(R.string.open_encode_play), "", false, true)
                .showDivider(false, false)
                .setRootPaddingTopBottom(6, 6).setLeftIconSize(24, 24)
                .setTextContentSize(14).setDividerBottomHeight(1)
                .setTextContentColor(R.color.black).setOnRootClickListener(this, -1);
        siPowerDisplay = new SettingsItem(getContext()).initMine(R.drawable.ic_power_mg,
                getString(R.string.open_power), "", false, true)
                .showDivider(false, false)
                .setRootPaddingTopBottom(6, 6).setLeftIconSize(24, 24)
                .setTextContentSize(14).setDividerBottomHeight(1)
                .setTextContentColor(R.color.black).setOnRootClickListener(this, -1);
        // Rows appear in the order they are added: push, encode, power.
        user_msg.addView(siPushMsg);
        user_msg.addView(siEncode);
        user_msg.addView(siPowerDisplay);

        //查看加密状态
        boolean isEncode = PreferencesStoreCw.GetEncode(P2PApplication.getInstance(),account);
        // The saved value is applied before the listener is attached below, so restoring it does
        // not write it back to storage.
        siEncode.getSwitchButton().setChecked(isEncode);
        // Toggling sends the new state to CwUserClient.setNoticeSwitch, with true as the second
        // argument.
        siPushMsg.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                //保存云端配置
                CwUserClient.getInstance().setNoticeSwitch(isChecked,true);
            }
        });
        // Saved locally for the current account; no cloud call is made.
        siEncode.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                //保存到本地
                PreferencesStoreCw.SaveEncode(P2PApplication.getInstance(),account,isChecked);
            }
        });

        //动力显示
        boolean isPowerDisplay = PreferencesStoreCw.GetPowerDisplay(P2PApplication.getInstance(),account);
        // Same order as for encode: the state is set first, the listener second.
        siPowerDisplay.getSwitchButton().setChecked(isPowerDisplay);
        siPowerDisplay.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                //保存到本地
                PreferencesStoreCw.SavePowerDisplay(P2PApplication.getInstance(),account,isChecked);
            }
        });

        // When the custom type is 1 and the account is 19900000000, only the About row is added
        // below. Otherwise the QR code row (when sharing is enabled), tools, user centre and
        // privacy rows come before it.
        if(P2PDefines.APP_CUSTOM_TYPE_FN==1 && account.equals("19900000000"))
        {

        }else
        {
            if (P2PDefines.isShareDeviceEnable) {
                // The second argument of setOnRootClickListener becomes the tag read in
                // onRootClick: 14 here, then 8 tools, 20 user centre and 23 privacy.
                user_info_layout.addView(new SettingsItem(getContext()).initMine(R.drawable.qr_code1,
                        getString(R.string.my_qr_code),
                        "", true)
                        .setRootPaddingTopBottom(12, 12).setLeftIconSize(24, 24).setTextContentSize(14)
                        .setDividerBottomHeight(1).setTextContentColor(R.color.black)
                        .setOnRootClickListener(this, 14));
            }
            //工具箱
            user_info_layout.addView(new SettingsItem(getContext()).initMine(R.drawable.tools,
                    getResources().getString(R.string.tools),
                    "", true)
                    .setRootPaddingTopBottom(12, 12).setLeftIconSize(24, 24).setTextContentSize(14)
                    .setDividerBottomHeight(1).setTextContentColor(R.color.black)
                    .setOnRootClickListener(this, 8));
            //用户中心
            user_info_layout.addView(new SettingsItem(getContext()).initMine(R.drawable.user_center,
                    getResources().getString(R.string.user_center_),
                    "", true)
                    .setRootPaddingTopBottom(12, 12).setLeftIconSize(24, 24).setTextContentSize(14)
                    .setDividerBottomHeight(1).setTextContentColor(R.color.black)
                    .setOnRootClickListener(this, 20));
            user_info_layout.addView(new SettingsItem(getContext()).initMine(R.drawable.privacy_rights,
                    getString(R.string.promission_title),
                    "", true)
                    .setRootPaddingTopBottom(12, 12).setLeftIconSize(24, 24).setTextContentSize(14)
                    .setDividerBottomHeight(1).setTextContentColor(R.color.black)
                    .setOnRootClickListener(this, 23));
        }

        // Added in every case; tag 22 opens AboutActivity.
        user_info_layout.addView(new SettingsItem(getContext()).initMine(R.drawable.settings_about,
                getResources().getString(R.string.about),
                "", true)
                .showDivider(true, false)
                .setRootPaddingTopBottom(12, 12).setLeftIconSize(24, 24).setTextContentSize(14)
                .setDividerBottomHeight(1).setTextContentColor(R.color.black)
                .setOnRootClickListener(this, 22));

        //退出登录
        btn_logout.setOnClickListener(this);

        return mView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg message) {
        switch (message._msg_type) {
            // setChecked does not fire the push listener, so the fetched value is only shown.
            // onFail leaves the switch as it is.
            case 66329: {
                // onSuccess casts the response to CwGetUserNoticeSettings before it reads
                // isPushEnable.
                CwUserClient.getInstance().GetUserNoticeSettings(new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                        CwUserClient.CwGetUserNoticeSettings result = (CwUserClient.CwGetUserNoticeSettings) cwResponse;
                        siPushMsg.getSwitchButton().setChecked(result.isPushEnable);
                    }
                    @Override
                    public void onFail(int code, String error) {
                    }
                });
            }
            break;
        }
    }

    /**
     * Runs on every return to the page, so the account text and avatar are refreshed here rather
     * than only when the view is created.
     */
    @Override
    public void onResume() {
        super.onResume();

        //用户头像
        account = PreferencesStoreCw.GetCurBindPhone(getContext());
        if (!TextUtils.isEmpty(account)) {
            if (user_id_show != null)
                user_id_show.setText(account);
        }

        // The avatar is reloaded only while this global flag is set; Glide scales the image to a
        // 64 dp square, converted to pixels.
        if (GlobalData.user_header_img_change_mark) {
            try {
                Glide.with(this).load(GlobalData.user_header_img_url)
                        .override(DensityUtils.dp2px(getContext(), 64),DensityUtils.dp2px(getContext(), 64))
                        .into(user_icon);
                Log.d(TAG, "reload header image.");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // The flag is cleared even if the Glide call threw, so a failed load is not retried
            // until the flag is set again.
            GlobalData.user_header_img_change_mark = false;
        }

        if (!hasLoadData) {
            loadData();
            hasLoadData = true;
        }
    }

    /**
     * Needs siPushMsg, which exists only after onCreateView; it is called from onResume.
     */
    private void loadData() {
        // setChecked of this SwitchButton skips the listener, so syncing from GlobalData does not
        // trigger setNoticeSwitch.
        siPushMsg.getSwitchButton().setChecked(GlobalData.pushOn);
        // Then the account's setting from the cloud (66329, Event above).
        EventBus.getDefault().post(EventMsg.NewMsg(66329, 0));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that a view rebuilt later loads its switch state again.
        hasLoadData = false;

        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onRootClick(View view) {
        // Tags 5 and 18 both open feedback, and 4 and 22 both open About. The rows built in
        // onCreateView use tags 8, 14, 20, 22, 23 and -1.
        switch ((Integer) view.getTag()) {
            case 0:
                break;
            case 5:
                //帮助与反馈
                ActivityUtils.startActivity(UserFeedbackActivity.class);
                break;
            case 8:
                //工具箱
                Intent intent = new Intent(getContext(), ToolsListActivity.class);
                // SINGLE_TOP reuses ToolsListActivity when it is already at the top of the task,
                // instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ActivityUtils.startActivity(intent);
                break;
            case 18:
                //用户反馈
                ActivityUtils.startActivity(UserFeedbackActivity.class);
                break;
            case 20:
                //用户中心
                ActivityUtils.startActivity(UserCenterActivity.class);
                break;
            case 11:
                //版本更新
                ActivityUtils.startActivity(UpgradeActivity.class);
                break;
            case 22:
                //关于我们
                ActivityUtils.startActivity(new Intent(getContext(),AboutActivity.class));
                break;
            case 4:
                //关于我们
                ActivityUtils.startActivity(new Intent(getActivity(),AboutActivity.class));
                break;
            case 6:
                //帮助
                Intent intent1 = new Intent(getActivity(), HelpPageWebViewActivity.class);
                intent1.putExtra("ARG_SHOW_USER_FEEDBACK_BTN", true);
                ActivityUtils.startActivity(intent1);
                break;
            case 14:
                //我的二维码
                ActivityUtils.startActivity(ReceiveDeviceActivity.class);

                break;
            case 23:
                ActivityUtils.startActivity(new Intent(getContext(),PrivacyPromessionActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_header_layout:
                ActivityUtils.startActivity(new Intent(getContext(),UserSettingsListActivity.class));
                break;
            case R.id.btn_logout:
                // A confirmation dialog; only the OK listener below changes any state.
                TipDialogs.showQuestionDialog((AppCompatActivity) getActivity(), getString(R.string.tip),
                        getString(R.string.logout_), getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirm, the LAN device list is emptied and the stored owner
                                // login token is replaced with an empty string before message
                                // 66307 is posted. Receivers of that message therefore see the
                                // cleared state.
                                LanDeviceManager.getInstance().lanDeviceList.clear();
                                 PreferencesStoreCw.SaveOwnerLoginToken(getContext(),"");
                                EventBus.getDefault().post(EventMsg.NewMsg(66307,0));
                            }
                        }, getString(R.string.cancel));
                break;
            case R.id.iv_code:
                // Opens the same screen as the QR code row with tag 14.
                ActivityUtils.startActivity(ReceiveDeviceActivity.class);
                break;
        }
    }

}
