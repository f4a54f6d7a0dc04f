/*
 * Data holder for one insurance item inside an order, with ids, code, name, amount and three
 * premium-related values, all strings. Only code, amount and premium have getters; the other five
 * fields can only be written.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 订单里的一个险种。code 存的是险种名称，amount 是保额，premium 是保费。
 */
public class MyorderDetails_CanSend {
    private String id;
    private String pid;
    private String code;
    private String name;
    /**
     * A single String here, while CanSend holds the amounts as a List of strings; converting
     * between them is up to the caller.
     */
    private String amount;
    private String base_premium;
    /**
     * Text, so totalling premiums needs a parse. base_premium and discount have setters only and
     * cannot be read back.
     */
    private String premium;
    private String discount;

    public void setId(String id) {
        this.id = id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBase_premium(String base_premium) {
        this.base_premium = base_premium;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
