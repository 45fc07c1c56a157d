/*
 * Collects string, byte-array and string-list values in a SkyDataComposer and produces the
 * serialized text through toString. Each write returns true without checking what the composer
 * does with the key. main writes sample values and times how long toString takes.
 */
package com.obbetia.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * SkySimpleKeyValueWriter为SkyKeyValueWriter接口的简单实现类
 *
 */
public class SkySimpleKeyValueWriter implements SkyKeyValueWriter {

	/**
	 * There is one composer per writer; values accumulate across write calls until toString
	 * serializes them.
	 */
	private SkyDataComposer composer = null;

	public SkySimpleKeyValueWriter() {
		composer = new SkyDataComposer();
	}

	@Override
	public boolean write(String key, String value) {
		composer.addValue(key, value);
		return true;
	}

	@Override
	public boolean write(String key, byte[] data) {
		composer.addValue(key, data);
		return true;
	}

	@Override
	public boolean write(String key, List<String> data) {
		composer.addValue(key, data);
		return true;
	}

	@Override
	public String toString() {
		return composer.toString();
	}

	@Override
	public boolean toFile(String fileName) {
		return false;
	}

	public static void main(String[] args) {
		byte[] bytes = new byte[100];
		for (byte i = 0; i < bytes.length; i++) {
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
		
		// The measured time covers both toString and printing.
		long begin = System.currentTimeMillis();
		System.out.println(writer.toString());
		System.out.println("" + (System.currentTimeMillis() - begin) + " ms");
	}

}
