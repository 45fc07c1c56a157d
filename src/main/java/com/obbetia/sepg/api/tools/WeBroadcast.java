/*
 * A BroadcastReceiver that sends and receives strings on an action built from a channel name, so
 * instances created with the same name reach each other. Broadcasts reach this instance only after
 * registerOnReceivedCallback has stored the callback and registered it. sendStringBrocast puts the
 * value under a fixed extra key and limits delivery to the app's own package; onReceive reads that
 * key and passes the trimmed string on.
 */
package com.obbetia.sepg.api.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;


/**
 * @title：可以指定频道名的广播
 * 生成一个广播实例，registerOnReceivedCallback注册回调即可
 */
public class WeBroadcast extends BroadcastReceiver{
	/**
	 * @Class:广播接收的内容值回调。
	 * @描述：广播接收时回调内容,用于获取广播接收的内容值
	 */
	public interface WeBrocastReceivedCallback{
		/**
		 * 收到字符串类型时的广播内容回调。
		 * @param str_value
		 */
		public void onReceivedString( String str_value );
	}
	
	private final String KEY_NAME_STR = "str_key_name";
	Context mContext;
	String mBroadcastAction;
	WeBrocastReceivedCallback mCallback;
	
	/**
	 * 生成一个广播类实例。
	 * @param context 程序的当前上下文
	 * @param brocastName 广播的频道名称
	 */
	public WeBroadcast( Context context, String brocastName ){
		mContext = context;
		// A channel named "chat" becomes the action "webox.webroadcast.chat".
		mBroadcastAction = "webox.webroadcast." + brocastName;
	}
	
	/**
	 * 注册广播回调
	 * @param callback 广播的回调函数
	 */
	public void registerOnReceivedCallback( WeBrocastReceivedCallback callback ){
		mCallback = callback;
		IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction( mBroadcastAction );  
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ){
        	mContext.registerReceiver( this, intentFilter, Context.RECEIVER_NOT_EXPORTED );
        }else{
        	mContext.registerReceiver( this, intentFilter);
        }
	}

	/**
	 * BroadcastReceiver回调的实现。
	 */
	@Override
	public void onReceive(Context con, Intent intent) {
		SepgLog.d( "WeBroadcast onReceive " );
		if( mCallback != null ){
			String strValue = intent.getStringExtra( KEY_NAME_STR );
			// Intents without the string extra are ignored.
			if( strValue != null ){
				SepgLog.v( "WeBroadcast onReceivedString " + strValue );
				mCallback.onReceivedString( strValue.trim() );
			}
		}
	}
	
	/**
	 * 发送字符串的广播。
	 * @param value 字符串的值。
	 */
	public void sendStringBrocast( String value ){
		try{
			Intent intent = new Intent();    
			intent.setAction( mBroadcastAction );    
			intent.setPackage( mContext.getPackageName() );
			intent.putExtra( KEY_NAME_STR, value );    
			this.mContext.sendBroadcast( intent );
		}catch( Exception ex ){
			if( SepgLog.IS_LOG_ON ){
				ex.printStackTrace();
			}
		}
	}
}
