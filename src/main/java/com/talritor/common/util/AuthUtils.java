package com.talritor.common.util;

/**
 * Class that provides helper methods for authorizations.
 */
public class AuthUtils {
    public static final String BASIC_TOKEN = "Basic";
    public static final String DIGEST_TOKEN = "Digest";

    static public final int BASIC = 1;
    static public final int DIGEST = 2;

    private String m_str;

    protected AuthUtils(String str) {
        m_str = str;
    }

    public int getScheme() {
        int iResult = 0;
        if (-1 != m_str.indexOf(BASIC_TOKEN)) {
            iResult = BASIC;
        } else if (-1 != m_str.indexOf(DIGEST_TOKEN)) {
            iResult = DIGEST;
        }
        return iResult;
    }

    public String getRealm() {
        String strResult = "";
        int i = m_str.indexOf("realm=\"");
        if (-1 == i) {
            return strResult;
        }
        strResult = m_str.substring(i + 7); // realm=" is 7 char length

        i = strResult.indexOf("\"");
        strResult = strResult.substring(0, i);
        return strResult;
    }

    public String getNonce() {
        String strResult = "";
        int i = m_str.indexOf("nonce=\"");
        if (-1 == i) {
            return strResult;
        }
        strResult = m_str.substring(i + 7); // nonce=" is 7 char length

        i = strResult.indexOf("\"");
        strResult = strResult.substring(0, i);
        return strResult;
    }

    public String getOpaque() {
        String strResult = "";
        int i = m_str.indexOf("opaque=\"");
        strResult = m_str.substring(i + 8); // opaque=" is 8 char length

        i = strResult.indexOf("\"");
        strResult = strResult.substring(0, i);
        return strResult;
    }

    /**
     * PUBLIC method: parseAuthHeader
     * 
     * Parse given string for basic or digest authorization request header and
     * return AuthUtils containing given scheme options.
     * 
     * @param str
     *            String where header is found.
     * @return AuthUtils parsed headers or null if parsing fails.
     */
    public static AuthUtils parseAuthHeader(String str) {
        // Find Header Begin
        AuthUtils headerLine = null;

        if (null != str) {

            boolean inQuote = false;
            final int MAXHEADERS = 256;

            int[] iIndex = new int[MAXHEADERS];
            int iLen = 0;
            int iCnt = 0;
            int i = 0;
            iLen = str.length();

            // Parse until '"' or $BASIC or $DIGEST found.
            if (iLen > 0) {
                for (i = 0; i < iLen && iCnt < MAXHEADERS; i++) {
                    if ('"' == str.charAt(i)) {
                        inQuote = (true == inQuote) ? false : true;
                    } else if (!inQuote && str.startsWith(BASIC_TOKEN, i)) {
                        iIndex[iCnt++] = i;
                    } else if (!inQuote && str.startsWith(DIGEST_TOKEN, i)) {
                        iIndex[iCnt++] = i;
                    }
                }
            }

            // Get the Digest first or else the basic
            if (iCnt > 0) {
                // Search for Digest
                for (i = 0; i < iCnt; i++) {
                    if (str.startsWith(DIGEST_TOKEN, iIndex[i])) {
                        int iEnd = (i + 1 < iCnt) ? iIndex[i + 1] : iLen;
                        return new AuthUtils(str.substring(iIndex[i], iEnd));
                    }
                }

                // If not found return basic
                for (i = 0; i < iCnt; i++) {
                    if (str.startsWith(BASIC_TOKEN, iIndex[i])) {
                        int iEnd = (i + 1 < iCnt) ? iIndex[i + 1] : iLen;
                        return new AuthUtils(str.substring(iIndex[i], iEnd));
                    }
                }
            }
        }

        return headerLine;
    }
}
