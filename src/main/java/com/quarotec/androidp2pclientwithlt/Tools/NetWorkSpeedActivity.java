package com.quarotec.androidp2pclientwithlt.Tools;

import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.NetWorkDiagnosisActivity;

/**
 * 配网前的 Wi-Fi 检测(extra "wifiName"): 与网络诊断相同
 */
public class NetWorkSpeedActivity extends NetWorkDiagnosisActivity {
}
