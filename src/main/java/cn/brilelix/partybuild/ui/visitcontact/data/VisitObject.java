/*
 * Holds one person's id and name for the visit screens; the class exposes only getters.
 */
package cn.brilelix.partybuild.ui.visitcontact.data;

/**
 * Someone the user visits (mobile/visit/getPatryVisitObjects).
 */
public class VisitObject {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
