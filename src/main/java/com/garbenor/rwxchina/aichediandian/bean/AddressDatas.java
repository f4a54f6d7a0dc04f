/*
 * Plain data holder for one delivery address, with no logic of its own. Getters exist for
 * address_id, consignee, address, mobile, status, p, c and a; the other fields can be set but are
 * not readable through this class.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 收货地址。status 为 1 表示默认地址；p、c、a 是省、市、区，显示时与 address 拼在一起。
 */
public class AddressDatas {
    /**
     * An int, so it reads 0 when it was never set.
     */
    private int address_id;
    private String address_name;
    private int uid;
    private String consignee;
    private String email;
    private int region_id;
    private String province;
    private String city;
    private String area;
    private String address;
    private String zipcode;
    private String tel;
    private String mobile;
    /**
     * An int defaulting to 0, so an address counts as default only once status is set to 1.
     */
    private int status;
    private String best_time;
    /**
     * Kept apart from province, city and area, which have setters only; p, c and a are the parts
     * that can be read back for display.
     */
    private String p;
    private String c;
    private String a;

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBest_time(String best_time) {
        this.best_time = best_time;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }
}
