/*
 * Java side of the native JLibDecode library, which is loaded once when the class initialises.
 */
package com.obbetia.utils;

public class PngSoftDecoder {
	static {
		try {
			System.loadLibrary("JLibDecode");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	public native int[] preDecode(String srcPath);

	public native byte[] decode();

	public native void finish();
}
