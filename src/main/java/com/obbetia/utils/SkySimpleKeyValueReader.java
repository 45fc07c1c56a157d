/*
 * Reads typed values from a serialized key-value string by passing each lookup to a
 * SkyDataDecomposer built once from the source. Its main writes a string, a byte array and a
 * string list with SkySimpleKeyValueWriter and times the serialization. It then reads the three
 * values back to show the round trip.
 */
package com.obbetia.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * SkySimpleKeyValueReader为SkyKeyValueReader接口提供的具体实现类
 */
public class SkySimpleKeyValueReader implements SkyKeyValueReader {
	/**
	 * Created once per reader from the source string and shared by all three read methods.
	 */
	private SkyDataDecomposer decomposer = null; 
	
	/**
	 * 构造函数
	 * @param source SkySimpleKeyValueReader的信息来源，key-value类型的字符串
	 */
	public SkySimpleKeyValueReader(String source) {
		decomposer = new SkyDataDecomposer(source);
	}
	
	@Override
	public List<String> getKeys(String root) {
		return null;
	}

	@Override
	public String readString(String key) {
		return decomposer.getStringValue(key);
	}

	@Override
	public byte[] readBytes(String key) {
		return decomposer.getBytesValue(key);
	}

	@Override
	public List<String> readStringList(String key) {
		return decomposer.getStringListValue(key);
	}

	public static void main(String[] args) {
		byte[] bytes = new byte[100];
		// i is a byte but only reaches 99, so each element equals its index.
		for(byte i = 0; i < bytes.length; i++) {
			bytes[i] = i;
		}
		
		List<String> stringTexts = new ArrayList<String>();
		stringTexts.add("String1");
		stringTexts.add("String2");
		stringTexts.add("String3");
		stringTexts.add("String4");
		
		SkyKeyValueWriter writer = new SkySimpleKeyValueWriter();
		writer.write("key", "value");
		writer.write("key1", bytes);
		writer.write("keyList", stringTexts);
		
		long begin = System.currentTimeMillis();
		String serializedString = writer.toString();
		System.out.println(serializedString);
		System.out.println("" + (System.currentTimeMillis() - begin) + " ms");
		
		SkyKeyValueReader reader = new SkySimpleKeyValueReader(serializedString);
		byte[] receivedBytes = reader.readBytes("key1");
		
		System.out.println(reader.readString("key"));
		System.out.println(reader.readStringList("keyList"));
		
		for (int i = 0; i < receivedBytes.length; i++) {
			System.out.println(receivedBytes[i]);
		}
	}
}
