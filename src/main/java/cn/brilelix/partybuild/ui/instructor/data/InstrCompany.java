package cn.brilelix.partybuild.ui.instructor.data;

/**
 * A company an instructor guides (mobile/partyGuide/getPartyGuideObjectPage), with this year's
 * guidance: how many were given, how many count (finished), how many are due.
 */
public class InstrCompany {
    private long id;
    private String accreditEnterpriseName;
    private int objectYearGuides;
    private int objectYearEffectGuides;
    private int objectYearShouldGuides;
    private String sortLetters;

    public long getId() {
        return id;
    }

    public String getAccreditEnterpriseName() {
        return accreditEnterpriseName;
    }

    public int getObjectYearGuides() {
        return objectYearGuides;
    }

    public int getObjectYearEffectGuides() {
        return objectYearEffectGuides;
    }

    public int getObjectYearShouldGuides() {
        return objectYearShouldGuides;
    }

    /** The letter the company is filed under in a letter-indexed list ("A" to "Z", "#"). */
    public String getSortLetters() {
        return sortLetters;
    }
}
