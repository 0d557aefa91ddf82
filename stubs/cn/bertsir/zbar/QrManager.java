// Stand-in for the zbar QR library's QrManager (cn.bertsir.zbar.QrManager): there is no camera scanner here, so startScan asks for the code's text in a dialog and reports it as the scan result.
package cn.bertsir.zbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * startScan first dismisses any showing wait dialog and calls onOpenInputDialog only when the
 * activity is an AppCompatActivity. It then reports the trimmed typed text through onScanSuccess,
 * while blank input or Cancel reports nothing at all.
 */
public class QrManager {

    public interface OnScanResultCallback {
        void onScanSuccess(Qr.ScanResult result);

        void onOpenInputDialog(AppCompatActivity activity);
    }

    private static final QrManager sInstance = new QrManager();
    private QrConfig config = new QrConfig();
    private Dialog waitDialog;

    public static QrManager getInstance() {
        return sInstance;
    }

    public QrManager init(QrConfig config, Dialog waitDialog) {
        this.config = config == null ? new QrConfig() : config;
        this.waitDialog = waitDialog;
        return this;
    }

    public void startScan(final Activity activity, final OnScanResultCallback callback) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        if (activity instanceof AppCompatActivity) {
            callback.onOpenInputDialog((AppCompatActivity) activity);
        }
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle(config.titleText)
                .setMessage(config.desText)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        callback.onScanSuccess(new Qr.ScanResult(text));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
