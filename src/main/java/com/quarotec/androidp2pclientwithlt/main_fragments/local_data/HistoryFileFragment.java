/*
 * Lists the recorded videos and snapshots found in the ExtraFunc.DCIM_VIDEO folder, newest first,
 * and lets the user filter them, open one, or select several to delete or share. StartLoadFiles
 * scans the folder on a worker thread, replaces mRecordFileList under mRecordListLock, and posts
 * message 4101. The main-thread Event handler then calls reloadList, which copies the matching
 * entries into mFilterRecFileList, the list the adapter displays. A FileObserver posts message
 * 4099 for each file whose write finishes, so new recordings appear without a rescan. Edit mode is
 * driven by mIsInEditMode together with each entry's checked_state.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.local_data;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.RecordFileListAdapter;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.fragment.BaseFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.ShareFileUtils;
import com.baoyz.actionsheet.ActionSheet;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.kongzue.dialog.v3.ShareDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryFileFragment extends BaseFragment implements View.OnClickListener {
    /**
     * View bindings for the toolbar, the list and its empty-state tip; they are filled by
     * ButterKnife in onViewCreated and released in onDestroyView.
     */
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.lv_record_files) ListView lv_record_files;
    @BindView(R.id.tip_empty_list) RelativeLayout tip_empty_list;
    @BindView(R.id.arraw_icon) ResizableImageView arraw_icon;
    @BindView(R.id.id_toolbar_normal) RelativeLayout toolbar_normal;

    /**
     * Holds the inflated root so onViewCreated can bind views against it.
     */
    private View mView = null;
    Unbinder unbinder;
    RecordFileListAdapter mAdapter;

    public final static String TAG = "HistoryFileFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Clearing the flag first makes StartLoadFiles take its full path, so every resume rescans
        // the folder and restarts the observer instead of only refiltering the cached list.
        super.onResume();
        mIsLoadBefore = false;
        StartLoadFiles();
    }

    @Override
    public void onDestroy() {
        // The guarded unregister lets this run safely after onDestroyView has already
        // unregistered.
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_history_file, container, false);
        // A new view has no list contents yet, so the next StartLoadFiles call must do a full
        // scan.
        mIsLoadBefore = false;
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        immersion((BaseActivity) getActivity(), view, true);

        // Views must be bound before any listener or text is set below; binding uses mView, which
        // onCreateView has just inflated.
        unbinder = ButterKnife.bind(this, mView);
        // Registration here pairs with the unregister in onDestroyView, so events are received
        // only while the view exists.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        toolbar_title.setText(getString(R.string.record_and_capture));
        main_toolbar_iv_left.setText(R.string.all);
        main_toolbar_iv_right.setText(R.string.edit);

        // Both lists are created once per view and later only cleared and refilled, because the
        // adapter keeps a reference to the filtered list.
        mRecordFileList = new ArrayList<RecordFileInfo>();
        mFilterRecFileList = new ArrayList<RecordFileInfo>();

        // The adapter is handed mFilterRecFileList itself, so any change to that list must be
        // followed by notifyDataSetChanged on the main thread.
        mAdapter = new RecordFileListAdapter(P2PApplication.getInstance(), mFilterRecFileList);
        // When the filtered list is empty the ListView hides itself and shows tip_empty_list
        // instead.
        lv_record_files.setEmptyView(tip_empty_list);
        lv_record_files.setAdapter(mAdapter);
        lv_record_files.setOnItemClickListener(record_file_item_clk_listener);
        lv_record_files.setOnItemLongClickListener(record_file_item_long_clk_listener);

        main_toolbar_iv_right.setOnClickListener(this);
        main_toolbar_iv_left.setOnClickListener(this);
        arraw_icon.setOnClickListener(this);

        // These are the edit-toolbar buttons bound from the fields declared further down; all
        // clicks go through this fragment's onClick.
        btn_cancel.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_select.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Teardown order: stop the observer so it posts no more 4099 events, drop both lists,
        // release the bindings, then leave the event bus.
        super.onDestroyView();
        try{
            // The try block also absorbs the case where no observer was created yet.
            mRecObserver.stopWatching();
        }catch(Exception e){
        }
        mRecObserver = null;
        // The worker thread in StartLoadFiles may still be writing this list, so it is cleared
        // under the same lock.
        synchronized(mRecordListLock) {
            mRecordFileList.clear();
        }
        mFilterRecFileList.clear();
        unbinder.unbind();
        unbinder = null;

        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg){
        switch(msg._msg_type){
            // load history files
            case 16385:
                // Message 16385 asks for a load; StartLoadFiles either refilters the cached list
                // or rescans, depending on mIsLoadBefore.
                StartLoadFiles();
                break;
            // reload record file list
            case 4101:
                // Message 4101 is posted once mRecordFileList has been refreshed; the filtered
                // copy is rebuilt from it and the adapter is told to redraw.
                reloadList();
                mAdapter.notifyDataSetChanged();
                break;
            // file event from the record folder observer
            case 4099:
                try {
                    // The body is the bare file name reported by MFileObserver, not a full path.
                    String filename = (String)msg._msg_body;
                    // The text before the first dot must be a millisecond timestamp, e.g.
                    // "12345.mp4" gives 12345; a name with no dot or with a non-numeric prefix
                    // throws, is caught below, and the file is ignored.
                    long ts = Long.parseLong(filename.substring(0, filename.indexOf(".")));
                    // The resource format string must render as date, a space, then time, because
                    // the result is split on the first space: part 0 becomes date_str and part 1
                    // title_str; without a space, index 1 throws and the event is skipped.
                    SimpleDateFormat df = new SimpleDateFormat(getString(R.string.format_rec_file_name), Locale.getDefault());
                    String filetime = df.format(new Date(ts));
                    RecordFileInfo info = new RecordFileInfo();
                    info.timestamp = ts;
                    info.absolute_path = ExtraFunc.DCIM_VIDEO + "/" + filename;
                    info.title_str = filetime.split(" ")[1];
                    info.date_str = filetime.split(" ")[0];
                    info.thumbnail_path = ExtraFunc.getThumbnailUri(filename);
                    // The flag tells the adapter that the thumbnail should be reloaded rather than
                    // taken from any earlier view of this row.
                    info.thumbnail_change = true;
                    //in edit mode, new entries start unselected
                    if(mIsInEditMode)
                        info.checked_state = RecordFileInfo.STATE_UNSELECT;

                    // A file that is written again (same path) only gets its thumbnail fields
                    // refreshed; only a path not yet listed is inserted, at index 0, matching the
                    // newest-first order of a full scan.
                    boolean newfile = true;
                    synchronized (mRecordListLock) {
                        for(RecordFileInfo r: mRecordFileList){
                            if(r.absolute_path.equals(info.absolute_path)) {
                                r.thumbnail_path = info.thumbnail_path;
                                r.thumbnail_change = true;
                                newfile = false;
                                break;
                            }
                        }
                        if(newfile)
                            mRecordFileList.add(0, info);
                    }
                    // The new entry goes into the master list first and only reaches the screen
                    // through reloadList, so the current filter still applies to it.
                    reloadList();
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The values double as the popup menu item IDs, so the chosen item's ID is stored straight
     * into mFiltertype.
     */
    private final static int FILTER_ALL = 0;
    private final static int FILTER_VIDEO = 2;
    private final static int FILTER_IMAGE = 1;
    int mFiltertype = FILTER_ALL;
    /**
     * Rebuilds the displayed list from the master list by clearing and refilling it in place so
     * the adapter's reference stays valid. Video and image filters match on the path suffix "mp4"
     * or "jpg"; a file with any other ending is shown only under the All filter. The master list
     * keeps its newest-first order in the copy.
     */
    void reloadList() {
        mFilterRecFileList.clear();
        synchronized(mRecordListLock) {
            for (RecordFileInfo info : mRecordFileList) {
                if (mFiltertype == FILTER_ALL) {
                    mFilterRecFileList.add(info);
                } else {
                    if (info.absolute_path.endsWith("mp4") && mFiltertype == FILTER_VIDEO)
                        mFilterRecFileList.add(info);
                    else if (info.absolute_path.endsWith("jpg") && mFiltertype == FILTER_IMAGE)
                        mFilterRecFileList.add(info);
                }
            }
        }
    }

    /**
     * One row of the list; entries are shared by reference between the master and filtered lists,
     * so changing a field is seen through both.
     */
    public static class RecordFileInfo{
        public long timestamp = 0;
        public String absolute_path = "";
        public String title_str = "";
        public String date_str = "";
        public String thumbnail_path = "";
        /**
         * Set whenever an entry is created or its file is rewritten, so the row's thumbnail is
         * refreshed.
         */
        public boolean thumbnail_change = false;

        public final static int STATE_NORMAL = -1;
        public final static int STATE_UNSELECT = 0;
        public final static int STATE_SELECTED = 1;
        /**
         * STATE_NORMAL is used outside edit mode; updateEditModeUI turns NORMAL entries into
         * UNSELECT, and resetNormalUI turns every displayed entry back to NORMAL.
         */
        public int checked_state = STATE_NORMAL;
    }

    /**
     * Edit-mode toolbar controls; send and delete are enabled or greyed out by updateEditModeUI
     * according to the number of selected entries.
     */
    @BindView(R.id.edit_toolbar) RelativeLayout edit_toolbar;
    @BindView(R.id.btn_cancel) LinearLayout btn_cancel;
    @BindView(R.id.btn_cancel_icon) ResizableImageView btn_cancel_icon;
    @BindView(R.id.btn_cancel_txt) TextView btn_cancel_txt;
    @BindView(R.id.btn_send) LinearLayout btn_send;
    @BindView(R.id.btn_send_icon) ResizableImageView btn_send_icon;
    @BindView(R.id.btn_send_txt) TextView btn_send_txt;
    @BindView(R.id.btn_delete) LinearLayout btn_delete;
    @BindView(R.id.btn_delete_icon) ResizableImageView btn_delete_icon;
    @BindView(R.id.btn_delete_txt) TextView btn_delete_txt;
    @BindView(R.id.btn_select) LinearLayout btn_select;
    @BindView(R.id.btn_select_icon) ResizableImageView btn_select_icon;
    @BindView(R.id.btn_select_txt) TextView btn_select_txt;

    @Override
    public void onClick(View v) {
        // Counted for every click but used only by the select-all toggle; only displayed entries
        // are counted, so selections hidden by the filter are ignored.
        int checked_cnt = 0;
        for(RecordFileInfo info : mFilterRecFileList) {
            if (info.checked_state == RecordFileInfo.STATE_SELECTED)
                checked_cnt++;
        }

        switch(v.getId()) {
            case R.id.main_toolbar_iv_right:
                if (mIsInEditMode == false)
                    mIsInEditMode = true;
                updateEditModeUI();
                break;
            case R.id.btn_cancel:
                // Leaving edit mode resets only the currently displayed entries to STATE_NORMAL;
                // entries hidden by the filter keep their checked state.
                mIsInEditMode = false;
                resetNormalUI();
                break;
            case R.id.btn_delete:
                TipDialogs.showQuestionDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.tip_delete_question), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Selected entries are gathered for removal from the list and, in
                        // parallel, as File objects for the worker thread that deletes them from
                        // storage.
                        ArrayList<HistoryFileFragment.RecordFileInfo> delFileList = new ArrayList<HistoryFileFragment.RecordFileInfo>();
                        final ArrayList<File> toDelFileList = new ArrayList<File>();
                        for(RecordFileInfo info : mFilterRecFileList) {
                            if(info.checked_state == RecordFileInfo.STATE_SELECTED) {
                                delFileList.add(info);
                                toDelFileList.add(new File(info.absolute_path));
                            }
                        }
                        // Deleting runs on the shared worker thread while the list is updated
                        // right away below, so rows disappear without waiting for the disk work.
                        CwUserClient.thread.execute(new Runnable() {
                            @Override
                            public void run() {
                                for(File file : toDelFileList) {
                                    FileUtils.delete(file);
                                    // Each file's thumbnail is stored in DCIM_VIDEO_THUMB as the
                                    // same name before the first dot plus ".jpg", so "12345.mp4"
                                    // also removes "12345.jpg" there.
                                    String name = file.getName().substring(0, file.getName().indexOf("."));
                                    FileUtils.delete(ExtraFunc.DCIM_VIDEO_THUMB + "/" + name + ".jpg");
                                }
                            }
                        });
                        synchronized (mRecordListLock) {
                            // removeAll relies on the default reference equality, which works
                            // because delFileList holds the same objects that the master list
                            // holds.
                            mRecordFileList.removeAll(delFileList);
                        }
                        reloadList();
                        mAdapter.notifyDataSetChanged();
                        // Edit mode stays on; recounting now finds no selection, so send and
                        // delete are greyed out again.
                        updateEditModeUI();
                    }
                }, getString(R.string.cancel));
                break;
            case R.id.btn_select:
                // When every displayed entry is already selected, the button deselects all;
                // otherwise it selects all. An empty list counts as fully selected (0 equals 0),
                // and both loops then do nothing.
                if(checked_cnt == mFilterRecFileList.size()) {
                    for (RecordFileInfo info : mFilterRecFileList)
                        info.checked_state = RecordFileInfo.STATE_UNSELECT;
                } else {
                    for (RecordFileInfo info : mFilterRecFileList)
                        info.checked_state = RecordFileInfo.STATE_SELECTED;
                }
                updateEditModeUI();
                break;
            case R.id.btn_send:
                final ArrayList<Uri> recFileSelectedList = new ArrayList<Uri>();
                for(RecordFileInfo info : mFilterRecFileList) {
                    if(info.checked_state == RecordFileInfo.STATE_SELECTED) {
                        recFileSelectedList.add(Uri.fromFile(new File(info.absolute_path)));
                    }
                }

                // A specific type is only chosen for a single file with a known suffix; several
                // files, or an unknown suffix, fall back to the wildcard type.
                String mimeType = "*/*";
                if(recFileSelectedList.size() == 1){
                    try{
                        if(recFileSelectedList.get(0).getPath().endsWith(".mp4"))
                            mimeType = "video/*";
                        else if(recFileSelectedList.get(0).getPath().endsWith(".jpg"))
                            mimeType = "image/*";
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                final String mimeTypeFinal = mimeType;
                // The custom dialog is shown only if at least one of four specific share targets
                // supports this type; otherwise the share is started directly with no target
                // package.
                ArrayList<String> shareApps = ShareFileUtils.getSupportShareApps(getActivity(), mimeType);
                if(shareApps.contains("com.tencent.mobileqq") || shareApps.contains("com.tencent.mm") ||
                        shareApps.contains("com.alibaba.android.rimet") || shareApps.contains("com.sina.weibo")) {
                    List<ShareDialog.Item> items = new ArrayList<ShareDialog.Item>();
                    if(shareApps.contains("com.tencent.mobileqq"))
                        items.add(new ShareDialog.Item(getActivity(), R.drawable.share_qq_icon, getString(R.string.share_qq_name)));
                    if(shareApps.contains("com.tencent.mm"))
                        items.add(new ShareDialog.Item(getActivity(), R.drawable.share_wechat_icon, getString(R.string.share_weixin_name)));
                    if(shareApps.contains("com.alibaba.android.rimet"))
                        items.add(new ShareDialog.Item(getActivity(), R.drawable.share_dingding_icon, getString(R.string.share_dingtalk_name)));
                    if(shareApps.contains("com.sina.weibo"))
                        items.add(new ShareDialog.Item(getActivity(), R.drawable.share_sina_weibo_icon, getString(R.string.share_sina_weibo_name)));
                    // Email and a generic "other" entry are always added, so the dialog never
                    // shows only the specific apps.
                    items.add(new ShareDialog.Item(getActivity(), R.drawable.share_email, getString(R.string.share_email_name)));
                    items.add(new ShareDialog.Item(getActivity(), R.drawable.share_more, getString(R.string.share_other_name)));
                    ShareDialog.show((AppCompatActivity) getActivity(), items, new ShareDialog.OnItemClickListener() {
                        @Override
                        public boolean onClick(ShareDialog dialog, int index, ShareDialog.Item item) {
                            // The chosen item is matched by its label text, so each label string
                            // here must be the one used when building the item above.
                            if(item.getText().equals(getString(R.string.share_qq_name)))
                                ShareFileUtils.startShareFiles(getActivity(), mimeTypeFinal, recFileSelectedList,"com.tencent.mobileqq");
                            else if(item.getText().equals(getString(R.string.share_weixin_name)))
                                ShareFileUtils.startShareFiles(getActivity(), mimeTypeFinal, recFileSelectedList,"com.tencent.mm");
                            else if(item.getText().equals(getString(R.string.share_dingtalk_name)))
                                ShareFileUtils.startShareFiles(getActivity(), mimeTypeFinal, recFileSelectedList,"com.alibaba.android.rimet");
                            else if(item.getText().equals(getString(R.string.share_sina_weibo_name)))
                                ShareFileUtils.startShareFiles(getActivity(), mimeTypeFinal, recFileSelectedList,"com.sina.weibo");
                            else if(item.getText().equals(getString(R.string.share_email_name)))
                                ShareFileUtils.startShareFiles(getActivity(), mimeTypeFinal, recFileSelectedList,"com.android.email");
                            else
                                ShareFileUtils.startShareFiles(getActivity(), mimeTypeFinal, recFileSelectedList, null);
                            // Returning false leaves the dialog's own dismissal handling to the
                            // library.
                            return false;
                        }
                    }).setTitle(R.string.send);
                } else {
                    ShareFileUtils.startShareFiles(getActivity(), mimeType, recFileSelectedList, null);
                }
                break;
            case R.id.arraw_icon:
            case R.id.main_toolbar_iv_left:
                // Both the arrow icon and the left toolbar button open the same filter menu.
                PopupMenu popup = new PopupMenu(P2PApplication.getInstance(), v);
                Menu menu = popup.getMenu();
                menu.add(Menu.NONE, FILTER_ALL, 0, R.string.all).setCheckable(true).setChecked(mFiltertype == FILTER_ALL);
                menu.add(Menu.NONE, FILTER_VIDEO, 1, R.string.only_video).setCheckable(true).setChecked(mFiltertype == FILTER_VIDEO);
                menu.add(Menu.NONE, FILTER_IMAGE, 2, R.string.only_image).setCheckable(true).setChecked(mFiltertype == FILTER_IMAGE);
                // Makes the three items exclusive, so only the current filter shows as checked.
                menu.setGroupCheckable(Menu.NONE, true, true);
                popup.show();
                // The listener is installed after show(); it takes effect when the user picks an
                // item.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                                     public boolean onMenuItemClick(MenuItem item) {
                                                         // Item IDs are the filter constants, so the ID
                                                         // becomes the filter directly.
                                                         mFiltertype = item.getItemId();
                                                         switch(mFiltertype){
                                                             case FILTER_ALL:
                                                                 main_toolbar_iv_left.setText(R.string.all);
                                                                 break;
                                                             case FILTER_IMAGE:
                                                                 main_toolbar_iv_left.setText(R.string.only_image);
                                                                 break;
                                                             case FILTER_VIDEO:
                                                                 main_toolbar_iv_left.setText(R.string.only_video);
                                                                 break;
                                                         }
                                                         reloadList();
                                                         mAdapter.notifyDataSetChanged();
                                                         return true;
                                                     }
                                                 });
                break;
        }
    }

    /**
     * Hides the edit toolbar and clears every displayed checkbox state, then redraws;
     * mIsInEditMode must already be cleared by the caller.
     */
    void resetNormalUI() {
        edit_toolbar.setVisibility(View.GONE);
        for(RecordFileInfo info : mFilterRecFileList)
            info.checked_state = RecordFileInfo.STATE_NORMAL;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Used after every change to the selection. In edit mode it shows the toolbar, converts NORMAL
     * entries to UNSELECT, counts the selected ones, enables send and delete only when that count
     * is above zero, and labels the select button "deselect" when all displayed entries are
     * selected. Outside edit mode it only hides the toolbar.
     */
    void updateEditModeUI(){
        if(mIsInEditMode) {
            edit_toolbar.setVisibility(View.VISIBLE);
            int checked_cnt = 0;
            for(RecordFileInfo info : mFilterRecFileList) {
                if (info.checked_state == RecordFileInfo.STATE_NORMAL)
                    info.checked_state = RecordFileInfo.STATE_UNSELECT;
                if (info.checked_state == RecordFileInfo.STATE_SELECTED)
                    checked_cnt++;
            }
            if (checked_cnt > 0) {
                btn_send.setEnabled(true);
                btn_send_txt.setTextColor(getResources().getColor(R.color.file_edit_enable));
                btn_send_icon.setImageResource(R.drawable.file_send);
                btn_delete.setEnabled(true);
                btn_delete_txt.setTextColor(getResources().getColor(R.color.file_edit_enable));
                btn_delete_icon.setImageResource(R.drawable.file_delete);
            } else {
                btn_send.setEnabled(false);
                btn_send_txt.setTextColor(getResources().getColor(R.color.file_edit_disable));
                btn_send_icon.setImageResource(R.drawable.file_send_disable);
                btn_delete.setEnabled(false);
                btn_delete_txt.setTextColor(getResources().getColor(R.color.file_edit_disable));
                btn_delete_icon.setImageResource(R.drawable.file_delete_disable);
            }

            // With an empty list both values are 0, so the button reads "deselect".
            if(checked_cnt == mFilterRecFileList.size())
                btn_select_txt.setText(R.string.deselect);
            else
                btn_select_txt.setText(R.string.select_all);
            mAdapter.notifyDataSetChanged();
        } else {
            edit_toolbar.setVisibility(View.GONE);
        }
    }

    Boolean mIsInEditMode = false;
    ActionSheet.ActionSheetListener popup_edit_menu_listener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {

        }

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }
    };

    //使用FileObserver监控录像文件夹
    private class MFileObserver extends FileObserver {
        String mWatchDir = "";

        /**
         * Watches only for CLOSE_WRITE, so an event arrives after a file opened for writing has
         * been closed, not at each write.
         */
        public MFileObserver(String path) {
            //监听文件写入完成事件
            super(path, FileObserver.CLOSE_WRITE);
            mWatchDir = path;
        }

        @Override
        public void onEvent(int event, String path) {
            //path :发生改变的文件或文件夹名字
            Object msg = EventMsg.NewMsg(4099, path);
            EventBus.getDefault().post(msg);
        }
    }

    AdapterView.OnItemLongClickListener record_file_item_long_clk_listener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // A long press outside edit mode enters it with the pressed row already selected and
            // consumes the event; in edit mode it returns false and leaves the press to the normal
            // click handling.
            if(mIsInEditMode == false){
                mIsInEditMode = true;
                mFilterRecFileList.get(i).checked_state = (RecordFileInfo.STATE_SELECTED);
                updateEditModeUI();
                return true;
            } else
                return false;
        }
    };

    AdapterView.OnItemClickListener record_file_item_clk_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes the filtered list, which is the list the adapter displays.
            RecordFileInfo info = mFilterRecFileList.get(position);

            if(mIsInEditMode == false){
                // Outside edit mode the suffix picks the viewer: videos go to the player and
                // images to the image viewer, and any other file is ignored.
                if(info.absolute_path.endsWith("mp4")) {
                    Intent intent = new Intent(getActivity(), SimpleVideoPlayer2Activity.class);
                    intent.putExtra("ARG_VIDEO_PATH", info.absolute_path);
                    ActivityUtils.startActivity(intent);
                }
                else if(info.absolute_path.endsWith("jpg")){
                    Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                    intent.putExtra("ARG_IMG_PATH", info.absolute_path);
                    ActivityUtils.startActivity(intent);
                }
            }else{
                // In edit mode a tap toggles the row; updateEditModeUI then recounts and refreshes
                // the buttons.
                if(info.checked_state == RecordFileInfo.STATE_SELECTED)
                    info.checked_state = RecordFileInfo.STATE_UNSELECT;
                else
                    info.checked_state = RecordFileInfo.STATE_SELECTED;
                updateEditModeUI();
            }
        }
    };

    /**
     * Recreated on each full load and stopped in onDestroyView; the old instance is stopped first
     * so two observers never post for the same folder.
     */
    MFileObserver mRecObserver;
    /**
     * Guards mRecordFileList, which the worker thread writes; mFilterRecFileList is only touched
     * on the main thread and is not locked.
     */
    final private Object mRecordListLock = new Object();
    List<RecordFileInfo> mRecordFileList;
    List<RecordFileInfo> mFilterRecFileList;
    /**
     * True once a full scan has been started for the current view; onCreateView and onResume clear
     * it.
     */
    boolean mIsLoadBefore = false;
    private void StartLoadFiles() {
        // Shortcut for a repeat request: if a scan already ran and found entries, only refilter by
        // posting 4101; an empty list always triggers a new scan.
        if(mIsLoadBefore && mRecordFileList.size() > 0){
            Object msg = EventMsg.NewMsg(4101, "");
            EventBus.getDefault().post(msg);
            return;
        }
        try{
            if(mRecObserver != null)
                mRecObserver.stopWatching();
        }catch(Exception e){
        }

        // Watching starts before the scan, so a file finished during the scan is reported by the
        // observer as well; the 4099 handler matches existing paths and does not insert it twice.
        mRecObserver = new MFileObserver(ExtraFunc.DCIM_VIDEO);
        mRecObserver.startWatching();
        mIsLoadBefore = true;

        CwUserClient.thread.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; a null result leaves the list as it was and posts
                // nothing.
                List<File> fileList = FileUtils.listFilesInDir(ExtraFunc.DCIM_VIDEO);
                if(fileList != null) {
                    List<RecordFileInfo> recordFileList = new ArrayList<RecordFileInfo>();
                    for(File file : fileList){
                        if(file.isFile()){
                            try {
                                // Same name rules as the 4099 handler: files whose names do not
                                // parse, or whose formatted time has no space, throw, are caught
                                // and skipped, so one bad file does not stop the scan.
                                long ts = Long.parseLong(file.getName().substring(0, file.getName().indexOf(".")));
                                SimpleDateFormat df = new SimpleDateFormat(P2PApplication.getInstance().getString(R.string.format_rec_file_name), Locale.getDefault());
                                String filetime = df.format(new Date(ts));

                                RecordFileInfo info = new RecordFileInfo();
                                info.timestamp = ts;
                                info.absolute_path = file.getAbsolutePath();
                                info.title_str = filetime.split(" ")[1];
                                info.date_str = filetime.split(" ")[0];
                                info.thumbnail_path = ExtraFunc.getThumbnailUri(file.getName());
                                info.thumbnail_change = true;
                                recordFileList.add(info);
                                Log.d(TAG, info.absolute_path);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // newest first
                    Collections.sort(recordFileList, new Comparator<RecordFileInfo>() {
                        @Override
                        public int compare(RecordFileInfo lhs, RecordFileInfo rhs) {
                            if(lhs.timestamp < rhs.timestamp)
                                return 1;
                            else if (lhs.timestamp == rhs.timestamp)
                                return 0;
                            else
                                return -1;
                        }
                    });
                    // The whole list is replaced in one locked step, so the main thread never sees
                    // it partly filled.
                    synchronized(mRecordListLock) {
                        mRecordFileList.clear();
                        mRecordFileList.addAll(recordFileList);
                    }
                    try {
                        // The list is shown by the 4101 handler on the main thread, not by this
                        // worker thread.
                        Object msg = EventMsg.NewMsg(4101, "");
                        EventBus.getDefault().post(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
