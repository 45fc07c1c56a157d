/*
 * String names of the renderer's actions and their arguments, grouped per action.
 * DmrActionEventFactory compares incoming action names with the ACTION_* values and the events
 * read parameters by the ARGUMENT_* keys, both with exact, case-sensitive equality, so a changed
 * value silently drops to EmptyAction or reads a different argument.
 */
package com.android.dlna.server.services.dmr;

public class DmrActionsSCPD {

	/*
	 * Bind
	 */
	public static final String ACTION_BIND = "BindDTVDevice";
	//信息
	public static final String ARGUMENT_MOBILE_DEVICE_ID = "MobileDevID";
	public static final String ARGUMENT_DIGITAL_DEVICE_ID = "DigitalDevID";
	public static final String ARGUMENT_USER_ID = "UserID";
	public static final String ARGUMENT_PASSPORT = "Passport";
	
	/*
	 * PlayTV
	 */
	public static final String ACTION_PLAYTV = "PlayTv";
	/**
	 * SetVolume-style integer parsing applies: PlayTv converts this value with Integer.valueOf.
	 */
	public static final String ARGUMENT_PLAYTV_CHANNEL_ID = "ChannelId";
	
	/*
	 * Pair
	 */
	public static final String ACTION_PAIR = "SetMediaPair";
	//信息
	public static final String ARGUMENT_PAIR_FROMEWHERE = "FromeWhere";
	public static final String ARGUMENT_PAIR_PAIRDATA= "PairData";
	public static final String ARGUMENT_PAIR_VISIBLE = "Visible";
	/**
	 * Pair compares only against ARGUMENT_PAIR_VISIBLE_VISIBLE, so this value and any other
	 * non-"Visible" value map to 4 alike.
	 */
	public static final String ARGUMENT_PAIR_VISIBLE_INVISIBLE = "Invisible";
	/**
	 * Same string as ARGUMENT_PAIR_VISIBLE: the argument is named "Visible" and its visible value
	 * is also "Visible".
	 */
	public static final String ARGUMENT_PAIR_VISIBLE_VISIBLE = "Visible";
	
	/*
	 * SetVolume
	 */
	public static final String ACTION_SETVOLUME = "SetVolume";
	//信息
	public static final String ARGUMENT_SETVOLUME_CHANNEL = "Channel";
	/**
	 * Parsed as an int by SetVolume before it reaches the callbacks.
	 */
	public static final String ARGUMENT_SETVOLUME_VOLUME = "DesiredVolume";
	
	/*
	 * SetMute
	 */
	public static final String ACTION_SETMUTE = "SetMute";
	//信息
	public static final String ARGUMENT_SETMUTE_CHANNEL = "Channel";
	/**
	 * SetMute maps only "1" to true.
	 */
	public static final String ARGUMENT_SETMUTE_MUTE = "DesiredMute";//值："1"--mute ""
	
	/*
	 * Play
	 */
	public static final String ACTION_PLAY = "Play";
	public static final String ARGUMENT_PLAY_SPEED = "Speed";//播放速度
	
	/*
	 * Pause
	 */
	public static final String ACTION_PAUSE = "Pause";
	
	/*
	 * Stop
	 */
	public static final String ACTION_STOP = "Stop";
	
	/*
	 * Seek
	 */
	public static final String ACTION_SEEK = "Seek";
	/**
	 * Only the value "REL_TIME" is acted on by Seek.
	 */
	public static final String ARGUMENT_SEEK_MODE = "Unit";//seek方式
	public static final String ARGUMENT_SEEK_TARGET = "Target";//seek具体参数
	
	/*
	 * Previous
	 */
	public static final String ACTION_PREVIOUS = "Previous";
	
	/*
	 * Next
	 */
	public static final String ACTION_NEXT = "Next";
	
	/*
	 * SetPlayMode
	 */
	public static final String ACTION_SETPLAYMODE = "SetPlayMode";
	/**
	 * Passed unparsed to DmrActionEventProcess.setPlayMode.
	 */
	public static final String ARGUMENT_SETPLAYMODE_NEWPLAYMODE = "NewPlayMode";//模式参数
	
	/*
	 * SetAVTransportURI
	 */
	public static final String ACTION_SETAVTRANSPORTURI = "SetAVTransportURI";
	public static final String ARGUMENT_SETAVTRANSPORTURI_URI = "CurrentURI";//url
	public static final String ARGUMENT_SETAVTRANSPORTURI_METADATA = "CurrentURIMetaData";//metadata
}
