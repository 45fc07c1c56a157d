/*
 * Command channel on SRTDEService: execCmd sends a message with action "exec", a command and
 * params. onProcessData passes matching messages to the listener. Params are joined with a fixed
 * separator by getParamsString and split back by parseParamsString.
 */
package com.obbetia.deservice;

public class SRTDECommandService extends SRTDEService {

	public static final String ACTION_COMMAND="com.obbetia.standardservices.COMMAND";
	
	public static String separator = "\t \n";
	
	public interface SRTDECmdListener extends SRTDEServiceListener {
		
		public void onExecCmd(String command, String params);	
	};
	
	public SRTDECommandService() {
		super("CommandService");
	}
	
	
	
	public void execCmd(String command, String params){
		SRTDEData data = new SRTDEData();
		data.addValue("action", "exec");
		data.addValue("command", command);
		data.addValue("params", params);
		sendData(data.toString().getBytes());
	}



	@Override
	public void onProcessData(String target, byte[] data, int dataLen) {
		// The cast throws ClassCastException if a listener of another type was registered.
		SRTDECmdListener infoListener = (SRTDECmdListener)listener;
		if (infoListener != null) {
			SRTDEData deData = new SRTDEData(data, dataLen);
			if (deData.getStringValue("action").equals("exec")){
				infoListener.onExecCmd( deData.getStringValue("command"),  deData.getStringValue("params"));
			}
		}
	}
	
	
	public static String getParamsString(String ...strings) {
		String result = "";
		for (int i=0; i < strings.length; i++) {
			result += strings[i] + separator;
		}
		return result;
	}
	
	/**
	 * split reads the separator as a regex matching the exact tab-space-newline run, and trailing
	 * empties drop. So "a\t \nb\t \n" from getParamsString("a","b") parses back to [a, b].
	 */
	public static String[] parseParamsString(String string) {
		return (string.split(separator));
	}

}
