package com.obbetia.deservice;

public class SRTDEVoiceTextService extends SRTDEService {

	public SRTDEVoiceTextService() {
		super("VoiceText");
	}

	public void changeText(String text){
		SRTDEData data = new SRTDEData();
		data.addValue("text", text);
		sendData(data.toByteArray());
	}
	
	@Override
	public void onProcessData(String target, byte[] data, int dataLen) {
		SRTDEData received = new SRTDEData(data , dataLen);
		if(listener != null)
			((SRTDEVoiceTextListener)listener).onTextChanged(received.getStringValue("text"));
	}
	
	public interface SRTDEVoiceTextListener extends SRTDEService.SRTDEServiceListener{
		void onTextChanged(String newText) ;

	}

}
