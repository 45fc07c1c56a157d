/*
 * Wraps an Action for dispatch. Subclasses implement execute for queued work and may override call
 * for synchronous replies, which otherwise yield null. Both read parameters by name from the
 * action's value map.
 */
package com.android.dlna.server.jnicallback;

import com.android.dlna.server.Action;
import com.android.dlna.server.services.RemoteCallbackIterator;

import java.util.HashMap;

public abstract class ActionEvent {

	private Action action;

	private HashMap<String, String> value = null;

	public ActionEvent(Action action) {
		this.action = action;
	}

	public String getActionName() {
		return action.getActionName();
	}

	public HashMap<String, String> getValue() {
		return action.getValue();
	}

	public RemoteCallbackIterator iterator(Object container) {
		return new RemoteCallbackIterator(container);
	}

	/**
	 * Fetches the map once and keeps it for later lookups; gives null for an absent parameter.
	 */
	public String paramValue(String param) {
		if (value == null) {
			value = getValue();
		}

		return value.get(param);
	}

	public abstract void execute(Object process);

	public Action call(Object process) {
		return null;
	}
}
