/*
 * Carries one visit's id, date, content and visitor name as read-only values; the date is kept as
 * text just as the server sends it, unparsed.
 */
package cn.brilelix.partybuild.ui.visitcontact.data;

/**
 * One visit (mobile/visit/getVisitRecordPage, getVisitRecordById): when, what happened, by whom.
 */
public class VisitRecord {
    private long id;
    private String visitDate;
    private String visitContent;
    private String visitUserName;

    public long getId() {
        return id;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public String getVisitContent() {
        return visitContent;
    }

    public String getVisitUserName() {
        return visitUserName;
    }
}
