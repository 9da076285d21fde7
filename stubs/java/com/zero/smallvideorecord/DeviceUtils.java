// Stand-in for the small-video-record module's device checks (a local camera module, not served):
// tells a ZTE phone from the build's manufacturer name.
package com.zero.smallvideorecord;

import android.os.Build;

public class DeviceUtils {

    public static boolean isZte() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("zte");
    }
}
