package com.obbetia.user;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareParam {
	
	private final static String DtvChannelUpdated = "DtvChannelUpdated" ;
	
	/**
	 * save login uid
	 * @param con
	 * @param uid 
	 */
	public static void saveUid(Context con, int uid){
		SharedPreferences sp = con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		sp.edit().putInt("uid", uid).commit();
	}
	
	/**
	 *  get login uid
	 * @param con
	 * @return  uid
	 */
	public static int getUid(Context con){
		SharedPreferences sp= con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		int param = 0;
		try{
			param = sp.getInt("uid", 0);
		}catch(Exception e){
			param = Integer.parseInt(sp.getString("uid", "0"));
		}
		return param;
	}
	
	/**
	 *  save login f_id
	 * @param con
	 * @param f_id 
	 */
	public static void saveFid(Context con, int f_id){ 
	 	SharedPreferences sp = con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		sp.edit().putInt("f_id", f_id).commit();
	}
	
	/**
	 *  get login f_id
	 * @param con
	 * @return f_id
	 */
	public static int getFid(Context con){
		 SharedPreferences sp=con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		int param = 0;
		try{
			param = sp.getInt("f_id", 0);
		}catch(Exception e){
			param = Integer.parseInt(sp.getString("f_id", "0"));
		}
		return param;
	}
	
	/**
	 * save login f_name
	 * @param con
	 * @param f_u_name 
	 */
	public static void saveFamilyName(Context con, String f_u_name){ 
		SharedPreferences sp = con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		sp.edit().putString("f_u_name", f_u_name).commit();
	}
	
	/**
	 * get login f_name
	 * @param con
	 * @return f_u_name
	 */
	public static String getFamilyName(Context con){
		SharedPreferences sp=con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		String param = "";
		try{
			param = sp.getString("f_u_name", "");
		}catch(Exception e){ }
		return param;
	}
	
	/**
	 *  save if to show recomment
	 *  
	 * @param con
	 * @param isShowRecomment
	 */
	public static void setIsShowRecomment(Context con, boolean isShowRecomment){
				
		SharedPreferences sp = con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		sp.edit().putBoolean("isshowrecomment", isShowRecomment).commit();	
	}
	
	/**
	 * get if to show recomment
	 * @param con
	 * @return boolean
	 */
	public static boolean getIsShowRecomment(Context con){
		
		SharedPreferences sp=con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		
		boolean param = true;
		
		try{
			param = sp.getBoolean("isshowrecomment", true);
		}catch(Exception e){
			param = Boolean.parseBoolean(sp.getString("isshowrecomment", "true"));
		}
		
		return param;
	}
	/**
	 * save is show order info
	 * @param con
	 * @param isShowOrder
	 */
	public static void setIsShowOrder(Context con, boolean isShowOrder){
		SharedPreferences sp = con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		sp.edit().putBoolean("isshoworder", isShowOrder).commit();	
	}
	
	/**
	 * get isShowOrder
	 * @param con
	 * @return boolean
	 */
	public static boolean getIsShowOrder(Context con){
		
		SharedPreferences sp=con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		
		boolean param = true;
		
		try{
			param = sp.getBoolean("isshoworder", true);
		}catch(Exception e){
			param = Boolean.parseBoolean(sp.getString("isshoworder", "true"));
		}
		
		return param;
	}
	
	/**
	 * save recomment delay time
	 * @param con
	 * @param delayTime
	 */
	public static void setRecommentDelayTime(Context con, int delayTime){
		SharedPreferences sp = con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		sp.edit().putInt("recommentdelaytime", delayTime).commit();
		
	}
	
	/**
	 *   get recomment delay time
	 * @param con
	 * @return  int
	 */
	public static int getRecommentDelayTime(Context con){
		
		SharedPreferences sp=con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		
		int param = 0;
		try{
			param = sp.getInt("recommentdelaytime",  0);
		}catch(Exception e){
			param = Integer.parseInt(sp.getString("recommentdelaytime", "0"));
		}
		
		return param;
	}
	
	/**
	 *  save order delay time 
	 *  
	 * @param con
	 * @param delayTime
	 */
	public static void setOrderDelayTime(Context con, int delayTime){
		SharedPreferences sp = con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		sp.edit().putInt("orderdelaytime", delayTime).commit();
	}
	
	/**
	 *  get order delay time
	 * @param con
	 * @return int
	 */
	public static int getOrderDelayTime(Context con){
		
		SharedPreferences sp=con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		
		int param = 0;
		try{
			param = sp.getInt("orderdelaytime", 0);
		}catch(Exception e){
			param = Integer.parseInt(sp.getString("orderdelaytime", "0"));
		}
		
		return param;
	}
	
	/**
	 *  save order is running
	 * @param con
	 * @param isRunning
	 */
	public static void setOrderIsRunning(Context con, boolean isRunning){
		SharedPreferences sp = con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		sp.edit().putBoolean("orderisrunning", isRunning).commit();
	}
	
	/**
	 *  get order is running 
	 * @param con
	 * @return boolean
	 */
	public static boolean getOrderIsRunning(Context con){
		SharedPreferences sp = con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		
		boolean param = false;
		try{
			param = sp.getBoolean("orderisrunning", false);
		}catch(Exception e){
			param = Boolean.parseBoolean(sp.getString("orderisrunning", "false"));
		}
		return param;
	}
	
	
	/**
	 * set recommend content-type for given uid
	 * @param con  
	 * @param uid 
	 *  @param param   recommend type
	 */
	public static void setRecommendType(Context con, int uid, String param){
		
		SharedPreferences sp = con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		sp.edit().putString(String.valueOf(uid)+"recommendtype", param).commit();
		
	}
	
	/**
	 * getRecommendType
	 * @param con
	 * @return 
	 */
	public static String getRecommendType(Context con, int uid){
		
		SharedPreferences sp=con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		
		String param = "";
		
		try{
			param = sp.getString(String.valueOf(uid)+"recommendtype", "");
		}catch(Exception e){ }
		
		return param;
	}
	
	
	
	/**
	 * set recommend count
	 * @param con  
	 * @param uid 
	 *  @param param   recommend count
	 */
	public static void setRecommendCount(Context con, int uid, String param){
				
		SharedPreferences sp = con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		sp.edit().putString(String.valueOf(uid)+"recommendcount", param).commit();
		
	}
	
	/**
	 * getRecommendCount
	 * @param con
	 * @return 
	 */
	public static String getRecommendCount(Context con, int uid){
		
		SharedPreferences sp=con.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		
		String param = "";
		
		try{
			param = sp.getString(String.valueOf(uid)+"recommendcount", "zero");
		}catch(Exception e){ }
		
		return param;
	}
	/**
	 *  set is dtv channel list updated 
	 * @param isNeedSubmited
	 */
	public static void  setDtvSubmitedSign(Context context, boolean isNeedSubmited){
		SharedPreferences sp = context.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE) ;
		sp.edit().putBoolean(DtvChannelUpdated, isNeedSubmited).commit();
	}
	
	/**
	 *  get is dtv channel list updated
	 * @param context
	 * @return
	 */
	public static boolean getDtvSubmitedSign(Context context){
		
		SharedPreferences sp = context.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE) ;

		boolean needSubmited = false;
		
		try{
			needSubmited = sp.getBoolean(DtvChannelUpdated, false);
		}catch(Exception e){ }
			
		return  needSubmited;
	}
	
	
}
