/*
 * Carries the values of a policy request: a list of commerce start dates, a product code, a
 * partner company ID and a Province value. Each is read and written through a plain getter and
 * setter with no checks, and toString renders all four.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import java.util.List;

/**
 * 我的保单需要传送的参数
 */
public class BusinessInfo {
    List<String> commercePolicyBeginDate;//投保时间  商业险开始日期 为空表示没有投商业险
    String produceCode; //产品代码
    String proxyCompanyID;//上下游公司的ID
    String Province; //车牌信息

    public List<String> getCommercePolicyBeginDate() {
        return commercePolicyBeginDate;
    }

    public void setCommercePolicyBeginDate(List<String> commercePolicyBeginDate) {
        this.commercePolicyBeginDate = commercePolicyBeginDate;
    }

    public String getProduceCode() {
        return produceCode;
    }

    public void setProduceCode(String produceCode) {
        this.produceCode = produceCode;
    }

    public String getProxyCompanyID() {
        return proxyCompanyID;
    }

    public void setProxyCompanyID(String proxyCompanyID) {
        this.proxyCompanyID = proxyCompanyID;
    }

    public String getProvince() {
        return Province;
    }

    /**
     * The parameter name differs from the field only in case, so this plain assignment targets the
     * field Province without needing this.
     */
    public void setProvince(String province) {
        Province = province;
    }

    @Override
    public String toString() {
        // The date list is printed by its own toString without quotes, while the String fields are
        // quoted, with null shown as 'null'.
        return "BusinessInfo{" +
                "commercePolicyBeginDate=" + commercePolicyBeginDate +
                ", produceCode='" + produceCode + '\'' +
                ", proxyCompanyID='" + proxyCompanyID + '\'' +
                ", Province='" + Province + '\'' +
                '}';
    }
}
