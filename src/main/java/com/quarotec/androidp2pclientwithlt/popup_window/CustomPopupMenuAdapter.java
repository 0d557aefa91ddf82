/*
 * Supplies rows to a list that shows popup menu entries. Each row is inflated from the layout
 * resource given to the constructor and shows a MenuItem's title, with a red point when that item
 * asks for one. Inflated rows carry a ViewHolder in their tag, so a recycled row skips the
 * findViewById lookups.
 */
package com.quarotec.androidp2pclientwithlt.popup_window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;

import java.util.List;

public class CustomPopupMenuAdapter extends BaseAdapter {

    private Context mContext;
    private int layoutResource;
    private List<MenuItem> data;

    /**
     * The list is stored as given, not copied. The layout resource must contain TextViews with the
     * IDs tvRedPoint and tvMenuTitle, or getView fails on its first row.
     */
    public CustomPopupMenuAdapter(Context context, int resource, List<MenuItem> data){
        this.mContext = context;
        this.layoutResource = resource;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list never asks for an item.
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public Object getItem(int i) {
        return this.data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row ID is simply its position. For example, the third row has ID 2.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            // Inflates with attachToRoot set to false, because the list attaches the returned row
            // itself.
            convertView = LayoutInflater.from(this.mContext).inflate(
                    this.layoutResource, parent, false);
            holder = new ViewHolder();

            holder.tvRedPoint = (TextView) convertView.findViewById(R.id.tvRedPoint);
            holder.tvMenuTitle = (TextView)convertView.findViewById(R.id.tvMenuTitle);

            convertView.setTag(holder);
        } else {
            // A recycled row already holds its ViewHolder from the branch above.
            holder = (ViewHolder) convertView.getTag();
        }

        final MenuItem item = this.data.get(position);

        // Visibility is set on both branches, because a recycled row may still show the point left
        // over from its previous item.
        if (item.showPoint) {
            holder.tvRedPoint.setVisibility(View.VISIBLE);
        } else {
            holder.tvRedPoint.setVisibility(View.GONE);
        }

        holder.tvMenuTitle.setText(item.menuTitle);
        return convertView;
    }

    static class ViewHolder{
        TextView tvRedPoint, tvMenuTitle;
    }

    public static class MenuItem{
        public boolean showPoint;
        public String menuTitle;

        public MenuItem(boolean showPoint, String menuTitle){
            this.showPoint = showPoint;
            this.menuTitle = menuTitle;
        }
    }
}
