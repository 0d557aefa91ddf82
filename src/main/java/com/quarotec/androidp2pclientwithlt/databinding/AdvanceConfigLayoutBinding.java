/*
 * Gives callers typed, final references to the id-bearing views of advance_config_layout, along
 * with static factories that either inflate that layout or wrap a view already inflated from it.
 * The four inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.advance_config_layout, and the two bind overloads end in the static
 * ViewDataBinding.bind lookup. Each overload without a component argument supplies
 * DataBindingUtil.getDefaultComponent in its place. The protected constructor only stores what a
 * subclass hands it, so the fields are set once during construction and keep the same views for
 * the binding's lifetime.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.sevenheaven.segmentcontrol.SegmentControl;

/**
 * Abstract, so instances come only through the factories below. AdvanceConfigLayoutBindingImpl is
 * the subclass that locates the 36 views and calls the constructor.
 */
public abstract class AdvanceConfigLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView cruiseBtnClose;
    @NonNull
    public final TextView cruiseBtnOpen;
    @NonNull
    public final TextView cruiseBtnPresetAdd;
    @NonNull
    public final TextView cruiseBtnPresetCall;
    @NonNull
    public final TextView cruiseBtnPresetDel;
    /**
     * cruiseCircle, scansAreaCircle and trackingCircle share the PanControlView type but are
     * separate views with their own ids. A listener must therefore be set on each one that should
     * respond.
     */
    @NonNull
    public final PanControlView cruiseCircle;
    @NonNull
    public final EditText cruiseEtPreset;
    @NonNull
    public final ImageView cruiseIvScaleIn;
    @NonNull
    public final ImageView cruiseIvScaleOut;
    @NonNull
    public final LinearLayout cruiseLlScale;
    @NonNull
    public final ImageView ivDfog;
    @NonNull
    public final ImageView ivWiper;
    @NonNull
    public final LinearLayout llCruise;
    @NonNull
    public final LinearLayout llScanning;
    @NonNull
    public final LinearLayout llSeniorPtz;
    @NonNull
    public final LinearLayout llTracking;
    @NonNull
    public final SegmentControl ptzSeniorControl;
    @NonNull
    public final TextView scanAreaBtnClose;
    @NonNull
    public final TextView scanAreaBtnLeft;
    @NonNull
    public final TextView scanAreaBtnOpen;
    @NonNull
    public final TextView scanAreaBtnRight;
    @NonNull
    public final PanControlView scansAreaCircle;
    @NonNull
    public final ImageView scansAreaIvScaleIn;
    @NonNull
    public final ImageView scansAreaIvScaleOut;
    @NonNull
    public final LinearLayout scansAreaLlScale;
    @NonNull
    public final ScrollView svSeniorPtz;
    @NonNull
    public final TextView trackingBtnClose;
    @NonNull
    public final TextView trackingBtnOpen;
    @NonNull
    public final TextView trackingBtnPresetAdd;
    @NonNull
    public final TextView trackingBtnPresetCall;
    @NonNull
    public final TextView trackingBtnPresetDel;
    @NonNull
    public final PanControlView trackingCircle;
    @NonNull
    public final EditText trackingEtPreset;
    @NonNull
    public final ImageView trackingIvScaleIn;
    @NonNull
    public final ImageView trackingIvScaleOut;
    @NonNull
    public final LinearLayout trackingLlScale;

    protected AdvanceConfigLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView cruiseBtnClose, TextView cruiseBtnOpen, TextView cruiseBtnPresetAdd, 
        TextView cruiseBtnPresetCall, TextView cruiseBtnPresetDel, 
        PanControlView cruiseCircle, EditText cruiseEtPreset, 
        ImageView cruiseIvScaleIn, ImageView cruiseIvScaleOut, LinearLayout cruiseLlScale, 
        ImageView ivDfog, ImageView ivWiper, LinearLayout llCruise, LinearLayout llScanning, 
        LinearLayout llSeniorPtz, LinearLayout llTracking, SegmentControl ptzSeniorControl, 
        TextView scanAreaBtnClose, TextView scanAreaBtnLeft, TextView scanAreaBtnOpen, 
        TextView scanAreaBtnRight, PanControlView scansAreaCircle, ImageView scansAreaIvScaleIn, 
        ImageView scansAreaIvScaleOut, LinearLayout scansAreaLlScale, ScrollView svSeniorPtz, 
        TextView trackingBtnClose, TextView trackingBtnOpen, TextView trackingBtnPresetAdd, 
        TextView trackingBtnPresetCall, TextView trackingBtnPresetDel, 
        PanControlView trackingCircle, EditText trackingEtPreset, ImageView trackingIvScaleIn, 
        ImageView trackingIvScaleOut, LinearLayout trackingLlScale) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cruiseBtnClose = cruiseBtnClose;
        this.cruiseBtnOpen = cruiseBtnOpen;
        this.cruiseBtnPresetAdd = cruiseBtnPresetAdd;
        this.cruiseBtnPresetCall = cruiseBtnPresetCall;
        this.cruiseBtnPresetDel = cruiseBtnPresetDel;
        this.cruiseCircle = cruiseCircle;
        this.cruiseEtPreset = cruiseEtPreset;
        this.cruiseIvScaleIn = cruiseIvScaleIn;
        this.cruiseIvScaleOut = cruiseIvScaleOut;
        this.cruiseLlScale = cruiseLlScale;
        this.ivDfog = ivDfog;
        this.ivWiper = ivWiper;
        this.llCruise = llCruise;
        this.llScanning = llScanning;
        this.llSeniorPtz = llSeniorPtz;
        this.llTracking = llTracking;
        this.ptzSeniorControl = ptzSeniorControl;
        this.scanAreaBtnClose = scanAreaBtnClose;
        this.scanAreaBtnLeft = scanAreaBtnLeft;
        this.scanAreaBtnOpen = scanAreaBtnOpen;
        this.scanAreaBtnRight = scanAreaBtnRight;
        this.scansAreaCircle = scansAreaCircle;
        this.scansAreaIvScaleIn = scansAreaIvScaleIn;
        this.scansAreaIvScaleOut = scansAreaIvScaleOut;
        this.scansAreaLlScale = scansAreaLlScale;
        this.svSeniorPtz = svSeniorPtz;
        this.trackingBtnClose = trackingBtnClose;
        this.trackingBtnOpen = trackingBtnOpen;
        this.trackingBtnPresetAdd = trackingBtnPresetAdd;
        this.trackingBtnPresetCall = trackingBtnPresetCall;
        this.trackingBtnPresetDel = trackingBtnPresetDel;
        this.trackingCircle = trackingCircle;
        this.trackingEtPreset = trackingEtPreset;
        this.trackingIvScaleIn = trackingIvScaleIn;
        this.trackingIvScaleOut = trackingIvScaleOut;
        this.trackingLlScale = trackingLlScale;
    }

    /**
     * Inflates with no parent, so root attributes that need parent layout params are dropped. Use
     * the ViewGroup overload when those attributes matter.
     */
    @NonNull
    public static AdvanceConfigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Equivalent to the ViewGroup overload with a null parent and attachToRoot false. The
     * component is forwarded as is and may be null.
     */
    @NonNull
    @Deprecated
    public static AdvanceConfigLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<AdvanceConfigLayoutBinding>inflateInternal(inflater, R.layout.advance_config_layout, null, false, component);
    }

    /**
     * With attachToRoot true, the inflated views are added to root at once. With false, root is
     * used only to build layout params for the new root view.
     */
    @NonNull
    public static AdvanceConfigLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AdvanceConfigLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AdvanceConfigLayoutBinding>inflateInternal(inflater, R.layout.advance_config_layout, root, attachToRoot, component);
    }

    /**
     * Use this when the view tree already exists. The layout id, not the view, tells the lookup
     * which binding type to build, so the view should be the root of an inflated
     * advance_config_layout.
     */
    @NonNull
    public static AdvanceConfigLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AdvanceConfigLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast to this type fails with ClassCastException if the binding found for the layout
        // id is of another type.
        return (AdvanceConfigLayoutBinding)bind(component, view, R.layout.advance_config_layout);
    }
}
