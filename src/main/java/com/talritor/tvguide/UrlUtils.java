/*
 * Static string helpers for URLs and headers: extracting the host part, replacing substrings,
 * joining key=value pairs with "; ", spotting redirect status codes, setting a query parameter,
 * and UTF-8 form encoding. Invalid arguments are logged and the input is returned unchanged
 * instead of throwing.
 */
package com.talritor.tvguide;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public final class UrlUtils
{
    private static final Logger2 logger = LoggerFactory.getLogger();

    public static String getHost(String url)
    {
        String host = null;
        if ((url != null) && (url.length() > 0))
        {
            int schemeIndex = url.indexOf("://");
            if (schemeIndex >= 0)
            {
                int start = schemeIndex + 3;
                int end = url.indexOf("/", start);
                if (end < 0)
                    end = url.length();
                host = url.substring(start, end);
            }
        }
        return host;
    }

    /**
     * Replaces every occurrence of strFrom, scanning left to right with no overlaps; for example
     * "a-b-c" with "-" and "+" gives "a+b+c". Any null or empty argument, including an empty
     * strTo, is logged and str is returned unchanged, so this cannot delete text. When strFrom
     * never occurs, the original string is returned.
     */
    public static String replaceString(String str, String strFrom, String strTo)
    {
        if ((str == null) || (str.length() <= 0) || (strFrom == null) || (strFrom.length() <= 0) || (strTo == null) || (strTo.length() <= 0))
            logger.logError("Invalid param. str: " + str + ", strFrom: " + strFrom + ", strTo: " + strTo);
        else
        {
            StringBuffer buffer = new StringBuffer(20 + (strTo.length() + str.length()));
            int tailStart;
            int matchIndex = str.indexOf(strFrom);
            if (matchIndex >= 0)
            {
                tailStart = 0;
                while (matchIndex >= 0)
                {
                    if (matchIndex > tailStart)
                        buffer.append(str.substring(tailStart, matchIndex));
                    buffer.append(strTo);
                    // Scanning resumes just past the match, so in "aaa" with strFrom "aa" only the
                    // first two characters are replaced.
                    tailStart = matchIndex + strFrom.length();
                    matchIndex = str.indexOf(strFrom, tailStart);
                }
                if (tailStart > 0)
                    buffer.append(str.substring(tailStart));
                str = buffer.toString();
            }
        }
        return str;
    }

    /**
     * Starts from base and appends each entry as key=value, with "; " between parts; base "k=v"
     * with an entry a=1 gives "k=v; a=1". Entries with a null or empty key or value are skipped.
     * Entries appear in the map's own iteration order, and keys and values must be Strings or the
     * casts throw.
     */
    public static String toHeaderString(String base, Map headers)
    {
        StringBuilder stringBuilder = new StringBuilder();

        if (base != null)
        {
            stringBuilder.append(base);
        }

        if ((headers != null) && (headers.size() > 0))
        {
            for (Iterator iterator = headers.keySet().iterator(); iterator != null && iterator.hasNext();)
            {
                String key = (String)iterator.next();
                String value = (String)headers.get(key);
                if ((value != null) && (key != null) && (value.length() > 0) && (key.length() > 0))
                {
                    if (stringBuilder.length() > 0)
                        stringBuilder.append("; ");
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(value);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * True only for 301, 302, 303 and 307; every other code, such as 304 or 308, returns false.
     */
    public static boolean isRedirectStatus(int status)
    {
        return 301 == status || 302 == status || 303 == status || 307 == status;
    }

    /**
     * Removes one existing occurrence of the parameter and appends paramName=encoded value at the
     * end. For example "p?a=1&b=2" with a and "x y" gives "p?b=2&a=x+y". Invalid arguments are
     * logged and the url is returned as given; an empty paramValue is allowed and yields "a=".
     */
    public static String replaceUrlParam(String url, String paramName, String paramValue)
    {
        if ((url == null) || (url.length() <= 0) || (paramName == null) || (paramName.length() <= 0) || (paramValue == null))
        {
            logger.logError("Invalid param. url: " + url + ", paramName: " + paramName + ", paramValue: " + paramValue);
        }
        else {
            StringBuffer buffer = new StringBuffer(20 + (String.valueOf(url)).length() + paramName.length() + paramValue.length() * 3);
            String paramPrefix = paramName + "=";
            int paramIndex = url.indexOf(paramPrefix);
            // A match counts only at index 0 or directly after '?' or '&', so searching for "a="
            // skips the "a=" inside "ba=1".
            while (paramIndex > 0 && url.charAt(paramIndex - 1) != '?' && url.charAt(paramIndex - 1) != '&')
                paramIndex = url.indexOf(paramPrefix, paramIndex + 1);
            int ampersandIndex;
            if (paramIndex >= 0)
            {
                buffer.append(url.substring(0, paramIndex));
                // The tail after the old parameter's next '&' is kept; if no '&' follows, the old
                // value runs to the end and is dropped entirely.
                ampersandIndex = url.indexOf("&", paramIndex + paramName.length());
                if (ampersandIndex >= 0)
                    buffer.append(url.substring(ampersandIndex + 1));
            }
            else
            {
                buffer.append(url);
            }
            // A separator is added only when the buffer does not already end in '?' or '&': '&' if
            // a query has begun, otherwise '?'.
            char last = (buffer.length() > 0) ? buffer.charAt(-1 + buffer.length()) : '\0';
            if ((last != '?') && (last != '&'))
            {
                if (buffer.indexOf("?") >= 0)
                    buffer.append('&');
                else
                    buffer.append('?');
            }
            buffer.append(paramPrefix);
            buffer.append(urlEncode(paramValue));
            url = buffer.toString();
        }

        return url;
    }

    /**
     * Encodes with URLEncoder in UTF-8 form style, so a space becomes '+'. Null or empty input is
     * returned as given, and on an encoding exception the original text is returned after logging.
     */
    public static String urlEncode(String url)
    {
        if ((url != null) && (url.length() > 0))
        {
            try
            {
                url = URLEncoder.encode(url, "UTF-8");
            }
            catch (Exception e)
            {
                logger.logError("Exception " + e.toString());
            }
        }
        return url;
    }
}
