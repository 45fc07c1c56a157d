/*
 * Turns download events into Bundles for a remote client callback. onCardAction sends progress
 * with the current and total sizes. onCardActionDetailed sends the finish event with status, error
 * code, message and version, then removes the task's handle from CallbackRegistry. Both use
 * fileTask.getPriority() as task_id and catch exceptions, so a RemoteException from the client is
 * logged here instead of reaching the caller.
 */
package com.talritor.tvguide;

import android.os.Bundle;

import com.talritor.common.service.RequestServiceCallback;

public class DownloadCallbackNotifier implements CardActionListener {

   /**
    * Download call back
    */
   private RequestServiceCallback callback = null;

   /**
    * With this constructor callback stays null, so events are built but sent nowhere.
    */
   public DownloadCallbackNotifier() {

   }

   /**
    * Constructor
    * @param networkManager Network manager
    * @param callback Download call back
    */
   DownloadCallbackNotifier(NetworkManager networkManager, RequestServiceCallback callback) {
       this.callback = callback;
   }

   /**
    * Release object
    * @param obj Object to be released
    */
   public static void releaseObject(Object obj) {
       if (obj != null) {
           String type = "";
           try {
               type = obj.getClass().getName();
               // notify needs the object's monitor, so the synchronized block prevents
               // IllegalMonitorStateException; only one waiting thread is woken.
               synchronized (obj) {
                   obj.notify();
               }
           } catch (Exception e) {
               MobeeLog.logVerbose("release obj " + type + " error " + e.toString());
           }
       }
   }

   @Override
   public final void onCardAction(DownloadTask fileTask, String url, String saveUri, int current, int total) {
       try {
           // Send message to client
           Bundle data = new Bundle(7);
           // fileTask is not null-checked here, so a null task throws inside the try and is only
           // logged.
           data.putInt("task_id", fileTask.getPriority());
           data.putString("category_name", "action_category_download");
           data.putString("action_name", "action_download_progress");
           data.putString("request_url", url);
           data.putString("save_uri", saveUri);
           data.putInt("current_size", current);
           data.putInt("total_size", total);

           if (this.callback != null) {
               callback.onResult(data);
           }

       } catch (Exception e) {
           NetworkManager.logger.logError("Exception " + e.toString());
       }
   }

   @Override
   public final void onCardActionDetailed(DownloadTask fileTask, String url, String saveUri, boolean hasException, int errorType, String errorMessage, String fileVersion) {
       try {
           if (fileTask == null) {
               NetworkManager.logger.logError("Invalid param: fileTask is null");
               return;
           }

           // Send message to client
           Bundle data = new Bundle(8);
           data.putInt("task_id", fileTask.getPriority());
           data.putString("category_name", "action_category_download");
           data.putString("action_name", "action_download_finish");

           data.putString("request_url", url);
           data.putString("save_uri", saveUri);
           data.putInt("status_code", errorType);
           data.putInt("err_code", fileTask.getErrorCode());
           data.putString("err_msg", errorMessage);
           data.putString("err_version", fileVersion);

           // The handle is removed only after a send with a callback present. Without a callback,
           // or when onResult throws, the registry entry stays.
           if (callback != null) {
               callback.onResult(data);

               // Remove task
               CallbackRegistry.getInstance().removeHandle(fileTask.getPriority());
           }

       } catch (Exception e) {
           NetworkManager.logger.logError("Exception " + e.toString());
       }
   }
}
