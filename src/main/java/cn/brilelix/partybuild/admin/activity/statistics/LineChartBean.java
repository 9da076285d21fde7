package cn.brilelix.partybuild.admin.activity.statistics;

/**
 * One point of a by-year line (partyOrgan/getStaticsData countGroupByYear): the year, e.g.
 * "2024", and the count for it.
 */
public class LineChartBean {
    private String year;
    private int count;

    public String getYear() {
        return year;
    }

    public int getCount() {
        return count;
    }
}
