/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which cannot be had. Receives the requests and answers WeChat hands back to the app.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
