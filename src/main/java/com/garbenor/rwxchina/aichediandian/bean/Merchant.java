/*
 * Data holder for one merchant: two int ids, name, logo, two phone fields, address, map position,
 * sales, a double score, distance text and a summary. did and distance only have setters, and
 * every other field has a getter and setter. toString prints all thirteen fields.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 商家。uid 是商家的店铺 id。
 */
public class Merchant {
    /**
     * Setter only; of the two ids, only uid can be read back through a getter.
     */
    private int did;
    private int uid;
    private String name;
    private String logo;
    /**
     * telephone and tel are two independent fields with separate accessors. Neither is filled from
     * the other, so a caller must pick which one to show.
     */
    private String telephone;
    private String tel;
    private String address;
    /**
     * Primitive doubles, so a merchant with no position reads as 0.0, 0.0.
     */
    private double map_x;
    private double map_y;
    private int sales;
    /**
     * A double, so it keeps fractions such as 4.8; sales next to it is an int count.
     */
    private double score;
    /**
     * Setter only, like did; read it back only through toString.
     */
    private String distance;
    private String synopsis;

    public void setDid(int did) {
        this.did = did;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    @Override
    public String toString() {
        return "Merchant{" +
                "did=" + did +
                ", uid=" + uid +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", telephone='" + telephone + '\'' +
                ", tel='" + tel + '\'' +
                ", address='" + address + '\'' +
                ", map_x=" + map_x +
                ", map_y=" + map_y +
                ", sales=" + sales +
                ", score=" + score +
                ", distance='" + distance + '\'' +
                ", synopsis='" + synopsis + '\'' +
                '}';
    }
}
