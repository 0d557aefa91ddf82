// Stand-in for the TopOn (AnyThink) ad SDK's ATSplashAdExtraInfo.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
