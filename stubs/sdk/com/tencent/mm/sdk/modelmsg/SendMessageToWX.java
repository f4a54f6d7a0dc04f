// Stand-in for the WeChat SDK's send-message request: the message, a transaction tag and the scene (chat or Moments).
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req {

        public static final int WXSceneSession = 0;

        public WXMediaMessage message;
        public String transaction;
        public int scene;
    }
}
