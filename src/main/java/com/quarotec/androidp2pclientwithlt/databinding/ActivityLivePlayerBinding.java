package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.quarotec.androidp2pclientwithlt.customView.customSeekbar.BubbleSeekBar;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.quarotec.androidp2pclientwithlt.live_player.full_3d_position.RectangleGestureView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract base that exposes each view with an id in activity_live_player, and its included layouts,
 * as a final field. The concrete binding fills them from its mapped array.
 */
public abstract class ActivityLivePlayerBinding extends ViewDataBinding {
  public final AdvanceConfigLayoutBinding advanceConfigLayout;

  public final LinearLayout bottomNavigationBar;

  public final ImgButton btnAudio;

  public final Button btnCopyContent;

  public final ImgButton btnDeloyAlarm;

  public final ImgButton btnDriveAway;

  public final Button btnEmptyContent;

  public final ImgButton btnFlip;

  public final ImgButton btnFullScreen;

  public final ImgButton btnMsg;

  public final ImgButton btnPlayback;

  public final ImgButton btnRecord;

  public final ImgButton btnSettings;

  public final ImgButton btnSnap;

  public final ImgButton btnStreamSwitch;

  public final ImgButton btnTalk;

  public final ImageView btnTalkVertical;

  public final BubbleSeekBar bubbleSeekBar;

  public final ConstraintLayout clPrintLog;

  public final FrameLayout flCloud;

  public final FrameLayout flFlow;

  public final PanControlView fullPpanControlView;

  public final LinearLayout indicatorLayoutCloud;

  public final LinearLayout indicatorLayoutFlow;

  public final ImageView ivLenCover;

  public final ImageView ivLowPower;

  public final ImageView ivPositionClose;

  public final ImageView ivSwitchUpDown;

  public final LineWaveVoiceView lineWaveAnimation;

  public final LinearLayout llAds;

  public final ConstraintLayout llBubbleSeekbar;

  public final RelativeLayout llEmptyCopy;

  public final ConstraintLayout llFuctionCtrl;

  public final ImageView llFullScreen;

  public final LinearLayout llLenCover;

  public final LinearLayout llLowPower;

  public final ConstraintLayout llShowEleZoom;

  public final TalkLandscapeScreenBinding llTalkLandscapeScreen;

  public final LinearLayout llTalkVertical;

  public final TalkVerticalScreenBinding llTalkVerticalScreen;

  public final ZoomLandscapeScreenBinding llZoomLandscapeScreen;

  public final ConstraintLayout mainToolbar;

  public final MaterialButton mainToolbarIvLeft;

  public final LinearLayout nvrAllDev;

  public final PrePointLayoutBinding prePointLayout;

  public final ConstraintLayout ptzAllFunction;

  public final PtzCtrlLayoutBinding ptzCtrlLayout;

  public final TabLayout ptzTabBar;

  public final ConstraintLayout rlTalkLandscape;

  public final ConstraintLayout rlTalkVertical;

  public final ConstraintLayout rlZoomLandscape;

  public final ConstraintLayout rootView;

  public final RectangleGestureView rtlView;

  public final TabItem tabItem1;

  public final TabItem tabItem2;

  public final MaterialTextView toolbarTitle;

  public final TextView tvAddPrePoint;

  public final TextView tvEmptyLog;

  public final TextView tvLenCover;

  public final TextView tvLowPower;

  public final TextView tvPrintLog;

  public final TextView tvShowEleZoom;

  public final TextView tvTalkContent;

  public final ViewPager2 viewPagerCloud;

  public final ViewPager2 viewPagerFlow;

  public final ViewPager2 vpLivePlayer;

  public final RelativeLayout vpLivePlayerContainer;

  public final RelativeLayout vpPtzTabs;

  /**
   * Views arrive in alphabetical field order, not layout order, so callers must match the
   * parameters by position.
   */
  protected ActivityLivePlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdvanceConfigLayoutBinding advanceConfigLayout,
      LinearLayout bottomNavigationBar,
      ImgButton btnAudio,
      Button btnCopyContent,
      ImgButton btnDeloyAlarm,
      ImgButton btnDriveAway,
      Button btnEmptyContent,
      ImgButton btnFlip,
      ImgButton btnFullScreen,
      ImgButton btnMsg,
      ImgButton btnPlayback,
      ImgButton btnRecord,
      ImgButton btnSettings,
      ImgButton btnSnap,
      ImgButton btnStreamSwitch,
      ImgButton btnTalk,
      ImageView btnTalkVertical,
      BubbleSeekBar bubbleSeekBar,
      ConstraintLayout clPrintLog,
      FrameLayout flCloud,
      FrameLayout flFlow,
      PanControlView fullPpanControlView,
      LinearLayout indicatorLayoutCloud,
      LinearLayout indicatorLayoutFlow,
      ImageView ivLenCover,
      ImageView ivLowPower,
      ImageView ivPositionClose,
      ImageView ivSwitchUpDown,
      LineWaveVoiceView lineWaveAnimation,
      LinearLayout llAds,
      ConstraintLayout llBubbleSeekbar,
      RelativeLayout llEmptyCopy,
      ConstraintLayout llFuctionCtrl,
      ImageView llFullScreen,
      LinearLayout llLenCover,
      LinearLayout llLowPower,
      ConstraintLayout llShowEleZoom,
      TalkLandscapeScreenBinding llTalkLandscapeScreen,
      LinearLayout llTalkVertical,
      TalkVerticalScreenBinding llTalkVerticalScreen,
      ZoomLandscapeScreenBinding llZoomLandscapeScreen,
      ConstraintLayout mainToolbar,
      MaterialButton mainToolbarIvLeft,
      LinearLayout nvrAllDev,
      PrePointLayoutBinding prePointLayout,
      ConstraintLayout ptzAllFunction,
      PtzCtrlLayoutBinding ptzCtrlLayout,
      TabLayout ptzTabBar,
      ConstraintLayout rlTalkLandscape,
      ConstraintLayout rlTalkVertical,
      ConstraintLayout rlZoomLandscape,
      ConstraintLayout rootView,
      RectangleGestureView rtlView,
      TabItem tabItem1,
      TabItem tabItem2,
      MaterialTextView toolbarTitle,
      TextView tvAddPrePoint,
      TextView tvEmptyLog,
      TextView tvLenCover,
      TextView tvLowPower,
      TextView tvPrintLog,
      TextView tvShowEleZoom,
      TextView tvTalkContent,
      ViewPager2 viewPagerCloud,
      ViewPager2 viewPagerFlow,
      ViewPager2 vpLivePlayer,
      RelativeLayout vpLivePlayerContainer,
      RelativeLayout vpPtzTabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.advanceConfigLayout = advanceConfigLayout;
    this.bottomNavigationBar = bottomNavigationBar;
    this.btnAudio = btnAudio;
    this.btnCopyContent = btnCopyContent;
    this.btnDeloyAlarm = btnDeloyAlarm;
    this.btnDriveAway = btnDriveAway;
    this.btnEmptyContent = btnEmptyContent;
    this.btnFlip = btnFlip;
    this.btnFullScreen = btnFullScreen;
    this.btnMsg = btnMsg;
    this.btnPlayback = btnPlayback;
    this.btnRecord = btnRecord;
    this.btnSettings = btnSettings;
    this.btnSnap = btnSnap;
    this.btnStreamSwitch = btnStreamSwitch;
    this.btnTalk = btnTalk;
    this.btnTalkVertical = btnTalkVertical;
    this.bubbleSeekBar = bubbleSeekBar;
    this.clPrintLog = clPrintLog;
    this.flCloud = flCloud;
    this.flFlow = flFlow;
    this.fullPpanControlView = fullPpanControlView;
    this.indicatorLayoutCloud = indicatorLayoutCloud;
    this.indicatorLayoutFlow = indicatorLayoutFlow;
    this.ivLenCover = ivLenCover;
    this.ivLowPower = ivLowPower;
    this.ivPositionClose = ivPositionClose;
    this.ivSwitchUpDown = ivSwitchUpDown;
    this.lineWaveAnimation = lineWaveAnimation;
    this.llAds = llAds;
    this.llBubbleSeekbar = llBubbleSeekbar;
    this.llEmptyCopy = llEmptyCopy;
    this.llFuctionCtrl = llFuctionCtrl;
    this.llFullScreen = llFullScreen;
    this.llLenCover = llLenCover;
    this.llLowPower = llLowPower;
    this.llShowEleZoom = llShowEleZoom;
    this.llTalkLandscapeScreen = llTalkLandscapeScreen;
    this.llTalkVertical = llTalkVertical;
    this.llTalkVerticalScreen = llTalkVerticalScreen;
    this.llZoomLandscapeScreen = llZoomLandscapeScreen;
    this.mainToolbar = mainToolbar;
    this.mainToolbarIvLeft = mainToolbarIvLeft;
    this.nvrAllDev = nvrAllDev;
    this.prePointLayout = prePointLayout;
    this.ptzAllFunction = ptzAllFunction;
    this.ptzCtrlLayout = ptzCtrlLayout;
    this.ptzTabBar = ptzTabBar;
    this.rlTalkLandscape = rlTalkLandscape;
    this.rlTalkVertical = rlTalkVertical;
    this.rlZoomLandscape = rlZoomLandscape;
    this.rootView = rootView;
    this.rtlView = rtlView;
    this.tabItem1 = tabItem1;
    this.tabItem2 = tabItem2;
    this.toolbarTitle = toolbarTitle;
    this.tvAddPrePoint = tvAddPrePoint;
    this.tvEmptyLog = tvEmptyLog;
    this.tvLenCover = tvLenCover;
    this.tvLowPower = tvLowPower;
    this.tvPrintLog = tvPrintLog;
    this.tvShowEleZoom = tvShowEleZoom;
    this.tvTalkContent = tvTalkContent;
    this.viewPagerCloud = viewPagerCloud;
    this.viewPagerFlow = viewPagerFlow;
    this.vpLivePlayer = vpLivePlayer;
    this.vpLivePlayerContainer = vpLivePlayerContainer;
    this.vpPtzTabs = vpPtzTabs;
  }
}
