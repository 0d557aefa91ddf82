/*
 * Reaches the individual tab views of a Material TabLayout by treating its first child as a strip
 * that holds one view per tab, then enables them or returns one of them. Both public methods go
 * through getTabViewGroup. They do nothing, or return null, when the layout is null, has no
 * children, or its first child is not a ViewGroup.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

public class TabLayoutUtils {
    public static void enableTabs(TabLayout tabLayout ,Boolean enable){
        ViewGroup tabViewGroup = getTabViewGroup(tabLayout);
        if (tabViewGroup != null){
            for (int i = 0;i<tabViewGroup.getChildCount();i++){
                View childAt = tabViewGroup.getChildAt(i);
                if (childAt != null){
                    childAt.setEnabled(enable);
                }
            }
        }
    }

    public static View getTabView(TabLayout tabLayout , int index){
        ViewGroup tabViewGroup = getTabViewGroup(tabLayout);
        // With three tabs, index 2 returns the third view and index 3 returns null.
        if (tabViewGroup != null && tabViewGroup.getChildCount() > index){
            return tabViewGroup.getChildAt(index);
        }
        return null;
    }

    private static ViewGroup getTabViewGroup(TabLayout tabLayout) {
        if (tabLayout != null && tabLayout.getChildCount() > 0) {//tab层面
            View tabStrip = tabLayout.getChildAt(0);
            if (tabStrip != null && tabStrip instanceof ViewGroup) {
                return (ViewGroup) tabStrip;
            }
        }
        return null;
    }
}
