/*
 * Wraps the app-store web service client for callers that want categories, app details, paged app
 * lists, hot apps, result counts and upgrade checks. Each public getter first restores the active
 * listener from the copy kept at construction. It then calls the matching Appstore method and
 * turns any returned DataTable into SkyNetAppInfo objects or a list of names. When the store is
 * built with a listener, the client gets this object as its callback target, and
 * onCallbackInThread routes each CallResult by its function name to one SkyAppListener method.
 * cencel() only clears the active listener, so callbacks are dropped until the next getter call
 * restores it, and the constructor copies the current user's session id into the static Appstore
 * session.
 */
package com.obbetia.app;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.obbetia.logger.Logger;
import com.obbetia.service.SkyServiceCenter;
import com.obbetia.utils.SkyDataDecomposer;
import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.appstore.Appstore;

import java.util.ArrayList;
import java.util.List;

/*
 * get_category, get_app, get_app_line_number, get_app_info, get_hot_app, get_app_detail, check_apps_upgrade_info
 */


public class SkyAppStore implements RemoteClient.IAsyncCallbackListener {
	
	/**
	 * Client that performs every request; it is built with this object as its callback target only
	 * when a listener was supplied.
	 */
	private Appstore app;
	/**
	 * Listener that receives callback results. cencel() clears it, and any getter sets it back
	 * from _tempListener.
	 */
	private SkyAppListener _listener = null;
	/**
	 * Copy of the constructor's listener that cencel() never touches, so a cancelled store can
	 * resume delivering results on its next request.
	 */
	private SkyAppListener _tempListener = null;
	
	/**
	 * Shared store handed out by getStore, created once from the first listener passed in.
	 */
	private static SkyAppStore _instance = null;
	
	/**
	 * Receives results from onCallbackInThread. On success the data comes with a null error
	 * message. On failure the data is null (or -1 for the count) and the message is the server
	 * text, or "Error!" when the server gave none.
	 */
	public interface SkyAppListener 
	{
		void onGetAppInfo(SkyNetAppInfo appInfo, String errorMessage);
		void onGetAppDetailByAppId(SkyNetAppInfo appInfo, String errorMessage);
		void onGetCategories(List<CategorieData> categories, String errorMessage);
		void onGetNeedUpdateApps(List<SkyNetAppInfo> needUpdates, String errorMessage);
		void onGetAppByCategory(List<SkyNetAppInfo> applists, String errorMessage);
		void onGetAppByCategoryResultLineNumber(int number, String errorMessage);
		void onGetHotAppByCategory(List<SkyNetAppInfo> applists, String errorMessage);
	}
	
	/**
	 * A null listener builds the Appstore without a callback target and leaves both listener
	 * fields null, so the restore step in the getters never has anything to copy.
	 */
	public SkyAppStore(SkyAppListener listener) 
	{
		if (listener != null) 
		{
			app = new Appstore(this);
			_listener = listener;
			_tempListener = listener;
		} 
		else 
		{
			app = new Appstore();
		}
		// Reads the user's info string from the user service. A RemoteException is only printed,
		// which leaves mem null, so no session is set.
		String mem = null;
		try {
			mem = SkyServiceCenter.userService.getInfo();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Null or empty info skips the session step. Otherwise the session_id value parsed from
		// the info string is passed to the static Appstore.setSession, so it is not stored on this
		// store's own client.
		if (mem != null && !mem.equals("")) 
		{
			String session_id = new SkyDataDecomposer(mem).getStringValue("session_id");
			
			Appstore.setSession(session_id);
		}
	}

	/***
	 * Get all categories
	 * @return
	 */
	public List<String> getCategories() 
	{
		Log.i("SkyAppStore","getcategories");	
		
		// This restore step is repeated in every getter: it undoes an earlier cencel() before the
		// new request is issued, so the result of this request can reach the listener.
		if (_listener == null && _tempListener != null)
		{
			_listener = _tempListener;
		}
		DataTable result = app.get_category();

		// Starts as an empty list, so a null table falls through and returns it unchanged.
		List<String> applists = new ArrayList<String>();
		if (result != null) 
		{
			if (result.getRowCount() == 0) {
				applists = null;
			} 
			else 
			{
				for (int i = 0; i < result.getRowCount(); i++) 
				{
					String name = result.getStringData(i, "cg_name");
					if (name!=null)
					{
						applists.add(name);
					}	
				}
			}
		}
		return applists;

	}

	/**
	 * Lazy creation: the listener is used only on the call that creates the instance, and later
	 * calls return the same store and ignore their argument.
	 */
	public static SkyAppStore getStore(SkyAppListener listener)
	{
		if(_instance==null)
		{
			_instance = new SkyAppStore(listener);
		}
		return _instance;
	}
	/***
	 * Get App info by package name
	 * @param packageName
	 * @return
	 */
	public SkyNetAppInfo getAppInfo(String packageName) 
	{
		if (_listener == null && _tempListener != null)
		{
			_listener = _tempListener;
		}
		// Only row 0 of the returned table is read, and any further rows are ignored. A null table
		// and zero rows both give null.
		DataTable result = app.get_app_info(packageName);
		SkyNetAppInfo info = null;
		if (result != null) 
		{
			if (result.getRowCount() == 0) 
			{
				info = null;
			} 
			else 
			{
				// Three columns (vs_code, vs_minsdkversion, ap_id) are read as ints and the rest
				// as strings. The same fifteen-column mapping is repeated in the other app getters
				// and the callback branches, so a column change must be made in each place.
				info = new SkyNetAppInfo();
				info.appName = result.getStringData(0, "ap_name");
				info.pname = result.getStringData(0, "ap_package");
				info.description = result.getStringData(0, "ap_introduction");
				info.iconUrl = result.getStringData(0, "ap_icon");
				info.screenShotsUrl = result.getStringData(0, "vs_cover");
				info.versionCode = result.getIntData(0, "vs_code");
				info.createDate = result.getStringData(0, "vs_created_date");
				info.versionName = result.getStringData(0, "vs_name");
				info.downloadUrl = result.getStringData(0, "vs_res");
				info.size = result.getStringData(0, "vs_filesize");
				
				info.minSdkVersion = result.getIntData(0, "vs_minsdkversion");
				info.note = result.getStringData(0, "vs_note");
				info.appid = result.getIntData(0, "ap_id");
				info.score = result.getStringData(0, "ap_score");
				info.downloadedTimes = result.getStringData(0, "ap_download_times");
			}
		}
		return info;

	}

	/***
	 * Get App detail by app id
	 * @param appid
	 * @return
	 */
	public SkyNetAppInfo getAppDetailByAppId(int appid) 
	{
		if (_listener == null && _tempListener != null)
		{
			_listener = _tempListener;
		}
		// Same row-0 mapping as getAppInfo, looked up by numeric app id instead of package name.
		DataTable result = app.get_app_detail(appid);
		SkyNetAppInfo info = null;
		if (result != null) 
		{
			if (result.getRowCount() == 0) 
			{
				info = null;
			} 
			else 
			{
				info = new SkyNetAppInfo();
				info.appName = result.getStringData(0, "ap_name");
				info.pname = result.getStringData(0, "ap_package");
				info.description = result.getStringData(0, "ap_introduction");
				info.iconUrl = result.getStringData(0, "ap_icon");
				info.screenShotsUrl = result.getStringData(0, "vs_cover");
				info.versionCode = result.getIntData(0, "vs_code");
				info.createDate = result.getStringData(0, "vs_created_date");
				info.versionName = result.getStringData(0, "vs_name");
				info.downloadUrl = result.getStringData(0, "vs_res");
				info.size = result.getStringData(0, "vs_filesize");
				
				info.minSdkVersion = result.getIntData(0, "vs_minsdkversion");
				info.note = result.getStringData(0, "vs_note");
				info.appid = result.getIntData(0, "ap_id");
				info.score = result.getStringData(0, "ap_score");
				info.downloadedTimes = result.getStringData(0, "ap_download_times");
			}
		}
		return info;

	}

	/**
	 * A non-static inner class, so each instance holds a reference to its SkyAppStore and can only
	 * be created through one, as onCallbackInThread does.
	 */
	public class CategorieData
	{
		/**
		 * Takes the id first, then the name. Both are strings, so swapped arguments would compile
		 * without complaint.
		 */
		public CategorieData(String categid, String name)
		{
			this.categid = categid;
			this.name = name;
		}
		public String categid;
		public String name ;
	}

	/***
	 * Get apps need update
	 * @param context
	 * @return
	 */
	public ArrayList<SkyNetAppInfo> getNeedUpdateApps(Context context) 
	{
		Log.i("SkyAppStore","getNeedUpdateApps");	
		
		if (_listener == null && _tempListener != null)
		{
			_listener = _tempListener;
		}
		// Collects every locally known app into two parallel lists, package names and version
		// codes, in which index i of both lists refers to the same app. Both lists are sent
		// together to check_apps_upgrade_info.
		SkyAppService _appService = SkyAppService.getSkyAppService(context);
		ArrayList<SkyNetAppInfo> needUpdateApps = null;
		ArrayList<String> _AppNames = new ArrayList<String>();
		ArrayList<Integer> _AppVersions = new ArrayList<Integer>();
		ArrayList<SkyAppInfo> _localApps = (ArrayList<SkyAppInfo>)_appService.getLocalAllApps();
		for (int i = 0; i < _localApps.size(); i++) {
			_AppNames.add(_localApps.get(i).pname );
			_AppVersions.add(_localApps.get(i).versionCode);
		}
		
		DataTable result = app.check_apps_upgrade_info(_AppNames, _AppVersions);
		// A null table or zero rows gives null here, while the callback path reports an empty list
		// for zero rows.
		if (result != null) 
		{
			if (result.getRowCount() == 0) 
			{
				needUpdateApps = null;
			} 
			else 
			{
				needUpdateApps = new ArrayList<SkyNetAppInfo>();
				for (int i = 0; i < result.getRowCount(); i++) 
				{
					SkyNetAppInfo info = new SkyNetAppInfo();
					info.appName = result.getStringData(i, "ap_name");
					info.pname = result.getStringData(i, "ap_package");
					info.description = result.getStringData(i, "ap_introduction");
					info.iconUrl = result.getStringData(i, "ap_icon");
					info.screenShotsUrl = result.getStringData(i, "vs_cover");
					info.versionCode = result.getIntData(i, "vs_code");
					info.createDate = result.getStringData(i, "vs_created_date");
					info.versionName = result.getStringData(i, "vs_name");
					info.downloadUrl = result.getStringData(i, "vs_res");
					info.size = result.getStringData(i, "vs_filesize");					
					info.minSdkVersion = result.getIntData(i, "vs_minsdkversion");
					info.note = result.getStringData(i, "vs_note");
					info.appid = result.getIntData(i, "ap_id");
					info.score = result.getStringData(i, "ap_score");
					info.downloadedTimes = result.getStringData(i, "ap_download_times");
					needUpdateApps.add(info);
				}
			}
		}
		return needUpdateApps;

	}

	/***
	 * Get app by category 
	 * @param categoryId
	 * @param page_size
	 * @param page_index
	 * @return
	 */
	public ArrayList<SkyNetAppInfo> getAppByCategory(String categoryId, int page_size, int page_index) 
	{
		Logger.d("getAppByCategory");	
		if (_listener == null && _tempListener != null)
		{
			_listener = _tempListener;
		}
		// categoryId, page_size and page_index go straight to the service with no range check. A
		// null table or zero rows gives null.
		DataTable result = app.get_app(categoryId, page_size, page_index);
		ArrayList<SkyNetAppInfo> applists = null;
		if (result != null) 
		{
			if (result.getRowCount() == 0) 
			{
				applists = null;
			} 
			else 
			{
				applists = new ArrayList<SkyNetAppInfo>();
				for (int i = 0; i < result.getRowCount(); i++) 
				{
					SkyNetAppInfo info = new SkyNetAppInfo();
					info.appName = result.getStringData(i, "ap_name");
					info.pname = result.getStringData(i, "ap_package");
					info.description = result.getStringData(i, "ap_introduction");
					info.iconUrl = result.getStringData(i, "ap_icon");
					info.screenShotsUrl = result.getStringData(i, "vs_cover");
					info.versionCode = result.getIntData(i, "vs_code");
					info.createDate = result.getStringData(i, "vs_created_date");
					info.versionName = result.getStringData(i, "vs_name");
					info.downloadUrl = result.getStringData(i, "vs_res");
					info.size = result.getStringData(i, "vs_filesize");
					
					info.minSdkVersion = result.getIntData(i, "vs_minsdkversion");
					info.note = result.getStringData(i, "vs_note");
					info.appid = result.getIntData(i, "ap_id");
					info.score = result.getStringData(i, "ap_score");
					info.downloadedTimes = result.getStringData(i, "ap_download_times");
					applists.add(info);
				}
			}
		}
		return applists;
	}


	/***
	 * Get app count by category, -1 when there is none
	 * @param categoryId
	 * @return
	 */
	public int getAppByCategoryResultLineNumber(String categoryId) 
	{
		if (_listener == null && _tempListener != null)
		{
			_listener = _tempListener;
		}		
		Logger.d("getAppByCategoryResultLineNumber");

		// For example, a service count of 0 becomes -1 and 12 stays 12; negative counts also map
		// to -1. The callback branch for get_app_line_number does not apply this mapping.
		int result = app.get_app_line_number(categoryId);

		if (result <= 0)
			result = -1;

		return result;
	}

	/***
	 * Get hot app 
	 * @return
	 */
	public ArrayList<SkyNetAppInfo> getHotAppByCategory(String category, int pageSize) {
		
		if (_listener == null && _tempListener != null)
		{
			_listener = _tempListener;
		}
		// category and pageSize go straight to the service. A null table or zero rows gives null.
		DataTable result = app.get_hot_app(category, pageSize);
		ArrayList<SkyNetAppInfo> applists = null;
		if (result != null) 
		{
			if (result.getRowCount() == 0) 
			{
				applists = null;
			} 
			else 
			{
				
				applists = new ArrayList<SkyNetAppInfo>();
				for (int i = 0; i < result.getRowCount(); i++) 
				{
					SkyNetAppInfo info = new SkyNetAppInfo();
					info.appName = result.getStringData(i, "ap_name");
					info.pname = result.getStringData(i, "ap_package");
					info.description = result.getStringData(i, "ap_introduction");
					info.iconUrl = result.getStringData(i, "ap_icon");
					info.screenShotsUrl = result.getStringData(i, "vs_cover");
					info.versionCode = result.getIntData(i, "vs_code");
					info.createDate = result.getStringData(i, "vs_created_date");
					info.versionName = result.getStringData(i, "vs_name");
					info.downloadUrl = result.getStringData(i, "vs_res");
					info.size = result.getStringData(i, "vs_filesize");
					
					info.minSdkVersion = result.getIntData(i, "vs_minsdkversion");
					info.note = result.getStringData(i, "vs_note");
					info.appid = result.getIntData(i, "ap_id");
					info.score = result.getStringData(i, "ap_score");
					info.downloadedTimes = result.getStringData(i, "ap_download_times");
					applists.add(info);
				}
			}
		}
		return applists;
	}

	/**
	 * Only clears the active listener; requests already sent are not stopped. onCallbackInThread
	 * drops their results until a getter restores the listener from _tempListener.
	 */
	public void cencel()
	{
		_listener = null;
	}

	/**
	 * Dispatches on result.funcName by exact string match, so a service function under any other
	 * name reaches no listener method. Each branch treats an error code above zero as failure, so
	 * a zero or negative code goes down the success path and converts result.value. The branches
	 * are separate if statements, but each compares against a different name, so at most one runs
	 * per result.
	 */
	@Override
	public void onCallbackInThread(RemoteClient.CallResult result) {
		// Read once: cencel() on another thread may clear the field between a check and a call.
		SkyAppListener _listener = this._listener;
		String func = result.funcName;
		if (func.equals("get_app_info")) 
		{
			if (result.getErrorCode() > 0)   //Error
			{
				System.out.println("SkyAppStore get_app_info result.getErrorMessage() is " + result.getErrorMessage());
				// A null server message is replaced with "Error!" here and in every other branch,
				// so a listener can tell failure from success by a non-null message.
				if (result.getErrorMessage() == null) 
				{
					if (_listener!=null)
						_listener.onGetAppInfo(null, new String("Error!"));
				} 
				else 
				{
					if (_listener!=null)
						_listener.onGetAppInfo(null, result.getErrorMessage());
				}
			} 
			else 
			{
				SkyNetAppInfo info = null;
				DataTable table = result.value.toDataTable();
				// Only row 0 is used. Zero rows sends a null info with a null message, so a
				// listener must read null data without a message as nothing found rather than as
				// an error.
				if (table.getRowCount() > 0) 
				{
					info = new SkyNetAppInfo();
					info.appName = table.getStringData(0, "ap_name");
					info.pname = table.getStringData(0, "ap_package");
					info.description = table.getStringData(0, "ap_introduction");
					info.iconUrl = table.getStringData(0, "ap_icon");
					info.screenShotsUrl = table.getStringData(0, "vs_cover");
					info.versionCode = table.getIntData(0, "vs_code");
					info.createDate = table.getStringData(0, "vs_created_date");
					info.versionName = table.getStringData(0, "vs_name");
					info.downloadUrl = table.getStringData(0, "vs_res");
					info.size = table.getStringData(0, "vs_filesize");					
					info.minSdkVersion = table.getIntData(0, "vs_minsdkversion");
					info.note = table.getStringData(0, "vs_note");
					info.appid = table.getIntData(0, "ap_id");
					info.score = table.getStringData(0, "ap_score");
					info.downloadedTimes = table.getStringData(0, "ap_download_times");
				}
				if (_listener!=null)
					_listener.onGetAppInfo(info, null);
			}
		}
		
		if (func.equals("get_app_detail")) 
		{
			if (result.getErrorCode() > 0)   //Error
			{
				System.out.println("SkyAppStore get_app_detail result.getErrorMessage() is " + result.getErrorMessage());
				if (result.getErrorMessage() == null) 
				{
					if (_listener!=null)
						_listener.onGetAppDetailByAppId(null, new String("Error!"));
				} 
				else 
				{
					if (_listener!=null)
						_listener.onGetAppDetailByAppId(null, result.getErrorMessage());
				}
			} 
			else 
			{
				SkyNetAppInfo info = null;
				DataTable table = result.value.toDataTable();
				if (table.getRowCount() > 0) 
				{
					info = new SkyNetAppInfo();
					info.appName = table.getStringData(0, "ap_name");
					info.pname = table.getStringData(0, "ap_package");
					info.description = table.getStringData(0, "ap_introduction");
					
					info.iconUrl = table.getStringData(0, "ap_icon");
					info.screenShotsUrl = table.getStringData(0, "vs_cover");
					info.versionCode = table.getIntData(0, "vs_code");
					info.createDate = table.getStringData(0, "vs_created_date");
					info.versionName = table.getStringData(0, "vs_name");
					info.downloadUrl = table.getStringData(0, "vs_res");
					info.size = table.getStringData(0, "vs_filesize");
					
					info.minSdkVersion = table.getIntData(0, "vs_minsdkversion");
					info.note = table.getStringData(0, "vs_note");
					info.appid = table.getIntData(0, "ap_id");
					info.score = table.getStringData(0, "ap_score");
					info.downloadedTimes = table.getStringData(0, "ap_download_times");
				}
				if (_listener!=null)
					_listener.onGetAppDetailByAppId(info, null);
			}
		}
		
		if (func.equals("get_category")) 
		{
			if (result.getErrorCode() > 0)   //Error
			{
				System.out.println("SkyAppStore get_category result.getErrorMessage() is " + result.getErrorMessage());
				if (result.getErrorMessage() == null) 
				{
					if (_listener!=null)
						_listener.onGetCategories(null, new String("Error!"));
				} 
				else 
				{
					if (_listener!=null)
						_listener.onGetCategories(null, result.getErrorMessage());
				}
			} 
			else 
			{
				DataTable table = result.value.toDataTable();
				List<CategorieData> categories = null;
				if (table.getRowCount() > 0) 
				{
					categories = new ArrayList<SkyAppStore.CategorieData>();
					for (int i = 0; i < table.getRowCount(); i++) 
					{
						// Each category carries both cg_id and cg_name here, unlike getCategories,
						// which returns names only.
						String name = table.getStringData(i, "cg_name");
						String id = table.getStringData(i,"cg_id");
						CategorieData category = new CategorieData(id,name);
						categories.add(category);
					}
				}
				if (_listener!=null)
					_listener.onGetCategories(categories, null);
			}
		}
		
		if (func.equals("check_apps_upgrade_info")) 
		{				
			if (result.getErrorCode() > 0)   //Error
			{
				System.out.println("SkyAppStore judge_apps_update_info result.getErrorMessage() is " + result.getErrorMessage());
				if (result.getErrorMessage() == null) {
					if (_listener!=null)
						_listener.onGetNeedUpdateApps(null, new String("Error!"));
				} else {
					if (_listener!=null)
						_listener.onGetNeedUpdateApps(null, result.getErrorMessage());
				}
			} 
			else
			{
				DataTable table = result.value.toDataTable();
				// This is the one success path that turns zero rows into an empty list instead of
				// null. For example, a check that finds nothing calls onGetNeedUpdateApps with a
				// list of size 0 and a null message.
				if (table.getRowCount() > 0) {
					List<SkyNetAppInfo> needUpdateApps = new ArrayList<SkyNetAppInfo>();
					for (int i = 0; i < table.getRowCount(); i++) 
					{
						SkyNetAppInfo info = new SkyNetAppInfo();
						info.appName = table.getStringData(i, "ap_name");
						info.pname = table.getStringData(i, "ap_package");
						info.description = table.getStringData(i, "ap_introduction");
						info.iconUrl = table.getStringData(i, "ap_icon");
						info.screenShotsUrl = table.getStringData(i, "vs_cover");
						info.versionCode = table.getIntData(i, "vs_code");
						info.createDate = table.getStringData(i, "vs_created_date");
						info.versionName = table.getStringData(i, "vs_name");
						info.downloadUrl = table.getStringData(i, "vs_res");
						info.size = table.getStringData(i, "vs_filesize");					
						info.minSdkVersion = table.getIntData(i, "vs_minsdkversion");
						info.note = table.getStringData(i, "vs_note");
						info.appid = table.getIntData(i, "ap_id");
						info.score = table.getStringData(i, "ap_score");
						info.downloadedTimes = table.getStringData(i, "ap_download_times");
						needUpdateApps.add(info);
						Log.i("SkyAppStore",info.appName);
					}
					if (_listener!=null)
					{
						_listener.onGetNeedUpdateApps(needUpdateApps, null);
					}
				}
				else
				{
					if (_listener!=null)
					{
						List<SkyNetAppInfo> needUpdateApps = new ArrayList<SkyNetAppInfo>();
						_listener.onGetNeedUpdateApps(needUpdateApps, null);
					}
				}
			}
		}
		if (func.equals("get_app")) 
		{					
			if (result.getErrorCode() > 0)   //Error
			{
				System.out.println("SkyAppStore get_app_2 result.getErrorMessage() is " + result.getErrorMessage());
				if (result.getErrorMessage() == null) 
				{
					if (_listener!=null)
						_listener.onGetAppByCategory(null, new String("Error!"));
				}
				else 
				{
					if (_listener!=null)
						_listener.onGetAppByCategory(null, result.getErrorMessage());
				}
			} 
			else 
			{
				DataTable table = result.value.toDataTable();
				List<SkyNetAppInfo> applists = null;
				
				if (table.getRowCount() > 0) 
				{
					applists = new ArrayList<SkyNetAppInfo>();
					for (int i = 0; i < table.getRowCount(); i++) 
					{
						SkyNetAppInfo info = new SkyNetAppInfo();
						info.appName = table.getStringData(i, "ap_name");
						info.pname = table.getStringData(i, "ap_package");
						info.description = table.getStringData(i, "ap_introduction");
						info.iconUrl = table.getStringData(i, "ap_icon");
						info.screenShotsUrl = table.getStringData(i, "vs_cover");
						info.versionCode = table.getIntData(i, "vs_code");
						info.createDate = table.getStringData(i, "vs_created_date");
						info.versionName = table.getStringData(i, "vs_name");
						info.downloadUrl = table.getStringData(i, "vs_res");
						info.size = table.getStringData(i, "vs_filesize");					
						info.minSdkVersion = table.getIntData(i, "vs_minsdkversion");
						info.note = table.getStringData(i, "vs_note");
						info.appid = table.getIntData(i, "ap_id");
						info.score = table.getStringData(i, "ap_score");
						info.downloadedTimes = table.getStringData(i, "ap_download_times");
						applists.add(info);
						Log.i("SkyAppStore",info.appName);
					}
				}
				if (_listener!=null)
					_listener.onGetAppByCategory(applists, null);
			}
		}
		if (func.equals("get_app_line_number")) 
		{			
			if (result.getErrorCode() > 0)   //Error
			{
				System.out.println("SkyAppStore get_app_line_number_2 result.getErrorMessage() is " + result.getErrorMessage());
				if (result.getErrorMessage() == null) 
				{
					if (_listener!=null)
						_listener.onGetAppByCategoryResultLineNumber(-1, new String("Error!"));
				} 
				else 
				{
					if (_listener!=null)
						_listener.onGetAppByCategoryResultLineNumber(-1, result.getErrorMessage());
				}
			} 
			else 
			{
				// The raw count is passed on unchanged, so 0 arrives here as 0, whereas the
				// synchronous getter turns it into -1; only the error path sends -1.
				int len = result.value.toInt();
				if (_listener!=null)
					_listener.onGetAppByCategoryResultLineNumber(len, null);
			}
		}
		
		if (func.equals("get_hot_app")) 
		{					
			if (result.getErrorCode() > 0)   //Error
			{
				System.out.println("SkyAppStore get_hot_app result.getErrorMessage() is " + result.getErrorMessage());
				if (result.getErrorMessage() == null) 
				{
					if (_listener!=null) 
						_listener.onGetHotAppByCategory(null, new String("Error!"));
				}
				else 
				{
					if (_listener!=null)
						_listener.onGetHotAppByCategory(null, result.getErrorMessage());
				}
			} 
			else 
			{
				DataTable table = result.value.toDataTable();
				List<SkyNetAppInfo> applists = null;
				if (table.getRowCount() > 0) 
				{
					applists = new ArrayList<SkyNetAppInfo>();
					for (int i = 0; i < table.getRowCount(); i++) 
					{
						SkyNetAppInfo info = new SkyNetAppInfo();
						info.appName = table.getStringData(i, "ap_name");
						info.pname = table.getStringData(i, "ap_package");
						info.description = table.getStringData(i, "ap_introduction");
						info.iconUrl = table.getStringData(i, "ap_icon");
						info.screenShotsUrl = table.getStringData(i, "vs_cover");
						info.versionCode = table.getIntData(i, "vs_code");
						info.createDate = table.getStringData(i, "vs_created_date");
						info.versionName = table.getStringData(i, "vs_name");
						info.downloadUrl = table.getStringData(i, "vs_res");
						info.size = table.getStringData(i, "vs_filesize");					
						info.minSdkVersion = table.getIntData(i, "vs_minsdkversion");
						info.note = table.getStringData(i, "vs_note");
						info.appid = table.getIntData(i, "ap_id");
						info.score = table.getStringData(i, "ap_score");
						info.downloadedTimes = table.getStringData(i, "ap_download_times");
						applists.add(info);
					}
				}
				if (_listener!=null)
					_listener.onGetHotAppByCategory(applists, null);
			}
		}
	}

	/**
	 * Only logs. Every listener call is made from onCallbackInThread instead.
	 */
	@Override
	public void onCallbackMainThread(RemoteClient.CallResult result) {
		Log.i("SkyAppStore", "onCallbackMainThread");
	}

	/**
	 * Demonstration run: gets the shared store, asks for the app count of category "", cancels,
	 * waits 9000 ms, then asks for the detail of app id 4405.
	 */
	public static void main(String[]args)
	{
		SkyAppListener listener = new SkyAppListener()
		{

			@Override
			public void onGetNeedUpdateApps(List<SkyNetAppInfo> needUpdates,
					String errorMessage) {
				System.out.println("GetNeedUpdateApps size is " + needUpdates.size());
			}

			@Override
			public void onGetAppDetailByAppId(SkyNetAppInfo appInfo,
					String errorMessage) 
			{
				System.out.println("appInfo's decription is " + appInfo.description);
			}

			@Override
			public void onGetCategories(List<CategorieData> categories,
					String errorMessage) {
				System.out.println("GetCategories size is " + categories.size());
			}

			@Override
			public void onGetAppInfo(SkyNetAppInfo appInfo, String errorMessage) {
				System.out.println("SkyAppinfo is " + appInfo.versionName);
			}

			@Override
			public void onGetAppByCategoryResultLineNumber(int number,
					String errorMessage) {
				System.out.println("GetAppByCategoryResultLineNumber  is " + number);
			}

			@Override
			public void onGetAppByCategory(List<SkyNetAppInfo> applists,
					String errorMessage) {
				System.out.println("getAppByCategory size is " + applists.size());
			}

			@Override
			public void onGetHotAppByCategory(List<SkyNetAppInfo> applists,
					String errorMessage) {
				System.out.println("HotApp size is " + applists.size());
			}
			
		};
		SkyAppStore store = SkyAppStore.getStore(listener);
		store.getAppByCategoryResultLineNumber("");
		// A callback for the count request that arrives after this finds a null listener and is
		// dropped. The following getAppDetailByAppId call restores the listener for its own
		// result.
		store.cencel();
		try 
		{
			Thread.sleep(9000);
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		store.getAppDetailByAppId(4405);
	}
}
