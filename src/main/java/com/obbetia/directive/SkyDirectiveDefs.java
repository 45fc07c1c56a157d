/*
 * Holds media directive names and option sets: each command constant's string equals its own
 * identifier, and each nested enum lists mode values ending in an INVALID entry.
 */
package com.obbetia.directive;

public class SkyDirectiveDefs {
	/**
	 * Ordinals run 0 to 2; because SKY_MEDIA_PLAY_INVALID comes last in this and every other enum
	 * here, its ordinal equals the count of valid values.
	 */
	public enum SKY_MEDIA_CMD_PLAYMODE_ENUM_TYPE{
		SKY_MEDIA_PLAY_NORMAL,
		SKY_MEDIA_PLAY_RAMDOM,
		SKY_MEDIA_PLAY_INVALID,
	};
	/**
	 * Each enum is its own type, so SKY_MEDIA_PLAY_NORMAL here is a different constant from the
	 * one in the play-mode enum.
	 */
	public enum SKY_MEDIA_CMD_ROTATE_ENUM_TYPE{
		SKY_MEDIA_PLAY_NORMAL,
		SKY_MEDIA_PLAY_90_degree,
		SKY_MEDIA_PLAY_180_degree,
		SKY_MEDIA_PLAY_270_degree,
		SKY_MEDIA_PLAY_INVALID,
	};	
	/**
	 * Ordinals: LOOP_ONE 0, LOOP_ALL 1, SEQUENCE 2, RANDOM 3, INVALID 4.
	 */
	public enum SKY_MEDIA_CMD_REPEATMODE_ENUM_TYPE{
		SKY_MEDIA_PLAY_LOOP_ONE,
		SKY_MEDIA_PLAY_LOOP_ALL,
		SKY_MEDIA_PLAY_SEQUENCE,
		SKY_MEDIA_PLAY_RANDOM,
		SKY_MEDIA_PLAY_INVALID,
	};	
	
	public enum SKY_MEDIA_CMD_AUDIOTRACK_ENUM_TYPE{
		SKY_MEDIA_PLAY_STEREO,
		SKY_MEDIA_PLAY_LEFTMONO,
		SKY_MEDIA_PLAY_RIGHTCHANNEL,
		SKY_MEDIA_PLAY_INVALID,
	};
	
	/**
	 * MANUAL has ordinal 3, after the three timed entries.
	 */
	public enum SKY_MEDIA_CMD_CHANGEMODE_ENUM_TYPE{
		SKY_MEDIA_PLAY_3seconds,
		SKY_MEDIA_PLAY_5seconds,
		SKY_MEDIA_PLAY_10seconds,
		SKY_MEDIA_PLAY_MANUAL,
		SKY_MEDIA_PLAY_INVALID,
	};
	/**
	 * Since each value repeats its name, these strings can be passed directly as the directive
	 * argument of SkyDirectiveService.sendDirective.
	 */
	public static final String SKY_MEDIA_CMD_SEEK = "SKY_MEDIA_CMD_SEEK";
	public static final String SKY_MEDIA_CMD_REW = "SKY_MEDIA_CMD_REW";
	public static final String SKY_MEDIA_CMD_FFW = "SKY_MEDIA_CMD_FFW";
	public static final String SKY_MEDIA_CMD_PAUSE = "SKY_MEDIA_CMD_PAUSE";
	public static final String SKY_MEDIA_CMD_REPLAY = "SKY_MEDIA_CMD_REPLAY";
	public static final String SKY_MEDIA_CMD_PREV = "SKY_MEDIA_CMD_PREV";
	public static final String SKY_MEDIA_CMD_NEXT = "SKY_MEDIA_CMD_NEXT";
	public static final String SKY_MEDIA_CMD_PLAYMODE = "SKY_MEDIA_CMD_PLAYMODE";
	public static final String SKY_MEDIA_CMD_SHARE = "SKY_MEDIA_CMD_SHARE";
	
	public static final String SKY_MEDIA_CMD_LIST = "SKY_MEDIA_CMD_LIST";
	public static final String SKY_MEDIA_CMD_STOP = "SKY_MEDIA_CMD_STOP";
	
	public static final String SKY_MEDIA_CMD_ROTATE = "SKY_MEDIA_CMD_ROTATE";
	
	public static final String SKY_MEDIA_CMD_RESUME = "SKY_MEDIA_CMD_RESUME";
	public static final String SKY_MEDIA_CMD_AUDIOTRACK = "SKY_MEDIA_CMD_AUDIOTRACK";
	public static final String SKY_MEDIA_CMD_SUBTITLETRACK = "SKY_MEDIA_CMD_SUBTITLETRACK";
	public static final String SKY_MEDIA_CMD_CHANGEMODE = "SKY_MEDIA_CMD_CHANGEMODE";
	public static final String SKY_MEDIA_CMD_ZOOMIN = "SKY_MEDIA_CMD_ZOOMIN";
	public static final String SKY_MEDIA_CMD_ZOOMOUT = "SKY_MEDIA_CMD_ZOOMOUT";
}
