package cn.brilelix.partybuild.data.forum;

/**
 * A forum section a new post is filed under.
 */
public class ForumPlates {
    private long plateId;
    private String name;

    public long getPlateId() {
        return plateId;
    }

    public String getName() {
        return name;
    }
}
