/*
 * Throttles repeated identical requests and keeps a short-lived store of responses, both keyed by
 * the MD5 of the request string. isPass records when each key was last let through; for a repeat
 * within 3 seconds it sleeps the caller 300 ms and reports false. putTempResponse and
 * getTempResponse save and read responses under the same kind of key. A Handler started by the
 * constructor calls tryClearOld every 60 seconds, which drops keys whose timestamp is over 3
 * seconds old from both maps, so a stored response is removed once the matching key's timestamp
 * goes stale.
 */
package com.obbetia.sepg.service.common.task;

import android.os.Handler;
import android.os.Message;

import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.tools.WeString;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FrequentRequestCtrl
{
   /**
    * Maps each MD5 key to the time isPass last recorded for it.
    */
   Map<String, Long> timeMap = Collections.synchronizedMap(new HashMap<String, Long>());

   /**
    * Maps each MD5 key to a saved response; tryClearOld removes entries, and getTempResponse never
    * does.
    */
   Map<String, QueryResponse> responseMap = Collections.synchronizedMap(new HashMap<String, QueryResponse>());

   Handler mHandler;

   public FrequentRequestCtrl()
   {
      // Bound to the looper of the constructing thread; each cleanup re-posts itself 60 s later,
      // so the cycle repeats.
      mHandler = new Handler()
      {
         @Override
         public void handleMessage(Message msg)
         {

            if (msg.what == MSG_TRY_CLEAR)
            {
               mHandler.removeMessages(MSG_TRY_CLEAR);

               tryClearOld();

               mHandler.sendEmptyMessageDelayed(MSG_TRY_CLEAR, 60 * 1000);
            }

            super.handleMessage(msg);
         }
      };

      mHandler.sendEmptyMessageDelayed(MSG_TRY_CLEAR, 60 * 1000);
   }

   /**
    * Returns false for a repeat within 3 s and keeps the earlier timestamp, so repeats don't
    * extend the window: with a time stored at t=0, a call at t=2000 blocks and writes 0 back, and
    * a call at t=3500 passes and stores 3500. The 300 ms sleep happens on the caller's thread.
    */
   public boolean isPass(String paramsUrl)
   {
      boolean isPass = true;
      try
      {

         String paramsUrlMd5 = WeString.md5(paramsUrl);

         long millis = System.currentTimeMillis();

         if (timeMap.containsKey(paramsUrlMd5))
         {
            long timeDiff = millis - timeMap.get(paramsUrlMd5);

            if (timeDiff < 3 * 1000)
            {
               SepgLog.w("frequent request block 300ms : " + paramsUrl + ", md5 " +

               paramsUrlMd5);

               Thread.sleep(300);

               isPass = false;

               millis = timeMap.get(paramsUrlMd5);
            }
         }

         // Locks on timeMap so the write cannot interleave with tryClearOld's scan, which holds
         // the same lock.
         synchronized (timeMap)
         {
            timeMap.put(paramsUrlMd5, millis);
         }
      }
      catch (Exception e)
      {
         if (SepgLog.IS_LOG_ON)
         {
            e.printStackTrace();
         }
      }

      return isPass;
   }

   /**
    * Null keys or responses are ignored, and a second put with the same key replaces the first.
    */
   public void putTempResponse(String key, QueryResponse response)
   {
      if (key != null && response != null)
      {
         try
         {

            String keyMd5 = WeString.md5(key);

            synchronized (responseMap)
            {
               responseMap.put(keyMd5, response);
            }
         }
         catch (Exception e)
         {
            if (SepgLog.IS_LOG_ON)
            {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Reads without removing, so the same response can be returned many times until tryClearOld
    * drops it; returns null when the key is absent or on error.
    */
   public QueryResponse getTempResponse(String key)
   {
      if (key != null)
      {
         try
         {

            String keyMd5 = WeString.md5(key);

            if (responseMap.containsKey(keyMd5))
            {
               return responseMap.get(keyMd5);
            }
         }
         catch (Exception e)
         {
            if (SepgLog.IS_LOG_ON)
            {
               e.printStackTrace();
            }
         }
      }

      return null;
   }

   private static final int MSG_TRY_CLEAR = 1;

   /**
    * Holds timeMap's lock for the whole pass. Keys come from two sources, timeMap entries older
    * than 3 s and responseMap entries holding null, and each chosen key is removed from both maps.
    */
   public void tryClearOld()
   {
      int clearCount = 0;
      synchronized (timeMap)
      {
         try
         {

            Long millis = System.currentTimeMillis();

            Set<String> deleteKeySet = new HashSet<String>();

            Iterator<Map.Entry<String, Long>> iter = timeMap.entrySet().iterator();

            while (iter.hasNext())
            {

               Map.Entry<String, Long> entry = iter.next();

               long timeDiff = millis - entry.getValue();

               if (timeDiff > 3 * 1000)
               {

                  String key = entry.getKey().toString();

                  deleteKeySet.add(key);
               }
            }

            Iterator<Map.Entry<String, QueryResponse>> iter2 = responseMap.entrySet().iterator();

            while (iter2.hasNext())
            {

               Map.Entry<String, QueryResponse> entry2 = iter2.next();

               if (entry2.getValue() == null)
               {

                  String key = entry2.getKey().toString();

                  deleteKeySet.add(key);
               }
            }

            // Counts the distinct keys chosen, including keys present in only one map.
            clearCount = deleteKeySet.size();

            for (String key : deleteKeySet)
            {
               if (timeMap.containsKey(key))
               {
                  timeMap.remove(key);
               }

               if (responseMap.containsKey(key))
               {
                  responseMap.remove(key);
               }
            }
         }
         catch (Exception e)
         {
            if (SepgLog.IS_LOG_ON)
            {
               e.printStackTrace();
            }
         }
      }

      SepgLog.i("FrequentRequestCtrl tryClearOld() timeMap size: " + timeMap.size() + " responseMap size: " + responseMap.size() + " clear count: " + clearCount);
   }

}
