/*
 * Base for request tasks. A subclass implements doExecute; execute runs it and turns any thrown
 * error into an error code and message, and callbackFinish hands the task to its RequestCallBack.
 * forkChildTask links tasks into a tree. A parent with pending children delays its own callback
 * until the last child finishes, and cancelling a child also marks all its ancestors as cancelled.
 */
package com.talritor.common.network;

import android.content.Context;
import android.os.Bundle;

import com.talritor.common.callback.CallbackMng;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.ResourceInitMng;

/** general api caller with callback support */
public abstract class AbstractRequestTask 
{
	private final static Logger2 log = LoggerFactory.getLogger();
	protected Context mContext = null;
	protected CallbackMng.RequestCallBack requestCallback = null;
	private boolean mIsCanceled = false;
	AbstractRequestTask m_parent = null;
	int m_nChildCnt = 0;
	/**
	 * Default group id. forkChildTask copies the parent's current id, so setTaskGroupId must be
	 * called before forking for the children to share it.
	 */
	int m_nTaskGroupId = -99;
	protected int nErrorCode = 0;
	protected String sErrorMsg = "";
	
	
	public AbstractRequestTask()
	{
		
	}
	
	public AbstractRequestTask(Context context, CallbackMng.RequestCallBack callback)
	{
		mContext = context;
		requestCallback = callback;
	}
	
	protected Bundle[] doGetResultDataArray()
	{
		return null;
	}
	
	synchronized protected void doCallbackFinish()
	{
		// Fires once: the callback is cleared after the call, and a cancelled task never calls it.
		if ( requestCallback != null && isCanceled() == false )
		{
			requestCallback.call(this); 
			requestCallback = null;
		}
	}
	
	public Bundle getResultAsBundle()
	{
		final Bundle ret = new Bundle();
		ret.putInt("err_code", nErrorCode );
		ret.putString("err_msg", sErrorMsg ); // a description error message + server returned error message
		
		final Bundle[] dataArray = doGetResultDataArray();
		if ( dataArray != null )
		{
			ret.putParcelableArray("ret_data_arr", dataArray );
		}

		return ret;
	}
	
	synchronized public void cancel()
	{
		// Cancellation walks up the parent chain only; child tasks keep their own flag.
		mIsCanceled = true;
		if ( m_parent != null )
		{
			m_parent.cancel();
		}
	}

	synchronized public boolean isCanceled()
	{
		return mIsCanceled;
	}

	/** @errmsg description error + server returned error msg */
	public void setError(int err_no, String errmsg)
	{
		nErrorCode = err_no;
		sErrorMsg = errmsg;
	}
	
	public int getErrorCode()
	{
		return nErrorCode;
	}
	
	public String getErrorMsg()
	{
		return sErrorMsg;
	}
	
	public String formatErrMsg()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(sErrorMsg);
		return sb.toString();
	}
	
	/**
	 * 调用子类函数,执行相应操作
	 *
	 * @return void
	 * @throws Exception
	*/
	abstract public void doExecute() throws Exception;

	public void cleanUp() throws Exception
	{
	}
	
	/** 执行 */
	public void execute()
	{
		try
		{
			doExecute();
		}
		catch (Throwable ex)
		{
			log.logError("[AbstractTask.execute] " + ex.toString() );
			
			// An error code the subclass set before throwing is kept. Only while the code is still
			// 0 does the generic -100 with the exception text replace it.
			if ( getErrorCode() == 0 )
			{
				setError(-100, 
						ResourceInitMng.instance().getLocationException() + " " + ex.getMessage() + " " + ex.getClass().getName());
			}
		}
	}
	
	public void callbackFinish()
	{
		// Example: a parent forks two children, so its count is 2. The first child to finish fires
		// its own callback, drops the count to 1 and calls the parent's callbackFinish, which does
		// nothing. The second child drops the count to 0, and the parent's callback fires.
		if ( m_nChildCnt < 1 )
		{
			doCallbackFinish();
			if ( m_nChildCnt < 1 && m_parent != null )
			{
				m_parent.m_nChildCnt--;
				m_parent.callbackFinish();
			}
		}
	}
	
	public void forkChildTask(AbstractRequestTask poSubTask)
	{
		if ( poSubTask != null )
		{
			poSubTask.m_parent = this;
			poSubTask.m_nTaskGroupId = m_nTaskGroupId;
			m_nChildCnt++;
		}
	}
	
	public void setTaskGroupId(int pnId)
	{
		m_nTaskGroupId = pnId;
	}
	
	public int getTaskGroupId()
	{
		return m_nTaskGroupId;
	}
	
	/** 处理响应错误代码, 服务器返回的错误需要解析 */
	protected boolean handleError(HttpResponseHandler httpHandler) 
	{
		boolean hasError = false;
		if (httpHandler != null)
		{
			
			// Checks run in order and only the first match is recorded. First comes a handler
			// error code, then HTTP status 400 or above (401 maps to -2 with an empty message,
			// others to -5 plus the status), then an X-Updating header of "true", which maps to
			// -4.
			if ( httpHandler.nErrorCode != 0) 
			{
				log.logError("Error: " + httpHandler.nErrorCode
						+ ", " + httpHandler.nErrorCode + ": " + httpHandler.sErrorMsg);
				setError(httpHandler.nErrorCode, httpHandler.sErrorMsg);
				hasError = true;
			}
			else if ( httpHandler.nStatusCode >= 400 ) 
			{
				log.logError("status: " + httpHandler.nStatusCode);
				if ( 401 == httpHandler.nStatusCode )
				{
					setError(-2, "");
				}
				else
				{ 
					setError(-5, 
							ResourceInitMng.instance().getServerReturnError() + " " +
							httpHandler.nStatusCode 
							);
				}
				hasError = true;
			}
			else
			{
				String maintainHdr = httpHandler.getSingleHeader("X-Updating"); // X-Updating=true
				if (maintainHdr != null && maintainHdr.length() > 0
						&& "true".equalsIgnoreCase(maintainHdr))
				{
					log.logError("[NetworkTask.request] server maintain");
					setError(-4, ResourceInitMng.instance().getServerMaintaining());
					hasError = true;
				}
			}
		}
		
		return hasError;
	}
}
