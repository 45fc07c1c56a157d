/*
 * Runnable that sends a comment for a given DetailItemInfo and, on a 200 response, posts
 * DetailCommentPostedUpdater to the activity's UI thread. Unlike SendCommentTask, it keeps the
 * request local and hands it to the updater. Its package-private fields give the updater the
 * input, container, item and list position.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.model.social.SendCommentInfo;
import com.obbetia.sepg.api.response.BaseResponse;

 public final class SendDetailCommentTask
   implements Runnable
 {
   final EditText commentInput;
   private String commentText;
   final Activity activity;
   final ViewGroup container;
   final DetailItemInfo info;
   final int position;
 
   public SendDetailCommentTask(DetailItemInfo info, String content, Activity activity, ViewGroup container, EditText input, int position)
   {
     this.info = info;
     this.commentText = content;
     this.activity = activity;
     this.container = container;
     this.commentInput = input;
     this.position = position;
   }
 
   @Override
   public final void run()
   {
     if (this.info != null)
     {
       SendCommentInfo sendInfo = new SendCommentInfo();
       sendInfo.itemId = this.info.id;
       sendInfo.itemType = this.info.itemType;
       sendInfo.comments = this.commentText;
       BaseResponse response = TVGuideManager.getInstance().loginAndGetApi().sendComment(sendInfo);
       // A null response or any other status ends silently, leaving the input open with its text.
       if ((response != null) && (response.statusCode == 200))
         this.activity.runOnUiThread(new DetailCommentPostedUpdater(this, sendInfo));
     }
   }
 }
