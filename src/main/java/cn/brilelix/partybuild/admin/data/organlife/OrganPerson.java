package cn.brilelix.partybuild.admin.data.organlife;

/** A leading member of an organisation (its committee or residents' committee): name and post. */
public class OrganPerson {
    private String name;
    private String post;

    public String getName() {
        return name;
    }

    public String getPost() {
        return post;
    }
}
