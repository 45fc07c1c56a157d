package com.talritor.common.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback through which the service sends results to its clients.
 *
 */
public interface RequestServiceCallback extends IInterface {
    /**
     * @param data 回传消息
     * @exception RemoteException
     */
    public void onResult(Bundle data) throws RemoteException;
}
