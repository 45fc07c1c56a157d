/*
 * Starts icon downloads through the request manager for three icon kinds: main recommendations,
 * programs and channels. It keeps the listeners to notify when each download finishes. Each kind
 * has its own list of already requested ids, so an id is downloaded at most once until clearAll;
 * it also has its own listener set and result callback. ProgInst icons share the program list, set
 * and callback. Task ids are recorded as pending when a download starts, and the callbacks remove
 * them and call every listener of their kind. Nothing is started while the request service is not
 * ready.
 */
package com.talritor.tvguide;

import android.app.Activity;

import com.talritor.common.service.RequestServiceCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class IconDownloadManager extends PendingRequests implements ServiceCallback {
	/**
	 * Ids already asked for, one list per kind, checked before each download to avoid repeats.
	 */
	private List requestedMainRecommIds;
	private List requestedProgIds;
	private List requestedChannelIds;
	/**
	 * Listener sets are read directly by the three callback classes; a HashSet holds each listener
	 * once.
	 */
	Set mainRecommListeners;
	Set progListeners;
	Set channelListeners;
	/**
	 * One callback per kind decides which listener set hears about a finished download.
	 */
	private RequestServiceCallback mainRecommCallback;
	private RequestServiceCallback progCallback;
	private RequestServiceCallback channelCallback;
	public static void prepare() {
	}
	
	public IconDownloadManager(Activity activity, RequestManager callback) {
		super(activity, callback);
		this.requestedMainRecommIds = new ArrayList();
		this.requestedProgIds = new ArrayList();
		this.requestedChannelIds = new ArrayList();
		this.mainRecommListeners = new HashSet();
		this.progListeners = new HashSet();
		this.channelListeners = new HashSet();
		this.mainRecommCallback = new MainRecommIconCallback(this);
		this.progCallback = new ProgIconCallback(this);
		this.channelCallback = new ChannelIconCallback(this);
	}
	
	private void downloadProgIcon(String iconId) {
		int iw;
		int ih;
		// Program ids are marked requested before the URL checks, so an id whose URL or path is
		// empty is not asked again until clearAll.
		if (!this.requestedProgIds.contains(iconId)) {
			this.requestedProgIds.add(iconId);
			MobeeLog.logVerbose("bmp_mng", "need download prog icon " + iconId);
			// The two numbers passed into the icon URL come from ProgramTimeUtils for this
			// activity.
			iw = ProgramTimeUtils.getCenterX(this.activity);
			ih = ProgramTimeUtils.getCenterHeight(this.activity);
			this.startIconDownload(ApiUrls2.getProgramIconUrl(iconId, iw, ih), AppStorage
					.getProgramGuideIconUri(iconId));
		}
	}
	
	/**
	 * Downloads url to the save location uri with the program callback, so any icon started here
	 * reports to the program listeners. An empty url or uri logs a warning and starts nothing.
	 */
	private void startIconDownload(String url, String uri) {
		if ((url == null) || (url.length() <= 0)) {
			MobeeLog.logWarning("get program or programInst icon url is null ");
			return;
		}
		
		if ((uri == null) || (uri.length() <= 0)) {
			MobeeLog.logWarning("save program or programInst icon uri is null ");
			return;
		}
	
		int taskId = this.callback.downloadFile(url, uri, false, false, false, this.progCallback);
		addPending(taskId);
		if (taskId < 0) {
			MobeeLog.logWarning("start download Icon failed");
		}
	}
	
	@Override
	public final void downloadIcon(String iconId, IconType iconType, ImageLoader listener) {
		String url;
		String uri;
		// Returns before the listener is registered, so a call made while the service is unbound
		// leaves no trace and must be repeated.
		if (!this.callback.isServiceReady()) {
			MobeeLog.logWarning("download iconId:" + iconId + ", mServiceHelper not bound return");
			return;
		}

		if (iconType == IconType.MainRecomm) {
			// The listener is added even when the id was already requested, so it is still told
			// when the earlier download finishes.
			this.mainRecommListeners.add(listener);
			if (!this.requestedMainRecommIds.contains(iconId)) {
				this.requestedMainRecommIds.add(iconId);
				MobeeLog.logVerbose("bmp_mng", "need download main recommend icon " + iconId);
				if ((iconId == null) || (iconId.length() <= 0)) {
					MobeeLog.logWarning("iconId is null or iconId.len less than 1 ");
				} else {
					url = ApiUrls2.getMainRecommendPictureUrl(iconId);
					if ((url == null) || (url.length() <= 0)) {
						MobeeLog.logWarning("get program or programInst icon url is null ");
					} else {
						uri = AppStorage.getMainProgramGuideIconUri(iconId);
						if ((uri == null) || (uri.length() <= 0)) {
							MobeeLog.logWarning("save program or programInst icon uri is null ");
						} else {
							int taskId = this.callback.downloadFile(url, uri, false, false, false,
									this.mainRecommCallback);
							addPending(taskId);
							if (taskId < 0) {
								MobeeLog.logWarning("start download Icon failed");
							} else {
								MobeeLog.logVerbose("start download main_recomm iconId:" + iconId + " taskId:" + taskId);
							}
						}
					}
				}
			}
		} else if (iconType == IconType.Prog) {
			this.progListeners.add(listener);
			this.downloadProgIcon(iconId);
		} else if (iconType == IconType.ProgInst) {
			this.progListeners.add(listener);
			// A ProgInst id starting with "P" is treated as a program icon. replace removes every
			// "P", so "P123" becomes "123" and goes through downloadProgIcon.
			if (iconId.startsWith("P")) {
				this.downloadProgIcon(iconId.replace("P", ""));
			} else if (!this.requestedProgIds.contains(iconId)) {
				this.requestedProgIds.add(iconId);
				MobeeLog.logVerbose("bmp_mng", "need download prog icon " + iconId);
				int cx = ProgramTimeUtils.getCenterX(this.activity);
				int cy = ProgramTimeUtils.getCenterHeight(this.activity);
				this.startIconDownload(ApiUrls2.getProgramInstIconUrl(iconId, cx, cy), AppStorage
						.getProgramGuideIconUri(iconId));
			}
		} else if (iconType == IconType.Channel) {
			this.channelListeners.add(listener);
			if (!this.requestedChannelIds.contains(iconId)) {
				 this.requestedChannelIds.add(iconId);
				 MobeeLog.logVerbose("bmp_mng", "need download channel icon " + iconId);
				 int cx = ProgramTimeUtils.getCenterX(this.activity);
				 int cy = ProgramTimeUtils.getCenterHeight(this.activity);
				 // Channel URLs take the activity as well as the id and the two ProgramTimeUtils
				 // values.
				 url = ApiUrls2.getChannelIconUrl(this.activity, iconId, cx, cy);
					if ((url == null) || (url.length() <= 0)) {
						MobeeLog.logWarning("get myChannel or channel icon url is null ");
					} else {
						uri = AppStorage.getChannelIconUri(iconId);
						if ((uri == null) || (uri.length() <= 0)) {
							MobeeLog.logWarning("save myChannel or channel icon uri is null ");
						} else {
							int taskId = this.callback.downloadFile(url, uri, false, false, false,
									this.channelCallback);
							addPending(taskId);
							if (taskId < 0) {
								MobeeLog.logWarning("start download channel Icon failed");
							} else {
								MobeeLog.logVerbose("start download channel iconId:" + iconId + " taskId:" + taskId);
							}
						}
					}
			}
		}
		MobeeLog.logVerbose("pic_mng", "download iconId:" + iconId + ", iconType:" + iconType
				+ " mng size:" + this.mainRecommListeners.size() + " size:" + this.progListeners.size()
				+ " size:" + this.channelListeners.size());
	}
	
	/**
	 * Forgets every requested id and listener so later calls download again; pending task ids kept
	 * by the superclass are not touched here.
	 */
	public final void clearAll() {
		if (this.requestedMainRecommIds != null) {
			this.requestedMainRecommIds.clear();	
		}
		this.mainRecommListeners.clear();
		if (this.requestedProgIds != null) {
			this.requestedProgIds.clear();	
		}
		this.progListeners.clear();
		if (this.requestedChannelIds != null) {
			this.requestedChannelIds.clear();	
		}
		this.channelListeners.clear();
	}
}
