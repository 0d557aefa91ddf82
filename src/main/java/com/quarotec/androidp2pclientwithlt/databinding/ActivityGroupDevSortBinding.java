/*
 * Gives the group device sort screen typed access to four views: the back button, save text,
 * swipeable device list and create button. Instances come only from the static inflate and bind
 * methods, which hand R.layout.activity_group_dev_sort to ViewDataBinding and return the concrete
 * subclass it builds. The protected constructor takes views already found by that subclass, and
 * each field is set once and kept.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import com.google.android.material.button.MaterialButton;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Binding for R.layout.activity_group_dev_sort: one final field for each view with an id, set once
 * in the constructor.
 */
public abstract class ActivityGroupDevSortBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCreateGroup;

  @NonNull
  public final MaterialButton mainToolbarIvLeft;

  @NonNull
  public final SwipeRecyclerView recyclerGroupManager;

  @NonNull
  public final TextView tvSaveData;

  /**
   * The parameters follow alphabetical field order, so a subclass must pass its bindings slots in
   * that order, not the layout's.
   */
  protected ActivityGroupDevSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCreateGroup,
      MaterialButton mainToolbarIvLeft,
      SwipeRecyclerView recyclerGroupManager,
      TextView tvSaveData) {
    // Comes first so that the root and the listener storage for _localFieldCount are ready before
    // the fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateGroup = btnCreateGroup;
    this.mainToolbarIvLeft = mainToolbarIvLeft;
    this.recyclerGroupManager = recyclerGroupManager;
    this.tvSaveData = tvSaveData;
  }

  /**
   * If attachToRoot is true, root must be non-null and receives the tree; otherwise the caller
   * attaches the returned root.
   */
  @NonNull
  public static ActivityGroupDevSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupDevSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates via DataBindingUtil and returns the binding tied to the new root.
    return ViewDataBinding.<ActivityGroupDevSortBinding>inflateInternal(inflater, R.layout.activity_group_dev_sort, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGroupDevSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupDevSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root's layout_ attributes apply only once the caller adds the
    // view to a container.
    return ViewDataBinding.<ActivityGroupDevSortBinding>inflateInternal(inflater, R.layout.activity_group_dev_sort, null, false, component);
  }

  /**
   * For a tree that is already inflated; the cast below expects the view to be this layout's root.
   */
  public static ActivityGroupDevSortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupDevSortBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityGroupDevSortBinding)bind(component, view, R.layout.activity_group_dev_sort);
  }
}
