/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which cannot be had. Sending a message to a chat (session) or to Moments (timeline).
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }

    public static class Resp extends BaseResp {
    }
}
