/*
 * Acts as the single entry point for a client that finds devices on the LAN and sends them JSON
 * commands. A caller stores a listener with initialize, then deviceDiscover starts background
 * discovery, whose results reach that listener. chooseDevice opens the socket to the picked
 * device, starts the heartbeat and asks for its group id; keyControl and changeStation then send
 * commands over that same socket. Each command is a model object tagged with a messageType and
 * serialized with Gson.
 */
package com.obbetia.tvguidemsiclient;

import com.google.gson.Gson;
import com.obbetia.tvguidemsiclient.dlna.DiscoveryService;
import com.obbetia.tvguidemsiclient.listener.DeviceAnnounceListener;
import com.obbetia.tvguidemsiclient.model.AllChannelList;
import com.obbetia.tvguidemsiclient.model.ChannelInfomation;
import com.obbetia.tvguidemsiclient.model.DeviceAnninfo;
import com.obbetia.tvguidemsiclient.model.KeyEventInfo;
import com.obbetia.tvguidemsiclient.socket.SocketClient;

import java.util.List;

public class MsiClientLib {

	private static MsiClientLib msiClientLib;
	DeviceAnnounceListener listener;
	public final static String MSG_TYPE_CHANGE_STATION = "1";
	public final static String MSG_TYPE_KEY_CONTROL = "2";
	public final static String MSG_TYPE_GET_GROUPID ="3";
	
	private MsiClientLib(){
	}

	public static MsiClientLib getInstance() {
		if (msiClientLib == null) {
			msiClientLib = new MsiClientLib();
		}
		return msiClientLib;
	}

	public void initialize(DeviceAnnounceListener listener) {
		this.listener = listener;
	}
	
	public void deviceDiscover(){
		SocketClient.getInstance().cancelTimer();
		// The listener must be set by initialize first, since it is the one handed on to the
		// discovery service.
		DiscoveryService.getInstance().initialize(listener);
		DiscoveryService.getInstance().start();
	}
	
	public void keyControl(int keyCode){
		Gson gson = new Gson();
		KeyEventInfo keyEventInfo = new KeyEventInfo();
		keyEventInfo.setMessageType(MSG_TYPE_KEY_CONTROL);
		keyEventInfo.setKeyCode(keyCode);
		String sendMsg = gson.toJson(keyEventInfo);
		SocketClient.getInstance().beginOperation(sendMsg);
	}
	
	public void changeStation(ChannelInfomation channel){
		Gson gson = new Gson();
		// Tags the caller's own channel object, so its messageType stays changed after the call.
		channel.setMessageType(MSG_TYPE_CHANGE_STATION);
		String sendMsg = gson.toJson(channel);
		SocketClient.getInstance().beginOperation(sendMsg);
	}
	
	public void chooseDevice(DeviceAnninfo deviceInfo){
		// The socket is set up for this device before the group id request is sent through it.
		SocketClient.getInstance().initSocket(deviceInfo, listener);
		SocketClient.getInstance().checkHeartBeat();
		Gson gson = new Gson();
		deviceInfo.setMessageType(MSG_TYPE_GET_GROUPID);
		String sendMsg = gson.toJson(deviceInfo);
		SocketClient.getInstance().beginOperation(sendMsg);
	}

	public List<ChannelInfomation> getChannelList(){
		return AllChannelList.getInstance().channelList;
	}
	
	public void setHeartBeatTime(int timeMillis){
		SocketClient.setBeatTime(timeMillis);
	}
	public void destory(){
		SocketClient.getInstance().cancelTimer();
		DiscoveryService.getInstance().setStop();
	}
	
}
