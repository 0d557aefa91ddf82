/*
 * Implements TabLayout.OnTabSelectedListener with empty callbacks, so a subclass overrides only
 * those it needs and the rest ignore their tab.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.interfaces;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout listener whose callbacks do nothing unless overridden.
 */
public class OnTabSelectedSimpleListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
