/*
 * Implements DeviceFoundCallback with no members of its own; the activity passed to the
 * constructor is not stored.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;

public final class MultiScreenInteractionCallback implements DeviceFoundCallback {

	public MultiScreenInteractionCallback(MultiScreenInteractionActivity activity) {

	}

}
