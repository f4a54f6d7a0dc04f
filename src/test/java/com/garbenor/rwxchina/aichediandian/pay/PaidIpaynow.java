/*
 * A Robolectric shadow of IpaynowPlugin. setCallResultReceiver records the receiver the app
 * registers, and pay stores the request message in a static field, then reports a successful
 * result (respCode "00") to that receiver. Since pay reads that receiver, setCallResultReceiver
 * must be called first.
 */
package com.garbenor.rwxchina.aichediandian.pay;

import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** The iPayNow plugin answering "paid" (respCode "00"), for the tests of what follows a payment; keeps the signed message it got. */
@Implements(IpaynowPlugin.class)
public class PaidIpaynow {
    static String message;

    @RealObject
    private IpaynowPlugin real;
    private ReceivePayResult receiver;

    @Implementation
    protected IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return real;
    }

    @Implementation
    protected void pay(String requestMessage) {
        message = requestMessage;
        final ReceivePayResult to = receiver;
        // The result is posted to the main looper instead of being delivered at once, so pay
        // returns first and the receiver runs only when the main looper runs its queued tasks.
        new Handler(Looper.getMainLooper()).post(() -> {
            ResponseParams params = new ResponseParams();
            params.respCode = "00";
            params.errorCode = "";
            params.respMsg = "支付成功";
            to.onIpaynowTransResult(params);
        });
    }
}
