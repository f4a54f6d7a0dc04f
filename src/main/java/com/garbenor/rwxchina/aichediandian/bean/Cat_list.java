/*
 * Plain data holder for one service category: an int id, a name and a logo string, each with a
 * getter and setter and no checks.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 服务分类。
 */
public class Cat_list {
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
