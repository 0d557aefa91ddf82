/*
 * Hands ViewPager2 the fragments of a caller's list by position, and the page count is that list's
 * size, so the list must stay unchanged while shown.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/** The home screen's pages: one tab fragment each, in the bottom bar's order. */
public class HomePagerAdapter extends FragmentStateAdapter {
    private final ArrayList<Fragment> fragments;

    public HomePagerAdapter(@NonNull FragmentActivity activity, ArrayList<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance, not a new one.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
