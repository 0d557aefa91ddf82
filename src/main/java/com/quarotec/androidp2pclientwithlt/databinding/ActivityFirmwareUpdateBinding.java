/*
 * Gives the firmware update screen typed access to its views, with the included toolbar held as
 * its own ToolbarNormal2Binding instead of a plain view. Callers get an instance only through the
 * static inflate and bind methods. These pass R.layout.activity_firmware_update to
 * ViewDataBinding, which builds the concrete subclass. The protected constructor is for that
 * subclass, which hands in views it has already found in the inflated tree, so every field is
 * fixed for the life of the hierarchy.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binding for R.layout.activity_firmware_update: one final field for each view with an id, set
 * once in the constructor.
 */
public abstract class ActivityFirmwareUpdateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llUpdateNow;

  @NonNull
  public final ProgressBar pbDownloadingProgress;

  @NonNull
  public final TextView progressText;

  /**
   * The toolbar's views are reached through this nested binding, not as fields of this class.
   */
  @NonNull
  public final ToolbarNormal2Binding toolbar;

  @NonNull
  public final TextView tvFirmwareCurrentVersion;

  @NonNull
  public final TextView tvFirmwareLatestVersion;

  @NonNull
  public final TextView tvUpdateDesc;

  /**
   * The views arrive in alphabetical order of field name, not layout order, so a subclass must
   * pass each slot of its bindings array to the matching parameter. _localFieldCount is the number
   * of observed fields the subclass will listen to.
   */
  protected ActivityFirmwareUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llUpdateNow,
      ProgressBar pbDownloadingProgress,
      TextView progressText,
      ToolbarNormal2Binding toolbar,
      TextView tvFirmwareCurrentVersion,
      TextView tvFirmwareLatestVersion,
      TextView tvUpdateDesc) {
    // The super call comes first because it stores the root and sizes the listener storage from
    // _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.llUpdateNow = llUpdateNow;
    this.pbDownloadingProgress = pbDownloadingProgress;
    this.progressText = progressText;
    this.toolbar = toolbar;
    this.tvFirmwareCurrentVersion = tvFirmwareCurrentVersion;
    this.tvFirmwareLatestVersion = tvFirmwareLatestVersion;
    this.tvUpdateDesc = tvUpdateDesc;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller must add the
   * returned root view itself. With true, the new tree is added to root, which must then be
   * non-null.
   */
  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and returns the binding tied to
    // the new root.
    return ViewDataBinding.<ActivityFirmwareUpdateBinding>inflateInternal(inflater, R.layout.activity_firmware_update, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // There is no parent here, so layout_ attributes on the layout's root element take effect only
    // once the caller adds the view to a parent.
    return ViewDataBinding.<ActivityFirmwareUpdateBinding>inflateInternal(inflater, R.layout.activity_firmware_update, null, false, component);
  }

  /**
   * Use this for a tree that already exists; the view must be the root of this layout, since the
   * cast below assumes the binding found is of this type.
   */
  public static ActivityFirmwareUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFirmwareUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFirmwareUpdateBinding)bind(component, view, R.layout.activity_firmware_update);
  }
}
