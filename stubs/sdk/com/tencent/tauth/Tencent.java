// Stand-in for the QQ SDK's entry point: it records each share request and answers, as an unreachable QQ would, with onError on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tencent {

    /** Every Bundle handed to shareToQQ, oldest first. */
    public static final List<Bundle> SHARED = new CopyOnWriteArrayList<Bundle>();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        SHARED.add(new Bundle(params));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "无法连接QQ", null));
            }
        });
    }
}
