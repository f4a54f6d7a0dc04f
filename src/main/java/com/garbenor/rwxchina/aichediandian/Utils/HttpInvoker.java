package com.garbenor.rwxchina.aichediandian.Utils;

import org.apache.http.NameValuePair;

import java.net.URLEncoder;
import java.util.List;

/**
 * Form POSTs and GETs for the app's server scripts. Every method returns the response body, or
 * null on any failure (callers then toast "服务器连接失败").
 */
public class HttpInvoker {

    /**
     * POSTs params as a UTF-8 url-encoded form to url.
     */
    public static String HttpPostMethod(String url, List<NameValuePair> params) {
        StringBuilder body = new StringBuilder();
        try {
            if (params != null) {
                for (NameValuePair p : params) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return DownUtils.doPost(url, body.toString());
    }

    public static String HttpGetMethod(String url) {
        return DownUtils.doGet(url);
    }

    /**
     * The same form POST, used for the Alipay signing scripts. The values the callers send keep
     * their literal quotes; the body comes back untouched (the signed order string).
     */
    public static String HttpPostAlipay(String url, List<NameValuePair> params) {
        return HttpPostMethod(url, params);
    }
}
