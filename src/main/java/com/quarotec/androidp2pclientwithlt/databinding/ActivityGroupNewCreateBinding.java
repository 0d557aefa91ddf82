/*
 * Gives the new-group screen typed access to five views: the back button, title text, group name
 * field, grid and create button. Instances come only from the static inflate and bind methods,
 * which hand R.layout.activity_group_new_create to ViewDataBinding and return whatever concrete
 * subclass it builds for that layout. The protected constructor stores views the subclass has
 * already found, and every field is final afterwards. The name field is a plain EditText, so
 * callers read the entered title through its getText.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for R.layout.activity_group_new_create: one final field for each view with an id, set
 * once in the constructor.
 */
public abstract class ActivityGroupNewCreateBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCreateGroup;

  @NonNull
  public final EditText editGroupTitle;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final MaterialButton mainToolbarIvLeft;

  @NonNull
  public final MaterialTextView toolbarTitle;

  /**
   * The parameters run in alphabetical order of field name, so a subclass must pass its bindings
   * slots in that order rather than the layout's.
   */
  protected ActivityGroupNewCreateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCreateGroup,
      EditText editGroupTitle,
      GridView gridView,
      MaterialButton mainToolbarIvLeft,
      MaterialTextView toolbarTitle) {
    // Called first so that the root and the listener storage for _localFieldCount exist before any
    // field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateGroup = btnCreateGroup;
    this.editGroupTitle = editGroupTitle;
    this.gridView = gridView;
    this.mainToolbarIvLeft = mainToolbarIvLeft;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * If attachToRoot is true, root must be non-null and receives the tree; otherwise the caller
   * adds the returned root.
   */
  @NonNull
  public static ActivityGroupNewCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupNewCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // DataBindingUtil inflates the layout and returns the binding tied to its new root.
    return ViewDataBinding.<ActivityGroupNewCreateBinding>inflateInternal(inflater, R.layout.activity_group_new_create, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGroupNewCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupNewCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root's layout_ attributes apply only after the caller adds the
    // view to a container.
    return ViewDataBinding.<ActivityGroupNewCreateBinding>inflateInternal(inflater, R.layout.activity_group_new_create, null, false, component);
  }

  /**
   * For a tree that is already inflated; the view must be this layout's root, as the cast below
   * assumes.
   */
  public static ActivityGroupNewCreateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupNewCreateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityGroupNewCreateBinding)bind(component, view, R.layout.activity_group_new_create);
  }
}
