package cn.brilelix.partybuild.activity.surveillance;

/**
 * A monitored site of an organisation (partyOrgan/getMonitoringEquipment): its name, short name,
 * and the serial codes of its devices on the video platform, comma separated.
 */
public class Surveillance {
    private String name;
    private String shortName;
    private String monitoringEquipmentId;

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getMonitoringEquipmentId() {
        return monitoringEquipmentId;
    }
}
