package cn.brilelix.partybuild.data;

/**
 * A party organisation as the organisation lists give it (partyOrgan/asynGetTreeNodes), shown by
 * name in the organisation spinners. A spinner's first entry is a placeholder made from a name
 * only, so its id is 0 and its parent-link ids are null.
 */
public class Organ {
    private long id;
    private String name;
    private String parentLinkIds;

    public Organ() {
    }

    public Organ(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The ids from the root organisation down to this one, comma separated, e.g. "1,2,3".
     */
    public String getParentLinkIds() {
        return parentLinkIds;
    }
}
