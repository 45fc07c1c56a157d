package com.obbetia.utils;

/**
 * SkyKeyValueReaderFactory用于创建SkyKeyValueReader的实例
 *
 */
public class SkyKeyValueReaderFactory {
	/**
	 * 静态的方法，用于创建SkyKeyValueReader实例的方法
	 * @param source SkyKeyValueReader读取的内容源
	 * @return SkyKeyValueReader实例
	 */
	public static SkyKeyValueReader createKeyValueReader(String source) {
		return new SkySimpleKeyValueReader(source);
	}
}
