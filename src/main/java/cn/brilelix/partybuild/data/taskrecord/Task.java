package cn.brilelix.partybuild.data.taskrecord;

/**
 * A task given to the user (任务纪实): its name, period, the page that shows it and whether the
 * user has reported its handling (dealStatus "Reported").
 */
public class Task {
    private long id;
    private String taskName;
    private String startDate;
    private String endDate;
    private String dealStatus;
    private String detailUrl;

    public long getId() {
        return id;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
