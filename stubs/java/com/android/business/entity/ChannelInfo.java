// Stand-in for the Dahua DSS SDK (proprietary, not served): one channel of a device, as the
// platform describes it (serial code, name, kind, the user's rights on it, online state).
package com.android.business.entity;

public class ChannelInfo extends DataInfo {

    public enum ChannelCategory {
        videoInputChannel, alarmInputChannel
    }

    public enum ChannelState {
        Online, Offline
    }

    private final String chnSncode;
    private final String name;
    private final ChannelCategory category;
    private final int rights;
    private final ChannelState state;
    private String deviceUuid;

    public ChannelInfo(String chnSncode, String name, ChannelCategory category, int rights, ChannelState state) {
        this.chnSncode = chnSncode;
        this.name = name;
        this.category = category;
        this.rights = rights;
        this.state = state;
    }

    public String getChnSncode() {
        return chnSncode;
    }

    public String getName() {
        return name;
    }

    public ChannelCategory getCategory() {
        return category;
    }

    /** A bit mask; bit 0x1 is the right to watch the channel live. */
    public int getRights() {
        return rights;
    }

    public ChannelState getState() {
        return state;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }
}
