/*
 * Wraps the Sina Weibo client for posting statuses. The first getInstance call with credentials
 * builds the single shared manager. It registers an OAuth2 authorization header, sets the consumer
 * key and secret on the Weibo singleton, and installs an access token built from the token and the
 * consumer secret. Later calls with credentials return that same manager and ignore their
 * arguments. upload and update each collect request parameters and hand them to a new
 * AsyncWeiboRunner together with the caller's listener.
 */
package com.talritor.tvguide.share;

import android.content.Context;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.share.sinaweibo.AccessToken;
import com.talritor.tvguide.share.sinaweibo.AsyncWeiboRunner;
import com.talritor.tvguide.share.sinaweibo.Oauth2AccessTokenHeader;
import com.talritor.tvguide.share.sinaweibo.Utility;
import com.talritor.tvguide.share.sinaweibo.Weibo;
import com.talritor.tvguide.share.sinaweibo.WeiboException;
import com.talritor.tvguide.share.sinaweibo.WeiboParameters;

import java.io.IOException;
import java.net.MalformedURLException;

/***
 *  调用新浪微博工具管理类
 *
 */
public class MySinaWeiboManager {
	
	private Weibo mWeibo;
	
	
	private static MySinaWeiboManager mSinaWeiboManager = null;

	public static MySinaWeiboManager getInstance(String access_token,String Consumer_Key,String Consumer_Secret) {
		if (mSinaWeiboManager == null) {
			mSinaWeiboManager = new MySinaWeiboManager(access_token,Consumer_Key,Consumer_Secret);
		}
		return mSinaWeiboManager;
	}
	/**
	 * Returns null until the three-argument getInstance has run.
	 */
	public static MySinaWeiboManager getInstance() {
		return mSinaWeiboManager;
	}
	
	private MySinaWeiboManager(String access_token,String Consumer_Key,String Consumer_Secret){
		MobeeLog.logAlloc(this);
		mWeibo = Weibo.getInstance();
		Utility.setAuthorization(new Oauth2AccessTokenHeader());
		mWeibo.setupConsumerConfig(Consumer_Key,Consumer_Secret); 
		AccessToken accessToken = new AccessToken(
				access_token,
				Consumer_Secret
				);
		mWeibo.setAccessToken(accessToken);
	}
	    
    public String upload(Context context, String status, String file, String lon,com.talritor.tvguide.share.sinaweibo.AsyncWeiboRunner.RequestListener listener) throws WeiboException
    {
        final WeiboParameters bundle = new WeiboParameters();
        bundle.add("source", Weibo.getAppKey());
        bundle.add("pic", file);
        bundle.add("status", status);
        // Annotations are sent only when lon is non-empty; both null and "" are skipped.
        if (null != lon && lon.length() > 0) {
            bundle.add("annotations", lon);
        }
        // Nothing assigns this before the return, so the caller always gets "" and any reply
        // reaches it only through listener.
        String rlt = "";
        String url = Weibo.SERVER + "statuses/upload.json";
        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(mWeibo);
        weiboRunner.request(context, url, bundle, "POST", listener);
        return rlt;
    }
    
    public String update(Context context, String status, String lon, com.talritor.tvguide.share.sinaweibo.AsyncWeiboRunner.RequestListener listener)
        throws MalformedURLException, IOException, WeiboException
    {
    	
        // This follows the same flow as upload, without the pic parameter.
        final WeiboParameters bundle = new WeiboParameters();
        bundle.add("source", Weibo.getAppKey());
        bundle.add("status", status);
        if (null != lon && lon.length() > 0) {
            bundle.add("annotations", lon);
        }
        String rlt = "";
        String url = Weibo.SERVER + "statuses/update.json";
        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(mWeibo);
        weiboRunner.request(context, url, bundle, "POST", listener);
        return rlt;
    }

}
