package com.obbetia.device;

/**
 * Android传换屏实现,传换屏视频数据采集模块
 */
public class SRTCamera {

    /**
     * Android传换屏视频数据采集模块回调接口
     */
    public interface SRTCameraListener {

        /**
         * 视频预览数据接口
         * @param data 预览数据
         * @param camera 当前camera
         */
        void onPreviewData(byte[] data, SRTCamera camera);

        /**
         * 视频拍照数据接口
         * @param data 图片数据
         * @param camera 当前camera
         */
        void onPictureData(byte[] data, SRTCamera camera);
    }

    /**
     * This load is not caught, so a missing library makes the whole class unusable from its first
     * use.
     */
    static
    {
        System.loadLibrary("JLibCamera");
    }

    /**
     * Only one listener is held. Null means callback data is dropped, and a later setListener
     * replaces the earlier one.
     */
    private SRTCameraListener listener = null;

    /**
     * 构造函数
     */
    public SRTCamera()
    {
    }

    /**
     * 参数设置
     * @param cameraId 采集视频数据的摄像头ID
     * @param previewFormat 视频预览数据的格式
     * @param previewWidth 视频预览数据的宽度
     * @param previewHeight 视频预览数据的高度
     */
    public native boolean init(int cameraId, int previewFormat, int previewWidth, int previewHeight);

    /**
     * 打开视频数据摄像头
     * @return true 打开视频数据摄像头成功 false 打开失败
     */
    public native boolean open();

    /**
     * 关闭摄像头
     */
    public native void close();

    /**
     * 开始预览,预览数据经previewData回调
     * @return true 开始预览成功 false 开始预览失败
     * @see #previewData
     */
    public native boolean startPreview();

    /**
     * 停止预览
     */
    public native boolean stopPreview();

    /**
     * 拍照，图片数据经pictureData回调
     * @return true 拍照成功 false 拍照失败
     * @see #pictureData
     */
    public native boolean takePicture();

    /**
     * 原生预览回调接口，转发给监听者
     * @param data 视频预览数据
     */
    public void previewData(byte[] data){

        // Frames that arrive while no listener is set are discarded, not queued.
        if(listener != null)
        {
            listener.onPreviewData(data, this);
        }
    }

    /**
     * 原生图片回调接口，转发给监听者
     * @param data 视频拍照数据
     */
    public void pictureData(byte[] data){
        // Picture data is dropped in the same way when no listener is set.
        if(listener != null)
        {
            listener.onPictureData(data, this);
        }
    }

    /**
     * 传入相机视频数据回调接口类
     * @param listener 相机视频数据回调接口类
     */
    public void setListener(SRTCameraListener listener)
    {
        // Passing null stops forwarding of both preview and picture data.
        this.listener = listener;
    }
}
