package com.quarotec.androidp2pclientwithlt.protocol;

/**
 * 隐私政策页: 打开 ARG_URL, 标题为 ARG_TITLE
 */
public class UserPrivacyProtocolActivity extends UserProtocolActivity {
}
