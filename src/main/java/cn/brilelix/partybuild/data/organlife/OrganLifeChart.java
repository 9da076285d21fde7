package cn.brilelix.partybuild.data.organlife;

/**
 * One tile of the organisation-life statistics: a meeting kind (text), how many were held (value)
 * and how many should have been (shouldCount). The tile's background drawable is chosen by the
 * screen from the kind's name.
 */
public class OrganLifeChart {
    private String text;
    private int value;
    private int shouldCount;
    private int bgId;

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }

    public int getShouldCount() {
        return shouldCount;
    }

    public int getBgId() {
        return bgId;
    }

    public void setBgId(int bgId) {
        this.bgId = bgId;
    }
}
