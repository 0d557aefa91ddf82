package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views with an id in activity_group_setting, as the data-binding compiler exposes them.
 */
public abstract class ActivityGroupSettingBinding extends ViewDataBinding {
  public final Button btnRemoveCurrentGroup;
  public final Button btnRemoveOtherGroup;
  public final ConstraintLayout clGroupName;
  public final LinearLayout llAddDevice;
  public final ImageView mainToolbarIvLeft;
  public final RecyclerView recyclerGroupManager;
  public final TextView tvGroupDevCount;
  public final TextView tvGroupDevCountRemind;

  protected ActivityGroupSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRemoveCurrentGroup,
      Button btnRemoveOtherGroup,
      ConstraintLayout clGroupName,
      LinearLayout llAddDevice,
      ImageView mainToolbarIvLeft,
      RecyclerView recyclerGroupManager,
      TextView tvGroupDevCount,
      TextView tvGroupDevCountRemind) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRemoveCurrentGroup = btnRemoveCurrentGroup;
    this.btnRemoveOtherGroup = btnRemoveOtherGroup;
    this.clGroupName = clGroupName;
    this.llAddDevice = llAddDevice;
    this.mainToolbarIvLeft = mainToolbarIvLeft;
    this.recyclerGroupManager = recyclerGroupManager;
    this.tvGroupDevCount = tvGroupDevCount;
    this.tvGroupDevCountRemind = tvGroupDevCountRemind;
  }
}
