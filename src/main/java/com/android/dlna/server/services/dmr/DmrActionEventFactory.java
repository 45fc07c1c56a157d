/*
 * Chooses which DmrActionEvent subclass handles an incoming Action by comparing its action name
 * exactly and case-sensitively with the ACTION_* constants of DmrActionsSCPD; a name that matches
 * none yields an EmptyAction that only logs.
 */
package com.android.dlna.server.services.dmr;

import com.android.dlna.server.Action;
import com.android.dlna.server.jnicallback.AbsActionEventFactory;
import com.android.dlna.server.jnicallback.ActionEvent;

public class DmrActionEventFactory extends AbsActionEventFactory {
	
	@Override
	public ActionEvent CreatActionEvent(Action action) {
		ActionEvent  actionEvent = null;
		// Each constant sits on the left of equals, so a null action name matches nothing and
		// reaches the final else without a NullPointerException.
		String actionName = action.getActionName();
		if(DmrActionsSCPD.ACTION_PAIR.equals(actionName)){
			actionEvent = new DmrActionEvent().new Pair(action);
		}
		else if(DmrActionsSCPD.ACTION_PLAYTV.equals(actionName)){
			actionEvent = new DmrActionEvent().new PlayTv(action);
		}
		else if(DmrActionsSCPD.ACTION_SETVOLUME.equals(actionName)){
			actionEvent = new DmrActionEvent().new SetVolume(action);
		}
		else if(DmrActionsSCPD.ACTION_SETMUTE.equals(actionName)){
			actionEvent = new DmrActionEvent().new SetMute(action);
		}
		else if(DmrActionsSCPD.ACTION_PLAY.equals(actionName)){
			actionEvent = new DmrActionEvent().new Play(action);
		}
		else if(DmrActionsSCPD.ACTION_PAUSE.equals(actionName)){
			actionEvent = new DmrActionEvent().new Pause(action);
		}
		else if(DmrActionsSCPD.ACTION_STOP.equals(actionName)){
			actionEvent = new DmrActionEvent().new Stop(action);
		}
		else if(DmrActionsSCPD.ACTION_SEEK.equals(actionName)){
			actionEvent = new DmrActionEvent().new Seek(action);
		}else if(DmrActionsSCPD.ACTION_PREVIOUS.equals(actionName)){
			actionEvent = new DmrActionEvent().new Previous(action);
		}else if(DmrActionsSCPD.ACTION_NEXT.equals(actionName)){
			actionEvent = new DmrActionEvent().new Next(action);
		}else if(DmrActionsSCPD.ACTION_SETPLAYMODE.equals(actionName)){
			actionEvent = new DmrActionEvent().new SetPlayMode(action);
		}else if(DmrActionsSCPD.ACTION_SETAVTRANSPORTURI.equals(actionName)){
			actionEvent = new DmrActionEvent().new SetAVTransportURI(action);
		}else if(DmrActionsSCPD.ACTION_BIND.equals(actionName)){
			actionEvent = new DmrActionEvent().new Bind(action);
		}
		else{
			Action emptyAction = new Action();
			// The fallback wraps a fresh empty Action rather than the incoming one, so that
			// action's parameters are dropped; each call also builds a new outer DmrActionEvent.
			actionEvent = new DmrActionEvent().new EmptyAction(emptyAction);
		}
		return actionEvent;
	}
}
