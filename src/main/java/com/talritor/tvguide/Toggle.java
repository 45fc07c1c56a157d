package com.talritor.tvguide;

import java.io.Serializable;

/**
 * The Objects of this class represent the status of the options with only two
 * values, namely turn on/off.
 */
public final class Toggle implements Serializable {
    /**
     * the enabled flag of this instance.
     */
    private boolean enabled;

    /**
     * default constructor.
     */
    public Toggle() {

    }

    /**
     * update or set the enable flag of this object instance.
     * 
     * @param isEnabled
     *            the enabled flag.
     */
    public final void setEnabled(final boolean isEnabled) {
        this.enabled = isEnabled;
    }

    /**
     * Get enable flag of this instance.
     * 
     * @return enable flag of this instance.
     */
    public final boolean getEnabled() {
        // A Toggle made by the default constructor reports false until setEnabled is called.
        return enabled;
    }

}
