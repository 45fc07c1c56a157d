/*
 * Exposes device-control operations to remote callers through the SISkyDEService stub and forwards
 * them to a UDP client that finds and connects to a service point. getDEService builds one shared
 * instance. Its constructor creates the client with three services (info, command, remote
 * control), registers itself as the listener for all of them, and starts the search. Remote calls
 * go to those services. Client callbacks update the connection flag, target name and last info
 * value, and isConnected, getTargetName and getInfo read these back.
 */
package com.obbetia.mobile.aidl;

import android.os.RemoteException;

import com.obbetia.deservice.SRTDECommandService;
import com.obbetia.deservice.SRTDEData;
import com.obbetia.deservice.SRTDEInfoService;
import com.obbetia.deservice.SRTDERemoteCtrlService;
import com.obbetia.deservice.SRTDEService;
import com.obbetia.deservice.SRTDEServiceClient;
import com.obbetia.deservice.SRTDEUDPServiceClient;
import com.obbetia.deservice.SkyDEServiceDefs;
import com.obbetia.logger.Logger;
import com.obbetia.system.ObbetiaKeyMap;
import com.obbetia.utils.SkyDataDecomposer;

import java.util.List;

public class SkyDEServiceImpl extends SISkyDEService.Stub implements SRTDEServiceClient.SRTServiceClientListener, SRTDEInfoService.SRTDEInfoListener{

	private SRTDEInfoService infoService;
	private SRTDECommandService cmdService;
	private SRTDERemoteCtrlService remoteCtrlService;
	/**
	 * Written only by the client callbacks below: onConnected and onRecovered set the flag and the
	 * name, and onDisconnected and onInterrunpted reset them to false and empty.
	 */
	private boolean isConnected = false;
	private String connectedTVName = "";
	/**
	 * Holds the value of the last onReceiveInfo call, whatever its info name; getInfo returns it.
	 */
	private String currentInfoValue = "";
	
	/**
	 * Counts searches that found no service point. It is never reset, so it caps restarts over the
	 * life of the instance.
	 */
	private int count = 0;
 	
	private static SkyDEServiceImpl impl = null;
	
	private SRTDEUDPServiceClient client = null;
	private SkyDEServiceImpl(){
		
		initService();
	}
	
	/**
	 * Creates the instance on the first call only; that first call also starts the UDP search,
	 * through the constructor.
	 */
	public static SkyDEServiceImpl getDEService(){
		
		if(impl == null){
			impl = new SkyDEServiceImpl();
		}
		return impl;
	}
	
	private void initService(){
		
		String serial = "DTV-EPG";
		client = new SRTDEUDPServiceClient(serial);
		infoService = new SRTDEInfoService();
		cmdService = new SRTDECommandService();
		
		remoteCtrlService = new SRTDERemoteCtrlService();
		
		infoService.setListener(this);
		cmdService.setListener(this);
		remoteCtrlService.setListener(this);
		
		client.addService(infoService);
		client.addService(cmdService);
		client.addService(remoteCtrlService);
		client.setListener(this);
		// Services and listeners are all attached before start(), so the client runs with all
		// three services from its first search.
		client.start();
		
	}
	
	public SRTDEUDPServiceClient getClient(){
		return client;
	}
	
	@Override
	public boolean isConnected() throws RemoteException {
		return isConnected;
	}
	
	public boolean disconnect(){
		return client.disconnect();
	}

	@Override
	public String getTargetName() throws RemoteException {
		return connectedTVName;
	}

	@Override
	public String getInfo(String info) throws RemoteException {
		// Returns null for a null name. Otherwise it returns whatever currentInfoValue holds once
		// queryInfo returns, which is the value onReceiveInfo last stored.
		String ret = null;
		if (info != null) {
			System.out.println("getInfo(), info = " + info);
			infoService.queryInfo(info);
			ret = currentInfoValue;
		}
		
		return ret;
	}
	
	@Override
	public void executeCommand(String command,String extra) throws RemoteException {
		
		if(command!=null){
			System.out.println(">> execute cmd: " + command);
			cmdService.execCmd(command,extra);
		}	
	}
	
	@Override
	public boolean enableGSensor() throws RemoteException {
		return false;
	}
	
	@Override
	public boolean disableGSensor() throws RemoteException {
		
		return false;
	}

	@Override
	public void changeSensor(String event,String data) throws RemoteException {
		
		if(event!=null){
			SRTDEData d = new SRTDEData(data);
			
			if(event.equals("changePosition")){
			
			}else if(event.equals("")){
			
			}
		}
	}

	@Override
	public void inputKey(String action, int keycode) throws RemoteException {
		
		if (action != null) {
			// keycode indexes ObbetiaKey.values(), so it must lie in 0..values().length-1. Only
			// "press" sends a key; "down" and "up" do nothing.
			Logger.i("action = " + action + ", key = " + keycode + " or " + ObbetiaKeyMap.ObbetiaKey.values()[keycode]);
			if(action.equalsIgnoreCase("press")){
				
				remoteCtrlService.pressKey(ObbetiaKeyMap.ObbetiaKey.values()[keycode]);
			}else if(action.equalsIgnoreCase("down")){
				
			}else if(action.equalsIgnoreCase("up")){
				
			}
		}
	}
	
	@Override
	public void inputMouse(String action, String mouseData)
			throws RemoteException {
		if (action != null) {
			SRTDEData d = new SRTDEData(mouseData);
			if(action.equalsIgnoreCase("mouseKeyDown")){
				
			}else if(action.equalsIgnoreCase("mouseKeyUp")){
				
			}else if(action.equalsIgnoreCase("mouseKeyUp")){
				
			}else if(action.equalsIgnoreCase("mouseKeyClick")){
				
			}else if(action.equalsIgnoreCase("mouseup")){
				
			}else if(action.equalsIgnoreCase("mousedown")){
				
			}else if(action.equalsIgnoreCase("move")){
				
			}else if(action.equalsIgnoreCase("moveto")){
				
			}
		}
	}

	@Override
	public void inputRoll(String roll) throws RemoteException {
		
		if (roll != null) {
			if (roll.equals("rollup")) {
			}else if (roll.equals("rolldown")) {
			}
		}		
	}
	
	@Override
	public void onSearchingSPFinished(List<String> spNames) {
		Logger.i(spNames.toString());
		if (spNames.size() > 0) {
			// Connects to the first service point only; other names in the list are ignored.
			client.connectSP(spNames.get(0), 2000);
		}else {
			// First empty result gives count 1 and second gives 2, and both restart the search;
			// the third gives 3 and no further restart happens.
			if (++count < 3) {
				Logger.d(count + " researching ...");
				client.stop();
				client.start();
			}
		}
	}
	
	@Override
	public void onNewSP(SRTDEServiceClient.ServicePoint sp) {
		Logger.i(sp.spDesc + ", " + sp.spName + ", " + sp.version);
	}
	
	@Override
	public void onConnected(String targetName) {
		Logger.i(targetName);
		isConnected = true;
		connectedTVName = targetName;
	}
	
	@Override
	public void onServiceActived(SRTDEService service,String targetName) {
	}
	
	@Override
	public void onServiceDeactived(SRTDEService service,String targetName) {
	}
	
	@Override
	public void onDisconnected() {
		Logger.i("onDisconnected");
		isConnected = false;
		connectedTVName = "";
	}
	
	@Override
	public void onInterrunpted() {
		Logger.i("onInterrunpted");
		isConnected = false;
		connectedTVName = "";
	}
	
	@Override
	public void onRecovered(String targetName) {
		Logger.i(targetName);
		isConnected = true;
		connectedTVName = targetName;
	}

	@Override
	public void onReceiveInfo(String infoName, String infoValue) {
		
		Logger.i("attr = " + infoName + ", value = " + infoValue);
		// Stored before the name is checked, so getInfo sees it for every info name; infoName must
		// not be null, because equals is called on it.
		currentInfoValue = infoValue;
		if(infoName.equals(SkyDEServiceDefs.SkyDEServiceInfoEnum.SKY_INFO_ALL_PROGRAMS.toString())){
			
		}else if(infoName.equals(SkyDEServiceDefs.SkyDEServiceInfoEnum.SKY_INFO_CURRENT_PROGRAMS.toString())){
			
			// For current-program info, the value is decoded by key and its channel, program and
			// time fields are printed.
			SkyDataDecomposer dataDecomposer = new SkyDataDecomposer(currentInfoValue);
			
			System.out.println("channelName: " + dataDecomposer.getStringValue("channelName"));
			System.out.println("programName: " + dataDecomposer.getStringValue("programName"));
			System.out.println("programInfo: " + dataDecomposer.getStringValue("programInfo"));
			System.out.println("startTime: " + dataDecomposer.getStringValue("startTime"));
			System.out.println("endTime: " + dataDecomposer.getStringValue("endTime"));
		}else if (infoName.equals(SkyDEServiceDefs.SkyDEServiceInfoEnum.SKY_INFO_SCREENSHOT_URL.toString())) {
		
		}else if (infoName.equals(SkyDEServiceDefs.SkyDEServiceInfoEnum.SKY_INFO_FAMILY_ID.toString())) {
			
		}
	}

	@Override
	public String onQueryInfo(String attribute) {
		System.out.println("attribute: " + attribute);
		// Returns null for every attribute.
		return null;
	}
}
