/*
 * An exam entry of the exam list, holding its period, join status and exam link, and for an exam
 * already taken, the result figures and links.
 */
package cn.brilelix.partybuild.data.education;

/**
 * 考试（studyExam/getPage 的一项）。参加过的考试带着成绩，与考试结果页的参数一一对应。
 */
public class TestingCentre {
    private long id;
    private String title;
    /**
     * Start and end dates stay as text; no date comparison is done here.
     */
    private String startDate;
    private String endDate;
    /** HasJoin 已参加, NoJoin 未参加 */
    private String status;
    /** 考试页 */
    private String examUrl;
    /**
     * Score, correct rate, rank (sort) and points earned are all strings, so they pass on as
     * received, without number formatting.
     */
    private String score;
    private String correctRate;
    private String sort;
    private String integralNum;
    /**
     * Links to the answer analysis and to taking the exam again.
     */
    private String analysisUrl;
    private String againExamUrl;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }

    public String getExamUrl() {
        return examUrl;
    }

    public String getScore() {
        return score;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public String getSort() {
        return sort;
    }

    public String getIntegralNum() {
        return integralNum;
    }

    public String getAnalysisUrl() {
        return analysisUrl;
    }

    public String getAgainExamUrl() {
        return againExamUrl;
    }
}
