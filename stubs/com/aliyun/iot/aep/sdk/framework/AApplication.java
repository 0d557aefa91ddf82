// Stand-in for the Aliyun IoT SDK's AApplication base class (framework init is done by IoTSmart.init here).
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

public class AApplication extends Application {
}
