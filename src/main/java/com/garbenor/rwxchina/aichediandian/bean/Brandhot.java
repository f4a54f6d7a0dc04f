/*
 * Plain data holder for one hot-brand entry: a text id, a display name and a logo string, each
 * stored and read back unchanged through its own getter and setter.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 首页热门品牌。id 是文本，点击时再转成整数。
 */
public class Brandhot {
    private String id;
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
