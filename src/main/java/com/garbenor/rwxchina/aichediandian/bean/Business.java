/*
 * Pairs one store's info with its goods list. Both are plain references set by the constructor or
 * the setters, and both stay null after the empty constructor.
 */
package com.garbenor.rwxchina.aichediandian.bean;

public class Business {
    Store_info store_info;
    Goods_list good_list;

    public Business(Store_info store_info, Goods_list good_list) {
        this.store_info = store_info;
        this.good_list = good_list;
    }

    public Business() {
    }

    public Store_info getStore_info() {
        return store_info;
    }

    public void setStore_info(Store_info store_info) {
        this.store_info = store_info;
    }

    public Goods_list getGood_list() {
        return good_list;
    }

    public void setGood_list(Goods_list good_list) {
        this.good_list = good_list;
    }
}
