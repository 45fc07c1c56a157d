/*
 * Holds a user's account fields, and gives two static helpers that read and write named entries in
 * ConfigStore's "functionEntry" group through the context's content resolver.
 */
package com.talritor.tvguide;

import android.content.Context;

public class AccountInfo {
    public String passport;
    public String userId;
    public String userName;
    /** One bound Weibo account of the user info reply: platform (sina/tencent/renren), its user id and token. */
    public String weiboId;
    public String weiboUserId;
    public String accessToken;

    public AccountInfo() {
    }

    /**
     * Only the user name, passport and user id are set, each to an empty string; the other fields
     * stay null.
     */
    public AccountInfo(XmlResponseParser parser) {
        this.userName = "";
        this.passport = "";
        this.userId = "";
    }

    public static final String getFunctionEntry(Context context, String name, String defaultValue) {
        String value = ConfigStore.getConfig(context.getContentResolver(), "functionEntry", name);
        // A null or empty stored value gives defaultValue.
        return (value == null || value.length() <= 0) ? defaultValue : value;
    }

    public static final void setFunctionEntry(Context context, String name, String value) {
        ConfigStore.setConfig(context.getContentResolver(), "functionEntry", name, value);
    }
}
