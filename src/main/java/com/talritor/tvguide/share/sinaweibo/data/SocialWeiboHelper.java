/*
 * Fetches the friends timeline in pages of 20 on one-off background threads and merges the pages
 * into the list held by the base helper. One thread fetches relative to the newest stored id and
 * adds entries at the front; the other fetches relative to the oldest stored id and adds them at
 * the end, and both then update the stored ids. Each direction has at most one thread at a time: a
 * call while one runs is ignored and its listener is never called. The listener gets
 * complete(result) on the worker thread.
 */
package com.talritor.tvguide.share.sinaweibo.data;

import android.content.Context;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.share.sinaweibo.WeiboException;

import org.json.JSONException;

public class SocialWeiboHelper extends AbstractSinalWeiboHelper{
	public static final int UPDATE_COUNT = 20;
	
	private GetLastUpdateThread mGetLastUpdateThread;
	private GetPreUpdateThread mGetPreUpdateThread;
	
	private Logger2 log = LoggerFactory.getLogger();

	/**
	 * Reuses the shared manager and builds it from the app constants only when none exists yet.
	 */
	public SocialWeiboHelper(Context context)
	{
		mWeiboManager = MyWeiboManager.getInstance();
		if (mWeiboManager == null)
			mWeiboManager = MyWeiboManager.getInstance(WeiboConstParam.CONSUMER_KEY, WeiboConstParam.CONSUMER_SECRET, WeiboConstParam.REDIRECT_URL);

		mContext = context;
	}

	@Override
	public void getFriendsTimeLine(IRequestListener listener) {
		// A plain fetch works the same as fetching newer entries.
		getLastUpdateFriendsTimeLine(listener);
	}

	@Override
	public void getLastUpdateFriendsTimeLine(IRequestListener listener) {
		if (mGetLastUpdateThread == null) {
			mGetLastUpdateThread = new GetLastUpdateThread(listener);
			mGetLastUpdateThread.start();
		}
	}

	@Override
	public void getPreUpdateFriendsTimeLine(IRequestListener listener) {
		if (mGetPreUpdateThread == null) {
			mGetPreUpdateThread = new GetPreUpdateThread(listener);
			mGetPreUpdateThread.start();
		}
	}
	
	class GetLastUpdateThread extends Thread {

		private IRequestListener mListener;
		
		public GetLastUpdateThread(IRequestListener listener)
		{
			mListener = listener;
		}
		
		@Override
		public void run() {
			boolean ret = doRun();
			if (mListener != null) {
				mListener.complete(ret);
			}
			// Clearing the field lets the next call start a fresh thread.
			mGetLastUpdateThread = null;
		}
		
		private boolean doRun()
		{
			String response;
			boolean ret = false;
			try {
				// Passes the newest stored id in the third argument and 0 in the fourth; the other
				// thread swaps these.
				response = mWeiboManager.getFriendsTimeLine(mContext, UPDATE_COUNT, mLastUpdateFriendTimeLineID, 0);
				// A null response or a failed parse returns false and leaves the list unchanged.
				if (response == null)
					return ret;
				
				SinaWeiboInfoCreater.FriendTimeLineGroup fg = new SinaWeiboInfoCreater.FriendTimeLineGroup();
				if (!fg.parseJsonString(response))
					return ret;
				
				ret = addFirst(fg.mFriendTimeLineList);
				// Stored ids change only when entries were added.
				if (ret) {
					updateWeiID();
				}
			} catch (WeiboException e) {
				e.printStackTrace();
				log.logError("e.getStatusCode() = " + e.getStatusCode());
				ret = false;
			} catch (JSONException e) {
				e.printStackTrace();
				ret = false;
			}
			
			return ret;
		}
	}
	
	class GetPreUpdateThread extends Thread {
		
		private IRequestListener mListener;
		
		public GetPreUpdateThread(IRequestListener listener)
		{
			mListener = listener;
		}
		
		@Override
		public void run() {
			boolean ret = doRun();
			if (mListener != null) {
				mListener.complete(ret);
			}
			mGetPreUpdateThread = null;
		}
		
		private boolean doRun()
		{
			String response;
			boolean ret = false;
			try {
				// Passes one below the oldest stored id, e.g. 1000 gives 999.
				response = mWeiboManager.getFriendsTimeLine(mContext, UPDATE_COUNT, 0, mPreUpdateFriendTimeLineID-1);
				if (response == null)
					return ret;
				
				SinaWeiboInfoCreater.FriendTimeLineGroup fg = new SinaWeiboInfoCreater.FriendTimeLineGroup();
				if (!fg.parseJsonString(response))
					return ret;
				
				ret =  addLast(fg.mFriendTimeLineList);
				if (ret) {
					updateWeiID();
				}
			} catch (WeiboException e) {
				e.printStackTrace();
				log.logError("e.getStatusCode() = " + e.getStatusCode());
				ret = false;
			} catch (JSONException e) {
				e.printStackTrace();
				ret = false;
			}
			
			return ret;
		}
	}
}
