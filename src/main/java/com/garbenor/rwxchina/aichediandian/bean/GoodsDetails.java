/*
 * Holds one goods detail record: brand and store ids, name, order and status flags, stock count,
 * images, two prices, description and unit. Values enter through the fourteen-argument constructor
 * or the setters and leave through matching getters. toString prints every field.
 */
package com.garbenor.rwxchina.aichediandian.bean;

public class GoodsDetails {

    /**
     * With the empty constructor, this and the other int fields start at 0 and the String fields
     * start at null.
     */
    int brand;

    String goods_name;

    int is_order;

    int store_id;

    int goods_number;

    int status;

    int is_hander;

    String default_img;

    /**
     * A boxed Double, unlike the int fields, so it stays null until set. Unboxing a null value
     * into a double throws NullPointerException.
     */
    Double market_price;

    Double price;

    String description;

    String addition_image;

    String unit;

    /**
     * A String kept separately from the int is_order. Neither field is derived from the other.
     */
    String is_orders;

    public GoodsDetails() {
    }

    /**
     * Parameters follow field declaration order. is_order, store_id, goods_number, status and
     * is_hander are adjacent ints, so passing them in the wrong order still compiles and stores
     * the values in the wrong fields.
     */
    public GoodsDetails(int brand, String goods_name, int is_order, int store_id, int goods_number, int status, int is_hander, String default_img, Double market_price, Double price, String description, String addition_image, String unit, String is_orders) {
        this.brand = brand;
        this.goods_name = goods_name;
        this.is_order = is_order;
        this.store_id = store_id;
        this.goods_number = goods_number;
        this.status = status;
        this.is_hander = is_hander;
        this.default_img = default_img;
        this.market_price = market_price;
        this.price = price;
        this.description = description;
        this.addition_image = addition_image;
        this.unit = unit;
        this.is_orders = is_orders;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getIs_order() {
        return is_order;
    }

    public void setIs_order(int is_order) {
        this.is_order = is_order;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(int goods_number) {
        this.goods_number = goods_number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_hander() {
        return is_hander;
    }

    public void setIs_hander(int is_hander) {
        this.is_hander = is_hander;
    }

    public String getDefault_img() {
        return default_img;
    }

    public void setDefault_img(String default_img) {
        this.default_img = default_img;
    }

    /**
     * Returns the boxed value as is, so a caller assigning it to a double must check for null
     * first.
     */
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

    public String getAddition_image() {
        return addition_image;
    }

    public void setAddition_image(String addition_image) {
        this.addition_image = addition_image;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIs_orders() {
        return is_orders;
    }

    public void setIs_orders(String is_orders) {
        this.is_orders = is_orders;
    }

    /**
     * String fields are wrapped in quotes and numbers are printed bare. A null string prints as
     * unit='null', and a null price prints as price=null.
     */
    @Override
    public String toString() {
        return "GoodsDetails{" +
                "brand=" + brand +
                ", goods_name='" + goods_name + '\'' +
                ", is_order=" + is_order +
                ", store_id=" + store_id +
                ", goods_number=" + goods_number +
                ", status=" + status +
                ", is_hander=" + is_hander +
                ", default_img='" + default_img + '\'' +
                ", market_price=" + market_price +
                ", price=" + price +
                ", description='" + description + '\'' +
                ", addition_image='" + addition_image + '\'' +
                ", unit='" + unit + '\'' +
                ", is_orders='" + is_orders + '\'' +
                '}';
    }
}
