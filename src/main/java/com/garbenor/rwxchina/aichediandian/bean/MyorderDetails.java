/*
 * Data holder for the full detail of one insurance order: order and policy ids, policy status,
 * payment state and time, the vehicle's licence, VIN and engine number, company, people's names,
 * id card, phone, total fee, and begin and end dates for two policy periods. All twenty-one fields
 * are strings. Every field except id and secure_number has a getter and setter. All values, dates
 * included, are stored as given; nothing in this class cuts or parses them.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 车险订单详情，日期只保留 "T" 之前的部分。
 */
public class MyorderDetails {
    /**
     * Setter only, as is secure_number; neither can be read back except through toString.
     */
    private String id;
    private String secure_number;
    /**
     * The capitalized field names carry into the accessors, getPolicyID and setPolicyID. Java bean
     * naming reads these as the property policyID, so code that maps by field name and code that
     * maps by property name see different keys.
     */
    private String PolicyID;
    private String PolicyStatus;
    private String pay_time;
    private String status;
    /**
     * Readable here through getIs_pay, unlike in Myorder; it is still text, so compare with
     * equals.
     */
    private String is_pay;
    /**
     * licence, vin and EngineNo identify the vehicle and are kept as free text with no format
     * check.
     */
    private String licence;
    private String vin;
    private String EngineNo;
    private String company;
    private String name;
    /**
     * name, toname and owner are three separate text fields; none is filled from another.
     */
    private String toname;
    private String owner;
    private String card;
    private String tel;
    /**
     * Text, so arithmetic needs a parse, which fails on empty or non-numeric values.
     */
    private String total_fee;
    /**
     * Stored exactly as received. Text like 2020-01-01T00:00:00 keeps its time part unless the
     * caller cuts it before calling the setter.
     */
    private String CommercePolicyBeginDate;
    private String CommercePolicyEndDate;
    /**
     * Like the commerce pair, this begin and end pair is independent text, and no ordering between
     * begin and end is checked.
     */
    private String CompulsoryPolicyBeginDate;
    private String CompulsoryPolicyEndDate;

    public void setId(String id) {
        this.id = id;
    }

    public void setSecure_number(String secure_number) {
        this.secure_number = secure_number;
    }

    public String getPolicyID() {
        return PolicyID;
    }

    public void setPolicyID(String PolicyID) {
        this.PolicyID = PolicyID;
    }

    public String getPolicyStatus() {
        return PolicyStatus;
    }

    public void setPolicyStatus(String PolicyStatus) {
        this.PolicyStatus = PolicyStatus;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEngineNo() {
        return EngineNo;
    }

    public void setEngineNo(String EngineNo) {
        this.EngineNo = EngineNo;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getCommercePolicyBeginDate() {
        return CommercePolicyBeginDate;
    }

    public void setCommercePolicyBeginDate(String CommercePolicyBeginDate) {
        this.CommercePolicyBeginDate = CommercePolicyBeginDate;
    }

    public String getCommercePolicyEndDate() {
        return CommercePolicyEndDate;
    }

    public void setCommercePolicyEndDate(String CommercePolicyEndDate) {
        this.CommercePolicyEndDate = CommercePolicyEndDate;
    }

    public String getCompulsoryPolicyBeginDate() {
        return CompulsoryPolicyBeginDate;
    }

    public void setCompulsoryPolicyBeginDate(String CompulsoryPolicyBeginDate) {
        this.CompulsoryPolicyBeginDate = CompulsoryPolicyBeginDate;
    }

    public String getCompulsoryPolicyEndDate() {
        return CompulsoryPolicyEndDate;
    }

    public void setCompulsoryPolicyEndDate(String CompulsoryPolicyEndDate) {
        this.CompulsoryPolicyEndDate = CompulsoryPolicyEndDate;
    }

    @Override
    public String toString() {
        // Includes id and secure_number, the only place this class exposes them, and prints null
        // fields as 'null'.
        return "MyorderDetails{" +
                "id='" + id + '\'' +
                ", secure_number='" + secure_number + '\'' +
                ", PolicyID='" + PolicyID + '\'' +
                ", PolicyStatus='" + PolicyStatus + '\'' +
                ", pay_time='" + pay_time + '\'' +
                ", status='" + status + '\'' +
                ", is_pay='" + is_pay + '\'' +
                ", licence='" + licence + '\'' +
                ", vin='" + vin + '\'' +
                ", EngineNo='" + EngineNo + '\'' +
                ", company='" + company + '\'' +
                ", name='" + name + '\'' +
                ", toname='" + toname + '\'' +
                ", owner='" + owner + '\'' +
                ", card='" + card + '\'' +
                ", tel='" + tel + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", CommercePolicyBeginDate='" + CommercePolicyBeginDate + '\'' +
                ", CommercePolicyEndDate='" + CommercePolicyEndDate + '\'' +
                ", CompulsoryPolicyBeginDate='" + CompulsoryPolicyBeginDate + '\'' +
                ", CompulsoryPolicyEndDate='" + CompulsoryPolicyEndDate + '\'' +
                '}';
    }
}
