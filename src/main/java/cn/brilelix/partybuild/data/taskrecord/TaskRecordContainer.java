package cn.brilelix.partybuild.data.taskrecord;

import java.util.List;

/**
 * One row of the task-record overview: showType 0 is the statistics row (the finished rate as a
 * fraction and the two counts), any other the "my tasks" card with its tasks.
 */
public class TaskRecordContainer {
    private int showType;
    private String title;
    private float rate;
    private int noFinishCount;
    private int finishCount;
    private List<Task> taskRecords;

    public TaskRecordContainer(int showType, String title, float rate, int noFinishCount, int finishCount) {
        this.showType = showType;
        this.title = title;
        this.rate = rate;
        this.noFinishCount = noFinishCount;
        this.finishCount = finishCount;
    }

    public TaskRecordContainer(int showType, String title) {
        this.showType = showType;
        this.title = title;
    }

    public int getShowType() {
        return showType;
    }

    public float getRate() {
        return rate;
    }

    public int getNoFinishCount() {
        return noFinishCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public List<Task> getTaskRecords() {
        return taskRecords;
    }

    public void setTaskRecords(List<Task> taskRecords) {
        this.taskRecords = taskRecords;
    }
}
