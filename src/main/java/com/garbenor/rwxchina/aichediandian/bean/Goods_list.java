/*
 * Data holder for one goods row in a list: id, name, original and current price, status, image,
 * comment count, score, two int flags, unit, distance text and a map position as doubles. All
 * fields except status have getters and setters that store values unchanged. status is written by
 * its setter and shown only in toString.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 商品列表项（market_proce 即原价）。
 */
public class Goods_list {
    private int goods_id;
    private String goods_name;
    /**
     * The getter and setter follow this spelling, getMarket_proce and setMarket_proce. Code that
     * fills or reads the object by property name must use market_proce, not market_price as in
     * GoodDatas.
     */
    private double market_proce;
    private double price;
    /**
     * Setter only; nothing in this class reads status except toString.
     */
    private int status;
    private String goods_img;
    private int comments;
    private int score;
    /**
     * An int flag like is_order; no set of allowed values is enforced here.
     */
    private int is_hander;
    private int is_order;
    private String unit;
    private String distance;
    /**
     * Primitive doubles default to 0.0, so an item with no position looks like one at 0,0.
     * GoodDatas keeps the same kind of data as strings instead.
     */
    private double map_x;
    private double map_y;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public double getMarket_proce() {
        return market_proce;
    }

    public void setMarket_proce(double market_proce) {
        this.market_proce = market_proce;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIs_hander() {
        return is_hander;
    }

    public void setIs_hander(int is_hander) {
        this.is_hander = is_hander;
    }

    public int getIs_order() {
        return is_order;
    }

    public void setIs_order(int is_order) {
        this.is_order = is_order;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    @Override
    public String toString() {
        // Doubles print in Java's default form, so a price of 12 shows as price=12.0.
        return "Goods_list{" +
                "goods_id=" + goods_id +
                ", goods_name='" + goods_name + '\'' +
                ", market_proce=" + market_proce +
                ", price=" + price +
                ", status=" + status +
                ", goods_img='" + goods_img + '\'' +
                ", comments=" + comments +
                ", score=" + score +
                ", is_hander=" + is_hander +
                ", is_order=" + is_order +
                ", unit='" + unit + '\'' +
                ", distance='" + distance + '\'' +
                ", map_x=" + map_x +
                ", map_y=" + map_y +
                '}';
    }
}
