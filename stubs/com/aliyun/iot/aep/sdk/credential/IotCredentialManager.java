// Stand-in for the Aliyun IoT SDK's credential manager: holds the token-invalid listener, which tokenInvalid() calls.
package com.aliyun.iot.aep.sdk.credential;

import android.app.Application;

import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;

public interface IotCredentialManager {

    class IoTCredentialManageImpl implements IotCredentialManager {
        private static IoTCredentialManageImpl instance;
        private IoTTokenInvalidListener listener;

        public static synchronized IoTCredentialManageImpl getInstance(Application app) {
            if (instance == null) {
                instance = new IoTCredentialManageImpl();
            }
            return instance;
        }

        public void setIotTokenInvalidListener(IoTTokenInvalidListener listener) {
            this.listener = listener;
        }

        /** The cloud refused the session's token. */
        public void tokenInvalid() {
            if (listener != null) {
                listener.onIoTTokenInvalid();
            }
        }
    }
}
