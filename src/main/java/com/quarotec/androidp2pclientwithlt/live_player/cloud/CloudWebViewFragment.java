/*
 * Hosts a web page inside a fragment. newInstance stores the URL in the arguments bundle, and
 * onCreateView builds a JavaScript-enabled WebView and loads that URL. A fragment gets no back
 * events of its own, so the host activity has to call onBackPressed, which walks the page history
 * before it finishes the activity.
 */
package com.quarotec.androidp2pclientwithlt.live_player.cloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows a web page (the cloud-storage shop) inside the playback screen. Back steps through the
 * page's own history before it closes the screen.
 */
public class CloudWebViewFragment extends Fragment {
    private static final String ARG_URL = "ARG_URL";
    private WebView mWebView;

    /**
     * Passing the URL through setArguments keeps it when the framework recreates the fragment; a
     * constructor parameter would be lost.
     */
    public static CloudWebViewFragment newInstance(String url) {
        CloudWebViewFragment fragment = new CloudWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // requireArguments throws if the fragment was given no arguments bundle; a missing URL
        // loads the empty string.
        mWebView.loadUrl(requireArguments().getString(ARG_URL, ""));
        return mWebView;
    }

    public void onBackPressed() {
        // mWebView is null until onCreateView runs, so a back press before then just finishes the
        // activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
