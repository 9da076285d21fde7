/*
 * Holds the state of an organization picker: the current display mode, the organizations already
 * chosen and those still offered, each kept as a mutable list of OrganizationModel.
 */
package cn.brilelix.partybuild.admin.data.warning;

import cn.brilelix.partybuild.admin.data.OrganizationModel;

import java.util.ArrayList;
import java.util.List;

public class OrganContainer {
    public final static int TYPE1 = 1;//重新选择
    public final static int TYPE2 = 2;//批量添加
    public final static int TYPE3 = 3;//单个添加

    /**
     * The setter does not check this against TYPE1 to TYPE3, and it stays 0 until set.
     */
    private int showType;//显示状态

    /**
     * Both lists start empty rather than null. The setters replace the list object, and the
     * getters return the live list, so callers can change it in place.
     */
    private List<OrganizationModel> hasSelected = new ArrayList<>();
    private List<OrganizationModel> canSelect = new ArrayList<>();

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<OrganizationModel> getHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(List<OrganizationModel> hasSelected) {
        this.hasSelected = hasSelected;
    }

    public List<OrganizationModel> getCanSelect() {
        return canSelect;
    }

    public void setCanSelect(List<OrganizationModel> canSelect) {
        this.canSelect = canSelect;
    }
}
