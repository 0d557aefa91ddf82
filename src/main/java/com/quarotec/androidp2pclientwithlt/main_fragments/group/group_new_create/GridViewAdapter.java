/*
 * Shows a fixed array of text labels in a grid, one TextView per cell inflated from the given
 * layout, with labels that also appear in the disabled array drawn gray and all others black.
 * getView reuses a recycled cell when one is passed in, so it sets the color in both branches;
 * otherwise a reused cell could keep the previous label's color.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_new_create;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;

public class GridViewAdapter extends BaseAdapter {
        private final Context context;
        /**
         * Layout whose root must be a TextView, because getView casts the inflated view to one.
         */
        private final int resource;
        private final String[] objects;
        private final String[] disabledItems;


        public GridViewAdapter(Context context, int resource, String[] objects,String[] disabledItems) {
            this.context = context;
            this.resource = resource;
            this.objects = objects;
            this.disabledItems = disabledItems;
        }

        @Override
        public int getCount() {
            return objects.length;
        }

        @Override
        public Object getItem(int position) {
            return objects[position];
        }

        @Override
        public long getItemId(int position) {
            // The array index serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // Passing the parent with attachToRoot false applies the grid's layout params
                // without attaching the view, because the grid adds the returned view itself.
                textView = (TextView) inflater.inflate(resource, parent, false);
            } else {
                textView = (TextView) convertView;
            }

            String currentItem = objects[position];
            Log.d("getView", "getView: ===>"+currentItem+";position="+position);
            // Exact String match, scanned linearly per cell; e.g. with disabledItems {"大门"}, the
            // cell at position 1 of the activity's preset list is drawn gray.
            if (Arrays.asList(disabledItems).contains(currentItem)) {
                textView.setTextColor(Color.GRAY);// 不可点击的项，如设置字体颜色为灰色
                textView.setText(objects[position]);
            }else {
                textView.setTextColor(Color.BLACK);// 可点击的项，设置为正常颜色
                textView.setText(objects[position]);
            }

            return textView;
        }
}
