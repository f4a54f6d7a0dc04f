/*
 * Carries one goods entry with its name, score, image path, comment count, two prices, brand id
 * and goods id. Values come in through the full constructor or the setters and go out through
 * matching getters.
 */
package com.garbenor.rwxchina.aichediandian.bean;

public class BrandDatas {
    String good_name;

    long score;

    String goods_img;

    int comments;

    double price;

    double market_price;

    int brand;

    int good_id;

    /**
     * Arguments follow field order. price and market_price are both doubles, and brand and good_id
     * are both ints, so a swapped pair still compiles and is stored as given.
     */
    public BrandDatas(String good_name, long score, String goods_img, int comments, double price, double market_price, int brand, int good_id) {
        this.good_name = good_name;
        this.score = score;
        this.goods_img = goods_img;
        this.comments = comments;
        this.price = price;
        this.market_price = market_price;
        this.brand = brand;
        this.good_id = good_id;
    }

    /**
     * Leaves the numbers at zero and the strings null until the setters fill them.
     */
    public BrandDatas() {}

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMarket_price() {
        return market_price;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public int getGood_id() {
        return good_id;
    }

    public void setGood_id(int good_id) {
        this.good_id = good_id;
    }
}
