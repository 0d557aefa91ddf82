/*
 * Serializable holder for one group: a title, the account group entries under it, and optionally
 * the devices shown for it. The devices list stays null until setDevices is called, because
 * neither constructor sets it. toString prints the title and items but not the devices. Java
 * serialization of an instance succeeds only when these lists and their elements are serializable
 * too.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group.bean;

import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.user_login.user_account_configs.GetAccountDeviceListConfigsRsp;

import java.io.Serializable;
import java.util.List;

public class Group implements Serializable {
    private String title;
    private List<GetAccountDeviceListConfigsRsp.devGroup> items;
    private List<DeviceManager.Device> devices;

    public Group(String title, List<GetAccountDeviceListConfigsRsp.devGroup> items) {
        this.title = title;
        this.items = items;
    }

    public Group(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GetAccountDeviceListConfigsRsp.devGroup> getItems() {
        return items;
    }

    public void setItems(List<GetAccountDeviceListConfigsRsp.devGroup> items) {
        this.items = items;
    }

    public List<DeviceManager.Device> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceManager.Device> devices) {
        this.devices = devices;
    }

    @Override
    public String toString() {
        return "Group{" + "title='" + title + '\'' + ", items=" + items + '}';
    }
}
