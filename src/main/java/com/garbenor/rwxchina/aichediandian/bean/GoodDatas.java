/*
 * Data holder for one goods item as listed to the user: ids, name, address, two int flags, unit,
 * market and current price, comment count, image, score, distance text and a position as two
 * strings. Every field except none has a getter and setter that store values as given. toString
 * lists all fourteen fields for logging.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 商品。x、y 是经纬度的原文（可能为空或 "null"）。
 */
public class GoodDatas {
    private int goods_id;
    private String goods_name;
    private String goods_address;
    /**
     * An int, not a boolean; this class does not restrict it to 0 and 1, and the same holds for
     * is_hander.
     */
    private int is_order;
    private int is_hander;
    private String unit;
    /**
     * Both prices are primitive doubles, so an unset price reads as 0.0. Binary floating point can
     * show values like 19.9 as 19.899999..., so formatting belongs to the caller.
     */
    private double market_price;
    private double price;
    /**
     * A count that defaults to 0 when not set.
     */
    private int comments;
    private String goods_img;
    private int score;
    /**
     * Already text, so no unit or rounding is applied here.
     */
    private String distance;
    /**
     * Position kept as raw text, unlike the double map_x and map_y of Goods_list. A caller must
     * parse both x and y and handle unparsable text before using them as numbers.
     */
    private String x;
    private String y;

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

    public String getGoods_address() {
        return goods_address;
    }

    public void setGoods_address(String goods_address) {
        this.goods_address = goods_address;
    }

    public int getIs_order() {
        return is_order;
    }

    public void setIs_order(int is_order) {
        this.is_order = is_order;
    }

    public int getIs_hander() {
        return is_hander;
    }

    public void setIs_hander(int is_hander) {
        this.is_hander = is_hander;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getMarket_price() {
        return market_price;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    @Override
    public String toString() {
        // String concatenation turns a null x into "null", so x='null' is printed both for a
        // missing value and for the literal text "null".
        return "GoodDatas{" +
                "goods_id=" + goods_id +
                ", goods_name='" + goods_name + '\'' +
                ", goods_address='" + goods_address + '\'' +
                ", is_order=" + is_order +
                ", is_hander=" + is_hander +
                ", unit='" + unit + '\'' +
                ", market_price=" + market_price +
                ", price=" + price +
                ", comments=" + comments +
                ", goods_img='" + goods_img + '\'' +
                ", score=" + score +
                ", distance='" + distance + '\'' +
                ", x='" + x + '\'' +
                ", y='" + y + '\'' +
                '}';
    }
}
