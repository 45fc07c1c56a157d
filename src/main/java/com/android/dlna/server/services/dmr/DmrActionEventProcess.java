/*
 * Receiving side for the transport actions: DmrActionEvent calls these methods with arguments
 * already pulled out of the Action. For volume, mute, pair, TV and bind it only reads the two
 * callback lists and broadcasts to them itself.
 */
package com.android.dlna.server.services.dmr;

import android.os.RemoteCallbackList;

/**
 * 由于具体的事件实现由DmrActionEvent实现了，所以这里在需要将具体
 * 事件发生时，通过本接口告知实现，而不必再使用到Action
 */
public interface DmrActionEventProcess {
	public void play(String speed);
	public void pause();
	public void stop();
	/**
	 * msTime is in milliseconds, and Seek calls this only with mode "REL_TIME".
	 */
	public void seek(String mode,int msTime);
	public void next();
	public void previous();
	public void setPlayMode(String mode);
	public void setAVTransportURI(String url,String metadata);
	
	public RemoteCallbackList<IDmrComCallback> getComCallBacks();
	public RemoteCallbackList<IDmrExtendCallback> getExtendCallBacks();
}
