package com.obbetia.utils;

import java.util.List;

/**
 * SkyKeyValueWriter提供了key-value数据写入功能的接口
 */
public interface SkyKeyValueWriter {
	/**
	 * 用于存储key对应的值是字符串类型的内容
	 * @param key 键名
	 * @param value String类型的值
	 * @return True:操作成功
	 */
	public boolean write(String key, String value);
	
	/**
	 * 用于存储key对应的值是byte数组类型的内容
	 * @param key 键名
	 * @param data byte数组类型的值
	 * @return True:操作成功
	 */
	public boolean write(String key, byte[] data);
	
	/**
	 * 用于存储key对应的值是字符串列表类型的内容
	 * @param key 键名
	 * @param data 字符串列表类型的值
	 * @return True:操作成功
	 */
	public boolean write(String key, List<String> data);

	/**
	 * 获取操作完成的结果信息
	 * @return 操作完成的结果
	 */
	@Override
	public String toString();

	/**
	 * 将当前写入的key-value信息保存到指定的名字的文件中
	 * @param fileName 文件的名称
	 * @return True:保存成功
	 */
	public boolean toFile(String fileName);
}
