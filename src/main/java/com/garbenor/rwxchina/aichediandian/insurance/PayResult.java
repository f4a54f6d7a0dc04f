/*
 * Pulls resultStatus and result out of a raw reply string with one regex and ignores other keys
 * such as memo. A missing key, or null input, leaves the matching field null.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝同步返回的支付结果: "resultStatus={...};memo={...};result={...}".
 * resultStatus "9000" 代表支付成功.
 */
public class PayResult {

    /**
     * The lazy value ends only at a } followed by ;key={ or by the end of the input, so inner
     * braces survive. For example, result={"a":{"b":1}} gives "a":{"b":1}.
     */
    private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = ITEM.matcher(rawResult);
        // A key that appears twice keeps its last value.
        while (m.find()) {
            String key = m.group(1);
            if ("resultStatus".equals(key)) {
                resultStatus = m.group(2);
            } else if ("result".equals(key)) {
                result = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
