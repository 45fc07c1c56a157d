/*
 * Client that binds to a TV guide service over a binder interface and drives its lifecycle through
 * one Handler. initForTv or initForMobile stores the channel list or config, then init posts a
 * connect message, an open-service message after 100 ms and a heartbeat after 5 s. The open step
 * retries every 300 ms until the binder arrives, then opens a session and schedules sending the
 * channel list, which retries with growing delays until the service reports enough channels.
 * Remote calls run on a two-thread pool, while the heartbeat and notification ticks re-post
 * themselves. close ends the session, unbinds, drops pending messages and stops the pool.
 */
package com.obbetia.sepg.api.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.obbetia.sepg.api.TVGuideServiceInterface;
import com.obbetia.sepg.api.callback.RecommendNotificationCallBack;
import com.obbetia.sepg.api.callback.SeasonBookEventChangeCallBack;
import com.obbetia.sepg.api.callback.SeasonBookNotificationCallBack;
import com.obbetia.sepg.api.callback.SocialPollMessageCallBack;
import com.obbetia.sepg.api.callback.SocialRecommendMessageCallBack;
import com.obbetia.sepg.api.model.ChannelCategoryInfo;
import com.obbetia.sepg.api.model.ChannelInfo;
import com.obbetia.sepg.api.model.EpgChannel;
import com.obbetia.sepg.api.model.ServiceConfig;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.query.QSeasonBook;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.ChannelCategoryListResponse;
import com.obbetia.sepg.api.response.HeartBeatResponse;
import com.obbetia.sepg.api.response.ProgListResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.api.tools.SepgUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SepgQuery {
	private static final String BIND_SERVICE = "com.obbetia.sepg.service.TVGuideService";
	private static final int MSG_INIT_SERVICE = 11;
	private static final int MSG_INIT_CHANNEL = 12;
	private static final int MSG_CHECK_NOTIFICATION_PROG = 13;
	private static final int MSG_HEART_BEAT = 21;
	private static final int MSG_DO_SEVICE_CONNECT = 31;
	
	public TVGuideServiceInterface mServerInterface;
	ServiceConfig mConfig;
	public ArrayList<EpgChannel> mChannelList;
	ServiceConnection mServiceConnection;
	Context mContext;
	public String appTempHash = "default_hash";
	public RecommendNotificationCallBack recommendNotificationCallBack;
	public SeasonBookNotificationCallBack bookNotificationCallBack;
	public SeasonBookEventChangeCallBack bookEventChangeCallback;
	public SocialRecommendMessageCallBack socialRecommendMessageCallback;
	public SocialPollMessageCallBack socialPollMessageCallBack;
	/**
	 * Minutes ahead of now used to build the time string for the recommendation query;
	 * book_remind_minutes does the same for season-book reminders.
	 */
	public int recommend_remind_minutes = 1;
	public int book_remind_minutes = 1;
	/**
	 * Seconds are fixed to 00, so the formatted text changes only once per minute; the
	 * notification tick relies on this to query at most once a minute.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.CHINA);
	private String mTimeTick ="";
	public String picBaseUrl = "";
	public String picBasePath = "";

	public final String ACTION_PICTURE_PROG = "/progicon?iconid=";
	public final String ACTION_PICTURE_INST = "/programinsticon?iconid=";
	public final String ACTION_PICTURE_CHANNEL = "/channelicon?iconid=";	
	public final String ACTION_PICTURE_CATEGORY = "/progicon?iconid=";
		
	/**
	 * Two worker threads carry every binder call, so the Handler's thread never blocks on the
	 * remote service.
	 */
	public ExecutorService mThreadPool = Executors.newFixedThreadPool(2);
	/**
	 * Keyed by channelEpgID; putChannelTag reads tags from here.
	 */
	public SparseArray<EpgChannel> mChannelMap = new SparseArray<EpgChannel>();
	public boolean isRunByMobile = false;
	
	/**
	 * Connection state below is written on pool threads and read by Handler code; isInitServiceOk
	 * gates the channel-list step.
	 */
	boolean isInitServiceOk;
	boolean isDoingInitChannelList;
	long doingConnectMillis;
	private long lastBookChangeMillis;
	private long lastReceiveRecommMillis;
	private int lastRecommItemId;
	
	public SepgQuery(Context con) {
			mContext = con;		
		}

	
	
	public void initForTv(ArrayList<EpgChannel> pChannels) {		
		mChannelMap.clear();
		mChannelList = pChannels;
		if (mChannelList!=null){
			SepgLog.i("TVGuideNetAPI in channelList size: "+mChannelList.size());
			for(EpgChannel ec:mChannelList) {
				// On duplicate channelEpgID values the first channel wins, because later ones find
				// the key already present.
				if (mChannelMap.indexOfKey(ec.channelEpgID)<0) mChannelMap.append(ec.channelEpgID, ec);
			}
		} else SepgLog.w("in channelList null error ");
			
		init();
	}
	
	public void initForMobile(ServiceConfig mConfig) {
		isRunByMobile = true;
		if (mConfig == null) SepgLog.e("in ServiceConfig null error");
		else {
			this.mConfig = mConfig;		
			SepgLog.v(this.mConfig.toStringEcho());
			init();
		}
	}
	
	private void init(){
		// Lets a query that was closed (pool shut down) be initialised again.
		if (mThreadPool.isShutdown()) mThreadPool = Executors.newFixedThreadPool(2);
		getServiceConnect();
		
		try{
			PackageInfo pkInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			// This string identifies the client in open, close and heartbeat calls; if the package
			// lookup throws, the field keeps its previous value.
			appTempHash = pkInfo.packageName + "@api-" + "v1.2.2.12327";
			SepgLog.d("gen appTempHash");
		} catch(Exception e) {if(SepgLog.IS_LOG_ON)e.printStackTrace();}
		
		mHandler.sendEmptyMessageDelayed(MSG_INIT_SERVICE, 100);
		mHandler.sendEmptyMessageDelayed(MSG_HEART_BEAT, 5000);
	}
	
	public void close(){
		// Close the remote session first, then unbind; the interface is nulled even when the close
		// call throws.
		SepgLog.i_f("closeTVGuide mServerInterface null: " + (mServerInterface==null));
		if(mServerInterface!=null){
			try{
				if (mServerInterface!=null) mServerInterface.closeTVGuideService(appTempHash);
			
			} catch(Exception e){
				if(SepgLog.IS_LOG_ON)e.printStackTrace();
			} finally{
				mServerInterface = null;
			}				
		} else {				
			SepgLog.e("closeTVGuide server interface null");
		}
			
		try{
			if (mServiceConnection!=null) mContext.unbindService(mServiceConnection);
		} catch(Exception e) {if(SepgLog.IS_LOG_ON)e.printStackTrace();}finally{
			mServiceConnection = null;						
		}		
		// Removing all messages stops the heartbeat, retry and notification loops that otherwise
		// re-post themselves.
		mHandler.removeCallbacksAndMessages(null);
		mThreadPool.shutdown();
	}
	
	
	public void getServiceConnect() {
		// Connecting is routed through the Handler so binding always happens on the Handler's
		// thread, whichever thread calls this.
		mHandler.sendEmptyMessage(MSG_DO_SEVICE_CONNECT);
	}
	
	private void doGetServiceConnect(){
		SepgLog.i("getServiceConnect()");
		// A closed query that a later call uses again gets its pool and heartbeat back.
		if (mThreadPool.isShutdown()) {
			mThreadPool = Executors.newFixedThreadPool(2);
			mHandler.sendEmptyMessageDelayed(MSG_HEART_BEAT, 5000);
		}
		// Throttle: a second attempt within 5 s of the last one is dropped, e.g. calls at 0 ms and
		// 3000 ms bind once, a call at 6000 ms binds again.
		if (System.currentTimeMillis()-doingConnectMillis<5000) return;
		doingConnectMillis = System.currentTimeMillis();
		SepgLog.i("getServiceConnect() in");
		// Clearing these forces the open-service step to run again on the new binding before
		// channel work resumes.
		isInitServiceOk = false;
		picBaseUrl = "";
        // Any earlier session is closed and unbound so the new binding does not stack on an old
        // one.
        if(mServiceConnection!=null){        
        if(mServerInterface!=null){            
            try{
                SepgLog.i("getServiceConnect() close");
                mServerInterface.closeTVGuideService(appTempHash); 
            }catch(Exception e){
            	if(SepgLog.IS_LOG_ON)e.printStackTrace();
            }finally{
                mServerInterface = null;
            }
        }
        try{            
            if (mServiceConnection!=null) {
                SepgLog.i("getServiceConnect() unbind");
                mContext.unbindService(mServiceConnection);
            }
        } catch(Exception e) {
        	if(SepgLog.IS_LOG_ON)e.printStackTrace();
        }
        }
        mServiceConnection = null;
		
		SepgUtil.timeBegin("onServiceConnected");
		mServiceConnection = new ServiceConnection()	{
			public void onServiceConnected(ComponentName className, IBinder boundService) {
				SepgLog.i_f("onServiceConnected()");
				SepgUtil.timeEnd("onServiceConnected");
				// Only this callback sets mServerInterface; the 300 ms MSG_INIT_SERVICE retries
				// pick it up. A disconnect leaves the field unchanged, and reconnects come from
				// handleException or handlerErrResponse.
				mServerInterface = TVGuideServiceInterface.Stub.asInterface(boundService);
			}
			public void onServiceDisconnected(ComponentName className) {
				SepgLog.i_f("onServiceDisconnected()");
			}
		};
		
		Intent it = new Intent();
		String serviceName = BIND_SERVICE;
		// In mobile mode the action is this app's package name plus ".TVGuideService", falling
		// back to a fixed package name if the name is empty.
		if (isRunByMobile){
			try{
				PackageInfo pkInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
				serviceName = pkInfo.packageName;
			} catch(Exception e) {
				if(SepgLog.IS_LOG_ON)e.printStackTrace();
			}
			if (serviceName.equals("")) serviceName = "com.talritor.tvguide";
			serviceName += ".TVGuideService";
		}
					
		it.setAction(serviceName);
		// An implicit service intent is refused since Android 5: name the service's component,
		// in this app (mobile mode) or in the SEPG service program (TV mode).
		it.setComponent(new ComponentName(isRunByMobile ? mContext.getPackageName() : "com.obbetia.sepg.service",
				"com.obbetia.sepg.service.TVGuideService"));
		
		// Starting as well as binding keeps the service running after unbindService, until it is
		// stopped.
		mContext.startService(it);
		mContext.bindService(it, mServiceConnection, Context.BIND_AUTO_CREATE);
		SepgLog.i("bindService() "+serviceName);
		// Replaces any pending open message so the open step is tried 100 ms after this fresh
		// bind.
		mHandler.removeMessages(MSG_INIT_SERVICE);
		mHandler.sendEmptyMessageDelayed(MSG_INIT_SERVICE, 100);
	}
	/**
	 * Counts failed channel-list attempts over this object's life and selects the retry delay.
	 */
	private int iTryInitChannelfailureCount;
	
	/**
	 * Sends the local channel list to the service and judges success from the returned categories;
	 * runs on a pool thread.
	 */
	private void initChannelList(ArrayList<EpgChannel> channelList ) {
		
		boolean isChannelListOk = false;
		if(mServerInterface!=null){			
			try{
				isDoingInitChannelList = true;
				mHandler.removeMessages(MSG_INIT_CHANNEL);
				if(null!=mChannelList){
	                          	 
	                if(mChannelList!=null)SepgLog.i("server initChannelList , local channel list size "+mChannelList.size());
		            ChannelCategoryListResponse response = mServerInterface.initChannelList(mChannelList);
					
		            if (response!=null){
						// An empty local list succeeds on any non-null response; otherwise at
						// least two non-null channels must come back across all categories, e.g.
						// one category with one channel gives count 1 and a retry.
						if (mChannelList.size()==0) isChannelListOk=true;
						else {
							int count = 0;
						if (response.channelCategoryList!=null)
							for(ChannelCategoryInfo cci:response.channelCategoryList){
								if (cci.channelList!=null)
								for(ChannelInfo ci:cci.channelList) {
									if (ci!=null) count++;
									if (count>1) {
										isChannelListOk=true;
										break;
									}
								}
							}
						}
		            }
				} else SepgLog.e("initChannelList channel list empty error");
			 		
	         } catch (Exception e) {
				 handleException(e);
			 } finally {
				 isDoingInitChannelList = false; 
			 }
	     } else {
	    	 SepgLog.e("initChannelList server interface null");
	    	 // Without a binder the attempt counts as a failure and a reconnect is requested.
	    	 getServiceConnect();
	     }
				
		if(!isChannelListOk) {
			SepgLog.d("initChannelList not success, try later ");			
			iTryInitChannelfailureCount++;
			mHandler.removeMessages(MSG_INIT_CHANNEL);
			// Backoff: failures 1–3 retry after 15 s, 4–6 after 45 s, the seventh and later after
			// 150 s.
			if (iTryInitChannelfailureCount>6) mHandler.sendEmptyMessageDelayed(MSG_INIT_CHANNEL, 2500*60);
			else if(iTryInitChannelfailureCount>3) mHandler.sendEmptyMessageDelayed(MSG_INIT_CHANNEL, 2500*18);
			else mHandler.sendEmptyMessageDelayed(MSG_INIT_CHANNEL, 2500*6);
		}else SepgLog.d("initChannelList success ");
			
	}
	
	/**
	 * Created during field initialisation, so it uses the Looper of the thread that constructs
	 * SepgQuery; all message types below are handled on that thread.
	 */
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {   
               		
            if (msg.what==MSG_HEART_BEAT) {
            	mHandler.removeMessages(MSG_HEART_BEAT);
            	// Heartbeats are only sent in TV mode; the message still re-posts itself every 5 s
            	// in both modes.
            	if(!isRunByMobile && mServerInterface!=null){
            		mThreadPool.submit(new Runnable() {
						@Override
						public void run() {							
							try{
								HeartBeatResponse response = mServerInterface.heartBeat(appTempHash);	
								if (response.statusCode==200){
									// The service's reply switches logging for this client as
									// well.
									SepgLog.IS_LOG_ON = response.isLogOn;
									
									// The first nonzero timestamp is only recorded, since
									// lastBookChangeMillis starts at 0; only later increases fire
									// the book-change callback.
									if (response.lastBookChangeMillis>lastBookChangeMillis){
										if (lastBookChangeMillis>0 && bookEventChangeCallback!=null)
											bookEventChangeCallback.onSeasonBookEventListChanges
											(QSeasonBook.I(SepgQuery.this).getEventList());
										lastBookChangeMillis = response.lastBookChangeMillis;
									}
									
									if (response.lastReceiveRecommMillis>lastReceiveRecommMillis){
										SepgLog.v("social_callback 2 try recomm "+lastReceiveRecommMillis);
										if(socialRecommendMessageCallback!=null) {
											SepgLog.v("social_callback 3 try recomm is null ? "+(response.detailItemInfo==null));
											tryCallbackNewRecommItem(response.detailItemInfo);
										}
										lastReceiveRecommMillis = response.lastReceiveRecommMillis;
									}
									
									
									if  (socialPollMessageCallBack!=null){
										// Poll choices are compared with the last id stored in
										// preferences, so a choice is reported once even across
										// restarts of the client.
										int pcid = SepgUtil.IntegerValue(response.pollChoiceInfo.id);
										if (pcid>0) {
											String keystr = "lastPollChoiceId";
											int lastId = SepgUtil.readPrefInt(mContext, keystr);
											if (pcid!=lastId){
												socialPollMessageCallBack.onNewPollMessage(response.pollChoiceInfo);
												SepgUtil.writePref(mContext, keystr, pcid);
											}
										}
										int pri = SepgUtil.IntegerValue(response.pollResultInfo.id);
										// A poll result fires when its timestamp differs from the
										// stored one; the timestamp is stored either way.
										if(pri>0 && response.pollResultMillis>0){
											String keystr = "lastPollResultMillis";
											long lastPollResultStamp = SepgUtil.readPrefLong(mContext, keystr);
											if (lastPollResultStamp!=response.pollResultMillis){
												socialPollMessageCallBack.onPollResult(response.pollResultInfo);
											}
											SepgUtil.writePref(mContext, keystr, response.pollResultMillis);
										}
									}
								}
							} catch (Exception e) {handleException(e);}
						}
					});
            	}
            	mHandler.sendEmptyMessageDelayed(MSG_HEART_BEAT, 1000*5);
            }else if (msg.what==MSG_INIT_SERVICE){
            	// Until the binder arrives this step re-posts itself every 300 ms; after a failed
            	// open it also retries after 300 ms and cancels pending channel work.
            	if(mServerInterface!=null){
            		mThreadPool.submit(new Runnable() {
						@Override
						public void run() {
							try {
								if (isRunByMobile) mServerInterface.openTVGuideServiceForMobile(mConfig);
								else {
									mServerInterface.openTVGuideService(appTempHash);
								}
								isInitServiceOk = true;
								if (mChannelList!=null) mHandler.sendEmptyMessageDelayed(MSG_INIT_CHANNEL, 100);
							} catch (Exception e) {
								isInitServiceOk = false;
								mHandler.removeMessages(MSG_INIT_CHANNEL);
								mHandler.sendEmptyMessageDelayed(MSG_INIT_SERVICE, 300);
								handleException(e);
							}						
						}            			
            		});           		
            	}
            	else mHandler.sendEmptyMessageDelayed(MSG_INIT_SERVICE, 300);
            } else if (msg.what==MSG_INIT_CHANNEL){
            	mHandler.removeMessages(MSG_INIT_CHANNEL);
            	// Channel work waits until the session is open, re-checking every 300 ms.
            	if(mServerInterface!=null && isInitServiceOk){
            		 mThreadPool.submit(new Runnable() {
						@Override
						public void run() {
							try {
								if (mChannelList!=null) initChannelList(mChannelList);
							} catch (Exception e) {handleException(e);}
						}             			 
            		 });
            		            		        	 
            	} else mHandler.sendEmptyMessageDelayed(MSG_INIT_CHANNEL, 300);
            } else if (msg.what==MSG_CHECK_NOTIFICATION_PROG) {
            	// Re-arms the 10 s tick first, so the loop continues even when no query is sent.
            	refreshNotificationTimer();
            	String format = sdf.format(new Date());
            	// Queries are sent only when the minute has changed since the last tick.
            	if (mServerInterface!=null && !format.equals(mTimeTick)){
            		mTimeTick = format;
	            	SepgLog.d("tryShowNotification "+mTimeTick);
	            	if (recommendNotificationCallBack!=null) {
	            		// Asks for programmes at now plus the remind minutes; at 20:14:37 with 1
	            		// minute the string ends in 20:15:00.
	            		final String date = sdf.format(new Date(new Date().getTime()+recommend_remind_minutes*60*1000));
	            		mThreadPool.submit(new Runnable() {
							@Override
							public void run() {	
								try{
									ProgListResponse response = mServerInterface.getRecommendNotification(date);
									if (response.progEventList.size()>0){
										recommendNotificationCallBack.onRecommendNotification(response.progEventList);
									} 
								} catch (Exception e) {
									handleException(e);
								}
							}            		
	            		});
	            	} 
	            	if (bookNotificationCallBack!=null) {
	            		final String date = sdf.format(new Date(new Date().getTime()+book_remind_minutes*60*1000));
	            		mThreadPool.submit(new Runnable() {
							@Override
							public void run() {
								try{
									ProgListResponse response = mServerInterface.getSeasonBookNotification(date);
									if (response.progEventList.size()>0)
										bookNotificationCallBack.onSeasonBookNotification(response.progEventList);
								} catch (Exception e) {
									handleException(e);
								}
							}           		
	            		});
	            		
	            	}            
            	}
            }else if (msg.what==MSG_DO_SEVICE_CONNECT){
            	doGetServiceConnect();
            }
            super.handleMessage(msg); 
        }
    };
        
    /**
     * Reports only recommendation ids greater than any seen before. The first id seen is just
     * recorded, so with lastRecommItemId 0 an id of 57 is stored silently and a later 60 fires the
     * callback; a non-numeric id throws and is ignored.
     */
    private void tryCallbackNewRecommItem(DetailItemInfo dii) {
    	if (dii==null) return;
    	try{
    		int itemId = Integer.parseInt(dii.id);
    		SepgLog.v("social_callback 4 try recomm itemId "+itemId+", lastRecommItemId "+lastRecommItemId);
    		if (dii!=null && itemId>0 && itemId>lastRecommItemId){        			         			
				if (lastRecommItemId>0) {
					SepgLog.i("social_callback new recommend item "+dii.sender.nickName+" "+dii.progEvent.progName);
					socialRecommendMessageCallback.onNewRecommendMessage(dii);
				}
				lastRecommItemId = itemId;
			}
    	}catch (Exception e){
    		if(SepgLog.IS_LOG_ON)e.printStackTrace();
    	}
	}

	/**
	 * Starts or restarts the once-every-10-seconds notification check; nothing polls notifications
	 * until this is called.
	 */
	public void refreshNotificationTimer(){
		mHandler.removeMessages(MSG_CHECK_NOTIFICATION_PROG);
		mHandler.sendEmptyMessageDelayed(MSG_CHECK_NOTIFICATION_PROG, 1000*10);
	}
	
    /**
     * Blocks a worker thread until the binder is set, checking every 100 ms; returns false after
     * 51 sleeps (about 5.1 s). On the main thread it returns true at once even while the binder is
     * null, and an interrupt also ends in true.
     */
    public boolean checkServiceNullAndSleep(){
    	try{
    		
    		int i = 0;
    		while (mServerInterface==null) {
    			
    			if (Looper.myLooper()==Looper.getMainLooper()) { //in main thread, not support
        			return true;
        		}
            
    			
    			i++;
    			if (i > 51) {
					return false;
				} else {
    			SepgLog.w("checkNullAndSleep() "+i+" null and sleep 50ms "); 
    			Thread.sleep(100);
    			}
    		}
    	} catch (Exception e){
    		SepgLog.e("checkNullAndSleep() "+e.toString()); 
    	}
		return true;
    }
  
    /**
     * Copies each returned channel's tag from the local channel with the same channelEpgID;
     * channels with no local match keep their tag.
     */
    public void putChannelTag(List<ChannelInfo> channelList){
    	for(ChannelInfo ci:channelList){
			if (ci!=null){
				EpgChannel ec = mChannelMap.get(ci.channelEpgID);
				if (ec!=null)ci.tag = mChannelMap.get(ci.channelEpgID).tag;
			}
		}
	}
    
    
	/**
	 * Builds an error response by reflection, so the class needs an accessible no-arg constructor;
	 * on failure null is returned. With no binder it gets status 600 and triggers a reconnect;
	 * otherwise a fresh instance already holding 602 gets a message.
	 */
	public <T> T handlerErrResponse(String pFunctionName, Class<T> pClass){
    	T retResponse = null;
    	try {    		    		
			retResponse = pClass.newInstance();
    		
    		if (retResponse instanceof BaseResponse) {
    			BaseResponse response = (BaseResponse) retResponse;
    			if(mServerInterface==null) {
    				if (pFunctionName!=null) SepgLog.e(pFunctionName+" server interface null");
    				response.statusCode = 600;
    				response.statusMessage = "sepg service connect error";    				
    				getServiceConnect();
    			} else if(response.statusCode==602) response.statusMessage="response null error"; 
    		}
    		
		} catch (Exception e) {if(SepgLog.IS_LOG_ON)e.printStackTrace();}
    	
    	return retResponse;
    }
    
    public void handleException(Exception e) {
    	try{
   		   String errStr = e.toString();
    	   // Matches on the end of toString, which ends in the class name only when the exception
    	   // has no message; a dead binder then triggers a reconnect.
    	   if (errStr!=null && errStr.endsWith("DeadObjectException")) getServiceConnect();
    	   if(SepgLog.IS_LOG_ON)e.printStackTrace();
    	} catch (Exception e1) {if(SepgLog.IS_LOG_ON)e1.printStackTrace();}
    }
}
