/*
 * Stores and reads named values in the functionEntry group of the account content provider as a
 * thin key-value layer over AccountDBHelper. FunctionXmlParse.parseFunctionEntry fills this group,
 * and readers fall back to a caller-given default.
 */
package com.talritor.common.account;

import android.content.Context;

public class FunctionEntryMng {
    public static final String FUNCTION_GROUP_NAME = "functionEntry";
    public static final String DEFAULT_FUNCTION_ENTRY_URL = "/phone/tvguide";
    public static final String SERVER_HOST = "server_host";
    public static final String LAST_FETCH_TIME = "function_last_fetch_time";
    
    /**
     * An empty stored string counts as missing; for example, a stored "" with
     * DEFAULT_FUNCTION_ENTRY_URL as the default returns that default.
     */
    public static final String getFunctionEntry(Context context, String entry, String defaultEntry){
        String infoValue = AccountDBHelper.getString(context.getContentResolver(), FUNCTION_GROUP_NAME, entry);
        if (infoValue == null || infoValue.length() < 1)
            infoValue = defaultEntry;
        return infoValue;
    }
    
    public static final void putFunctionEntry(Context context, String entry, String entryValue) {
        AccountDBHelper.putString(context.getContentResolver(), FUNCTION_GROUP_NAME, entry, entryValue);
    }
    
    /**
     * Reads the key server_host from this group, which is separate from the server host that
     * ClientConfigMng keeps in its own group.
     */
    public static final String getServerHost(Context context, String defaultEntry){
        return getFunctionEntry(context,SERVER_HOST,defaultEntry);
    }
}
