package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center;

import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_about.AboutActivity;

/**
 * 版本更新: 显示当前版本(没有可用的更新服务器)
 */
public class UpgradeActivity extends AboutActivity {
}
