package cn.brilelix.partybuild.ui.base.activity;

/**
 * How a BasePicVideoActivity form handles its pictures: the grid's columns, the add tile, how
 * many pictures may be picked, whether one is required and whether their addresses go with the
 * form as attachments. The defaults suit an ordinary form: four columns, an add tile at the end,
 * any number of pictures, none required.
 */
public class BasePicConfigerBuilder {
    private int spanPicCount = 4;
    private boolean onlyReadablePic;
    /**
     * 0 keeps the adapter's own add picture.
     */
    private int defaultAddPicIcon;
    private boolean hideAddPicMenu;
    private boolean addMenuIsFirstPic;
    private boolean singleChoisePic;
    /**
     * 0 means no limit.
     */
    private int limitPicCount;
    private boolean mustHasPicture;
    private boolean needAttachment;

    public int getSpanPicCount() {
        return spanPicCount;
    }

    public boolean isOnlyReadablePic() {
        return onlyReadablePic;
    }

    public int getDefaultAddPicIcon() {
        return defaultAddPicIcon;
    }

    public boolean isHideAddPicMenu() {
        return hideAddPicMenu;
    }

    public boolean isAddMenuIsFirstPic() {
        return addMenuIsFirstPic;
    }

    public boolean isSingleChoisePic() {
        return singleChoisePic;
    }

    public int getLimitPicCount() {
        return limitPicCount;
    }

    public boolean isMustHasPicture() {
        return mustHasPicture;
    }

    public BasePicConfigerBuilder setMustHasPicture(boolean mustHasPicture) {
        this.mustHasPicture = mustHasPicture;
        return this;
    }

    public boolean isNeedAttachment() {
        return needAttachment;
    }
}
