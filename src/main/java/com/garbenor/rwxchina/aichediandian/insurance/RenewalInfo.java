/*
 * Holds one renewal line, an insurance type and its amount, both kept as strings with plain
 * getters and setters.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

public class RenewalInfo {
    String insureType;
    String money;

    public RenewalInfo(String insureType, String money) {
        this.insureType = insureType;
        this.money = money;
    }

    public String getInsureType() {
        return insureType;
    }

    public void setInsureType(String insureType) {
        this.insureType = insureType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public String toString() {
        // Yields, for example, RenewalInfo{insureType='A', money='100'} for those two values.
        return "RenewalInfo{" +
                "insureType='" + insureType + '\'' +
                ", money='" + money + '\'' +
                '}';
    }
}
