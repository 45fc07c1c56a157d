/*
 * Runs three social queries against the server and copies the parsed XML models into API response
 * objects. Each method sends the current social user id from Const plus its own parameter through
 * the shared http client, then copies the status code and message. It then maps the first model,
 * and in two methods also the second, with ModelUtil helpers, and passes the query response to
 * releaseQueryResponse. Exceptions are swallowed, with the stack trace printed only when logging
 * is on, so each method returns its response object, possibly with default status and an empty or
 * partly filled list.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.model.social.BuddyAttentionInfo;
import com.obbetia.sepg.api.model.social.WatchingProgInfo;
import com.obbetia.sepg.api.response.social.AttentionBuddyListResponse;
import com.obbetia.sepg.api.response.social.AttentionProgListResponse;
import com.obbetia.sepg.api.response.social.BuddyWatchingProgListResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XAttentionPair;
import com.obbetia.sepg.service.xml.model.entity.XBuddy;
import com.obbetia.sepg.service.xml.model.entity.XProgramme;
import com.obbetia.sepg.service.xml.model.entity.XProgrammeWatching;
import com.obbetia.sepg.service.xml.model.list.XAttentionBuddyList;
import com.obbetia.sepg.service.xml.model.list.XAttentionProgList;
import com.obbetia.sepg.service.xml.model.list.XWatchingList;

public class Q_SocialWatchingAttention extends BaseQuery
{
   public Q_SocialWatchingAttention(GlobalShare share)
   {
      super(share);
   }

   /**
    * 好友正在看频道.节目列表
    */
   public BuddyWatchingProgListResponse buddysWatching()
   {
      // Created before the request so that a null query response or an exception still returns
      // this object with its default fields.
      BuddyWatchingProgListResponse response = new BuddyWatchingProgListResponse();

      try
      {    	  
         QueryResponse queryResponse = mShare.http.query("tv_contact/get_watching_prog_list.action", "user_id=" + Const.social_user_id);

         if (queryResponse != null)
         {
            response.statusCode = queryResponse.status;
            response.statusMessage = queryResponse.message;

            XModel xmodels[] = queryResponse.getModels();

            // Without models only the status fields are set, and the list keeps whatever the
            // response object started with.
            if (xmodels != null && xmodels.length > 0)
            {
               XWatchingList xwl = (XWatchingList) xmodels[0];
               response.list.clear();
               // Each watching entry becomes one WatchingProgInfo holding the programme event and
               // the buddies watching it, in server order.
               for (XProgrammeWatching xp : xwl.list)
               {
                  WatchingProgInfo wpi = new WatchingProgInfo();

                  ModelUtil.putProgEvent(wpi.watchingProg, xp);

                  ModelUtil.putBuddyList(wpi.buddyList, xp.buddyList);

                  response.list.add(wpi);
               }
            }
         }

         // A null queryResponse is also passed here when the query returned nothing.
         mShare.http.releaseQueryResponse(queryResponse);
      }
      catch (Exception e)
      {
         if (SepgLog.IS_LOG_ON)
         {
            e.printStackTrace();
         }
      }

      return response;
   }

   /**
    * 节目关注好友列表
    */
   public AttentionBuddyListResponse buddyListByProg(int progId)
   {
      AttentionBuddyListResponse response = new AttentionBuddyListResponse();

      try
      {
         // Asks for the given programme's attention info as seen by the current social user, with
         // progId appended as the prog_id parameter.
         QueryResponse queryResponse = mShare.http.query("tv_contact/get_prog_attention_info.action", "user_id=" + Const.social_user_id + "&prog_id=" + progId);

         if (queryResponse != null)
         {
            response.statusCode = queryResponse.status;
            response.statusMessage = queryResponse.message;

            XModel xmodels[] = queryResponse.getModels();

            if (xmodels != null && xmodels.length > 0)
            {
               // The first model is the programme and the second is the list of buddies paying
               // attention to it.
               XProgramme xp = (XProgramme) xmodels[0];
               XAttentionBuddyList xabl = (XAttentionBuddyList) xmodels[1];

               ModelUtil.putProg(response.prog, xp);

               response.list.clear();
               // Each attention pair yields one buddy plus that buddy's comment text and emotion
               // id.
               for (XAttentionPair xap : xabl.list)
               {
                  BuddyAttentionInfo bai = new BuddyAttentionInfo();
                  ModelUtil.putBuddy(bai.buddy, xap.buddy);
                  bai.comments = xap.item.getComments();
                  bai.emotionId = xap.item.emotion.getId();
                  response.list.add(bai);
               }
            }
         }

         mShare.http.releaseQueryResponse(queryResponse);

      }
      catch (Exception e)
      {
         if (SepgLog.IS_LOG_ON)
         {
            e.printStackTrace();
         }
      }

      return response;
   }

   /**
    * 好友关注节目列表
    */
   public AttentionProgListResponse progListByBuddy(String buddyUserId)
   {
      AttentionProgListResponse response = new AttentionProgListResponse();

      try
      {
         // The friend id is appended as the friend_id parameter next to the current user id.
         QueryResponse queryResponse = mShare.http.query("tv_contact/get_friend_attention_progs.action", "user_id=" + Const.social_user_id + "&friend_id=" + buddyUserId);

         // The list is emptied right after the query returns, so a null query response still
         // leaves it empty.
         response.list.clear();

         if (queryResponse != null)
         {
            response.statusCode = queryResponse.status;
            response.statusMessage = queryResponse.message;

            XModel xmodels[] = queryResponse.getModels();

            if (xmodels != null && xmodels.length > 0)
            {
               // Model order is fixed: the buddy comes first, then that buddy's attention
               // programme list, which putProgEventList copies into response.list.
               XBuddy xb = (XBuddy) xmodels[0];
               XAttentionProgList xapl = (XAttentionProgList) xmodels[1];

               ModelUtil.putBuddy(response.buddy, xb);

               ModelUtil.putProgEventList(response.list, xapl.list);
            }
         }

         mShare.http.releaseQueryResponse(queryResponse);
      }
      catch (Exception e)
      {
         if (SepgLog.IS_LOG_ON)
         {
            e.printStackTrace();
         }
      }

      return response;
   }

}
