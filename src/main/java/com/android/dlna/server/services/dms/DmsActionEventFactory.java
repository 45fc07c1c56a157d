/*
 * Picks the event for a native action by name: "BookOrRecordEvent" wraps the incoming action. Any
 * other name gets an EmptyAction built on a new blank Action, so the incoming action is dropped.
 */
package com.android.dlna.server.services.dms;

import com.android.dlna.server.Action;
import com.android.dlna.server.jnicallback.AbsActionEventFactory;
import com.android.dlna.server.jnicallback.ActionEvent;

public class DmsActionEventFactory extends AbsActionEventFactory {

    @Override
    public ActionEvent CreatActionEvent(Action action) {
        ActionEvent actionEvent = null;
        
        String actioName = action.getActionName();
        
        if("BookOrRecordEvent".equals(actioName)){
        	actionEvent = (new DmsActionEvent()).new BookOrRecordEvent(action);
        }else{
            Action emptyAction=new Action();
            actionEvent = (new DmsActionEvent()).new EmptyAction(emptyAction);
        }
        
        return actionEvent;
    }
    
    

}
