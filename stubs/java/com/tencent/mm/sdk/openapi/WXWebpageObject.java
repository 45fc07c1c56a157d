/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which cannot be had. A web page to share.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

    public String webpageUrl;
}
