/*
 * Attribute id arrays for custom views, each followed by index constants that give a position
 * within that array. An index is a slot in the array, not the order in which the constants are
 * declared. For example, popup_menu_custom_menuText is 0 and points at the first id, while
 * popup_menu_custom_textNC is 4 and points at the fifth and last.
 */
package com.talritor.tvguide;

public final class StyleableIds {

	public static final int[] popup_menu_custom = {
	    0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
	    0x7f01000d
		};
	public static final int popup_menu_custom_iconHBk = 1;
	public static final int popup_menu_custom_iconNBk = 2;
	public static final int popup_menu_custom_menuText = 0;
	public static final int popup_menu_custom_textHC = 3;
	public static final int popup_menu_custom_textNC = 4;

	/**
	 * Six ids, so valid indexes run from 0 to 5; MiptSlipSwitch_default_switch_state picks the
	 * last one.
	 */
	public static final int[] MiptSlipSwitch = {
	    0x01010119, 0x0101014f, 0x7f010000, 0x7f010001,
	    0x7f010002, 0x7f010003
		};
	public static final int MiptSlipSwitch_android_src = 0;
	public static final int MiptSlipSwitch_android_text = 1;
	public static final int MiptSlipSwitch_default_switch_state = 5;
	public static final int MiptSlipSwitch_slip_btn_src = 4;
	public static final int MiptSlipSwitch_switch_off_bg_src = 3;
	public static final int MiptSlipSwitch_switch_on_bg_src = 2;

	public static final int[] CircularImage = {
	    0x7f010012, 0x7f010013
		};
	public static final int CircularImage_border_color = 1;
	public static final int CircularImage_border_width = 0;

	public static final int[] ExpandableTextView = {
	    0x7f010010, 0x7f010011
		};
	public static final int ExpandableTextView_expanded = 0;
	public static final int ExpandableTextView_minLines = 1;

	public static final int[] ButtonBarContainerTheme = {
	    0x7f01000e, 0x7f01000f
		};
	public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
	public static final int ButtonBarContainerTheme_buttonBarStyle = 0;

	/**
	 * Five ids; TouchListView_normal_height at 0 and TouchListView_remove_mode at 4 span the whole
	 * array.
	 */
	public static final int[] TouchListView = {
	    0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
	    0x7f010008
		};
	public static final int TouchListView_dragndrop_background = 3;
	public static final int TouchListView_expanded_height = 1;
	public static final int TouchListView_grabber = 2;
	public static final int TouchListView_normal_height = 0;
	public static final int TouchListView_remove_mode = 4;

}
