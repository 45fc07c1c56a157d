/*
 * Fetches the list of system app packages from Appstore and turns each table row into a
 * SkySystemAppInfo. get_system_package_info does this synchronously and returns the list.
 * onCallbackInThread maps an asynchronous result with the same row layout and hands the list to
 * the listener. One shared instance comes from getSystemApp, and the only listener ever used is
 * the one given when that instance is first built.
 */
package com.obbetia.app;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.appstore.Appstore;

import java.util.ArrayList;

public class SkySystemApp implements RemoteClient.IAsyncCallbackListener
{
	/**
	 * 获取系统应用信息的回调接口
	 *
	 */
	public interface SkySystemAppListener
	{
		/**
		 * 获取系统app信息
		 * @param systemApps
		 */
		void onGetSystemAppInfo(ArrayList<SkySystemAppInfo> systemApps, String message);
	}

	private static SkySystemApp _instance;
    private Appstore app;
    private SkySystemAppListener _listener;
    /**
     * Passes itself to Appstore as the callback only when a listener is supplied. With null, no
     * listener is kept, so onCallbackInThread has no one to report to.
     */
    public SkySystemApp(SkySystemAppListener l)
    {
    	if(l!=null){
    		app = new Appstore(this);
    		_listener = l;
    	}else{
    		app=new Appstore();
    	}
    }

    public static SkySystemApp getSystemApp(SkySystemAppListener l)
    {
    	// Later calls return the first instance and ignore their argument.
    	if(_instance==null){
    		_instance =new SkySystemApp(l);
    	}
        return _instance;
    }
    /**
     * 同步获取tv system app package info
     * @param sid
     * @return 系统应用列表
     */
    public ArrayList<SkySystemAppInfo> get_system_package_info(String sid)
    {
    	DataTable dt=app.get_system_package_info(sid);
    	ArrayList<SkySystemAppInfo> sysList=null;
    	// Yields null, not an empty list, when the call gives no table or a table with zero rows.
    	if(dt==null||dt.getRowCount()==0) return sysList;
    	sysList=new ArrayList<SkySystemAppInfo>();
    	for (int i = 0; i < dt.getRowCount(); i++) {
    		SkySystemAppInfo app=new SkySystemAppInfo();
    		app.name=dt.getStringData(i, "name");
    		app.pname=dt.getStringData(i, "pname");
    		app.ftype=dt.getIntData(i, "ftype");
    		app.level=dt.getIntData(i, "level");
    		app.lastVer=dt.getStringData(i, "lastver");
    		app.md5=dt.getStringData(i, "md5");
    		app.url=dt.getStringData(i, "url");
			sysList.add(app);
		}
    	return sysList;
    }

	@Override
	public void onCallbackInThread(RemoteClient.CallResult retValue) {
		// Results for other function names are ignored.
		if (retValue.funcName.equals("get_system_package_info"))
			{
			    // A positive error code counts as failure. The listener then gets a null list with
			    // the error message, or "Error!" when that message is null.
			    if (retValue.getErrorCode() > 0)
			    {
			    	System.out.println("SkySystemApp get_system_package_info result.getErrorMessage() is "+retValue.getErrorMessage());
			        if (retValue.getErrorMessage()==null) {
			        	if(_listener!=null) 
			        		_listener.onGetSystemAppInfo(null,new String("Error!"));
			  		}
			       else
			       	{
			       		if(_listener!=null) 
			       			_listener.onGetSystemAppInfo(null, retValue.getErrorMessage());
			       	}
			    }
			    else
			    {
			    	DataTable dt = retValue.value.toDataTable();
			    	ArrayList<SkySystemAppInfo> sysList=null;
		    		// With zero rows sysList stays null, so the listener also receives a null list
		    		// on success, paired with a null message.
		    		if (dt.getRowCount() > 0)
			    	{
			    		sysList=new ArrayList<SkySystemAppInfo>();
			    		for (int i = 0; i < dt.getRowCount(); i++) {
			    			SkySystemAppInfo app=new SkySystemAppInfo();
			    			app.name=dt.getStringData(i, "name");
			    			app.pname=dt.getStringData(i, "pname");
			    			app.ftype=dt.getIntData(i, "ftype");
			    			app.level=dt.getIntData(i, "level");
			    			app.lastVer=dt.getStringData(i, "lastver");
			    			app.md5=dt.getStringData(i, "md5");
			    			app.url=dt.getStringData(i, "url");
							sysList.add(app);
						}
			    	}
		    		if(_listener!=null) _listener.onGetSystemAppInfo(sysList, null);
			    }
			}
	}

	/**
	 * Left empty because all delivery happens in onCallbackInThread.
	 */
	@Override
	public void onCallbackMainThread(RemoteClient.CallResult retValue) {
		
	}
	//这里只是测试
	public static void main(String[] args) {
		SkySystemApp sapp=SkySystemApp.getSystemApp(new SkySystemApp.SkySystemAppListener() {
			
			@Override
			public void onGetSystemAppInfo(ArrayList<SkySystemAppInfo> systemApps,
					String message) {
				SkySystemAppInfo info=systemApps.get(0);
				System.out.println();
			}
		});
		sapp.get_system_package_info("");
	}
}
