/*
 * Single-method callback that receives a name String.
 */
package com.talritor.tvguide;

public interface InputCallback {
    public void onInput(String name);
}
