package cn.brilelix.partybuild.fragment.home.data;

/**
 * A home menu tile: its name (which ColumnsManger knows), its code (the key of its badge count),
 * the badge count and the icon resource.
 */
public class HomeMenu {
    private String menuName;
    private String menuCode;
    private String count;
    private int imgId;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
