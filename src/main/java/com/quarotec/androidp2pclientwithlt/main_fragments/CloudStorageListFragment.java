/*
 * Shows the cloud-storage tab as one centred TextView holding the tip string
 * R.string.tip_cloud_need_device. No layout is inflated and the view holds no state, so a fresh
 * view is built each time the fragment creates its view.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quarotec.androidp2pclientwithlt.R;

/** The home screen's cloud-storage tab (off in this build: HomeActivity adds it only with addCloudTab). */
public class CloudStorageListFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.tip_cloud_need_device);
        return view;
    }
}
