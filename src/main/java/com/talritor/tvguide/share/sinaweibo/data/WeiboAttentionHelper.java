/*
 * Fetches the friends timeline in pages of 20 on one-off background threads, like the plain
 * timeline helper, but after each merge drops entries whose program id has already appeared. The
 * thread for newer entries adds them at the front and the thread for older entries adds them at
 * the end, each keyed on the stored ids. The merge, de-duplication and id update run under the
 * helper's lock, so the two threads never interleave those steps. At most one thread per direction
 * runs at a time, and calls made meanwhile are ignored without calling their listener.
 */
package com.talritor.tvguide.share.sinaweibo.data;

import android.content.Context;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.share.sinaweibo.WeiboException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class WeiboAttentionHelper extends AbstractSinalWeiboHelper {
	public static final int UPDATE_COUNT = 20;
	
	private GetLastUpdateThread mGetLastUpdateThread;
	private GetPreUpdateThread mGetPreUpdateThread;
	
	private Logger2 log = LoggerFactory.getLogger();
	
	/**
	 * Reuses the shared manager and builds it from the app constants only when none exists yet.
	 */
	public WeiboAttentionHelper(Context context)
	{
		mWeiboManager = MyWeiboManager.getInstance();
		if (mWeiboManager == null)
			mWeiboManager = MyWeiboManager.getInstance(WeiboConstParam.CONSUMER_KEY, WeiboConstParam.CONSUMER_SECRET, WeiboConstParam.REDIRECT_URL);

		mContext = context;
	}

	@Override
	public void getFriendsTimeLine(IRequestListener listener) {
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
				// Passes the newest stored id in the third argument and 0 in the fourth; the
				// older-entries thread swaps these.
				response = mWeiboManager.getFriendsTimeLine(mContext, UPDATE_COUNT, mLastUpdateFriendTimeLineID, 0);
				// A null response or a failed parse returns false before the list is touched.
				if (response == null)
					return ret;
				
				SinaWeiboInfoCreater.FriendTimeLineGroup fg = new SinaWeiboInfoCreater.FriendTimeLineGroup();
				if (!fg.parseJsonString(response)) {
					return ret;
				}
				
				// Both threads lock this helper, so one merge and its clean-up finish before the
				// other begins.
				synchronized (WeiboAttentionHelper.this) {
					ret = addFirst(fg.mFriendTimeLineList);
					if (ret) {
						// eraseSameItem returns a new list, so the field must be reassigned; ids
						// are updated from the de-duplicated list.
						mFriendTimeLineList = eraseSameItem(mFriendTimeLineList);
						updateWeiID();
					} else {
						log.logError("addFirst fail ");
					}
				}
			} catch (WeiboException e) {
				e.printStackTrace();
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
			// Clearing the field lets the next call start a fresh thread.
			mGetPreUpdateThread = null;
		}
		
		private boolean doRun()
		{
			String response;
			boolean ret = false;
			try {
				// Passes one below the oldest stored id, e.g. 1000 gives 999.
				response = mWeiboManager.getFriendsTimeLine(mContext, UPDATE_COUNT, 0, mPreUpdateFriendTimeLineID-1);
				if (response == null) {
					return ret;
				}
				
				SinaWeiboInfoCreater.FriendTimeLineGroup fg = new SinaWeiboInfoCreater.FriendTimeLineGroup();
				if (!fg.parseJsonString(response))
					return ret;
				
				// Same lock as the newer-entries thread.
				synchronized (WeiboAttentionHelper.this) {
					ret =  addLast(fg.mFriendTimeLineList);
					if (ret) {
						mFriendTimeLineList = eraseSameItem(mFriendTimeLineList);
						updateWeiID();
					} else {
						log.logError("\taddLast fail");
					}
				}
			} catch (WeiboException e) {
				e.printStackTrace();
				ret = false;
			} catch (JSONException e) {
				e.printStackTrace();
				ret = false;
			}
			
			return ret;
		}
	}
	
	// Keeps only the first entry for each program id
	private static synchronized List<SinaWeiboInfoCreater.FriendTimeLine> eraseSameItem(List<SinaWeiboInfoCreater.FriendTimeLine> list) {
		// An empty list is returned as it is, without a copy.
		int size = list.size();
		if (size == 0)
			return list;
		
		List<SinaWeiboInfoCreater.FriendTimeLine> cacheList = new ArrayList<SinaWeiboInfoCreater.FriendTimeLine>();
		Set<String> progIDSet = new HashSet<String>();
		
		// Keeps list order; e.g. program ids A, B, A, C give A, B, C, with the first A kept.
		for(SinaWeiboInfoCreater.FriendTimeLine line : list) {
			if (!progIDSet.contains(line.mAnnotation.mProgid)) {
				cacheList.add(line);
				progIDSet.add(line.mAnnotation.mProgid);
			}
		}
		
		list = cacheList;
		return list;
	}
	
}
