/*
 * Single-method callback that delivers a String result to whoever supplied it.
 */
package com.talritor.tvguide;

public interface AdapterCallback {
    public void onResult(String result);
}
