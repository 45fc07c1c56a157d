/*
 * Holds the ActionEvent types used for actions from the native server. EmptyAction stands in for
 * unrecognized actions and only logs. BookOrRecordEvent reads its parameters and offers the
 * request to registered IDmsExtendCallback listeners until one answers without throwing. It then
 * returns a reply Action whose IsSuccess is "true" only when that answer is "success".
 */
package com.android.dlna.server.services.dms;

import android.util.Log;

import com.android.dlna.server.Action;
import com.android.dlna.server.D;
import com.android.dlna.server.jnicallback.ActionEvent;
import com.android.dlna.server.services.RemoteCallbackIterator;

public class DmsActionEvent {
    private final String TAG = "DmsActionEvent";
    
    public class EmptyAction extends ActionEvent{
        public EmptyAction(Action action) {
            super(action);
        }
        @Override
        public void execute(Object callbacks) {
            D.e(TAG, "DmsActionEvent execute");
        }
        @Override
        public Action call(Object callbacks) {
            super.call(callbacks);
            D.e(TAG, "DmsActionEvent EmptyAction call !");
            return null;
        }
    }
    
    public class BookOrRecordEvent extends ActionEvent{
        public BookOrRecordEvent(Action action) {
            super(action);
        }
        
        @Override
        public void execute(Object callbacks) {
            call(callbacks);
        }
        
        /**
         * Returns true only for "true"; "false", null and any other text give false.
         */
        private boolean isSet(String setOrDelete){
        	boolean result = false;
        	if("true".equals(setOrDelete))
        		result = true;
        	else if("false".equals(setOrDelete))
        		result = false;
        	return result;
        }
        
        @Override
        public Action call(Object callbacks) {
            super.call(callbacks);
            
            String channelId = paramValue("ChannelID");
            String eventType = paramValue("EventType");
            String setOrDelete = paramValue("SetOrDelete");
            String programTitle = paramValue("ProgramTitle");
            String startTime = paramValue("StartTime");
            String endTime = paramValue("EndTime");

            D.v("channelId : "+channelId);
            D.v("eventType :"+eventType);
            D.v("setOrDelete : "+setOrDelete);
            D.v("programTitle : "+programTitle);
            D.v("startTime : "+startTime);
            D.v("endTime : "+endTime);
            
            String isSuccess = null;
            // The cast requires the object passed in to implement DmsActionEventProcessInterface,
            // as DlnaDmsBaseDataService does.
            DmsActionEventProcessInterface callback = (DmsActionEventProcessInterface)callbacks;
            RemoteCallbackIterator listenerIterator = iterator(callback.getExtendCallBacks());
            
            // Stops at the first listener that returns normally; a listener that throws is logged
            // and the next one is tried. If A throws and B returns "success", the reply is
            // success.
            while (listenerIterator.hasNext()) {
                try {
                	D.v(TAG, "onBookOrRecordEvent callback !");
                    IDmsExtendCallback listener = (IDmsExtendCallback)listenerIterator.next();
                    isSuccess = listener.onBookOrRecordEvent(channelId, eventType, isSet(setOrDelete), 
            				programTitle, startTime, endTime);
                    break;
                } catch (Exception e) {
                	Log.v(TAG, "mCallbacks ERR!:"+e.getMessage());
                }
            }
           // The iterator is released after the loop, including when no listener answered.
           listenerIterator.releaseIterator();
            
            String outIsSuc;
            String outMessage;
            // Only an exact "success" counts; null from no listeners or any other reply gives
            // "false" with "Unkown error".
            if("success".equals(isSuccess)){
            	outIsSuc = "true";
            	outMessage="";
            }
            else{
            	outIsSuc = "false";
            	outMessage="Unkown error";
            }
            Action action = new Action();
            action.putValue("IsSuccess",outIsSuc);
            action.putValue("MessageContent",outMessage);
            return action;
        }
        
    }

}
