/*
 * Callback that receives one chosen result as a code string and a name string.
 */
package com.talritor.tvguide;

public interface SelectionListener {
    void onResult(String code, String name);
}
