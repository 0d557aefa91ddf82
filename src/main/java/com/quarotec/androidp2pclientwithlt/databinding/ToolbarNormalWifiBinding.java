/*
 * Holds typed references to the five views of the toolbar_normal_wifi layout and offers static
 * factories that create them. Each inflate overload without a component argument forwards to its
 * deprecated twin with DataBindingUtil's default component. Those twins call
 * ViewDataBinding.inflateInternal with the layout id, and bind does the same for an existing view
 * tree. The concrete subclass supplies the view objects through the protected constructor.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class ToolbarNormalWifiBinding extends ViewDataBinding {
   @NonNull
   public final ConstraintLayout mainToolbar;

   @NonNull
   public final MaterialButton mainToolbarIvLeft;

   @NonNull
   public final MaterialButton mainToolbarIvRight;

   @NonNull
   public final MaterialTextView mainToolbarTvRight;

   @NonNull
   public final MaterialTextView toolbarTitle;

   /**
    * Receives views that the subclass has already resolved from the inflated layout;
    * _localFieldCount is passed straight to ViewDataBinding.
    */
   protected ToolbarNormalWifiBinding(Object _bindingComponent, View _root, int _localFieldCount,
       ConstraintLayout mainToolbar, MaterialButton mainToolbarIvLeft,
       MaterialButton mainToolbarIvRight, MaterialTextView mainToolbarTvRight,
       MaterialTextView toolbarTitle) {
     super(_bindingComponent, _root, _localFieldCount);
     this.mainToolbar = mainToolbar;
     this.mainToolbarIvLeft = mainToolbarIvLeft;
     this.mainToolbarIvRight = mainToolbarIvRight;
     this.mainToolbarTvRight = mainToolbarTvRight;
     this.toolbarTitle = toolbarTitle;
   }

   @NonNull
   public static ToolbarNormalWifiBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup root, boolean attachToRoot) {
     return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   @Deprecated
   public static ToolbarNormalWifiBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
     // When attachToRoot is true the inflated toolbar is added to root; otherwise root only
     // supplies layout parameters.
     return ViewDataBinding.<ToolbarNormalWifiBinding>inflateInternal(inflater, R.layout.toolbar_normal_wifi, root, attachToRoot, component);
   }

   @NonNull
   public static ToolbarNormalWifiBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   @Deprecated
   public static ToolbarNormalWifiBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable Object component) {
     // Passes a null parent and false, so the toolbar is inflated detached and the caller must add
     // it to a container.
     return ViewDataBinding.<ToolbarNormalWifiBinding>inflateInternal(inflater, R.layout.toolbar_normal_wifi, null, false, component);
   }

   public static ToolbarNormalWifiBinding bind(@NonNull View view) {
     return bind(view, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ToolbarNormalWifiBinding bind(@NonNull View view, @Nullable Object component) {
     // The cast assumes the view was inflated from toolbar_normal_wifi.
     return (ToolbarNormalWifiBinding)bind(component, view, R.layout.toolbar_normal_wifi);
   }
}
