/*
 * Plain data holder for one category entry: an int id, a name and a logo string. Each is stored
 * and returned as given through its getter and setter.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 首页更多分类，logo 是完整地址。
 */
public class CateDatas {
    private int id;
    private String name;
    private String logo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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
