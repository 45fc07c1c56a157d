/*
 * Stand-in for the Sina Weibo SDK (old com.weibo.net v1, vendored as share.sinaweibo), which cannot be
 * had: the ordered request parameters of a Weibo API call.
 */
package com.talritor.tvguide.share.sinaweibo;

import java.util.ArrayList;
import java.util.List;

public class WeiboParameters {

    private final List<String> keys = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    public WeiboParameters() {
    }

    /** Adds a parameter; a key given again replaces the earlier value. */
    public void add(String key, String value) {
        int i = keys.indexOf(key);
        if (i >= 0) {
            values.set(i, value);
        } else {
            keys.add(key);
            values.add(value);
        }
    }

    public void remove(String key) {
        int i = keys.indexOf(key);
        if (i >= 0) {
            keys.remove(i);
            values.remove(i);
        }
    }

    public int size() {
        return keys.size();
    }

    public String getKey(int index) {
        return keys.get(index);
    }

    public String getValue(int index) {
        return values.get(index);
    }

    public String getValue(String key) {
        int i = keys.indexOf(key);
        return i < 0 ? null : values.get(i);
    }
}
