package com.talritor.common.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the request service (CommonService) that clients bind to. The receiving side is
 * com.talritor.tvguide.RequestServiceStub, implemented by ServiceBinder; the calling side across
 * processes is RequestServiceProxy. Transaction codes follow the order of the methods here.
 */
public interface RequestService extends IInterface {
    /** Code 1: adds a listener that receives every result bundle. */
    public void registerCallback(RequestServiceCallback cb) throws RemoteException;

    /** Code 2: removes a listener. */
    public void unregisterCallback(RequestServiceCallback cb) throws RemoteException;

    /** Code 3: starts a download/upload whose results go to the given callback only. */
    public int submitRequestWithCallback(Bundle bundle, RequestServiceCallback cb) throws RemoteException;

    /** Code 4: starts a request; the result goes to the registered listeners. */
    public int submitRequest(Bundle bundle) throws RemoteException;

    /** Code 5: drops a download/upload handle. */
    public void removeRequest(int code) throws RemoteException;

    /** Code 6: cancels a request task. */
    public void cancelRequest(int code) throws RemoteException;
}
