/*
 * Holds one goods record as fifteen mutable fields with matching getters and setters and a
 * toString for logging. It is created either empty and filled field by field, or all at once
 * through the full constructor. No method validates or derives a value, so each getter returns
 * exactly what was last stored.
 */
package com.garbenor.rwxchina.aichediandian.bean;

public class SaleGooData {
    /**
     * Fields have package access, so classes in this package may set them directly, bypassing the
     * setters.
     */
    int goods_id;
    int store_id;
    /**
     * Stored as text, like is_handler, not as a boolean. Nothing here interprets its value.
     */
    String is_order;
    int cate_id;
    int brand;
    String good;
    String goods_name;
    /**
     * Text rather than a number, so it is never parsed or range-checked here.
     */
    String goods_number;
    int status;
    /**
     * Both prices are boxed Doubles and may be null. Unboxing a null into a double throws
     * NullPointerException.
     */
    Double market_price;
    Double price;
    String description;
    String default_image;
    int score;
    String is_handler;

    /**
     * Reference fields start null and int fields start at 0.
     */
    public SaleGooData() {
    }

    /**
     * Parameters follow field order. Adjacent parameters of the same type, such as store_id,
     * cate_id and brand, can be swapped without a compile error.
     */
    public SaleGooData(int goods_id, int store_id, String is_order, int cate_id, int brand, String good, String goods_name, String goods_number, int status, Double market_price, Double price, String description, String default_image, int score, String is_handler) {
        this.goods_id = goods_id;
        this.store_id = store_id;
        this.is_order = is_order;
        this.cate_id = cate_id;
        this.brand = brand;
        this.good = good;
        this.goods_name = goods_name;
        this.goods_number = goods_number;
        this.status = status;
        this.market_price = market_price;
        this.price = price;
        this.description = description;
        this.default_image = default_image;
        this.score = score;
        this.is_handler = is_handler;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getIs_order() {
        return is_order;
    }

    public void setIs_order(String is_order) {
        this.is_order = is_order;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Double getMarket_price() {
        return market_price;
    }

    public void setMarket_price(Double market_price) {
        this.market_price = market_price;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDefault_image() {
        return default_image;
    }

    public void setDefault_image(String default_image) {
        this.default_image = default_image;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getIs_handler() {
        return is_handler;
    }

    public void setIs_handler(String is_handler) {
        this.is_handler = is_handler;
    }


    /**
     * Quotes String fields but not numeric ones. A null price prints as bare null, and a null
     * String prints as 'null'.
     */
    @Override
    public String toString() {
        return "SaleGooData{" +
                "goods_id=" + goods_id +
                ", store_id=" + store_id +
                ", is_order='" + is_order + '\'' +
                ", cate_id=" + cate_id +
                ", brand=" + brand +
                ", good='" + good + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_number='" + goods_number + '\'' +
                ", status=" + status +
                ", market_price=" + market_price +
                ", price=" + price +
                ", description='" + description + '\'' +
                ", default_image='" + default_image + '\'' +
                ", score=" + score +
                ", is_handler='" + is_handler + '\'' +
                '}';
    }
}
