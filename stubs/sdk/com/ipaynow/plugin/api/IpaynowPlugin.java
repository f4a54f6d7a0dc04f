// Stand-in for the iPayNow payment plugin: no payment can be made here, so pay() answers the receiver "cancelled" (respCode "02") on the main looper.
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {

    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();

    private ReceivePayResult receiver;

    private IpaynowPlugin() {
    }

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    public IpaynowPlugin init(Context context) {
        return this;
    }

    /** Skips the plugin's check of the device; there is none here. */
    public IpaynowPlugin unCkeckEnvironment() {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /** requestMessage is the signed order, key=value pairs joined by '&'. */
    public void pay(String requestMessage) {
        final ReceivePayResult to = receiver;
        if (to == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ResponseParams params = new ResponseParams();
                params.respCode = "02";
                params.errorCode = "";
                params.respMsg = "用户取消支付";
                to.onIpaynowTransResult(params);
            }
        });
    }
}
