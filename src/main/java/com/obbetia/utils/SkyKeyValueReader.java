package com.obbetia.utils;

import java.util.List;

/**
 * key-value读取接口，该接口提供按照key-value的读取方式来读取数据
 * SkyKeyValueReader接口提供多种数据类型的读取，支持的数据类型包括string, byte[], String List
 */
public interface SkyKeyValueReader {
	/**
	 * 根据给定的key（键值）,读取其对应的value信息，该value的数据类型为String
	 * @param key
	 * @return String value
	 */
	public String readString(String key);

	/**
	 * 根据给定的key（键值）,读取其对应的value信息，该value的数据类型为byte数组
	 * @param key
	 * @return byte[] value
	 */
	public byte[] readBytes(String key);

	/**
	 * 根据给定的key（键值）,读取其对应的value信息，该value的数据类型为String List列表
	 * @param key
	 * @return String List value
	 */
	public List<String> readStringList(String key);
	
	/**
	 * 取得该SkyKeyValueReader下的所有key的名字列表
	 * @param root
	 * @return key的名字列表
	 */
	public List<String> getKeys(String root);
}
