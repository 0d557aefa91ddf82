/*
 * Callbacks from FeedbackViewModel.sendEmail: sendStart first, then sendSuccess or sendFailed.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.email.callback;

/**
 * 反馈邮件发送回调
 */
public interface IEmailSendListener {
    void sendStart();

    void sendFailed(String msg);

    void sendSuccess();
}
