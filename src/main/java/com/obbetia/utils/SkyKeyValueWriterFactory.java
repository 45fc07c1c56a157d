package com.obbetia.utils;

/**
 * SkyKeyValueWriterFactory用于创建SkyKeyValueWriter实例
 *
 */
public class SkyKeyValueWriterFactory {

	/**
	 * 用于创建SkyKeyValueWriter实例
	 * @param rootName 根节点名称（当前未使用）
	 * @return SkyKeyValueWriter实例
	 */
	public static SkyKeyValueWriter createKeyValueWriter(String rootName) {
		return new SkySimpleKeyValueWriter();
	}
	
}
