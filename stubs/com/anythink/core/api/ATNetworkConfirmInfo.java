// Stand-in for the TopOn (AnyThink) ad SDK's ATNetworkConfirmInfo.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
