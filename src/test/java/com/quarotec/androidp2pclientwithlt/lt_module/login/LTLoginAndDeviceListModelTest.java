/*
 * Parses a login reply with fastjson into LTLoginAndDeviceListModel and checks that the reply's
 * short keys, such as PushOn, dlist, devno, devuser and chanums, land on the model. A key missing
 * from the reply, timezone here, stays null on the device entry.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

public class LTLoginAndDeviceListModelTest {

    @Test
    public void loginReplyCarriesTheDeviceListUnderItsWireNames() {
        String reply = "{\"code\":200,\"msg\":\"ok\",\"PushOn\":true,"
                + "\"dlist\":[{\"devno\":\"GID001\",\"devname\":\"Gate\",\"devuser\":\"admin\",\"devpwd\":\"123\","
                + "\"chanums\":4,\"ownerflag\":1}]}";
        LTLoginAndDeviceListModel model = JSON.parseObject(reply, LTLoginAndDeviceListModel.class);

        assertEquals(Integer.valueOf(200), model.getCode());
        assertEquals(true, model.isPushOn());
        assertEquals(1, model.dlist.size());
        LTLoginAndDeviceListModel.DlistDTO device = model.dlist.get(0);
        assertEquals("GID001", device.devno);
        assertEquals("admin", device.devuser);
        assertEquals(Integer.valueOf(4), device.chanums);
        assertNull(device.timezone);
    }
}
