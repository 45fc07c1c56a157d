/*
 * Gives action events access to the service's two client callback lists.
 */
package com.android.dlna.server.services.dms;

import android.os.RemoteCallbackList;

public interface DmsActionEventProcessInterface
{
	public RemoteCallbackList<IDmsComCallback> getComCallBacks();
	
	public RemoteCallbackList<IDmsExtendCallback> getExtendCallBacks();
}
