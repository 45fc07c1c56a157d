/*
 * Holds a list of parsed friends-timeline entries plus two paging ids taken from the first and
 * last entries of that list. Subclasses implement the three timeline fetches and report through
 * IRequestListener.complete. New pages are merged with addFirst for newer entries or addLast for
 * older ones, and updateWeiID then refreshes both ids from the ends of the list. The list and both
 * ids are shared mutable state; the merge and id-refresh methods are synchronized on the helper,
 * while the plain getters and setters are not.
 */
package com.talritor.tvguide.share.sinaweibo.data;

import android.content.Context;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.share.sinaweibo.data.SinaWeiboInfoCreater.FriendTimeLine;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSinalWeiboHelper {
    
    /**
     * Callback for the abstract fetches; the boolean carries the outcome of the fetch.
     */
    public interface IRequestListener {
        public void complete(boolean result);
    }
    
    public MyWeiboManager   mWeiboManager;
    public Context          mContext;
    
    private Logger2       log = LoggerFactory.getLogger();
    
    public abstract void getFriendsTimeLine(final IRequestListener il);
    
    public abstract void getLastUpdateFriendsTimeLine(final IRequestListener il);
    
    public abstract void getPreUpdateFriendsTimeLine(final IRequestListener il);
    
    public List<FriendTimeLine> mFriendTimeLineList = new ArrayList<FriendTimeLine>();
    
    /** 最后一次更新最新新浪微博时，第一条微博id */
    public long             mLastUpdateFriendTimeLineID = 0;
    /**
     * 最后一次更新以前的微博时，最后一条微博id
     * 
     * 注意: 当mLastUpdateFriendTimeLineID为0时，表示首次更新最新新浪微博
     */
    public long             mPreUpdateFriendTimeLineID = 0;
    
    public void setLastUpdateID(long weiboid) {
        mLastUpdateFriendTimeLineID = weiboid;
    }
    
    public long getLastUpdateID() {
        return mLastUpdateFriendTimeLineID;
    }
    
    public void setPreUpdateID(long weiboid) {
        mPreUpdateFriendTimeLineID = weiboid;
    }
    
    public long getPreUpdateID() {
        return mPreUpdateFriendTimeLineID;
    }
    
    public void clearWeiboFriendID() {
        mPreUpdateFriendTimeLineID = 0;
        mLastUpdateFriendTimeLineID = 0;
        mFriendTimeLineList.clear();
    }
    
    /**
     * Recomputes both paging ids from the list ends: with entries "300", "200", "100" the
     * last-update id becomes 300 and the pre-update id 100; an empty list resets both to 0, the
     * same state clearWeiboFriendID leaves.
     */
    public synchronized void updateWeiID() {
        
        int count = mFriendTimeLineList.size();
        if (count == 0) {
            mPreUpdateFriendTimeLineID = 0;
            mLastUpdateFriendTimeLineID = 0;
        } else {
            long lastid = Utils.String2Long(mFriendTimeLineList
                    .get(0).mWeiboID, 0);
            setLastUpdateID(lastid); //设置最后更新id
            
            long preid = Utils.String2Long(mFriendTimeLineList.get(
                    count - 1).mWeiboID, 0);
            setPreUpdateID(preid);
        }
    }
    
    /**
     * Prepends by appending the current entries to the given list and then adopting that list as
     * the field, so the caller's list object becomes the stored one; null leaves everything
     * unchanged and returns false.
     */
    public synchronized boolean addFirst(List<FriendTimeLine> list) {
        
        boolean success = false;     
        if (list != null) {
            list.addAll(mFriendTimeLineList);
            mFriendTimeLineList = list;
            success = true;
        }
        
        return success;
    }
    
    /**
     * Appends after the current entries; null returns false and changes nothing.
     */
    public synchronized boolean addLast(List<FriendTimeLine> list) {
        boolean success = false;
        
        if (list != null) {
            mFriendTimeLineList.addAll(list);
            success = true;
        }
        
        return success;
    }
    
    /**
     * Returns the live list, not a copy; addFirst replaces the field, so a reference held from
     * here stops being the stored list after that call.
     */
    public List<FriendTimeLine> getFriendList() {
        return mFriendTimeLineList;
    }
    
}
