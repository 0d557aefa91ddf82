package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import deadline.statebutton.StateButton;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract base that exposes each view with an id in pre_point_layout as a final field. The concrete binding fills them from its mapped array.
 */
public abstract class PrePointLayoutBinding extends ViewDataBinding {
  public final LinearLayout afFivePresetLayout;

  public final LinearLayout afFourPresetLayout;

  public final Barrier barrier;

  public final ShapeableImageView btnPreset0;

  public final ShapeableImageView btnPreset1;

  public final ShapeableImageView btnPreset2;

  public final ShapeableImageView btnPreset3;

  public final ShapeableImageView btnPreset4;

  public final ShapeableImageView btnPreset5;

  public final StateButton btnPresetDel;

  public final ShapeableImageView btnPresetFive;

  public final ShapeableImageView btnPresetFour;

  public final ShapeableImageView btnPresetOne;

  public final StateButton btnPresetSet;

  public final ShapeableImageView btnPresetThree;

  public final ShapeableImageView btnPresetTwo;

  public final ShapeableImageView btnPresetZero;

  public final PanControlView directionView;

  public final RecyclerView gridViewPrePoint;

  public final LinearLayout llAf5Set;

  public final LinearLayout llPeizhi;

  public final LinearLayout llSaomiao;

  public final LinearLayout llXunhang;

  public final LinearLayout presetLayout;

  public final EditText ptzEtPreset;

  public final TextView tvAddPreset;

  public final TextView tvAf5CuriseSet;

  public final TextView tvAf5ScanSet;

  public final TextView tvAf5Set;

  public final TextView tvCallPreset;

  public final TextView tvDelPreset;

  public final TextView tvSetDelKanshouwei;

  public final TextView tvSetDelPoint;

  public final TextView tvSetFinish;

  public final TextView tvSetKanshouwei;

  public final TextView tvSetLeftBround;

  public final TextView tvSetRightBround;

  public final TextView tvStartScan;

  public final TextView tvStartXunhang;

  public final TextView tvStopScan;

  public final TextView tvStopXunhang;

  /**
   * Views arrive in alphabetical field order, not layout order, so callers must match the
   * parameters by position.
   */
  protected PrePointLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout afFivePresetLayout,
      LinearLayout afFourPresetLayout,
      Barrier barrier,
      ShapeableImageView btnPreset0,
      ShapeableImageView btnPreset1,
      ShapeableImageView btnPreset2,
      ShapeableImageView btnPreset3,
      ShapeableImageView btnPreset4,
      ShapeableImageView btnPreset5,
      StateButton btnPresetDel,
      ShapeableImageView btnPresetFive,
      ShapeableImageView btnPresetFour,
      ShapeableImageView btnPresetOne,
      StateButton btnPresetSet,
      ShapeableImageView btnPresetThree,
      ShapeableImageView btnPresetTwo,
      ShapeableImageView btnPresetZero,
      PanControlView directionView,
      RecyclerView gridViewPrePoint,
      LinearLayout llAf5Set,
      LinearLayout llPeizhi,
      LinearLayout llSaomiao,
      LinearLayout llXunhang,
      LinearLayout presetLayout,
      EditText ptzEtPreset,
      TextView tvAddPreset,
      TextView tvAf5CuriseSet,
      TextView tvAf5ScanSet,
      TextView tvAf5Set,
      TextView tvCallPreset,
      TextView tvDelPreset,
      TextView tvSetDelKanshouwei,
      TextView tvSetDelPoint,
      TextView tvSetFinish,
      TextView tvSetKanshouwei,
      TextView tvSetLeftBround,
      TextView tvSetRightBround,
      TextView tvStartScan,
      TextView tvStartXunhang,
      TextView tvStopScan,
      TextView tvStopXunhang) {
    super(_bindingComponent, _root, _localFieldCount);
    this.afFivePresetLayout = afFivePresetLayout;
    this.afFourPresetLayout = afFourPresetLayout;
    this.barrier = barrier;
    this.btnPreset0 = btnPreset0;
    this.btnPreset1 = btnPreset1;
    this.btnPreset2 = btnPreset2;
    this.btnPreset3 = btnPreset3;
    this.btnPreset4 = btnPreset4;
    this.btnPreset5 = btnPreset5;
    this.btnPresetDel = btnPresetDel;
    this.btnPresetFive = btnPresetFive;
    this.btnPresetFour = btnPresetFour;
    this.btnPresetOne = btnPresetOne;
    this.btnPresetSet = btnPresetSet;
    this.btnPresetThree = btnPresetThree;
    this.btnPresetTwo = btnPresetTwo;
    this.btnPresetZero = btnPresetZero;
    this.directionView = directionView;
    this.gridViewPrePoint = gridViewPrePoint;
    this.llAf5Set = llAf5Set;
    this.llPeizhi = llPeizhi;
    this.llSaomiao = llSaomiao;
    this.llXunhang = llXunhang;
    this.presetLayout = presetLayout;
    this.ptzEtPreset = ptzEtPreset;
    this.tvAddPreset = tvAddPreset;
    this.tvAf5CuriseSet = tvAf5CuriseSet;
    this.tvAf5ScanSet = tvAf5ScanSet;
    this.tvAf5Set = tvAf5Set;
    this.tvCallPreset = tvCallPreset;
    this.tvDelPreset = tvDelPreset;
    this.tvSetDelKanshouwei = tvSetDelKanshouwei;
    this.tvSetDelPoint = tvSetDelPoint;
    this.tvSetFinish = tvSetFinish;
    this.tvSetKanshouwei = tvSetKanshouwei;
    this.tvSetLeftBround = tvSetLeftBround;
    this.tvSetRightBround = tvSetRightBround;
    this.tvStartScan = tvStartScan;
    this.tvStartXunhang = tvStartXunhang;
    this.tvStopScan = tvStopScan;
    this.tvStopXunhang = tvStopXunhang;
  }
}
