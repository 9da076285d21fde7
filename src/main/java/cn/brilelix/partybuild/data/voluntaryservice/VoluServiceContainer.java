/*
 * Groups the items of one home-page block with its type number. The constructor stores the list
 * reference as given, without copying it.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

import java.util.List;

/**
 * 志愿服务首页的一个区块：type 1 数字统计，2 功能菜单，3 志愿活动栏目。
 */
public class VoluServiceContainer {
    private List<VoluService> list;
    private int type;

    public VoluServiceContainer(List<VoluService> list, int type) {
        this.list = list;
        this.type = type;
    }

    public List<VoluService> getList() {
        return list;
    }

    public int getType() {
        return type;
    }
}
