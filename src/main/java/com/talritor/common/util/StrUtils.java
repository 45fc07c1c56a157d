package com.talritor.common.util;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.Logger2;

import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StrUtils {
    private static final Logger2 log = LoggerFactory.getLogger();
    
    /**
     * To resolve to the establishment of a cookie Map
     * @param str cookie which included string
     * @return
     */
    public static Map<String, String> parseCookieHdr(String str) {
        // Splits on ';' and keeps trimmed name=value pairs with a non-empty part before '='. For
        // example, "a=1; b = 2;;c" gives {a=1, b=2}. Values may contain '=', and a later duplicate
        // name overwrites an earlier one.
        Map<String, String> ret = new HashMap<String, String>(5);
        if (str == null || str.length() < 1) {
            log.logError("str is empty");
            return ret;
        }
        int startIdx = 0;
        int len = str.length();        
        while (startIdx < str.length()) {
            String s;
            int endIdx = str.indexOf(";", startIdx);
            if (endIdx >= 0) {
                s = str.substring(startIdx, endIdx);
                startIdx = endIdx + 1;
            }
            else {
                s = str.substring(startIdx);
                startIdx = str.length(); // for quit the While Loop
            }
            if (s == null || s.length() <= 0) {
                continue; // invalid cookie string
            }
            int idxEqual = s.indexOf("=");
            if (idxEqual > 0) {
                ret.put(s.substring(0, idxEqual).trim()
                        , s.substring(idxEqual + 1).trim());
            }
        }
        return ret;
    }
    
    
    /**
     * Cookie Code will be in accordance with the format set in the appendTo string
     * @param appendTo additional cookie
     * @param cookies need to add a cookie id
     * @return cookie string 
     */
	public static String encodeCookie(String appendTo, Map<String, String> cookies) {
        // "; " is added only when something precedes the pair, including appendTo. Pairs with a
        // null or empty name or value are skipped, and the order follows the map's iteration.
        StringBuilder ret = new StringBuilder();
        if (appendTo != null)
            ret.append(appendTo);
        if (cookies != null && cookies.size() > 0) {
            Set<String> keys = cookies.keySet();
            for (String k : keys) {
                String v = cookies.get(k);
                if (v == null || k == null || v.length() <= 0 || k.length() <= 0) {
                    continue;
                }
                if (ret.length() > 0) {
                    ret.append("; ");
                }
                ret.append(k);
                ret.append("=");
                ret.append(v);
            }
        }
        return ret.toString();
    }
    
    
    /**
     * Program identifiers were analyzed according to ","
     * @param str programme identification string
     * @return program identification string List
     * @throws Exception
     */
    public static ArrayList<String> parseIdList(String str) throws Exception {
        ArrayList<String> ret = new ArrayList<String>(10);
        if (str == null) {
            return ret;
        }
        // Blank items are skipped and the rest are URL-decoded. For example, "a%20b, ,c" gives ["a
        // b", "c"].
        String[] sp = str.split(",");
        if (sp != null && sp.length > 0) {
            for (String id : sp) {
                if (id == null) {
                    continue;
                }
                id = id.trim();
                if (id.length() < 1) {
                    continue;
                }
                ret.add(urlDecode(id));
            }
        }
        return ret;
    }
    
    
    /**
     * Program will find identifiers in accordance with the list of special ","
     * back the code was breaking out of the process and then stitched 
     * into character strings back
     * 
     * @param idLst need to change the list of program identifiers
     * @return breaking after stitching
     * @throws Exception
     */
    public static String encodeIdList(ArrayList<String> idLst) throws Exception {
    	String ret = "";
    	if (idLst == null || idLst.size() <= 0) {
    		return ret;
    	}
    	for (String id : idLst) {
    		if (ret.length() > 0) {
    			ret += ",";
    		}
    		// Encoding turns any comma inside an id into %2C, so parseIdList splits the result
    		// back into the same ids.
    		ret += URLEncoder.encode(id, "UTF-8");
    	}
    	return ret;
    }
    
    public static String getUrlHost(String url) {
        String s = null;
        if (url != null && url.length() >= 1) {
            int idx = url.indexOf("://");
            if (idx >= 0) {
                idx += 3;
                int idx2 = url.indexOf("/", idx);
                if (idx2 < 0) {
                    idx2 = url.length();
                }
                s = url.substring(idx, idx2);
            }
        }
        return s;
    }
    
    
    /**
     * Will be modified according to the needs of the host address in the ip address
     * @param url
     * @param host
     * @return
     */
    public static String replaceUrlHost(String url, String host) {
        if (url != null && url.length() >= 1) {
            if (url.startsWith("/")) {
                // A url without host (e.g. /contents/download/XXX) gets the given host prefixed
                url = "http://" + host + url;
            } else {
                int idx = url.indexOf("://");
                if (idx >= 0) {
                    idx += 3;
                    StringBuffer ret = new StringBuffer();
                    ret.append(url.substring(0, idx));
                    ret.append(host);
                    int idx2 = url.indexOf("/", idx);
                    if (idx2 < 0) {
                        url = ret.toString();
                    } else {
                        ret.append(url.substring(idx2));
                        log.logDebug("ReplaceUrlHost: " + url + "->" + ret);
                        url = ret.toString();
                    }
                }
            }
        }
        return url;
    }
    
    /**
     * Whether the HTTP status code is a redirect (301, 302, 303 or 307)
     */
    public static boolean isHTTPRedirect(int status) {
        return (HttpURLConnection.HTTP_MOVED_PERM == status || HttpURLConnection.HTTP_MOVED_TEMP == status
                || HttpURLConnection.HTTP_SEE_OTHER == status || 307 == status);
    }
    
    /**
     * According to ch, string str split out of several characters. 
     * Empty parts between two ch are skipped
     * 
     * @param str
     * @param ch
     * @return
     */
    public static ArrayList<String> split(String str, char ch) {
        ArrayList<String> al = new ArrayList<String>();
        StringBuffer sBuf = new StringBuffer(128);
        // str must not be null. Empty parts are dropped, so split("a,,b,", ',') gives [a, b].
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c != ch) {
                sBuf.append(c);
            } else {
                if (sBuf.length() > 0) {
                    al.add(new String(sBuf));
                    sBuf.setLength(0);
                }
            }
        }
        if (sBuf.length() > 0) {
            al.add(new String(sBuf));
        }
        return al;
    }
    
    public static String replaceAllStr(String str, String strFrom, String strTo) {
        // An empty strTo also returns str unchanged, so this cannot be used to delete text.
        if (str == null || str.length() < 1 || strFrom == null || strFrom.length() < 1
                || strTo == null || strTo.length() < 1) {
            log.logError("Invalid param. str: " + str + ", strFrom: " + strFrom + ", strTo: " + strTo);
            return str;
        }
        StringBuffer sb = new StringBuffer(str.length() + strTo.length() + 20);
        int idx = str.indexOf(strFrom);
        if (idx < 0) {
            return str;
        }
        int idxStart = 0;
        // Plain, non-overlapping matches from left to right. For example, "a.b.c" with "." and
        // "::" gives "a::b::c".
        while (idx >= 0) {
            if (idx > idxStart) {
                sb.append(str.substring(idxStart, idx));
            }
            sb.append(strTo);
            idxStart = idx + strFrom.length();
            idx = str.indexOf(strFrom, idxStart);
        }
        if (idxStart > 0) {
            sb.append(str.substring(idxStart));
        }
        return sb.toString();
    }
    
    public static String urlEncode(String s) {
        // Null or empty input is returned as is. On an encoding failure the input comes back
        // unchanged.
        if (s == null || s.length() < 1) {
            return s;
        }
        try {
            s = URLEncoder.encode(s, "UTF-8");
        } catch (Exception ex) {
            log.logError("Exception " + ex.toString());
        }
        return s;
    }
    
    public static String urlDecode(String s) {
        if (s == null || s.length() < 1) {
            return s;
        }
        try {
            s = URLDecoder.decode(s, "UTF-8");
        } catch (Exception ex) {
            log.logError("Exception " + ex.toString());
        }
        return s;
    }
    
    /**
     * Add or set the page link parameters 
     * (already exists if you will be replaced, or attach a new)
     * 
     * 
     * @param url Web page link 
     * @param paramName parameter name
     * @param paramValue parameter value
     * @return
     */
    public static String setUrlParam(String url, String paramName, String paramValue) {
            if (url == null || url.length() < 1 || paramName == null 
                            || paramName.length() < 1 || paramValue == null) {
                    log.logError("Invalid param. url: " + url + ", paramName: " + paramName + ", paramValue: " + paramValue);
                    return url;
            }
        StringBuffer ret = new StringBuffer(url.length() + paramName.length() 
        		+ paramValue.length() * 3 + 20);
        String oldV = paramName + "=";
        int idx = url.indexOf(oldV);
        while (idx > 0 && url.charAt(idx - 1) != '?' && url.charAt(idx - 1) != '&') {
            idx = url.indexOf(oldV, idx + 1);
        }
        // The old pair and its trailing '&' are cut out and the new pair is appended at the end.
        // For example, "p?a=1&b=2" with a=3 gives "p?b=2&a=3".
        if (idx >= 0) {
            ret.append(url.substring(0, idx));
            int idxend = url.indexOf("&", idx + paramName.length());
            if (idxend >= 0) {
                ret.append(url.substring(idxend + 1));
            }
        } else {
            ret.append(url);
        }
        // 'x' stands for "no separator yet", so an empty prefix still receives a '?'.
        char lastC = 'x';
        if (ret.length() > 0) {
            lastC = ret.charAt(ret.length() - 1);
        }
        if (('?' != lastC) && ('&' != lastC)) {
            if (ret.indexOf("?") >= 0) { // That is already included '?'
                ret.append('&');
            }
            else {
                ret.append('?');
            }
        }
        ret.append(oldV);
        ret.append(urlEncode(paramValue));
        return ret.toString();
    }
}
