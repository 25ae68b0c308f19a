/*
 * Reports whether a wearable is connected at the given address by delegating to WearPathUtil.
 */
package com.solmetro.gt.interdevice;

import com.solmetro.gt.wearsupport.WearPathUtil;

public final class InterDeviceUtils {
    
    public static boolean isWearConnected(final String address) {
        return WearPathUtil.isWearConnected(address);
    }
    
}
