/*
 * Mutable holder for a car owner's details, filled field by field through setters and passed
 * between screens as one object. Every field is a String except sex, an int that reads 0 until it
 * is set. toString prints every field, including idNo and mobile.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import java.io.Serializable;

/**
 * 车主信息，来自车辆查询结果的 CarOwnerInfo 节点。作为 "carowner" 放进 Intent，所以要可序列化。
 */
public class CarOwnerInfo implements Serializable {
    /**
     * Any field added here must itself be serializable; otherwise putting this object in an Intent
     * fails at runtime with NotSerializableException.
     */
    private String customerType;
    private String idType;
    private String name;
    private String idNo;
    private String address;
    private String mobile;
    /**
     * Because sex is an int, an owner whose sex was never set cannot be told apart from one set to
     * 0.
     */
    private int sex;
    private String birthday;
    /**
     * Kept as a String, unlike sex, so no numeric range is enforced.
     */
    private String age;

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return "CarOwnerInfo{" +
                "customerType='" + customerType + '\'' +
                ", idType='" + idType + '\'' +
                ", name='" + name + '\'' +
                ", idNo='" + idNo + '\'' +
                ", address='" + address + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", age='" + age + '\'' +
                '}';
    }
}
