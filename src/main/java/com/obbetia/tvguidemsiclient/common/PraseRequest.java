/*
 * Reads the messageType field from a received JSON object, and parses a JSON message into an
 * object of the same class as a given sample.
 */
package com.obbetia.tvguidemsiclient.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class PraseRequest {
	public static final String TAG = "PraseRequest";

	public String getRequestType(String receiveMsg) {
		JsonParser jParser = new JsonParser();
		JsonElement jElement = jParser.parse(receiveMsg);
		String msgType = jElement.getAsJsonObject().get("messageType")
				.getAsString();
		return msgType;

	}

	public Object getRequestObject(String receiveMsg, Object obj) {
		Gson gson = new Gson();
		return gson.fromJson(receiveMsg, obj.getClass());

	}

}
