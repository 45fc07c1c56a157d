/*
 * Runs an Android Service that gives every binding client the same AIDL binder, whose methods
 * answer TV guide, season booking, social and circle requests. Most binder methods build a fresh
 * Q_* query helper around the single GlobalShare instance and return that helper's response. Any
 * state that outlives a call therefore lives in that shared object, in static Const fields or in
 * the static PictureCache counters. Setup depends on the package the service runs in. Under its
 * own package it initialises GlobalShare in onCreate; otherwise it waits until
 * openTVGuideServiceForMobile has stored the server settings, then initialises through a handler
 * message. Clients register with openTVGuideService, keep their entry alive with heartBeat and
 * drop it with closeTVGuideService.
 */
package com.obbetia.sepg.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.obbetia.sepg.api.TVGuideServiceInterface;
import com.obbetia.sepg.api.model.EpgChannel;
import com.obbetia.sepg.api.model.ProgDetailReq;
import com.obbetia.sepg.api.model.SeasonBookInfo;
import com.obbetia.sepg.api.model.ServiceConfig;
import com.obbetia.sepg.api.model.circle.SendCircleInfo;
import com.obbetia.sepg.api.model.circle.SendCircleItemInfo;
import com.obbetia.sepg.api.model.circle.SendVirtualChannel;
import com.obbetia.sepg.api.model.social.SendCommentInfo;
import com.obbetia.sepg.api.model.social.SendItemInfo;
import com.obbetia.sepg.api.model.social.SendRefreshInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.CategoryListResponse;
import com.obbetia.sepg.api.response.ChannelCategoryListResponse;
import com.obbetia.sepg.api.response.ChannelListResponse;
import com.obbetia.sepg.api.response.ChannelProgListResponse;
import com.obbetia.sepg.api.response.ChannelTwoProgResponse;
import com.obbetia.sepg.api.response.ChannelWeekProgListResponse;
import com.obbetia.sepg.api.response.ForecastProgListResponse;
import com.obbetia.sepg.api.response.HeartBeatResponse;
import com.obbetia.sepg.api.response.MainPageRecommendResponse;
import com.obbetia.sepg.api.response.PlayingProgListResponse;
import com.obbetia.sepg.api.response.PlayingReportResponse;
import com.obbetia.sepg.api.response.ProgDetailInfoResponse;
import com.obbetia.sepg.api.response.ProgListResponse;
import com.obbetia.sepg.api.response.ProgPersonInfoResponse;
import com.obbetia.sepg.api.response.ProgTextInfoResponse;
import com.obbetia.sepg.api.response.RecommendCategoryListResponse;
import com.obbetia.sepg.api.response.RecommendProgListResponse;
import com.obbetia.sepg.api.response.RelatedProgListResponse;
import com.obbetia.sepg.api.response.SeasonBookEventListResponse;
import com.obbetia.sepg.api.response.SeasonBookListResponse;
import com.obbetia.sepg.api.response.ServerStatusResponse;
import com.obbetia.sepg.api.response.circle.CheckCircleNameResponse;
import com.obbetia.sepg.api.response.circle.CircleGroupListResponse;
import com.obbetia.sepg.api.response.circle.CircleInfoResponse;
import com.obbetia.sepg.api.response.circle.CircleItemListResponse;
import com.obbetia.sepg.api.response.circle.CircleListResponse;
import com.obbetia.sepg.api.response.circle.CommentListResponse;
import com.obbetia.sepg.api.response.circle.NewCircleNoticeResponse;
import com.obbetia.sepg.api.response.circle.ParticipantListResponse;
import com.obbetia.sepg.api.response.circle.VirtualChannelListResponse;
import com.obbetia.sepg.api.response.circle.VirtualChannelScheduleListResponse;
import com.obbetia.sepg.api.response.social.AttentionBuddyListResponse;
import com.obbetia.sepg.api.response.social.AttentionProgListResponse;
import com.obbetia.sepg.api.response.social.BuddyListResponse;
import com.obbetia.sepg.api.response.social.BuddyWatchingProgListResponse;
import com.obbetia.sepg.api.response.social.ItemListResponse;
import com.obbetia.sepg.api.response.social.PollChoiceInfoResponse;
import com.obbetia.sepg.api.response.social.PollDetailListResponse;
import com.obbetia.sepg.api.response.social.PollListResponse;
import com.obbetia.sepg.api.response.social.PollResultInfoResponse;
import com.obbetia.sepg.api.response.social.RecommendInfoResponse;
import com.obbetia.sepg.api.response.social.ShareInfoResponse;
import com.obbetia.sepg.api.response.social.SocialNewNoticeResponse;
import com.obbetia.sepg.api.response.social.UserInfoResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.net.query.Q_ChannelList;
import com.obbetia.sepg.service.common.net.query.Q_Circle;
import com.obbetia.sepg.service.common.net.query.Q_CircleItem;
import com.obbetia.sepg.service.common.net.query.Q_CircleMng;
import com.obbetia.sepg.service.common.net.query.Q_CircleParticipant;
import com.obbetia.sepg.service.common.net.query.Q_CircleVirtualChannel;
import com.obbetia.sepg.service.common.net.query.Q_PlayingReport;
import com.obbetia.sepg.service.common.net.query.Q_ProgByCategory;
import com.obbetia.sepg.service.common.net.query.Q_ProgByChannel;
import com.obbetia.sepg.service.common.net.query.Q_ProgByProg;
import com.obbetia.sepg.service.common.net.query.Q_ProgByRecommend;
import com.obbetia.sepg.service.common.net.query.Q_ProgByRelated;
import com.obbetia.sepg.service.common.net.query.Q_ProgDetail;
import com.obbetia.sepg.service.common.net.query.Q_ProgPlaying;
import com.obbetia.sepg.service.common.net.query.Q_SeasonBook;
import com.obbetia.sepg.service.common.net.query.Q_SocialComment;
import com.obbetia.sepg.service.common.net.query.Q_SocialNotice;
import com.obbetia.sepg.service.common.net.query.Q_SocialPicture;
import com.obbetia.sepg.service.common.net.query.Q_SocialPoll;
import com.obbetia.sepg.service.common.net.query.Q_SocialRecommend;
import com.obbetia.sepg.service.common.net.query.Q_SocialShare;
import com.obbetia.sepg.service.common.net.query.Q_SocialUser;
import com.obbetia.sepg.service.common.net.query.Q_SocialWatchingAttention;
import com.obbetia.sepg.service.common.task.PictureCache;
import com.obbetia.sepg.service.common.tools.WeDevice;
import com.talritor.common.util.WeMath;
import com.obbetia.sepg.service.common.tools.WeUseTime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service does little itself beyond lifecycle logging and choosing when to initialise; the
 * real work sits in mShare and the query helpers reached through mBinder.
 */
public class TVGuideService extends Service
{
	public static final String TAG_RECEIVER = "com.obbetia.sepg.service.receiver"; 		
	/**
	 * Created in onCreate, which the framework runs before onBind, so it is already set when a
	 * client receives the binder. It is shared by every client and every binder call, and also by
	 * the handler below.
	 */
	private GlobalShare  mShare ;
	
	/**
	 * Message code that mHandler turns into a deferred mShare.tryInit call;
	 * openTVGuideServiceForMobile is the only sender shown.
	 */
	static final int MSG_INIT = 1;
	
	/**
	 * Created with the no-argument constructor while the framework builds the service, so it binds
	 * to the main thread's Looper. Initialisation requested from a binder thread therefore runs
	 * later on the main thread, not inside the incoming call.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Messages with any other code are passed straight to the superclass without further
			// handling.
			if( msg.what == MSG_INIT )
			{
				mShare.tryInit(TVGuideService.this);
			}
			
			super.handleMessage(msg);
		}
	};
	
	 @Override
     public IBinder onBind(Intent intent)
     {
		 // No per-client binder is made here, so every client talks to the same mBinder and shares
		 // its state.
		 SepgLog.i_f("Service-onBind");
		 
		 return mBinder;
     }
	 
	 @Override 
     public void onCreate()
     { 
		 super.onCreate();
		 
		 // The log tag is replaced right after this first line, so this entry still uses the
		 // earlier tag while everything after it uses "SepgSer".
		 SepgLog.i("Service-onCreate");
		 SepgLog.TAG	= "SepgSer";
		 
		 String pkg_name = WeDevice.getPackageName( this );
		 // Any package name other than the standalone service's own sets the static mobile flag.
		 // For example, the service class packaged inside a host app reports the host's name, so
		 // Const.isRunByMobile becomes true for the whole process.
		 if( !pkg_name.equals( "com.obbetia.sepg.service" ) )
		 {
			 Const.isRunByMobile	= true;
		 }
		 
		 // Must be built before either branch below, because tryInit and every binder method
		 // dereference mShare.
		 mShare	= new GlobalShare();
		 if( Const.isRunByMobile )
		 {
			 // In the mobile case initialisation is postponed, because server host, auth file and
			 // cache folder arrive later through openTVGuideServiceForMobile. Only the version is
			 // read here; the returned value is discarded, and the log line below reads
			 // Const.service_version.
			 Const.getServiceVersion( this );
		 }
		 else
		 {
			 // Standalone case: initialise at once with the settings already in Const, without
			 // waiting for a client call.
			 mShare.tryInit( this );
		 }
		 
		 SepgLog.i_f("Sepg service onCreate() SERVICE_VERSION "+
				 Const.service_version+", packageName:"+pkg_name);
		 
     }

	 // 解绑回调
	 public boolean onUnbind( Intent intent )
	 {
		 SepgLog.i("Service-onUnbind");
		 
		 return super.onUnbind(intent);
	 }
	 
	 // 重新绑定回调
	 public void onRebind(Intent intent)
	 {
		 SepgLog.i("Service-onRebind");
		 
		 super.onRebind(intent);
	 }
	 
	 @Override 
     public void onDestroy()
     {
		 super.onDestroy(); 
		 
		 SepgLog.i_f("Service-onDestroy");
     }
	 
	 public static void startService(Context context)
	 {
		 // Starting the service as well as binding to it keeps it running after its last client
		 // unbinds, until it is stopped explicitly.
		 context.startService(new Intent(context, TVGuideService.class));
	 }
	 
	/**
	 * Calls from other processes arrive on binder threads, so these methods can run concurrently.
	 * They all touch the same mShare and static Const fields.
	 */
	private final TVGuideServiceInterface.Stub mBinder = new TVGuideServiceInterface.Stub()
	{
		
 		@Override
 		public void openTVGuideService( String tempAppHashCode ) throws RemoteException
 		{
			// The counters are static and are reset on every open, including opens from a second
			// app. getEpgServerStatus therefore reports counts since the most recent open by any
			// client.
			PictureCache.iPictureFromNetCount	= 	0;
			PictureCache.iPictureFromLocalCount = 	0;
			
 			// Registers or refreshes this app's entry. The hash code is the key that heartBeat and
 			// closeTVGuideService later use for the same app.
 			mShare.heartBeatApps.appHeartBeat(tempAppHashCode);
			
 			// Starts the periodic background fetch. The log below reports the number of apps
 			// registered after this call.
 			mShare.autoGetDataTask.startTick();

 			SepgLog.d_f("openSepgService("+tempAppHashCode+") main page task started, app count "
 										+mShare.heartBeatApps.appCount() );
 		}
	 
		@Override
		public void openTVGuideServiceForMobile( ServiceConfig cfg) throws RemoteException
		{
			SepgLog.d_f("openSepgServiceForMobile()");
			
			// These static fields must be written before MSG_INIT is posted, because tryInit on
			// the main thread reads the settings from Const.
			Const.server_host		= cfg.serverHost;
			Const.verify_file_name	= cfg.authFile;
			Const.pic_cache_path	= cfg.picCacheFolder;
			
			// Initialisation is asynchronous. This call returns before tryInit runs, so requests
			// made right after it may reach a GlobalShare that is not yet initialised.
			mHandler.sendEmptyMessage( MSG_INIT );

		}
	 
 		@Override
 		public void closeTVGuideService( String tempAppHashCode ) throws RemoteException
 		{
 			// Removes only this app's entry. The log reports how many registered apps remain.
 			mShare.heartBeatApps.appRemove(tempAppHashCode);
			
 			SepgLog.d_f("closeSepgService main page task stoped, app count "+mShare.heartBeatApps.appCount());
 		}

 		public HeartBeatResponse heartBeat( String tempAppHashCode ) throws RemoteException 
 		{
 			// Each call refreshes the caller's entry, keyed by the same hash used in
 			// openTVGuideService.
 			mShare.heartBeatApps.appHeartBeat(tempAppHashCode);
			
 			// Returns the response object held in mShare instead of building one per call. Every
 			// client receives whatever that shared object holds at this moment.
 			return mShare.heartBeatResponse;
 		}  
 				
 		public void cancelAllPrevRequests() throws RemoteException
 		{
 			// The HTTP helper is shared, so this acts on requests from all clients, not only the
 			// caller's.
 			mShare.http.release();
 		}
 		
 		public int getBookRemindTime() throws RemoteException
 		{
 			return Const.book_remind_time;
 		}
 		
 		public ChannelCategoryListResponse initChannelList( List<EpgChannel> fromApp )
 																throws RemoteException
 		{
 	   		// Each call wraps mShare in a new Q_ChannelList. Any state the helper holds lasts only
 	   		// for this call, and the channel list supplied by the app goes to the server through
 	   		// it.
 	   		return new Q_ChannelList(mShare).initChannelList( fromApp );
 		}
 	    
 		public ServerStatusResponse getEpgServerStatus() throws RemoteException
 		{
 			// Built locally from process and cache figures, with no server round trip.
 			ServerStatusResponse	rsp	= new ServerStatusResponse();

 			// These are JVM heap figures for the service process only. Native memory, such as
 			// decoded bitmaps, is not included.
 			Runtime rt = Runtime.getRuntime();
 			long total_mem	= rt.totalMemory();
 			long free_mem	= rt.freeMemory();
 			
 			// MB
 			double mem	= (total_mem-free_mem)/(1.0*1024*1024);
 			double image_sto	= PictureCache.getFolderSize();

 			rsp.serverUrl	= Const.url_prefix();
 			rsp.isInternalServer	= Const.is_internal_server;
 			// Both conditions must hold. A third request timeout, which makes the count 3, reports
 			// disconnected even when the device-info post succeeded.
 			rsp.isServerConnected	= Const.isDeviceInfoPostOK("getEpgServerStatus()") && Const.iRequestTimeOutCount < 3;
 			
 			// The value is formatted to a string by WeMath.FormatDouble3 and parsed back. The
 			// reported double carries whatever rounding that formatting applies.
 			rsp.serviceMemoryUsed			= Double.parseDouble(WeMath.FormatDouble3(mem));
 			rsp.serviceImageStorageUsed		= Double.parseDouble(WeMath.FormatDouble3(image_sto));
 			
 			rsp.pictureFromNetCount			= PictureCache.iPictureFromNetCount;		
 			rsp.pictureFromLocalCount		= PictureCache.iPictureFromLocalCount;
			
			// The version is read again on each call rather than taken from the cached static
			// field.
			rsp.serviceVersion	= Const.getServiceVersion( TVGuideService.this );
 					
			SepgLog.d( "getEpgServerStatus(), pic from net count "+PictureCache.iPictureFromNetCount+
						", pic from local count "+PictureCache.iPictureFromLocalCount );
			
			// The status is fixed at 200 because nothing here can fail at the server.
			rsp.statusCode	= 200;
 			return rsp;
 		}
 		
 		public int getChannelGroupID() throws RemoteException
 		{
 			// The static group id is converted to an int on each call.
 			int ret			= WeMath.IntegerValue( Const.channel_group_id );
 			
 			// Zero and negative results collapse to one value. For example, a converted value of 0
 			// reaches the caller as -1.
 			if( ret <= 0 )
 			{
 				ret		= -1;	// 无频道组ID 
 			}
 			
 			return ret;
 		}
 	 	
 		public int getProgReportInterval() throws RemoteException
 		{
 			return Const.prog_report_interval;
 		}
 		
 		public int getProgReportTime() throws RemoteException
 		{
 			return Const.prog_report_time;
 		}
 		
 		public ProgTextInfoResponse getProgTextInfo(int progID,int instID)
 														throws RemoteException
 		{
 	   		// Text info is looked up by both the programme id and the instance id, and the pair is
 	   		// passed through unchanged.
 	   		return new Q_ProgDetail(mShare).textInfo(progID, instID);
 		}
 		
 		public PlayingReportResponse playingReport(int channelID)
 														throws RemoteException
 		{
 			// The channel id goes to the playing report query as is, and the helper's response is
 			// returned directly.
 			return new Q_PlayingReport(mShare).excute( channelID);
 		}
 		
 		public void postProgRating(int progID, int rate) throws RemoteException
 		{
 			// Fire-and-forget: whatever the rating query produces is not returned to the caller.
 			new Q_ProgPlaying(mShare).rating(progID, rate);
 		}

 		public RecommendCategoryListResponse getRecommendCategoryList()
				 																	throws RemoteException
 		{
 			// Recommendation categories come from Q_ProgByRecommend, while plain categories below
 			// come from Q_ProgByCategory. These are separate lists.
 			return new Q_ProgByRecommend(mShare).catList();
 		}
 			
 		public CategoryListResponse getCategoryList( ) throws RemoteException
 		{
 			return new Q_ProgByCategory(mShare).catList();
 		}
 			
 		public ChannelCategoryListResponse replaceChannelList(List<EpgChannel> chanelList) throws RemoteException
 		{
 	   		// Unlike initChannelList, this goes through replaceChannelList, which swaps in the
 	   		// app's list.
 	   		return new Q_ChannelList(mShare).replaceChannelList( chanelList );
 		}
 		
 		public ChannelCategoryListResponse getChannelList() throws RemoteException
 		{
 	   		// Returns channels grouped by category. getAllChannelList below returns them without
 	   		// grouping.
 	   		return new Q_ChannelList(mShare).getListByCat();
 		}
 		
 		public ChannelListResponse getAllChannelList() throws RemoteException
 		{
 	   		return new Q_ChannelList(mShare).getAllList();
 		}
 		
 		public ChannelProgListResponse getAllChannelProgEventList()
 																throws RemoteException
 		{
 	   		// Covers every channel at once; the next two methods narrow by category id or by a
 	   		// server id string.
 	   		return new Q_ProgByChannel(mShare).byAllChannel();
 		}
 			
 		public ChannelProgListResponse getChannelProgEventList(int categoryID)
 																throws RemoteException
 		{			
 	   		return new Q_ProgByChannel(mShare).byCatId( categoryID );
 		}

 		public ChannelProgListResponse getChannelProgEventListByIds(String serverId)
							 								throws RemoteException
 		{			
 			return new Q_ProgByChannel(mShare).byChannelIds(serverId);
 		}
 		
 		public ChannelProgListResponse getChannelProgEventListByIdsByPage(String serverId,String startTime, int countPerPage,int currentPageNo)
							 								throws RemoteException
 		{			
 			// The label includes every argument and is the key passed to both timeBegin and
 			// timeEnd, so the two calls pair up for this request.
 			String api	= "getChannelProgEventListByIdsByPage("+
 					serverId+","+
 					startTime+","+
 					countPerPage+","+
 					currentPageNo+")";
 			WeUseTime.timeBegin(api);
 			
 			// Paged variant: countPerPage items starting at page currentPageNo, counted from
 			// startTime.
 			ChannelProgListResponse rsp = new Q_ProgByChannel(mShare).byStartTimeAndCount(serverId,startTime,countPerPage,currentPageNo);

 			WeUseTime.timeEnd(api);
 			return rsp;
 		}
 		
 		public ChannelProgListResponse getChannelProgEventListByIdsByTimes(String chanels, String startTime,String endTime)
							 								throws RemoteException
 		{
 			// Same timing pattern as the paged query, but the window is bounded by start and end
 			// times rather than by a count.
 			String api	= "getChannelProgEventListByIdsByTimes("+			
 					chanels+","+
 					startTime+","+
 					endTime+")";
 			WeUseTime.timeBegin(api);
 			
 			ChannelProgListResponse rsp = new Q_ProgByChannel(mShare).byStartTimeAndEndTime(chanels,startTime,endTime);
 			
 			WeUseTime.timeEnd(api);
 			return rsp;
 		}
 		
 		public ProgListResponse getFollowProgEventListByCount(int channelID, int progCount)
																throws RemoteException
 		{
 	   		// Returns a fixed number of programmes following on the channel. The next method
 	   		// bounds them by minutes instead.
 	   		return new Q_ProgByChannel(mShare).followProgsByCount(channelID, progCount);
 		}
 		
 		public ProgListResponse getFollowProgEventListByTime(int channelID, int beforeMinutes)
																throws RemoteException
 		{
 	   		return new Q_ProgByChannel(mShare).followProgsByTime(channelID, beforeMinutes);
 		}
 		
 		public ChannelTwoProgResponse getChannelTwoProgEvent(int channelID)
																throws RemoteException
 		{
 	   		// Served by the playing query helper rather than Q_ProgByChannel, giving the channel's
 	   		// pair of programmes.
 	   		return new Q_ProgPlaying(mShare).twoProg( channelID );
 		}
 		
 		public RelatedProgListResponse getRelatedProgEventList(int channelID,
 					int progOffset, int progCount) throws RemoteException
 		{		
 			// The window on the channel is given as an offset and a count.
 			return new Q_ProgByRelated(mShare).byChannel(channelID , 
 								progOffset, progCount);
 		}
 		
 		public RelatedProgListResponse getRelatedProgEventListByProgID(int progID,
 					int backwardCount, int forwardCount) throws RemoteException
 		{
 	   		// The window is centred on one programme, with separate counts before and after it.
 	   		return new Q_ProgByRelated(mShare).byProg( progID, backwardCount, forwardCount);
 		}
 		
 		public ChannelWeekProgListResponse getChannelWeekProgEventList(int channelID)
																throws RemoteException
 		{			
 	   		// Returns a week of programmes for a single channel.
 	   		return new Q_ProgByChannel(mShare).week( channelID);
 		}
 	 	
 		// 主页推荐
 		public MainPageRecommendResponse getMainPageRecommend() throws RemoteException
 		{
 	   		// Main page recommendations come from the same helper as the recommendation category
 	   		// and programme lists.
 	   		return new Q_ProgByRecommend(mShare).mainRecomm();
 		}
 		
 		public PlayingProgListResponse getPlayingProgEventList(int categoryID)
												throws RemoteException
 		{			
 	   		// Playing and forecast lists share Q_ProgByCategory and differ only in the helper
 	   		// method called.
 	   		return new Q_ProgByCategory(mShare).playing(categoryID);
 		}
 			
 		public ForecastProgListResponse getForecastProgList(int categoryID)
												throws RemoteException
 		{					
 	   		return new Q_ProgByCategory(mShare).forecast(categoryID);
 		}

 		public RecommendProgListResponse getRecommendProgList( 
 											int recommendCatID )
 							throws RemoteException
 		{
 			return new Q_ProgByRecommend(mShare).recommProgList( recommendCatID );
 		}
 		
 		public ProgListResponse getHistoryProgList(int progId,int firstno,int count)
														throws RemoteException
 		{									
 	   		// Paging is firstno plus count, for the history of a single programme.
 	   		return new Q_ProgByProg(mShare).historyList(progId, firstno, count );
 		}

 		public BaseResponse addSeasonBook(int progEventID, boolean onlyNew)
 													throws RemoteException
 		{	
 	   		// onlyNew is passed straight to the booking query; this method does not interpret it.
 	   		return new Q_SeasonBook(mShare).add( progEventID, onlyNew );
 		}
 			
 		public BaseResponse deleteSeasonBook(int progEventID)
 										throws RemoteException
 		{	
 	   		return new Q_SeasonBook(mShare).delete( progEventID );
 		}
 			
 		public SeasonBookListResponse getSeasonBookList()
 													throws RemoteException
 		{			
 	   		// Lists the bookings themselves. The two eventList calls below list their programme
 	   		// events, for all bookings or for one.
 	   		return new Q_SeasonBook(mShare).bookList( );
 		}
 		
 		public SeasonBookEventListResponse getAllSeasonBookEventList()
 												throws RemoteException
 		{
 	   		return new Q_SeasonBook(mShare).eventList();
 		}
 			
 		public SeasonBookEventListResponse getSeasonBookEventList(
 													SeasonBookInfo seasonBook)
 												throws RemoteException
 		{
 	   		return (new Q_SeasonBook(mShare).eventList(seasonBook));
 		}
 			
 		public String getProgDetailURL(int id, int instId)
 												throws RemoteException
 		{
 	   		// The int ids are converted to decimal strings before the URL is built, and the
 	   		// service itself is passed as the Context.
 	   		return mShare.http.getDeialUrl( TVGuideService.this, 
 	   				Integer.toString(id), Integer.toString(instId) );
 		}
 		
 		public ProgDetailInfoResponse getProgDetailInfo( ProgDetailReq req )
												throws RemoteException
		{
			// The request object is forwarded whole to Q_ProgDetail.
			return new Q_ProgDetail(mShare).detailInfo(req);
		}
		
		public ProgPersonInfoResponse getProgPersonInfo( int person_id )
													throws RemoteException
		{
			// Uses the same detail helper as text info and detail info, keyed by a person id.
			return new Q_ProgDetail(mShare).personInfo(person_id);
		}
		
		public String getPictureBaseUrl( ) throws RemoteException
 		{
 			// This is the remote picture base. getPictureBasePath below gives the local cache
 			// folder, which openTVGuideServiceForMobile can overwrite.
 			return Const.url_picture( );
 		}
		
 		public String getPictureBasePath( ) throws RemoteException
 		{
 			return Const.pic_cache_path;
 		}

 		public String getPictureByUrl( String url, String suffix ) throws RemoteException
 		{
 			// An empty string is both the default and the result for an empty url.
 			String uri = "";

 			// Precondition: url must not be null, since equals is called on it. An empty url skips
 			// the cache and returns "".
 			if (!url.equals("")) 	
 				uri = mShare.picCache.getPicture( TVGuideService.this, url, suffix);

 			return uri;
 		}
 		

 		// 提醒时间查询
 		public ProgListResponse getRecommendNotification(String dateTime) 
											throws RemoteException {
 			
 			// Answered from data already held in mShare.notification, without a request, and
 			// always marked 200.
 			ProgListResponse rsp	= new ProgListResponse();
 			
 			rsp.progEventList	= mShare.notification
 					.getRecommendNotification( dateTime );
 			
 			rsp.statusCode	= 200;
 			return rsp;
 		}
 		
 		public ProgListResponse getSeasonBookNotification(String dateTime)
 														throws RemoteException
 		{
 			// Elapsed time since the booking event list was last stored in mShare.notification.
 			long pass_milli		= System.currentTimeMillis() 
 						- mShare.notification.lastUpdateBookEventListMillis;
 			// Example: 11 minutes gives 660000 ms, which is more than 600000, so a refresh is
 			// tried. Exactly 10 minutes gives 600000, which is not greater, so no refresh.
 			if( pass_milli > 10*60*1000 )
 			{
 				// The if has no braces and guards only the next statement. The refresh also needs
 				// a successful device-info post, and its return value is dropped.
 				if( Const.isDeviceInfoPostOK("getSeasonBookNotification()") )
 				getAllSeasonBookEventList();	// 10分钟拉一回
 				
 			}
 			
 			
 			// The reply is built from mShare.notification after any refresh above, so a refresh
 			// that ran in this call affects this reply.
 			ProgListResponse rsp	= new ProgListResponse();
 			
 			rsp.progEventList	= mShare.notification
 					.getBookNotification( dateTime );
 			
 			rsp.statusCode	= 200;
 			return rsp;
 		}

 		
 		// token
 		public String getToken() throws RemoteException
 		{
 			// Reads the token straight from Const, with no request.
 			return Const.getToken();
 		}

		@Override
		public UserInfoResponse login(String userId, String passport)
				throws RemoteException 
		{		
			// Logs in by user id and passport. The username variant below uses its own helper
			// method.
			return new Q_SocialUser(mShare).login(userId, passport);
		}
 		
		@Override
		public UserInfoResponse loginByUsername(String username, String password)
				throws RemoteException 
		{		
			return new Q_SocialUser(mShare).loginByUsername(username, password);
		}

		@Override
		public BaseResponse updateOnline(String userId,int channelServerId)
				throws RemoteException {
			
			// Reports the channel server id the user is on as their online state.
			return new Q_SocialUser(mShare).updateOnline(userId, channelServerId);
		}

		@Override
		public BaseResponse logout(String notice)
				throws RemoteException {
			
			// The notice string goes to the server unchanged.
			return new Q_SocialUser(mShare).logout(notice);
		}

		@Override
		public UserInfoResponse getBindUserInfo() throws RemoteException {
			
			// Returns whatever account the helper reports as bound.
			return  new Q_SocialUser(mShare).bindUserInfo();
		}

		@Override
		public BaseResponse uploadPhonebook(String xmlStr)
				throws RemoteException {
			
			// The phonebook is passed through as the XML string the client built.
			return new Q_SocialUser(mShare).uploadPhonebook(xmlStr);
		}

		@Override
		public BaseResponse sendShareInfo(SendItemInfo item)
				throws RemoteException {
			
			// Sharing goes through Q_SocialShare: send, public list, own list and single detail by
			// item id.
			return new Q_SocialShare(mShare).send(item);
		}

		@Override
		public ItemListResponse getShareInfoList(int offset, int num)
				throws RemoteException {
			
			// offset and num page through the list and are not checked here.
			return new Q_SocialShare(mShare).list(offset, num);
		}

		@Override
		public ItemListResponse getMyShareList(int offset, int num)
				throws RemoteException {
			
			return new Q_SocialShare(mShare).myList(offset, num);
		}

		@Override
		public ShareInfoResponse getShareInfo(String itemId)
				throws RemoteException {
			
			return new Q_SocialShare(mShare).detail(itemId);
		}

		@Override
		public BaseResponse pushRecommend(SendItemInfo item,
				List<String> buddyIds) throws RemoteException {
			
			// The same item type is pushed to the listed buddies through Q_SocialRecommend rather
			// than shared publicly.
			return new Q_SocialRecommend(mShare).push(item, buddyIds);
		}

		@Override
		public ItemListResponse getRecommendInfoList(int offset, int num)
				throws RemoteException {
			
			return new Q_SocialRecommend(mShare).list(offset, num);
		}

		@Override
		public ItemListResponse getMyRecommendList(int offset, int num)
				throws RemoteException {
			
			return new Q_SocialRecommend(mShare).myList(offset, num);
		}

		@Override
		public RecommendInfoResponse getRecommendInfo(String itemId)
				throws RemoteException {
			
			return new Q_SocialRecommend(mShare).detail(itemId);
		}

		@Override
		public RecommendInfoResponse getNextRecommendInfo()
				throws RemoteException {
			
			// Takes no id; which item counts as next is decided inside the helper.
			return new Q_SocialRecommend(mShare).detailNext();
		}

		@Override
		public BaseResponse sendPraise(String itemIdentifier, String invoke)
				throws RemoteException {
			
			// Praise and comments share Q_SocialComment; the praise target is named by an
			// identifier string plus an invoke value.
			return new Q_SocialComment(mShare).praise(itemIdentifier, invoke);
		}

		@Override
		public BaseResponse sendComment(SendCommentInfo comment)
				throws RemoteException {
			
			return new Q_SocialComment(mShare).comment(comment);
		}

		@Override
		public BuddyListResponse getBuddyList() throws RemoteException {
			
			// The buddy list comes from the user helper. Watching and attention data come from
			// Q_SocialWatchingAttention below.
			return new Q_SocialUser(mShare).buddyList();
		}

		@Override
		public BuddyWatchingProgListResponse getBuddyWatchingProgList()
				throws RemoteException {
			
			// Returns what the user's buddies are watching.
			return new Q_SocialWatchingAttention(mShare).buddysWatching();
		}

		@Override
		public AttentionBuddyListResponse getAttentionBuddyListByProg(int progId)
				throws RemoteException {
			
			// Lookups run in both directions: buddies by programme here, programmes by buddy next.
			return new Q_SocialWatchingAttention(mShare).buddyListByProg(progId);
		}

		@Override
		public AttentionProgListResponse getAttentionProgListByBuddy(
				String buddyUserId) throws RemoteException {
			
			return new Q_SocialWatchingAttention(mShare).progListByBuddy(buddyUserId);
		}

		@Override
		public PollListResponse getPollList() throws RemoteException {
			
			// Unlike the neighbouring poll calls, this returns the list cached in mShare without a
			// request. It can be whatever was last stored there, and may be null.
			return mShare.pollListResponse;
		}

		@Override
		public PollChoiceInfoResponse getPoll(String pollId)
				throws RemoteException {
			
			// Single poll choices, voting and results each build a new Q_SocialPoll.
			return new Q_SocialPoll(mShare).pollChoiceInfo(pollId);
		}

		@Override
		public BaseResponse invokePoll(String pollId, List<String> choiceIdList)
				throws RemoteException {
			
			// The chosen choice ids are sent as a list in one call.
			return new Q_SocialPoll(mShare).invokePoll(pollId, choiceIdList);
		}

		@Override
		public PollResultInfoResponse getQuizResult(String pollId)
				throws RemoteException {
			
			return new Q_SocialPoll(mShare).pollResultInfo(pollId);
		}

		@Override
		public PollDetailListResponse getMyPollList(String targetType)
				throws RemoteException {
			
			// targetType is forwarded to the helper's result-list lookup.
			return new Q_SocialPoll(mShare).pollResultList(targetType);
		}

		@Override
		public SocialNewNoticeResponse socialHasNewNotice()
				throws RemoteException {
			
			// Social notices are checked here; circle notices use circleHasNewNotice further down.
			return new Q_SocialNotice(mShare).socialHasNewNotice();
		}

		@Override
		public BaseResponse socialReportRefreshList(SendRefreshInfo item)
				throws RemoteException {
			
			// Tells the server the client refreshed its list, using the given refresh info.
			return new Q_SocialNotice(mShare).socialReportRefreshList(item);
		}
		
		@Override
		public String getPortrait(String photoId) throws RemoteException
		{
			// Picture helpers return strings produced by Q_SocialPicture for portraits, resources
			// and QR codes.
			return new Q_SocialPicture(mShare).portrait(photoId);
		}
		
		@Override
		public String getResource(String photoId) throws RemoteException
		{
			// The same call as getResourceBySize with width and height -1 and both flags false.
			return new Q_SocialPicture(mShare).resource(photoId,-1,-1,false,false);
		}
		
		@Override
		public String getResourceBySize(String photoId,int width,int height,boolean zoom,boolean justThumbnail) throws RemoteException
		{
			// Size, zoom and thumbnail choices are forwarded to Q_SocialPicture untouched.
			return new Q_SocialPicture(mShare).resource(photoId,width,height,zoom,justThumbnail);
		}

		@Override
		public String getQRCode(String url) throws RemoteException {
			
			// The url is handed to the helper, which returns the QR code result as a string.
			return new Q_SocialPicture(mShare).qrCode(url);
		}
		
		@Override
		public Map getWebviewAuthHeaders( String url ) throws RemoteException
		{
			// 定义属性 
			Map map = new HashMap();
			
			// 仅本服务的url带认证头
			if( url.startsWith(Const.url_detail()) )
			{
				// Headers are added only when the url begins with the detail base URL. Any other
				// url, for example a third-party page, gets an empty map. url must not be null.
				map.put( "X-Bqs-DevID",  Const.device_id );
				map.put( "X-Bqs-GrpID",  Const.channel_group_id );
				map.put( "X-Bqs-AuthName",  Const.verify_name );
				
				if( Const.verify_need_auth )
				{
					// The token header is added only when verification is required, so an
					// unauthenticated setup sends just the three identity headers.
					map.put( "X-Bqs-Token", Const.getTokenZero() );
				}
			}
			
			// Only header names are logged, not their values.
			SepgLog.d( "getWebviewAuthHeaders "+map.keySet() );
			return map;
		}

		@Override
		public VirtualChannelListResponse getVirtualChannelList(int offset,
				int num) throws RemoteException {
			
			// Virtual channels are paged by offset and num; a schedule is fetched by channel id.
			return new Q_CircleVirtualChannel(mShare).list(offset, num);
		}

		@Override
		public VirtualChannelScheduleListResponse getVirtualChannelScheduleList(
				int id) throws RemoteException {
			
			return new Q_CircleVirtualChannel(mShare).scheduleList(id);
		}
		
		
		

        @Override
		public CircleGroupListResponse getCircleGroupList()
				throws RemoteException {
			
			// Read-side circle calls go through Q_Circle: groups, info, search and recommended or
			// joined lists.
			return new Q_Circle(mShare).getCircleGroupList();
		}

		@Override
		public CheckCircleNameResponse checkCircleName(String circleGroupName,
				String circleName) throws RemoteException {
			
			// Management calls go through Q_CircleMng, from name checks through create, change,
			// close, reopen, dismiss and managers.
			return new Q_CircleMng(mShare).checkCircleName(circleGroupName, circleName);
		}

		@Override
		public BaseResponse createCircle(SendCircleInfo circle)
				throws RemoteException {
			
			// The same SendCircleInfo type serves both creation and changes. For changes, the
			// circle id is passed separately.
			return new Q_CircleMng(mShare).createCircle(circle);
		}

		@Override
		public BaseResponse changeCircleInfo(int circleId, SendCircleInfo circle)
				throws RemoteException {
			
			return new Q_CircleMng(mShare).changeCircleInfo(circleId, circle);
		}

		@Override
		public CircleInfoResponse getCircleInfo(int circleId)
				throws RemoteException {
			
			return new Q_Circle(mShare).getCircleInfo(circleId);
		}

		@Override
		public BaseResponse closeCircle(int circleId) throws RemoteException {
			
			return new Q_CircleMng(mShare).closeCircle(circleId);
		}

		@Override
		public BaseResponse reopenCircle(int circleId) throws RemoteException {
			
			return new Q_CircleMng(mShare).reopenCircle(circleId);
		}

		@Override
		public BaseResponse requestReopenCircle(int circleId)
				throws RemoteException {
			
			return new Q_CircleMng(mShare).requestReopenCircle(circleId);
		}

		@Override
		public BaseResponse dismissCircle(int circleId, String notice)
				throws RemoteException {
			
			// Dismissal carries a notice string, like logout and the participant removal calls.
			return new Q_CircleMng(mShare).dismissCircle(circleId, notice);
		}

		@Override
		public BaseResponse addCircleManager(int circleId,
				List<String> managerIdList) throws RemoteException {
			
			// Managers are added and removed as lists of id strings in one call.
			return new Q_CircleMng(mShare).addCircleManager(circleId, managerIdList);
		}

		@Override
		public BaseResponse deleteCircleManager(int circleId,
				List<String> managerIdList) throws RemoteException {
			
			return new Q_CircleMng(mShare).deleteCircleManager(circleId, managerIdList);
		}

		@Override
		public CircleListResponse searchCircles(String nameKeywords)
				throws RemoteException {
			
			// The search passes name keywords only.
			return new Q_Circle(mShare).searchCircles(nameKeywords);
		}

		@Override
		public CircleListResponse getRecommProgCircleList(int offset, int num)
				throws RemoteException {
			
			// The four circle list calls split along recommended against joined and programme
			// against fans circles, each paged by offset and num.
			return new Q_Circle(mShare).getRecommProgCircleList(offset, num);
		}

		@Override
		public CircleListResponse getMyJoinedProgCircleList(int offset, int num)
				throws RemoteException {
			
			return new Q_Circle(mShare).getMyJoinedProgCircleList(offset, num);
		}

		@Override
		public CircleListResponse getRecommFansCircleList(int offset, int num)
				throws RemoteException {
			
			return new Q_Circle(mShare).getRecommFansCircleList(offset, num);
		}

		@Override
		public CircleListResponse getMyJoinedFansCircleList(int offset, int num)
				throws RemoteException {
			
			return new Q_Circle(mShare).getMyJoinedFansCircleList(offset, num);
		}
		

		@Override
		public ParticipantListResponse getCircleParticipantList(int circleId,
				int offset, int num) throws RemoteException {
			
			// Membership calls go through Q_CircleParticipant: requests, approvals, exits,
			// removals and invites.
			return new Q_CircleParticipant(mShare).getCircleParticipantList(circleId, offset, num);
		}

		@Override
		public BaseResponse requestSigninCircle(int circleId, int userId)
				throws RemoteException {
			
			return new Q_CircleParticipant(mShare).requestSigninCircle(circleId, userId);
		}

		@Override
		public ParticipantListResponse getRequestSigninList(int circleId)
				throws RemoteException {
			
			return new Q_CircleParticipant(mShare).getRequestSigninList(circleId);
		}

		@Override
		public BaseResponse agreeSigninCircle(int circleId,
				List<String> agreeList, List<String> disagreeList)
				throws RemoteException {
			
			// One call carries both decisions, with separate agree and disagree id lists for the
			// same circle.
			return new Q_CircleParticipant(mShare).agreeSigninCircle(circleId, agreeList, disagreeList);
		}

		@Override
		public BaseResponse requestSignoutCircle(int circleId)
				throws RemoteException {
			
			return new Q_CircleParticipant(mShare).requestSignoutCircle(circleId);
		}

		@Override
		public BaseResponse forceKickoutCircle(int circleId, int participantId,
				String notice) throws RemoteException {
			
			// Removal and disabling take a notice string; re-enabling does not.
			return new Q_CircleParticipant(mShare).forceKickoutCircle(circleId, participantId, notice);
		}

		@Override
		public BaseResponse disableParticipant(int circleId, int participantId,
				String notice) throws RemoteException {
			
			return new Q_CircleParticipant(mShare).disableParticipant(circleId, participantId, notice);
		}

		@Override
		public BaseResponse enableParticipant(int circleId, int participantId)
				throws RemoteException {
			
			return new Q_CircleParticipant(mShare).enableParticipant(circleId, participantId);
		}

		@Override
		public BaseResponse inviteBuddyJoinCircle(int circleId, int buddyId)
				throws RemoteException {
			
			// Invites take the buddy id as an int, while the manager calls use id strings.
			return new Q_CircleParticipant(mShare).inviteBuddyJoinCircle(circleId, buddyId);
		}
		
		

		@Override
		public CircleItemListResponse getCircleItemList(int circleId,
				int offset, int num) throws RemoteException {
			
			// Circle content calls go through Q_CircleItem: items, comments, posts, praise,
			// reports and sharing.
			return new Q_CircleItem(mShare).getCircleItemList(circleId, offset, num);
		}

		@Override
		public CommentListResponse getCircleCommentList(int circleId,
				int offset, int num) throws RemoteException {
			
			return new Q_CircleItem(mShare).getCircleCommentList(circleId, offset, num);
		}

		@Override
		public BaseResponse postVirtualChannelItem(SendVirtualChannel item)
				throws RemoteException {
			
			// Virtual channel items and ordinary circle items are posted by separate helper
			// methods with different payload types.
			return new Q_CircleItem(mShare).postVirtualChannelItem(item);
		}

		@Override
		public BaseResponse postCircleItem(SendCircleItemInfo item)
				throws RemoteException {
			
			return new Q_CircleItem(mShare).postCircleItem(item);
		}

		@Override
		public NewCircleNoticeResponse circleHasNewNotice(int circleId)
				throws RemoteException {
			
			// Notice checks for circles are per circle id, unlike socialHasNewNotice.
			return new Q_CircleItem(mShare).hasNewNotice(circleId);
		}

		@Override
		public BaseResponse deleteCircleItem(int circleId, int itemId)
				throws RemoteException {
			
			return new Q_CircleItem(mShare).deleteCircleItem(circleId, itemId);
		}

		@Override
		public BaseResponse sendCirclePraise(int circleId, int itemId)
				throws RemoteException {
			
			return new Q_CircleItem(mShare).sendCirclePraise(circleId, itemId);
		}

		@Override
		public BaseResponse deleteCirclePraise(int circleId, int itemId)
				throws RemoteException {
			
			return new Q_CircleItem(mShare).deleteCirclePraise(circleId, itemId);
		}

		@Override
		public BaseResponse sendCircleComment(SendCommentInfo item)
				throws RemoteException {
			
			// Circle comments reuse SendCommentInfo, the same payload type as social comments, but
			// go to the circle helper.
			return new Q_CircleItem(mShare).sendCircleComment(item);
		}

		@Override
		public BaseResponse deleteCircleComment(int circleId, int itemId,
				int commentId) throws RemoteException {
			
			return new Q_CircleItem(mShare).deleteCircleComment(circleId, itemId, commentId);
		}

		@Override
		public BaseResponse reportClickCircleitem(int circleId,
				int latestItemId) throws RemoteException {
			
			// Forwards to reportRefreshCircleList, with latestItemId as the newest item the client
			// has seen.
			return new Q_CircleItem(mShare).reportRefreshCircleList(circleId, latestItemId);
		}

		@Override
		public BaseResponse informCircleItem(int circleId, int itemId)
				throws RemoteException {
			
			return new Q_CircleItem(mShare).informCircleItem(circleId, itemId);
		}

		@Override
		public BaseResponse shareItemBetweenCircles(int circleId, int itemId,
				int destCircleId) throws RemoteException {
			
			// The item moves from circleId to destCircleId; both circle ids are forwarded as
			// given.
			return new Q_CircleItem(mShare).shareItemBetweenCircles(circleId, itemId, destCircleId);
		}

		@Override
		public BaseResponse shareCircleItemToBuddys(int circleId, int itemId,
				String type, List<String> buddyIdList) throws RemoteException {
			
			// The type string and buddy id list are forwarded unchanged to the item helper.
			return new Q_CircleItem(mShare).shareCircleItemToBuddys(circleId, itemId, type, buddyIdList);
		}
    };
}
