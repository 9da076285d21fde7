package cn.brilelix.partybuild.ui.instructor.data;

/**
 * One guidance given to a company (mobile/partyGuide/getPartyGuideRecordPage): its subject, date,
 * and whether it is finished (1).
 */
public class GuideInfo {
    private long id;
    private String guideTitle;
    private String guideDate;
    private int isFinished;

    public long getId() {
        return id;
    }

    public String getGuideTitle() {
        return guideTitle;
    }

    public String getGuideDate() {
        return guideDate;
    }

    public int getIsFinished() {
        return isFinished;
    }
}
