// Stand-in for the GeTui push SDK's debug-log callback (com.igexin.sdk.IUserLoggerInterface).
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String s);
}
