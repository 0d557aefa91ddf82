/*
 * Shows a mall web page in a WebView once an EventBus message of type 66323 arrives. It builds the
 * page URL from GlobalData's domain, the login access token and openId. The fragment registers
 * with EventBus when its view is created and unregisters when that view is destroyed, so the
 * message is handled only while the views are bound. Links that start with one of four listed
 * schemes are passed to other apps through ACTION_VIEW. The toolbar's left button steps back
 * through the WebView's page history.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.fragment.BaseFragment;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallFragment extends BaseFragment implements View.OnClickListener, SettingsItem.OnRootClickListener {
    final private static String TAG = "MallFragment";
    Unbinder unbinder;
    View mView;
    /**
     * Loaded once per fragment instance in onCreate and applied to the left toolbar button, so the
     * icon_back string is drawn in the icon font.
     */
    Typeface iconfont;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    TextView main_toolbar_iv_left;
    @BindView(R.id.web_view)
    WebView web_view;
    @BindView(R.id.user_settings_layout)
    LinearLayout user_info_layout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs after the fragment is attached; the
        // font path comes from P2PDefines.
        iconfont = Typeface.createFromAsset(getActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_mall, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The cast requires the host activity to be a BaseActivity; any other activity makes it
        // throw ClassCastException.
        immersion((BaseActivity) getActivity(), view, true);
        // Binding fills the @BindView fields, so it has to come before the toolbar setup below,
        // which reads main_toolbar_iv_left.
        unbinder = ButterKnife.bind(this, mView);
        // EventBus throws if the same subscriber registers twice, so this relies on the unregister
        // in onDestroyView running before the view is created again.
        EventBus.getDefault().register(this);

        //初始化按钮相关
        main_toolbar_iv_left.setTypeface(iconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
    }

    /**
     * MAIN delivery keeps every WebView call in this handler on the UI thread, which WebView
     * requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg message) {
        switch (message._msg_type) {
            case 66323: {
                String accessToken = GlobalData.loginAccessToken;
                String openId = GlobalData.openId;
                String url = "https://" + GlobalData.h5MallDomain + "/h5mall/traffic4g/query?Authorization=YOUR_CLIENT_ID&AnjToken="+ accessToken +"&openId=" + openId + "&clientId=YOUR_CLIENT_ID";
                // the access token is kept out of the log
                Log.d(TAG, "url:" + "https://" + GlobalData.h5MallDomain + "/h5mall/traffic4g/query");

                // Each matching message installs fresh clients and turns on JavaScript, DOM
                // storage and database storage before the page is loaded again.
                web_view.setWebChromeClient(new WebChromeClient());
                web_view.getSettings().setJavaScriptEnabled(true);
                web_view.getSettings().setDomStorageEnabled(true);
                web_view.getSettings().setDatabaseEnabled(true);
                web_view.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        Log.d(TAG, "web page load start");
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        Log.d(TAG, "web page load finished");
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.d(TAG, "url:" + url);
                        if (url != null) {
                            try {
                                // For example, "tel:12345" goes to an app through ACTION_VIEW, and
                                // returning true stops the WebView from loading it; an https link
                                // falls through to the default call below.
                                if (url.startsWith("weixin://")
                                        || url.startsWith("alipays://")
                                        || url.startsWith("mailto:")
                                        || url.startsWith("tel:")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                    return true;
                                }
                            } catch (Exception e) {
                                // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP,
                                // 会导致crash)
                                return false;
                            }
                        }
                        // The default returns false, so the WebView loads the URL itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
                web_view.loadUrl(url);
            }
            break;
        }
    }


    @Override
    public void onDestroyView() {
        // Unregistering first means no later message can reach Event and call into a destroyed
        // WebView.
        EventBus.getDefault().unregister(this);
        if (null != web_view) {
            // The null check covers a view whose web_view was never bound.
            web_view.destroy();
        }
        if (null != unbinder) {
            // Unbinding clears the bound view fields, and resetting unbinder stops a later call
            // from unbinding a second time.
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                // Steps back in the history kept by the WebView, not in the fragment back stack.
                web_view.goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRootClick(View view) {
        // The tag is unboxed as an Integer, so a view with no Integer tag makes this throw.
        switch ((Integer) view.getTag()) {
            case 0:
                break;
            case 1:
                // Tag 1 continues only when DeviceManager reports at least one device; with zero,
                // a tip dialog is shown and the method returns.
                if (DeviceManager.getInstance().getAliDeviceCount() == 0) {
                    TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.tip_cloud_need_device));
                    return ;
                }
                break;
            default:
                break;
        }
    }
}
