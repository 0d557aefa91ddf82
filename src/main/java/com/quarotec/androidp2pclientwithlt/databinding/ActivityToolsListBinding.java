/*
 * Abstract binding type for activity_tools_list, giving typed access to fifteen views: a toolbar,
 * four row layouts, three image views, two buttons and five text views. Every inflate and bind
 * overload passes this layout's id to ViewDataBinding, which builds the concrete subclass and
 * passes the views it found to the constructor below. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(), so each pair differs only in where the component comes
 * from.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binding for R.layout.activity_tools_list: one final field for each view with an id, set once in
 * the constructor.
 */
public abstract class ActivityToolsListBinding extends ViewDataBinding {
  /**
   * Here the toolbar is a plain RelativeLayout inside this layout, not an included binding, so its
   * buttons and title are fields of this class.
   */
  @NonNull
  public final RelativeLayout idToolbarNormal;

  @NonNull
  public final LinearLayout itemBindPhone;

  @NonNull
  public final LinearLayout itemBindWechat;

  @NonNull
  public final LinearLayout itemLogoutAccount;

  @NonNull
  public final LinearLayout itemModifyPassword;

  @NonNull
  public final ImageView ivBindPhoneArrow;

  @NonNull
  public final ImageView ivBindWechatArrow;

  @NonNull
  public final ImageView ivLoginType;

  /**
   * Typed as Button, like mainToolbarIvRight; code treating it as an ImageView would fail the
   * cast.
   */
  @NonNull
  public final Button mainToolbarIvLeft;

  @NonNull
  public final Button mainToolbarIvRight;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvAccountValue;

  @NonNull
  public final TextView tvBindEmailStatus;

  @NonNull
  public final TextView tvBindPhoneStatus;

  @NonNull
  public final TextView tvBindWechatStatus;

  /**
   * The subclass passes 0 local fields. The fifteen views arrive in field-name order, so
   * idToolbarNormal comes first and tvBindWechatStatus last.
   */
  protected ActivityToolsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout idToolbarNormal,
      LinearLayout itemBindPhone,
      LinearLayout itemBindWechat,
      LinearLayout itemLogoutAccount,
      LinearLayout itemModifyPassword,
      ImageView ivBindPhoneArrow,
      ImageView ivBindWechatArrow,
      ImageView ivLoginType,
      Button mainToolbarIvLeft,
      Button mainToolbarIvRight,
      TextView toolbarTitle,
      TextView tvAccountValue,
      TextView tvBindEmailStatus,
      TextView tvBindPhoneStatus,
      TextView tvBindWechatStatus) {
    // The base constructor must run before any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.idToolbarNormal = idToolbarNormal;
    this.itemBindPhone = itemBindPhone;
    this.itemBindWechat = itemBindWechat;
    this.itemLogoutAccount = itemLogoutAccount;
    this.itemModifyPassword = itemModifyPassword;
    this.ivBindPhoneArrow = ivBindPhoneArrow;
    this.ivBindWechatArrow = ivBindWechatArrow;
    this.ivLoginType = ivLoginType;
    this.mainToolbarIvLeft = mainToolbarIvLeft;
    this.mainToolbarIvRight = mainToolbarIvRight;
    this.toolbarTitle = toolbarTitle;
    this.tvAccountValue = tvAccountValue;
    this.tvBindEmailStatus = tvBindEmailStatus;
    this.tvBindPhoneStatus = tvBindPhoneStatus;
    this.tvBindWechatStatus = tvBindWechatStatus;
  }

  @NonNull
  public static ActivityToolsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root may be null. With attachToRoot true the layout is added to root, but the binding still
    // points at the layout's own top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityToolsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The untyped component may be null, which is what the plain overloads pass when no default
    // component was set.
    return ViewDataBinding.<ActivityToolsListBinding>inflateInternal(inflater, R.layout.activity_tools_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityToolsListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller adds getRoot() to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityToolsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityToolsListBinding>inflateInternal(inflater, R.layout.activity_tools_list, null, false, component);
  }

  public static ActivityToolsListBinding bind(@NonNull View view) {
    // view must be the root of an inflated activity_tools_list.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityToolsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_tools_list.
    return (ActivityToolsListBinding)bind(component, view, R.layout.activity_tools_list);
  }
}
