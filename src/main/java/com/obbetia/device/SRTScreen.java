package com.obbetia.device;

/**
 * Android传换屏会调用到的原生接口
 */
public class SRTScreen {
	/**
	 * 初始化
	 * @param surfaceFlinger 传入的初始化参数
	 * @return true 成功 false 失败
	 */
	public native boolean init(String surfaceFlinger);

	/**
	 * 释放资源
	 * @return true 成功 false 失败
	 */
	public native boolean cleanup();

	/**
	 * 获取屏幕截图
	 * @return byte[] 屏幕截图数据
	 */
	public native byte[] getScreenShot();
	
	/**
	 * 获取屏幕宽度
	 * @return 屏幕宽度(int)
	 */
	public native int getScreenWidth();
	
	/**
	 * 获取屏幕高度
	 * @return 屏幕高度(int)
	 */
	public native int getScreenHeight();
	
	/**
	 * 获取屏幕像素大小
	 * @return 屏幕像素大小(int)
	 */
	public native int getScreenBPS();
}
