/*
 * Shows a grid of preset points followed by one extra add tile in a RecyclerView. getItemCount
 * reports one more than the data size, and onBindViewHolder treats any position at or past the
 * data size as the add tile. Every tile's image is sized from the screen width so that COLUMN
 * tiles fit across, at a 16:9 aspect. Taps go to an OnItemClick listener together with a flag that
 * tells whether the add tile was hit. setData swaps in a new list and refreshes everything, while
 * getDataSet hands back the same list instance the adapter reads.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.framework.common_lib.util.LogUtils;
import com.framework.common_lib.util.ScreenUtils;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class PrePointSetAdapter extends RecyclerView.Adapter<PrePointSetAdapter.PrePointHolder> {
    public static final String TAG = "PrePointSetAdapter";
    private Context context;
    /**
     * COLUMN drives only the tile-width calculation in onBindViewHolder.
     */
    private int COLUMN=4;
    private int MARGIN=5;
    private OnItemClick onItemClick;

    /**
     * Starts empty, so before setData is called the grid shows only the add tile.
     */
    private List<PrePointBean> mDataSet=new ArrayList<>();

    public PrePointSetAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public PrePointHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pre_point, parent, false);
        return new PrePointHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrePointHolder holder, int position) {
     if(position<mDataSet.size()){
       //位置为预制点
         holder.itemView.setOnClickListener(v -> {
             if(onItemClick!=null){

                 LogUtils.dTag("choice","adapter click position:"+position);
                 onItemClick.onItemCLick(position,false);
             }
         });

         PrePointBean prePointBean = mDataSet.get(position);

         // Checkbox visibility and checked state are set on every bind because views are recycled
         // between preset tiles.
         if(prePointBean.isEditMode()){
             holder.cbPointCheck.setVisibility(View.VISIBLE);
         }else {
             holder.cbPointCheck.setVisibility(View.GONE);
         }
         // isHomePoint returns an int, and only the value 1 shows the home icon.
         if(prePointBean.isHomePoint()==1){
             holder.tvHomeIcon.setVisibility(View.VISIBLE);
         }else {
             holder.tvHomeIcon.setVisibility(View.GONE);
         }
         holder.cbPointCheck.setChecked(prePointBean.isCheck());
         // A transparent background and a visible name undo what the add-tile branch sets, in case
         // this view was last used for the add tile.
         Drawable  defaultBg = ResourcesCompat.getDrawable(context.getResources(), R.color.transparent, null);
         holder.ivPrePointIcon.setBackground(defaultBg);
         holder.tvPrePointName.setVisibility(View.VISIBLE);
         holder.tvPrePointName.setText(prePointBean.getName());
         Log.d(TAG, "onBindViewHolder: ===="+prePointBean.getPicPath());
         if(!TextUtils.isEmpty(prePointBean.getPicPath())){
             // The picture is decoded at full size from the file path on every bind. If decoding
             // fails, decodeFile returns null and the image stays blank instead of showing the
             // empty placeholder.
             holder.ivPrePointIcon.setImageBitmap(BitmapFactory.decodeFile(prePointBean.getPicPath()));
         }else {
             holder.ivPrePointIcon.setImageResource(R.mipmap.ic_empty_list);
         }
         ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.ivPrePointIcon.getLayoutParams();
         //屏幕宽度
         int width = holder.ivPrePointIcon.getContext().getResources().getDisplayMetrics().widthPixels;
         //计算内容实际宽度
         int contentWidth=(width-(COLUMN+1)*ScreenUtils.dpToPx(context,3.0F));
         //每个item的宽度
         int itemWidth=contentWidth/COLUMN;
         // Worked example, if dpToPx(3) gives 9 px on a 1080 px wide screen: contentWidth is 1080
         // − 5×9 = 1035, itemWidth is 1035/4 = 258 after integer division, and the height is
         // 258×9/16 = 145. widthPixels is the whole display width, not the width of the
         // RecyclerView.
         layoutParams.width = itemWidth;
         layoutParams.height = itemWidth*9/16;
         holder.ivPrePointIcon.setLayoutParams(layoutParams);

     }
     else {
         //最后一项为添加按钮
         holder.itemView.setOnClickListener(v -> {
             if(onItemClick!=null){
                 onItemClick.onItemCLick(position,true);
             }
         });
         // The add tile clears any bitmap left by a recycled preset tile and hides the checkbox
         // and home icon. Its name is set INVISIBLE rather than GONE, so the name keeps its space.
         Drawable  defaultBg = ResourcesCompat.getDrawable(context.getResources(), R.drawable.footer_shape, null);
         holder.cbPointCheck.setVisibility(View.GONE);
         holder.tvHomeIcon.setVisibility(View.GONE);
         holder.ivPrePointIcon.setImageBitmap(null);
         holder.ivPrePointIcon.setBackground(defaultBg);
         holder.tvPrePointName.setVisibility(View.INVISIBLE);

         ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.ivPrePointIcon.getLayoutParams();
         //屏幕宽度
         int width = holder.ivPrePointIcon.getContext().getResources().getDisplayMetrics().widthPixels;
         //计算内容实际宽度
         int contentWidth=(width-(COLUMN+1)*ScreenUtils.dpToPx(context,3.0F));
         //每个item的宽度
         int itemWidth=contentWidth/COLUMN;
         // The add tile uses the same width and height math as the preset tiles, so both kinds of
         // tile are the same size in the grid.
         int itemHeight=itemWidth*9/16;

         layoutParams.width = itemWidth;
         layoutParams.height = itemHeight;
         holder.ivPrePointIcon.setLayoutParams(layoutParams);

     }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add tile, so an empty list still yields one item.
        return mDataSet.size()+1;
    }
    /**
     * Stores the given list itself, not a copy, and rebinds every row.
     */
    public void setData(List<PrePointBean> dataSet){
        mDataSet=dataSet;
        notifyDataSetChanged();
    }
/**
 * Returns the live list, so edits made through it appear on the next bind without setData.
 */
public List<PrePointBean> getDataSet(){
        return mDataSet;
}

    public static class PrePointHolder extends RecyclerView.ViewHolder{
        ShapeableImageView ivPrePointIcon;
        TextView tvHomeIcon;
        TextView tvPrePointName;
        CheckBox cbPointCheck;
        public PrePointHolder(@NonNull View itemView) {
            super(itemView);
            ivPrePointIcon = itemView.findViewById(R.id.ivPrePointIcon);
            tvPrePointName = itemView.findViewById(R.id.tvPrePointName);
            cbPointCheck = itemView.findViewById(R.id.cbPointCheck);
            tvHomeIcon = itemView.findViewById(R.id.tvHomeIcon);
        }
    }
    /**
     * isLast is true only for the trailing add tile.
     */
    public interface OnItemClick{
         void onItemCLick(int position,boolean isLast);
    }
    public void setOnItemClick(OnItemClick onItemClick){
         this.onItemClick=onItemClick;
    }
}
