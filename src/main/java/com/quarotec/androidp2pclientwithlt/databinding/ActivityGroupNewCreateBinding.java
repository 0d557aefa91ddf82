package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views with an id in activity_group_new_create, as the data-binding compiler exposes them.
 */
public abstract class ActivityGroupNewCreateBinding extends ViewDataBinding {
  public final Button btnCreateGroup;
  public final EditText editGroupTitle;
  public final GridView gridView;
  public final ImageView mainToolbarIvLeft;
  public final TextView toolbarTitle;

  protected ActivityGroupNewCreateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCreateGroup,
      EditText editGroupTitle,
      GridView gridView,
      ImageView mainToolbarIvLeft,
      TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateGroup = btnCreateGroup;
    this.editGroupTitle = editGroupTitle;
    this.gridView = gridView;
    this.mainToolbarIvLeft = mainToolbarIvLeft;
    this.toolbarTitle = toolbarTitle;
  }
}
