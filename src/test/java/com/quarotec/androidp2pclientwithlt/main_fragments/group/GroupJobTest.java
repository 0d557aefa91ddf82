/*
 * Robolectric tests drive the group screens through their views against the in-memory IotCloud
 * account, then check the strings the account keeps in groups and devGroups and what Home's device
 * tab shows. The owner helper resets the cloud and binds devices, deviceTab logs in and finds the
 * device fragment, manager opens group management from it, and addGroup walks the create screen
 * into the add-device screen. The strip and rows helpers read the tab's group strip and its
 * visible device rows. The DeviceManager singleton and LTUserClient's static lists hold state
 * across screens and across tests, so tearDown empties them.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group;

import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.next;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_add_device.GroupAddDeviceActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_dev_sort.GroupDeviceSortActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_manager.GroupManagerActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_new_create.GroupNewCreateActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_setting.GroupSetting;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.DeviceListFragment2;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;

import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import iotcloud.IotCloud;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Groups: from Home's device tab, the group manager creates groups and puts devices in; the tab's strip shows each group's devices and the groups come back at the next login; a group's settings take a device out; sort the devices. The account's configs keep each change. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupJobTest {

    @After
    public void tearDown() {
        // Static state outlives a test in the same JVM, so each of these must be cleared or the
        // next test would start with this one's homes, devices and groups.
        AccountJobsTest.closeHomes();
        DeviceManager.getInstance().clear();
        LTUserClient.groupList.clear();
        LTUserClient.devGroupList.clear();
    }

    /**
     * The manager, add-device, settings and sort screens each use this same list id, so one helper
     * serves all four.
     */
    private static RecyclerView list(android.app.Activity a) {
        return laidOut(a.findViewById(R.id.recycler_group_manager));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // MeasureSpec 0 is UNSPECIFIED with size 0; the fixed 1000 by 2000 layout that follows
        // gives the RecyclerView real bounds, so its layout manager creates child rows. Before any
        // layout, getChildCount would be 0 and the getChildAt(0) clicks would have no row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The owner's account in the cloud with the devices bound; no device of earlier tests' logins stays listed. */
    private static IotCloud.Account owner(String... devices) {
        // Cleared before the cloud reset so devices listed by an earlier test's login do not mix
        // with the ones bound here.
        DeviceManager.getInstance().clear();
        IotCloud.reset();
        IotCloud.Account owner = IotCloud.get().createAccount("owner@example.com", "Owner1234");
        for (String name : devices) {
            // Every device goes under product key "pk1", and its name is passed as both of the
            // last two arguments, so a device named "Front door" is later keyed "pk1@Front door".
            IotCloud.get().bindDevice("owner@example.com", "pk1", name, name);
        }
        return owner;
    }

    /** Logs in as the owner, opens Home and selects its device tab. */
    private static DeviceListFragment2 deviceTab() {
        HomeActivity home = AccountJobsTest.home(AccountJobsTest.login("owner@example.com", "Owner1234"));
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        // Selecting index 2 picks the third tab, and idle(1) follows so the tab can settle before
        // its fragments are searched.
        AccountJobsTest.idle(1);
        // Home can hold several fragments, so the first DeviceListFragment2 among them is taken as
        // the device tab.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceListFragment2) {
                AccountJobsTest.shows(f.getView(), R.id.ll_group_tabs, R.id.tv_group_manage);
                return (DeviceListFragment2) f;
            }
        }
        // Reached only when no attached fragment is a DeviceListFragment2.
        throw new AssertionError("no device tab");
    }

    /** The group management, from the device tab's control. */
    private static GroupManagerActivity manager(DeviceListFragment2 tab) {
        tab.getView().findViewById(R.id.tv_group_manage).performClick();
        // The click comes first, so next is called on Home after the manager was requested from
        // the tab.
        GroupManagerActivity manager = open(GroupManagerActivity.class, next(tab.requireActivity()));
        AccountJobsTest.shows(manager.getWindow().getDecorView(), R.id.main_toolbar_iv_left, R.id.tv_edit, R.id.btn_create_group);
        return manager;
    }

    /** Creates the group from the manager and puts the first ungrouped device into it. */
    private static void addGroup(GroupManagerActivity manager, String name) {
        manager.findViewById(R.id.btn_create_group).performClick();
        GroupNewCreateActivity create = open(GroupNewCreateActivity.class, next(manager));
        ((EditText) create.findViewById(R.id.edit_group_title)).setText(name);
        AccountJobsTest.shows(create.getWindow().getDecorView(), R.id.edit_group_title, R.id.btn_create_group);
        create.findViewById(R.id.btn_create_group).performClick();
        GroupAddDeviceActivity add = open(GroupAddDeviceActivity.class, next(create));
        AccountJobsTest.shows(add.getWindow().getDecorView(), R.id.recycler_group_manager, R.id.iv_intelligent_double_light, R.id.btn_confirm_add);
        // The first row laid out is the device that goes into the new group.
        list(add).getChildAt(0).performClick();
        add.findViewById(R.id.btn_confirm_add).performClick();
        // idle(1) runs after the confirm click, before callers read the account or the tab.
        AccountJobsTest.idle(1);
    }

    /** The strip's names; chooses the one named choose (when given). */
    private static List<String> strip(DeviceListFragment2 tab, String choose) {
        LinearLayout strip = tab.getView().findViewById(R.id.ll_group_tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        // A null choose only reads the names. A name not on the strip gives indexOf -1,
        // getChildAt(-1) returns null, and the click throws a NullPointerException.
        if (choose != null) {
            strip.getChildAt(names.indexOf(choose)).performClick();
        }
        // The names are read before the click, so they show the strip as it was before choosing.
        return names;
    }

    /** The device names of the rows the tab shows. */
    private static Set<String> rows(DeviceListFragment2 tab) {
        RecyclerView rv = laidOut(tab.getView().findViewById(R.id.rv_device_list));
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows that the chosen group hides are skipped; collecting into a Set merges rows with
            // the same name.
            if (rv.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_devicePosition)).getText().toString());
            }
        }
        return shown;
    }

    @Test
    public void groupsMadeFromTheDeviceTabShowOnItsStripAndComeBackAtLogin() {
        IotCloud.Account owner = owner("Front door", "Back yard", "Garage");
        DeviceListFragment2 tab = deviceTab();
        GroupManagerActivity manager = manager(tab);
        addGroup(manager, "Garden");
        addGroup(manager, "Yard");
        // Because owner.groups is passed as the assertion message, it is a String, and contains
        // checks for each name as a substring.
        assertTrue(owner.groups, owner.groups.contains("Garden") && owner.groups.contains("Yard"));

        // back on Home: each group shows only its device, "全部设备" all three
        List<String> names = Arrays.asList("全部设备", "Garden", "Yard");
        assertEquals(names, strip(tab, "Garden"));
        Set<String> garden = rows(tab);
        strip(tab, "Yard");
        Set<String> yard = rows(tab);
        // addGroup always takes the first row, so if Garden's device were still listed for Yard,
        // the two sets would be equal and the last check would fail.
        assertEquals(1, garden.size());
        assertEquals(1, yard.size());
        assertFalse(garden.equals(yard));
        strip(tab, "全部设备");
        assertEquals(new HashSet<>(Arrays.asList("Front door", "Back yard", "Garage")), rows(tab));

        // logged out (as Home's logout clears them) and in again: the groups come from the cloud
        AccountJobsTest.closeHomes();
        GlobalData.clearGroupData();
        DeviceManager.getInstance().clear();
        tab = deviceTab();
        assertEquals(names, strip(tab, "Garden"));
        assertEquals(garden, rows(tab));
    }

    @Test
    public void groupSettingsTakeADeviceOutOfItsGroup() {
        IotCloud.Account owner = owner("Front door");
        DeviceListFragment2 tab = deviceTab();
        addGroup(manager(tab), "Garden");
        // The device is keyed as the product key, "@", and its name, and that key and the group
        // name both appear in the devGroups text.
        assertTrue(owner.devGroups, owner.devGroups.contains("pk1@Front door") && owner.devGroups.contains("Garden"));

        // the group's settings, from its row in the manager: the device leaves the group
        GroupManagerActivity manager = manager(tab);
        // Garden is the only group, so the manager's first row opens its settings.
        list(manager).getChildAt(0).performClick();
        GroupSetting setting = open(GroupSetting.class, next(manager));
        AccountJobsTest.shows(setting.getWindow().getDecorView(), R.id.tv_group_dev_count_remind, R.id.ll_add_device,
                R.id.btn_remove_current_group, R.id.btn_remove_other_group);
        // The device row is chosen first, and then the remove button acts on that choice.
        list(setting).getChildAt(0).performClick();
        setting.findViewById(R.id.btn_remove_current_group).performClick();
        AccountJobsTest.idle(1);
        // After removal, "Garden" no longer appears anywhere in the devGroups text.
        assertFalse(owner.devGroups, owner.devGroups.contains("Garden"));
    }

    @Test
    public void sortDevices() throws Exception {
        // No device is bound in the cloud here; both devices are placed straight into
        // DeviceManager's lists after login.
        IotCloud.reset();
        IotCloud.Account owner = IotCloud.get().createAccount("owner@example.com", "Owner1234");
        AccountJobsTest.login("owner@example.com", "Owner1234");
        DeviceManager.getInstance().clear(); // devices earlier tests' logins listed
        DeviceManager.getInstance().addDeviceToGlobalLists(new DeviceManager.Device("LT0003"));
        DeviceManager.getInstance().addDeviceToGlobalLists(new DeviceManager.Device("LT0004"));

        // nothing in the app opens the sort screen
        GroupDeviceSortActivity sort = open(GroupDeviceSortActivity.class, null);
        RecyclerView list = list(sort);
        AccountJobsTest.shows(sort.getWindow().getDecorView(), R.id.tv_save_data, R.id.btn_create_group);
        // a drag of the first row onto the second, as the list's touch helper reports it
        Field helper = list.getClass().getDeclaredField("mItemTouchHelper");
        helper.setAccessible(true);
        ((DefaultItemTouchHelper) helper.get(list)).getOnItemMoveListener()
                .onItemMove(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        sort.findViewById(R.id.tv_save_data).performClick();
        AccountJobsTest.idle(1);
        // String.indexOf compares where each id sits in the saved text: after the swap, LT0004
        // must come first.
        assertTrue(owner.devGroups, owner.devGroups.indexOf("LT0004") < owner.devGroups.indexOf("LT0003"));
    }

    @Test
    public void aGroupedDeviceChosenOnTheGroupedTabMovesToTheNewGroup() {
        owner("Front door", "Back yard");
        DeviceListFragment2 tab = deviceTab();
        GroupManagerActivity manager = manager(tab);
        addGroup(manager, "Garden");
        strip(tab, "Garden");
        // Garden's rows are recorded while it holds the one device that addGroup moved there.
        Set<String> garden = rows(tab);

        manager.findViewById(R.id.btn_create_group).performClick();
        GroupNewCreateActivity create = open(GroupNewCreateActivity.class, next(manager));
        ((EditText) create.findViewById(R.id.edit_group_title)).setText("Yard");
        create.findViewById(R.id.btn_create_group).performClick();
        GroupAddDeviceActivity add = open(GroupAddDeviceActivity.class, next(create));
        ((LinearLayout) add.findViewById(R.id.custom_card_tab_layout)).getChildAt(1).performClick(); // grouped tab
        // On the grouped tab, the first row is Garden's device.
        list(add).getChildAt(0).performClick();
        add.findViewById(R.id.btn_confirm_add).performClick();
        AccountJobsTest.idle(1);
        strip(tab, "Yard");
        // Yard now shows exactly the set Garden showed, so the device chosen on the grouped tab is
        // the one now in Yard.
        assertEquals(garden, rows(tab));
    }

    @Test
    public void aGroupNameInUseMakesNoSecondGroup() {
        owner("Front door");
        DeviceListFragment2 tab = deviceTab();
        GroupManagerActivity manager = manager(tab);
        addGroup(manager, "Garden");
        manager.findViewById(R.id.btn_create_group).performClick();
        GroupNewCreateActivity create = open(GroupNewCreateActivity.class, next(manager));
        ((EditText) create.findViewById(R.id.edit_group_title)).setText("Garden");
        create.findViewById(R.id.btn_create_group).performClick();
        AccountJobsTest.idle(1);
        // Opening the manager again lays out its list afresh, and one row means Garden alone.
        assertEquals(1, list(manager(tab)).getChildCount());
        // The create screen stays open instead of finishing after the name is turned down.
        assertFalse(create.isFinishing());
    }
}
