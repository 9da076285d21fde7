/*
 * Checks whether an Activity holds a set of runtime permissions, and asks the system for any it
 * lacks.
 */
package cn.brilelix.partybuild.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * @return true when every permission is granted
     */
    public static boolean hasPermission(Activity activity, String[] permissions) {
        // Stops at the first permission not granted; an empty array gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void verifyPermission(Activity activity, String[] permissions, int requestCode) {
        // This only asks. The user's answer reaches the Activity's onRequestPermissionsResult
        // later, with the same requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
