/*
 * Sends and receives text under the service name "TextInput". changeText stores the string under
 * "text" and inputText stores it under "inputText". onProcessData reports each key it finds to the
 * SRTDETextInputListener.
 */
package com.obbetia.deservice;

public class SRTDETextInputService extends SRTDEService {
	public SRTDETextInputService(){
		super("TextInput");

	}
	public void changeText(String text){
		SRTDEData de = new SRTDEData();
		de.addValue("text", text);
		this.sendData(de.toByteArray());
	}
	public void inputText(String text){
		SRTDEData de = new SRTDEData();
		de.addValue("inputText", text);
		this.sendData(de.toByteArray());
	}
	@Override
	public void onProcessData(String sourceip, byte[] data, int len) {

		SRTDEData de = new SRTDEData(data, len);

		// One message can carry both keys. Each key that is present fires its own callback, and
		// "text" is handled first.
		String text= de.getStringValue("text");
		if(text != null && listener != null){
			((SRTDETextInputListener)listener).onTextChanged( de.getStringValue("text"));
		}
		String inputtext= de.getStringValue("inputText");
		if(inputtext != null && listener != null){
			((SRTDETextInputListener)listener).onInputTextChanged( inputtext);

		}
	}
	public interface SRTDETextInputListener extends SRTDEServiceListener {
		public void onInputTextChanged(String inputText);
		public void onTextChanged(String newText);
	}
}
