package com.obbetia.device;

/**
 * 虚拟电视遥控功能,底层采用JNI实现输入信号的传递
 */
public class VirtualRCKeyInput {
    static {
        System.loadLibrary("JLibVirtualRCKeyInput"); 
    }
    
    /**
     * 调用底层初始化输入
     */
    public native boolean open(String portName);

    /**
     * 关闭输入模块
     */
    public native void close();
    /**
     * 按下，抬起两个动作
     */
    public native void onKeyPressed(int keyCode);

    /**
     * 按下
     * @param keyCode 按键值
     */
    public native void onKeyDown(int keyCode);

    /**
     * 抬起
     * @param keyCode 按键值
     */
    public native void onKeyUp(int keyCode);

    /**
     *长按
     * @param keyCode 按键值
     */
    public native void onKeyLongPressed(int keyCode);
}
