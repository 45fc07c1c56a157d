/*
 * Abstract transport for subclasses to connect to a named target at an ip and port and to send
 * byte ranges. They report connects, disconnects and received data through the listener stored in
 * connListener.
 */
package com.obbetia.deservice;

abstract public class SRTDEConnector {
	
	public interface SRTDEConnectorListener{
		
		public	void onDisconnect(String target);
		
		public  void onConnect(String target);
		
		public  void onReceiveData(String target, byte[] data, int dataLen);
	};
	
	protected SRTDEConnectorListener connListener;
	
	public void setListener(SRTDEConnectorListener listener){
		connListener = listener;
	}
	
	public abstract void connect(String target, String ip, int port);
	
	public abstract void disconnect();
	
	public abstract boolean isConnected();
	
	public abstract void send(byte[] data, int startIndex, int length);
	
	/**
	 * Variant that names the receiving target explicitly.
	 */
	public abstract void send(String target, byte[] data, int startIndex, int length);
	
	public abstract void setBufferSize(int bufferSize);
	
}
