/*
 * Key/value container whose text form is "@str:key=value;key=value;", with values kept as byte
 * arrays. The byte constructor decodes that form into the map. The addValue overloads store each
 * value's String.valueOf text, and toString and toByteArray rebuild the form, so the typed getters
 * parse that text back.
 */
package com.obbetia.deservice;

import java.util.HashMap;

public class SRTDEBCData {
	final String StringPrefix = "@str:";
	private HashMap<String, byte[]> values;
	
	public SRTDEBCData() {
		values = new HashMap<String, byte[]>();
	}
	
	public SRTDEBCData(byte[] data, int dataLen) {
		
		String StringData = new String(data, 0, dataLen);
		parserString(StringData);
	}
	
	private void parserString(String s) {
		String realData = s.substring(StringPrefix.length());
		values = new HashMap<String, byte[]>();
		if (s == null) {
			return;
		}
		String[] valuePaar = realData.split(";");
		for (int i=0; i < valuePaar.length; i++) {
			if (valuePaar[i].length() <= 0) {
				continue;
			}
			String[] temp = valuePaar[i].split("=", 2);
			// a pair without "=" splits into the key alone
			values.put(temp[0], temp.length > 1 ? temp[1].getBytes() : new byte[0]);
			
		}
	}
	
	/**
	 * Missing keys read as "", 0 or false in the getters, but a present empty value makes the
	 * numeric getters throw NumberFormatException.
	 */
	public String getStringValue(String key) {
		if (hasValue(key) == false) {
			return "";
		}
		return new String(values.get(key));
	}
	
	public boolean hasValue(String key) {
		return values.containsKey(key);
	}
	
	public void removeValue(String key) {
		values.remove(key);
	}
	
	public int getIntValue(String key) {
		if (hasValue(key) == false) {
			return 0;
		}
		return Integer.parseInt(getStringValue(key));
	}
	
	public boolean getBooleanValue(String key) {
		return hasValue(key) && getStringValue(key).equals("true");
	}
	
	public float getFloatValue(String key) {
		if (hasValue(key) == false) {
			return 0;
		}
		return Float.parseFloat(getStringValue(key));
	}
	
	public double getDoubleValue(String key) {
		if (hasValue(key) == false) {
			return 0;
		}
		return Double.parseDouble(getStringValue(key));
	}
	
	public void addValue(String key, String value) {
		values.put(key, value.getBytes());
	}
	public void addValue(String key, int value) {
		values.put(key, String.valueOf(value).getBytes());
	}
	
	public void addValue(String key, boolean value) {
		values.put(key, String.valueOf(value).getBytes());
	}
	
	public void addValue(String key, float value) {
		values.put(key, String.valueOf(value).getBytes());
	}
	
	public void addValue(String key, double value) {
		values.put(key, String.valueOf(value).getBytes());
	}
	/**
	 * Values are written unescaped, so a ';' in a value or an '=' in a key does not parse back the
	 * same. Key order follows HashMap iteration and is unspecified.
	 */
	public String toString() {
		String result = "";
		String[] keys = new String[values.size()];
		values.keySet().toArray(keys);
		result += StringPrefix;
		for (int i=0; i < keys.length; i++) {
			result += keys[i] + "=" + new String(values.get(keys[i])) + ";";
		}
		return result;
	}
	
	public byte[] toByteArray() {
		return toString().getBytes();
	}
}
