/*
 * Reads the installed app's version code and name from the package manager through one shared
 * instance. If the package info cannot be found, the code is 0 and the name is empty.
 */
package cn.brilelix.partybuild.libs.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed version of the app.
 */
public class VersionCodeHelper {
    private static final VersionCodeHelper INSTANCE = new VersionCodeHelper();

    public static VersionCodeHelper getInstance() {
        return INSTANCE;
    }

    public int getCurrentVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public String getCurrentVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Looks up the app's own package with no extra flags. NameNotFoundException becomes null, so
     * both getters fall back to their defaults.
     */
    private PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
