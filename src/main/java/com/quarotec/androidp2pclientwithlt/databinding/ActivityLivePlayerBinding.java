/*
 * Holds direct references to the views of the activity_live_player layout so screen code can reach
 * them without findViewById, and offers the usual static inflate and bind entry points. The
 * protected constructor receives every view at once and stores each in a final public field that
 * nothing here changes later. Fields whose type ends in Binding are bindings of included layouts;
 * the rest are framework, Material, AndroidX or app-defined views. The inflate and bind overloads
 * without a component argument use DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated overloads that take one.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.quarotec.androidp2pclientwithlt.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.quarotec.androidp2pclientwithlt.customView.customSeekbar.BubbleSeekBar;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.quarotec.androidp2pclientwithlt.live_player.full_3d_position.RectangleGestureView;

/**
 * Binding for R.layout.activity_live_player: one final field for each view with an id, set once in
 * the constructor.
 */
public abstract class ActivityLivePlayerBinding extends ViewDataBinding {
  /**
   * Binding of an included layout rather than a view; its children are reached through its own
   * fields and its top view through getRoot(). The same holds for every other field here whose
   * type ends in Binding.
   */
  @NonNull
  public final AdvanceConfigLayoutBinding advanceConfigLayout;

  @NonNull
  public final LinearLayout bottomNavigationBar;

  /**
   * ImgButton is an app view class and the declared type of most btn fields. btnCopyContent and
   * btnEmptyContent are plain Button and btnTalkVertical is an ImageView, so code that treats all
   * btn fields alike must not assume one type.
   */
  @NonNull
  public final ImgButton btnAudio;

  @NonNull
  public final Button btnCopyContent;

  @NonNull
  public final ImgButton btnDeloyAlarm;

  @NonNull
  public final ImgButton btnDriveAway;

  @NonNull
  public final Button btnEmptyContent;

  @NonNull
  public final ImgButton btnFlip;

  @NonNull
  public final ImgButton btnFullScreen;

  @NonNull
  public final ImgButton btnMsg;

  @NonNull
  public final ImgButton btnPlayback;

  @NonNull
  public final ImgButton btnRecord;

  @NonNull
  public final ImgButton btnSettings;

  @NonNull
  public final ImgButton btnSnap;

  @NonNull
  public final ImgButton btnStreamSwitch;

  @NonNull
  public final ImgButton btnTalk;

  @NonNull
  public final ImageView btnTalkVertical;

  @NonNull
  public final BubbleSeekBar bubbleSeekBar;

  @NonNull
  public final ConstraintLayout clPrintLog;

  @NonNull
  public final FrameLayout flCloud;

  @NonNull
  public final FrameLayout flFlow;

  @NonNull
  public final PanControlView fullPpanControlView;

  @NonNull
  public final LinearLayout indicatorLayoutCloud;

  @NonNull
  public final LinearLayout indicatorLayoutFlow;

  @NonNull
  public final ImageView ivLenCover;

  @NonNull
  public final ImageView ivLowPower;

  @NonNull
  public final ImageView ivPositionClose;

  @NonNull
  public final ImageView ivSwitchUpDown;

  @NonNull
  public final LineWaveVoiceView lineWaveAnimation;

  @NonNull
  public final LinearLayout llAds;

  /**
   * A ConstraintLayout despite its ll prefix, like llFuctionCtrl and llShowEleZoom; llEmptyCopy is
   * a RelativeLayout, so the prefix does not mean LinearLayout in this class.
   */
  @NonNull
  public final ConstraintLayout llBubbleSeekbar;

  @NonNull
  public final RelativeLayout llEmptyCopy;

  @NonNull
  public final ConstraintLayout llFuctionCtrl;

  /**
   * An ImageView despite its ll prefix, so it holds no child views.
   */
  @NonNull
  public final ImageView llFullScreen;

  @NonNull
  public final LinearLayout llLenCover;

  @NonNull
  public final LinearLayout llLowPower;

  @NonNull
  public final ConstraintLayout llShowEleZoom;

  /**
   * llTalkLandscapeScreen and llTalkVerticalScreen are included-layout bindings, separate objects
   * from the rlTalkLandscape, rlTalkVertical and llTalkVertical views.
   */
  @NonNull
  public final TalkLandscapeScreenBinding llTalkLandscapeScreen;

  @NonNull
  public final LinearLayout llTalkVertical;

  @NonNull
  public final TalkVerticalScreenBinding llTalkVerticalScreen;

  @NonNull
  public final ZoomLandscapeScreenBinding llZoomLandscapeScreen;

  /**
   * Typed as a ConstraintLayout, not a Toolbar widget, so toolbar APIs such as setSupportActionBar
   * cannot take it.
   */
  @NonNull
  public final ConstraintLayout mainToolbar;

  @NonNull
  public final MaterialButton mainToolbarIvLeft;

  @NonNull
  public final LinearLayout nvrAllDev;

  @NonNull
  public final PrePointLayoutBinding prePointLayout;

  @NonNull
  public final ConstraintLayout ptzAllFunction;

  @NonNull
  public final PtzCtrlLayoutBinding ptzCtrlLayout;

  /**
   * The only TabLayout field; TabLayout.Tab objects for selection and listeners come from this
   * view, while tabItem1 and tabItem2 are typed as TabItem.
   */
  @NonNull
  public final TabLayout ptzTabBar;

  @NonNull
  public final ConstraintLayout rlTalkLandscape;

  @NonNull
  public final ConstraintLayout rlTalkVertical;

  @NonNull
  public final ConstraintLayout rlZoomLandscape;

  /**
   * Separate from getRoot(): this is whichever ConstraintLayout has the rootView id, and the two
   * are the same object only if that id sits on the layout's top view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RectangleGestureView rtlView;

  @NonNull
  public final TabItem tabItem1;

  @NonNull
  public final TabItem tabItem2;

  @NonNull
  public final MaterialTextView toolbarTitle;

  @NonNull
  public final TextView tvAddPrePoint;

  @NonNull
  public final TextView tvEmptyLog;

  @NonNull
  public final TextView tvLenCover;

  @NonNull
  public final TextView tvLowPower;

  @NonNull
  public final TextView tvPrintLog;

  @NonNull
  public final TextView tvShowEleZoom;

  @NonNull
  public final TextView tvTalkContent;

  /**
   * A ViewPager2 shows no pages until setAdapter is called on it; viewPagerCloud, viewPagerFlow
   * and vpLivePlayer are each configured separately.
   */
  @NonNull
  public final ViewPager2 viewPagerCloud;

  @NonNull
  public final ViewPager2 viewPagerFlow;

  /**
   * The pager itself; vpLivePlayerContainer and vpPtzTabs below are RelativeLayouts despite the vp
   * prefix.
   */
  @NonNull
  public final ViewPager2 vpLivePlayer;

  @NonNull
  public final RelativeLayout vpLivePlayerContainer;

  @NonNull
  public final RelativeLayout vpPtzTabs;

  /**
   * Receives every view in one call, in the same order as the fields, and stores each unchanged.
   * Because all fields are final, a field keeps the view found at construction even if that view
   * is later removed from the tree or replaced.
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
    // _localFieldCount sizes the base class's table of observed local fields and is passed through
    // untouched.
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

  /**
   * All public overloads end in the deprecated ones below, which differ only in letting the caller
   * pick the DataBindingComponent.
   */
  @NonNull
  public static ActivityLivePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLivePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot true adds the new hierarchy to root; false uses root
    // only for layout parameters.
    return ViewDataBinding.<ActivityLivePlayerBinding>inflateInternal(inflater, R.layout.activity_live_player, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLivePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLivePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and no attachment: the returned root is detached, the usual form for
    // setContentView(binding.getRoot()).
    return ViewDataBinding.<ActivityLivePlayerBinding>inflateInternal(inflater, R.layout.activity_live_player, null, false, component);
  }

  public static ActivityLivePlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLivePlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated activity_live_player layout for the binding found for
    // it to be this class.
    return (ActivityLivePlayerBinding)bind(component, view, R.layout.activity_live_player);
  }
}
