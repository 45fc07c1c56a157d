/*
 * Wraps an OpenDataConnectionIfc for CommonService. Opening, closing and throttled reopening are
 * synchronized and guarded by a connected flag. Events from the connection layer are forwarded to
 * the service as notifications. Each open from the closed state also runs the service's network
 * init tasks and saves the client configuration.
 */
package com.talritor.common.network;

import com.talritor.common.account.ClientConfigMng;
import com.talritor.common.service.CommonService;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.ResourceInitMng;

import oms.uclientcommon.dataconnection.OpenDataConnectionIfc;

public class DataConnectionMng 
{
	private final static Logger2 log = LoggerFactory.getLogger();
	private final int REOPEN_DATA_CONNECTION_MIN_INTERVAL_MS = 30000;
	/**
	 * Starting at -1 makes the first reopen always pass the interval check.
	 */
	private long m_nLastReOpenTS = -1;
	private CommonService commonService = null;
	boolean m_bNetworkConnected = false;


	OpenDataConnectionIfc.Callback dataConnectCallback = new OpenDataConnectionIfc.Callback()
	{
		@Override
		public void proxyChanged(boolean p_bProxy, String p_sProxyIP, int p_nProxyPort)
		{
			notifyNetowrkProxyChanged(p_bProxy, p_sProxyIP, p_nProxyPort);
		}
		
		@Override
		public void openDataConnectionEnd(int p_nErrorCode, String p_sErrorMsg)
		{
			// 2: 数据连接完成
			commonService.sendNotify(2, p_nErrorCode, p_sErrorMsg);
		}
		
		@Override
		public void openDataConnectionBegin()
		{
			// 1: 开始数据连接
			commonService.sendNotify(1, 0, ResourceInitMng.instance().getStartDataConnect());
		}
		
		@Override
		public void closeDataConnectionEnd(int p_nErrorCode, String p_sErrorMsg)
		{
			super.closeDataConnectionEnd(p_nErrorCode, p_sErrorMsg);
		}
		
		@Override
		public void closeDataConnectionBegin()
		{
			super.closeDataConnectionBegin();
		}
	};
	
	private OpenDataConnectionIfc m_openDC;
	
	public DataConnectionMng(CommonService service)
	{
		log.logError( "DataConnectionMng");
		commonService = service;
		ClientConfigMng cfg = ClientConfigMng.o(service);
		m_openDC = OpenDataConnectionIfc.create(commonService,
				cfg.sdkVersion,
				cfg.systemIsOMS, dataConnectCallback,cfg.m_strAPName);
	}

	public void kill()
	{
		// Closes first, so the connected flag is cleared before the wrapped interface is killed.
		this.closeDataConnection();
		m_openDC.kill();
	}
	
	public boolean isNetworkConnected()
	{
		return m_bNetworkConnected;
	}
	
	public void notifyNetowrkProxyChanged(boolean hasProxy, String ip, int port) {
		log.logInfo("Proxy set. hasProxy = " + hasProxy + ", ip= " + ip + ", port = " + port);
	}

	/** 重新打开数据连接, 两次之间至少间隔 REOPEN_DATA_CONNECTION_MIN_INTERVAL_MS */
	public synchronized void reOpenDataConnection()
	{
		// Example: the last reopen at 100000 ms and now at 120000 ms gives 20000, which is under
		// 30000, so nothing happens and 10000 is logged as remaining.
		long nTimeLeft = System.currentTimeMillis() - m_nLastReOpenTS;
		if ( nTimeLeft < REOPEN_DATA_CONNECTION_MIN_INTERVAL_MS)
		{
			log.logDebug( "Can't re-open data connection too frequently, left: " +
				(REOPEN_DATA_CONNECTION_MIN_INTERVAL_MS - nTimeLeft));
		}
		else
		{
			m_nLastReOpenTS = System.currentTimeMillis();
			closeDataConnection();
			openDataConnection();
		}
	}

	/** 打开数据连接, 已经打开的不会执行 */
	public synchronized void openDataConnection()
	{
		if ( ! m_bNetworkConnected )
		{
			// The flag is set before the open request and records that an open was asked for, not
			// its outcome. Repeated calls are no-ops until closeDataConnection clears the flag.
			m_bNetworkConnected = true;
			
			m_openDC.openDataConnection();
			
			commonService.networkInitTasks();
			
			// 保存客户端配置
			ClientConfigMng cfg = ClientConfigMng.o(commonService);
			cfg.save(commonService.getContentResolver());
		}
	}

	public synchronized void closeDataConnection()
	{
		if( m_bNetworkConnected )
		{
			m_openDC.closeDataConnection();
			m_bNetworkConnected = false;
		}
		
		
	}
}
