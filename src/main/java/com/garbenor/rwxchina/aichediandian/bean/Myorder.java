/*
 * Data holder for one insurance order row in a list: id, name, licence, total fee, times, policy
 * number, payment flag, status, pay time and logo, all held as strings. The first six fields have
 * getters. is_pay, status, pay_time and logo are write-only except through toString.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 车险订单列表项。is_pay 为 0 未支付，1 已支付。
 */
public class Myorder {
    private String id;
    private String name;
    private String licence;
    /**
     * Text rather than a number, so any sum or comparison of fees needs a parse first, and
     * unparsable text must be handled there.
     */
    private String total_fee;
    private String times;
    private String secure_number;
    /**
     * A String, so checks must compare text such as "1" with equals, not ==. No getter exists, so
     * the value is only visible in toString.
     */
    private String is_pay;
    private String status;
    private String pay_time;
    private String logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getSecure_number() {
        return secure_number;
    }

    public void setSecure_number(String secure_number) {
        this.secure_number = secure_number;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String toString() {
        // Every field is quoted, so a null field prints as 'null'.
        return "Myorder{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", licence='" + licence + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", times='" + times + '\'' +
                ", secure_number='" + secure_number + '\'' +
                ", is_pay='" + is_pay + '\'' +
                ", status='" + status + '\'' +
                ", pay_time='" + pay_time + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }
}
