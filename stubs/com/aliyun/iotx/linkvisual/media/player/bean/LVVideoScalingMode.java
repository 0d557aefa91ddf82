// Stand-in for the LinkVisual media SDK's how video fills its view (com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode).
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVVideoScalingMode {
    LV_VIDEO_SCALING_MODE_FIT, LV_VIDEO_SCALING_MODE_FILL
}
