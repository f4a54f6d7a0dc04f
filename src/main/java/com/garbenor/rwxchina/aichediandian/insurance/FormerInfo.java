/*
 * Holds the details of a vehicle's previous policies as plain strings: policy numbers, insurer,
 * commercial and compulsory premiums, vehicle and vessel tax, and the start and end dates of both
 * policies. It is a passive holder with no behaviour apart from get/set pairs and toString. It
 * does no parsing, validation or conversion, so numbers and dates keep whatever text format the
 * caller supplied.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

public class FormerInfo {
    /**
     * Fields are package-private, so classes in this package can read and write them directly
     * without going through the setters.
     */
    String commercePolicyNo;        //老商业保险批单
    String compulsoryPolicyNo;      //老交强险保单
    String insureCompany;           //保险公司
    /**
     * Premiums and tax are kept as text; this class does no arithmetic on them, so summing them is
     * left to the caller.
     */
    String commerceTotalPremium;   //商业总保费
    String compulsoryTotalPremium; //交强总保费
    String travelTax;               //车船税
    /**
     * The getter and setter use this same name, so anything that maps properties by name sees
     * commercePolicyBeginDatem.
     */
    String commercePolicyBeginDatem;//商业保险旧保单起保时间
    String commercePolicyEndDate;  //商业保险保单终保时间
    String compulsoryPolicyBeginDate;//交强险保单起保时间
    String compulsoryPolicyEndDate;  //交强险保单终保时间

    /**
     * Every accessor passes its value through unchanged; null and empty strings are stored and
     * returned as given.
     */
    public String getCommercePolicyNo() {
        return commercePolicyNo;
    }

    public void setCommercePolicyNo(String commercePolicyNo) {
        this.commercePolicyNo = commercePolicyNo;
    }

    public String getCompulsoryPolicyNo() {
        return compulsoryPolicyNo;
    }

    public void setCompulsoryPolicyNo(String compulsoryPolicyNo) {
        this.compulsoryPolicyNo = compulsoryPolicyNo;
    }

    public String getInsureCompany() {
        return insureCompany;
    }

    public void setInsureCompany(String insureCompany) {
        this.insureCompany = insureCompany;
    }

    public String getCommerceTotalPremium() {
        return commerceTotalPremium;
    }

    public void setCommerceTotalPremium(String commerceTotalPremium) {
        this.commerceTotalPremium = commerceTotalPremium;
    }

    public String getCompulsoryTotalPremium() {
        return compulsoryTotalPremium;
    }

    public void setCompulsoryTotalPremium(String compulsoryTotalPremium) {
        this.compulsoryTotalPremium = compulsoryTotalPremium;
    }

    public String getTravelTax() {
        return travelTax;
    }

    public void setTravelTax(String travelTax) {
        this.travelTax = travelTax;
    }

    public String getCommercePolicyBeginDatem() {
        return commercePolicyBeginDatem;
    }

    public void setCommercePolicyBeginDatem(String commercePolicyBeginDatem) {
        this.commercePolicyBeginDatem = commercePolicyBeginDatem;
    }

    public String getCommercePolicyEndDate() {
        return commercePolicyEndDate;
    }

    public void setCommercePolicyEndDate(String commercePolicyEndDate) {
        this.commercePolicyEndDate = commercePolicyEndDate;
    }

    public String getCompulsoryPolicyBeginDate() {
        return compulsoryPolicyBeginDate;
    }

    public void setCompulsoryPolicyBeginDate(String compulsoryPolicyBeginDate) {
        this.compulsoryPolicyBeginDate = compulsoryPolicyBeginDate;
    }

    public String getCompulsoryPolicyEndDate() {
        return compulsoryPolicyEndDate;
    }

    public void setCompulsoryPolicyEndDate(String compulsoryPolicyEndDate) {
        this.compulsoryPolicyEndDate = compulsoryPolicyEndDate;
    }

    /**
     * Wraps each value in single quotes and prints null as the word null, for example
     * commercePolicyNo='null' when that field was never set.
     */
    @Override
    public String toString() {
        return "FormerInfo{" +
                "commercePolicyNo='" + commercePolicyNo + '\'' +
                ", compulsoryPolicyNo='" + compulsoryPolicyNo + '\'' +
                ", insureCompany='" + insureCompany + '\'' +
                ", commerceTotalPremium='" + commerceTotalPremium + '\'' +
                ", compulsoryTotalPremium='" + compulsoryTotalPremium + '\'' +
                ", travelTax='" + travelTax + '\'' +
                ", commercePolicyBeginDatem='" + commercePolicyBeginDatem + '\'' +
                ", commercePolicyEndDate='" + commercePolicyEndDate + '\'' +
                ", compulsoryPolicyBeginDate='" + compulsoryPolicyBeginDate + '\'' +
                ", compulsoryPolicyEndDate='" + compulsoryPolicyEndDate + '\'' +
                '}';
    }
}
