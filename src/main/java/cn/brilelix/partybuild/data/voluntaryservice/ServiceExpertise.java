/*
 * Pairs a service specialty's display name with its code. The no-argument constructor leaves both
 * null; the other sets both as given.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 服务专长：名称与代码。
 */
public class ServiceExpertise {
    private String name;
    private String code;

    public ServiceExpertise() {
    }

    public ServiceExpertise(String name, String code) {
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
