/*
 * Message payload that is either a key/value map serialized as "@str:key=value;..." or an opaque
 * byte array ("mega data"). The byte constructor picks the mode from the first five bytes.
 * addValue escapes '=' and ';' as %3D and %3B, and list values also escape brackets and commas, so
 * parserString can split the text and undo the escapes. toByteArray returns the raw bytes in mega
 * mode and the encoded text otherwise.
 */
package com.obbetia.deservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SRTDEData {
	
	private int megaDataLength = 0;
	private boolean isMegaData = false;
	
	final String StringPrefix = "@str:";
	private HashMap<String, String> values;
	
	private byte[] megaData;
	public SRTDEData() {
		values = new HashMap<String, String>();
	}
	
	public SRTDEData(String data) {
		parserString(data);
	}
	
	public SRTDEData(byte[] data, int dataLen) {
		
		for (int i=0;i<StringPrefix.length();i++) {
			if (data[i] != StringPrefix.charAt(i)) {
				isMegaData = true;
				break;
			}
		}
		
		if (isMegaData) {
			megaData = data;
			megaDataLength = dataLen;
		}
		else{
			String StringData = new String(data, 0, dataLen);
			parserString(StringData);
		}
	}
	
	private void parserString(String s) {
		String realData = s.substring(StringPrefix.length());
		values = new HashMap<String, String>();
		if (s == null) {
			return;
		}
		String[] valuePaar = realData.split(";");
		for (int i=0; i < valuePaar.length; i++) {
			if (valuePaar[i].length() <= 0) {
				continue;
			}
			// With no split limit, only a segment with exactly one '=' becomes a trimmed pair; any
			// other segment stores its untrimmed text before the first '=' with an empty value.
			// Example: addValue("k", "a=b;c") stores "a%3Db%3Bc", which parses back to "a=b;c".
			String[] temp = valuePaar[i].split("=");
			if ( temp.length == 2 ){
				String value = temp[1].replace("%3D", "=").replace("%3B", ";");
				
				values.put(temp[0].trim(), value.trim());
			}
			else{
				values.put(temp[0], "");
			}
			
		}
	}
	
	/**
	 * Returns null for a missing key, so the typed getters below throw on a missing key instead of
	 * defaulting.
	 */
	public String getStringValue(String key) {
		return values.get(key)==null?null:new String(values.get(key));
	}
	
	public boolean hasValue(String key) {
		return values.containsKey(key);
	}
	
	public void removeValue(String key) {
		values.remove(key);
	}
	
	public int getIntValue(String key) {
		return Integer.parseInt(getStringValue(key));
	}
	
	public boolean getBooleanValue(String key) {
		return getStringValue(key).equals("true");
	}
	
	public float getFloatValue(String key) {
		return Float.parseFloat(getStringValue(key));
	}
	
	public double getDoubleValue(String key) {
		return Double.parseDouble(getStringValue(key));
	}

	public List<String> getStringListValue(String key){
		List<String> results = new ArrayList<String>();
		String totalString = getStringValue(key);
		if (totalString.startsWith("[")){
			if (totalString.endsWith("]")){
				// Example: items test1 and test2 encode as "[test1,test2,]"; split drops the
				// trailing empty piece, and "[]" gives an empty list. A value not wrapped in
				// brackets returns null.
				String[] subStrings = totalString.length() > 2 ? totalString.substring(1, totalString.length()-1).split(",") : new String[0];
				for (String s : subStrings){
					String realValue = s.replace("%5B", "[").replace("%5D", "]").replace("%2C", ",");
					results.add(realValue);
				}
			}
			else{
				results = null;
			}
		}
		else{
			results = null;
		}
		return results;
	}
	
	public void addValue(String key, String value) {
		// '%' itself is not escaped, so literal text such as "%3D" comes back as '='.
		value = value.replace("=", "%3D").replace(";", "%3B");
		values.put(key, value);
	}
	
	/**
	 * Stores the value unescaped; it must not contain '=' or ';' to parse back intact.
	 */
	public void addOriginValue(String key, String value) {
		values.put(key, value);
	}
	
	public void addValue(String key, List<String> value) {
		String realValue = "[";
		for (String s : value){
			String realItem = s.replace("[", "%5B").replace("]", "%5D").replace(",", "%2C");
			realValue += realItem + ",";
		}
		realValue += "]";
		realValue = realValue.replace("=", "%3D").replace(";", "%3B");
		values.put(key, realValue);
	}
	
	public void addValue(String key, int value) {
		values.put(key, String.valueOf(value));
	}
	
	public void addValue(String key, boolean value) {
		values.put(key, String.valueOf(value));
	}
	
	public void addValue(String key, float value) {
		values.put(key, String.valueOf(value));
	}
	
	public void addValue(String key, double value) {
		values.put(key, String.valueOf(value));
	}
	
	public boolean isMegaData() {
		return isMegaData;
	}
	
	/**
	 * Switches to raw mode: toString then returns "" and toByteArray returns this array.
	 */
	public void setMegaData(byte[] value) {
		megaData = value;
		megaDataLength = value.length;
		isMegaData = true;
	}
	
	public byte[] getMegaData() {
		if (isMegaData) {
			return megaData;
		}
		return null;
	}
	
	public int getMegaDataLength() {
		return megaDataLength;
	}
	
	public byte[] toByteArray() {
		if (isMegaData) {
			return megaData;
		}
		else{
			return toString().getBytes();
		}
	}
	
	/**
	 * Round-trip demo: index 3 prints "test4]" after the bracket is escaped and unescaped.
	 */
	public static void main(String[] args) {
		
		SRTDEData data = new SRTDEData();
		List<String> list = new ArrayList<String>();
		list.add("test1");
		list.add("test2");
		list.add("[test3");
		list.add("test4]");
		list.add("test5,");
		data.addValue("list", list);
		SRTDEData receivedData = new SRTDEData(data.toString());
		List<String> subStrings = receivedData.getStringListValue("list");
		System.out.println(subStrings.get(3));
	}
	
	public String toString() {
		if (isMegaData) {
			return "";
		}
		
		String result = "";
		String[] keys = new String[values.size()];
		values.keySet().toArray(keys);
		result += StringPrefix;
		// Key order follows HashMap iteration and is unspecified.
		for (int i=0; i < keys.length; i++) {
			result += keys[i] + "=" + new String(values.get(keys[i])) + ";";
		}
		return result;
	}
}
