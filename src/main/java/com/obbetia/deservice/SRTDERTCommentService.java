/*
 * Exchanges named values with a peer through "notify" and "query" messages made of action, attr
 * and value. An incoming notify goes to onReceiveInfo. An incoming query asks onQueryInfo for a
 * value and answers the asking peer with a notify. Unlike the info service, it keeps no list of
 * subscribers.
 */
package com.obbetia.deservice;

public class SRTDERTCommentService extends SRTDEService {
    public interface SRTDERTCommentListener extends SRTDEService.SRTDEServiceListener {
        void onReceiveInfo(String type, String value);
        String onQueryInfo(String type);
    }

    public SRTDERTCommentService() {
        super("RTCommentService");
    }

    public void notifyInfo(String type, String info) {
        SRTDEData data = new SRTDEData();
        data.addValue("action", "notify");
        data.addValue("attr", type);
        data.addValue("value", info);
        sendData(data.toString().getBytes());
    }
    public void queryInfo(String type) {
        SRTDEData data = new SRTDEData();
        data.addValue("action", "query");
        data.addValue("attr", type);
        sendData(data.toString().getBytes());
    }

    @Override
    public void onProcessData(String target, byte[] data, int dataLen) {
        SRTDERTCommentListener infoListener = (SRTDERTCommentListener)listener;
        if(infoListener != null) {
            SRTDEData deData = new SRTDEData(data, dataLen);
            String action = deData.getStringValue("action");
            if(action.equals("notify"))
                infoListener.onReceiveInfo(deData.getStringValue("attr"),deData.getStringValue("value"));
            else if(action.equals("query")) {
                // The reply goes only to the peer that asked. A null result means no reply is
                // sent.
                String result = infoListener.onQueryInfo(deData.getStringValue("attr"));
                SRTDEData response = new SRTDEData();
                response.addValue("action", "notify");
                response.addValue("attr", deData.getStringValue("attr"));
                if(result != null) {
                    response.addValue("value", result);
                    sendData(target, response.toString().getBytes());
                }
            }
        }
    }


}
