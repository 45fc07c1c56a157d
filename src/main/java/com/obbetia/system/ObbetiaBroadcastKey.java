/*
 * Integer codes for keys and device events sent in broadcasts, grouped by purpose: basic remote
 * keys, colour keys, a run of sense codes, picture and sound mode keys, factory operations, F13 to
 * F24, and a few power and voice events. Every value shown is distinct, so a receiver comparing
 * plain ints can tell each code apart.
 */
package com.obbetia.system;

/**
 * All members are public static final ints set from literals, so they are compile-time constants.
 * Java copies them into the classes that use them, and changing a value means recompiling those
 * classes.
 */
public class ObbetiaBroadcastKey {
	
	public static final int SKY_BROADCAST_KEY_POWER = 28;
	public static final int SKY_BROADCAST_KEY_HOME = 3;
	public static final int SKY_BROADCAST_KEY_VOLUME_ADD = 24;
	public static final int SKY_BROADCAST_KEY_VOLUME_REDUCE = 25;
	public static final int SKY_BROADCAST_KEY_MUTE = 164;
	public static final int SKY_BROADCAST_KEY_CHANNEL_UP = 166;
	public static final int SKY_BROADCAST_KEY_CHANNEL_DOWN = 167;
	public static final int SKY_BROADCAST_KEY_INPUT_NUMBER = 78;///软键盘区域
	public static final int SKY_BROADCAST_KEY_MENU = 82;
	public static final int SKY_BROADCAST_KEY_REBOOT = 111;
	
	/**
	 * 256 sits just past the sense block that ends at 255.
	 */
	public static final int SKY_BROADCAST_KEY_CHILD_LOCK			 = 256;
	
	/**
	 * The four colour keys take the consecutive codes 183 to 186.
	 */
	public static final int SKY_BROADCAST_RED_KEY_TV_BROADCASTING 	= 183;
	public static final int SKY_BROADCAST_GREEN_KEY_SOUND_CHANNEL	= 184;
	public static final int SKY_BROADCAST_YELLOW_KEY_MESSAGEE		= 185;
	public static final int SKY_BROADCAST_BLUE_KEY_VOD				= 186;

	public static final int SKY_BROADCAST_KEY_VOICE				 = 227;
	public static final int SKY_BROADCAST_KEY_ENTER_EPG			 = 229;
	
	/**
	 * Nine consecutive codes, 247 to 255, run from SENSE_ALL up to SENSE_LEAVE.
	 */
	public static final int SKY_BROADCAST_KEY_SENSE_ALL			 = 247;
	public static final int SKY_BROADCAST_KEY_SENSE_MENU			 = 248;
	public static final int SKY_BROADCAST_KEY_SENSE_CONFIRM		 = 249;
	public static final int SKY_BROADCAST_KEY_SENSE_BACK			 = 250;
	public static final int SKY_BROADCAST_KEY_SENSE_VOLUME_ADD	 = 251;
	public static final int SKY_BROADCAST_KEY_SENSE_VOLUME_REDUCE = 252;
	public static final int SKY_BROADCAST_KEY_SENSE_CHANNEL_ADD	 = 253;
	public static final int SKY_BROADCAST_KEY_SENSE_CHANNEL_REDUCE= 254;
	public static final int SKY_BROADCAST_KEY_SENSE_LEAVE			 = 255;	
	
	/**
	 * 228 falls between VOICE at 227 and ENTER_EPG at 229. The mode keys then continue at 230 to
	 * 232.
	 */
	public static final int SKY_BROADCAST_KEY_SHARE 			 =228;
	public static final int SKY_BROADCAST_KEY_SIGNAL             = 178;
	public static final int SKY_BROADCAST_KEY_IMAGE_MODE         = 230;
	public static final int SKY_BROADCAST_KEY_SOUND_MODE         = 231;
	public static final int SKY_BROADCAST_KEY_DISPLAY_MODE       = 232;
	
	//for factory use
	public static final int SKY_BROADCAST_KEY_FACTORY_FACTORY_MODE 		= 700;//工厂模式
	/**
	 * The factory codes are not consecutive and not in name order: 700, 701, 704, 705 and 706,
	 * with BARCODE apart at 726.
	 */
	public static final int SKY_BROADCAST_KEY_FACTORY_RESET 			 	= 701;//恢复出厂设置
	public static final int SKY_BROADCAST_KEY_FACTORY_AGING_MODE 	= 706;//老化测试
	public static final int SKY_BROADCAST_KEY_FACTORY_BUS_OFF 		= 705;//关总线
	
	public static final int SKY_BROADCAST_KEY_FACTORY_OUTSET 		= 704;//整机出库测试
	public static final int SKY_BROADCAST_KEY_FACTORY_BARCODE 		= 726;//获取条形码
	
	/**
	 * F13 to F24 are consecutive, so F(n) equals 731 plus n. For example, F20 is 731 + 20 = 751.
	 */
	public static final int SKY_BROADCAST_KEY_F13                            = 744;
	public static final int SKY_BROADCAST_KEY_F14                            = 745;
	public static final int SKY_BROADCAST_KEY_F15                            = 746;
	public static final int SKY_BROADCAST_KEY_F16                            = 747;
	public static final int SKY_BROADCAST_KEY_F17                            = 748;
	public static final int SKY_BROADCAST_KEY_F18                            = 749;
	public static final int SKY_BROADCAST_KEY_F19                            = 750;
	public static final int SKY_BROADCAST_KEY_F20                            = 751;
	public static final int SKY_BROADCAST_KEY_F21                            = 752;
	public static final int SKY_BROADCAST_KEY_F22                            = 753;
	public static final int SKY_BROADCAST_KEY_F23                            = 754;
	public static final int SKY_BROADCAST_KEY_F24                            = 755;	
	
	/**
	 * These four continue directly after F24, at 756 to 759.
	 */
	public static final int SKY_BROADCAST_KEY_TIME_SPOT	                            = 756;//定点开关机
	public static final int SKY_BROADCAST_KEY_USER_SWITCH	                            = 757;//用户手动开关机
	
	public static final int SKY_BROADCAST_KEY_VOICE_END	                            = 758;//语音结束：恢复原设备
	public static final int SKY_BROADCAST_KEY_POWER_LONG	                            = 759;//power 长按
	
}
