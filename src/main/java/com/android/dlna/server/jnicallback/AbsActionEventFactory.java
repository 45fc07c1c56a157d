/*
 * Wraps an incoming Action in an ActionEvent that the processing engine can run.
 */
package com.android.dlna.server.jnicallback;

import com.android.dlna.server.Action;

public abstract class AbsActionEventFactory {
    public abstract ActionEvent CreatActionEvent(Action action);
}
