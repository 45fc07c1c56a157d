/*
 * Groups the callback interfaces that other components implement to receive results. They cover
 * file download completion and progress, finished request tasks, bitmap and icon loading, device
 * search and description replies, scroll idle events and device info key/value pairs. There is no
 * state or logic here.
 */
package com.talritor.common.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.common.network.AbstractRequestTask;
import com.talritor.tvguide.DownloadTask;

import java.util.List;

public class CallbackMng 
{
	/**
	 * 下载回调定义
	 */
	public interface FileDownloadCallback 
	{
	    void callback(DownloadTask task, String fullFileName, String remotePath, boolean bSuccess, int nErrorCode, String sErrorMsg, String filePath);
	    void progressCallback(DownloadTask task, String type, String taskId, int currentSize, int totalSize);
	}
	
	
	/**
	 * 请求回调定义
	 *
	 */
	public interface RequestCallBack 
	{
		/**
		 * Receives the task itself. AbstractRequestTask calls this from doCallbackFinish at most
		 * once per task and never for a cancelled task, so results are read through the task's
		 * getters or getResultAsBundle.
		 */
		void call(AbstractRequestTask task);
	}
	
	/**
	 * bitmap下载回调
	 *
	 */
	public interface BitmapDownloadCallback
	{
		void callback(String id, ImageView view);
	}
	
	/**
	 * 下载图片回调定义
	 *
	 */
	public interface IconDownloadCallback
	{
		void download(String id, LazyLoadBitmapMng.IconType iconType, LazyLoadBitmapMng imageList);
	}
	
	/**
	 * 根据图片的URL 获取保存到的URL Get the path for save icon in local filesystem by media url
	 */
	public interface GetFilePathByIconId
    {
        /**
         * The implementer supplies the local path an icon URL is saved to and may transform each
         * loaded bitmap.
         */
        String getSaveIconPath(String iconUrl);
        Bitmap getFormatBitmap(Bitmap bitmap);
    }
	
	/**
	 * 天翼social搜到一个其他用户的天翼social设备时的回调
	 *
	 */
	public interface SkySearchStateCallback
	{
	   public void notifySearch(List<String> deviceInfoList);	
	   public void connectState(String deviceId,boolean state);
	   public void searchSPCallback(String deviceId);
	}
	
	public interface ScrollViewIdleCallback
	{
		// 检测到滚动结束
		void scrollViewIdle(String senderId);
	}
	public interface DeviceDescriptionCallback
	{
		void descripeCallback(String result);
	}
	public interface ServiceDescriptionCallback
	{
		void descripeCallback(String result);
	}
	
	/**
	 * 获取设备信息
	 *
	 */
	public interface SkeDeviceInfoCallback
	{
		void getInfo(String key,String value);
	}

}
