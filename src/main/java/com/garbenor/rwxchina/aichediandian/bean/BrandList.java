/*
 * Plain data holder for one brand entry; id, name and logo can be read back, while the other
 * fields can only be set through this class.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 品牌列表项。
 */
public class BrandList {
    private int id;
    private String name;
    /**
     * Held as the string it is given; nothing here turns it into a full address.
     */
    private String logo;
    private String brand_desc;
    private String url;
    /**
     * The int fields is_hot, sort and status read 0 when they are never set.
     */
    private int is_hot;
    private int sort;
    private int status;
    private String add_time;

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

    public void setBrand_desc(String brand_desc) {
        this.brand_desc = brand_desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
