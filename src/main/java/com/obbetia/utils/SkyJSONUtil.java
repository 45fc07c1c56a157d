/*
 * Wraps fastjson to turn objects into JSON text and back. compile and parse catch any exception,
 * log it through Logger.e and return null. The parseObject and parseArray overloads return null
 * for null or empty text without calling fastjson, but errors from malformed text reach the
 * caller. The nested TestData class and main run a serialize-then-parse round trip plus an array
 * parse.
 */
package com.obbetia.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.obbetia.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SkyJSONUtil {
	/**
	 * 把一个JSON对象转换成JSON字串
	 * 
	 * @param jo
	 * @return JSON字串,如果异常,返回null
	 */
	public static String compile(Object jo) {
		// Starts as null, so a thrown exception leaves null as the returned failure value.
		String jstr = null;
		try {
			jstr = JSON.toJSONString(jo);
		} catch(Exception e) {
			Logger.e("compile json string error:" + e.toString());
		}
		return jstr;
	}

	/**
	 * 把一个JSON字串转换成JSON对象
	 * 
	 * @param jstr
	 * @param toKlass
	 *            需要解析的字符串的klass
	 * @return JSON对象,如果异常,返回null
	 */
	public static Object parse(String jstr, Class<?> toKlass) {
		Object jo = null;
		try {
			// The result is typed Object, so callers cast it to toKlass themselves, as main does
			// with TestData.
			jo = JSON.parseObject(jstr, toKlass);
		} catch(Exception e) {
			Logger.e("parse json string error:" + e.toString());
		}
		return jo;
	}

	/**
	 * 将一个json string 转换为T的对象
	 * 
	 * @param text
	 * @param type
	 * @return 字串为空时返回null
	 */
	public final static <T> T parseObject(String text, TypeReference<T> type) {
		// TypeReference keeps generic arguments such as List<TestData> that a plain Class cannot
		// carry; null or empty text skips fastjson, but malformed text throws to the caller.
		if (text != null && text.length() > 0) {
			return JSON.parseObject(text, type, new Feature[0]);	
		} else {
			return null;
		}
	}
	
	/**
	 * 将一个json string 转换为T的对象
	 * 
	 * @param text
	 * @param clazz
	 * @return 字串为空时返回null
	 */
	public final static <T> T parseObject(String text, Class<T> clazz) {
		if (text != null && text.length() > 0) {
			return JSON.parseObject(text, clazz);
		} else {
			return null;
		}
	}
	
	/**
	 * 解析json数组，将其转换为<T>的列表
	 * 
	 * @param text
	 * @param clazz
	 * @return 字串为空时返回null
	 */
	public final static <T> List<T> parseArray(String text, Class<T> clazz) {
		// Each array element is bound to clazz; as with parseObject, only null or empty text
		// yields null, and any other input goes straight to fastjson.
		if (text != null && text.length() > 0) {
			return JSON.parseArray(text, clazz);
		} else {
			return null;
		}
	}

	/**
	 * Sample bean with public fields and a list of its own type, so main can check nested
	 * serialization.
	 */
	static class TestData {
		
		public int intValue = 4;
		public boolean bValue = true;
		public String sValue = "test";
		public float fValue = 2.0f;

		public List<TestData> testList = new ArrayList<TestData>();
		
		@Override
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("int:" + intValue + ";");
			buffer.append("bValue:" + bValue + ";");
			buffer.append("sValue:" + sValue + ";");
			buffer.append("fValue:" + fValue + ";");
			buffer.append("list" + testList.toString());
			return buffer.toString();
		}
	}
	
	public static void main(String [] args){
		TestData dtestata = new TestData();
		dtestata.intValue = 100;
		// Three default children give testList content, so the printed JSON shows nested objects.
		dtestata.testList.add(new TestData());
		dtestata.testList.add(new TestData());
		dtestata.testList.add(new TestData());
		String testString = compile(dtestata);
		System.out.println(testString);
		
		TestData d = (TestData) parse(testString, TestData.class);
		System.out.println(d.toString());
		
		// Fields missing from each element keep their initializer values, such as intValue 4 and
		// sValue test, while fValue 20 is read into the float field.
		List<TestData> ds = parseArray("[{\"bValue\":true,\"fValue\":20},{\"bValue\":false,\"fValue\":39}]", TestData.class);
		System.out.println(ds.toString());
	}
}
