// Stand-in for the iPayNow plugin's order fields: generatePreSignMessage() joins the non-empty ones as key=value&... in the fixed order below (by key name).
package com.ipaynow.plugin.utils;

public class PreSignMessageUtil {

    public String appId;
    public String mhtCharset;
    public String mhtCurrencyType;
    public String mhtOrderAmt;
    public String mhtOrderDetail;
    public String mhtOrderName;
    public String mhtOrderNo;
    public String mhtOrderStartTime;
    public String mhtOrderType;
    public String notifyUrl;
    public String payChannelType;

    public String generatePreSignMessage() {
        StringBuilder sb = new StringBuilder();
        append(sb, "appId", appId);
        append(sb, "mhtCharset", mhtCharset);
        append(sb, "mhtCurrencyType", mhtCurrencyType);
        append(sb, "mhtOrderAmt", mhtOrderAmt);
        append(sb, "mhtOrderDetail", mhtOrderDetail);
        append(sb, "mhtOrderName", mhtOrderName);
        append(sb, "mhtOrderNo", mhtOrderNo);
        append(sb, "mhtOrderStartTime", mhtOrderStartTime);
        append(sb, "mhtOrderType", mhtOrderType);
        append(sb, "notifyUrl", notifyUrl);
        append(sb, "payChannelType", payChannelType);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (value == null || value.length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(key).append('=').append(value);
    }
}
