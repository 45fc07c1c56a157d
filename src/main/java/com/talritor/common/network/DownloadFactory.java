/*
 * Builds one shared Apache HttpClient and turns request Bundles into FileDownloaderTask objects
 * that run on a three-thread pool. startDownloadFile reads "category_name" to pick
 * createUploadTask or createDownloadTask. Each of those registers its task with RequestTaskMng to
 * get an id, and attaches a callback that repacks finish and progress events into Bundles for the
 * caller's RequestServiceCallback. The factory also holds a cookie map with its encoded string and
 * a cached passport; switching between two different non-null passports clears the cookies. kill
 * shuts the connection manager and executor down and nulls the client, so the factory cannot run
 * new network tasks afterwards.
 */
package com.talritor.common.network;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.talritor.common.account.ClientConfigMng;
import com.talritor.common.account.UserAccountMng;
import com.talritor.common.callback.CallbackMng;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.StrUtils;
import com.talritor.tvguide.MobeeLog;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.protocol.RequestAddCookies;
import org.apache.http.client.protocol.ResponseProcessCookies;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * This class used to start a download or upload task.
 */
public class DownloadFactory {

	private static final Logger2 log = LoggerFactory.getLogger();

	/**
	 * Set while a reconnect is claimed; it is read and written only inside synchronized blocks on
	 * m_lockReconnect, whose empty byte array serves only as a monitor.
	 */
	private boolean         m_bReconnecting  = false;
	private byte[]          m_lockReconnect  = new byte[0];
	/**
	 * Cookie name to value, kept in step with m_strPermCookies by addCookie and clearCookies, both
	 * of which hold the instance lock.
	 */
	private Map<String,String> m_mapPermCookies =  new HashMap<String,String>(10);
	private String          m_strPermCookies = "";
	private DefaultHttpClient      m_httpClient     = null;
	private HttpParams      m_httpParams     = null;
	private ThreadSafeClientConnManager   m_connMgr        = null;
	private Context         context;
	private DataConnectionMng dataConnMng;
	private String passport;
	private ExecutorService m_executor;

	public DownloadFactory(Context ctx, DataConnectionMng dConnMng)
	{
		context         = ctx;
		dataConnMng     = dConnMng;
		// At most three tasks transfer at once; further tasks queue in the executor until a thread
		// frees up.
		m_executor      = Executors.newFixedThreadPool(3);

		// Init http client
		m_httpParams = new BasicHttpParams();
		// Pool limits: 100 connections in total, 20 per route by default, and 50 for the
		// configured server host on port 80.
		ConnManagerParams.setMaxTotalConnections(m_httpParams, 100);
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
		HttpHost mobeeHost = new HttpHost(ClientConfigMng.o(context).m_strServerHost,80);
		connPerRoute.setMaxForRoute(new HttpRoute(mobeeHost), 50);
		ConnManagerParams.setMaxConnectionsPerRoute(m_httpParams, connPerRoute);
		// A timeout of 0 places no limit on waiting for a free pooled connection; the 20000 ms
		// values below bound connecting and each socket read.
		ConnManagerParams.setTimeout(m_httpParams, 0);
		HttpConnectionParams.setSoTimeout(m_httpParams, 20000);
		HttpConnectionParams.setConnectionTimeout(m_httpParams, 20000);
		HttpConnectionParams.setSocketBufferSize(m_httpParams, 50*1024);
	        SchemeRegistry scr=new SchemeRegistry();
            	scr.register(new Scheme("http",PlainSocketFactory.getSocketFactory(),80)  );
            	scr.register(new Scheme("https",SSLSocketFactory.getSocketFactory(),443)  );
				
	        // The thread-safe manager lets the three worker threads share this single client.
	        m_connMgr=new ThreadSafeClientConnManager(m_httpParams, scr);
            	m_httpClient=new DefaultHttpClient(m_connMgr, m_httpParams);

		// Removes  RequestAddCookies/ResponseProcessCookies.It used to add cookie ,do not use it
		m_httpClient.removeRequestInterceptorByClass(RequestAddCookies.class);
		// Without these interceptors HttpClient neither adds stored cookies to requests nor
		// records Set-Cookie headers; cookies exist only as kept through addCookie and
		// getCookieStr.
		m_httpClient.removeResponseInterceptorByClass(ResponseProcessCookies.class);

		// redirects are handled by the tasks themselves
		m_httpClient.setRedirectHandler(new RedirectHandler(  )
		{
			public URI getLocationURI(HttpResponse response, HttpContext context)  throws ProtocolException
			{ 
				return null; 
			}

			// Returning false hands every 3xx response back to the caller unchanged, and
			// getLocationURI is then not consulted; the tasks are built with
			// setHandleRedirect(true).
			public boolean isRedirectRequested(HttpResponse response, HttpContext context)
			{ 
				return false; 
			}
		});
	}

	// stop a thread
	public void cancel(int taskId)
	{
		// Delegates by id to RequestTaskMng; the factory keeps no task list of its own.
		RequestTaskMng.getInstance().cancelDownload(taskId);
	}

	public DataConnectionMng getDataConnect()
	{
		return this.dataConnMng;
	}

	// close networking environment
	public synchronized void kill()
	{
		// The null check lets kill run twice; the second call skips the shutdown step.
		if (m_connMgr != null)
		{
			try
			{
				m_connMgr.shutdown();
			}
			catch(Exception ex)
			{
				log.logError("Exception " + ex.toString());
			}
		}

		m_httpClient     = null;
		m_connMgr        = null;
		m_httpParams     = null;

		try
		{
			// shutdownNow interrupts running tasks and drops queued ones; a shut-down executor
			// accepts no new work, so a factory is not reusable after kill.
			m_executor.shutdownNow();
		}
		catch(Throwable ex)
		{
			log.logError("Exception " + ex.toString());
		}
		RequestTaskMng.getInstance().removeAllDownloadTask();
	}

	// add cookie
	public synchronized void addCookie(String name, String value)
	{
		if (name == null || name.length() < 1)
			return;

		String ov = m_mapPermCookies.get(name);
		// An existing name with the same value leaves everything untouched; a new name or changed
		// value re-encodes the whole map. Example: addCookie("sid","a") twice encodes once, then
		// addCookie("sid","b") encodes again.
		if (ov == null || !ov.equals(value))
		{
			m_mapPermCookies.put(name, value);
			m_strPermCookies = StrUtils.encodeCookie("", m_mapPermCookies);
		}
	}

	public Context getContext()
	{
		return this.context;
	}

	// get cookie string
	public synchronized String getCookieStr()
	{
		// Returns a new String, so callers never hold the field itself.
		return m_strPermCookies == null ? null : new String(m_strPermCookies);
	}

	// clear all cookies 
	public synchronized void clearCookies()
	{
		m_mapPermCookies.clear();
		m_strPermCookies = "";
	}

	public synchronized String getPassport()
	{
		// Loaded from UserAccountMng on first use, and again whenever the field is null, for
		// example after setPassport(null).
		if (passport == null)
			passport = UserAccountMng.getPassport(context);
		return passport;
	}

	public synchronized void setPassport(String newPassport)
	{
		// Cookies are cleared only when both the old and new passports are non-null and differ.
		// Example: "A" to "B" clears them, while "A" to null, or null to "B", keeps them.
		if (passport != null && newPassport != null)
		{
			if (!passport.equals(newPassport))
				clearCookies();
		}

		passport = newPassport;
	}

	// get httpclient object
	public HttpClient getHttpClient()
	{
		return m_httpClient;
	}

	/**
	 * Guards against concurrent reconnection attempts.
	 */
	protected void reConnectNetwork()
	{
		synchronized(m_lockReconnect)
		{
			// A concurrent caller that finds the flag already set returns at once instead of
			// waiting.
			if (m_bReconnecting)
				return;
			m_bReconnecting = true;
		}

		// Cleared under the same lock so a later caller can claim the flag again.
		synchronized(m_lockReconnect)
		{
			m_bReconnecting = false;
		}
	}

	// start download or upload
	public int startDownloadFile(Bundle param, RequestServiceCallback callback)
	{
		FileDownloaderTask downloadTask = null;
		int nTaskId = -1;

		// A missing category makes equalsIgnoreCase throw a NullPointerException; the catch below
		// logs it and leaves the task null, so the caller gets the error Bundle with a null
		// category.
		String category = param.getString("category_name");
		// create upload or download task
		try
		{
			// upload
			if (category.equalsIgnoreCase("action_category_upload"))
			{
				downloadTask = createUploadTask(param, callback);
			}
			//download
			else if(category.equalsIgnoreCase("action_category_download"))
			{
				downloadTask= createDownloadTask(param, callback);
			}
			else
			{
				log.logError("unknow category name, category: " + category);
			}
		}
		catch(Exception ex)
		{
			log.logError("Exception " + ex.toString());
		}

		if(downloadTask == null)
			nTaskId = -1;
		else 
			nTaskId = downloadTask.getTaskId();

		// A negative id from the registry is handled the same way as a task that failed to be
		// created.
		if (downloadTask != null && nTaskId >= 0)
		{
			// prepare runs before checkLocalInfo, and isFileGood reads what checkLocalInfo found.
			downloadTask.prepare();

			// check local file info
			downloadTask.checkLocalInfo();

			// if the local file is good, copy it to the destination
			if ( downloadTask.isFileGood() )
			{
				// A good local copy is served without network access, and the callback runs
				// synchronously on the caller's thread before this method returns.
				downloadTask.copyToDestUri();
				downloadTask.callback();
			}
			else
			{
				m_executor.execute(downloadTask);
				try{
					// Logged as soon as the task is queued, not when the transfer completes.
					MobeeLog.logVerbose("download_end",param.getString("request_url"));
				}catch(Exception ex){
					log.logError("Exception: " + ex.toString());
				}
			}
		}
		else
		{
			try
			{
				// Failure report: task_id and err_code are -1, it is delivered synchronously, and
				// the method then returns -1.
				Bundle bundle = new Bundle(8); 
				bundle.putInt("task_id", -1); 
				bundle.putString("category_name", category);  
				bundle.putString("action_name", "action_download_finish"); 
				bundle.putString("request_url", "");
				bundle.putString("save_uri", "");
				bundle.putInt("status_code", 0);
				bundle.putInt("err_code", -1);
				bundle.putString("err_msg", "");
				// callback
				if(callback != null)
				{
					callback.onResult(bundle);
				}
			}
			catch(Exception ex)
			{
				log.logError("Exception " + ex.toString());
			}
		}

		return nTaskId;
	}

	// upload file
	public FileDownloaderTask createUploadTask(Bundle param, RequestServiceCallback callback)
	{
		FileDownloaderTask downloadTask = null;

		String requestUrl = param.getString("request_url");
		String saveUri    = param.getString("save_uri");
		byte[] data       = param.getByteArray("post_data");
		String contentType= param.getString("content_type");
		boolean isProgress= param.getBoolean("is_progress", false);
		boolean isRetData = param.getBoolean("is_return_data", false);

		// Content-Type falls back to application/octet-stream when none is given or it is empty.
		Map<String,String> hdrs   = new TreeMap<String,String>();
		if (contentType != null && contentType.length() > 0  )
			hdrs.put("Content-Type", contentType ); 
		else
			hdrs.put("Content-Type", "application/octet-stream");

		try
		{
			if ( ( data == null || data.length < 1 ) &&  saveUri != null && saveUri.length() > 0 )
			{
				Uri uri = null;
				String lwuri = saveUri.toLowerCase();
				if ( lwuri.startsWith("file://") || lwuri.startsWith("content://")  )
					uri = Uri.parse(saveUri);
				else
					uri = Uri.fromFile( new File(saveUri) );

				FileUtils.grantUriPermission(context, uri);
			}

			// Uploads always POST and never resume; a constructor exception is logged and yields
			// null, which startDownloadFile turns into the error Bundle.
			downloadTask = new FileDownloaderTask(this, requestUrl, saveUri, "POST", data, hdrs, false, isProgress);
		}
		catch(Exception ex)
		{
			log.logError("Exception " + ex.toString());
		}

		if (downloadTask != null)
		{
			// The task is registered only after it was built; the returned id becomes the task's
			// id.
			int taskId = RequestTaskMng.getInstance().addDownloadTask(downloadTask);

			downloadTask.setIsRetData(isRetData);
			downloadTask.setTaskId(taskId);
			downloadTask.setHandleRedirect(true);
			downloadTask.setRetryCnt(-1);
			// Uploads always recheck, whereas downloads take this setting from "is_check".
			downloadTask.setAlwaysRechedk(true);
			downloadTask.setCallback(new CallbackMng.FileDownloadCallback()
			{
				// download callback
				@Override
				public void callback(FileDownloaderTask fileTask,  String url,	String uri, boolean isRetData,  int statusCode, String message, String fileVersion)
				{
					try
					{
						if(fileTask == null)
						{
							log.logError("Invalid param: fileTask is null");
							return;
						}

						Bundle param = new Bundle(8); 
						param.putInt("task_id", fileTask.getTaskId());  
						param.putString("category_name", "action_category_upload");  
						param.putString("action_name", "action_download_finish"); 
						param.putString("request_url", url); 
						param.putString("save_uri", uri);   
						param.putInt("status_code", statusCode);    
						param.putInt("err_code", fileTask.getErrorCode());
						param.putString("err_msg", message);
						param.putString("err_version", fileVersion);

						// This isRetData is the callback's own parameter, which shadows the value
						// read from "is_return_data" when the task was created.
						if (isRetData)
						{
							String ret = fileTask.getReturnData();
							param.putString("return_request_data", ret);
						}
						// callback
						if(callback != null)
						{
							// The task leaves the registry only when a callback exists, and before
							// onResult runs; with no callback it stays registered.
							RequestTaskMng.getInstance().removeFinishDownload(fileTask.getTaskId());
							callback.onResult(param);
						}
					}
					catch(Exception ex)
					{
						log.logError("Exception " + ex.toString());
					}
				}//end callback

				// progess call back;
				@Override
				public void progressCallback(FileDownloaderTask fileTask,String url, String uri, int curBytes, int totalBytes)
				{
					try
					{
						Bundle param = new Bundle(7); 
						param.putInt("task_id", fileTask.getTaskId());  
						param.putString("category_name", "action_category_upload");  
						param.putString("action_name", "action_download_progress"); 
						param.putString("request_url", url); 
						param.putString("save_uri", uri);    
						param.putInt("current_size", curBytes);
						param.putInt("total_size", totalBytes);

						// callback
						if(callback != null)
						{
							callback.onResult(param);
						}
					}
					catch(Exception ex)
					{
						log.logError("Exception " + ex.toString());
					}
				}
			});//end setCallBack
		}

		return downloadTask;
	}//end upload

	// down load file
	public FileDownloaderTask createDownloadTask(Bundle param, RequestServiceCallback operator)
	{
		String requestUrl = param.getString("request_url");
		String saveUri = param.getString("save_uri");
		// Each flag defaults to false when absent from the Bundle.
		boolean isResume = param.getBoolean("is_resume",false);
		boolean isCheck = param.getBoolean("is_check", false);
		boolean isProgress = param.getBoolean("is_progress", false);

		// Downloads are GET with no body and no extra headers; unlike createUploadTask, exceptions
		// here propagate to startDownloadFile's catch.
		FileDownloaderTask downloadTask = new FileDownloaderTask(this, requestUrl, saveUri, "GET", null, null, isResume, isProgress);
		int taskId = RequestTaskMng.getInstance().addDownloadTask(downloadTask);

		downloadTask.setTaskId(taskId);
		downloadTask.setHandleRedirect(true);
		downloadTask.setRetryCnt(-1);
		downloadTask.setAlwaysRechedk(isCheck);
		downloadTask.setCallback(new CallbackMng.FileDownloadCallback()
		{
			// callback
			@Override
			public void callback(FileDownloaderTask fileTask,  String url,	String uri, boolean isRetData,  int statusCode, String message, String fileVersion)
			{
				try
				{
					if(fileTask == null)
					{
						log.logError("Invalid param: fileTask is null");
						return;
					}

					Bundle param = new Bundle(8); 
					param.putInt("task_id", fileTask.getTaskId());  
					param.putString("category_name", "action_category_download");  
					param.putString("action_name", "action_download_finish"); 
					param.putString("request_url", url); 
					param.putString("save_uri", uri);    
					param.putInt("status_code", statusCode);
					param.putInt("err_code", fileTask.getErrorCode());
					param.putString("err_msg", message);
					param.putString("err_version", fileVersion);

					// return in call
					if(operator != null)
					{
						// onResult runs before the task is removed from the registry, so an
						// exception thrown by onResult skips the removal and is only logged.
						operator.onResult(param);
						RequestTaskMng.getInstance().removeFinishDownload(fileTask.getTaskId());//remove from task queue
					}
				}
				catch(Exception ex)
				{
					log.logError("Exception " + ex.toString());
				}
			}//end callback

			// progess call back;
			@Override
			public void progressCallback(FileDownloaderTask fileTask,String url, String uri, int curBytes, int totalBytes)
			{
				try
				{
					Bundle param = new Bundle(7); 
					param.putInt("task_id", fileTask.getTaskId());  
					param.putString("category_name", "action_category_download");  
					param.putString("action_name", "action_download_progress"); 
					param.putString("request_url", url); 
					param.putString("save_uri", uri);    
					param.putInt("current_size", curBytes);
					param.putInt("total_size", totalBytes);

					// return in call
					if(operator != null)
					{
						operator.onResult(param);
					}
				}
				catch(Exception ex)
				{
					log.logError("Exception " + ex.toString());
				}
			}
		});//end setCallBack

		return downloadTask; 
	}//end donwload
}//end file
