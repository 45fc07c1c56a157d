/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which cannot be had. A request the app sends to WeChat.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    public String transaction;
}
