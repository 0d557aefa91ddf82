/*
 * Serves a fixed list of prebuilt page views to a ViewPager, one page per list entry, with the
 * title at the same index of the second list. Each page object is the view itself, so
 * instantiateItem adds that view to the pager, isViewFromObject compares by identity and
 * destroyItem removes it again.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over ready-made pages, each with a tab title.
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private final List<View> views;
    private final List<String> titles;

    public MyViewPagerAdapter(List<View> views, List<String> titles, Context context) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // addView throws for a view that already has a parent, so a page still attached elsewhere
        // is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
