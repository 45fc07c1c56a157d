/*
 * Answers programme-guide queries for the current or a named channel on a set-top box. The current
 * channel comes from the stored user-status record, the channel's service from the service table,
 * and its events from the RAM event table over a window that runs from now to the end of the
 * seventh day ahead. Events are returned as composer strings carrying programName, startTime and
 * endTime. Most methods about the current channel call setCurChid first, so they follow the latest
 * status record. getAllChannelNameSorted instead refreshes and reads the static lists in DTVData.
 */
package com.obbetia.tv;

import android.content.Context;

import com.obbetia.utils.SkyDataComposer;
import com.skyworthdigital.stb.dataprovider.databasemanager.BaseManager;
import com.skyworthdigital.stb.dataprovider.databasemanager.EitAtFlashManager;
import com.skyworthdigital.stb.dataprovider.databasemanager.EitAtRamManager;
import com.skyworthdigital.stb.dataprovider.databasemanager.ServiceManager;
import com.skyworthdigital.stb.dataprovider.databasemanager.UserStatusManager;
import com.skyworthdigital.stb.dataprovider.databaseprovider.EventHeaderEntity;
import com.skyworthdigital.stb.dataprovider.databaseprovider.ServiceEntity;
import com.skyworthdigital.stb.dataprovider.databaseprovider.UserStatusEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class DtvEpgInfo extends BaseManager {
	
	/**
	 * Service type value for TV, compared against the svtype field of the user-status record.
	 */
	private final short SV_TYPE_TV = 1; // Service type tv
	public static final String ALL_CHANNELS = "AllChannels";
	
	private UserStatusManager usm;
	/**
	 * Stays -1 until a status record has been read; it keeps its last value when a later read
	 * returns null.
	 */
	private int curChid = -1;
	private Context mContext = null; 
	
	/**
	 * Leaves mContext null; main uses it only to compute the date window, which needs no context.
	 */
	private DtvEpgInfo() {
		super();
	}

	public DtvEpgInfo(Context c) {
		
		super();
		mContext = c;
	}
	
	/**
	 * A radio record (svtype 2) keeps the previous curChid; every other type takes tv_chid.
	 */
	public void setLastCurChid() {
		if(usm == null) usm = new UserStatusManager(mContext);
		UserStatusEntity use = usm.get();
		switch (use.svtype) {
		case SV_TYPE_TV:
			curChid = use.tv_chid;
			break;
		case 2: // radio service
			break;
		default:
    		curChid = use.tv_chid;
    		break;	
		}
	}
	
	/**
	 * Returns null when there is no channel id or no service for it; without a current event from
	 * the RAM table, only channelName is filled in.
	 */
	public String getCurProgramInfo() {
		setCurChid();
		if(curChid != -1){
			ServiceEntity mServiceEntity = getCurChannelInfo();
			if(mServiceEntity != null){
				SkyDataComposer composer = new SkyDataComposer();
				composer.addValue("channelName", mServiceEntity.name);
				EitAtFlashManager mEitAtFlashManager = new EitAtFlashManager(mContext);	//not use
				EitAtRamManager mEitAtRamManager = new EitAtRamManager(mContext);
				EventHeaderEntity mNowEventEntity = mEitAtRamManager.getCurrentShortEventDescriptorEntity(mServiceEntity._ID, mServiceEntity.tpid);
				if(mNowEventEntity != null){
					composer.addValue("programName", mNowEventEntity.event_name);
					composer.addValue("programInfo", mNowEventEntity.text);
					composer.addValue("startTime", getHoursAndMinutes(mNowEventEntity.start_time));
					composer.addValue("endTime", getHoursAndMinutes(mNowEventEntity.end_time));
				}
				return composer.toString();
			}
		}
		return null;
	}
	
	public String getCurChannelName() {
		// getCurChannelInfo refreshes curChid itself, so this reflects the latest status record.
		ServiceEntity se = getCurChannelInfo();
    	if (se != null) {
    		return se.name;
    	}
    	return null;
	}
	
	private ServiceEntity getCurChannelInfo() {
		ServiceManager mServiceManager = new ServiceManager(mContext);
		setCurChid();
    	if(curChid != -1){
    		return mServiceManager.getByChid(curChid);	
    	}
		return null;
	}
	
	public ArrayList<String> getAllProgram() {
		setCurChid();
		if(curChid != -1){
			ArrayList<EventHeaderEntity> eheList = getEventInfoByChid(curChid);
			return composeEventInfo(eheList);
		}
		return null;
	}
	
	public ArrayList<String> getAllProgram(int count) {
		setCurChid();
		if(curChid != -1){
			ArrayList<EventHeaderEntity> eheList = getEventInfoByChid(curChid);
			// The TreeSet gives the distinct start times in ascending order. Events that share a
			// start time are emitted together, in their original list order, up to count in total. Cost grows with
			// the number of start times times the number of events.
			Set<Long> set = new TreeSet<Long>();
			
			for(EventHeaderEntity ehe : eheList) {
				set.add(ehe.start_time.getTime());				
			}
			
			// Example with count 2 and events A at 10:00, B at 9:00 and C at 10:00: the start
			// times sort to 9:00 and 10:00, giving B then A, and C is cut off. A count of zero or
			// less gives an empty list.
			ArrayList<String> list = new ArrayList<String>();
			for (Long time :  set)	{
				for(EventHeaderEntity ehe : eheList) {
					if (ehe.start_time.getTime() == time && list.size() < count) {
						list.add(composeEventInfo(ehe));
					}
				}
			}
			
			return list;
		}
		return null;
	}
	
	public String getNextProgramInf() {
		return null;
	}
	
	public boolean isProgramPlaying(String eventName) {
		setCurChid();
		if (curChid != -1) {
			ArrayList<EventHeaderEntity> eheList = getEventInfoByChid(curChid);
			return isContainEvent(eventName, eheList);
		}
		return false;
	}
	
	/**
	 * An id with no service gives an empty event list, so the answer is false.
	 */
	public boolean isProgramPlaying(String eventName, int channelId) {
		ArrayList<EventHeaderEntity> eheList = getEventInfoByChid(channelId);
		return isContainEvent(eventName, eheList);
		
	}
	
	/**
	 * Uses the first service whose name matches exactly; with no match the answer is false.
	 */
	public boolean isProgramPlaying(String eventName, String channelName) {
		ArrayList<ServiceEntity> serviceList = getAllChannel();
		for (ServiceEntity se : serviceList) {
			if (se.name.equals(channelName)) {
				return isProgramPlaying(eventName, se._ID);
			}
		}
		return false;
	}
	
	/**
	 * Keeps only TV services (svtype 1), in the order that listAll returns them, and prints each
	 * one to standard output.
	 */
	public ArrayList<String> getAllChannelName() {
		ArrayList<ServiceEntity> serviceList = getAllChannel();
		ArrayList<String> serviceNameList = new ArrayList<String>();
		
		for (ServiceEntity se : serviceList) {
			if(se.svtype == 1) {	//tv service
				serviceNameList.add(se.name);
				System.out.println("tpid = " + se._ID + ", name = " + se.name);
			}
		}		 
		return serviceNameList;
	}
	
	public ArrayList<String> getAllChannelNameSorted()
	{
		// Refreshes the shared DTVData lists, so the names follow the TV list table's order and
		// radio services are excluded.
		DTVData.getDTVData(mContext);
		ArrayList<ServiceEntity> seList = DTVData.m_tv_ser_list;
		ArrayList<String> names = new ArrayList<String>();
		int i=0;
		for (i=0; i<seList.size(); i++)
		{
			names.add(seList.get(i).name);
		}
		System.out.println("channels -> " + names);
		return names;
	}
	
	public String getAllChannelInfo() {
		SkyDataComposer composer = new SkyDataComposer();
		// The whole name list is stored under the AllChannels key.
		composer.addValue(ALL_CHANNELS, getAllChannelName());
		return composer.toString();
	}
	
	/**
	 * Covers services of every type and gives at most one event per service: the first in its list
	 * that is playing now.
	 */
	public ArrayList<String> getAllChannelPlayingProgram() {
		ArrayList<String> programs = new ArrayList<String>();
		ArrayList<ServiceEntity> serviceList = getAllChannel();
		
		for (ServiceEntity se : serviceList) {
			EventHeaderEntity ehe = getPlayingEventInfo(se);
			if(ehe != null) {
				programs.add(composeEventInfo(ehe));
			}
		}
		return programs;
	}
	
	public ArrayList<String> getAllProgramByChannel(String channelName) {
		ArrayList<ServiceEntity> serviceList = getAllChannel();
		ServiceEntity serviceEntity = null;
		
		// With no break, the last service with a matching name wins; with none, serviceEntity
		// stays null and an empty list comes back.
		for (ServiceEntity se : serviceList) {
			if (se.name.equals(channelName)) {
				serviceEntity = se;
			}
		}
		
		ArrayList<EventHeaderEntity> eheList = getEventInfo(serviceEntity);
		return composeEventInfo(eheList);
	}
	
	public ArrayList<String> getAllProgramByChannel(int channelId) {
		ServiceManager sm = new ServiceManager(mContext);
		ServiceEntity serviceEntity = sm.getByChid(channelId);
		ArrayList<EventHeaderEntity> eheList = getEventInfo(serviceEntity);
		
		return composeEventInfo(eheList);
	}
	
	private String composeEventInfo(EventHeaderEntity ehe){
		// Unlike getCurProgramInfo, the event text is not included.
		SkyDataComposer composer = new SkyDataComposer();
		composer.addValue("programName", ehe.event_name);
		composer.addValue("startTime", getHoursAndMinutes(ehe.start_time));
		composer.addValue("endTime", getHoursAndMinutes(ehe.end_time));
		
		return composer.toString();
	}
	
	private ArrayList<String> composeEventInfo(ArrayList<EventHeaderEntity> eheList) {
		ArrayList<String> allEventList = new ArrayList<String>();
		for(int i = 0; i < eheList.size(); i ++){
   			allEventList.add(composeEventInfo(eheList.get(i)));			
   		}
		return allEventList; 
	}
	
	/**
	 * Both bounds are strict, so at the exact start or end millisecond an event counts as not
	 * playing.
	 */
	private boolean isPlaying(EventHeaderEntity item){
   			long lstarttime = item.start_time.getTime();
   			long lendtime = item.end_time.getTime();
   			long dtime = System.currentTimeMillis();
   			if(dtime > lstarttime && dtime < lendtime)   {
   				return true;
   			}
		return false;
	}
	
	/**
	 * The event must be playing now and have exactly the given name; the match is case-sensitive.
	 */
	private boolean isContainEvent(String eventName, ArrayList<EventHeaderEntity> eheList){
		for (EventHeaderEntity ehe : eheList) {
			if(isPlaying(ehe) && ehe.event_name.equals(eventName)){
				return true;
			}
		}
		return false;
	}
	
	private ArrayList<EventHeaderEntity> getEventInfoByChid(int chid){
		ServiceManager mServiceManager = new ServiceManager(mContext);
		ServiceEntity mServiceEntity = mServiceManager.getByChid(chid);
		ArrayList<EventHeaderEntity> eheList = getEventInfo(mServiceEntity);	
		return eheList;	
	}
	
	private EventHeaderEntity getPlayingEventInfo(ServiceEntity se) {
		ArrayList<EventHeaderEntity> eheList = getEventInfo(se);
		if(eheList != null){
   			for(EventHeaderEntity ehe : eheList){
   				if(isPlaying(ehe)) { //return event
   					return ehe;
   				}
   			}
		}
		return null;
	}
	
	private ArrayList<EventHeaderEntity> getEventInfo(ServiceEntity se) {
		// An empty list lets callers loop over the result without checking for null.
		if (se == null) {
			return new ArrayList<EventHeaderEntity>();
		}
		Date[] dates = getDateSection();
		EitAtRamManager mEitAtFlashManager = new EitAtRamManager(mContext);
		ArrayList<EventHeaderEntity> eheList = mEitAtFlashManager.getEventHeaderEntityList(se._ID, se.tpid, dates[0], dates[1], 0);
		return eheList;
	}
	
	private ArrayList<ServiceEntity> getAllChannel() {
		ServiceManager mServiceManager = new ServiceManager(mContext);
		ArrayList<ServiceEntity> serviceList = mServiceManager.listAll();
		return serviceList;
	}
	
	/**
	 * Takes tv_chid whatever the service type, unlike setLastCurChid; the value is also printed.
	 */
	public void setCurChid(){
		if(usm == null) usm = new UserStatusManager(mContext);
		UserStatusEntity use = usm.get();
		if(use != null)
		{
			curChid = use.tv_chid;
			System.out.println("chid = " + curChid);
		}
	}
	
	/**
	 * The start is the current time to the second; the end is 23:59:59 on the day-of-month plus
	 * seven. Date.setDate rolls over, so the 28th of a 30-day month becomes day 35, which is the
	 * 5th of the next month.
	 */
	private Date[] getDateSection() {
		Calendar calendar = Calendar.getInstance();
		Date[] dates = {new Date(), new Date()};
		dates[0].setYear(calendar.getTime().getYear());
		dates[0].setMonth(calendar.getTime().getMonth());
		dates[0].setDate(calendar.getTime().getDate());
		dates[0].setHours(calendar.get(Calendar.HOUR_OF_DAY));
		dates[0].setMinutes(calendar.getTime().getMinutes());
		dates[0].setSeconds(calendar.getTime().getSeconds());
		
		dates[1].setYear(calendar.getTime().getYear());
		dates[1].setMonth(calendar.getTime().getMonth());
		dates[1].setDate(calendar.getTime().getDate() + 7);
		dates[1].setHours(23);
		dates[1].setMinutes(59);
		dates[1].setSeconds(59);
		
		return dates;
	}
	
	private String getHoursAndMinutes(Date d){
		// Uses 24-hour time, and minutes are not zero-padded: 09:05 gives "9:5".
		return String.valueOf(d.getHours()) + ":" + d.getMinutes();
	}
	
	/**
	 * Prints the start and end of the query window; no database access is made.
	 */
	public static void main(String[] args) {
		DtvEpgInfo dtv = new DtvEpgInfo();
		Date[] dates = dtv.getDateSection();
		System.out.println(dates[0]);
		System.out.println(dates[1]);
	}

}
