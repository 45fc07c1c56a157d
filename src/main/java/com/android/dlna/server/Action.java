/*
 * Holds an action name and a lazily created map of string arguments, with a one-pass cursor over
 * the argument keys. Callers set the name and values, call startIterator, then loop on hasNext and
 * next, reading each argument through value(key).
 */
package com.android.dlna.server;

import java.util.HashMap;
import java.util.Iterator;

public class Action {

    private String actionName = null;
    private HashMap<String, String> value = null;
    private Iterator mIterator = null;

    public String getActionName() {
        return actionName==null?"":actionName;
    }

    public void putActionName(String actionName) {
        this.actionName = actionName;
    }

    public HashMap<String, String> getValue() {
        // With no values put, this returns a new empty map that is not kept, so changes made to it
        // are lost.
        return value==null?new HashMap<String, String>():value;
    }

    public void putValue(String key, String value) {
        if (this.value == null) {
            this.value = new HashMap<String, String>();
        }
        this.value.put(key, value);
    }

    public void startIterator() {
        if (value == null) {
            mIterator = null;
        } else {
            // The cursor runs over the live key set in HashMap order, so start it only after the
            // last putValue.
            mIterator = value.keySet().iterator();
        }
    }

    public boolean hasNext() {
        return (mIterator == null) ? false : mIterator.hasNext();
    }

    public String next() {
        return (mIterator == null) ? "" : (String)mIterator.next();
    }

    public String value(String key) {
        // Gives "" only when nothing was ever put; an absent key in an existing map gives null.
        return (value != null) ? value.get(key) : "";
    }
}
