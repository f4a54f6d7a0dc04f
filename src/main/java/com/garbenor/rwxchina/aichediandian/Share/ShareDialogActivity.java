/*
 * Shows a share dialog that sends an invitation code, passed in the launching intent under "code",
 * to QQ or WeChat. onCreate registers the WeChat API, then init looks up the views, reads the code
 * and attaches the click handlers, so code is already set whenever a handler runs. A QQ tap builds
 * a Bundle of share fields and hands it to the Tencent SDK with a listener whose callbacks do
 * nothing. A WeChat tap sends the code as a plain text message to a chat.
 */
package com.garbenor.rwxchina.aichediandian.Share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbenor.rwxchina.aichediandian.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareDialogActivity extends Activity {
    private LinearLayout mBackground;
    private ImageView mQQ;
    private ImageView mWeixin;
    private String code;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_dialog);
        // The WeChat API is created and registered with APP_ID here, before any tap can reach
        // sendReq in shareWeixin.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.registerApp(APP_ID);
        init();
    }

    private void init() {
        findView();
        getData();
        setLister();
    }

    private void setLister() {
        mQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Tencent instance is created on every tap, and the invitation code goes
                // in as the share summary.
                Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", "爱车点点邀请码");
                params.putString("summary", code);
                params.putString("targetUrl", "http://www.share.example/");
                params.putString("appName", "测试应用222222");

                mTencent.shareToQQ(ShareDialogActivity.this, params, new BaseUiListener());
            }
        });
        mWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeixin();
            }
        });
    }

    private void shareWeixin() {
        WXTextObject textObj = new WXTextObject();
        textObj.text = code;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = code;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Appending the current time in milliseconds gives each tap's request a distinct
        // transaction id.
        req.transaction = "爱车点点" + System.currentTimeMillis();
        // WXSceneSession sends the message to a chat conversation rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private void getData() {
        Intent intent = getIntent();
        code = intent.getExtras().getString("code");
    }

    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    private void findView() {
        mBackground = (LinearLayout) findViewById(R.id.activity_share_dialog_background);
        mQQ = (ImageView) findViewById(R.id.activity_share_dialog_qq);
        mWeixin = (ImageView) findViewById(R.id.activity_share_dialog_weixin);
    }
}
