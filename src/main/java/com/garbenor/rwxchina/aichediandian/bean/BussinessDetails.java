/*
 * Data holder for one business's detail view: name, address, summary text, phone, logo, sales
 * count and a map position held as two doubles. Every field has a plain getter and setter with no
 * checks or conversion.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 商家详情。map_x 是经度，map_y 是纬度。
 */
public class BussinessDetails {
    private String name;
    private String address;
    private String synopsis;
    /**
     * Kept as text, so leading zeros or separators survive as given.
     */
    private String telephone;
    private String logo;
    /**
     * An int that defaults to 0, so "never set" and "zero sales" look the same to a reader.
     */
    private int sales;
    /**
     * Primitive double, so an unset coordinate reads as 0.0 rather than null and cannot be told
     * apart from a real 0.0 position; the same holds for map_y.
     */
    private double map_x;
    private double map_y;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public double getMap_x() {
        return map_x;
    }

    public void setMap_x(double map_x) {
        this.map_x = map_x;
    }

    public double getMap_y() {
        return map_y;
    }

    public void setMap_y(double map_y) {
        this.map_y = map_y;
    }
}
