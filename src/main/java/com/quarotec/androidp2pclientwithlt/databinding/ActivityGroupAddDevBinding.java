package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.SwitchGroupTabsLayout;

/**
 * Views with an id in activity_group_add_dev, as the data-binding compiler exposes them.
 */
public abstract class ActivityGroupAddDevBinding extends ViewDataBinding {
  public final Button btnConfirmAdd;
  public final SwitchGroupTabsLayout customCardTabLayout;
  public final ImageView mainToolbarIvLeft;
  public final RecyclerView recyclerGroupManager;
  public final SearchView searchView;
  public final TextView tvGroupName;

  protected ActivityGroupAddDevBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConfirmAdd,
      SwitchGroupTabsLayout customCardTabLayout,
      ImageView mainToolbarIvLeft,
      RecyclerView recyclerGroupManager,
      SearchView searchView,
      TextView tvGroupName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirmAdd = btnConfirmAdd;
    this.customCardTabLayout = customCardTabLayout;
    this.mainToolbarIvLeft = mainToolbarIvLeft;
    this.recyclerGroupManager = recyclerGroupManager;
    this.searchView = searchView;
    this.tvGroupName = tvGroupName;
  }
}
