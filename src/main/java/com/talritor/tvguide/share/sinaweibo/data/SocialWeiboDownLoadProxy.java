/*
 * Downloads user profile icons and program icons on one background looper thread, then asks the
 * adapter to redraw the target ImageView on the UI thread. Callers pass a url or icon id, which is
 * turned into a request object with a save path and posted to the loader thread's handler. For
 * each request the thread reuses an existing file; otherwise it starts a download through the
 * service helper and blocks until the callback passes the result Bundle in through
 * setThreadBundle. The result is matched against the request before any redraw, and requests
 * arriving before the thread has built its handler are dropped.
 */
package com.talritor.tvguide.share.sinaweibo.data;
import com.talritor.tvguide.RequestServiceCallbackStub;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.widget.ImageView;

import com.talritor.common.ServiceHelper;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.program.ProgramRequestUrlMng;
import com.talritor.tvguide.share.adapter.SocialWeiboAdapter;

public class SocialWeiboDownLoadProxy {
	/**
	 * Runs the downloads; each one reports back through mWeiboServiceCallback.
	 */
	private ServiceHelper mServiceHelper;
	private LoadWeiIconThread mLoadWeiIconThread;
	
	/**
	 * Set by the loader thread in init and cleared by stopThread; every post method drops its
	 * request while this is null.
	 */
	private Handler mThreadHandler;
	
	private Logger2 log = LoggerFactory.getLogger();

	/**
	 * Message codes for the loader thread's handler.
	 */
	public static final int Load_THREAD_EXIT = 1;
	public static final int Load_THREAD_LOAD_USERPFOFILE = 2;
	public static final int Load_THREAD_LOAD_PROGRAM_ICON = 3;
	
	/**
	 * Program icon height as a share of its width, e.g. a width of 320 gives a height of 200.
	 */
	private final double WHScale = 0.625;
	private int mProgramWidth;
	private int mProgramHeight;
	
	/**
	 * Bound to the looper of the thread that builds this proxy, and used to run adapter redraws
	 * there.
	 */
	private Handler mUIHandler;
	private SocialWeiboAdapter mAdapter;
	
	private Context mContext;
	
	/**
	 * Icon size is read once from the screen here, and the loader thread starts before the
	 * constructor returns.
	 */
	public SocialWeiboDownLoadProxy(ServiceHelper mServiceHelper, Context mContext) {
		this.mServiceHelper = mServiceHelper;
		this.mContext = mContext;
		
		mProgramWidth = getIconW();
		mProgramHeight = getIconH();
		
		mUIHandler = new Handler();
		
		startThread();
	}
	
	private int getIconW() {
		// Half the screen width minus 20 dp in pixels, e.g. width 720 at density 2 gives 360 - 40
		// = 320.
		return (Utils.getScreenWidth(mContext)/2 - (int)(Utils.getScreenDensity(mContext)*20));
	}
	
	private int getIconH() {
		// Same width times 0.625, cut to an int, e.g. 320 gives 200.
		return (int)(WHScale*(Utils.getScreenWidth(mContext)/2 - (int)(Utils.getScreenDensity(mContext)*20)));
	}
	
	/**
	 * Runs on whatever thread the service calls back on and only forwards the Bundle to the loader
	 * thread waiting in a doLoad method.
	 */
	private RequestServiceCallback mWeiboServiceCallback = new RequestServiceCallbackStub() {
		
		@Override
		public void onResult(Bundle bundle) {
			log.logDebug(" mWeiboServiceCallback RequestServiceCallback callback");
			setThreadBundle(bundle);
		}
	};
	
	public void setAdapter(SocialWeiboAdapter adapter) {
		mAdapter = adapter;
	}
	
	public void doUserProfileDownload(String profileUrl, ImageView imageView) {
		// A null url or an empty save path ends the request with no download.
		if (profileUrl == null) {
			return;
		}
		
		String saveUri = LocalFileMng.mkSaveWeiboIconUri(profileUrl);
		if (saveUri == null || saveUri.length() == 0) {
			return;
		}
		
		WeiboIconInfo info = new WeiboIconInfo();
		info.url = profileUrl;
		info.saveUrl = saveUri;
		info.imageView = imageView;
		
		postWeiboInfoToThread(info);
	}
	
	public void doProgramIconDownload(String iconID, ImageView imageView) {
		// An id of "0" counts as no icon, as do null and empty ids.
		if (iconID == null || iconID.length() == 0 || iconID.equals("0"))
		{
			return;
		}
		
		String saveUri = LocalFileMng.mkProgOrProgInstIconUri(iconID);
		if (saveUri == null || saveUri.length() == 0) {
			return;
		}
		
		ProgramIconInfo info = new ProgramIconInfo();
		info.iconID = iconID;
		info.saveUrl = saveUri;
		info.imageView = imageView;
		
		postProgramInfoToThread(info);
	}
	
	/**
	 * Shares the lock with stopThread, so at most one loader thread is held; after a stop a new
	 * one can be started.
	 */
	public synchronized void startThread() {
		if (mLoadWeiIconThread == null) {
			mLoadWeiIconThread = new LoadWeiIconThread();
			mLoadWeiIconThread.start();
		}
	}
	
	/**
	 * The exit message joins the end of the queue, so requests already queued ahead of it are
	 * still handled; later posts are dropped because the handler is cleared.
	 */
	public synchronized void stopThread() {
		if (mLoadWeiIconThread != null && mThreadHandler != null) {
			Message msg = mThreadHandler.obtainMessage(Load_THREAD_EXIT);
			msg.sendToTarget();
			
			mThreadHandler = null;
			mLoadWeiIconThread = null;
		}
	}

	public synchronized void postWeiboInfoToThread(WeiboIconInfo info) {
		if (mLoadWeiIconThread != null && mThreadHandler != null) {
			Message msg = mThreadHandler.obtainMessage(Load_THREAD_LOAD_USERPFOFILE);
			msg.obj = info;
			msg.sendToTarget();
		}
	}
	
	public synchronized void postProgramInfoToThread(ProgramIconInfo info) {
		if (mLoadWeiIconThread != null && mThreadHandler != null) {
			Message msg = mThreadHandler.obtainMessage(Load_THREAD_LOAD_PROGRAM_ICON);
			msg.obj = info;
			msg.sendToTarget();
		}
	}
	
	// Hands the download result to the loader thread and wakes it up
	public synchronized void setThreadBundle(Bundle bundle) {
		if (mLoadWeiIconThread != null) {
			// notify needs the thread object's monitor, the same one the doLoad methods wait on,
			// and the Bundle is set under it so the wait loop sees it on waking.
			synchronized (mLoadWeiIconThread) {
				mLoadWeiIconThread.setBundle(bundle);
				mLoadWeiIconThread.notify();
			}
		}
	}
	
	private void resetProgramIconInUIThread(final String iconID, final ImageView imageView) {
		// Without an adapter no redraw happens.
		if (mAdapter != null) {
			mUIHandler.post(new Runnable() {

				@Override
				public void run() {
					mAdapter.restProgramIconLogo(iconID, imageView);
				}
			});
		}
	}
	
	/**
	 * Handles one message at a time, so each download finishes or fails before the next request
	 * starts; mBundle is shared with the callback thread under this thread's monitor.
	 */
	class LoadWeiIconThread extends Thread {

		private Handler mHandler;
		
		private Bundle mBundle;
		
		@Override
		public void run() {
			// Must come before init, because the Handler built there binds to this thread's
			// looper; loop then blocks until the exit message quits it.
			Looper.prepare();
			
			init();
			
			Looper.loop();
		}
		
		public void setBundle(Bundle bundle)
		{
			mBundle = bundle;
		}
		
		private void init() {
			mHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case Load_THREAD_EXIT:
						// Ends only this looper, so the thread can finish
						Looper.myLooper().quit();
						break;
					case Load_THREAD_LOAD_USERPFOFILE:
						WeiboIconInfo info = (WeiboIconInfo)msg.obj;
						if (info != null) {
							String filePath = LocalFileMng.getSaveWeiboIconFilePath(info.url);
							// A file already on disk is shown without downloading it again.
							boolean isExist = FileUtils.exists(filePath);
							
							if (isExist) {
								resetUserProfileIconInUIThread(info.url, info.imageView);
							} else {
								try {
									doLoadWeiboIcon(info);
								} catch (Exception e) {
									e.printStackTrace();
									log.logError("LoadWeiIconThread doLoad Exception");
								}
							}
						}
						break;
					case Load_THREAD_LOAD_PROGRAM_ICON:
						ProgramIconInfo programIconInfo = (ProgramIconInfo)msg.obj;
						if (programIconInfo != null) {
							String programIconFilePath = LocalFileMng.mkProgOrProgInstIconPath(programIconInfo.iconID);
							boolean isExist = FileUtils.exists(programIconFilePath);
							
							if (isExist) {
								resetProgramIconInUIThread(programIconInfo.iconID, programIconInfo.imageView);
							} else {
								try {
									doLoadProgramIcon(programIconInfo);
								} catch (Exception e) {
									e.printStackTrace();
									log.logError("doLoadProgramIcon catch Exception");
								}
							}
						}
						break;
					default:
						break;
					}
				}
			};
			
			// Publishes the handler; until this line runs, every post from the outer class is
			// dropped.
			mThreadHandler = mHandler;
		}
		
		private void doLoadWeiboIcon(WeiboIconInfo info) throws Exception {
			log.logDebug("LoadWeiIconThread --> doLoad\n" + "url = " + info.url + "saveurl = " + info.saveUrl);
			
			// Clears any earlier result so that only this download's callback can end the wait
			// below.
			synchronized (LoadWeiIconThread.this) {
				mBundle = null;
			}
			mServiceHelper.startDownload(info.url, info.saveUrl, false, false, false, mWeiboServiceCallback);
            // Block until the download callback delivers its result
            try {
				synchronized (LoadWeiIconThread.this) {
					while (mBundle == null)
						LoadWeiIconThread.this.wait();
				}
            } catch (InterruptedException e) {
                e.printStackTrace();
				log.logError("doLoadWeiboIcon wait Exception");
            }
            
            if (mBundle != null) {
            	String requestUrl = mBundle.getString("request_url");
            	// A missing err_code counts as 0, meaning success; any other value ends the
            	// request with no redraw.
            	int errCode = mBundle.getInt("err_code", 0);
            	log.logDebug(" errCode = " + errCode + ", requestUrl = " + requestUrl);
            	if (errCode != 0)
            		return;
            	
            	// A result for a different url is ignored.
            	if (!info.url.equals(requestUrl)) {
            		log.logDebug(" info.url = " + info.url + ", requestUrl = " + requestUrl + ", they are different...");
            		return;
            	}
            	
            	resetUserProfileIconInUIThread(info.url, info.imageView);
            }
            mBundle = null;
		}
		
		private void resetUserProfileIconInUIThread(final String url, final ImageView imageView) {
			if (mAdapter != null) {
				mUIHandler.post(new Runnable() {

					@Override
					public void run() {
						mAdapter.restUserProfileLogo(url, imageView);
					}
				});
			}
		}
		
		private void doLoadProgramIcon(ProgramIconInfo info) throws Exception
		{
			// The download url carries the icon id and the size computed in the constructor.
			String url = ProgramRequestUrlMng.getProgOrProgUrl(mContext, info.iconID, mProgramWidth, mProgramHeight);
			
			synchronized (LoadWeiIconThread.this) {
				mBundle = null;
			}
			mServiceHelper.startDownload(url, info.saveUrl, false, false, false, mWeiboServiceCallback);
			try {
				synchronized (LoadWeiIconThread.this) {
					while (mBundle == null)
						LoadWeiIconThread.this.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				log.logError("doLoadProgramIcon wait Exception");
			}
            
            if (mBundle != null) {
            	String requestUrl = mBundle.getString("request_url");
            	int errCode = mBundle.getInt("err_code", 0);
            	log.logDebug(" errCode = " + errCode + ", requestUrl = " + requestUrl);
            	if (errCode != 0)
            		return;
            	
            	// The id is the text between "iconid=" and the next "&" or the end, e.g.
            	// "...?iconid=42&w=320" gives "42"; 7 is the length of "iconid=". A result without
            	// "iconid=" shows nothing
            	if (requestUrl != null && requestUrl.contains("iconid=")) {
            		int iconLength = requestUrl.indexOf("iconid=");
            		int firstLength = requestUrl.indexOf("&", iconLength);
            		String iconid = requestUrl.substring(iconLength+7, firstLength < 0 ? requestUrl.length() : firstLength);

            		// A result for a different icon id is ignored.
            		if (!iconid.equals(info.iconID)) {
            			log.logError(" info.icon = " + info.iconID + ", iconid= " + iconid + ", they are different...");
            			return;
            		}
            		resetProgramIconInUIThread(info.iconID, info.imageView);
            	}
            }
            mBundle = null;
		}
	}
	
	/**
	 * Request for a profile icon, carried in Message.obj.
	 */
	class WeiboIconInfo {
		public String url;
		public String saveUrl;
		public ImageView imageView;
	}
	
	/**
	 * Request for a program icon, carried in Message.obj.
	 */
	class ProgramIconInfo {
		public String iconID;
		public String saveUrl;
		public ImageView imageView;
	}

}
