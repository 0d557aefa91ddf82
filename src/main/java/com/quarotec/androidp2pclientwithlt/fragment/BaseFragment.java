package com.quarotec.androidp2pclientwithlt.fragment;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;

/** Base of the home tabs. */
public class BaseFragment extends Fragment {

    /**
     * Lays the tab's content under a transparent status bar; with fitTop the view keeps clear of
     * the bar by a top padding of the bar's height.
     */
    protected void immersion(BaseActivity activity, View view, boolean fitTop) {
        if (activity == null || view == null) {
            return;
        }
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (fitTop) {
            int height = 0;
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                height = activity.getResources().getDimensionPixelSize(resId);
            }
            view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
