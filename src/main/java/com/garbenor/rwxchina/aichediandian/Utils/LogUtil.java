package com.garbenor.rwxchina.aichediandian.Utils;

import android.util.Log;

public class LogUtil {

    /**
     * Logs msg (often a whole response body, possibly null) under the tag "LogShitou".
     */
    public static void LogShitou(String msg) {
        Log.i("LogShitou", String.valueOf(msg));
    }
}
