// Stand-in for the ipc SDK's device account bean (ipc.android.sdk.com.NetSDK_UserAccount).
package ipc.android.sdk.com;

public class NetSDK_UserAccount {
    private final String mUserName;
    private final String mPassword;

    public NetSDK_UserAccount(String userName, String password) {
        mUserName = userName;
        mPassword = password;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getPassword() {
        return mPassword;
    }
}
