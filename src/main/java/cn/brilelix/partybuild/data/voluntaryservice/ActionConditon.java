/*
 * Pairs a service-type filter's display name with its code. The no-argument constructor leaves
 * both null; the other sets both as given.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 志愿活动筛选条件（服务类型）：名称与代码，代码为空表示全部。
 */
public class ActionConditon {
    private String name;
    private String code;

    public ActionConditon() {
    }

    public ActionConditon(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
