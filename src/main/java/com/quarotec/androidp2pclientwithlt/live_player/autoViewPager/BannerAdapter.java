/*
 * Serves a fixed list of prebuilt views as ViewPager2 pages. getItemViewType returns the position,
 * so each page has its own view type. onCreateViewHolder then wraps exactly the view at that
 * index, so bind has nothing left to do.
 */
package com.quarotec.androidp2pclientwithlt.live_player.autoViewPager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * ViewPager2 adapter whose pages are ready-made banner views, one page per view.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {
    private final List<View> views;

    public BannerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct type per position stops RecyclerView from reusing a holder for another page.
        return position;
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = views.get(viewType);
        // A view can have only one parent, so it is detached from any earlier one before being
        // added again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // ViewPager2 requires its pages to fill it in both directions, whatever layout params the
        // view had.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return views.size();
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        BannerHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
