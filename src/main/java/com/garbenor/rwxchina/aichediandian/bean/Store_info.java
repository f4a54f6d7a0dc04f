/*
 * Holds a store's name, score, order count, logo, address and telephone as six mutable fields with
 * a getter and setter each. Instances are filled either through the full constructor or field by
 * field.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * No toString is declared, so logging an instance prints only the class name and hash code.
 */
public class Store_info {
    String store_name;
    /**
     * Boxed, so a store without a score can hold null. Unboxing that null into a double throws
     * NullPointerException.
     */
    Double store_score;
    int order_number;
    String logo;
    String address;
    String telephone;

    /**
     * Leaves every field null except order_number, which starts at 0.
     */
    public Store_info() {}

    public Store_info(String store_name, Double store_score, int order_number, String logo, String address, String telephone) {
        this.store_name = store_name;
        this.store_score = store_score;
        this.order_number = order_number;
        this.logo = logo;
        this.address = address;
        this.telephone = telephone;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public Double getStore_score() {
        return store_score;
    }

    public void setStore_score(Double store_score) {
        this.store_score = store_score;
    }

    public int getOrder_number() {
        return order_number;
    }

    public void setOrder_number(int order_number) {
        this.order_number = order_number;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
