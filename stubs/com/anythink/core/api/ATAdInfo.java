// Stand-in for the TopOn (AnyThink) ad SDK's ATAdInfo.
package com.anythink.core.api;

public class ATAdInfo {
}
