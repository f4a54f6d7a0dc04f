// Stand-in for ShareSDK's entry point: one platform object a name (only QQ here), kept for the process.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;

public class ShareSDK {

    private static QQ qq;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    /** The platform of that name, or null for a name this stand-in does not know. */
    public static synchronized Platform getPlatform(Context context, String name) {
        if (QQ.NAME.equals(name)) {
            if (qq == null) {
                qq = new QQ();
            }
            return qq;
        }
        return null;
    }
}
