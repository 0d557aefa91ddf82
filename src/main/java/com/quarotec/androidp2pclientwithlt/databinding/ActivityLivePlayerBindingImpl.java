/*
 * Binds the live-player screen: the constructor maps the inflated view tree into a 68-slot array
 * and passes each slot to the superclass as a typed view field, then registers six nested layout
 * bindings as its children. Pending work is tracked in one long bit mask (mDirtyFlags), always
 * read and written under this object's lock. Change callbacks from the children each set one bit,
 * invalidateAll sets bit 6, and executeBindings clears the mask and then runs each child's pending
 * bindings. The layout has no variables, so nothing besides the children is ever rebound, and the
 * lifecycle owner and invalidation are forwarded to all six children.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

public class ActivityLivePlayerBindingImpl extends ActivityLivePlayerBinding  {

    /**
     * Describes which container slots hold included layouts; the 68 given here is the total slot
     * count and must equal the count passed to mapBindings in the public constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(68);
        // Container slot 1 holds three includes, placed in slots 5, 6 and 7; the name, slot and
        // layout arrays are read in parallel, so they must have the same length and the same
        // order.
        sIncludes.setIncludes(1, 
            new String[] {"ptz_ctrl_layout", "pre_point_layout", "advance_config_layout"},
            new int[] {5, 6, 7},
            new int[] {R.layout.ptz_ctrl_layout, R.layout.pre_point_layout, R.layout.advance_config_layout});
        // Slots 2, 3 and 4 each hold a single include, placed in slots 8, 9 and 10 respectively.
        sIncludes.setIncludes(2, 
            new String[] {"talk_vertical_screen"},
            new int[] {8},
            new int[] {R.layout.talk_vertical_screen});
        sIncludes.setIncludes(3, 
            new String[] {"talk_landscape_screen"},
            new int[] {9},
            new int[] {R.layout.talk_landscape_screen});
        sIncludes.setIncludes(4, 
            new String[] {"zoom_landscape_screen"},
            new int[] {10},
            new int[] {R.layout.zoom_landscape_screen});
        // Maps view ids to slots 11 to 67 for views that are reached by id only; with slot 0
        // (root), 1 to 4 (containers) and 5 to 10 (includes), this fills all 68 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_toolbar, 11);
        sViewsWithIds.put(R.id.main_toolbar_iv_left, 12);
        sViewsWithIds.put(R.id.toolbar_title, 13);
        sViewsWithIds.put(R.id.llFullScreen, 14);
        sViewsWithIds.put(R.id.vpLivePlayerContainer, 15);
        sViewsWithIds.put(R.id.vpLivePlayer, 16);
        sViewsWithIds.put(R.id.rtlView, 17);
        sViewsWithIds.put(R.id.ivPositionClose, 18);
        sViewsWithIds.put(R.id.ll_show_ele_zoom, 19);
        sViewsWithIds.put(R.id.tv_show_ele_zoom, 20);
        sViewsWithIds.put(R.id.ll_bubble_seekbar, 21);
        sViewsWithIds.put(R.id.bubble_seek_bar, 22);
        sViewsWithIds.put(R.id.line_wave_animation, 23);
        sViewsWithIds.put(R.id.llFuctionCtrl, 24);
        sViewsWithIds.put(R.id.btn_snap, 25);
        sViewsWithIds.put(R.id.btn_record, 26);
        sViewsWithIds.put(R.id.btn_audio, 27);
        sViewsWithIds.put(R.id.btn_stream_switch, 28);
        sViewsWithIds.put(R.id.btn_full_screen, 29);
        sViewsWithIds.put(R.id.btn_flip, 30);
        sViewsWithIds.put(R.id.btn_talk, 31);
        sViewsWithIds.put(R.id.llAds, 32);
        sViewsWithIds.put(R.id.flFlow, 33);
        sViewsWithIds.put(R.id.viewPagerFlow, 34);
        sViewsWithIds.put(R.id.indicatorLayoutFlow, 35);
        sViewsWithIds.put(R.id.flCloud, 36);
        sViewsWithIds.put(R.id.viewPagerCloud, 37);
        sViewsWithIds.put(R.id.indicatorLayoutCloud, 38);
        sViewsWithIds.put(R.id.clPrintLog, 39);
        sViewsWithIds.put(R.id.llEmptyCopy, 40);
        sViewsWithIds.put(R.id.btnEmptyContent, 41);
        sViewsWithIds.put(R.id.btnCopyContent, 42);
        sViewsWithIds.put(R.id.tvEmptyLog, 43);
        sViewsWithIds.put(R.id.tvPrintLog, 44);
        sViewsWithIds.put(R.id.ptzAllFunction, 45);
        sViewsWithIds.put(R.id.tvAddPrePoint, 46);
        sViewsWithIds.put(R.id.ptzTabBar, 47);
        sViewsWithIds.put(R.id.tabItem1, 48);
        sViewsWithIds.put(R.id.tabItem2, 49);
        sViewsWithIds.put(R.id.llLowPower, 50);
        sViewsWithIds.put(R.id.ivLowPower, 51);
        sViewsWithIds.put(R.id.tvLowPower, 52);
        sViewsWithIds.put(R.id.llLenCover, 53);
        sViewsWithIds.put(R.id.ivLenCover, 54);
        sViewsWithIds.put(R.id.tvLenCover, 55);
        sViewsWithIds.put(R.id.nvrAllDev, 56);
        sViewsWithIds.put(R.id.iv_switch_up_down, 57);
        sViewsWithIds.put(R.id.bottom_navigation_bar, 58);
        sViewsWithIds.put(R.id.btn_drive_away, 59);
        sViewsWithIds.put(R.id.btn_msg, 60);
        sViewsWithIds.put(R.id.btnDeloyAlarm, 61);
        sViewsWithIds.put(R.id.llTalkVertical, 62);
        sViewsWithIds.put(R.id.btnTalkVertical, 63);
        sViewsWithIds.put(R.id.tvTalkContent, 64);
        sViewsWithIds.put(R.id.btn_playback, 65);
        sViewsWithIds.put(R.id.btn_settings, 66);
        sViewsWithIds.put(R.id.fullPpanControlView, 67);
    }

    public ActivityLivePlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills the array using both tables; a view listed
        // here but absent from the inflated layout leaves its slot, and so its field, null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 68, sIncludes, sViewsWithIds));
    }
    private ActivityLivePlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observed local fields, one per included binding; it must agree
        // with cases 0 to 5 in onFieldChange and flags 0 to 5. The casts below must follow the
        // superclass parameter order exactly, because two swapped entries of the same type would
        // compile and bind the wrong view.
        super(bindingComponent, root, 6
            , (com.quarotec.androidp2pclientwithlt.databinding.AdvanceConfigLayoutBinding) bindings[7]
            , (android.widget.LinearLayout) bindings[58]
            , (com.quarotec.androidp2pclientwithlt.ext.ImgButton) bindings[27]
            , (android.widget.Button) bindings[42]
            , (com.quarotec.androidp2pclientwithlt.ext.ImgButton) bindings[61]
            , (com.quarotec.androidp2pclientwithlt.ext.ImgButton) bindings[59]
            , (android.widget.Button) bindings[41]
            , (com.quarotec.androidp2pclientwithlt.ext.ImgButton) bindings[30]
            , (com.quarotec.androidp2pclientwithlt.ext.ImgButton) bindings[29]
            , (com.quarotec.androidp2pclientwithlt.ext.ImgButton) bindings[60]
            , (com.quarotec.androidp2pclientwithlt.ext.ImgButton) bindings[65]
            , (com.quarotec.androidp2pclientwithlt.ext.ImgButton) bindings[26]
            , (com.quarotec.androidp2pclientwithlt.ext.ImgButton) bindings[66]
            , (com.quarotec.androidp2pclientwithlt.ext.ImgButton) bindings[25]
            , (com.quarotec.androidp2pclientwithlt.ext.ImgButton) bindings[28]
            , (com.quarotec.androidp2pclientwithlt.ext.ImgButton) bindings[31]
            , (android.widget.ImageView) bindings[63]
            , (com.quarotec.androidp2pclientwithlt.customView.customSeekbar.BubbleSeekBar) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (android.widget.FrameLayout) bindings[36]
            , (android.widget.FrameLayout) bindings[33]
            , (com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView) bindings[67]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[57]
            , (com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView) bindings[23]
            , (android.widget.LinearLayout) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (com.quarotec.androidp2pclientwithlt.databinding.TalkLandscapeScreenBinding) bindings[9]
            , (android.widget.LinearLayout) bindings[62]
            , (com.quarotec.androidp2pclientwithlt.databinding.TalkVerticalScreenBinding) bindings[8]
            , (com.quarotec.androidp2pclientwithlt.databinding.ZoomLandscapeScreenBinding) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (android.widget.LinearLayout) bindings[56]
            , (com.quarotec.androidp2pclientwithlt.databinding.PrePointLayoutBinding) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[45]
            , (com.quarotec.androidp2pclientwithlt.databinding.PtzCtrlLayoutBinding) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.quarotec.androidp2pclientwithlt.live_player.full_3d_position.RectangleGestureView) bindings[17]
            , (com.google.android.material.tabs.TabItem) bindings[48]
            , (com.google.android.material.tabs.TabItem) bindings[49]
            , (com.google.android.material.textview.MaterialTextView) bindings[13]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[64]
            , (androidx.viewpager2.widget.ViewPager2) bindings[37]
            , (androidx.viewpager2.widget.ViewPager2) bindings[34]
            , (androidx.viewpager2.widget.ViewPager2) bindings[16]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // Registers each child binding with this one, so the children's rebinds are driven from
        // here and their changes arrive through onFieldChange.
        setContainedBinding(this.advanceConfigLayout);
        setContainedBinding(this.llTalkLandscapeScreen);
        setContainedBinding(this.llTalkVerticalScreen);
        setContainedBinding(this.llZoomLandscapeScreen);
        setContainedBinding(this.prePointLayout);
        setContainedBinding(this.ptzCtrlLayout);
        // Slots 0 to 4 were located through binding tags in the layout; once they are mapped,
        // those tags are reset to null.
        this.rlTalkLandscape.setTag(null);
        this.rlTalkVertical.setTag(null);
        this.rlZoomLandscape.setTag(null);
        this.rootView.setTag(null);
        this.vpPtzTabs.setTag(null);
        // Stores this binding on the root view, so that later lookups of the binding from that
        // view find this object.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40L is flag 6, the whole-binding entry in the flag map. It overwrites any set
                // bits rather than ORing with them, which loses nothing because executeBindings
                // never inspects individual bits.
                mDirtyFlags = 0x40L;
        }
        // Each child is invalidated as well, so its own pending state is set before the scheduled
        // rebind runs.
        ptzCtrlLayout.invalidateAll();
        prePointLayout.invalidateAll();
        advanceConfigLayout.invalidateAll();
        llTalkVerticalScreen.invalidateAll();
        llTalkLandscapeScreen.invalidateAll();
        llZoomLandscapeScreen.invalidateAll();
        // Schedules executeBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero mask means this binding has work. Otherwise each child is asked in turn,
            // and the first child that answers true ends the check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (ptzCtrlLayout.hasPendingBindings()) {
            return true;
        }
        if (prePointLayout.hasPendingBindings()) {
            return true;
        }
        if (advanceConfigLayout.hasPendingBindings()) {
            return true;
        }
        if (llTalkVerticalScreen.hasPendingBindings()) {
            return true;
        }
        if (llTalkLandscapeScreen.hasPendingBindings()) {
            return true;
        }
        if (llZoomLandscapeScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables; every id is answered with true and nothing is stored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The same owner is handed to each of the six children, so they all follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        ptzCtrlLayout.setLifecycleOwner(lifecycleOwner);
        prePointLayout.setLifecycleOwner(lifecycleOwner);
        advanceConfigLayout.setLifecycleOwner(lifecycleOwner);
        llTalkVerticalScreen.setLifecycleOwner(lifecycleOwner);
        llTalkLandscapeScreen.setLifecycleOwner(lifecycleOwner);
        llZoomLandscapeScreen.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the child's observed-field index, and its order differs from the include
        // slots (0 is the zoom screen, 5 is the PTZ control). A return of true asks for a rebind,
        // while an unknown index returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlZoomLandscapeScreen((com.quarotec.androidp2pclientwithlt.databinding.ZoomLandscapeScreenBinding) object, fieldId);
            case 1 :
                return onChangePrePointLayout((com.quarotec.androidp2pclientwithlt.databinding.PrePointLayoutBinding) object, fieldId);
            case 2 :
                return onChangeLlTalkVerticalScreen((com.quarotec.androidp2pclientwithlt.databinding.TalkVerticalScreenBinding) object, fieldId);
            case 3 :
                return onChangeAdvanceConfigLayout((com.quarotec.androidp2pclientwithlt.databinding.AdvanceConfigLayoutBinding) object, fieldId);
            case 4 :
                return onChangeLlTalkLandscapeScreen((com.quarotec.androidp2pclientwithlt.databinding.TalkLandscapeScreenBinding) object, fieldId);
            case 5 :
                return onChangePtzCtrlLayout((com.quarotec.androidp2pclientwithlt.databinding.PtzCtrlLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlZoomLandscapeScreen(com.quarotec.androidp2pclientwithlt.databinding.ZoomLandscapeScreenBinding LlZoomLandscapeScreen, int fieldId) {
        // Only fieldId 0 marks the child dirty; every other field id is ignored and returns false.
        // Each onChange method below follows this pattern with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0 (0x1L) is llZoomLandscapeScreen in the flag map; the other handlers
                    // set 0x2L to 0x20L for their own child.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangePrePointLayout(com.quarotec.androidp2pclientwithlt.databinding.PrePointLayoutBinding PrePointLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangeLlTalkVerticalScreen(com.quarotec.androidp2pclientwithlt.databinding.TalkVerticalScreenBinding LlTalkVerticalScreen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangeAdvanceConfigLayout(com.quarotec.androidp2pclientwithlt.databinding.AdvanceConfigLayoutBinding AdvanceConfigLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangeLlTalkLandscapeScreen(com.quarotec.androidp2pclientwithlt.databinding.TalkLandscapeScreenBinding LlTalkLandscapeScreen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangePtzCtrlLayout(com.quarotec.androidp2pclientwithlt.databinding.PtzCtrlLayoutBinding PtzCtrlLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
            return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The mask is cleared before the children run, so a change that arrives during
            // execution sets a new bit and leads to another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // Runs each child's pending bindings in include order; the children read nothing from this
        // binding, so the order has no effect on their results.
        executeBindingsOn(ptzCtrlLayout);
        executeBindingsOn(prePointLayout);
        executeBindingsOn(advanceConfigLayout);
        executeBindingsOn(llTalkVerticalScreen);
        executeBindingsOn(llTalkLandscapeScreen);
        executeBindingsOn(llZoomLandscapeScreen);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x40L.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llZoomLandscapeScreen
        flag 1 (0x2L): prePointLayout
        flag 2 (0x4L): llTalkVerticalScreen
        flag 3 (0x8L): advanceConfigLayout
        flag 4 (0x10L): llTalkLandscapeScreen
        flag 5 (0x20L): ptzCtrlLayout
        flag 6 (0x40L): null
    flag mapping end*/
}
