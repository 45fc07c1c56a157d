/*
 * Lists int constants for remote keys. keyControl accepts any int, so these are the values a
 * caller passes to it for the device to act on.
 */
package com.obbetia.tvguidemsiclient.model;

public class KeyCode {
	public final static int KEYCODE_CENTER = 104;	
	public final static int KEYCODE_UP = 100;	
	public final static int KEYCODE_DOWN = 101;	
	public final static int KEYCODE_LEFT = 102;		
	public final static int KEYCODE_RIGHT = 103;   	
	public final static int KEYCODE_BACK = 105;					
	public final static int KEYCODE_RED = 110;  	
	public final static int KEYCODE_GREEN = 111;   
	public final static int KEYCODE_YELLOW = 112;	
	public final static int KEYCODE_BLUE = 113;		
	public final static int KEYCODE_GUIDE = 200;		
	public final static int KEYCODE_DPAD_RIGHT_LONG = 201;   
	public final static int KEYCODE_DPAD_LEFT_LONG = 202;
	public final static int KEYCODE_INFO = 203;
}
