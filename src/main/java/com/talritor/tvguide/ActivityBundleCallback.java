/*
 * Forwards a result bundle from the request service to the activity this callback was built with,
 * by passing both to BasicActivity.prepareState.
 */
package com.talritor.tvguide;

import android.os.Bundle;

import com.talritor.common.BasicActivity;

public final class ActivityBundleCallback extends RequestServiceCallbackStub {
    private BasicActivity activity;

    public ActivityBundleCallback(BasicActivity activity) {
        this.activity = activity;
    }

    @Override // com.talritor.tvguide.RequestServiceCallbackStub
    public final void onResult(Bundle bundle) {
        BasicActivity.prepareState(this.activity, bundle);
    }
}
