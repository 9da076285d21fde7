package cn.brilelix.partybuild.activity.login;

/**
 * The version file on the server: the newest version, what changed, where its apk is, and the
 * download QR code.
 */
public class CheckUpdata {
    private int versionCode;
    private String versionName;
    private String desc;
    private String apkPath;
    private String codeUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDesc() {
        return desc;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getCodeUrl() {
        return codeUrl;
    }
}
