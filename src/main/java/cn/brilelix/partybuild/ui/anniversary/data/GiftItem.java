package cn.brilelix.partybuild.ui.anniversary.data;

/**
 * A gift that can go with a blessing (BlessUserInfo.giftList): its id, sent as giftId, and its
 * picture's relative address. cheecked marks the one picked on the blessing screen.
 */
public class GiftItem {
    private long id;
    private String url;
    private boolean cheecked;

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCheecked() {
        return cheecked;
    }

    public void setCheecked(boolean cheecked) {
        this.cheecked = cheecked;
    }
}
