/*
 * Holds one member's numeric id, display name and photo address, with getters only and no setters.
 */
package cn.brilelix.partybuild.data.partyfee;

/**
 * 可为其缴纳党费的党员（本人及由本人代缴的党员）
 */
public class PartyMemberModel {
    private long id;
    private String name;
    private String photoUri;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUri() {
        return photoUri;
    }
}
