/*
 * Holds one micro wish as read-only fields: its numeric id, title, the applicant's name and
 * address, its status as a text code, and the wish page's address.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 微心愿：标题、发布人及其地址、状态（UnClaim 未认领、Claim 已认领、Finish 已完成）、心愿页面地址。
 */
public class MicroWish {
    private long wishId;
    private String wishTitle;
    private String applyMemname;
    private String applyMemAddress;
    private String wishStatus;
    private String uri;

    public long getWishId() {
        return wishId;
    }

    public String getWishTitle() {
        return wishTitle;
    }

    public String getApplyMemname() {
        return applyMemname;
    }

    public String getApplyMemAddress() {
        return applyMemAddress;
    }

    public String getWishStatus() {
        return wishStatus;
    }

    public String getUri() {
        return uri;
    }
}
