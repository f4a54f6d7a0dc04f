/*
 * Holds one insurance line: benchmark premium, code, name, premium, amount, discount, commission
 * rate and fare, and order number. Every value is a String, so any arithmetic needs the caller to
 * parse it first. Values come in through the nine-argument constructor or the setters and go out
 * through getters.
 */
package com.garbenor.rwxchina.aichediandian.bean;

public class Hebao {

    /**
     * Field names start with a capital letter, so the lowercase parameters in the constructor and
     * setters do not shadow them, and assignment works without this.
     */
    private String BenchMarkPremium;

    private String InsuranceCode;

    private String InsuranceName;

    private String Premium;

    private String Amount;

    private String Discount;

    private String CommissionRate;

    private String CommissionFare;

    private String OrderNo;

    /**
     * All nine parameters are Strings in field order. A swapped pair, such as premium and amount,
     * compiles and is stored as given.
     */
    public Hebao(String benchMarkPremium, String insuranceCode, String insuranceName, String premium, String amount, String discount, String commissionRate, String commissionFare, String orderNo) {
        BenchMarkPremium = benchMarkPremium;
        InsuranceCode = insuranceCode;
        InsuranceName = insuranceName;
        Premium = premium;
        Amount = amount;
        Discount = discount;
        CommissionRate = commissionRate;
        CommissionFare = commissionFare;
        OrderNo = orderNo;
    }

    /**
     * Leaves every field null until the setters run.
     */
    public Hebao() {
    }

    public String getBenchMarkPremium() {
        return BenchMarkPremium;
    }

    public void setBenchMarkPremium(String benchMarkPremium) {
        BenchMarkPremium = benchMarkPremium;
    }

    public String getInsuranceCode() {
        return InsuranceCode;
    }

    public void setInsuranceCode(String insuranceCode) {
        InsuranceCode = insuranceCode;
    }

    public String getInsuranceName() {
        return InsuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        InsuranceName = insuranceName;
    }

    public String getPremium() {
        return Premium;
    }

    public void setPremium(String premium) {
        Premium = premium;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getCommissionRate() {
        return CommissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        CommissionRate = commissionRate;
    }

    public String getCommissionFare() {
        return CommissionFare;
    }

    public void setCommissionFare(String commissionFare) {
        CommissionFare = commissionFare;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    /**
     * Every field is quoted, numeric text included, e.g. Premium='1200.00'. A null field prints as
     * Premium='null'.
     */
    @Override
    public String toString() {
        return "Hebao{" +
                "BenchMarkPremium='" + BenchMarkPremium + '\'' +
                ", InsuranceCode='" + InsuranceCode + '\'' +
                ", InsuranceName='" + InsuranceName + '\'' +
                ", Premium='" + Premium + '\'' +
                ", Amount='" + Amount + '\'' +
                ", Discount='" + Discount + '\'' +
                ", CommissionRate='" + CommissionRate + '\'' +
                ", CommissionFare='" + CommissionFare + '\'' +
                ", OrderNo='" + OrderNo + '\'' +
                '}';
    }
}
