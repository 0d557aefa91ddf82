package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.google.android.material.imageview.ShapeableImageView;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.xw.repo.BubbleSeekBar;

import deadline.statebutton.StateButton;

/**
 * Live view screen. Every field below stays null until initAllView binds it.
 */
public class P2pRealplayGunBallActivity extends BaseActivity
    implements View.OnClickListener {

  /**
   * Containers for the three control panels. Most other fields are looked up inside one of these
   * rather than across the whole window.
   */
  View ptzCtrlLayout;
  View prePointLayout;
  View advanceConfigLayout;

  ImageView ivZoomIn;
  ImageView ivZoomOut;

  LinearLayout scene2BtnGunballBackground;
  LinearLayout scene2BtnHumanBackground;
  TextView scene2TvGunball;
  TextView scene2TvHumanTrack;
  ImageView scene2IvGunball;
  ImageView scene2IvHumanTrack;

  /**
   * Six preset buttons with numbered ids. btnPresetZero to btnPresetFive below are a separate set
   * with distinct ids, and both sets are found in prePointLayout.
   */
  ShapeableImageView btnPreset0;
  ShapeableImageView btnPreset1;
  ShapeableImageView btnPreset2;
  ShapeableImageView btnPreset3;
  ShapeableImageView btnPreset4;
  ShapeableImageView btnPreset5;
  StateButton btnPresetSet;
  StateButton btnPresetDel;

  ImageView ivPtzClose;
  TextView tvResetPtz;

  PanControlView panControlView;
  LinearLayout presetLayout;
  LinearLayout afFourPresetLayout;
  TextView tvAddPreset;
  TextView tvCallPreset;
  TextView tvDelPreset;
  EditText ptzEtPreset;

  ShapeableImageView btnPresetZero;
  ShapeableImageView btnPresetOne;
  ShapeableImageView btnPresetTwo;
  ShapeableImageView btnPresetThree;
  ShapeableImageView btnPresetFour;
  ShapeableImageView btnPresetFive;

  LinearLayout llDirectSpeech;
  ConstraintLayout clLiveZoomLayout;
  TextView tvStartXunhang;

  TextView tvStopXunhang;
  TextView tvStartScan;
  TextView tvStopScan;

  TextView tvAddPrePoint;

  TextView tvSetKanshouwei;
  TextView tvSetDelKanshouwei;
  TextView tvSetDelPoint;
  TextView tvSetFinish;

  /**
   * directionView comes from prePointLayout, while panControlView and the three circles come from
   * other containers, so each is a separate instance.
   */
  PanControlView directionView;
  RecyclerView gridViewPrePoint;

  BubbleSeekBar sbSpeed;
  ConstraintLayout clCloudView;
  TextView tvSpeedValue;

  SegmentControl ptzSeniorControl;

  LinearLayout llTracking;
  LinearLayout llCruise;
  LinearLayout llScanning;

  PanControlView trackingCircle;
  PanControlView cruiseCircle;
  PanControlView scansAreaCircle;

  ImageView ivWiper;
  ImageView ivDfog;
  LinearLayout llSaomiao;
  LinearLayout llXunhang;
  LinearLayout llLenCover;
  LinearLayout llLowPower;

  ImageView ivLenCover;
  ImageView ivLowPower;

  LinearLayout trackingLlScale;
  ImageView trackingIvScaleIn;
  ImageView trackingIvScaleOut;
  EditText trackingEtPreset;
  TextView trackingBtnPresetAdd;
  TextView trackingBtnPresetCall;
  TextView trackingBtnPresetDel;
  TextView trackingBtnOpen;
  TextView trackingBtnClose;

  LinearLayout cruiseLlScale;
  ImageView cruiseIvScaleIn;
  ImageView cruiseIvScaleOut;
  EditText cruiseEtPreset;
  TextView cruiseBtnPresetAdd;
  TextView cruiseBtnPresetCall;
  TextView cruiseBtnPresetDel;

  TextView cruiseBtnOpen;
  TextView cruiseBtnClose;

  LinearLayout scansAreaLlScale;
  ImageView scansAreaIvScaleIn;
  ImageView scansAreaIvScaleOut;
  TextView scanAreaBtnLeft;
  TextView scanAreaBtnRight;
  TextView scanAreaBtnOpen;
  TextView scanAreaBtnClose;

  LinearLayout llAf5Set;
  LinearLayout afFivePresetLayout;
  TextView tvAf5Set;
  TextView tvAf5CuriseSet;
  TextView tvAf5ScanSet;

  LinearLayout llPeizhi;
  TextView tvSetLeftBround;
  TextView tvSetRightBround;

  /**
   * Binds every view field. It must run after the content view is set, because before that
   * findViewById finds nothing and every field stays null. Each field's declared type must match
   * the view type in the layout: the generic findViewById casts on assignment, and a mismatch
   * throws ClassCastException. A missing id only yields null here and fails later, when the field
   * is first used.
   */
  private void initAllView(){
    // These few lookups search the whole window, and the first view with a matching id wins.
    llLowPower = findViewById(R.id.llLowPower);
    llLenCover = findViewById(R.id.llLenCover);
    ivLenCover = findViewById(R.id.ivLenCover);
    ivLowPower = findViewById(R.id.ivLowPower);

    tvAddPrePoint = findViewById(R.id.tvAddPrePoint);
    ivPtzClose = findViewById(R.id.iv_ptz_close);

    // Must be assigned before the scoped lookups below. If this container id is missing, the next
    // line throws NullPointerException.
    ptzCtrlLayout = findViewById(R.id.ptzCtrlLayout);

    // From here to the scene controls, lookups search only inside ptzCtrlLayout. An id reused in
    // another panel therefore still resolves to this panel's copy.
    tvResetPtz = ptzCtrlLayout.findViewById(R.id.tvResetPtz);
    panControlView = ptzCtrlLayout.findViewById(R.id.panControlView);

    llDirectSpeech = ptzCtrlLayout.findViewById(R.id.llDirectSpeech);
    clLiveZoomLayout = ptzCtrlLayout.findViewById(R.id.clLiveZoomLayout);
    ivZoomIn = ptzCtrlLayout.findViewById(R.id.ivZoomIn);
    ivZoomOut = ptzCtrlLayout.findViewById(R.id.ivZoomOut);

    scene2BtnGunballBackground = ptzCtrlLayout.findViewById(R.id.scene2_btn_gunball_background);
    scene2BtnHumanBackground = ptzCtrlLayout.findViewById(R.id.scene2_btn_human_background);
    sbSpeed = ptzCtrlLayout.findViewById(R.id.sbSpeed);
    clCloudView = ptzCtrlLayout.findViewById(R.id.clCloudView);
    tvSpeedValue = ptzCtrlLayout.findViewById(R.id.tvSpeedValue);

    scene2IvGunball = ptzCtrlLayout.findViewById(R.id.scene2_iv_gunball);
    scene2TvGunball = ptzCtrlLayout.findViewById(R.id.scene2_tv_gunball);
    scene2IvHumanTrack = ptzCtrlLayout.findViewById(R.id.scene2_iv_human_track );
    scene2TvHumanTrack = ptzCtrlLayout.findViewById(R.id.scene2_tv_human_track);

    // Same ordering rule as ptzCtrlLayout. The groups from afFivePresetLayout onward also search
    // prePointLayout, so they must stay after this assignment.
    prePointLayout = findViewById(R.id.prePointLayout);
    presetLayout = prePointLayout.findViewById(R.id.preset_layout);
    btnPreset0 = prePointLayout.findViewById(R.id.btn_preset0);
    btnPreset1 = prePointLayout.findViewById(R.id.btn_preset1);
    btnPreset2 = prePointLayout.findViewById(R.id.btn_preset2);
    btnPreset3 = prePointLayout.findViewById(R.id.btn_preset3);
    btnPreset4 = prePointLayout.findViewById(R.id.btn_preset4);
    btnPreset5 = prePointLayout.findViewById(R.id.btn_preset5);
    btnPresetSet = prePointLayout.findViewById(R.id.btn_preset_set);
    btnPresetDel = prePointLayout.findViewById(R.id.btn_preset_del);
    afFourPresetLayout = prePointLayout.findViewById(R.id.af_four_preset_layout);
    tvAddPreset = prePointLayout.findViewById(R.id.tv_add_preset);
    tvCallPreset = prePointLayout.findViewById(R.id.tv_call_preset);
    tvDelPreset = prePointLayout.findViewById(R.id.tv_del_preset);
    ptzEtPreset = prePointLayout.findViewById(R.id.ptz_et_preset);
    btnPresetZero = prePointLayout.findViewById(R.id.btn_preset_zero);
    btnPresetOne = prePointLayout.findViewById(R.id.btn_preset_one);
    btnPresetTwo = prePointLayout.findViewById(R.id.btn_preset_two);
    btnPresetThree = prePointLayout.findViewById(R.id.btn_preset_three);
    btnPresetFour = prePointLayout.findViewById(R.id.btn_preset_four);
    btnPresetFive = prePointLayout.findViewById(R.id.btn_preset_five);

    // Every view in the tracking, cruise and scan-area groups is resolved inside this container
    // only.
    advanceConfigLayout = findViewById(R.id.advanceConfigLayout);
    ptzSeniorControl = advanceConfigLayout.findViewById(R.id.ptz_senior_control);
    llTracking = advanceConfigLayout.findViewById(R.id.ll_tracking);
    llCruise = advanceConfigLayout.findViewById(R.id.ll_cruise);
    llScanning = advanceConfigLayout.findViewById(R.id.ll_scanning);

    trackingCircle = advanceConfigLayout.findViewById(R.id.tracking_circle);
    cruiseCircle = advanceConfigLayout.findViewById(R.id.cruise_circle);
    scansAreaCircle = advanceConfigLayout.findViewById(R.id.scans_area_circle);

    ivWiper = advanceConfigLayout.findViewById(R.id.iv_wiper);
    ivDfog = advanceConfigLayout.findViewById(R.id.iv_dfog);

    trackingLlScale = advanceConfigLayout.findViewById(R.id.tracking_ll_scale);
    trackingIvScaleIn = advanceConfigLayout.findViewById(R.id.tracking_iv_scale_in);
    trackingIvScaleOut = advanceConfigLayout.findViewById(R.id.tracking_iv_scale_out);
    trackingEtPreset = advanceConfigLayout.findViewById(R.id.tracking_et_preset);
    trackingBtnPresetAdd = advanceConfigLayout.findViewById(R.id.tracking_btn_preset_add);
    trackingBtnPresetCall = advanceConfigLayout.findViewById(R.id.tracking_btn_preset_call);
    trackingBtnPresetDel = advanceConfigLayout.findViewById(R.id.tracking_btn_preset_del);
    trackingBtnOpen = advanceConfigLayout.findViewById(R.id.tracking_btn_open);
    trackingBtnClose = advanceConfigLayout.findViewById(R.id.tracking_btn_close);

    cruiseLlScale = advanceConfigLayout.findViewById(R.id.cruise_ll_scale);
    cruiseIvScaleIn = advanceConfigLayout.findViewById(R.id.cruise_iv_scale_in);
    cruiseIvScaleOut = advanceConfigLayout.findViewById(R.id.cruise_iv_scale_out);
    cruiseEtPreset = advanceConfigLayout.findViewById(R.id.cruise_et_preset);
    cruiseBtnPresetAdd = advanceConfigLayout.findViewById(R.id.cruise_btn_preset_add);
    cruiseBtnPresetCall = advanceConfigLayout.findViewById(R.id.cruise_btn_preset_call);
    cruiseBtnPresetDel = advanceConfigLayout.findViewById(R.id.cruise_btn_preset_del);
    cruiseBtnOpen = advanceConfigLayout.findViewById(R.id.cruise_btn_open);
    cruiseBtnClose = advanceConfigLayout.findViewById(R.id.cruise_btn_close);

    scansAreaLlScale = advanceConfigLayout.findViewById(R.id.scans_area_ll_scale);
    scansAreaIvScaleIn = advanceConfigLayout.findViewById(R.id.scans_area_iv_scale_in);
    scansAreaIvScaleOut = advanceConfigLayout.findViewById(R.id.scans_area_iv_scale_out);
    scanAreaBtnLeft = advanceConfigLayout.findViewById(R.id.scan_area_btn_left);
    scanAreaBtnRight = advanceConfigLayout.findViewById(R.id.scan_area_btn_right);
    scanAreaBtnOpen = advanceConfigLayout.findViewById(R.id.scan_area_btn_open);
    scanAreaBtnClose = advanceConfigLayout.findViewById(R.id.scan_area_btn_close);

    // These lookups go back to prePointLayout, not advanceConfigLayout, even though they sit after
    // the advanced groups.
    afFivePresetLayout = prePointLayout.findViewById(R.id.af_five_preset_layout);
    llAf5Set = prePointLayout.findViewById(R.id.ll_af5_set);
    tvAf5Set = prePointLayout.findViewById(R.id.tv_af5_set);
    tvAf5CuriseSet = prePointLayout.findViewById(R.id.tv_af5_curise_set);
    tvAf5ScanSet = prePointLayout.findViewById(R.id.tv_af5_scan_set);

    llPeizhi = prePointLayout.findViewById(R.id.ll_peizhi);
    tvSetKanshouwei = prePointLayout.findViewById(R.id.tv_set_kanshouwei);
    tvSetDelKanshouwei = prePointLayout.findViewById(R.id.tv_set_del_kanshouwei);
    tvSetDelPoint = prePointLayout.findViewById(R.id.tv_set_del_point);
    tvSetFinish = prePointLayout.findViewById(R.id.tv_set_finish);

    llXunhang = prePointLayout.findViewById(R.id.ll_xunhang);
    tvStartXunhang = prePointLayout.findViewById(R.id.tv_start_xunhang);
    tvStopXunhang = prePointLayout.findViewById(R.id.tv_stop_xunhang);
    gridViewPrePoint = prePointLayout.findViewById(R.id.gridViewPrePoint);

    llSaomiao = prePointLayout.findViewById(R.id.ll_saomiao);
    tvSetLeftBround = prePointLayout.findViewById(R.id.tv_set_left_bround);
    tvSetRightBround = prePointLayout.findViewById(R.id.tv_set_right_bround);
    tvStartScan = prePointLayout.findViewById(R.id.tv_start_scan);
    tvStopScan = prePointLayout.findViewById(R.id.tv_stop_scan);

    directionView = prePointLayout.findViewById(R.id.directionView);
  }
}
