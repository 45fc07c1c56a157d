/*
 * Connects RequestManager to its remote request service: on connect it stores the service
 * interface, registers the manager's callback and runs any pending work; on disconnect it drops
 * the reference.
 */
package com.talritor.tvguide;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A service connection for {@link RequestManager}.
 */
final class RemoteServiceConnection implements ServiceConnection {

    private RequestManager owner;


    RemoteServiceConnection(RequestManager owner){
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.service = RequestServiceStub.asInterface(service);

        try {
            MobeeLog.logInfo("onServiceConnected registerCallback()");
            // Registering before the pending work runs lets the callback receive results of the
            // requests that work makes.
            owner.service.registerCallback(owner.serviceCallback);
            if (owner.pendingRunnable != null) {
                owner.pendingRunnable.run();
            }
        } catch (Exception ex) {
            // Failures in registration or in the pending work are logged and swallowed, and
            // owner.service stays set.
            RequestManager.log.logError("Exception, ex: " + ex.toString());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.service = null;
    }
}
