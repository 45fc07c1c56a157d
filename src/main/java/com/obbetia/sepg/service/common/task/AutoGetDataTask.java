/*
 * Drives background data fetching for the service on a repeating Handler tick. startTick runs
 * tryGetDataTick at once. That method hands a main-page recommendation fetch to the shared thread
 * pool and re-posts itself every 30 seconds until stopTick removes the message. Callers report the
 * channel the user last asked for through updateRequestChannelId, and that id and its timestamp
 * steer doGetWeekProgData. doGetWeekProgData picks up to six channels whose programme lists need
 * updating and fetches their events from eight days back to eight days ahead through
 * getChannelProgEventList. The static lastExecuteMillis, set by that fetch, also holds back the
 * tick's main-page dispatch for 38 seconds.
 */
package com.obbetia.sepg.service.common.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obbetia.sepg.api.model.ChannelCategoryInfo;
import com.obbetia.sepg.api.model.ChannelInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.ChannelListResponse;
import com.obbetia.sepg.api.response.MainPageRecommendResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.model.ServerChannel;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.net.query.Q_ChannelList;
import com.obbetia.sepg.service.common.net.query.Q_ProgByRecommend;
import com.obbetia.sepg.service.common.tools.WeDevice;
import com.talritor.common.util.WeMath;
import com.obbetia.sepg.service.common.tools.WeUseTime;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XChannel;
import com.obbetia.sepg.service.xml.model.list.XChannelList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AutoGetDataTask
{
   public static final String TAG_AUTO_TASK = "auto_task";

   private static final int MSG_AUTO_GET_DATA = 1;

   private Context mContext;
   private GlobalShare mShare;

   final boolean isPreLoadEpg = false;// 是否预加载7Day epg

   /**
    * Upper bound on how many channel ids one doGetWeekProgData call gathers into a single request;
    * the later selection passes stop once the set reaches it.
    */
   final int CountPerGroup = 6;// 每组6个频道
   /**
    * Window after the last updateRequestChannelId call during which isNeedRequestTimeMillisOK can
    * return true: 15 * 60 * 1000 = 900000 ms.
    */
   final long MillisHave7DayEpgRequest = 15 * 60 * 1000;// 当前频道预请求7DayEpg有效期15分钟内
   final long MillisRefresh7DayEpg = 8 * 60 * 1000;// 后台预加载频道刷新间隔8分钟

   /**
    * Reused source of the full channel list that the neighbour, top-seven and catch-all passes
    * walk.
    */
   Q_ChannelList allChannelQuery;

   public AutoGetDataTask(Context ctx, GlobalShare share)
   {
      mContext = ctx;
      mShare = share;

      allChannelQuery = new Q_ChannelList(mShare);
   }

   /**
    * Server id of the channel last reported with a positive id; it stays 0 until then, which keeps
    * isNeedRequestTimeMillisOK false.
    */
   private int lastRequestChannelId;
   private long lastRequestTimeMillis;

   /**
    * Static, so every instance shares it: set when getChannelProgEventList starts a fetch, and
    * read by that method's 60 s busy guard and by tryGetDataTick's 38 s gap.
    */
   static long lastExecuteMillis;

   /**
    * Takes only the first id of a comma-separated list, e.g. "12,34" records 12. A result of 0 or
    * less keeps the recorded channel, and the timestamp is refreshed even when parsing throws.
    */
   public void updateRequestChannelId(String channelServerIdS)
   {
      try
      {
         int channelServerId = WeMath.IntegerValue(channelServerIdS.split(",")[0]);

         if (channelServerId > 0)
         {
            lastRequestChannelId = channelServerId;
         }

         SepgLog.v("auto_sync_data updateRequestChannelId( " + channelServerIdS + " ) id : " + channelServerId);
      }
      catch (Exception ex)
      {
         if (SepgLog.IS_LOG_ON)
         {
            ex.printStackTrace();
         }
      }

      lastRequestTimeMillis = System.currentTimeMillis();
   }

   /**
    * Same as the string overload without the parsing: ids of 0 or less keep the old channel but
    * still refresh the request time.
    */
   public void updateRequestChannelId(int channelServerId)
   {

      if (channelServerId > 0)
      {
         lastRequestChannelId = channelServerId;
      }

      SepgLog.v("auto_sync_data updateRequestChannelId( " + channelServerId + " )");

      lastRequestTimeMillis = System.currentTimeMillis();
   }

   /**
    * True only while at least one heartbeat app is registered, a positive channel has been
    * recorded and it was reported under 15 minutes ago; e.g. reported 10 minutes ago gives 600000
    * < 900000, so true.
    */
   public boolean isNeedRequestTimeMillisOK()
   {
      return mShare.heartBeatApps.appCount() > 0 && lastRequestChannelId > 0 && (System.currentTimeMillis() - lastRequestTimeMillis) < MillisHave7DayEpgRequest;
   }

   /**
    * Runs the first tick immediately on the caller's thread; later ticks arrive through mHandler.
    */
   public void startTick()
   {
      SepgLog.d("auto_sync_data startTick ");
      tryGetDataTick();
   }

   public void stopTick()
   {
      SepgLog.d("auto_sync_data stopTick ");

      // Removes the pending tick; a fetch already handed to the thread pool still runs to
      // completion.
      mHandler.removeMessages(MSG_AUTO_GET_DATA);
   }

   /**
    * Created without a Looper argument, so it is bound to the looper of the thread that constructs
    * this object, and tick messages run there.
    */
   final Handler mHandler = new Handler()
   {
      @Override
      public void handleMessage(Message msg)
      {
         if (msg.what == MSG_AUTO_GET_DATA)
         {
            // Clears any duplicate tick before running, so only the one re-posted by
            // tryGetDataTick stays queued.
            mHandler.removeMessages(MSG_AUTO_GET_DATA);
            tryGetDataTick();
         }

         super.handleMessage(msg);
      }
   };

   /**
    * Delay between ticks, in seconds.
    */
   int nextTickSecond = 30;

   /**
    * Runs on a thread-pool thread so the network request stays off the handler's thread.
    */
   private Runnable runnable = new Runnable()
   {
      @Override
      public void run()
      {
         doGetMainPageData();
      }
   };

   /**
    * On mobile it returns without re-posting, so ticking ends there. Otherwise the main-page fetch
    * is dispatched only if more than 38 s have passed since lastExecuteMillis and device info has
    * been posted. The next tick is posted 30 s later whether or not a fetch was dispatched, unless
    * Const.isDeviceInfoPostIllegalCertification is set, which also ends ticking.
    */
   private void tryGetDataTick()
   {
      if (Const.isRunByMobile)
      {
         SepgLog.i("tryGetDataTick run by mobile return ");
      }
      else
      {
         try
         {
            if (System.currentTimeMillis() - lastExecuteMillis > 38000)
            {
               if (Const.isDeviceInfoPostOK("tryGetDataTick()"))
               {
                  mShare.threadPool.execute(runnable);
               }
            }
            else
            {
               SepgLog.v("auto_sync_data tryGetDataTick prev task not finish block");
            }
         }
         catch (Exception ex)
         {
            if (SepgLog.IS_LOG_ON)
            {
               ex.printStackTrace();
            }
         }

         // 为了让deviceId post 成功

         if (!Const.isDeviceInfoPostIllegalCertification)
         {
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_GET_DATA, nextTickSecond * 1000);
         }
      }
   }

   /**
    * Time of the last main-page request attempt, set before the request so that a failed attempt
    * still starts the waiting window.
    */
   long lastRequestMainPageMillis;
   int ii_i;

   /**
    * Fetches main-page recommendations only when some heartbeat app is registered and no cached
    * MainPageRecommendResponse exists; e.g. with 5 recorded failures and the last attempt 60 s
    * ago, 60000 is not above 90000, so nothing is sent.
    */
   private void doGetMainPageData()
   {
      if (mShare.heartBeatApps.appCount() != 0)
      {
         BaseResponse baseResponse = mShare.getResponseFromCache(MainPageRecommendResponse.class.getSimpleName());

         if (baseResponse == null)// 存在有缓存，让切换页直接使用有缓存，不需要后台请求
         {
            boolean isNeedRequest = false;
            // The failure count picks the window: up to 3 failures 30 s, up to 6 failures 90 s,
            // otherwise 270 s. A new request waits until that window has passed since the last one.
            if (Q_ProgByRecommend.iRequestFailureCount <= 3)
            {
               if (System.currentTimeMillis() - lastRequestMainPageMillis > 30000)
               {
                  isNeedRequest = true;
               }
            }
            else
            {
               if (Q_ProgByRecommend.iRequestFailureCount <= 6)
               {
                  if (System.currentTimeMillis() - lastRequestMainPageMillis > 90000)
                  {
                     isNeedRequest = true;
                  }
               }
               else
               {
                  if (System.currentTimeMillis() - lastRequestMainPageMillis > 270000)
                  {
                     isNeedRequest = true;
                  }
               }
            }

            if (isNeedRequest)
            {
               lastRequestMainPageMillis = System.currentTimeMillis();

               Q_ProgByRecommend queryRecommend = new Q_ProgByRecommend(mShare);

               // The returned response is not kept here.
               queryRecommend.mainRecomm();
            }
         }
      }
   }

   /**
    * Busy flag for getChannelProgEventList; together with lastExecuteMillis it refuses overlapping
    * fetches for up to 60 s.
    */
   boolean isDoing;

   /**
    * Builds one batch of at most six channel ids in four passes, each adding only channels that
    * tryPut accepts, then fetches them in one call. Returns false when the channel list or server
    * map is still empty, when no channel qualifies, or on any exception; otherwise it returns
    * getChannelProgEventList's result.
    */
   private boolean doGetWeekProgData()
   {
      if (mShare.channelListResponse.channelCategoryList.size() == 0 || mShare.channelServerMap.size() == 0)
      {
         SepgLog.v("auto_sync_data channel list not ready return ");
         return false;
      }
      else
      {
         try
         {
            Set<Integer> cacheKeySet = new HashSet<Integer>();

            /************************************************************************/
            // 7 day epg预加载策略

            // 所有频道列表
            ChannelListResponse channelResponse = allChannelQuery.getAllList();

            boolean isNeedRequestAll = isNeedRequestTimeMillisOK();

            // 周边频道
            if (isNeedRequestAll)
            {
               String log = "Sepg-> auto_sync_data try add_1 ";

               // Index of the last requested channel in the full list; if that channel is absent,
               // the loop leaves the index equal to the list size, so the neighbour window covers
               // only the last three channels.
               int groupFirstIndex = 0;

               for (ChannelInfo oo : channelResponse.channelList)
               {
                  if (oo.channelServerID == lastRequestChannelId)
                  {
                     break;
                  }
                  groupFirstIndex++;
               }

               int j = 0;
               for (ChannelInfo oo : channelResponse.channelList)
               {
                  if (j != groupFirstIndex)
                  {
                     // Takes up to three channels on each side of that index and skips the channel
                     // itself; e.g. index 10 covers positions 7 to 9 and 11 to 13, at most six
                     // ids.
                     if (j >= groupFirstIndex - 3 && j <= groupFirstIndex + 3)
                     {
                        if (oo.channelServerID > 0)
                        {
                           if (tryPut(cacheKeySet, oo.channelServerID))
                           {
                              log += oo.channelServerID + ",";
                           }
                        }
                     }
                  }

                  j++;
               }

               // The log text ends with a space until an id is appended, so it is written only
               // when this pass added something.
               if (!log.endsWith(" "))
               {
                  SepgLog.v("" + log);
               }
            }

            // 前7名
            if (cacheKeySet.size() < CountPerGroup)
            {
               String log = "Sepg-> auto_sync_data try add_2 ";
               int j = 0;
               for (ChannelInfo oo : channelResponse.channelList)
               {
                  // Looks at no more than the first seven channels of the full list.
                  if (++j > 7)
                  {
                     break;
                  }

                  if (oo.channelServerID > 0)
                  {
                     if (tryPut(cacheKeySet, oo.channelServerID))
                     {
                        log += oo.channelServerID + ",";
                     }
                  }

                  if (cacheKeySet.size() >= CountPerGroup)
                  {
                     break;
                  }
               }

               if (!log.endsWith(" "))
               {
                  SepgLog.v("" + log);
               }
            }

            // 每组前3个
            if (cacheKeySet.size() < CountPerGroup)
            {
               String log = "Sepg-> auto_sync_data try add_3 ";

               // Round-robin over categories: index 0 of every category first, then index 1, then
               // index 2, so each category gets its leading channel in before any category gets a
               // second.
               for (int i = 0; i < 3; i++)
               {
                  for (ChannelCategoryInfo cc : mShare.channelListResponse.channelCategoryList)
                  {
                     if (cc.channelList.size() > i)
                     {
                        ChannelInfo oo = cc.channelList.get(i);
                        if (oo.channelServerID > 0)
                        {
                           if (tryPut(cacheKeySet, oo.channelServerID))
                           {
                              log += oo.channelServerID + ",";
                           }
                        }
                     }

                     if (cacheKeySet.size() >= CountPerGroup)
                     {
                        // This break leaves only the category loop; the outer index loop keeps
                        // going.
                        break;
                     }
                  }
               }

               if (!log.endsWith(" "))
               {
                  SepgLog.v("" + log);
               }
            }

            // 所有频道
            if (isNeedRequestAll && cacheKeySet.size() < CountPerGroup)
            {
               String log = "Sepg-> auto_sync_data try add_4 ";
               // Catch-all pass, run only while a recent channel request exists: fills the
               // remaining slots from the start of the full list.
               for (ChannelInfo oo : channelResponse.channelList)
               {
                  if (tryPut(cacheKeySet, oo.channelServerID))
                  {
                     log += oo.channelServerID + ",";
                  }

                  if (cacheKeySet.size() >= CountPerGroup)
                  {
                     break;
                  }
               }

               if (!log.endsWith(" "))
               {
                  SepgLog.v("" + log);
               }
            }

            /************************************************************************/
            if (cacheKeySet.size() > 0)
            {
               // 一次最多一组
               String channelServerIDS = "";
               // The ids come from a HashSet, so the joined order follows the set's iteration, not
               // the order in which the passes added them.
               for (int id : cacheKeySet)
               {
                  if (!channelServerIDS.equals(""))
                  {
                     channelServerIDS += ",";
                  }
                  channelServerIDS += id;
               }

               return getChannelProgEventList(channelServerIDS);
            }
         }
         catch (Exception ex)
         {
            if (SepgLog.IS_LOG_ON)
            {
               ex.printStackTrace();
            }
         }

         return false;
      }
   }

   /**
    * Adds an id only if it is positive, not yet in the set, present in channelServerMap and that
    * channel reports isNeedUpdateProgList. Returns true only when the id was added, which the
    * callers use to decide whether to log it.
    */
   boolean tryPut(Set<Integer> cacheKeySet, int id)
   {
      if (id > 0 && !cacheKeySet.contains(id))
      {
         ServerChannel sc = mShare.channelServerMap.get(id);

         if (sc != null)
         {
            if (sc.isNeedUpdateProgList())
            {
               cacheKeySet.add(sc.channelServerID);

               return true;
            }
         }
      }

      return false;
   }

   /**
    * Refuses to start while isDoing is set and under 60 s have passed since lastExecuteMillis;
    * after that, a new call proceeds even if the flag is still set. A null or blank id list, or no
    * network, returns false.
    */
   public boolean getChannelProgEventList(String channelServerIDS)
   {
      if (isDoing && System.currentTimeMillis() - lastExecuteMillis < 60000)
      {
         SepgLog.v("auto_sync_data isDoing return");
         return false;
      }
      else
      {
         isDoing = true;
         lastExecuteMillis = System.currentTimeMillis();

         if (channelServerIDS == null || channelServerIDS.trim().equals(""))
         {
            return false;
         }

         if (WeDevice.isNetworkAvailable(mContext, "auto_sync_data try_auto_get_7day_epg"))
         {
            SepgLog.v("auto_sync_data do getChannelProgEventList(" + channelServerIDS + ")");

            boolean isHaveAnyData = false;

            try
            {
               String logKey = "auto_sync_data  " + channelServerIDS;
               WeUseTime.timeBegin(logKey);

               // The request window runs from eight days before now to eight days after, formatted
               // to the minute.
               Calendar cal = Calendar.getInstance();
               cal.setTime(new Date());
               cal.add(Calendar.DAY_OF_MONTH, -8);

               Date startTime = cal.getTime();

               Calendar endCal = Calendar.getInstance();
               endCal.setTime(new Date());
               endCal.add(Calendar.DAY_OF_MONTH, 8);
               Date endTime = endCal.getTime();

               // The locale fixes only the formatting symbols; the time zone is the device
               // default.
               SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
               String begin_time = sdf.format(startTime);
               String end_time = sdf.format(endTime);

               QueryResponse queryResponse = null;
               try
               {
                  queryResponse = mShare.http.query("dtv_guide/traditional_programmes.action", "channel_ids=" + channelServerIDS + "&begin_time=" + begin_time + "&end_time=" + end_time, true);

                  XModel xmodels[] = queryResponse.getModels();

                  if (xmodels != null && xmodels.length > 0)
                  {
                     XChannelList xcl = (XChannelList) xmodels[0];

                     for (XChannel xc : xcl.list)
                     {
                        ServerChannel sc = mShare.channelServerMap.get(WeMath.IntegerValue(xc.getId()));

                        if (sc != null)
                        {
                           // The clear and the refill happen under the list's monitor, so other
                           // code synchronizing on the same list does not see it between the two
                           // steps.
                           synchronized (sc.weekProgEventList)
                           {
                              // The old list is always dropped. A channel returned with no
                              // programmes ends up empty, bumps failureCount and still records
                              // syncTime.
                              sc.weekProgEventList.clear();
                              if (xc.progList.list.size() > 0)
                              {
                                 ModelUtil.putProgList2(sc.weekProgEventList, xc.progList.list);

                                 if (sc.weekProgEventList.size() > 0)
                                 {
                                    // A channel counts as having data only if putProgList2
                                    // produced entries, and only then is failureCount reset to 0.
                                    isHaveAnyData = true;
                                    sc.failureCount = 0;
                                 }
                              }
                              else
                              {
                                 sc.failureCount++;
                              }
                              sc.syncTime = System.currentTimeMillis();
                           }
                        }
                     }
                  }
               }
               catch (Exception ex)
               {
                  if (SepgLog.IS_LOG_ON)
                  {
                     ex.printStackTrace();
                  }
               }
               finally
               {
                  // Released in finally so that a parse failure, or the null check failing on
                  // getModels, still reaches releaseQueryResponse.
                  mShare.http.releaseQueryResponse(queryResponse);
               }

               WeUseTime.timeEnd(logKey);
            }
            catch (Exception ex)
            {
               if (SepgLog.IS_LOG_ON)
               {
                  ex.printStackTrace();
               }
            }

            // Cleared whatever the outcome of the network branch, since both inner blocks catch
            // their exceptions.
            isDoing = false;

            // True when at least one returned channel received entries.
            return isHaveAnyData;
         }
      }

      return false;
   }
}
