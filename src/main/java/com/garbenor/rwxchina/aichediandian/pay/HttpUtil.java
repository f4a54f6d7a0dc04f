package com.garbenor.rwxchina.aichediandian.pay;

import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;

/**
 * Form POST for the iPayNow signing script: body is "paydata=..." already url-encoded by the
 * caller. Returns the response text (the signature fields), or null on failure.
 */
public class HttpUtil {

    public static String post(String url, String body) {
        return DownUtils.doPost(url, body);
    }
}
