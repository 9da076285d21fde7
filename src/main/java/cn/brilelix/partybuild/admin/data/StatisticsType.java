package cn.brilelix.partybuild.admin.data;

/**
 * One entry of a chart legend: a colour (a colour resource id) and the name it stands for.
 */
public class StatisticsType {
    private int color;
    private String name;

    public StatisticsType(int color, String name) {
        this.color = color;
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }
}
