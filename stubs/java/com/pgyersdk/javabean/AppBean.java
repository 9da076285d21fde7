// Stand-in for the Pgyer app-version record (com.pgyer:sdk, not served): the version name and
// release note of an update answer.
package com.pgyersdk.javabean;

public class AppBean {
    private final String versionName;
    private final String releaseNote;

    public AppBean(String versionName, String releaseNote) {
        this.versionName = versionName;
        this.releaseNote = releaseNote;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getReleaseNote() {
        return releaseNote;
    }
}
