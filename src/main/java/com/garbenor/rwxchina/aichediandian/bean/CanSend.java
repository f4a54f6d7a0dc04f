/*
 * Describes one selectable insurance option row: a checked flag, an int type, name, code,
 * description, a list of amounts, the chosen price and an optional linked NoMian. check, code,
 * amount and price can change after creation. type, name, description and nomian are set only by
 * the full constructor.
 */
package com.garbenor.rwxchina.aichediandian.bean;

import java.util.List;

/**
 * 可投保的险种。type 是图标资源，amount 是可选保额（可为 null），price 是选中的保额，
 * nomian 是对应的不计免赔（可为 null）。
 */
public class CanSend {
    private boolean check;
    private int type;
    private String name;
    private String code;
    private String description;
    /**
     * Both the constructor and setAmount store the list reference they are given. Later changes to
     * that list by the caller show up here.
     */
    private List<String> amount;
    /**
     * Held as a String rather than a number, so any arithmetic on it needs a parse first.
     */
    private String price;
    private NoMian nomian;

    /**
     * Leaves type at 0 and name, description and nomian at null for good, because none of them has
     * a setter.
     */
    public CanSend() {
    }

    /**
     * The only way to give type, name, description or nomian a value; pass null for amount or
     * nomian when the option has none.
     */
    public CanSend(boolean check, int type, String name, String code, String description, List<String> amount, String price, NoMian nomian) {
        this.check = check;
        this.type = type;
        this.name = name;
        this.code = code;
        this.description = description;
        this.amount = amount;
        this.price = price;
        this.nomian = nomian;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getAmount() {
        return amount;
    }

    public void setAmount(List<String> amount) {
        this.amount = amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public NoMian getNomian() {
        return nomian;
    }

    @Override
    public String toString() {
        // Prints nomian through its own toString, giving nested output such as
        // nomian=NoMian{check=false, code='...'}, or nomian=null when absent.
        return "CanSend{" +
                "check=" + check +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", description='" + description + '\'' +
                ", amount=" + amount +
                ", price='" + price + '\'' +
                ", nomian=" + nomian +
                '}';
    }
}
