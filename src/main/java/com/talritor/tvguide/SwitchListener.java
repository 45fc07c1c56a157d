/*
 * Callback for a share switch; checked is the switch's new on or off state.
 */
package com.talritor.tvguide;

public interface SwitchListener {
    void onSwitchChanged(boolean checked);
}
