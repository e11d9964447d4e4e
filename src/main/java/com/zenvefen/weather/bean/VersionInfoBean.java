package com.zenvefen.weather.bean;

/**
 * App update info (data of the update reply): version code, name, description, download URL and
 * whether the update is forced.
 */
public class VersionInfoBean {
    private int code;
    private String name;
    private String desc;
    private String url;
    private boolean force;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
