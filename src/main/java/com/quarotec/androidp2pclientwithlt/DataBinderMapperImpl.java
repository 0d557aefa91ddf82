/*
 * Turns Android layout resource ids and root-view tags into concrete binding objects for this
 * app's 68 bound layouts, and names the other mappers whose layouts it does not handle.
 * getDataBinder looks a resource id up in a static table that gives each layout a compact local id
 * from 1 to 68. It then requires a tag on the root view and passes the local id to one of two
 * helper switches, which compare the tag with the layout's expected tag string and construct the
 * matching binding class. getLayoutId runs the reverse path, from a tag string back to the
 * resource id, through a map in a nested class that is filled on first use. When a layout is added
 * or removed, the local id constants, the lookup table, the helper switch cases and the tag map
 * must all change together.
 */
package com.quarotec.androidp2pclientwithlt;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.databinding.ActivityCustomAlarmPyrotechnicBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityCustomAlarmVoiceBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityDefenderAlarmTimeSetBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityDeviceLocationBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityFirmwareUpdateBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityGroupAddDevBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityGroupDevSortBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityGroupEditNicknameBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityGroupManagerBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityGroupNewCreateBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityGroupSettingBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityGunballDevBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityHumandetectSet2BindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLightAlarmTimeSetBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLtNvrLivePlayerBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLtPtzCorrectBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityNetSetBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityNewHumandetectSettingBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityNewPyrotechnicSettingBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityOtherLtNvrPlayerBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityOverStepDrawBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityPtzCorrectBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityPushAlarmTimeSetBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityPyrotechnicDrawBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityPyrotechnicSetBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityRegionDrawBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivitySoundBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivitySoundNoreset2BindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivitySoundNoresetBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivitySoundResetBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityStepOverSet2BindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityTestLtplayerBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityToolsListBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityUserBindActBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityUserDisplayNumberBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityUserLverifyActBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityUserRegisterActBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityUserSettingBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityVoiceAlarmTimeSetBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityWifiSetting1BindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.AdvanceConfigLayoutBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.GroupManagerItemBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ItemCloudDisplayBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ItemDeviceLocationPushMsgBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ItemFlowDisplayBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ItemGroupAddDeviceBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ItemGroupDevSortBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ItemGroupSettingBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ItemGroupSortDevBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ItemLayoutPlayerContainerHolderViewBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ItemMoveGroupBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ItemVp1LivePlayerLayoutBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ItemVp4LivePlayerLayoutBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.Layout4PlayerContainerCurrentViewBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.Layout4PlayerContainerDefaultViewBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.PrePointLayoutBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.PrePointLayoutLtNvrBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.PtzAf4ProtocolBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.PtzAf5ProtocolBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.PtzCtrlLayoutBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.PtzCtrlLayoutGunballBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.PtzCtrlLayoutLtNvrBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.TalkLandscapeScreenBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.TalkVerticalScreenBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormal2BindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ToolbarNormalWifiBindingImpl;
import com.quarotec.androidp2pclientwithlt.databinding.ZoomLandscapeScreenBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the data binding runtime's mapper contract. All state is static and filled during
 * class initialization, so instances carry no fields of their own and every instance gives the
 * same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, so 0 has
   * to mean "not one of this module's layouts" in getDataBinder. The ids run in alphabetical order
   * of layout name, and the helper chosen for a layout depends on its id, not its name.
   */
  private static final int LAYOUT_ACTIVITYCUSTOMALARMPYROTECHNIC = 1;

  private static final int LAYOUT_ACTIVITYCUSTOMALARMVOICE = 2;

  private static final int LAYOUT_ACTIVITYDEFENDERALARMTIMESET = 3;

  private static final int LAYOUT_ACTIVITYDEVICELOCATION = 4;

  private static final int LAYOUT_ACTIVITYFIRMWAREUPDATE = 5;

  private static final int LAYOUT_ACTIVITYGROUPADDDEV = 6;

  private static final int LAYOUT_ACTIVITYGROUPDEVSORT = 7;

  private static final int LAYOUT_ACTIVITYGROUPEDITNICKNAME = 8;

  private static final int LAYOUT_ACTIVITYGROUPMANAGER = 9;

  private static final int LAYOUT_ACTIVITYGROUPNEWCREATE = 10;

  private static final int LAYOUT_ACTIVITYGROUPSETTING = 11;

  private static final int LAYOUT_ACTIVITYGUNBALLDEV = 12;

  private static final int LAYOUT_ACTIVITYHUMANDETECTSET2 = 13;

  private static final int LAYOUT_ACTIVITYLIGHTALARMTIMESET = 14;

  private static final int LAYOUT_ACTIVITYLIVEPLAYER = 15;

  private static final int LAYOUT_ACTIVITYLTNVRLIVEPLAYER = 16;

  private static final int LAYOUT_ACTIVITYLTPTZCORRECT = 17;

  private static final int LAYOUT_ACTIVITYNETSET = 18;

  private static final int LAYOUT_ACTIVITYNEWHUMANDETECTSETTING = 19;

  private static final int LAYOUT_ACTIVITYNEWPYROTECHNICSETTING = 20;

  private static final int LAYOUT_ACTIVITYOTHERLTNVRPLAYER = 21;

  private static final int LAYOUT_ACTIVITYOVERSTEPDRAW = 22;

  private static final int LAYOUT_ACTIVITYPTZCORRECT = 23;

  private static final int LAYOUT_ACTIVITYPUSHALARMTIMESET = 24;

  private static final int LAYOUT_ACTIVITYPYROTECHNICDRAW = 25;

  private static final int LAYOUT_ACTIVITYPYROTECHNICSET = 26;

  private static final int LAYOUT_ACTIVITYREGIONDRAW = 27;

  private static final int LAYOUT_ACTIVITYSOUND = 28;

  private static final int LAYOUT_ACTIVITYSOUNDNORESET = 29;

  private static final int LAYOUT_ACTIVITYSOUNDNORESET2 = 30;

  private static final int LAYOUT_ACTIVITYSOUNDRESET = 31;

  private static final int LAYOUT_ACTIVITYSTEPOVERSET2 = 32;

  private static final int LAYOUT_ACTIVITYTESTLTPLAYER = 33;

  private static final int LAYOUT_ACTIVITYTOOLSLIST = 34;

  private static final int LAYOUT_ACTIVITYUSERBINDACT = 35;

  private static final int LAYOUT_ACTIVITYUSERDISPLAYNUMBER = 36;

  private static final int LAYOUT_ACTIVITYUSERLVERIFYACT = 37;

  private static final int LAYOUT_ACTIVITYUSERREGISTERACT = 38;

  private static final int LAYOUT_ACTIVITYUSERSETTING = 39;

  private static final int LAYOUT_ACTIVITYVOICEALARMTIMESET = 40;

  private static final int LAYOUT_ACTIVITYWIFISETTING1 = 41;

  private static final int LAYOUT_ADVANCECONFIGLAYOUT = 42;

  private static final int LAYOUT_GROUPMANAGERITEM = 43;

  private static final int LAYOUT_ITEMCLOUDDISPLAY = 44;

  private static final int LAYOUT_ITEMDEVICELOCATIONPUSHMSG = 45;

  private static final int LAYOUT_ITEMFLOWDISPLAY = 46;

  private static final int LAYOUT_ITEMGROUPADDDEVICE = 47;

  private static final int LAYOUT_ITEMGROUPDEVSORT = 48;

  private static final int LAYOUT_ITEMGROUPSETTING = 49;

  /**
   * Id 50 is the last one sent to internalGetViewDataBinding0, because (50 - 1) / 50 = 0.
   */
  private static final int LAYOUT_ITEMGROUPSORTDEV = 50;

  /**
   * Id 51 is the first one sent to internalGetViewDataBinding1, because (51 - 1) / 50 = 1.
   * Inserting a layout earlier in the alphabetical sequence shifts every later id up by one. The
   * layout pushed from 50 to 51 must then also have its case moved from the first helper switch to
   * the second.
   */
  private static final int LAYOUT_ITEMLAYOUTPLAYERCONTAINERHOLDERVIEW = 51;

  private static final int LAYOUT_ITEMMOVEGROUP = 52;

  private static final int LAYOUT_ITEMVP1LIVEPLAYERLAYOUT = 53;

  private static final int LAYOUT_ITEMVP4LIVEPLAYERLAYOUT = 54;

  private static final int LAYOUT_LAYOUT4PLAYERCONTAINERCURRENTVIEW = 55;

  private static final int LAYOUT_LAYOUT4PLAYERCONTAINERDEFAULTVIEW = 56;

  private static final int LAYOUT_PREPOINTLAYOUT = 57;

  private static final int LAYOUT_PREPOINTLAYOUTLTNVR = 58;

  private static final int LAYOUT_PTZAF4PROTOCOL = 59;

  private static final int LAYOUT_PTZAF5PROTOCOL = 60;

  private static final int LAYOUT_PTZCTRLLAYOUT = 61;

  private static final int LAYOUT_PTZCTRLLAYOUTGUNBALL = 62;

  private static final int LAYOUT_PTZCTRLLAYOUTLTNVR = 63;

  private static final int LAYOUT_TALKLANDSCAPESCREEN = 64;

  private static final int LAYOUT_TALKVERTICALSCREEN = 65;

  private static final int LAYOUT_TOOLBARNORMAL2 = 66;

  private static final int LAYOUT_TOOLBARNORMALWIFI = 67;

  /**
   * Highest local id: (68 - 1) / 50 = 1 keeps it in the second helper. A local id of 101 or more
   * would give method index 2, which has no case in getDataBinder's switch, so such a layout would
   * get null instead of a binding.
   */
  private static final int LAYOUT_ZOOMLANDSCAPESCREEN = 68;

  /**
   * Maps each R.layout resource id to its local id. It is sized for the 68 puts in the static
   * block below, which fill it once at class initialization; after that it is only read.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(68);

  static {
    // Each put ties one layout resource to its local id. A layout with a helper case but no entry
    // here still gets null from getDataBinder, because the lookup gives 0 and stops dispatch
    // before any helper runs.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_custom_alarm_pyrotechnic, LAYOUT_ACTIVITYCUSTOMALARMPYROTECHNIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_custom_alarm_voice, LAYOUT_ACTIVITYCUSTOMALARMVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_defender_alarm_time_set, LAYOUT_ACTIVITYDEFENDERALARMTIMESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_location, LAYOUT_ACTIVITYDEVICELOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_firmware_update, LAYOUT_ACTIVITYFIRMWAREUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_add_dev, LAYOUT_ACTIVITYGROUPADDDEV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_dev_sort, LAYOUT_ACTIVITYGROUPDEVSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_edit_nickname, LAYOUT_ACTIVITYGROUPEDITNICKNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_manager, LAYOUT_ACTIVITYGROUPMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_new_create, LAYOUT_ACTIVITYGROUPNEWCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_setting, LAYOUT_ACTIVITYGROUPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gunball_dev, LAYOUT_ACTIVITYGUNBALLDEV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_humandetect_set2, LAYOUT_ACTIVITYHUMANDETECTSET2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_light_alarm_time_set, LAYOUT_ACTIVITYLIGHTALARMTIMESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_player, LAYOUT_ACTIVITYLIVEPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lt_nvr_live_player, LAYOUT_ACTIVITYLTNVRLIVEPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lt_ptz_correct, LAYOUT_ACTIVITYLTPTZCORRECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_net_set, LAYOUT_ACTIVITYNETSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_humandetect_setting, LAYOUT_ACTIVITYNEWHUMANDETECTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_pyrotechnic_setting, LAYOUT_ACTIVITYNEWPYROTECHNICSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_other_lt_nvr_player, LAYOUT_ACTIVITYOTHERLTNVRPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_over_step_draw, LAYOUT_ACTIVITYOVERSTEPDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ptz_correct, LAYOUT_ACTIVITYPTZCORRECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_push_alarm_time_set, LAYOUT_ACTIVITYPUSHALARMTIMESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pyrotechnic_draw, LAYOUT_ACTIVITYPYROTECHNICDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pyrotechnic_set, LAYOUT_ACTIVITYPYROTECHNICSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_region_draw, LAYOUT_ACTIVITYREGIONDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sound, LAYOUT_ACTIVITYSOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sound_noreset, LAYOUT_ACTIVITYSOUNDNORESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sound_noreset2, LAYOUT_ACTIVITYSOUNDNORESET2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sound_reset, LAYOUT_ACTIVITYSOUNDRESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_step_over_set2, LAYOUT_ACTIVITYSTEPOVERSET2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test_ltplayer, LAYOUT_ACTIVITYTESTLTPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tools_list, LAYOUT_ACTIVITYTOOLSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_bind_act, LAYOUT_ACTIVITYUSERBINDACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_display_number, LAYOUT_ACTIVITYUSERDISPLAYNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_lverify_act, LAYOUT_ACTIVITYUSERLVERIFYACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_register_act, LAYOUT_ACTIVITYUSERREGISTERACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_setting, LAYOUT_ACTIVITYUSERSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_voice_alarm_time_set, LAYOUT_ACTIVITYVOICEALARMTIMESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wifi_setting1, LAYOUT_ACTIVITYWIFISETTING1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.advance_config_layout, LAYOUT_ADVANCECONFIGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_manager_item, LAYOUT_GROUPMANAGERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cloud_display, LAYOUT_ITEMCLOUDDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device_location_push_msg, LAYOUT_ITEMDEVICELOCATIONPUSHMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_flow_display, LAYOUT_ITEMFLOWDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_group_add_device, LAYOUT_ITEMGROUPADDDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_group_dev_sort, LAYOUT_ITEMGROUPDEVSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_group_setting, LAYOUT_ITEMGROUPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_group_sort_dev, LAYOUT_ITEMGROUPSORTDEV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_layout_player_container_holder_view, LAYOUT_ITEMLAYOUTPLAYERCONTAINERHOLDERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_move_group, LAYOUT_ITEMMOVEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vp_1_live_player_layout, LAYOUT_ITEMVP1LIVEPLAYERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vp_4_live_player_layout, LAYOUT_ITEMVP4LIVEPLAYERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_4_player_container_current_view, LAYOUT_LAYOUT4PLAYERCONTAINERCURRENTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_4_player_container_default_view, LAYOUT_LAYOUT4PLAYERCONTAINERDEFAULTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pre_point_layout, LAYOUT_PREPOINTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pre_point_layout_lt_nvr, LAYOUT_PREPOINTLAYOUTLTNVR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ptz_af4_protocol, LAYOUT_PTZAF4PROTOCOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ptz_af5_protocol, LAYOUT_PTZAF5PROTOCOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ptz_ctrl_layout, LAYOUT_PTZCTRLLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ptz_ctrl_layout_gunball, LAYOUT_PTZCTRLLAYOUTGUNBALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ptz_ctrl_layout_lt_nvr, LAYOUT_PTZCTRLLAYOUTLTNVR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talk_landscape_screen, LAYOUT_TALKLANDSCAPESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.talk_vertical_screen, LAYOUT_TALKVERTICALSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_normal2, LAYOUT_TOOLBARNORMAL2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_normal_wifi, LAYOUT_TOOLBARNORMALWIFI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zoom_landscape_screen, LAYOUT_ZOOMLANDSCAPESCREEN);
  }

  /**
   * Builds the binding for a layout with a single root view: the resource id is narrowed to a
   * local id, a tag on the root is required, and the local id chooses the helper that checks the
   * tag and constructs the binding. Trace for R.layout.activity_net_set: the table gives 18, (18 -
   * 1) / 50 = 0 selects the first helper, and if the tag is "layout/activity_net_set_0" an
   * ActivityNetSetBindingImpl built on this component and view is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // get returns 0 for a resource id that is not in the table, such as a layout covered by one of
    // the mappers from collectDependencies. The next check relies on that 0 to skip such layouts.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only local ids 1 to 68 can pass. Any other resource id skips the tag check entirely, so an
    // untagged view of a foreign layout does not throw here.
    if(localizedLayoutId > 0) {
      // The tag is read once, before dispatch, because both helpers decide whether the view fits
      // the layout by comparing this object with the layout's expected tag string.
      final Object tag = view.getTag();
      // A missing tag is reported here as a RuntimeException. A tag that is present but different
      // is reported later by the helper as an IllegalArgumentException, so the exception type
      // tells the two failures apart.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are split into groups of 50 per helper method
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Worked split: local id 15 gives (15 - 1) / 50 = 0 and goes to the first helper. Local id
      // 60 gives (60 - 1) / 50 = 1 and goes to the second. Subtracting 1 first keeps id 50 in
      // group 0; without it, 50 / 50 = 1 would send it to the second helper, which has no case for
      // it.
      switch(methodIndex) {
        case 0: {
          // Receives local ids 1 through 50.
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // Receives local ids 51 through 68.
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached only for resource ids missing from the table. For any known id, each helper case
    // either returns a binding or throws, and every id from 1 to 68 has a case in the helper its
    // index selects.
    return null;
  }

  /**
   * Variant for a set of root views. Only the first view's tag is examined, and no binding is ever
   * constructed on this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which ensures views[0] below is never
    // out of bounds.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. The remaining views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same rule as the single-view path: a known layout whose first view is untagged throws
        // rather than returning null.
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout in this mapper has an array-based construction case. Every call that gets past the
    // tag check, and every call for an unknown layout, ends here with null.
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its R.layout resource id. For example,
   * "layout/activity_sound_0" gives R.layout.activity_sound, and that value fed back into
   * getDataBinder reaches the case expecting the same tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning 0 for null here means InnerLayoutIdLookup is not touched, so a null tag does not
    // trigger that class's initialization and its 68 puts.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys initializes the nested class and fills its map
    // under the JVM's class-initialization lock. Later calls only read the map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gets null from the map, and the value is unboxed only after the null test, so
    // the result is 0 rather than a NullPointerException. A return of 0 uses the same "not found"
    // meaning as the resource-id table.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Resolves a binding-variable id to its name through InnerBrLookup. The first call initializes
   * that nested class.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 gives "_all". Any other id, such as 5, is absent from the SparseArray, so get returns
    // null, and that null is passed straight back to the caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers that handle layouts this one does not know, which is the case where
   * getDataBinder returns null because the lookup gave 0.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // A fresh mapper instance is built on each call; nothing is cached in this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The list keeps the order in which mappers are added: the library's base adapters mapper
    // first, then the mapper from com.framework.common_lib.
    result.add(new com.framework.common_lib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Handles local ids 1 to 50. Each case needs the tag to equal "layout/<layout name>_0" for its
   * own layout. On a match it constructs that layout's binding from the given component and view.
   * Any other tag throws an IllegalArgumentException that names the layout and includes the tag
   * received.
   */
  private  ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    // The local id constants are compile-time ints, which is what lets them serve as case labels.
    // Each case ends in return or throw, so control never falls through to the next case.
    switch(localizedLayoutId) {
      // Local id 1. The string literal is the receiver of equals, so a tag that is not a String
      // just compares false and takes the throw path rather than causing a ClassCastException.
      case  LAYOUT_ACTIVITYCUSTOMALARMPYROTECHNIC: {
        if ("layout/activity_custom_alarm_pyrotechnic_0".equals(tag)) {
          return new ActivityCustomAlarmPyrotechnicBindingImpl(component, view);
        }
        // The tag is joined into the message through string concatenation, which calls its
        // toString. A mis-tagged view therefore shows exactly what tag it carried, next to the
        // layout name it was expected to match.
        throw new IllegalArgumentException("The tag for activity_custom_alarm_pyrotechnic is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMALARMVOICE: {
        if ("layout/activity_custom_alarm_voice_0".equals(tag)) {
          return new ActivityCustomAlarmVoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_custom_alarm_voice is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEFENDERALARMTIMESET: {
        if ("layout/activity_defender_alarm_time_set_0".equals(tag)) {
          return new ActivityDefenderAlarmTimeSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_defender_alarm_time_set is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICELOCATION: {
        if ("layout/activity_device_location_0".equals(tag)) {
          return new ActivityDeviceLocationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_location is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFIRMWAREUPDATE: {
        if ("layout/activity_firmware_update_0".equals(tag)) {
          return new ActivityFirmwareUpdateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_firmware_update is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGROUPADDDEV: {
        if ("layout/activity_group_add_dev_0".equals(tag)) {
          return new ActivityGroupAddDevBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_add_dev is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGROUPDEVSORT: {
        if ("layout/activity_group_dev_sort_0".equals(tag)) {
          return new ActivityGroupDevSortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_dev_sort is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGROUPEDITNICKNAME: {
        if ("layout/activity_group_edit_nickname_0".equals(tag)) {
          return new ActivityGroupEditNicknameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_edit_nickname is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGROUPMANAGER: {
        if ("layout/activity_group_manager_0".equals(tag)) {
          return new ActivityGroupManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGROUPNEWCREATE: {
        if ("layout/activity_group_new_create_0".equals(tag)) {
          return new ActivityGroupNewCreateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_new_create is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGROUPSETTING: {
        if ("layout/activity_group_setting_0".equals(tag)) {
          return new ActivityGroupSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGUNBALLDEV: {
        if ("layout/activity_gunball_dev_0".equals(tag)) {
          return new ActivityGunballDevBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gunball_dev is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHUMANDETECTSET2: {
        if ("layout/activity_humandetect_set2_0".equals(tag)) {
          return new ActivityHumandetectSet2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_humandetect_set2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIGHTALARMTIMESET: {
        if ("layout/activity_light_alarm_time_set_0".equals(tag)) {
          return new ActivityLightAlarmTimeSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_light_alarm_time_set is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIVEPLAYER: {
        if ("layout/activity_live_player_0".equals(tag)) {
          return new ActivityLivePlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_player is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLTNVRLIVEPLAYER: {
        if ("layout/activity_lt_nvr_live_player_0".equals(tag)) {
          return new ActivityLtNvrLivePlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lt_nvr_live_player is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLTPTZCORRECT: {
        if ("layout/activity_lt_ptz_correct_0".equals(tag)) {
          return new ActivityLtPtzCorrectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lt_ptz_correct is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNETSET: {
        if ("layout/activity_net_set_0".equals(tag)) {
          return new ActivityNetSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_net_set is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWHUMANDETECTSETTING: {
        if ("layout/activity_new_humandetect_setting_0".equals(tag)) {
          return new ActivityNewHumandetectSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_humandetect_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWPYROTECHNICSETTING: {
        if ("layout/activity_new_pyrotechnic_setting_0".equals(tag)) {
          return new ActivityNewPyrotechnicSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_pyrotechnic_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOTHERLTNVRPLAYER: {
        if ("layout/activity_other_lt_nvr_player_0".equals(tag)) {
          return new ActivityOtherLtNvrPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_other_lt_nvr_player is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOVERSTEPDRAW: {
        if ("layout/activity_over_step_draw_0".equals(tag)) {
          return new ActivityOverStepDrawBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_over_step_draw is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPTZCORRECT: {
        if ("layout/activity_ptz_correct_0".equals(tag)) {
          return new ActivityPtzCorrectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ptz_correct is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPUSHALARMTIMESET: {
        if ("layout/activity_push_alarm_time_set_0".equals(tag)) {
          return new ActivityPushAlarmTimeSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_push_alarm_time_set is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPYROTECHNICDRAW: {
        if ("layout/activity_pyrotechnic_draw_0".equals(tag)) {
          return new ActivityPyrotechnicDrawBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pyrotechnic_draw is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPYROTECHNICSET: {
        if ("layout/activity_pyrotechnic_set_0".equals(tag)) {
          return new ActivityPyrotechnicSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pyrotechnic_set is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGIONDRAW: {
        if ("layout/activity_region_draw_0".equals(tag)) {
          return new ActivityRegionDrawBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_region_draw is invalid. Received: " + tag);
      }
      // Local id 28. Matching uses whole-string equality, so "layout/activity_sound_0" does not
      // accept the tags of activity_sound_noreset, activity_sound_noreset2 or
      // activity_sound_reset, even though those names start with the same prefix.
      case  LAYOUT_ACTIVITYSOUND: {
        if ("layout/activity_sound_0".equals(tag)) {
          return new ActivitySoundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sound is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSOUNDNORESET: {
        if ("layout/activity_sound_noreset_0".equals(tag)) {
          return new ActivitySoundNoresetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sound_noreset is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSOUNDNORESET2: {
        if ("layout/activity_sound_noreset2_0".equals(tag)) {
          return new ActivitySoundNoreset2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sound_noreset2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSOUNDRESET: {
        if ("layout/activity_sound_reset_0".equals(tag)) {
          return new ActivitySoundResetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sound_reset is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTEPOVERSET2: {
        if ("layout/activity_step_over_set2_0".equals(tag)) {
          return new ActivityStepOverSet2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_step_over_set2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTESTLTPLAYER: {
        if ("layout/activity_test_ltplayer_0".equals(tag)) {
          return new ActivityTestLtplayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_test_ltplayer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTOOLSLIST: {
        if ("layout/activity_tools_list_0".equals(tag)) {
          return new ActivityToolsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tools_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERBINDACT: {
        if ("layout/activity_user_bind_act_0".equals(tag)) {
          return new ActivityUserBindActBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_bind_act is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERDISPLAYNUMBER: {
        if ("layout/activity_user_display_number_0".equals(tag)) {
          return new ActivityUserDisplayNumberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_display_number is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERLVERIFYACT: {
        if ("layout/activity_user_lverify_act_0".equals(tag)) {
          return new ActivityUserLverifyActBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_lverify_act is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERREGISTERACT: {
        if ("layout/activity_user_register_act_0".equals(tag)) {
          return new ActivityUserRegisterActBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_register_act is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERSETTING: {
        if ("layout/activity_user_setting_0".equals(tag)) {
          return new ActivityUserSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVOICEALARMTIMESET: {
        if ("layout/activity_voice_alarm_time_set_0".equals(tag)) {
          return new ActivityVoiceAlarmTimeSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voice_alarm_time_set is invalid. Received: " + tag);
      }
      // Local id 41, the last activity layout in the alphabetical sequence. The layouts after it
      // in this helper run from id 42 to id 50.
      case  LAYOUT_ACTIVITYWIFISETTING1: {
        if ("layout/activity_wifi_setting1_0".equals(tag)) {
          return new ActivityWifiSetting1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wifi_setting1 is invalid. Received: " + tag);
      }
      case  LAYOUT_ADVANCECONFIGLAYOUT: {
        if ("layout/advance_config_layout_0".equals(tag)) {
          return new AdvanceConfigLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for advance_config_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPMANAGERITEM: {
        if ("layout/group_manager_item_0".equals(tag)) {
          return new GroupManagerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for group_manager_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCLOUDDISPLAY: {
        if ("layout/item_cloud_display_0".equals(tag)) {
          return new ItemCloudDisplayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cloud_display is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDEVICELOCATIONPUSHMSG: {
        if ("layout/item_device_location_push_msg_0".equals(tag)) {
          return new ItemDeviceLocationPushMsgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_device_location_push_msg is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFLOWDISPLAY: {
        if ("layout/item_flow_display_0".equals(tag)) {
          return new ItemFlowDisplayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_flow_display is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGROUPADDDEVICE: {
        if ("layout/item_group_add_device_0".equals(tag)) {
          return new ItemGroupAddDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_group_add_device is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGROUPDEVSORT: {
        if ("layout/item_group_dev_sort_0".equals(tag)) {
          return new ItemGroupDevSortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_group_dev_sort is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGROUPSETTING: {
        if ("layout/item_group_setting_0".equals(tag)) {
          return new ItemGroupSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_group_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGROUPSORTDEV: {
        if ("layout/item_group_sort_dev_0".equals(tag)) {
          return new ItemGroupSortDevBindingImpl(component, view);
        }
        // Local id 50, the last case in this helper. The next layout in the sequence is handled in
        // internalGetViewDataBinding1.
        throw new IllegalArgumentException("The tag for item_group_sort_dev is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case in this switch. getDataBinder sends this method only ids
    // 1 to 50, and each of them has a case above.
    return null;
  }

  /**
   * Handles local ids 51 to 68, with the same rule as the first helper. An exactly matching tag
   * constructs the binding, and any other tag throws IllegalArgumentException with the layout name
   * and the tag received.
   */
  private  ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Local id 51. If ids are renumbered, a case here must stay in step with its constant and
      // with the (id - 1) / 50 split, or its id will be sent to the other helper, which has no
      // case for it.
      case  LAYOUT_ITEMLAYOUTPLAYERCONTAINERHOLDERVIEW: {
        if ("layout/item_layout_player_container_holder_view_0".equals(tag)) {
          return new ItemLayoutPlayerContainerHolderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_layout_player_container_holder_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMOVEGROUP: {
        if ("layout/item_move_group_0".equals(tag)) {
          return new ItemMoveGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_move_group is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVP1LIVEPLAYERLAYOUT: {
        if ("layout/item_vp_1_live_player_layout_0".equals(tag)) {
          return new ItemVp1LivePlayerLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vp_1_live_player_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVP4LIVEPLAYERLAYOUT: {
        if ("layout/item_vp_4_live_player_layout_0".equals(tag)) {
          return new ItemVp4LivePlayerLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vp_4_live_player_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUT4PLAYERCONTAINERCURRENTVIEW: {
        if ("layout/layout_4_player_container_current_view_0".equals(tag)) {
          return new Layout4PlayerContainerCurrentViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_4_player_container_current_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUT4PLAYERCONTAINERDEFAULTVIEW: {
        if ("layout/layout_4_player_container_default_view_0".equals(tag)) {
          return new Layout4PlayerContainerDefaultViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_4_player_container_default_view is invalid. Received: " + tag);
      }
      case  LAYOUT_PREPOINTLAYOUT: {
        if ("layout/pre_point_layout_0".equals(tag)) {
          return new PrePointLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pre_point_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PREPOINTLAYOUTLTNVR: {
        if ("layout/pre_point_layout_lt_nvr_0".equals(tag)) {
          return new PrePointLayoutLtNvrBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pre_point_layout_lt_nvr is invalid. Received: " + tag);
      }
      case  LAYOUT_PTZAF4PROTOCOL: {
        if ("layout/ptz_af4_protocol_0".equals(tag)) {
          return new PtzAf4ProtocolBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ptz_af4_protocol is invalid. Received: " + tag);
      }
      case  LAYOUT_PTZAF5PROTOCOL: {
        if ("layout/ptz_af5_protocol_0".equals(tag)) {
          return new PtzAf5ProtocolBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ptz_af5_protocol is invalid. Received: " + tag);
      }
      case  LAYOUT_PTZCTRLLAYOUT: {
        if ("layout/ptz_ctrl_layout_0".equals(tag)) {
          return new PtzCtrlLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ptz_ctrl_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PTZCTRLLAYOUTGUNBALL: {
        if ("layout/ptz_ctrl_layout_gunball_0".equals(tag)) {
          return new PtzCtrlLayoutGunballBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ptz_ctrl_layout_gunball is invalid. Received: " + tag);
      }
      case  LAYOUT_PTZCTRLLAYOUTLTNVR: {
        if ("layout/ptz_ctrl_layout_lt_nvr_0".equals(tag)) {
          return new PtzCtrlLayoutLtNvrBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ptz_ctrl_layout_lt_nvr is invalid. Received: " + tag);
      }
      case  LAYOUT_TALKLANDSCAPESCREEN: {
        if ("layout/talk_landscape_screen_0".equals(tag)) {
          return new TalkLandscapeScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for talk_landscape_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_TALKVERTICALSCREEN: {
        if ("layout/talk_vertical_screen_0".equals(tag)) {
          return new TalkVerticalScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for talk_vertical_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBARNORMAL2: {
        if ("layout/toolbar_normal2_0".equals(tag)) {
          return new ToolbarNormal2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_normal2 is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBARNORMALWIFI: {
        if ("layout/toolbar_normal_wifi_0".equals(tag)) {
          return new ToolbarNormalWifiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_normal_wifi is invalid. Received: " + tag);
      }
      // Local id 68, the last layout in the sequence.
      case  LAYOUT_ZOOMLANDSCAPESCREEN: {
        if ("layout/zoom_landscape_screen_0".equals(tag)) {
          return new ZoomLandscapeScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zoom_landscape_screen is invalid. Received: " + tag);
      }
    }
    // As in the first helper, reached only for an id with no case here. getDataBinder sends ids 51
    // to 68 to this method, and each of them has a case above.
    return null;
  }

  /**
   * Holds the binding-variable names. Because the array lives in a nested class, it is built only
   * when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    /**
     * Sized 1 for its single entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only variable name this mapper holds.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds the tag-to-resource map used by getLayoutId. Because the map lives in a nested class,
   * its 68 puts run only on first use, not when the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds a requested capacity of 68 up to a 128-slot table, with a resize threshold of
     * 96 at the default 0.75 load factor. All 68 entries therefore fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(68);

    static {
      // Each key is exactly the tag string that the helper switch compares for the same layout, so
      // getLayoutId and getDataBinder agree. Changing the tag in one place but not the other means
      // a tag found here leads to an IllegalArgumentException in the helper.
      sKeys.put("layout/activity_custom_alarm_pyrotechnic_0", R.layout.activity_custom_alarm_pyrotechnic);
      sKeys.put("layout/activity_custom_alarm_voice_0", R.layout.activity_custom_alarm_voice);
      sKeys.put("layout/activity_defender_alarm_time_set_0", R.layout.activity_defender_alarm_time_set);
      sKeys.put("layout/activity_device_location_0", R.layout.activity_device_location);
      sKeys.put("layout/activity_firmware_update_0", R.layout.activity_firmware_update);
      sKeys.put("layout/activity_group_add_dev_0", R.layout.activity_group_add_dev);
      sKeys.put("layout/activity_group_dev_sort_0", R.layout.activity_group_dev_sort);
      sKeys.put("layout/activity_group_edit_nickname_0", R.layout.activity_group_edit_nickname);
      sKeys.put("layout/activity_group_manager_0", R.layout.activity_group_manager);
      sKeys.put("layout/activity_group_new_create_0", R.layout.activity_group_new_create);
      sKeys.put("layout/activity_group_setting_0", R.layout.activity_group_setting);
      sKeys.put("layout/activity_gunball_dev_0", R.layout.activity_gunball_dev);
      sKeys.put("layout/activity_humandetect_set2_0", R.layout.activity_humandetect_set2);
      sKeys.put("layout/activity_light_alarm_time_set_0", R.layout.activity_light_alarm_time_set);
      sKeys.put("layout/activity_live_player_0", R.layout.activity_live_player);
      sKeys.put("layout/activity_lt_nvr_live_player_0", R.layout.activity_lt_nvr_live_player);
      sKeys.put("layout/activity_lt_ptz_correct_0", R.layout.activity_lt_ptz_correct);
      sKeys.put("layout/activity_net_set_0", R.layout.activity_net_set);
      sKeys.put("layout/activity_new_humandetect_setting_0", R.layout.activity_new_humandetect_setting);
      sKeys.put("layout/activity_new_pyrotechnic_setting_0", R.layout.activity_new_pyrotechnic_setting);
      sKeys.put("layout/activity_other_lt_nvr_player_0", R.layout.activity_other_lt_nvr_player);
      sKeys.put("layout/activity_over_step_draw_0", R.layout.activity_over_step_draw);
      sKeys.put("layout/activity_ptz_correct_0", R.layout.activity_ptz_correct);
      sKeys.put("layout/activity_push_alarm_time_set_0", R.layout.activity_push_alarm_time_set);
      sKeys.put("layout/activity_pyrotechnic_draw_0", R.layout.activity_pyrotechnic_draw);
      sKeys.put("layout/activity_pyrotechnic_set_0", R.layout.activity_pyrotechnic_set);
      sKeys.put("layout/activity_region_draw_0", R.layout.activity_region_draw);
      sKeys.put("layout/activity_sound_0", R.layout.activity_sound);
      sKeys.put("layout/activity_sound_noreset_0", R.layout.activity_sound_noreset);
      sKeys.put("layout/activity_sound_noreset2_0", R.layout.activity_sound_noreset2);
      sKeys.put("layout/activity_sound_reset_0", R.layout.activity_sound_reset);
      sKeys.put("layout/activity_step_over_set2_0", R.layout.activity_step_over_set2);
      sKeys.put("layout/activity_test_ltplayer_0", R.layout.activity_test_ltplayer);
      sKeys.put("layout/activity_tools_list_0", R.layout.activity_tools_list);
      sKeys.put("layout/activity_user_bind_act_0", R.layout.activity_user_bind_act);
      sKeys.put("layout/activity_user_display_number_0", R.layout.activity_user_display_number);
      sKeys.put("layout/activity_user_lverify_act_0", R.layout.activity_user_lverify_act);
      sKeys.put("layout/activity_user_register_act_0", R.layout.activity_user_register_act);
      sKeys.put("layout/activity_user_setting_0", R.layout.activity_user_setting);
      sKeys.put("layout/activity_voice_alarm_time_set_0", R.layout.activity_voice_alarm_time_set);
      sKeys.put("layout/activity_wifi_setting1_0", R.layout.activity_wifi_setting1);
      sKeys.put("layout/advance_config_layout_0", R.layout.advance_config_layout);
      sKeys.put("layout/group_manager_item_0", R.layout.group_manager_item);
      sKeys.put("layout/item_cloud_display_0", R.layout.item_cloud_display);
      sKeys.put("layout/item_device_location_push_msg_0", R.layout.item_device_location_push_msg);
      sKeys.put("layout/item_flow_display_0", R.layout.item_flow_display);
      sKeys.put("layout/item_group_add_device_0", R.layout.item_group_add_device);
      sKeys.put("layout/item_group_dev_sort_0", R.layout.item_group_dev_sort);
      sKeys.put("layout/item_group_setting_0", R.layout.item_group_setting);
      sKeys.put("layout/item_group_sort_dev_0", R.layout.item_group_sort_dev);
      sKeys.put("layout/item_layout_player_container_holder_view_0", R.layout.item_layout_player_container_holder_view);
      sKeys.put("layout/item_move_group_0", R.layout.item_move_group);
      sKeys.put("layout/item_vp_1_live_player_layout_0", R.layout.item_vp_1_live_player_layout);
      sKeys.put("layout/item_vp_4_live_player_layout_0", R.layout.item_vp_4_live_player_layout);
      sKeys.put("layout/layout_4_player_container_current_view_0", R.layout.layout_4_player_container_current_view);
      sKeys.put("layout/layout_4_player_container_default_view_0", R.layout.layout_4_player_container_default_view);
      sKeys.put("layout/pre_point_layout_0", R.layout.pre_point_layout);
      sKeys.put("layout/pre_point_layout_lt_nvr_0", R.layout.pre_point_layout_lt_nvr);
      sKeys.put("layout/ptz_af4_protocol_0", R.layout.ptz_af4_protocol);
      sKeys.put("layout/ptz_af5_protocol_0", R.layout.ptz_af5_protocol);
      sKeys.put("layout/ptz_ctrl_layout_0", R.layout.ptz_ctrl_layout);
      sKeys.put("layout/ptz_ctrl_layout_gunball_0", R.layout.ptz_ctrl_layout_gunball);
      sKeys.put("layout/ptz_ctrl_layout_lt_nvr_0", R.layout.ptz_ctrl_layout_lt_nvr);
      sKeys.put("layout/talk_landscape_screen_0", R.layout.talk_landscape_screen);
      sKeys.put("layout/talk_vertical_screen_0", R.layout.talk_vertical_screen);
      sKeys.put("layout/toolbar_normal2_0", R.layout.toolbar_normal2);
      sKeys.put("layout/toolbar_normal_wifi_0", R.layout.toolbar_normal_wifi);
      // Last entry. A layout added elsewhere in this class also needs its tag here, or getLayoutId
      // returns 0 for it even though getDataBinder can bind it.
      sKeys.put("layout/zoom_landscape_screen_0", R.layout.zoom_landscape_screen);
    }
  }
}
