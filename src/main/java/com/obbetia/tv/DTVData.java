/*
 * Builds the receiver's TV and radio channel tables from the set-top box database and keeps them
 * in static lists that any caller can read after a refresh. getDTVData first empties the four
 * lists, then reads the channel IDs of the TV and radio list tables, loads every service once, and
 * matches each ID to its service by _ID. The ID lists and the matched-service lists share one
 * order, so the service lists are only as complete as the matches found. All state is static, so
 * every refresh replaces what earlier callers saw.
 */
package com.obbetia.tv;

import android.content.Context;

import com.skyworthdigital.stb.dataprovider.databasemanager.ServiceListManager;
import com.skyworthdigital.stb.dataprovider.databasemanager.ServiceManager;
import com.skyworthdigital.stb.dataprovider.databaseprovider.BaseDataEntity;
import com.skyworthdigital.stb.dataprovider.databaseprovider.ServiceEntity;

import java.util.ArrayList;

public class DTVData {
	
	/**
	 * TV services in the same order as m_tvList; IDs with no matching service are left out, so
	 * this list can be shorter than m_tvList.
	 */
	public static  ArrayList<ServiceEntity> m_tv_ser_list = new ArrayList<ServiceEntity>();
	public static  ArrayList<ServiceEntity> m_radio_ser_list = new ArrayList<ServiceEntity>();
	private static DTVData m_instance = null;
	private final String TAG = "DTVData";
	
	/**
	 * Replaced, not refilled, on each refresh by the list returned from the TV list table.
	 */
	public  static ArrayList<Integer> m_tvList = new ArrayList<Integer>();
	public static ArrayList<Integer> m_radioList = new ArrayList<Integer>();
		
	//构造函数
	public DTVData()
	{}
	
	/**
	 * Synchronized on the class so two refreshes cannot interleave on the shared static lists; a
	 * null context returns at once and leaves the lists as they were.
	 */
	public static synchronized void getDTVData( Context m_context)
	{
		if(m_context != null)
		{
			final	ServiceManager serviceManager = new ServiceManager(m_context); 
		   	final ArrayList<ServiceEntity> m_serviceList = new ArrayList<ServiceEntity>();
			ServiceListManager slm = new ServiceListManager(m_context);	
			
			//重新获取数据库之前先清除原有列表信息
			if(m_tvList != null)m_tvList.clear();
			if(m_radioList != null)m_radioList.clear();
			if(m_tv_ser_list != null)m_tv_ser_list.clear();
			if(m_radio_ser_list != null)m_radio_ser_list.clear();
			
			//获取天线/卫星的电视频道列表和收音机频道列表
			if(slm != null)
			{
				m_tvList = slm.getIdListByListTable( BaseDataEntity.ListType.TV_LIST);		
				m_radioList = slm.getIdListByListTable( BaseDataEntity.ListType.RADIO_LIST);
			}
		   	//获取所有的电视频道和电视频道信息
		   	if(serviceManager != null)
		   	{
				final	ArrayList<ServiceEntity> ServiceEntityList = 	serviceManager.listAll();
			   	int tvidx= 0;
				int rdidx = 0;
				int i = 0;
				int k = 0;
				int j = 0;
			   	//把天线/卫星电视频道ID和电视频道信息对应起来放到电视频道表中
			   	for(i=0; i<m_tvList.size(); i++)
			   	{
				   	// Linear search over all services for each ID; if nothing matches, k ends
				   	// equal to the list size and the check below skips the add. Example: IDs [3,
				   	// 7] with only a service of _ID 7 adds just that service.
				   	tvidx = m_tvList.get(i);
				   	int id = 0 ;
				   	for(k=0; k < ServiceEntityList.size(); k++)
				   	{
				   		if(ServiceEntityList.get(k)._ID == tvidx)
				   		{
				   			id = ServiceEntityList.get(k)._ID;
			    			break;
				   		}
				   	}
					//没有找到对应的频道信息时跳过
					if(k < ServiceEntityList.size())
						m_tv_ser_list.add(ServiceEntityList.get(k));
			   	}
			   	//把天线/卫星收音机ID和收音机信息对应起来放到中频道表中
			   	for(j=0; j<m_radioList.size(); j++)
			   	{
				   	// Same match as the TV loop, run against the radio IDs.
				   	rdidx = m_radioList.get(j);
				   	int id = 0;
				   	for(k=0; k<ServiceEntityList.size(); k++)
				   	{
				   		if(ServiceEntityList.get(k)._ID == rdidx)
				   		{
				   			id = ServiceEntityList.get(k)._ID;
							break;		
						}
				   	}
					//没有找到对应的频道信息时跳过
					if(k < ServiceEntityList.size())
						m_radio_ser_list.add(ServiceEntityList.get(k));
			   	}
			
			}
		}
	}
}
