/*
 * Holds typed key/value pairs and turns them into a compact string. toString writes the pairs
 * through a SkyKeyValueWriter, zips the text and Base64-encodes it. The String constructor
 * reverses these steps and answers getters through a SkyKeyValueReader. Nested SkyData values are
 * stored as their own encoded string and rebuilt by getSkyData.
 */
package com.obbetia.utils;

import com.obbetia.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * if inputData is null this class is written, otherwise this class is read
 * 
 *
 */
public class SkyData {
	private HashMap<String, Object> values;
	private SkyKeyValueReader reader = null;
	private String inputData = null;
	/**
	 * Mirrors the key set of values and drives serialisation, in the unspecified order of a
	 * HashSet.
	 */
	private Set<String> keys;

	public SkyData() {
		values = new HashMap<String, Object>();
		keys = new HashSet<String>();
	}

	/**
	 * Decodes Base64, unzips, then parses the text; a parse failure is logged and leaves reader
	 * null. Called on an object built empty, it sets reader without setting inputData, so getters
	 * read the parsed data while toString still encodes the added values.
	 */
	public void deserialize(String inputData) {
		if (inputData != null) {
			byte[] data = Base64.decode(inputData);
			byte[] data2 = SkyZipper.unzip(data);
			try {
				String xmlData = new String(data2);
				reader = SkyKeyValueReaderFactory.createKeyValueReader(xmlData);
			} catch (Exception ex) {
				Logger.error(ex.toString());
			}
		}
	}

	public SkyData(String inputData) {
		this.inputData = inputData;
		deserialize(inputData);
	}

	/**
	 * Null keys are ignored, and the object overloads also ignore null values; re-adding a key
	 * replaces its value. In an object built from a string, added values are never read back.
	 */
	public void add(String key, int value) {
		if (key != null) {
			values.put(key, value);
			keys.add(key);
		}
	}

	public void add(String key, float value) {
		if (key != null) {
			values.put(key, value);
			keys.add(key);
		}
	}

	public void add(String key, String value) {
		if (key != null && value != null) {
			values.put(key, value);
			keys.add(key);
		}
	}

	public void add(String key, SkyData value) {
		if (key != null && value != null) {
			values.put(key, value);
			keys.add(key);
		}
	}

	public void add(String key, byte[] value) {
		if (key != null && value != null) {
			values.put(key, value);
			keys.add(key);
		}
	}

	public void add(String key, boolean value) {
		if (key != null) {
			values.put(key, value);
			keys.add(key);
		}
	}

	public void add(String key, List<String> value) {
		if (key != null && value != null) {
			values.put(key, value);
			keys.add(key);
		}
	}

	public String getString(String key) {
		String value = null;
		if (reader == null) {
			if (values != null) {
				Object obj = values.get(key);
				if (obj != null) {
					// Without a reader, a stored value comes back as its toString, so the int 5
					// reads as "5" and a nested SkyData as its encoded string.
					value = obj.toString();
				}
			}
		} else {
			value = reader.readString(key);
		}
		return value;
	}

	/**
	 * A missing key gives 0, while text that is not a number throws NumberFormatException;
	 * getBoolean likewise gives false for a missing key.
	 */
	public int getInt(String key) throws NumberFormatException {
		int returnValue = 0;
		String stringValue = getString(key);
		if (stringValue != null) {
			returnValue = Integer.parseInt(stringValue);
		}
		return returnValue;
	}

	public boolean getBoolean(String key) {
		boolean returnValue = false;
		String stringValue = getString(key);
		if (stringValue != null) {
			returnValue = Boolean.parseBoolean(stringValue);
		}
		return returnValue;
	}

	public float getFloat(String key) throws NumberFormatException {
		float returnValue = 0.0f;
		String stringValue = getString(key);
		if (stringValue != null) {
			returnValue = Float.parseFloat(stringValue);
		}
		return returnValue;
	}

	/**
	 * List and byte-array getters work only through a reader; an object still being built returns
	 * null even for keys it was given.
	 */
	public List<String> getStringList(String key) {
		if (reader == null) {
			return null;
		} else {
			return reader.readStringList(key);
		}
	}

	public byte[] getBytes(String key) {
		if (reader == null) {
			return null;
		} else {
			return reader.readBytes(key);
		}
	}

	public SkyData getSkyData(String key) {
		String value = getString(key);
		return (value == null ? null : new SkyData(value));
	}

	@Override
	public String toString() {
		String resultString = null;
		// The result is cached in inputData, so add calls made after the first toString no longer
		// change the string it returns.
		if (inputData == null) {
			SkyKeyValueWriter writer = SkyKeyValueWriterFactory
					.createKeyValueWriter("SkyData");
			for (String key : keys) {
				// Byte arrays and ArrayLists are chosen by runtime class name and use their own
				// writer overloads. Every other value, including a nested SkyData (encoded by its
				// own toString) or a List that is not an ArrayList, is written as text.
				if (values.get(key).getClass().getSimpleName()
						.equals("byte[]")) {
					writer.write(key, (byte[]) values.get(key));
				} else {
					if (values.get(key).getClass().getSimpleName()
							.equals("ArrayList")) {
						writer.write(key, (ArrayList) values.get(key));
					} else {
						writer.write(key, values.get(key).toString());
					}
				}
			}
			try {
				String rawData = writer.toString();
				byte[] rawData2 = rawData.getBytes();
				byte[] rawData3 = SkyZipper.zip(rawData2);
				inputData = Base64.encodeToString(rawData3);
				resultString = inputData;
			} catch (Exception ex) {
				// serialization failed, null is returned
			}
		} else {
			resultString = inputData;
		}
		return resultString;
	}

	public static void main(String[] args) {
		byte[] bTest = new byte[100];
		// The counter stops at 100, below the byte limit of 127, so it cannot wrap and the loop
		// ends.
		for (byte i = 0; i < bTest.length; i++) {
			bTest[i] = i;
		}
		// 测试中文
		SkyData cData = new SkyData();
		cData.add("cData", "中文");
		// 测试stringList
		List<String> stringTexts = new ArrayList<String>();
		stringTexts.add("String1");
		stringTexts.add("String2");
		stringTexts.add("String3");
		stringTexts.add("String4");
		SkyData data = new SkyData();
		data.add("bytes", bTest);
		data.add("stringList", stringTexts);
		data.add("int", 5);
		data.add("boolean", false);
		data.add("float", 2.0f);
		data.add("cData", cData);
		SkyData skyData = new SkyData();
		skyData.add("test", "中文");
		skyData.add("skyData", data);

		SkyData sData = new SkyData();
		sData.add("cData", skyData);

		long begin = System.currentTimeMillis();
		// Round-trips nested objects, bytes, a string list and numbers, printing timings and some
		// values read back.
		String value = sData.toString();
		System.out.println("serialize:"+(System.currentTimeMillis()-begin)+" ms");
		begin = System.currentTimeMillis();
		SkyData recover = new SkyData(value);
		
		System.out.println("deserialize:"+(System.currentTimeMillis()-begin)+" ms");
		System.out.println("中文");
		System.out.println(recover.getString("test"));
		SkyData test = new SkyData();
		test.add("string", "lenovo");
		test.add("int", 123);
		test.add("double", 23.45f);
		String str = test.toString();
		SkyData result = new SkyData(str);
		System.out.println(result.getString("string"));
		System.out.println(result.getInt("int"));
		System.out.println(result.getFloat("double"));
	}

}
