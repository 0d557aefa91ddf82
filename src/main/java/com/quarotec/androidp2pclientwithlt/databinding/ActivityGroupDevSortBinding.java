package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Views with an id in activity_group_dev_sort, as the data-binding compiler exposes them.
 */
public abstract class ActivityGroupDevSortBinding extends ViewDataBinding {
  public final Button btnCreateGroup;
  public final ImageView mainToolbarIvLeft;
  public final SwipeRecyclerView recyclerGroupManager;
  public final TextView tvSaveData;

  protected ActivityGroupDevSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCreateGroup,
      ImageView mainToolbarIvLeft,
      SwipeRecyclerView recyclerGroupManager,
      TextView tvSaveData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateGroup = btnCreateGroup;
    this.mainToolbarIvLeft = mainToolbarIvLeft;
    this.recyclerGroupManager = recyclerGroupManager;
    this.tvSaveData = tvSaveData;
  }
}
