/*
 * Loading dialog that inflates the ios_dialog layout under LoadingDialogStyle and shows an
 * optional message line.
 */
package com.quarotec.androidp2pclientwithlt.new_module.textview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * 描述：  加载数据弹出的dialog
 */


public class IosLoadingDialog1 extends Dialog {
    private View dialogView;
    private TextView tvLoadingMsg;

    public IosLoadingDialog1(Context context) {
        this(context , 0);
    }

    public IosLoadingDialog1(Context context, int theme) {
        // The style is fixed to LoadingDialogStyle whatever theme value arrives.
        super(context , R.style.LoadingDialogStyle);
        init();
    }

    private void init(){
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.ios_dialog, null);
        setContentView(dialogView);

        tvLoadingMsg = (TextView) dialogView.findViewById(R.id.tv_loading_msg);
    }

    public void setMessage(CharSequence msg){
        // Null or empty messages are ignored, leaving the previous text and visibility in place.
        if(tvLoadingMsg != null && !TextUtils.isEmpty(msg)){
            tvLoadingMsg.setText(msg);
            tvLoadingMsg.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(CharSequence msg){
        super.setTitle(msg);
    }
}
