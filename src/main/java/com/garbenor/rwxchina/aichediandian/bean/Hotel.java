/*
 * Data holder for one hotel or restaurant entry: goods id and name, image, address, phone, map
 * position, sales, a double score, distance text and a store id. Most fields have both accessors.
 * goods_id and distance only have setters and so appear only in toString.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 酒店、餐饮类商家。
 */
public class Hotel {
    /**
     * Setter only; code that needs an id to read back has store_id, which is a separate field.
     */
    private int goods_id;
    private String goods_name;
    private String goods_img;
    private String address;
    private String telephone;
    private double map_x;
    private double map_y;
    private int sales;
    /**
     * A double here, while GoodDatas and Goods_list hold score as an int, so fractional ratings
     * such as 4.5 survive only in this class.
     */
    private double score;
    /**
     * Setter only; like goods_id, it can be read back only through toString.
     */
    private String distance;
    /**
     * Independent of goods_id; the two are stored separately and never derived from each other.
     */
    private int store_id;

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    @Override
    public String toString() {
        // Prints all eleven fields, including the two with no getter.
        return "Hotel{" +
                "goods_id=" + goods_id +
                ", goods_name='" + goods_name + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", address='" + address + '\'' +
                ", telephone='" + telephone + '\'' +
                ", map_x=" + map_x +
                ", map_y=" + map_y +
                ", sales=" + sales +
                ", score=" + score +
                ", distance='" + distance + '\'' +
                ", store_id=" + store_id +
                '}';
    }
}
