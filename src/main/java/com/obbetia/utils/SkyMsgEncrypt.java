/*
 * Hashes a string with the named MessageDigest algorithm, using MD5 when the name is null or
 * empty, and returns the digest as lowercase hex. An unknown algorithm prints a message and
 * returns null.
 */
package com.obbetia.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 信息加密类，提供各种方法对信息加密
 */
public class SkyMsgEncrypt {

	/**
	 * 对给定的字符串进行加密，默认采用MD5加密算法：产生的密文长度为32个字符
	 * @param strSrc 需要加密的明文信息
	 * @param encName 摘要算法名，如"MD5"，为空时使用"MD5"
	 * @return 密文，算法无效时返回null
	 */
	public String Encrypt(String strSrc, String encName) {
		MessageDigest md = null;
		String strDes = null;
		SkyMsgEncrypt mept = new SkyMsgEncrypt();
		byte[] bt = strSrc.getBytes();
		try {
			if (encName == null || encName.equals("")) {
				encName = "MD5";
			}
			md = MessageDigest.getInstance(encName);
			md.update(bt);
			strDes = mept.bytes2Hex(md.digest()); // to HexString
		} catch (NoSuchAlgorithmException e) {
			System.out.println("Invalid algorithm.\n" + e.getMessage());
			return null;
		}
		return strDes;
	}

	private String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;
		for (int i = 0; i < bts.length; i++) {
			// Masking with 0xFF makes -1 read as 255 (ff); one-digit results such as a get a
			// leading 0, which keeps two characters per byte.
			tmp = (Integer.toHexString(bts[i] & 0xFF));
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;
		}
		return des;
	}

}
