/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which cannot be had. A message with a title, a description, a thumbnail and its object.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject object) {
        mediaObject = object;
    }
}
