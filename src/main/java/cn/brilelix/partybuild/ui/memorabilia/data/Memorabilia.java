package cn.brilelix.partybuild.ui.memorabilia.data;

/**
 * A big event of the party organisation's history (mobile/bigEvent/getBigEventPage): what
 * happened and when, the year and the month-day apart.
 */
public class Memorabilia {
    private String title;
    private String content;
    private String occurYear;
    private String occurMonthAndDay;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getOccurYear() {
        return occurYear;
    }

    public String getOccurMonthAndDay() {
        return occurMonthAndDay;
    }
}
