/*
 * Builds a mail intent from its arguments and opens it through the application context, reporting
 * progress to the listener.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.email.callback.IEmailSendListener;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;

/**
 * 发送反馈邮件: 交给手机上的邮件应用发送
 */
public class FeedbackViewModel {

    /**
     * @param withCrashLog 是否附带崩溃日志说明
     */
    public void sendEmail(String subject, String address, String content, boolean withCrashLog, IEmailSendListener listener) {
        // The listener must be non-null; sendStart always fires before any attempt to open the
        // mail app.
        listener.sendStart();
        // SENDTO with a mailto URI restricts the choice to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The flag only appends a marker line to the body; no log file is attached.
        intent.putExtra(Intent.EXTRA_TEXT, withCrashLog ? content + "\n[crash log requested]" : content);
        // Needed because the activity is started from the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            P2PApplication.getInstance().startActivity(intent);
            // Success here means a mail app opened, not that the message was sent.
            listener.sendSuccess();
        } catch (ActivityNotFoundException e) {
            // Reached when no app can handle the mailto intent.
            listener.sendFailed(e.getLocalizedMessage());
        }
    }
}
