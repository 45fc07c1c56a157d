/*
 * Exchanges named info values with peers as "notify" and "query" messages, each holding an action,
 * an attr and a value. A peer that queries the assistant-status or channel-change attribute is
 * remembered in a set. pushInfo later sends updates of that type to each remembered peer. The
 * class is also its own SRTDENotifyListener: onChannelChanged and onTvAssistantStatus turn outside
 * events into those targeted pushes.
 */
package com.obbetia.deservice;

import com.obbetia.logger.Logger;

import java.util.HashSet;
import java.util.Set;

public class SRTDEInfoService extends SRTDEService implements SRTDENotifyListener {
    public interface SRTDEInfoListener extends SRTDEService.SRTDEServiceListener {
        void onReceiveInfo(String type, String value);
        String onQueryInfo(String type);
    }

    /**
     * These are the peers that asked for channel or assistant updates. Because they are sets,
     * repeated queries from the same peer add it only once.
     */
    private Set<String> notifyChannels = new HashSet<String>();
    private Set<String> notifyAssistants = new HashSet<String>();

    /**
     * This starts as the service itself and is handed out so that other code can report channel
     * and assistant events into it.
     */
    private SRTDENotifyListener notifyListener = this;

    public SRTDENotifyListener getNotifyListener() {
        Logger.w(">> Notify Listener: " + notifyListener);
        return notifyListener;
    }

    public SRTDEInfoService() {
        super("InfoService");
    }

    /**
     * Only the two subscribable types are sent, and only to peers that queried them. Any other
     * type sends nothing, as does a type with no subscribers.
     */
    public void pushInfo(String type, String info) {
        SRTDEData data = new SRTDEData();
        data.addValue("action", "notify");
        data.addValue("attr", type);
        data.addValue("value", info);
        if(type.equals(SkyDEServiceDefs.SkyDEServiceInfoEnum.SKY_INFO_NOTIFY_ASSISTANT_STATUS.toString())){
            for(String target : notifyAssistants){
                Logger.i("notifyAssistants, target = " + target);
                sendData(target, data.toString().getBytes());
            }
        }else if(type.equals(SkyDEServiceDefs.SkyDEServiceInfoEnum.SKY_INFO_NOTIFY_CHANGE_CHANNEL.toString())){
            for(String target : notifyChannels){
                Logger.i("notifyChannels, target = " + target);
                sendData(target, data.toString().getBytes());
            }
        }
    }
    /**
     * Unlike pushInfo, this sends without a target and with no check of the type.
     */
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
        // If no listener is set, every incoming message is dropped, including subscription
        // queries.
        SRTDEInfoListener infoListener = (SRTDEInfoListener)listener;
        if(infoListener != null) {
            SRTDEData deData = new SRTDEData(data, dataLen);
            String action = deData.getStringValue("action");
            System.out.println(">> action = " + action);
            if(action.equals("notify"))
                infoListener.onReceiveInfo(deData.getStringValue("attr"),deData.getStringValue("value"));
            else if(action.equals("query")){
                String type = deData.getStringValue("attr");
                Logger.i("action = " + action +", type = " + type);
                // The query is recorded as a subscription before the answer is built, so later
                // pushes reach this peer even when no answer is sent now.
                if(type != null){
                    // remember who asked so later changes can be pushed to them
                    if(type.equals(SkyDEServiceDefs.SkyDEServiceInfoEnum.SKY_INFO_NOTIFY_ASSISTANT_STATUS.toString())){
                        notifyAssistants.add(target);
                        Logger.i("assistants: " + notifyAssistants);
                    }else if(type.equals(SkyDEServiceDefs.SkyDEServiceInfoEnum.SKY_INFO_NOTIFY_CHANGE_CHANNEL.toString())){
                        notifyChannels.add(target);
                        Logger.i("Channels: " + notifyChannels);
                    }
                    String result = infoListener.onQueryInfo(type);
                    // The answer goes only to the peer that asked, as a "notify" with the same
                    // attr. A null result sends no reply.
                    if(result != null) {
                        SRTDEData response = new SRTDEData();
                        response.addValue("action", "notify");
                        response.addValue("attr", deData.getStringValue("attr"));
                        response.addValue("value", result);
                        sendData(target, response.toString().getBytes());
                    }
                }
            }
        }
    }

    /**
     * A channel change is pushed to channel subscribers as the channel name. An assistant status
     * change is pushed to assistant subscribers as "true" or "false".
     */
    @Override
    public void onChannelChanged(String channelName) {
        Logger.i("channelName = " + channelName);
        pushInfo(SkyDEServiceDefs.SkyDEServiceInfoEnum.SKY_INFO_NOTIFY_CHANGE_CHANNEL.toString(), channelName);
    }

    @Override
    public void onTvAssistantStatus(boolean isConnected) {
        Logger.i("TvAssistantStatus = " + isConnected);
        pushInfo(SkyDEServiceDefs.SkyDEServiceInfoEnum.SKY_INFO_NOTIFY_ASSISTANT_STATUS.toString(), String.valueOf(isConnected));
    }
}
