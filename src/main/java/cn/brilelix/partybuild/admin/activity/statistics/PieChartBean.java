package cn.brilelix.partybuild.admin.activity.statistics;

/**
 * One slice of an organisation statistics pie (partyOrgan/getStaticsData organCount and
 * staticsByType): a name and how many organisations it counts.
 */
public class PieChartBean {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
