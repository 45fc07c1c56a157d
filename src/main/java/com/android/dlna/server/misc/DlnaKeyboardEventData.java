package com.android.dlna.server.misc;

/**
 * Builds the keyboard event that the remote-control server of the box takes through the same
 * call as touch events (see DlnaTsEventData): title, key code, action and meta state, joined by
 * "\n\r".
 */
public class DlnaKeyboardEventData {
    private static final String kbtitle = "KB_EVENT";

    public static String getKeyCodeEvent(int keyCode, int action, int metaState) {
        return kbtitle + "\n\r" + keyCode + "\n\r" + action + "\n\r" + metaState;
    }
}
