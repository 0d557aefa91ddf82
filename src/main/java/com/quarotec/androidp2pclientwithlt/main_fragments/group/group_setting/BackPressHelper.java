/*
 * Forwards a back press to an optional listener and reports whether it did.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_setting;

import android.app.Activity;

/**
 * 把返回键交给页面自己的处理
 */
public class BackPressHelper {

    public interface OnBackPressListener {
        void onBackPressed();
    }

    private final Activity mActivity;
    private final OnBackPressListener mListener;

    public BackPressHelper(Activity activity, OnBackPressListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * @return true 表示已处理, 调用方不再执行默认返回
     */
    public boolean handleBackPress() {
        // Returning false lets the caller run its default back handling; mActivity must be
        // non-null or this line throws.
        if (mListener == null || mActivity.isFinishing()) {
            return false;
        }
        mListener.onBackPressed();
        return true;
    }
}
