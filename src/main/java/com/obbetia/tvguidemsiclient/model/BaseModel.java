/*
 * Carries the fields common to every JSON message: messageType selects the command, set to one of
 * the MsiClientLib constants when sending, plus typeCode and resultMessage.
 */
package com.obbetia.tvguidemsiclient.model;

public class BaseModel {

	public String messageType;
	
	public int typeCode;
	
	public String resultMessage;

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}


}
