/*
 * Message body for a key press: messageType plus the key code to send.
 */
package com.obbetia.tvguidemsiclient.model;

public class KeyEventInfo extends BaseModel {
	public int keyCode;

	public int getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}
	
}
