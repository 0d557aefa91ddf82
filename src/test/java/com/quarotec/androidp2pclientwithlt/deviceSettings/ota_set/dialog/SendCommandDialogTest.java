/*
 * Opens the send-command dialog in a themed activity and follows it end to end. The positive
 * button stays disabled while the command field is empty and turns on as soon as text is typed. A
 * click then hands the listener the typed text with its surrounding spaces removed.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendCommandDialogTest {

    @Test
    public void sendStaysOffUntilACommandIsTypedAndSendsItTrimmed() {
        // The theme is set before setup() creates the activity, so the dialog's layout inflates
        // under the settings styles.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.SettingsMaterialTheme);
        AppCompatActivity activity = controller.setup().get();

        // The listener appends to this list, so its size counts the send calls and its entries
        // hold what was passed: exactly one call carrying "reboot" is expected.
        List<String> sent = new ArrayList<>();
        SendCommandDialog dialog = new SendCommandDialog();
        dialog.setOnSendListener(sent::add);
        dialog.show(activity.getSupportFragmentManager(), "SendCommandDialog");
        // show() commits the fragment transaction asynchronously; idling the main looper runs it
        // so that getDialog() and its buttons exist below.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog shown = (AlertDialog) dialog.getDialog();
        Button send = shown.getButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(send.isEnabled());

        EditText command = shown.findViewById(R.id.etCommand);
        command.setText("  reboot  ");
        // No idle comes between setText and this check, so the button's enabled state has to
        // follow the text change synchronously.
        assertTrue(send.isEnabled());
        send.performClick();
        // Idling after the click runs anything the click posted before the list is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sent.size());
        assertEquals("reboot", sent.get(0));
    }
}
