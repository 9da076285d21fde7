package cn.brilelix.partybuild.admin.data.warning;

/**
 * The legend entry of a warning chart's slice: the organisation's name and parent-link ids, and
 * the slice's colour (an ARGB value).
 */
public class WarningLabel {
    private String name;
    private String organizationChart;
    private int color;

    public WarningLabel(String name, String organizationChart, int color) {
        this.name = name;
        this.organizationChart = organizationChart;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getOrganizationChart() {
        return organizationChart;
    }

    public int getColor() {
        return color;
    }
}
