/*
 * Factory that gives a new ValroVanPlatform as the default and a new WeiDu35Platform from
 * createPlatform, one fresh instance per call.
 */
package com.valrovan.sdk.platform;

import com.valrovan.sdk.common.ThridPartyPlatform;

public class PlatformCreater {
    public static ThridPartyPlatform createDefaultPlatform() {
        return new ValroVanPlatform();
    }

    public static ThridPartyPlatform createPlatform() {
        return new WeiDu35Platform();
    }
}
