package com.quarotec.androidp2pclientwithlt.main_fragments.mine;

import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.next;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center.UserSettingsListActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.ToolDiskCalculatorActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.ToolsListActivity;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;

import java.util.ArrayList;

import iotcloud.IotCloud;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mine tab: the user header opens the user settings; the tools row opens the tools list and its tools. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobTest {

    /** Clicks the row that shows the text (its nearest clickable parent). */
    private static void clickRow(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void mineTabOpensSettingsAndTools() {
        IotCloud.reset();
        IotCloud.get().createAccount("owner@example.com", "Owner1234");
        AccountJobsTest.login("owner@example.com", "Owner1234");
        BaseActivity home = Robolectric.setupActivity(BaseActivity.class);
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MyHomePageFragment()).commitNow();

        home.findViewById(R.id.user_header_layout).performClick();
        Intent toSettings = next(home);
        assertEquals(UserSettingsListActivity.class.getName(), toSettings.getComponent().getClassName());
        open(UserSettingsListActivity.class, toSettings);

        clickRow(home, home.getString(R.string.tools));
        Intent toTools = next(home);
        assertEquals(ToolsListActivity.class.getName(), toTools.getComponent().getClassName());
        ToolsListActivity tools = open(ToolsListActivity.class, toTools);
        clickRow(tools, tools.getString(R.string.disk_calculator));
        assertEquals(ToolDiskCalculatorActivity.class.getName(), next(tools).getComponent().getClassName());
    }
}
