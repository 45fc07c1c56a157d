/*
 * Wraps the remote SIUserService taken from SkyServiceCenter in a lazily created shared instance.
 * Each method forwards one call and catches RemoteException, prints it and returns a default: null
 * for lists and strings, 0 for status codes. getMyHistory also checks each returned entry as
 * SkyData and may discard the whole list.
 */
package com.obbetia.user;

import android.os.RemoteException;
import android.util.Log;

import com.obbetia.service.SkyServiceCenter;
import com.obbetia.services.interfaces.SIUserService;
import com.obbetia.utils.SkyData;

import java.util.List;

public class SkyUserService {
    
    /**
     * Resolved once, when the single instance is built; every wrapper method calls through this
     * reference.
     */
    SIUserService userService = (SIUserService) SkyServiceCenter.getInstance().getService(SIUserService.class);
    
    public static SkyUserService instance = null;
    
    /**
     * Builds the instance on the first call and returns that same object afterwards.
     */
    public static SkyUserService getService(){
        if(instance==null){
            instance = new SkyUserService();
        }
        return instance;
    }
    
    public List<String> getUsers(){
        List<String> userList = null;
        try {
            userList = userService.getUsers();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return userList;
    }
    
    public void getCustomerToken(){
        try {
            userService.getCustomerToken();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    public void updateUserInfo(String info){
        try {
            userService.updateUserInfo(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * On a RemoteException this returns 0, so a caller cannot tell a failed call from a remote
     * status of 0.
     */
    public int login(int account,String pwd){
        int status = 0;
        try {
            status = userService.login(account, pwd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return status;
    }
    
    public int logout(){
        int status = 0;
        try {
            status = userService.logout();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return status;
    }
    
    public String getInfo(){
        String info = null;
        try {
            info = userService.getInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return info;
    }
    
    public void logActivity(String act){
        try {
            userService.logActivity(act);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    public List<String> getActivities(String type,int maxNum){
        List<String> list = null;
        try {
            list = userService.getActivities(type,maxNum);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return list;
    }
    
    public List<String> getMyHistory(String type,int maxNum){
        List<String> list = null;
        try {
            list = userService.getMyHistory(type,maxNum);
            // Each entry is parsed with the SkyUserModule keys; one entry with an empty module
            // name discards the whole list, so the caller gets null as it would after a remote
            // failure.
            if(list!=null){
                boolean isListNull = false;
                for(String data:list){
                    SkyData d = new SkyData(data);
                    String module = d.getString(SkyUserModule.MODULE);
                    String source =d.getString(SkyUserModule.MODULE);
                    String md =d.getString(SkyUserModule.DATA);
                    String mi =d.getString(SkyUserModule.INFO);
                    if (module == "" || module.length() == 0) {
                        Log.i("xuwh", "in SkyUserService getMyHistory(), historyList is null");
                        isListNull = true;
                        break;
                    }
                }
                if(isListNull){
                    list=null;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void delMyHistory(String info){
        try {
            userService.delMyHistory(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    public void delMyHistoryAll(){
        try {
            userService.delMyHistoryAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    public void delHistoryAllUsers(){
        try {
            userService.delHistoryAllUsers();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
