/*
 * Shows a dialog where the user types a command, or fills it from one of two preset buttons, and
 * hands the trimmed text to a registered listener. The Send button is wired only after the dialog
 * is shown. It stays disabled until the text holds a non-blank character, and a click with blank
 * text shows an error instead of closing.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quarotec.androidp2pclientwithlt.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

public class SendCommandDialog extends DialogFragment {

    public static final String TAG = "SendCommandDialog";
    /**
     * Preset texts put verbatim into the field by the two preset buttons; the user can still edit
     * them before sending.
     */
    private static final String CMD_OSD_ON =
            "touch /tmp/isp_osd.flag;touch /tmp/flag.overlay.framerate";
    private static final String CMD_OSD_OFF =
            "rm -f /tmp/isp_osd.flag;rm -f /tmp/flag.overlay.framerate";

    public interface OnSendListener { void onSend(String command); }

    /**
     * Optional; when null, Send still closes the dialog but the command goes nowhere. It is read
     * at click time, so it may be set any time before Send.
     */
    private OnSendListener onSendListener;

    public static SendCommandDialog newInstance() {
        return new SendCommandDialog();
    }

    public void setOnSendListener(@Nullable OnSendListener listener) {
        this.onSendListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        MaterialAlertDialogBuilder builder =
                new MaterialAlertDialogBuilder(requireContext(),
                        R.style.MyMaterialAlertDialogTheme);

        View view = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_send_command, null);

        TextInputLayout tilCommand = view.findViewById(R.id.tilCommand);
        EditText etCommand = view.findViewById(R.id.etCommand);

        MaterialButton btnOsdOn = view.findViewById(R.id.btnOsdOn);
        MaterialButton btnOsdOff = view.findViewById(R.id.btnOsdOff);
        // setText replaces the whole field, and the caret moves to the end so further typing
        // appends. Once the watcher below is attached, this change also enables Send.
        btnOsdOn.setOnClickListener(v -> {
            etCommand.setText(CMD_OSD_ON);
            etCommand.setSelection(etCommand.getText().length());
        });

        btnOsdOff.setOnClickListener(v -> {
            etCommand.setText(CMD_OSD_OFF);
            etCommand.setSelection(etCommand.getText().length());
        });

        // The positive button gets a null handler here and is given a direct click listener in the
        // show listener; that replaces the default dismiss-on-click, so blank input can keep the
        // dialog open with an error.
        AlertDialog dialog = builder
                .setTitle("发送命令")
                .setView(view)
                .setPositiveButton("发送", null)
                .setNegativeButton("取消", (d, w) -> dismiss())
                .create();

        dialog.setOnShowListener(dialogInterface -> {

            // The dialog buttons exist only once it is shown, which is why this wiring sits in the
            // show listener.
            Button btnSend = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button btnCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            btnSend.setTextSize(18);
            btnCancel.setTextSize(18);

            btnSend.setEnabled(false);

            etCommand.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    // Whitespace alone counts as empty: "   " disables Send, while " a " enables
                    // it. Valid text also clears an error left by an earlier blank click.
                    boolean enable = !s.toString().trim().isEmpty();
                    btnSend.setEnabled(enable);

                    if (enable) {
                        tilCommand.setError(null);
                    }
                }
            });

            btnSend.setOnClickListener(v -> {

                String command = etCommand.getText() != null
                        ? etCommand.getText().toString().trim()
                        : "";

                if (command.isEmpty()) {
                    tilCommand.setError("请输入命令内容");
                    return;
                }

                if (onSendListener != null) {
                    onSendListener.onSend(command);
                }

                // Reached only after the listener returns; a listener that throws leaves the
                // dialog open.
                dismiss();
            });
        });

        return dialog;
    }
}
