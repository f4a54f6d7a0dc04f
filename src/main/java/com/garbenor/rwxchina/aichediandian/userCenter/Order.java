/*
 * Plain holder for one order's id, serial, name, count, status, time and two phone strings. The
 * class has only setters, so nothing reads these values through it.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

/**
 * 订单。只由 Utils.JsonParser.getOrders 填写。
 */
public class Order {
    private int id;
    private String sn;
    private String name;
    private String count;
    /**
     * Stored as an int, while count is kept as a String.
     */
    private int status;
    private String xTime;
    private String mobile;
    private String tel;

    public void setId(int id) {
        this.id = id;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setxTime(String xTime) {
        this.xTime = xTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
