/*
 * Fetches main-recommendation, program, program-instance and channel icons through the bound
 * download service, then tells the waiting LazyLoadBitmapMng instances when an icon file is ready.
 * download() puts the caller's manager in the set for its icon type and passes the id to a
 * doDownload method. That method sends each id only once per list. The send methods build the URL
 * and save path and start the download with the service callback for that type. When the service
 * reports back, that callback takes the icon id out of the request URL and calls
 * pictureDownloadCallbackRefresh on every manager of that type; clearNeedDownloadList resets all
 * lists and sets.
 */
package com.talritor.tvguide.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.talritor.common.ServiceHelper;
import com.talritor.common.callback.CallbackMng;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.common.MobeeNetwork;
import com.talritor.tvguide.program.ProgramGuideMng;
import com.talritor.tvguide.program.ProgramRequestUrlMng;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadIconNetwork extends MobeeNetwork
	implements CallbackMng.IconDownloadCallback {

    /**
     * Ids already sent to the service, one list per icon type, used only to drop repeat requests.
     * Entries stay until clearNeedDownloadList, so an id whose download failed is not requested
     * again before then.
     */
    private List<String> downloadRecommIconSet;
    private List<String> downloadProgIconSet;
    private List<String> downloadChannelIconSet;
    /**
     * Managers to notify, one set per icon type. Being HashSets, they keep one entry for a manager
     * that registers many times, and a manager stays registered until clearNeedDownloadList.
     */
    private Set<LazyLoadBitmapMng> callbackRecommIconSet = new HashSet<LazyLoadBitmapMng>();
    private Set<LazyLoadBitmapMng> callbackProgIconSet = new HashSet<LazyLoadBitmapMng>();
    private Set<LazyLoadBitmapMng> callbackChannelIconSet = new HashSet<LazyLoadBitmapMng>();

    public DownloadIconNetwork(Activity activity,
	    ServiceHelper serviceHelper) {
	super(activity, serviceHelper);
	downloadRecommIconSet = new ArrayList<String>();
	downloadProgIconSet = new ArrayList<String>();
	downloadChannelIconSet = new ArrayList<String>();
    }

    public static interface MainRecommIconDownloadedCallback {
	void callback(String iconId);
    }

    public static interface ProgIconDownloadedCallback {
	void callback(String iconId);
    }

    /**
     * Completion callback for main-recommendation downloads; the service calls it with a Bundle
     * holding task_id, request_url and err_code. The task id is released before any check, so a
     * failed download is cleared from bookkeeping too. A missing err_code counts as 0, which means
     * success, and a URL without "iconid=" notifies no one.
     */
    private RequestServiceCallback downLoadMainRecommednIconCatCallBack = new RequestServiceCallback.Stub() {
	public void callback(Bundle data) throws RemoteException {
	    int taskId = data.getInt("task_id", -1);
	    removeTaskIdFinished(taskId);
	    String url = data.getString("request_url");
	    int errCode = data.getInt("err_code", 0);

	    if(url!= null && url.contains("iconid=")){
	        int start = url.indexOf("iconid=");
    	    // The id runs from 7 characters past "iconid=" (its length) to the next '&', or to
    	    // the end of the URL; "x?iconid=42&w=80" gives "42".
    	    int end = url.indexOf("&", start);
    	    end = end > 0 ? end : url.length();
    
    	    if (errCode == 0) {
    		String iconId = url.substring(start+7, end);
    		/*
    		 * 当iconId对应的图标下载到本地后，发出分发图标的回调
    		 * 注:这里内接的下载回调统一在这里实现，并没有单独来实现业务
    		 */
    		for(LazyLoadBitmapMng mng : callbackRecommIconSet) {
    		    mng.pictureDownloadCallbackRefresh(iconId);
    		}
    		MobeeLog.logVerbose("download main_recomm icon finished callback iconId:" + iconId);
    	    }
	    }
	}
    };
 
    /**
     * Same flow as the main-recommendation callback, but it notifies callbackProgIconSet. It
     * serves both Prog and ProgInst downloads, since both start through
     * sendGetProgIconRequestToServer0.
     */
    private RequestServiceCallback downLoadProgIconCallBack = new RequestServiceCallback.Stub() {
	public void callback(Bundle data) throws RemoteException {
	    int taskId = data.getInt("task_id", -1);
	    removeTaskIdFinished(taskId);
	    String url = data.getString("request_url");
	    int errCode = data.getInt("err_code", 0);
	    if(url!= null && url.contains("iconid=")){
	        int start = url.indexOf("iconid=");
	        int end = url.indexOf("&", start);
	        end = end > 0 ? end : url.length();
	        
	        if (errCode == 0) {
	            String iconId = url.substring(start+7, end);
	            /*
	             * 当iconId对应的图标下载到本地后，发出分发图标的回调
	             * 注:这里内接的下载回调统一在这里实现，并没有单独来实现业务
	             */
	            for(LazyLoadBitmapMng mng : callbackProgIconSet) {
	                mng.pictureDownloadCallbackRefresh(iconId);
	            }
	            MobeeLog.logVerbose("download prog icon finished callback iconId:" + iconId);
	        }
	    }
	    
	}
    };
    
    /**
     * Same flow again, notifying callbackChannelIconSet.
     */
    private RequestServiceCallback downLoadChannelIconCallBack = new RequestServiceCallback.Stub() {
	public void callback(Bundle data) throws RemoteException {
	    int taskId = data.getInt("task_id", -1);
	    removeTaskIdFinished(taskId);
	    String url = data.getString("request_url");
	    int errCode = data.getInt("err_code", 0);
	    if(url!= null && url.contains("iconid=")){
	        int start = url.indexOf("iconid=");
	        int end = url.indexOf("&", start);
	        end = end > 0 ? end : url.length();
	        
	        if (errCode == 0) {
	            String iconId = url.substring(start+7, end);
	            /*
	             * 当iconId对应的图标下载到本地后，发出分发图标的回调
	             * 注:这里内接的下载回调统一在这里实现，并没有单独来实现业务
	             */
	            for(LazyLoadBitmapMng mng : callbackChannelIconSet) {
	                mng.pictureDownloadCallbackRefresh(iconId);
	            }
	            MobeeLog.logVerbose("download channel icon finished callback iconId:" + iconId);
	        }
	    }
	}
    };

    /**
     * After this runs, any id can be requested again, and no manager registered earlier is
     * notified, even for downloads still running.
     */
    public void clearNeedDownloadList() {
	if (downloadRecommIconSet != null)
	    downloadRecommIconSet.clear();
	callbackRecommIconSet.clear();

	if (downloadProgIconSet != null)
	    downloadProgIconSet.clear();
	callbackProgIconSet.clear();
	
	if (downloadChannelIconSet != null)
	    downloadChannelIconSet.clear();
	callbackChannelIconSet.clear();
    }
    
    public void release() {
	
    }

    @Override
    public void download(String iconId, LazyLoadBitmapMng.IconType iconType, LazyLoadBitmapMng mng) {
	// With the service unbound, the manager is not registered and nothing is queued, so the icon
	// is fetched only if download is called again later.
	if (!mServiceHelper.isBound()) {
	    MobeeLog.logWarning("download iconId:" + iconId
		    + ", mServiceHelper not bound return");
	    return;
	}

	// An iconType that matches none of the four branches, null included, registers nothing and
	// only logs.
	if (iconType == LazyLoadBitmapMng.IconType.MainRecomm) {
	    callbackRecommIconSet.add(mng);
	    doDownloadMainRecommIconId(iconId);
	} else if (iconType == LazyLoadBitmapMng.IconType.Prog) {
	    callbackProgIconSet.add(mng);
	    doDownloadProgIconId(iconId);
	} else if (iconType == LazyLoadBitmapMng.IconType.ProgInst) {
	    callbackProgIconSet.add(mng);
	    // A ProgInst id starting with "P" takes the plain program route once replace has removed
	    // every "P", so "P123" becomes "123". On either route the id goes into the shared program
	    // list.
	    if(iconId.startsWith("P")){
	        doDownloadProgIconId(iconId.replace("P", ""));
	    }else{
	        doDownloadProgInstIconId(iconId);
	    }
	}else if (iconType == LazyLoadBitmapMng.IconType.Channel) {
	    callbackChannelIconSet.add(mng);
	    doDownloadChannelIconId(iconId);
	}
	MobeeLog.logVerbose("pic_mng", "download iconId:" + iconId + ", iconType:" + iconType + " mng size:"+callbackRecommIconSet.size()+" size:"+callbackProgIconSet.size()
	        +" size:"+callbackChannelIconSet.size());
    }

    /**
     * Dedupes by id: the first call for "42" adds it and sends the request, and a second call does
     * nothing, even if the first download failed.
     */
    void doDownloadMainRecommIconId(String progId) {
	if (!downloadRecommIconSet.contains(progId)) {
	    downloadRecommIconSet.add(progId);
	    MobeeLog.logVerbose("bmp_mng", "need download main recommend icon " + progId);
	    sendGetMainRecProgIconRequestToserver(progId);
	}
    }

    void doDownloadProgIconId(String progId) {
	if (!downloadProgIconSet.contains(progId)) {
	    downloadProgIconSet.add(progId);
	    MobeeLog.logVerbose("bmp_mng", "need download prog icon " + progId);
	    sendGetProgIconRequestToServer(progId);
	}
    }
    
    /**
     * Shares downloadProgIconSet with doDownloadProgIconId, so an id already requested as a
     * program is not requested again as a program instance.
     */
    void doDownloadProgInstIconId(String progId) {
	if (!downloadProgIconSet.contains(progId)) {
	    downloadProgIconSet.add(progId);
	    MobeeLog.logVerbose("bmp_mng", "need download prog icon " + progId);
	    sendGetProgInstIconRequestToServer(progId);
	}
    }
    
    void doDownloadChannelIconId(String iconId) {
	if (!downloadChannelIconSet.contains(iconId)) {
	    downloadChannelIconSet.add(iconId);
	    MobeeLog.logVerbose("bmp_mng", "need download channel icon " + iconId);
	    sendGetChannelIconRequestToServer(iconId);
	}
    }

    /**
     * Stops with a warning when the id, URL or save path is empty. The id is already in
     * downloadRecommIconSet by then, so it is not retried until the list is cleared.
     */
    public void sendGetMainRecProgIconRequestToserver(String iconId) {
	if (iconId == null || iconId.length() <= 0) {
	    MobeeLog.logWarning("iconId is null or iconId.len less than 1 ");
	    return;
	}

	String url = ProgramRequestUrlMng.getMainRecProgUrl(mContext, iconId);
	if (url == null || url.length() <= 0) {
	    MobeeLog.logWarning("get program or programInst icon url is null ");
	    return;
	}

	String saveUri = LocalFileMng.mkMainProgIconUri(iconId);
	if (saveUri == null || saveUri.length() <= 0) {
	    MobeeLog.logWarning("save program or programInst icon uri is null ");
	    return;
	}

	int taskId = mServiceHelper
		.startDownload(url, saveUri,
			false, false, false, downLoadMainRecommednIconCatCallBack);
	// The task id is recorded even when it is negative, which means the service did not start the
	// download.
	putTaskId(taskId);
	if (taskId < 0) {
	    MobeeLog.logWarning("start download Icon failed");
	}else {
	    MobeeLog.logVerbose("start download main_recomm iconId:" + iconId + " taskId:" + taskId);
	}
    }
    
    /**
     * Sized with the width and height from ProgramGuideMng. Program and program-instance icons
     * differ only in their URL builder; both save to the path from mkProgOrProgInstIconUri and
     * share the program callback.
     */
    public void sendGetProgIconRequestToServer(String iconId){
	int w = ProgramGuideMng.getIconW(mContext);
	int h = ProgramGuideMng.getIconH(mContext);
	String url = ProgramRequestUrlMng.getProgOrProgUrl(mContext, iconId, w, h);
	String saveUri = LocalFileMng.mkProgOrProgInstIconUri(iconId);
        sendGetProgIconRequestToServer0(url, saveUri);
    }
    
    public void sendGetProgInstIconRequestToServer(String iconId){
	int w = ProgramGuideMng.getIconW(mContext);
	int h = ProgramGuideMng.getIconH(mContext);
	String url = ProgramRequestUrlMng.getProgOrProgInstUrl(mContext, iconId, w, h);
	String saveUri = LocalFileMng.mkProgOrProgInstIconUri(iconId);
        sendGetProgIconRequestToServer0(url, saveUri);
    }
    /**
     * Unlike the main-recommendation path, this does not check the icon id itself; an empty URL or
     * save path ends it with a warning.
     */
    private void sendGetProgIconRequestToServer0(String url,String saveUri) {
	if (url == null || url.length() <= 0) {
	    MobeeLog.logWarning("get program or programInst icon url is null ");
	    return;
	}

	if (saveUri == null || saveUri.length() <= 0) {
	    MobeeLog.logWarning("save program or programInst icon uri is null ");
	    return;
	}

	int taskId = mServiceHelper
		.startDownload(url, saveUri,
			false, false, false, downLoadProgIconCallBack);
	putTaskId(taskId);
	if (taskId < 0) {
	    MobeeLog.logWarning("start download Icon failed");
	}
    }
    
    /**
     * Channel icons use the same width and height as program icons, but their own URL, their own
     * save path and downLoadChannelIconCallBack.
     */
    private void sendGetChannelIconRequestToServer(String iconId) {
	int w = ProgramGuideMng.getIconW(mContext);
	int h = ProgramGuideMng.getIconH(mContext);
	String url = ProgramRequestUrlMng.getChannelIconUrl(mContext, iconId, w, h);
	if (url == null || url.length() <= 0) {
	    MobeeLog.logWarning("get myChannel or channel icon url is null ");
	    return;
	}

	String saveUri = LocalFileMng.mkMyChannelIconUri(iconId);
	if (saveUri == null || saveUri.length() < 1) {
	    MobeeLog.logWarning("save myChannel or channel icon uri is null ");
	    return;
	}

	int taskId = mServiceHelper
		.startDownload(url, saveUri,
			false, false, false, downLoadChannelIconCallBack);
	putTaskId(taskId);
	if (taskId < 0) {
	    MobeeLog.logWarning("start download channel Icon failed");
	}else {
	    MobeeLog.logVerbose("start download channel iconId:" + iconId + " taskId:" + taskId);
	}
    }

}
