package com.talritor.tvguide;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class UrlUtils
{
    private static final Logger2 logger = LoggerFactory.getLogger();

    public static String getHost(String url)
    {
        String host = null;
        if ((url != null) && (url.length() > 0))
        {
            int i = url.indexOf("://");
            if (i >= 0)
            {
                int start = i + 3;
                int end = url.indexOf("/", start);
                if (end < 0)
                    end = url.length();
                host = url.substring(start, end);
            }
        }
        return host;
    }

    /**
     * Replaces every non-overlapping occurrence, left to right. For example, ("a-b-c", "-", "+")
     * gives "a+b+c". When any argument is null or empty, str is returned unchanged, so strTo
     * cannot be used to delete text.
     */
    public static String replaceString(String str, String strFrom, String strTo)
    {
        if ((str == null) || (str.length() <= 0) || (strFrom == null) || (strFrom.length() <= 0) || (strTo == null) || (strTo.length() <= 0))
            logger.logError("Invalid param. str: " + str + ", strFrom: " + strFrom + ", strTo: " + strTo);
        else
        {
            StringBuffer buffer = new StringBuffer(20 + (strTo.length() + str.length()));
            int j;
            int i = str.indexOf(strFrom);
            if (i >= 0)
            {
                j = 0;
                while (i >= 0)
                {
                    if (i > j)
                        buffer.append(str.substring(j, i));
                    buffer.append(strTo);
                    j = i + strFrom.length();
                    i = str.indexOf(strFrom, j);
                }
                if (j > 0)
                    buffer.append(str.substring(j));
                str = buffer.toString();
            }
        }
        return str;
    }

    /**
     * Appends "key=value" pairs to base, separated by "; ". For example, base "a=1" with {b=2}
     * gives "a=1; b=2". Null or empty keys and values are skipped. Pair order follows the map's
     * iteration order.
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
            for (Iterator iterator = ((Set)headers.keySet()).iterator(); iterator != null && iterator.hasNext();)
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

    public static boolean isRedirectStatus(int status)
    {
        // Only 301, 302, 303 and 307 count; other 3xx codes do not.
        return 301 == status || 302 == status || 303 == status || 307 == status;
    }

    /**
     * Returns url unchanged when url or paramName is null or empty, or when paramValue is null. An
     * empty paramValue is allowed.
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
            int i = url.indexOf(paramPrefix);
            while (i > 0 && url.charAt(i - 1) != '?' && url.charAt(i - 1) != '&')
                i = url.indexOf(paramPrefix, i + 1);
            int j;
            if (i >= 0)
            {
                buffer.append(url.substring(0, i));
                j = url.indexOf("&", i + paramName.length());
                if (j >= 0)
                    buffer.append(url.substring(j + 1));
            }
            else
            {
                buffer.append(url);
            }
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
     * Null or empty input is returned as it is. This is form encoding, so a space becomes '+'. If
     * encoding fails, the input is returned unchanged.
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
