package com.garbenor.rwxchina.aichediandian.Utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls through HttpURLConnection (which follows the JVM's http.proxyHost setting).
 * Each returns the response body as UTF-8 text, or null on any failure (bad URL, no connection,
 * a status other than 2xx).
 */
public class DownUtils {

    /**
     * POSTs formBody ("k=v&k=v", already encoded by the caller) as a UTF-8 form.
     */
    public static String doPost(String url, String formBody) {
        return request(url, formBody == null ? "" : formBody);
    }

    /**
     * GETs url; the query, if any, is part of url.
     */
    public static String doGet(String url) {
        return request(url, null);
    }

    /** A null body means GET. */
    private static String request(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.e("DownUtils", url + " -> HTTP " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            Log.e("DownUtils", url + " -> " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
