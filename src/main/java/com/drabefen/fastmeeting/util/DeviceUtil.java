/*
 * Tells whether the running device's model name contains any entry of a fixed list of model
 * substrings.
 */
package com.drabefen.fastmeeting.util;

import android.os.Build;
import android.text.TextUtils;

public class DeviceUtil {
    /**
     * Matched as substrings, so "Nexus" matches any model whose name contains "Nexus".
     */
    public static String[] deviceModes = new String[]{"Nexus",
            "P1-HD",
    };

    public static boolean isSpecialDevice() {
        String deviceType = Build.MODEL;

        for (int i = 0; i < deviceModes.length; i++) {
            // A null or empty Build.MODEL never matches, so the method returns false.
            if (!TextUtils.isEmpty(deviceType) && deviceType.contains(deviceModes[i])) {
                return true;
            }
        }

        return false;
    }
}
