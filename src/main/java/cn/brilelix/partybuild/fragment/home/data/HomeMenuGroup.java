package cn.brilelix.partybuild.fragment.home.data;

import java.util.List;

/**
 * A group of home menus as the app index sends it: {groupName, list}. The group "任务栏" is the task
 * row.
 */
public class HomeMenuGroup {
    private String groupName;
    private List<HomeMenu> list;

    public String getGroupName() {
        return groupName;
    }

    public List<HomeMenu> getList() {
        return list;
    }

    public void setList(List<HomeMenu> list) {
        this.list = list;
    }
}
