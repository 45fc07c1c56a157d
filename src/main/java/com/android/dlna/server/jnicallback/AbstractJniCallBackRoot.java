/*
 * Passes incoming Action objects to an ActionEventProcessEngine. The supplied factory wraps each
 * action in an ActionEvent. The event is then either queued for the engine's worker thread or run
 * at once on the caller's thread to get a synchronous reply. init must run before action, because
 * queueing waits until the engine thread is up.
 */
package com.android.dlna.server.jnicallback;

import com.android.dlna.server.Action;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AbstractJniCallBackRoot {

	private final String TAG = "abstractJniCallBackRoot";
	private final boolean DEBUG = false;
    private AbsActionEventFactory mActionEventFactory;
    private ActionEventProcessEngine mActionProcessEngine;

    public AbstractJniCallBackRoot(AbsActionEventFactory factroy, ActionEventProcessEngine engine) {
        mActionEventFactory = factroy;
        mActionProcessEngine = engine;
    }

    public void init() {
        mActionProcessEngine.startEngine();
    }

    public void deinit() {
        mActionProcessEngine.stopEngine();
    }

    /**
     * Returns without waiting for the event to finish; the event runs later on the engine thread.
     */
    public void action(Action action) {
        ActionEvent event = mActionEventFactory.CreatActionEvent(action);
        mActionProcessEngine.addActionEvent(event);
    }

    public Action syncCall(Action action) {
        ActionEvent event = mActionEventFactory.CreatActionEvent(action);
        return mActionProcessEngine.syncCallProcess(event);
    }
    
    private void dump(Action action){
    	HashMap<String, String> values = action.getValue();
    	
    	Iterator <Map.Entry<String, String>> iter = values.entrySet().iterator();
    	while(iter.hasNext()){
    		Map.Entry<String, String> entry = iter.next();
    		String key = entry.getKey();
    		String value = entry.getValue();
    	}
    }
}
