// Stand-in for the Dahua DSS SDK (proprietary, not served): a device (camera or recorder) on the
// platform.
package com.android.business.entity;

public class DeviceInfo extends DataInfo {
    private final String snCode;

    public DeviceInfo(String snCode) {
        this.snCode = snCode;
    }

    public String getSnCode() {
        return snCode;
    }
}
