/*
 * Declares discovery and connection: search reports results through IServiceListener callbacks,
 * connect picks one, and the provider also hands out input and player services.
 */
package com.obbetia.interfaces;

public interface IServiceProvider {
	public void search(int types,boolean crossTv,IServiceListener listener);
	
	public void connect(String type,int sfId);
	public void disconnect();

	public IInputService getInputService();
	public IPlayerService getPlayerService();
	
	public String getConnectedDevice();
	
	/**
	 * Callbacks identify providers by their udn string.
	 */
	public interface IServiceListener {
		public void onNewSP(String udn);
		
		public void onConnected(String udn);
		public void onDisconnected();
		
		public void onInterrupted();
		public void onRecovered(String udn);
	}
}
