/*
 * Defines a catalogue of string identifiers and small enumerations, with no methods and no
 * behaviour of its own. Each String field is a compile-time constant whose text repeats the
 * field's own name, with one exception in the network block. SKY_TV_CONFIGS repeats most of those
 * texts as separate literals in nearly the declaration order, so the fields and the array stay in
 * step only by hand. The nested enums carry meaning purely by position, since none declares
 * explicit values: their ordinal() numbers start at 0 and rise by one per constant. Nothing here
 * changes at run time except the elements of the public array, which any code can reassign.
 */
package com.obbetia.config;

/**
 * Declares only static members, though the implicit public constructor still allows instances.
 * Blank lines and the changing indentation between blocks have no effect on the compiled class;
 * the grouping by name stem (picture, sound, channel, factory, network, information) is only a
 * reading aid.
 */
public class SkyConfigDefs
{
	/**
	 * Every String field below is public static final and initialised from a literal, which makes
	 * it a compile-time constant. Classes compiled against it embed the text itself, so editing a
	 * value reaches them only after they are recompiled. The text repeats the field name, e.g.
	 * SKY_CFG_TV_BRIGHTNESS holds "SKY_CFG_TV_BRIGHTNESS", so comparing against the field or
	 * against that literal gives the same result.
	 */
	public static final String  SKY_CFG_TV_BRIGHTNESS                             = "SKY_CFG_TV_BRIGHTNESS";
	public static final String  SKY_CFG_TV_CONTRAST                               = "SKY_CFG_TV_CONTRAST";
	public static final String  SKY_CFG_TV_COLOR                                  = "SKY_CFG_TV_COLOR";
	public static final String  SKY_CFG_TV_HUE                                    = "SKY_CFG_TV_HUE";
	public static final String  SKY_CFG_TV_SHARPNESS                              = "SKY_CFG_TV_SHARPNESS";
	/**
	 * No code here ties a key to the enum with the same stem;
	 * SKY_CFG_TV_COLOR_TEMPERATURE_ENUM_TYPE below numbers WARM 0, STANDARD 1 and COOL 2, and any
	 * pairing with this key is left to the caller.
	 */
	public static final String  SKY_CFG_TV_COLOR_TEMPERATURE                      = "SKY_CFG_TV_COLOR_TEMPERATURE";
	/**
	 * SKY_CFG_TV_DNR_ENUM_TYPE runs OFF 0, LOW 1, MID 2, HIGH 3, AUTO 4, so AUTO sits above the
	 * graded levels rather than first.
	 */
	public static final String  SKY_CFG_TV_DNR                                    = "SKY_CFG_TV_DNR";
	/**
	 * These two display-mode keys are separate strings, and their enums number the same shapes
	 * differently: 4_3 has ordinal 1 in SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE but 3 in
	 * SKY_CFG_TV_MULTI_MEDIA_DISPLAY_MODE_ENUM_TYPE. An ordinal taken under one key therefore
	 * cannot be reused under the other.
	 */
	public static final String  SKY_CFG_TV_DISPLAY_MODE                           = "SKY_CFG_TV_DISPLAY_MODE";
	public static final String  SKY_CFG_TV_MULTI_MEDIA_DISPLAY_MODE               = "SKY_CFG_TV_MULTI_MEDIA_DISPLAY_MODE";
	/**
	 * The picture-mode enum puts USER at ordinal 3, while the sound-mode enum puts USER at 4,
	 * because MUSIC, NEWS and MOVIE take three slots against VIVID and GENTLE's two.
	 */
	public static final String  SKY_CFG_TV_PICTURE_MODE                           = "SKY_CFG_TV_PICTURE_MODE";
	public static final String  SKY_CFG_TV_AV_COLOR_SYSTEM                        = "SKY_CFG_TV_AV_COLOR_SYSTEM";
	/**
	 * The sound keys run from VOLUME to SOUND_CHANNEL_TV_OPERATE. SKY_TV_CONFIGS repeats them in
	 * this same order, but only as far as WALL_SOUND_EFFECTS.
	 */
	public static final String  SKY_CFG_TV_VOLUME                                 = "SKY_CFG_TV_VOLUME";
	public static final String  SKY_CFG_TV_AUDIO_MUTE                             = "SKY_CFG_TV_AUDIO_MUTE";
	public static final String  SKY_CFG_TV_BASS                                   = "SKY_CFG_TV_BASS";
	public static final String  SKY_CFG_TV_TREBLE                                 = "SKY_CFG_TV_TREBLE";
	public static final String  SKY_CFG_TV_BALANCE                                = "SKY_CFG_TV_BALANCE";
	public static final String  SKY_CFG_TV_SURROUND                               = "SKY_CFG_TV_SURROUND";
	public static final String  SKY_CFG_TV_SOUND_CLARITY                          = "SKY_CFG_TV_SOUND_CLARITY";
	public static final String  SKY_CFG_TV_TRUBASS                                = "SKY_CFG_TV_TRUBASS";
	public static final String  SKY_CFG_TV_SUBWOOFER                              = "SKY_CFG_TV_SUBWOOFER";
	/**
	 * SUBWOOFER and SUBWOOFER_VOLUME are distinct texts; the curve-type enum further down has its
	 * own SKY_MENU_TEXT_SUBWOOFER_VOLUME constant at ordinal 6, which is an enum value and not
	 * this string.
	 */
	public static final String  SKY_CFG_TV_SUBWOOFER_VOLUME                       = "SKY_CFG_TV_SUBWOOFER_VOLUME";
	public static final String  SKY_CFG_TV_AVL                                    = "SKY_CFG_TV_AVL";
	public static final String  SKY_CFG_TV_EQUALIZER                              = "SKY_CFG_TV_EQUALIZER";
	/**
	 * The five band keys differ only in their frequency suffix, and each is its own string.
	 * SKY_CFG_TV_EQUALIZER above is a sixth, separate key, and SKY_CFG_GET_SUPPORT_EQUALIZER
	 * further down is yet another distinct text.
	 */
	public static final String  SKY_CFG_TV_EQUALIZER_100HZ                        = "SKY_CFG_TV_EQUALIZER_100HZ";
	public static final String  SKY_CFG_TV_EQUALIZER_500HZ                        = "SKY_CFG_TV_EQUALIZER_500HZ";
	public static final String  SKY_CFG_TV_EQUALIZER_1KHZ                         = "SKY_CFG_TV_EQUALIZER_1KHZ";
	public static final String  SKY_CFG_TV_EQUALIZER_3KHZ                         = "SKY_CFG_TV_EQUALIZER_3KHZ";
	public static final String  SKY_CFG_TV_EQUALIZER_10KHZ                        = "SKY_CFG_TV_EQUALIZER_10KHZ";
	public static final String  SKY_CFG_TV_SOUND_MODE                             = "SKY_CFG_TV_SOUND_MODE";
	/**
	 * The power on/off music key and its volume key are independent strings; nothing in this class
	 * links the second to the first.
	 */
	public static final String  SKY_CFG_TV_POWER_ONOFF_MUSIC                      = "SKY_CFG_TV_POWER_ONOFF_MUSIC";
	public static final String  SKY_CFG_TV_POWER_ONOFF_MUSIC_VOLUME               = "SKY_CFG_TV_POWER_ONOFF_MUSIC_VOLUME";
	public static final String  SKY_CFG_TV_KEY_VOLUME                             = "SKY_CFG_TV_KEY_VOLUME";
	public static final String  SKY_CFG_TV_WALL_SOUND_EFFECTS                     = "SKY_CFG_TV_WALL_SOUND_EFFECTS";
	/**
	 * Declared here but absent from SKY_TV_CONFIGS, whose entries jump from WALL_SOUND_EFFECTS
	 * straight to CHANGE_WIRELESS_AUDIO_ONOFF, so code that walks the array never meets this text.
	 */
	public static final String  SKY_CFG_TV_SOUND_CHANNEL_TV_OPERATE               = "SKY_CFG_TV_SOUND_CHANNEL_TV_OPERATE";

	/**
	 * Lacks the TV_ stem, so a prefix test for "SKY_CFG_TV_" skips it even though the array lists
	 * it among the sound keys.
	 */
	public static final String  SKY_CFG_CHANGE_WIRELESS_AUDIO_ONOFF               = "SKY_CFG_CHANGE_WIRELESS_AUDIO_ONOFF";
	
	/**
	 * The channel keys are separate strings for number, step up, step down, recall and skip; INC
	 * and DEC are not one key with a signed value.
	 */
	public static final String  SKY_CFG_TV_CHANNEL_NO                             = "SKY_CFG_TV_CHANNEL_NO";
	public static final String  SKY_CFG_TV_CHANNEL_INC                            = "SKY_CFG_TV_CHANNEL_INC";
	public static final String  SKY_CFG_TV_CHANNEL_DEC                            = "SKY_CFG_TV_CHANNEL_DEC";
	public static final String  SKY_CFG_TV_CHANNEL_RECALL                         = "SKY_CFG_TV_CHANNEL_RECALL";
	public static final String  SKY_CFG_TV_CHANNEL_SKIP                           = "SKY_CFG_TV_CHANNEL_SKIP";
	public static final String  SKY_CFG_TV_CHANNEL_AFT_STATE                      = "SKY_CFG_TV_CHANNEL_AFT_STATE";
	/**
	 * AUTO is ordinal 0 in SKY_CFG_TV_COLOR_SYSTEM_ENUM_TYPE but ordinal 4 in
	 * SKY_CFG_TV_SOUND_SYSTEM_ENUM_TYPE, so "automatic" does not share a number across the two.
	 */
	public static final String  SKY_CFG_TV_COLOR_SYSTEM                           = "SKY_CFG_TV_COLOR_SYSTEM";
	public static final String  SKY_CFG_TV_SOUND_SYSTEM                           = "SKY_CFG_TV_SOUND_SYSTEM";
	/**
	 * SKY_CFG_TV_BAND_ENUM_TYPE gives VHFL 0, VHFH 1 and UHF 2, with INVALID at 3.
	 */
	public static final String  SKY_CFG_TV_BAND                                   = "SKY_CFG_TV_BAND";
	public static final String  SKY_CFG_TV_FREQ                                   = "SKY_CFG_TV_FREQ";
	/**
	 * SKY_CFG_TV_SEARCH_ENUM_TYPE and SKY_CFG_TV_FINE_TUNE_ENUM_TYPE share one layout, STOP 0,
	 * INC_FREQ 1, DEC_FREQ 2, INVALID 3, so the same ordinal means the same direction in both.
	 */
	public static final String  SKY_CFG_TV_AUTO_SEARCH                            = "SKY_CFG_TV_AUTO_SEARCH";
	public static final String  SKY_CFG_TV_MANUAL_SEARCH                          = "SKY_CFG_TV_MANUAL_SEARCH";
	public static final String  SKY_CFG_TV_FINE_TUNE                              = "SKY_CFG_TV_FINE_TUNE";
	/**
	 * TV_VOLUME_COMP, DTV_VOL_COMP and the factory DTV_VOL_LUTBUF_COMP keys are all different
	 * texts and never compare equal.
	 */
	public static final String  SKY_CFG_TV_VOLUME_COMP                            = "SKY_CFG_TV_VOLUME_COMP";
	/**
	 * The three program-edit keys are independent strings; the FIRST and SECOND channel numbers
	 * and EXCHANGE are declared side by side and listed side by side in the array.
	 */
	public static final String  SKY_CFG_TV_PROGRAM_EDIT_FIRST_CHANNEL_NO          = "SKY_CFG_TV_PROGRAM_EDIT_FIRST_CHANNEL_NO";
	public static final String  SKY_CFG_TV_PROGRAM_EDIT_SECOND_CHANNEL_NO         = "SKY_CFG_TV_PROGRAM_EDIT_SECOND_CHANNEL_NO";
	public static final String  SKY_CFG_TV_PROGRAM_EDIT_EXCHANGE                  = "SKY_CFG_TV_PROGRAM_EDIT_EXCHANGE";
	
	/**
	 * The VGA keys stand apart from the factory ADC keys. SKY_CFG_VGA_AUTO_ADJUST_STATUS_TYPE
	 * numbers STOP 0 and WORKING 1 for the auto-adjust key.
	 */
	public static final String  SKY_CFG_TV_VGA_AUTO_ADJUST                        = "SKY_CFG_TV_VGA_AUTO_ADJUST";
	public static final String  SKY_CFG_TV_VGA_H_POSITION                         = "SKY_CFG_TV_VGA_H_POSITION";
	public static final String  SKY_CFG_TV_VGA_V_POSITION                         = "SKY_CFG_TV_VGA_V_POSITION";
	public static final String  SKY_CFG_TV_VGA_PHASE                              = "SKY_CFG_TV_VGA_PHASE";
	public static final String  SKY_CFG_TV_VGA_FREQUENCY                          = "SKY_CFG_TV_VGA_FREQUENCY";
	/**
	 * SKY_CFG_TV_LANGUAGE_ENUM_TYPE has CHINESE 0 and ENGLISH 1, so INVALID is 2.
	 */
	public static final String  SKY_CFG_TV_LANGUAGE                               = "SKY_CFG_TV_LANGUAGE";
	
	/**
	 * SOURCE_SELECT appears in SKY_TV_CONFIGS. The black-screen source-select key further down is
	 * a different text, so an equality test on this one never matches it.
	 */
	public static final String  SKY_CFG_TV_SOURCE_SELECT                          = "SKY_CFG_TV_SOURCE_SELECT";
	/**
	 * Not present in SKY_TV_CONFIGS; the array goes from SOURCE_SELECT directly to BOOT_SOURCE.
	 */
	public static final String  SKY_CFG_TV_SOURCE_STATE                           = "SKY_CFG_TV_SOURCE_STATE";
	
	/**
	 * The boot-source enum puts REMEMBER and HOME_PAGE first, so every input it shares with
	 * SKY_CFG_TV_SOURCE_SELECT_ENUM_TYPE sits two ordinals higher, e.g. ANALOG_TV is 2 here
	 * against 0 there, and VGA is 10 against 8.
	 */
	public static final String  SKY_CFG_TV_BOOT_SOURCE                            = "SKY_CFG_TV_BOOT_SOURCE";
	/**
	 * In SKY_CFG_TV_SLEEP_TIMER_ENUM_TYPE the ordinal is a position, not minutes: 5_MINUTES is 1,
	 * 60_MINUTES is 4 and 120_MINUTES is 6.
	 */
	public static final String  SKY_CFG_TV_SLEEP_TIMER                            = "SKY_CFG_TV_SLEEP_TIMER";
	public static final String  SKY_CFG_TV_CHILD_LOCK                             = "SKY_CFG_TV_CHILD_LOCK";
	
	/**
	 * The demo-mode key is separate from the main key. COLOR_DEMO is ordinal 3 in the main enum,
	 * while the demo-mode enum runs from ALL_COLOR_ON 0 to ALL_COLOR_OFF 9.
	 */
	public static final String  SKY_CFG_TV_MAGIC_PICTURE_III                      = "SKY_CFG_TV_MAGIC_PICTURE_III";
	public static final String  SKY_CFG_TV_MAGIC_PICTURE_III_COLOR_DEMO_MODE      = "SKY_CFG_TV_MAGIC_PICTURE_III_COLOR_DEMO_MODE";
	
	/**
	 * DREAM_PANEL_DEMO_FLAG is a separate key from DREAM_PANEL, whose enum has its own DEMO at
	 * ordinal 4. FACTORY_DREAMPANEL and the DREAM_PANEL_GET_ keys are further, distinct texts.
	 */
	public static final String  SKY_CFG_TV_DREAM_PANEL                            = "SKY_CFG_TV_DREAM_PANEL";
	public static final String  SKY_CFG_TV_DREAM_PANEL_DEMO_FLAG                  = "SKY_CFG_TV_DREAM_PANEL_DEMO_FLAG";
	public static final String  SKY_CFG_TV_MANUAL_BACKLIGHT_ADJUST                = "SKY_CFG_TV_MANUAL_BACKLIGHT_ADJUST";
	/**
	 * The MEMC mode enum runs OFF 0 to HIGH 3, and the 120HZ demo enum runs OFF 0 to FULL_SCREEN
	 * 3; both start from an off value at 0.
	 */
	public static final String  SKY_CFG_TV_MEMC_MODE                              = "SKY_CFG_TV_MEMC_MODE";
	public static final String  SKY_CFG_TV_MEMC_120HZ_DEMO_MODE                   = "SKY_CFG_TV_MEMC_120HZ_DEMO_MODE";
	/**
	 * LOCAL_DIMMING_MODE has its own DEMO_MODE ordinal 2, yet LOCAL_DIMMING_DEMO below is a
	 * separate key, as are the factory LOCALDIMMING_SWITCH and LOCALDIMMING_DEF_VALUE keys.
	 */
	public static final String  SKY_CFG_TV_LOCAL_DIMMING_MODE                     = "SKY_CFG_TV_LOCAL_DIMMING_MODE";
	
	/**
	 * Differs from SKY_CFG_TV_APP_INSTALL_LOCATION in the factory block by the _SINGLE suffix;
	 * both texts are in the array, at different positions.
	 */
	public static final String  SKY_CFG_TV_APP_INSTALL_LOCATION_SINGLE            = "SKY_CFG_TV_APP_INSTALL_LOCATION_SINGLE";
	
	public static final String	 SKY_CFG_TV_LOCAL_DIMMING_DEMO						= "SKY_CFG_TV_LOCAL_DIMMING_DEMO";
	
	/**
	 * Sits outside the TV_ stem and is listed in the array straight after LOCAL_DIMMING_DEMO,
	 * matching its position here.
	 */
	public static final String  SKY_CFG_SOUND_SEPERATE                             = "SKY_CFG_SOUND_SEPERATE";

	/**
	 * The ADV keys cover menu, update, browse and recovery items. ADV_BROWSE_MODE has an enum with
	 * FILE 0 and DIRECTORY 1.
	 */
	public static final String	 SKY_CFG_ADV_MENU_ALPHA								= "SKY_CFG_ADV_MENU_ALPHA";
	public static final String  SKY_CFG_ADV_UPDATE_ONLINE                          = "SKY_CFG_ADV_UPDATE_ONLINE";
	public static final String  SKY_CFG_ADV_UPDATE_LOCAL                           = "SKY_CFG_ADV_UPDATE_LOCAL";
	public static final String  SKY_CFG_ADV_BROWSE_MODE                            = "SKY_CFG_ADV_BROWSE_MODE";
	public static final String  SKY_CFG_ADV_RECOVERY                               = "SKY_CFG_ADV_RECOVERY";
	/**
	 * The three preview keys use the TV_ stem although they are declared among the ADV keys; the
	 * array keeps the same order.
	 */
	public static final String  SKY_CFG_TV_PREVIEW                                 = "SKY_CFG_TV_PREVIEW";
	public static final String  SKY_CFG_TV_PREVIEW_WINDOW                          = "SKY_CFG_TV_PREVIEW_WINDOW";
	public static final String  SKY_CFG_TV_PREVIEW_UPDATE                          = "SKY_CFG_TV_PREVIEW_UPDATE";
	
	/**
	 * PLATFORM_INFO, FACTORY_PLATFORM and INFO_TV_PLATFORM are three separate texts with no link
	 * between them here.
	 */
	public static final String	 SKY_CFG_PLATFORM_INFO								= "SKY_CFG_PLATFORM_INFO";
	public static final String  SKY_CFG_TV_SEARCH_NAVIGATION                       = "SKY_CFG_TV_SEARCH_NAVIGATION";
	
	/**
	 * The home-animation enum numbers FLIP_HORIZONTAL 0, FLIP_VERTICAL_IN 1 and FLIP_VERTICAL_OUT
	 * 2.
	 */
	public static final String  SKY_CFG_ADV_HOME_ANIMATION							= "SKY_CFG_ADV_HOME_ANIMATION";
	public static final String  SKY_CFG_ADV_WIFI_SHORTCUT_SWITCH					= "SKY_CFG_ADV_WIFI_SHORTCUT_SWITCH";
	public static final String  SKY_CFG_ADV_SHUTDOWN                               = "SKY_CFG_ADV_SHUTDOWN";

	
	/**
	 * Not in SKY_TV_CONFIGS. The array holds SKY_CFG_STORE_DEMO from the factory block instead,
	 * and the two texts differ by the ADV_ part.
	 */
	public static final String	 SKY_CFG_ADV_STORE_DEMO								= "SKY_CFG_ADV_STORE_DEMO";
	public static final String	 SKY_CFG_DTV_STATES									= "SKY_CFG_DTV_STATES";

	/**
	 * SKY_CFG_TV_3D_MODE_ENUM_TYPE runs OFF 0, AUTO 1, 2D_TO_3D 2, SIDE_BY_SIDE 3, TOP_AND_BOTTOM
	 * 4. SKY_CFG_TV_3D_TO_2D_ENUM_TYPE runs OFF 0, LEFT 1, RIGHT 2.
	 */
	public static final String  SKY_CFG_TV_3D_MODE									= "SKY_CFG_TV_3D_MODE";
	public static final String  SKY_CFG_TV_3D_DEPTH								= "SKY_CFG_TV_3D_DEPTH";
	public static final String  SKY_CFG_TV_3D_LR_SWAP								= "SKY_CFG_TV_3D_LR_SWAP";
	public static final String  SKY_CFG_TV_3D_TO_2D								= "SKY_CFG_TV_3D_TO_2D";
	
	/**
	 * The DTV 3D keys are separate strings from the TV 3D keys above, even though their suffixes
	 * match.
	 */
	public static final String  SKY_CFG_DTV_3D_MODE								= "SKY_CFG_DTV_3D_MODE";
	public static final String  SKY_CFG_DTV_3D_TO_2D								= "SKY_CFG_DTV_3D_TO_2D";
	
	/**
	 * The factory keys run through most of the class. The array repeats them in declaration order
	 * up to the HOTKEY pair, where one of the two is left out.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_MAXVOLUME						 	= "SKY_CFG_TV_FACTORY_SETUP_MAXVOLUME";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_MINVOLUME						 	= "SKY_CFG_TV_FACTORY_SETUP_MINVOLUME";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_LOGOUPDATE							= "SKY_CFG_TV_FACTORY_SETUP_LOGOUPDATE";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_ONMUSICUPDATE						= "SKY_CFG_TV_FACTORY_SETUP_ONMUSICUPDATE";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_TUNNINGLOCK						= "SKY_CFG_TV_FACTORY_SETUP_TUNNINGLOCK";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_POWERONCHANNELLOCK					= "SKY_CFG_TV_FACTORY_SETUP_POWERONCHANNELLOCK";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_POWERONCHANNELNUMBER				= "SKY_CFG_TV_FACTORY_SETUP_POWERONCHANNELNUMBER";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_POWERONRECOVER						= "SKY_CFG_TV_FACTORY_SETUP_POWERONRECOVER";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_MUSICCHENNELSW						= "SKY_CFG_TV_FACTORY_SETUP_MUSICCHENNELSW";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_MUSICCHANNELNO						= "SKY_CFG_TV_FACTORY_SETUP_MUSICCHANNELNO";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_SLOCK								= "SKY_CFG_TV_FACTORY_SETUP_SLOCK";
	public static final String 		SKY_CFG_TV_FACTORY_LOGO_ON_OFF								= "SKY_CFG_TV_FACTORY_LOGO_ON_OFF";
	/**
	 * SINGLE_KEY and SETUP_SINGLEKEY, and AUTO_SEARCH_GUIDE and SETUP_AUTO_SEARCH_GUIDE, are
	 * different strings; a handler for one never receives the other through equality tests.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_SINGLE_KEY								= "SKY_CFG_TV_FACTORY_SINGLE_KEY";
	public static final String 		SKY_CFG_TV_FACTORY_AUTO_SEARCH_GUIDE						= "SKY_CFG_TV_FACTORY_AUTO_SEARCH_GUIDE";
	/**
	 * RESET_FLAG pairs by stem with SKY_CFG_TV_FACTORY_RESET_FLAG_ENUM_TYPE (STANDARD_RESET 0,
	 * ALL_DATA_RESET 1). RESET and SETUP_RESET are two more distinct keys.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_RESET_FLAG								= "SKY_CFG_TV_FACTORY_RESET_FLAG";
	public static final String 		SKY_CFG_TV_FACTORY_RESET									= "SKY_CFG_TV_FACTORY_RESET";
	/**
	 * The four EEPROM keys split single-byte and multi-byte access, each with a separate read and
	 * write text.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_EEPROM_SINGLE_BYTE_READ					= "SKY_CFG_TV_FACTORY_EEPROM_SINGLE_BYTE_READ";
	public static final String 		SKY_CFG_TV_FACTORY_EEPROM_SINGLE_BYTE_WRITE					= "SKY_CFG_TV_FACTORY_EEPROM_SINGLE_BYTE_WRITE";
	public static final String 		SKY_CFG_TV_FACTORY_EEPROM_MULTI_BYTE_READ					= "SKY_CFG_TV_FACTORY_EEPROM_MULTI_BYTE_READ";
	public static final String 		SKY_CFG_TV_FACTORY_EEPROM_MULTI_BYTE_WRITE					= "SKY_CFG_TV_FACTORY_EEPROM_MULTI_BYTE_WRITE";
	/**
	 * ADC_SOURCE pairs by stem with an enum that gives VGA 0, YUVHD 1 and YUVSD 2. The gain and
	 * offset keys come in R, G, B order.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_ADC_SOURCE								= "SKY_CFG_TV_FACTORY_ADC_SOURCE";
	public static final String 		SKY_CFG_TV_FACTORY_ADC_R_GAIN								= "SKY_CFG_TV_FACTORY_ADC_R_GAIN";
	public static final String 		SKY_CFG_TV_FACTORY_ADC_G_GAIN								= "SKY_CFG_TV_FACTORY_ADC_G_GAIN";
	public static final String 		SKY_CFG_TV_FACTORY_ADC_B_GAIN								= "SKY_CFG_TV_FACTORY_ADC_B_GAIN";
	public static final String 		SKY_CFG_TV_FACTORY_ADC_R_OFFSET								= "SKY_CFG_TV_FACTORY_ADC_R_OFFSET";
	public static final String 		SKY_CFG_TV_FACTORY_ADC_G_OFFSET								= "SKY_CFG_TV_FACTORY_ADC_G_OFFSET";
	public static final String 		SKY_CFG_TV_FACTORY_ADC_B_OFFSET								= "SKY_CFG_TV_FACTORY_ADC_B_OFFSET";
	public static final String 		SKY_CFG_TV_FACTORY_ADC_AUTO_ADC								= "SKY_CFG_TV_FACTORY_ADC_AUTO_ADC";
	public static final String 		SKY_CFG_TV_FACTORY_ADC_PHASE								= "SKY_CFG_TV_FACTORY_ADC_PHASE";
	/**
	 * WB_COLORTEMP is a separate text from SKY_CFG_TV_COLOR_TEMPERATURE; WB gains and offsets
	 * follow the same R, G, B order as the ADC keys.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_WB_COLORTEMP								= "SKY_CFG_TV_FACTORY_WB_COLORTEMP";
	public static final String 		SKY_CFG_TV_FACTORY_WB_R_GAIN								= "SKY_CFG_TV_FACTORY_WB_R_GAIN";
	public static final String 		SKY_CFG_TV_FACTORY_WB_G_GAIN								= "SKY_CFG_TV_FACTORY_WB_G_GAIN";
	public static final String 		SKY_CFG_TV_FACTORY_WB_B_GAIN								= "SKY_CFG_TV_FACTORY_WB_B_GAIN";
	public static final String 		SKY_CFG_TV_FACTORY_WB_R_OFFSET								= "SKY_CFG_TV_FACTORY_WB_R_OFFSET";
	public static final String 		SKY_CFG_TV_FACTORY_WB_G_OFFSET								= "SKY_CFG_TV_FACTORY_WB_G_OFFSET";
	public static final String 		SKY_CFG_TV_FACTORY_WB_B_OFFSET								= "SKY_CFG_TV_FACTORY_WB_B_OFFSET";
	/**
	 * The NOSTANDARD keys are plain strings whose suffixes are kept exactly as written; nothing in
	 * this class gives them ranges or defaults.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_TOP						= "SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_TOP";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_VGA_MAXIMUM				= "SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_VGA_MAXIMUM";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_CR_KP						= "SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_CR_KP";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_CR_KI						= "SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_CR_KI";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_ASIA_SIGNAL_OPTION		= "SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_ASIA_SIGNAL_OPTION";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_CR_KP_KI					= "SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_CR_KP_KI";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_OVER_MODULATION			= "SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_OVER_MODULATION";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_CLAMP_GAIN				= "SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_CLAMP_GAIN";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_CHINA_DESCRAMBLER_BOX			= "SKY_CFG_TV_FACTORY_NOSTANDARD_CHINA_DESCRAMBLER_BOX";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_DELAY							= "SKY_CFG_TV_FACTORY_NOSTANDARD_DELAY";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_CR_THR					= "SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_CR_THR";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_VERSION					= "SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_VERSION";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_AGC_REF					= "SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_AGC_REF";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_GAIN_DISTRIBUTION_THR			= "SKY_CFG_TV_FACTORY_NOSTANDARD_GAIN_DISTRIBUTION_THR";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D4						= "SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D4";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D5_2						= "SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D5_2";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D8_L						= "SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D8_L";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D9_0						= "SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D9_0";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D7_H						= "SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D7_H";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D7_L						= "SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D7_L";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_A0						= "SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_A0";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_A1						= "SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_A1";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_66_76					= "SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_66_76";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_6E_H						= "SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_6E_H";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_6E_L						= "SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_6E_L";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_43						= "SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_43";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_44						= "SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_44";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_CB						= "SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_CB";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_VD_DSP_VERSION				= "SKY_CFG_TV_FACTORY_NOSTANDARD_VD_DSP_VERSION";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AUDIO_HIDEV_MODE				= "SKY_CFG_TV_FACTORY_NOSTANDARD_AUDIO_HIDEV_MODE";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AUDIO_NR_THR					= "SKY_CFG_TV_FACTORY_NOSTANDARD_AUDIO_NR_THR";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AUDIO_SIF_THRESHOLD			= "SKY_CFG_TV_FACTORY_NOSTANDARD_AUDIO_SIF_THRESHOLD";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AUDIO_PRESCALER				= "SKY_CFG_TV_FACTORY_NOSTANDARD_AUDIO_PRESCALER";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AUDIO_DSP_VERSION				= "SKY_CFG_TV_FACTORY_NOSTANDARD_AUDIO_DSP_VERSION";
	/**
	 * These two use AEFC where the keys above use AFEC, so a text search for one stem does not
	 * find the other.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AEFC_CFBit2_ATV				= "SKY_CFG_TV_FACTORY_NOSTANDARD_AEFC_CFBit2_ATV";
	public static final String 		SKY_CFG_TV_FACTORY_NOSTANDARD_AEFC_CFBit2_AV				= "SKY_CFG_TV_FACTORY_NOSTANDARD_AEFC_CFBit2_AV";
	/**
	 * FACTORY_SOURCE, FACTORY_SOURCE_TYPE and ADC_SOURCE are three different texts.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_SOURCE									= "SKY_CFG_TV_FACTORY_SOURCE";
	/**
	 * The A and P curve-type keys are separate strings. The NOLINEAR curve-type enum below numbers
	 * VOLUME 0 through SUBWOOFER_VOLUME 6.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_NOLINEAR_A_CURVETYPE						= "SKY_CFG_TV_FACTORY_NOLINEAR_A_CURVETYPE";
	public static final String 		SKY_CFG_TV_FACTORY_NOLINEAR_P_CURVETYPE						= "SKY_CFG_TV_FACTORY_NOLINEAR_P_CURVETYPE";
	/**
	 * Seven keys whose numeric suffixes 0, 2, 10, 25, 50, 75, 100 are part of the text only; no
	 * numeric value is attached to them here.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_NOLINEAR_OSD_0							= "SKY_CFG_TV_FACTORY_NOLINEAR_OSD_0";
	public static final String 		SKY_CFG_TV_FACTORY_NOLINEAR_OSD_2							= "SKY_CFG_TV_FACTORY_NOLINEAR_OSD_2";
	public static final String 		SKY_CFG_TV_FACTORY_NOLINEAR_OSD_10							= "SKY_CFG_TV_FACTORY_NOLINEAR_OSD_10";
	public static final String 		SKY_CFG_TV_FACTORY_NOLINEAR_OSD_25							= "SKY_CFG_TV_FACTORY_NOLINEAR_OSD_25";
	public static final String 		SKY_CFG_TV_FACTORY_NOLINEAR_OSD_50							= "SKY_CFG_TV_FACTORY_NOLINEAR_OSD_50";
	public static final String 		SKY_CFG_TV_FACTORY_NOLINEAR_OSD_75							= "SKY_CFG_TV_FACTORY_NOLINEAR_OSD_75";
	public static final String 		SKY_CFG_TV_FACTORY_NOLINEAR_OSD_100							= "SKY_CFG_TV_FACTORY_NOLINEAR_OSD_100";
	/**
	 * Four overscan keys: size and position for each of H and V.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_OVERSCAN_H_SIZE							= "SKY_CFG_TV_FACTORY_OVERSCAN_H_SIZE";
	public static final String 		SKY_CFG_TV_FACTORY_OVERSCAN_H_POSITION						= "SKY_CFG_TV_FACTORY_OVERSCAN_H_POSITION";
	public static final String 		SKY_CFG_TV_FACTORY_OVERSCAN_V_SIZE							= "SKY_CFG_TV_FACTORY_OVERSCAN_V_SIZE";
	public static final String 		SKY_CFG_TV_FACTORY_OVERSCAN_V_POSITION						= "SKY_CFG_TV_FACTORY_OVERSCAN_V_POSITION";
	/**
	 * The SSC keys come as ENABLE, MODULATION and PERCENTAGE triples for MIU and LVDS.
	 * EMC_SPREADEN, LVDS_SSC and DDR_SSC further down are separate texts again.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_SSC_MIU_ENABLE							= "SKY_CFG_TV_FACTORY_SSC_MIU_ENABLE";
	public static final String 		SKY_CFG_TV_FACTORY_SSC_MIU_MODULATION						= "SKY_CFG_TV_FACTORY_SSC_MIU_MODULATION";
	public static final String 		SKY_CFG_TV_FACTORY_SSC_MIU_PERCENTAGE						= "SKY_CFG_TV_FACTORY_SSC_MIU_PERCENTAGE";
	public static final String 		SKY_CFG_TV_FACTORY_SSC_LVDS_ENABLE							= "SKY_CFG_TV_FACTORY_SSC_LVDS_ENABLE";
	public static final String 		SKY_CFG_TV_FACTORY_SSC_LVDS_MODULATION						= "SKY_CFG_TV_FACTORY_SSC_LVDS_MODULATION";
	public static final String 		SKY_CFG_TV_FACTORY_SSC_LVDS_PERCENTAGE						= "SKY_CFG_TV_FACTORY_SSC_LVDS_PERCENTAGE";
	/**
	 * The SETUP keys here are distinct from the earlier SETUP keys only by suffix. UARTMODE has an
	 * enum with OFF 0, FAC232 1, CMD 2 and REG 3.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_SINGLEKEY							= "SKY_CFG_TV_FACTORY_SETUP_SINGLEKEY";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_UARTMODE							= "SKY_CFG_TV_FACTORY_SETUP_UARTMODE";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_AUTO_SEARCH_GUIDE					= "SKY_CFG_TV_FACTORY_SETUP_AUTO_SEARCH_GUIDE";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_WATCHDOG							= "SKY_CFG_TV_FACTORY_SETUP_WATCHDOG";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_PRINT_INTO_USB						= "SKY_CFG_TV_FACTORY_SETUP_PRINT_INTO_USB";
	/**
	 * SETUP_MACADDR, VERSIONINFO_MACADDR and the two network GET_MAC_ADDRESS keys are four
	 * different texts.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_MACADDR							= "SKY_CFG_TV_FACTORY_SETUP_MACADDR";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_SOFTUPDATA_NAND					= "SKY_CFG_TV_FACTORY_SETUP_SOFTUPDATA_NAND";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_SOFTUPDATA_MBOOT					= "SKY_CFG_TV_FACTORY_SETUP_SOFTUPDATA_MBOOT";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_SOFTUPDATA_MFC						= "SKY_CFG_TV_FACTORY_SETUP_SOFTUPDATA_MFC";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_INDUCTOR_TEST						= "SKY_CFG_TV_FACTORY_SETUP_INDUCTOR_TEST";
	/**
	 * SETUP_TEST_PATTERN differs from FACTORY_TEST_PATTERN further down; only the name stem of the
	 * latter matches the test-pattern enum.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_TEST_PATTERN						= "SKY_CFG_TV_FACTORY_SETUP_TEST_PATTERN";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_DTVAVDELAY							= "SKY_CFG_TV_FACTORY_SETUP_DTVAVDELAY";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_RESET								= "SKY_CFG_TV_FACTORY_SETUP_RESET";
	public static final String 		SKY_CFG_TV_FACTORY_SETUP_PQ_UPDATE							= "SKY_CFG_TV_FACTORY_SETUP_PQ_UPDATE";
	/**
	 * The seven VERSIONINFO keys are listed in the array in this same order.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_VERSIONINFO_SYSTEMVER					= "SKY_CFG_TV_FACTORY_VERSIONINFO_SYSTEMVER";
	public static final String 		SKY_CFG_TV_FACTORY_VERSIONINFO_PANELTYPE					= "SKY_CFG_TV_FACTORY_VERSIONINFO_PANELTYPE";
	public static final String 		SKY_CFG_TV_FACTORY_VERSIONINFO_MBOOTVER						= "SKY_CFG_TV_FACTORY_VERSIONINFO_MBOOTVER";
	public static final String 		SKY_CFG_TV_FACTORY_VERSIONINFO_DTVVERSION					= "SKY_CFG_TV_FACTORY_VERSIONINFO_DTVVERSION";
	public static final String 		SKY_CFG_TV_FACTORY_VERSIONINFO_BARCODE						= "SKY_CFG_TV_FACTORY_VERSIONINFO_BARCODE";
	public static final String 		SKY_CFG_TV_FACTORY_VERSIONINFO_MACADDR						= "SKY_CFG_TV_FACTORY_VERSIONINFO_MACADDR";
	public static final String 		SKY_CFG_TV_FACTORY_VERSIONINFO_ANDROIDVERSION				= "SKY_CFG_TV_FACTORY_VERSIONINFO_ANDROIDVERSION";
	/**
	 * Three filter slots numbered 1 to 3, each with FO coarse and fine keys plus a GAIN and a Q
	 * key, making twelve keys in all.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_PEQ_FO1_COARSE							= "SKY_CFG_TV_FACTORY_PEQ_FO1_COARSE";
	public static final String 		SKY_CFG_TV_FACTORY_PEQ_FO1_FINE								= "SKY_CFG_TV_FACTORY_PEQ_FO1_FINE";
	public static final String 		SKY_CFG_TV_FACTORY_PEQ_FO2_COARSE							= "SKY_CFG_TV_FACTORY_PEQ_FO2_COARSE";
	public static final String 		SKY_CFG_TV_FACTORY_PEQ_FO2_FINE								= "SKY_CFG_TV_FACTORY_PEQ_FO2_FINE";
	public static final String 		SKY_CFG_TV_FACTORY_PEQ_FO3_COARSE							= "SKY_CFG_TV_FACTORY_PEQ_FO3_COARSE";
	public static final String 		SKY_CFG_TV_FACTORY_PEQ_FO3_FINE								= "SKY_CFG_TV_FACTORY_PEQ_FO3_FINE";
	public static final String 		SKY_CFG_TV_FACTORY_PEQ_GAIN1								= "SKY_CFG_TV_FACTORY_PEQ_GAIN1";
	public static final String 		SKY_CFG_TV_FACTORY_PEQ_GAIN2								= "SKY_CFG_TV_FACTORY_PEQ_GAIN2";
	public static final String 		SKY_CFG_TV_FACTORY_PEQ_GAIN3								= "SKY_CFG_TV_FACTORY_PEQ_GAIN3";
	public static final String 		SKY_CFG_TV_FACTORY_PEQ_Q1									= "SKY_CFG_TV_FACTORY_PEQ_Q1";
	public static final String 		SKY_CFG_TV_FACTORY_PEQ_Q2									= "SKY_CFG_TV_FACTORY_PEQ_Q2";
	public static final String 		SKY_CFG_TV_FACTORY_PEQ_Q3									= "SKY_CFG_TV_FACTORY_PEQ_Q3";
	/**
	 * Shares its name with the nested enum SKY_CFG_TV_FACTORY_PANEL_TYPE. Where a simple name
	 * could mean either a variable or a type, Java picks the variable, so in a qualified
	 * expression inside this class that name resolves to this String field.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_PANEL_TYPE								= "SKY_CFG_TV_FACTORY_PANEL_TYPE";
	public static final String 		SKY_CFG_TV_FACTORY_PANEL_RESOLUTION							= "SKY_CFG_TV_FACTORY_PANEL_RESOLUTION";
	public static final String 		SKY_CFG_TV_FACTORY_PANEL_TIMODE								= "SKY_CFG_TV_FACTORY_PANEL_TIMODE";
	public static final String 		SKY_CFG_TV_FACTORY_PANEL_SWAPMODE							= "SKY_CFG_TV_FACTORY_PANEL_SWAPMODE";
	public static final String 		SKY_CFG_TV_FACTORY_PANEL_COLOR_BIT_MODE						= "SKY_CFG_TV_FACTORY_PANEL_COLOR_BIT_MODE";
	/**
	 * Power-on and power-off each have two numbered delay keys, DELAY1 and DELAY2.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_PANEL_POWER_ON_DELAY1					= "SKY_CFG_TV_FACTORY_PANEL_POWER_ON_DELAY1";
	public static final String 		SKY_CFG_TV_FACTORY_PANEL_POWER_ON_DELAY2					= "SKY_CFG_TV_FACTORY_PANEL_POWER_ON_DELAY2";
	public static final String 		SKY_CFG_TV_FACTORY_PANEL_POWER_OFF_DELAY1					= "SKY_CFG_TV_FACTORY_PANEL_POWER_OFF_DELAY1";
	public static final String 		SKY_CFG_TV_FACTORY_PANEL_POWER_OFF_DELAY2					= "SKY_CFG_TV_FACTORY_PANEL_POWER_OFF_DELAY2";
	public static final String 		SKY_CFG_TV_FACTORY_BUSOFF									= "SKY_CFG_TV_FACTORY_BUSOFF";
	public static final String 		SKY_CFG_TV_FACTORY_DREAMPANEL								= "SKY_CFG_TV_FACTORY_DREAMPANEL";
	/**
	 * AGINGMODE and CLEAN_AGING_FLAG are separate keys.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_AGINGMODE								= "SKY_CFG_TV_FACTORY_AGINGMODE";
	public static final String 		SKY_CFG_TV_FACTORY_RELEASE									= "SKY_CFG_TV_FACTORY_RELEASE";
	public static final String 		SKY_CFG_TV_FACTORY_RESETKEYMODE								= "SKY_CFG_TV_FACTORY_RESETKEYMODE";
	/**
	 * The INSOURCE keys list VGA before the HDMI inputs, while SKY_CFG_TV_SOURCE_SELECT_ENUM_TYPE
	 * puts VGA last at ordinal 8, so the two orders cannot be matched by index.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_SOURCEINC								= "SKY_CFG_TV_FACTORY_SOURCEINC";
	public static final String 		SKY_CFG_TV_FACTORY_SOURCEDEC								= "SKY_CFG_TV_FACTORY_SOURCEDEC";
	public static final String 		SKY_CFG_TV_FACTORY_INSOURCE_AV1								= "SKY_CFG_TV_FACTORY_INSOURCE_AV1";
	public static final String 		SKY_CFG_TV_FACTORY_INSOURCE_AV2								= "SKY_CFG_TV_FACTORY_INSOURCE_AV2";
	public static final String 		SKY_CFG_TV_FACTORY_INSOURCE_YUV								= "SKY_CFG_TV_FACTORY_INSOURCE_YUV";
	public static final String 		SKY_CFG_TV_FACTORY_INSOURCE_VGA								= "SKY_CFG_TV_FACTORY_INSOURCE_VGA";
	public static final String 		SKY_CFG_TV_FACTORY_INSOURCE_HDMI1							= "SKY_CFG_TV_FACTORY_INSOURCE_HDMI1";
	public static final String 		SKY_CFG_TV_FACTORY_INSOURCE_HDMI2							= "SKY_CFG_TV_FACTORY_INSOURCE_HDMI2";
	public static final String 		SKY_CFG_TV_FACTORY_INSOURCE_HDMI3							= "SKY_CFG_TV_FACTORY_INSOURCE_HDMI3";
	public static final String 		SKY_CFG_TV_FACTORY_SERCHUP									= "SKY_CFG_TV_FACTORY_SERCHUP";
	public static final String 		SKY_CFG_TV_FACTORY_SERCHDOWN								= "SKY_CFG_TV_FACTORY_SERCHDOWN";
	/**
	 * Has no TV_FACTORY stem although it is declared in the factory block; the array lists it in
	 * this same spot.
	 */
	public static final String 		SKY_CFG_STORE_DEMO											= "SKY_CFG_STORE_DEMO";
	/**
	 * Three ROOT keys, for main version, uboot version and EEPROM date.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_ROOT_MAINVERSION							= "SKY_CFG_TV_FACTORY_ROOT_MAINVERSION";
	public static final String 		SKY_CFG_TV_FACTORY_ROOT_UBOOTVERSION						= "SKY_CFG_TV_FACTORY_ROOT_UBOOTVERSION";
	public static final String 		SKY_CFG_TV_FACTORY_ROOT_EEPROMDATE							= "SKY_CFG_TV_FACTORY_ROOT_EEPROMDATE";
	public static final String 		SKY_CFG_TV_FACTORY_EMC_SPREADEN								= "SKY_CFG_TV_FACTORY_EMC_SPREADEN";
	public static final String 		SKY_CFG_TV_FACTORY_LVDS_SSC									= "SKY_CFG_TV_FACTORY_LVDS_SSC";
	public static final String 		SKY_CFG_TV_FACTORY_DDR_SSC									= "SKY_CFG_TV_FACTORY_DDR_SSC";
	/**
	 * EEP_PAGE, EEP_OFFSET and EEP_INIT are separate strings from the EEPROM keys above.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_EEP_PAGE									= "SKY_CFG_TV_FACTORY_EEP_PAGE";
	public static final String 		SKY_CFG_TV_FACTORY_EEP_OFFSET								= "SKY_CFG_TV_FACTORY_EEP_OFFSET";
	public static final String 		SKY_CFG_TV_FACTORY_EEP_INIT									= "SKY_CFG_TV_FACTORY_EEP_INIT";
	/**
	 * The ADVANCE keys include three with enums below: HDCPGETMODE (EEPROM_KEY 0, DEMO_KEY 1),
	 * POWEROFFMODE (FAST 0, RESET 1) and LVDSMODE (VESA 0, JEIDA 1).
	 */
	public static final String 		SKY_CFG_TV_FACTORY_ADVANCE_UBOOTSWITCH						= "SKY_CFG_TV_FACTORY_ADVANCE_UBOOTSWITCH";
	public static final String 		SKY_CFG_TV_FACTORY_ADVANCE_HDCPGETMODE						= "SKY_CFG_TV_FACTORY_ADVANCE_HDCPGETMODE";
	public static final String 		SKY_CFG_TV_FACTORY_ADVANCE_POWEROFFMODE						= "SKY_CFG_TV_FACTORY_ADVANCE_POWEROFFMODE";
	public static final String 		SKY_CFG_TV_FACTORY_ADVANCE_LVDSMODE							= "SKY_CFG_TV_FACTORY_ADVANCE_LVDSMODE";
	public static final String 		SKY_CFG_TV_FACTORY_ADVANCE_LVDSPORTREVERSE					= "SKY_CFG_TV_FACTORY_ADVANCE_LVDSPORTREVERSE";
	public static final String 		SKY_CFG_TV_FACTORY_ADVANCE_ONLINEMUSIC						= "SKY_CFG_TV_FACTORY_ADVANCE_ONLINEMUSIC";
	public static final String 		SKY_CFG_TV_FACTORY_ADVANCE_HDMIEQMODE						= "SKY_CFG_TV_FACTORY_ADVANCE_HDMIEQMODE";
	public static final String 		SKY_CFG_TV_FACTORY_ADVANCE_HDMIINTERNALMODE					= "SKY_CFG_TV_FACTORY_ADVANCE_HDMIINTERNALMODE";
	public static final String 		SKY_CFG_TV_FACTORY_HOTKEY_FACTORY_INIT						= "SKY_CFG_TV_FACTORY_HOTKEY_FACTORY_INIT";
	/**
	 * Declared here but left out of SKY_TV_CONFIGS; the array goes from HOTKEY_FACTORY_INIT
	 * straight to RESET_COLOR_TEMP.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_HOTKEY_KARAOKE_TEST						= "SKY_CFG_TV_FACTORY_HOTKEY_KARAOKE_TEST";
	/**
	 * The two RESET keys are followed by four PQMODE keys for brightness, contrast, color and
	 * sharpness.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_RESET_COLOR_TEMP							= "SKY_CFG_TV_FACTORY_RESET_COLOR_TEMP";
	public static final String 		SKY_CFG_TV_FACTORY_RESET_PQMODE								= "SKY_CFG_TV_FACTORY_RESET_PQMODE";
	public static final String 		SKY_CFG_TV_FACTORY_PQMODE_BRIGHTNESS						= "SKY_CFG_TV_FACTORY_PQMODE_BRIGHTNESS";
	public static final String 		SKY_CFG_TV_FACTORY_PQMODE_CONTRAST							= "SKY_CFG_TV_FACTORY_PQMODE_CONTRAST";
	public static final String 		SKY_CFG_TV_FACTORY_PQMODE_COLOR								= "SKY_CFG_TV_FACTORY_PQMODE_COLOR";
	public static final String 		SKY_CFG_TV_FACTORY_PQMODE_SHARPNESS							= "SKY_CFG_TV_FACTORY_PQMODE_SHARPNESS";
	/**
	 * SOURCE_TYPE and TEST_PATTERN match two enums below that both end in a constant named
	 * SKY_CFG_TV_FACTORY_SOURCE_TYPE_INVALID, and in each it is ordinal 6.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_SOURCE_TYPE								= "SKY_CFG_TV_FACTORY_SOURCE_TYPE";
	public static final String 		SKY_CFG_TV_FACTORY_TEST_PATTERN								= "SKY_CFG_TV_FACTORY_TEST_PATTERN";
	public static final String 		SKY_CFG_TV_FACTORY_BACKLIGHT_REVERSE						= "SKY_CFG_TV_FACTORY_BACKLIGHT_REVERSE";
	/**
	 * A reverse pair: one key reads E2P into a file, the other writes a file into E2P.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_READ_E2P_TO_FILE							= "SKY_CFG_TV_FACTORY_READ_E2P_TO_FILE";
	public static final String 		SKY_CFG_TV_FACTORY_WRITE_FILE_TO_E2P						= "SKY_CFG_TV_FACTORY_WRITE_FILE_TO_E2P";
	public static final String 		SKY_CFG_TV_FACTORY_DREAMPANEL_FACTOR						= "SKY_CFG_TV_FACTORY_DREAMPANEL_FACTOR";
	public static final String 		SKY_CFG_TV_FACTORY_LOCALDIMMING_SWITCH						= "SKY_CFG_TV_FACTORY_LOCALDIMMING_SWITCH";
	/**
	 * Four separate INIT keys, one each for reprocess, cache, data and sdcard.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_REPROCESS_INIT							= "SKY_CFG_TV_FACTORY_REPROCESS_INIT";
	public static final String 		SKY_CFG_TV_FACTORY_CACHE_INIT								= "SKY_CFG_TV_FACTORY_CACHE_INIT";
	public static final String 		SKY_CFG_TV_FACTORY_DATA_INIT								= "SKY_CFG_TV_FACTORY_DATA_INIT";
	public static final String 		SKY_CFG_TV_FACTORY_SDCARD_INIT								= "SKY_CFG_TV_FACTORY_SDCARD_INIT";
	/**
	 * The DP keys are numbered series: five PEADV, five PBLV and eight IMV keys, followed by two
	 * interval keys.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_DP_PEADV1								= "SKY_CFG_TV_FACTORY_DP_PEADV1";
	public static final String 		SKY_CFG_TV_FACTORY_DP_PEADV2								= "SKY_CFG_TV_FACTORY_DP_PEADV2";
	public static final String 		SKY_CFG_TV_FACTORY_DP_PEADV3								= "SKY_CFG_TV_FACTORY_DP_PEADV3";
	public static final String 		SKY_CFG_TV_FACTORY_DP_PEADV4								= "SKY_CFG_TV_FACTORY_DP_PEADV4";
	public static final String 		SKY_CFG_TV_FACTORY_DP_PEADV5								= "SKY_CFG_TV_FACTORY_DP_PEADV5";
	public static final String 		SKY_CFG_TV_FACTORY_DP_PBLV1									= "SKY_CFG_TV_FACTORY_DP_PBLV1";
	public static final String 		SKY_CFG_TV_FACTORY_DP_PBLV2									= "SKY_CFG_TV_FACTORY_DP_PBLV2";
	public static final String 		SKY_CFG_TV_FACTORY_DP_PBLV3									= "SKY_CFG_TV_FACTORY_DP_PBLV3";
	public static final String 		SKY_CFG_TV_FACTORY_DP_PBLV4									= "SKY_CFG_TV_FACTORY_DP_PBLV4";
	public static final String 		SKY_CFG_TV_FACTORY_DP_PBLV5									= "SKY_CFG_TV_FACTORY_DP_PBLV5";
	public static final String 		SKY_CFG_TV_FACTORY_DP_IMV1									= "SKY_CFG_TV_FACTORY_DP_IMV1";
	public static final String 		SKY_CFG_TV_FACTORY_DP_IMV2									= "SKY_CFG_TV_FACTORY_DP_IMV2";
	public static final String 		SKY_CFG_TV_FACTORY_DP_IMV3									= "SKY_CFG_TV_FACTORY_DP_IMV3";
	public static final String 		SKY_CFG_TV_FACTORY_DP_IMV4									= "SKY_CFG_TV_FACTORY_DP_IMV4";
	public static final String 		SKY_CFG_TV_FACTORY_DP_IMV5									= "SKY_CFG_TV_FACTORY_DP_IMV5";
	public static final String 		SKY_CFG_TV_FACTORY_DP_IMV6									= "SKY_CFG_TV_FACTORY_DP_IMV6";
	public static final String 		SKY_CFG_TV_FACTORY_DP_IMV7									= "SKY_CFG_TV_FACTORY_DP_IMV7";
	public static final String 		SKY_CFG_TV_FACTORY_DP_IMV8									= "SKY_CFG_TV_FACTORY_DP_IMV8";
	public static final String 		SKY_CFG_TV_FACTORY_DP_ENVINTERVAL							= "SKY_CFG_TV_FACTORY_DP_ENVINTERVAL";
	public static final String 		SKY_CFG_TV_FACTORY_DP_IMGINTERVAL							= "SKY_CFG_TV_FACTORY_DP_IMGINTERVAL";
	public static final String 		SKY_CFG_TV_FACTORY_CLEAN_AGING_FLAG							= "SKY_CFG_TV_FACTORY_CLEAN_AGING_FLAG";
	public static final String 		SKY_CFG_TV_FACTORY_PLATFORM									= "SKY_CFG_TV_FACTORY_PLATFORM";
	public static final String 		SKY_CFG_TV_FACTORY_DESKTOPCLEAR								= "SKY_CFG_TV_FACTORY_DESKTOPCLEAR";
	public static final String 		SKY_CFG_TV_FACTORY_LOGRECORD								= "SKY_CFG_TV_FACTORY_LOGRECORD";
	public static final String 		SKY_CFG_TV_FACTORY_GAMECLEAR								= "SKY_CFG_TV_FACTORY_GAMECLEAR";
	/**
	 * Declared among the factory keys but named without the FACTORY stem. The app-install enum
	 * gives SDCARD 0 and UDISK 1.
	 */
	public static final String 		SKY_CFG_TV_APP_INSTALL_LOCATION								= "SKY_CFG_TV_APP_INSTALL_LOCATION";
	public static final String 		SKY_CFG_TV_FACTORY_DTV_VOL_LUTBUF_COMP_SWITCH				= "SKY_CFG_TV_FACTORY_DTV_VOL_LUTBUF_COMP_SWITCH";
	public static final String 		SKY_CFG_TV_FACTORY_DTV_VOL_LUTBUF_COMP_VAL					= "SKY_CFG_TV_FACTORY_DTV_VOL_LUTBUF_COMP_VAL";
	public static final String 		SKY_CFG_TV_FACTORY_DOMIMUSIC_CLEAR							= "SKY_CFG_TV_FACTORY_DOMIMUSIC_CLEAR";
	/**
	 * ADDR and DATA form a pair by suffix only; each is still an independent string.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_STA339_ADDR								= "SKY_CFG_TV_FACTORY_STA339_ADDR";
	public static final String 		SKY_CFG_TV_FACTORY_STA339_DATA								= "SKY_CFG_TV_FACTORY_STA339_DATA";
	/**
	 * BIQUAD_GROUP, BIQUAD_SUFFIX and BIQUAD_DATA are three keys that share a stem.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_BIQUAD_GROUP								= "SKY_CFG_TV_FACTORY_BIQUAD_GROUP";
	public static final String 		SKY_CFG_TV_FACTORY_BIQUAD_SUFFIX							= "SKY_CFG_TV_FACTORY_BIQUAD_SUFFIX";
	public static final String 		SKY_CFG_TV_FACTORY_BIQUAD_DATA								= "SKY_CFG_TV_FACTORY_BIQUAD_DATA";
	/**
	 * Its enum starts with NEVER_DONE at 0, so a zero ordinal reads as never done rather than
	 * success (1) or failure (2).
	 */
	public static final String 		SKY_CFG_TV_FACTORY_ADC_STATUS								= "SKY_CFG_TV_FACTORY_ADC_STATUS";
	public static final String 		SKY_CFG_TV_FACTORY_LOCALDIMMING_DEF_VALUE					= "SKY_CFG_TV_FACTORY_LOCALDIMMING_DEF_VALUE";
	/**
	 * Two GAMMAR keys, TYPE and DATA. The GAMMAR type enum has three named values at 0, 1 and 2.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_REGISTER_GAMMAR_TYPE						= "SKY_CFG_TV_FACTORY_REGISTER_GAMMAR_TYPE";
	public static final String 		SKY_CFG_TV_FACTORY_REGISTER_GAMMAR_DATA						= "SKY_CFG_TV_FACTORY_REGISTER_GAMMAR_DATA";
	/**
	 * The REGISTER keys come in two sets: whole-register type, address, data, read and write, then
	 * bit start, length, read and write. The register-type enum holds eight named values, 0 to 7.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_REGISTER_TYPE							= "SKY_CFG_TV_FACTORY_REGISTER_TYPE";
	public static final String 		SKY_CFG_TV_FACTORY_REGISTER_ADDRESS							= "SKY_CFG_TV_FACTORY_REGISTER_ADDRESS";
	public static final String 		SKY_CFG_TV_FACTORY_REGISTER_DATA							= "SKY_CFG_TV_FACTORY_REGISTER_DATA";
	public static final String 		SKY_CFG_TV_FACTORY_REGISTER_READ							= "SKY_CFG_TV_FACTORY_REGISTER_READ";
	public static final String 		SKY_CFG_TV_FACTORY_REGISTER_WRITE							= "SKY_CFG_TV_FACTORY_REGISTER_WRITE";
	public static final String 		SKY_CFG_TV_FACTORY_REGISTER_BIT_START						= "SKY_CFG_TV_FACTORY_REGISTER_BIT_START";
	public static final String 		SKY_CFG_TV_FACTORY_REGISTER_BIT_LENTH						= "SKY_CFG_TV_FACTORY_REGISTER_BIT_LENTH";
	public static final String 		SKY_CFG_TV_FACTORY_REGISTER_BIT_READ						= "SKY_CFG_TV_FACTORY_REGISTER_BIT_READ";
	public static final String 		SKY_CFG_TV_FACTORY_REGISTER_BIT_WRITE						= "SKY_CFG_TV_FACTORY_REGISTER_BIT_WRITE";
	/**
	 * Sixteen numbered OPTION keys, OPTION1 to OPTION16; the number is part of the text and is not
	 * parsed.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_OPTION1									= "SKY_CFG_TV_FACTORY_OPTION1";
	public static final String 		SKY_CFG_TV_FACTORY_OPTION2									= "SKY_CFG_TV_FACTORY_OPTION2";
	public static final String 		SKY_CFG_TV_FACTORY_OPTION3									= "SKY_CFG_TV_FACTORY_OPTION3";
	public static final String 		SKY_CFG_TV_FACTORY_OPTION4									= "SKY_CFG_TV_FACTORY_OPTION4";
	public static final String 		SKY_CFG_TV_FACTORY_OPTION5									= "SKY_CFG_TV_FACTORY_OPTION5";
	public static final String 		SKY_CFG_TV_FACTORY_OPTION6									= "SKY_CFG_TV_FACTORY_OPTION6";
	public static final String 		SKY_CFG_TV_FACTORY_OPTION7									= "SKY_CFG_TV_FACTORY_OPTION7";
	public static final String 		SKY_CFG_TV_FACTORY_OPTION8									= "SKY_CFG_TV_FACTORY_OPTION8";
	public static final String 		SKY_CFG_TV_FACTORY_OPTION9									= "SKY_CFG_TV_FACTORY_OPTION9";
	public static final String 		SKY_CFG_TV_FACTORY_OPTION10									= "SKY_CFG_TV_FACTORY_OPTION10";
	public static final String 		SKY_CFG_TV_FACTORY_OPTION11									= "SKY_CFG_TV_FACTORY_OPTION11";
	public static final String 		SKY_CFG_TV_FACTORY_OPTION12									= "SKY_CFG_TV_FACTORY_OPTION12";
	public static final String 		SKY_CFG_TV_FACTORY_OPTION13									= "SKY_CFG_TV_FACTORY_OPTION13";
	public static final String 		SKY_CFG_TV_FACTORY_OPTION14									= "SKY_CFG_TV_FACTORY_OPTION14";
	public static final String 		SKY_CFG_TV_FACTORY_OPTION15									= "SKY_CFG_TV_FACTORY_OPTION15";
	public static final String 		SKY_CFG_TV_FACTORY_OPTION16									= "SKY_CFG_TV_FACTORY_OPTION16";
	
	/**
	 * Declared after the OPTION keys, apart from the other REGISTER_BIT keys, and the array keeps
	 * it in that position.
	 */
	public static final String 		SKY_CFG_TV_FACTORY_REGISTER_BIT_DATA  						= "SKY_CFG_TV_FACTORY_REGISTER_BIT_DATA";

	
	
/**
 * The network keys start here. The lost leading indentation has no effect, and the array lists
 * these keys in declaration order.
 */
public static final String SKY_CFG_NETWORK_SETUP_NETWORK_INTERFACE				                 = "SKY_CFG_NETWORK_SETUP_NETWORK_INTERFACE";
public static final String SKY_CFG_NETWORK_SETUP_ETHERNET_AUTO_CONNECT			                 = "SKY_CFG_NETWORK_SETUP_ETHERNET_AUTO_CONNECT";
public static final String SKY_CFG_NETWORK_SETUP_ETHERNET_MANUAL_CONNECT		                 = "SKY_CFG_NETWORK_SETUP_ETHERNET_MANUAL_CONNECT";
/**
 * The connect-mode enum gives DHCP 0 and MANUAL 1.
 */
public static final String SKY_CFG_NETWORK_SETUP_ETHERNET_CONNECT_MODE			                 = "SKY_CFG_NETWORK_SETUP_ETHERNET_CONNECT_MODE";
public static final String SKY_CFG_NETWORK_SETUP_ETHERNET_IP_ADDRESS			                 = "SKY_CFG_NETWORK_SETUP_ETHERNET_IP_ADDRESS";
public static final String SKY_CFG_NETWORK_SETUP_ETHERNET_NETMASK				                 = "SKY_CFG_NETWORK_SETUP_ETHERNET_NETMASK";
public static final String SKY_CFG_NETWORK_SETUP_ETHERNET_GATEWAY				                 = "SKY_CFG_NETWORK_SETUP_ETHERNET_GATEWAY";
public static final String SKY_CFG_NETWORK_SETUP_ETHERNET_DNS					                 = "SKY_CFG_NETWORK_SETUP_ETHERNET_DNS";
/**
 * Unlike the other fields, this value is not the field name: it lacks the "SKY_CFG_NETWORK_"
 * prefix. The array entry holds the same shorter text, so the array and the field agree, but a
 * value built from the field name would not match.
 */
public static final String SKY_CFG_NETWORK_SETUP_ETHERNET_GET_CONNECT_STATE  	                 = "SETUP_ETHERNET_GET_CONNECT_STATE";
/**
 * The device-state enum gives cable DISCONNECT 0 and CONNECTED 1.
 */
public static final String SKY_CFG_NETWORK_SETUP_ETHERNET_GET_DEVICE_STATE			             = "SKY_CFG_NETWORK_SETUP_ETHERNET_GET_DEVICE_STATE";
public static final String SKY_CFG_NETWORK_SETUP_ETHERNET_GET_MAC_ADDRESS			             = "SKY_CFG_NETWORK_SETUP_ETHERNET_GET_MAC_ADDRESS";
/**
 * The WIFI keys mirror the Ethernet ones (IP, netmask, gateway, DNS, connect state) and add scan,
 * password and signal keys.
 */
public static final String SKY_CFG_NETWORK_SETUP_WIFI_SCAN						                 = "SKY_CFG_NETWORK_SETUP_WIFI_SCAN";
public static final String SKY_CFG_NETWORK_SETUP_WIFI_CONNECT_WITH_PASSWORD	                 = "SKY_CFG_NETWORK_SETUP_WIFI_CONNECT_WITH_PASSWORD";
public static final String SKY_CFG_NETWORK_SETUP_WIFI_CONNECT_WITHOUT_PASSWORD	                 = "SKY_CFG_NETWORK_SETUP_WIFI_CONNECT_WITHOUT_PASSWORD";
public static final String SKY_CFG_NETWORK_SETUP_WIFI_AUTO_CONNECT				                 = "SKY_CFG_NETWORK_SETUP_WIFI_AUTO_CONNECT";
public static final String SKY_CFG_NETWORK_SETUP_WIFI_MANUAL_CONNECT			                 = "SKY_CFG_NETWORK_SETUP_WIFI_MANUAL_CONNECT";
public static final String SKY_CFG_NETWORK_SETUP_WIFI_CONNECT_MODE				                 = "SKY_CFG_NETWORK_SETUP_WIFI_CONNECT_MODE";
public static final String SKY_CFG_NETWORK_SETUP_WIFI_GET_NET_NAME				                 = "SKY_CFG_NETWORK_SETUP_WIFI_GET_NET_NAME";
public static final String SKY_CFG_NETWORK_SETUP_WIFI_IP_ADDRESS				                 = "SKY_CFG_NETWORK_SETUP_WIFI_IP_ADDRESS";
public static final String SKY_CFG_NETWORK_SETUP_WIFI_NETMASK					                 = "SKY_CFG_NETWORK_SETUP_WIFI_NETMASK";
public static final String SKY_CFG_NETWORK_SETUP_WIFI_GATEWAY					                 = "SKY_CFG_NETWORK_SETUP_WIFI_GATEWAY";
public static final String SKY_CFG_NETWORK_SETUP_WIFI_DNS						                 = "SKY_CFG_NETWORK_SETUP_WIFI_DNS";
/**
 * The Wi-Fi connect-state and dongle-state enums both number DISCONNECT 0 and CONNECTED 1.
 */
public static final String SKY_CFG_NETWORK_SETUP_WIFI_GET_CONNECT_STATE		                 = "SKY_CFG_NETWORK_SETUP_WIFI_GET_CONNECT_STATE";
public static final String SKY_CFG_NETWORK_SETUP_WIFI_GET_SIGNAL_STRENGTH	                     = "SKY_CFG_NETWORK_SETUP_WIFI_GET_SIGNAL_STRENGTH";
public static final String SKY_CFG_NETWORK_SETUP_WIFI_GET_ENCRYPT				                 = "SKY_CFG_NETWORK_SETUP_WIFI_GET_ENCRYPT";
public static final String SKY_CFG_NETWORK_SETUP_WIFI_GET_DONGLE_STATE			                 = "SKY_CFG_NETWORK_SETUP_WIFI_GET_DONGLE_STATE";
/**
 * The WPS support enum puts NOT_SUPPORT at 0 and SUPPORT at 1, so a zero ordinal means no support.
 */
public static final String SKY_CFG_NETWORK_SETUP_WPS_AUTO_CONNECT				                 = "SKY_CFG_NETWORK_SETUP_WPS_AUTO_CONNECT";
public static final String SKY_CFG_NETWORK_SETUP_WPS_GET_DEVICE_SUPPORT		                 = "SKY_CFG_NETWORK_SETUP_WPS_GET_DEVICE_SUPPORT";
public static final String SKY_CFG_NETWORK_SETUP_WIFI_GET_MAC_ADDRESS			                 = "SKY_CFG_NETWORK_SETUP_WIFI_GET_MAC_ADDRESS";
/**
 * Every key in the information block carries GET_ in its name; they are listed in the array in
 * this order.
 */
public static final String SKY_CFG_INFORMATION_GET_ENGINE						                 = "SKY_CFG_INFORMATION_GET_ENGINE";
public static final String SKY_CFG_INFORMATION_GET_CPU							                 = "SKY_CFG_INFORMATION_GET_CPU";
public static final String SKY_CFG_INFORMATION_GET_GPU							                 = "SKY_CFG_INFORMATION_GET_GPU";
public static final String SKY_CFG_INFORMATION_GET_OS							                 = "SKY_CFG_INFORMATION_GET_OS";
public static final String SKY_CFG_INFORMATION_GET_SMART_PLATFORMS				                 = "SKY_CFG_INFORMATION_GET_SMART_PLATFORMS";
public static final String SKY_CFG_INFORMATION_GET_MEMORY_SIZE					                 = "SKY_CFG_INFORMATION_GET_MEMORY_SIZE";
public static final String SKY_CFG_INFORMATION_GET_AUDIO_PROCESS				                 = "SKY_CFG_INFORMATION_GET_AUDIO_PROCESS";
public static final String SKY_CFG_INFORMATION_GET_PANEL						                 = "SKY_CFG_INFORMATION_GET_PANEL";
public static final String SKY_CFG_INFORMATION_GET_NETWORK_CARD				                 = "SKY_CFG_INFORMATION_GET_NETWORK_CARD";
public static final String SKY_CFG_INFORMATION_GET_PANEL_2D_REFRESH_RATE		                 = "SKY_CFG_INFORMATION_GET_PANEL_2D_REFRESH_RATE";
public static final String SKY_CFG_INFORMATION_GET_PANEL_3D_REFRESH_RATE		                 = "SKY_CFG_INFORMATION_GET_PANEL_3D_REFRESH_RATE";
public static final String SKY_CFG_INFORMATION_GET_PANEL_RESOLUTION			                 = "SKY_CFG_INFORMATION_GET_PANEL_RESOLUTION";
public static final String SKY_CFG_INFORMATION_GET_PANEL_COLOR_DEPTH			                 = "SKY_CFG_INFORMATION_GET_PANEL_COLOR_DEPTH";
public static final String SKY_CFG_INFORMATION_GET_TV_ID						                 = "SKY_CFG_INFORMATION_GET_TV_ID";
public static final String SKY_CFG_INFORMATION_GET_SW_VERSION					                 = "SKY_CFG_INFORMATION_GET_SW_VERSION";

/**
 * None of these five INFO keys appears in SKY_TV_CONFIGS; the array goes from
 * INFORMATION_GET_SW_VERSION to GOLD_EYE_MODE.
 */
public static final String SKY_CFG_INFO_UID										             = "SKY_CFG_INFO_UID";
public static final String SKY_CFG_INFO_FID										             = "SKY_CFG_INFO_FID";
public static final String SKY_CFG_INFO_ISCLOUDTV									             = "SKY_CFG_INFO_ISCLOUDTV";
public static final String SKY_CFG_INFO_TV_CHIP									             = "SKY_CFG_INFO_TV_CHIP";
public static final String SKY_CFG_INFO_TV_PLATFORM								             = "SKY_CFG_INFO_TV_PLATFORM";

/**
 * The three DREAM_PANEL_GET keys are separate from the TV_DREAM_PANEL setting key and its enum.
 */
public static final String SKY_CFG_GOLD_EYE_MODE								                 = "SKY_CFG_GOLD_EYE_MODE";
public static final String SKY_CFG_DREAM_PANEL_GET_ENVIRONMENT_LIGHT_VALUE		                 = "SKY_CFG_DREAM_PANEL_GET_ENVIRONMENT_LIGHT_VALUE";
public static final String SKY_CFG_DREAM_PANEL_GET_IMAGE_CONTENT_HISTOGRAM_VALUE	             = "SKY_CFG_DREAM_PANEL_GET_IMAGE_CONTENT_HISTOGRAM_VALUE";
public static final String SKY_CFG_DREAM_PANEL_GET_BACKLIGHT_VALUE					             = "SKY_CFG_DREAM_PANEL_GET_BACKLIGHT_VALUE";


/**
 * The timing enum holds sixteen timings, ordinals 0 to 15, and its final constant, at 16, marks an
 * invalid mode.
 */
public static final String SKY_CFG_TV_TIMING_MESSAGE								             = "SKY_CFG_TV_TIMING_MESSAGE";
/**
 * ATV_START and ATV_STOP are separate strings, not one key with an on/off value.
 */
public static final String SKY_CFG_ATV_START												     = "SKY_CFG_ATV_START";
public static final String SKY_CFG_ATV_STOP 												     = "SKY_CFG_ATV_STOP";

/**
 * Two ADC key-value keys, numbered 0 and 1.
 */
public static final String SKY_CFG_TV_ADC0_KEY_VALUE											= "SKY_CFG_TV_ADC0_KEY_VALUE";
public static final String SKY_CFG_TV_ADC1_KEY_VALUE											= "SKY_CFG_TV_ADC1_KEY_VALUE";

public static final String SKY_CFG_TV_ENTER_STANDBY_MODE										= "SKY_CFG_TV_ENTER_STANDBY_MODE";

/**
 * SKY_TV_CONFIGS lists TV_3D_PANEL before DTV_VOL_COMP, the reverse of the declaration order here,
 * so array positions drift from declaration order at this point.
 */
public static final String SKY_CFG_ATV_SIGNAL_STATUS									      = "SKY_CFG_ATV_SIGNAL_STATUS";
public static final String SKY_CFG_DTV_VOL_COMP	                                             = "SKY_CFG_DTV_VOL_COMP";
public static final String SKY_CFG_TV_3D_PANEL	                                             	 = "SKY_CFG_TV_3D_PANEL";
/**
 * Both support keys carry GET_SUPPORT_ in their names, unlike the magic-picture and equalizer
 * setting keys.
 */
public static final String SKY_CFG_GET_SUPPORT_MAGIC_PICTURE_III_COLOR_DEMO				     = "SKY_CFG_GET_SUPPORT_MAGIC_PICTURE_III_COLOR_DEMO";
public static final String SKY_CFG_GET_SUPPORT_EQUALIZER							             = "SKY_CFG_GET_SUPPORT_EQUALIZER";

public static final String SKY_CFG_4K2K_DEMO												     = "SKY_CFG_4K2K_DEMO";

/**
 * Three of these four keys have a same-stem enum below (distance, type, feelings); PANEL_SIZE does
 * not.
 */
public static final String SKY_CFG_TV_3D_HEALTH_DISTANCE		                                     = "SKY_CFG_TV_3D_HEALTH_DISTANCE";
public static final String SKY_CFG_TV_3D_HEALTH_TYPE		                                         = "SKY_CFG_TV_3D_HEALTH_TYPE";
public static final String SKY_CFG_TV_3D_HEALTH_FEELINGS							             = "SKY_CFG_TV_3D_HEALTH_FEELINGS";
public static final String SKY_CFG_TV_3D_HEALTH_PANEL_SIZE									 = "SKY_CFG_TV_3D_HEALTH_PANEL_SIZE";
/**
 * A distinct text from SOURCE_SELECT, so it is never matched by an equality test on that key.
 */
public static final String SKY_CFG_TV_SOURCE_SELECT_MTK_BLACK_SCREEN						 = "SKY_CFG_TV_SOURCE_SELECT_MTK_BLACK_SCREEN";
public static final String SKY_CFG_SET_ONLINE_MOVIE_STATE									 = "SKY_CFG_SET_ONLINE_MOVIE_STATE";
/**
 * Its enum numbers SOUND_STEREO 0, SOUND_LEFT 1 and SOUND_RIGHT 2.
 */
public static final String SKY_CFG_MEDIA_CMD_AUDIOTRACK									 = "SKY_CFG_MEDIA_CMD_AUDIOTRACK";

/**
 * Eight RTC setup keys: current, off and on times as minute and hour pairs, then WRITE and RTCSW.
 * They are the last entries in the array.
 */
public static final String SKY_CFG_TV_FACTORY_SETUP_CURMINUTE							 	 = "SKY_CFG_TV_FACTORY_SETUP_CURMINUTE";
public static final String SKY_CFG_TV_FACTORY_SETUP_CURHOUR								 = "SKY_CFG_TV_FACTORY_SETUP_CURHOUR";
public static final String SKY_CFG_TV_FACTORY_SETUP_OFFMINUTE								 = "SKY_CFG_TV_FACTORY_SETUP_OFFMINUTE";
public static final String SKY_CFG_TV_FACTORY_SETUP_OFFHOUR								 = "SKY_CFG_TV_FACTORY_SETUP_OFFHOUR";
public static final String SKY_CFG_TV_FACTORY_SETUP_ONMINUTE								 = "SKY_CFG_TV_FACTORY_SETUP_ONMINUTE";
public static final String SKY_CFG_TV_FACTORY_SETUP_ONHOUR									 = "SKY_CFG_TV_FACTORY_SETUP_ONHOUR";
public static final String SKY_CFG_TV_FACTORY_SETUP_WRITE									 = "SKY_CFG_TV_FACTORY_SETUP_WRITE";
public static final String SKY_CFG_TV_FACTORY_SETUP_RTCSW								 	 = "SKY_CFG_TV_FACTORY_SETUP_RTCSW";

/**
 * Repeats the field values as new literals, not as references to the fields, so a renamed or added
 * field must be edited here too. The final modifier fixes only the array reference; any element
 * can still be reassigned. SOUND_CHANNEL_TV_OPERATE, SOURCE_STATE, ADV_STORE_DEMO,
 * HOTKEY_KARAOKE_TEST and the five INFO_ keys are declared above but do not appear in it.
 */
public static final String SKY_TV_CONFIGS[] = {
		"SKY_CFG_TV_BRIGHTNESS",
		"SKY_CFG_TV_CONTRAST",
		"SKY_CFG_TV_COLOR",
		"SKY_CFG_TV_HUE",
		"SKY_CFG_TV_SHARPNESS",
		"SKY_CFG_TV_COLOR_TEMPERATURE",
		"SKY_CFG_TV_DNR",
		"SKY_CFG_TV_DISPLAY_MODE",
		"SKY_CFG_TV_MULTI_MEDIA_DISPLAY_MODE",
		"SKY_CFG_TV_PICTURE_MODE",
		"SKY_CFG_TV_AV_COLOR_SYSTEM",
		"SKY_CFG_TV_VOLUME",
		"SKY_CFG_TV_AUDIO_MUTE",
		"SKY_CFG_TV_BASS",
		"SKY_CFG_TV_TREBLE",
		"SKY_CFG_TV_BALANCE",
		"SKY_CFG_TV_SURROUND",
		"SKY_CFG_TV_SOUND_CLARITY",
		"SKY_CFG_TV_TRUBASS",
		"SKY_CFG_TV_SUBWOOFER",
		"SKY_CFG_TV_SUBWOOFER_VOLUME",
		"SKY_CFG_TV_AVL",
		"SKY_CFG_TV_EQUALIZER",
		"SKY_CFG_TV_EQUALIZER_100HZ",
		"SKY_CFG_TV_EQUALIZER_500HZ",
		"SKY_CFG_TV_EQUALIZER_1KHZ",
		"SKY_CFG_TV_EQUALIZER_3KHZ",
		"SKY_CFG_TV_EQUALIZER_10KHZ",
		"SKY_CFG_TV_SOUND_MODE",
		"SKY_CFG_TV_POWER_ONOFF_MUSIC",
		"SKY_CFG_TV_POWER_ONOFF_MUSIC_VOLUME",
		"SKY_CFG_TV_KEY_VOLUME",
		"SKY_CFG_TV_WALL_SOUND_EFFECTS",
		"SKY_CFG_CHANGE_WIRELESS_AUDIO_ONOFF",
		"SKY_CFG_TV_CHANNEL_NO",
		"SKY_CFG_TV_CHANNEL_INC",
		"SKY_CFG_TV_CHANNEL_DEC",
		"SKY_CFG_TV_CHANNEL_RECALL",
		"SKY_CFG_TV_CHANNEL_SKIP",
		"SKY_CFG_TV_CHANNEL_AFT_STATE",
		"SKY_CFG_TV_COLOR_SYSTEM",
		"SKY_CFG_TV_SOUND_SYSTEM",
		"SKY_CFG_TV_BAND",
		"SKY_CFG_TV_FREQ",
		"SKY_CFG_TV_AUTO_SEARCH",
		"SKY_CFG_TV_MANUAL_SEARCH",
		"SKY_CFG_TV_FINE_TUNE",
		"SKY_CFG_TV_VOLUME_COMP",
		"SKY_CFG_TV_PROGRAM_EDIT_FIRST_CHANNEL_NO",
		"SKY_CFG_TV_PROGRAM_EDIT_SECOND_CHANNEL_NO",
		"SKY_CFG_TV_PROGRAM_EDIT_EXCHANGE",
		"SKY_CFG_TV_VGA_AUTO_ADJUST",
		"SKY_CFG_TV_VGA_H_POSITION",
		"SKY_CFG_TV_VGA_V_POSITION",
		"SKY_CFG_TV_VGA_PHASE",
		"SKY_CFG_TV_VGA_FREQUENCY",
		"SKY_CFG_TV_LANGUAGE",
		"SKY_CFG_TV_SOURCE_SELECT",
		"SKY_CFG_TV_BOOT_SOURCE",
		"SKY_CFG_TV_SLEEP_TIMER",
		"SKY_CFG_TV_CHILD_LOCK",
		"SKY_CFG_TV_MAGIC_PICTURE_III",
		"SKY_CFG_TV_MAGIC_PICTURE_III_COLOR_DEMO_MODE",
		"SKY_CFG_TV_DREAM_PANEL",
		"SKY_CFG_TV_DREAM_PANEL_DEMO_FLAG",
		"SKY_CFG_TV_MANUAL_BACKLIGHT_ADJUST",
		"SKY_CFG_TV_MEMC_MODE",
		"SKY_CFG_TV_MEMC_120HZ_DEMO_MODE",
		"SKY_CFG_TV_LOCAL_DIMMING_MODE",
		
		"SKY_CFG_TV_APP_INSTALL_LOCATION_SINGLE",
		
		"SKY_CFG_TV_LOCAL_DIMMING_DEMO",
		
		"SKY_CFG_SOUND_SEPERATE",
		"SKY_CFG_ADV_MENU_ALPHA",
		"SKY_CFG_ADV_UPDATE_ONLINE",
		"SKY_CFG_ADV_UPDATE_LOCAL",
		"SKY_CFG_ADV_BROWSE_MODE",
		"SKY_CFG_ADV_RECOVERY",
		"SKY_CFG_TV_PREVIEW",
		"SKY_CFG_TV_PREVIEW_WINDOW",
		"SKY_CFG_TV_PREVIEW_UPDATE",
		"SKY_CFG_PLATFORM_INFO",
		"SKY_CFG_TV_SEARCH_NAVIGATION",
		"SKY_CFG_ADV_HOME_ANIMATION",
		"SKY_CFG_ADV_WIFI_SHORTCUT_SWITCH",
		"SKY_CFG_ADV_SHUTDOWN",
		"SKY_CFG_DTV_STATES",
		"SKY_CFG_TV_3D_MODE",
		"SKY_CFG_TV_3D_DEPTH",
		"SKY_CFG_TV_3D_LR_SWAP",
		"SKY_CFG_TV_3D_TO_2D",
		"SKY_CFG_DTV_3D_MODE",
		"SKY_CFG_DTV_3D_TO_2D",
		"SKY_CFG_TV_FACTORY_SETUP_MAXVOLUME",
		"SKY_CFG_TV_FACTORY_SETUP_MINVOLUME",
		"SKY_CFG_TV_FACTORY_SETUP_LOGOUPDATE",
		"SKY_CFG_TV_FACTORY_SETUP_ONMUSICUPDATE",
		"SKY_CFG_TV_FACTORY_SETUP_TUNNINGLOCK",
		"SKY_CFG_TV_FACTORY_SETUP_POWERONCHANNELLOCK",
		"SKY_CFG_TV_FACTORY_SETUP_POWERONCHANNELNUMBER",
		"SKY_CFG_TV_FACTORY_SETUP_POWERONRECOVER",
		"SKY_CFG_TV_FACTORY_SETUP_MUSICCHENNELSW",
		"SKY_CFG_TV_FACTORY_SETUP_MUSICCHANNELNO",
		"SKY_CFG_TV_FACTORY_SETUP_SLOCK",
		"SKY_CFG_TV_FACTORY_LOGO_ON_OFF",
		"SKY_CFG_TV_FACTORY_SINGLE_KEY",
		"SKY_CFG_TV_FACTORY_AUTO_SEARCH_GUIDE",
		"SKY_CFG_TV_FACTORY_RESET_FLAG",
		"SKY_CFG_TV_FACTORY_RESET",
		"SKY_CFG_TV_FACTORY_EEPROM_SINGLE_BYTE_READ",
		"SKY_CFG_TV_FACTORY_EEPROM_SINGLE_BYTE_WRITE",
		"SKY_CFG_TV_FACTORY_EEPROM_MULTI_BYTE_READ",
		"SKY_CFG_TV_FACTORY_EEPROM_MULTI_BYTE_WRITE",
		"SKY_CFG_TV_FACTORY_ADC_SOURCE",
		"SKY_CFG_TV_FACTORY_ADC_R_GAIN",
		"SKY_CFG_TV_FACTORY_ADC_G_GAIN",
		"SKY_CFG_TV_FACTORY_ADC_B_GAIN",
		"SKY_CFG_TV_FACTORY_ADC_R_OFFSET",
		"SKY_CFG_TV_FACTORY_ADC_G_OFFSET",
		"SKY_CFG_TV_FACTORY_ADC_B_OFFSET",
		"SKY_CFG_TV_FACTORY_ADC_AUTO_ADC",
		"SKY_CFG_TV_FACTORY_ADC_PHASE",
		"SKY_CFG_TV_FACTORY_WB_COLORTEMP",
		"SKY_CFG_TV_FACTORY_WB_R_GAIN",
		"SKY_CFG_TV_FACTORY_WB_G_GAIN",
		"SKY_CFG_TV_FACTORY_WB_B_GAIN",
		"SKY_CFG_TV_FACTORY_WB_R_OFFSET",
		"SKY_CFG_TV_FACTORY_WB_G_OFFSET",
		"SKY_CFG_TV_FACTORY_WB_B_OFFSET",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_TOP",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_VGA_MAXIMUM",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_CR_KP",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_CR_KI",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_ASIA_SIGNAL_OPTION",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_CR_KP_KI",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_OVER_MODULATION",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_CLAMP_GAIN",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_CHINA_DESCRAMBLER_BOX",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_DELAY",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_CR_THR",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_VERSION",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_VIF_AGC_REF",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_GAIN_DISTRIBUTION_THR",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D4",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D5_2",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D8_L",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D9_0",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D7_H",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_D7_L",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_A0",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_A1",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_66_76",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_6E_H",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_6E_L",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_43",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_44",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AFEC_CB",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_VD_DSP_VERSION",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AUDIO_HIDEV_MODE",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AUDIO_NR_THR",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AUDIO_SIF_THRESHOLD",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AUDIO_PRESCALER",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AUDIO_DSP_VERSION",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AEFC_CFBit2_ATV",
		"SKY_CFG_TV_FACTORY_NOSTANDARD_AEFC_CFBit2_AV",
		"SKY_CFG_TV_FACTORY_SOURCE",
		"SKY_CFG_TV_FACTORY_NOLINEAR_A_CURVETYPE",
		"SKY_CFG_TV_FACTORY_NOLINEAR_P_CURVETYPE",
		"SKY_CFG_TV_FACTORY_NOLINEAR_OSD_0",
		"SKY_CFG_TV_FACTORY_NOLINEAR_OSD_2",
		"SKY_CFG_TV_FACTORY_NOLINEAR_OSD_10",
		"SKY_CFG_TV_FACTORY_NOLINEAR_OSD_25",
		"SKY_CFG_TV_FACTORY_NOLINEAR_OSD_50",
		"SKY_CFG_TV_FACTORY_NOLINEAR_OSD_75",
		"SKY_CFG_TV_FACTORY_NOLINEAR_OSD_100",
		"SKY_CFG_TV_FACTORY_OVERSCAN_H_SIZE",
		"SKY_CFG_TV_FACTORY_OVERSCAN_H_POSITION",
		"SKY_CFG_TV_FACTORY_OVERSCAN_V_SIZE",
		"SKY_CFG_TV_FACTORY_OVERSCAN_V_POSITION",
		"SKY_CFG_TV_FACTORY_SSC_MIU_ENABLE",
		"SKY_CFG_TV_FACTORY_SSC_MIU_MODULATION",
		"SKY_CFG_TV_FACTORY_SSC_MIU_PERCENTAGE",
		"SKY_CFG_TV_FACTORY_SSC_LVDS_ENABLE",
		"SKY_CFG_TV_FACTORY_SSC_LVDS_MODULATION",
		"SKY_CFG_TV_FACTORY_SSC_LVDS_PERCENTAGE",
		"SKY_CFG_TV_FACTORY_SETUP_SINGLEKEY",
		"SKY_CFG_TV_FACTORY_SETUP_UARTMODE",
		"SKY_CFG_TV_FACTORY_SETUP_AUTO_SEARCH_GUIDE",
		"SKY_CFG_TV_FACTORY_SETUP_WATCHDOG",
		"SKY_CFG_TV_FACTORY_SETUP_PRINT_INTO_USB",
		"SKY_CFG_TV_FACTORY_SETUP_MACADDR",
		"SKY_CFG_TV_FACTORY_SETUP_SOFTUPDATA_NAND",
		"SKY_CFG_TV_FACTORY_SETUP_SOFTUPDATA_MBOOT",
		"SKY_CFG_TV_FACTORY_SETUP_SOFTUPDATA_MFC",
		"SKY_CFG_TV_FACTORY_SETUP_INDUCTOR_TEST",
		"SKY_CFG_TV_FACTORY_SETUP_TEST_PATTERN",
		"SKY_CFG_TV_FACTORY_SETUP_DTVAVDELAY",
		"SKY_CFG_TV_FACTORY_SETUP_RESET",
		"SKY_CFG_TV_FACTORY_SETUP_PQ_UPDATE",
		"SKY_CFG_TV_FACTORY_VERSIONINFO_SYSTEMVER",
		"SKY_CFG_TV_FACTORY_VERSIONINFO_PANELTYPE",
		"SKY_CFG_TV_FACTORY_VERSIONINFO_MBOOTVER",
		"SKY_CFG_TV_FACTORY_VERSIONINFO_DTVVERSION",
		"SKY_CFG_TV_FACTORY_VERSIONINFO_BARCODE",
		"SKY_CFG_TV_FACTORY_VERSIONINFO_MACADDR",
		"SKY_CFG_TV_FACTORY_VERSIONINFO_ANDROIDVERSION",
		"SKY_CFG_TV_FACTORY_PEQ_FO1_COARSE",
		"SKY_CFG_TV_FACTORY_PEQ_FO1_FINE",
		"SKY_CFG_TV_FACTORY_PEQ_FO2_COARSE",
		"SKY_CFG_TV_FACTORY_PEQ_FO2_FINE",
		"SKY_CFG_TV_FACTORY_PEQ_FO3_COARSE",
		"SKY_CFG_TV_FACTORY_PEQ_FO3_FINE",
		"SKY_CFG_TV_FACTORY_PEQ_GAIN1",
		"SKY_CFG_TV_FACTORY_PEQ_GAIN2",
		"SKY_CFG_TV_FACTORY_PEQ_GAIN3",
		"SKY_CFG_TV_FACTORY_PEQ_Q1",
		"SKY_CFG_TV_FACTORY_PEQ_Q2",
		"SKY_CFG_TV_FACTORY_PEQ_Q3",
		"SKY_CFG_TV_FACTORY_PANEL_TYPE",
		"SKY_CFG_TV_FACTORY_PANEL_RESOLUTION",
		"SKY_CFG_TV_FACTORY_PANEL_TIMODE",
		"SKY_CFG_TV_FACTORY_PANEL_SWAPMODE",
		"SKY_CFG_TV_FACTORY_PANEL_COLOR_BIT_MODE",
		"SKY_CFG_TV_FACTORY_PANEL_POWER_ON_DELAY1",
		"SKY_CFG_TV_FACTORY_PANEL_POWER_ON_DELAY2",
		"SKY_CFG_TV_FACTORY_PANEL_POWER_OFF_DELAY1",
		"SKY_CFG_TV_FACTORY_PANEL_POWER_OFF_DELAY2",
		"SKY_CFG_TV_FACTORY_BUSOFF",
		"SKY_CFG_TV_FACTORY_DREAMPANEL",
		"SKY_CFG_TV_FACTORY_AGINGMODE",
		"SKY_CFG_TV_FACTORY_RELEASE",
		"SKY_CFG_TV_FACTORY_RESETKEYMODE",
		"SKY_CFG_TV_FACTORY_SOURCEINC",
		"SKY_CFG_TV_FACTORY_SOURCEDEC",
		"SKY_CFG_TV_FACTORY_INSOURCE_AV1",
		"SKY_CFG_TV_FACTORY_INSOURCE_AV2",
		"SKY_CFG_TV_FACTORY_INSOURCE_YUV",
		"SKY_CFG_TV_FACTORY_INSOURCE_VGA",
		"SKY_CFG_TV_FACTORY_INSOURCE_HDMI1",
		"SKY_CFG_TV_FACTORY_INSOURCE_HDMI2",
		"SKY_CFG_TV_FACTORY_INSOURCE_HDMI3",
		"SKY_CFG_TV_FACTORY_SERCHUP",
		"SKY_CFG_TV_FACTORY_SERCHDOWN",
		"SKY_CFG_STORE_DEMO",
		"SKY_CFG_TV_FACTORY_ROOT_MAINVERSION",
		"SKY_CFG_TV_FACTORY_ROOT_UBOOTVERSION",
		"SKY_CFG_TV_FACTORY_ROOT_EEPROMDATE",
		"SKY_CFG_TV_FACTORY_EMC_SPREADEN",
		"SKY_CFG_TV_FACTORY_LVDS_SSC",
		"SKY_CFG_TV_FACTORY_DDR_SSC",
		"SKY_CFG_TV_FACTORY_EEP_PAGE",
		"SKY_CFG_TV_FACTORY_EEP_OFFSET",
		"SKY_CFG_TV_FACTORY_EEP_INIT",
		"SKY_CFG_TV_FACTORY_ADVANCE_UBOOTSWITCH",
		"SKY_CFG_TV_FACTORY_ADVANCE_HDCPGETMODE",
		"SKY_CFG_TV_FACTORY_ADVANCE_POWEROFFMODE",
		"SKY_CFG_TV_FACTORY_ADVANCE_LVDSMODE",
		"SKY_CFG_TV_FACTORY_ADVANCE_LVDSPORTREVERSE",
		"SKY_CFG_TV_FACTORY_ADVANCE_ONLINEMUSIC",
		"SKY_CFG_TV_FACTORY_ADVANCE_HDMIEQMODE",
		"SKY_CFG_TV_FACTORY_ADVANCE_HDMIINTERNALMODE",
		"SKY_CFG_TV_FACTORY_HOTKEY_FACTORY_INIT",
		"SKY_CFG_TV_FACTORY_RESET_COLOR_TEMP",
		"SKY_CFG_TV_FACTORY_RESET_PQMODE",
		"SKY_CFG_TV_FACTORY_PQMODE_BRIGHTNESS",
		"SKY_CFG_TV_FACTORY_PQMODE_CONTRAST",
		"SKY_CFG_TV_FACTORY_PQMODE_COLOR",
		"SKY_CFG_TV_FACTORY_PQMODE_SHARPNESS",
		"SKY_CFG_TV_FACTORY_SOURCE_TYPE",
		"SKY_CFG_TV_FACTORY_TEST_PATTERN",
		"SKY_CFG_TV_FACTORY_BACKLIGHT_REVERSE",
		"SKY_CFG_TV_FACTORY_READ_E2P_TO_FILE",
		"SKY_CFG_TV_FACTORY_WRITE_FILE_TO_E2P",
		"SKY_CFG_TV_FACTORY_DREAMPANEL_FACTOR",
		"SKY_CFG_TV_FACTORY_LOCALDIMMING_SWITCH",
		"SKY_CFG_TV_FACTORY_REPROCESS_INIT",
		"SKY_CFG_TV_FACTORY_CACHE_INIT",
		"SKY_CFG_TV_FACTORY_DATA_INIT",
		"SKY_CFG_TV_FACTORY_SDCARD_INIT",
		"SKY_CFG_TV_FACTORY_DP_PEADV1",
		"SKY_CFG_TV_FACTORY_DP_PEADV2",
		"SKY_CFG_TV_FACTORY_DP_PEADV3",
		"SKY_CFG_TV_FACTORY_DP_PEADV4",
		"SKY_CFG_TV_FACTORY_DP_PEADV5",
		"SKY_CFG_TV_FACTORY_DP_PBLV1",
		"SKY_CFG_TV_FACTORY_DP_PBLV2",
		"SKY_CFG_TV_FACTORY_DP_PBLV3",
		"SKY_CFG_TV_FACTORY_DP_PBLV4",
		"SKY_CFG_TV_FACTORY_DP_PBLV5",
		"SKY_CFG_TV_FACTORY_DP_IMV1",
		"SKY_CFG_TV_FACTORY_DP_IMV2",
		"SKY_CFG_TV_FACTORY_DP_IMV3",
		"SKY_CFG_TV_FACTORY_DP_IMV4",
		"SKY_CFG_TV_FACTORY_DP_IMV5",
		"SKY_CFG_TV_FACTORY_DP_IMV6",
		"SKY_CFG_TV_FACTORY_DP_IMV7",
		"SKY_CFG_TV_FACTORY_DP_IMV8",
		"SKY_CFG_TV_FACTORY_DP_ENVINTERVAL",
		"SKY_CFG_TV_FACTORY_DP_IMGINTERVAL",
		"SKY_CFG_TV_FACTORY_CLEAN_AGING_FLAG",
		"SKY_CFG_TV_FACTORY_PLATFORM",
		"SKY_CFG_TV_FACTORY_DESKTOPCLEAR",
		"SKY_CFG_TV_FACTORY_LOGRECORD",
		"SKY_CFG_TV_FACTORY_GAMECLEAR",
		"SKY_CFG_TV_APP_INSTALL_LOCATION",
		"SKY_CFG_TV_FACTORY_DTV_VOL_LUTBUF_COMP_SWITCH",
		"SKY_CFG_TV_FACTORY_DTV_VOL_LUTBUF_COMP_VAL",
		"SKY_CFG_TV_FACTORY_DOMIMUSIC_CLEAR",
		"SKY_CFG_TV_FACTORY_STA339_ADDR",
		"SKY_CFG_TV_FACTORY_STA339_DATA",
		"SKY_CFG_TV_FACTORY_BIQUAD_GROUP",
		"SKY_CFG_TV_FACTORY_BIQUAD_SUFFIX",
		"SKY_CFG_TV_FACTORY_BIQUAD_DATA",
		"SKY_CFG_TV_FACTORY_ADC_STATUS",
		"SKY_CFG_TV_FACTORY_LOCALDIMMING_DEF_VALUE",
		"SKY_CFG_TV_FACTORY_REGISTER_GAMMAR_TYPE",
		"SKY_CFG_TV_FACTORY_REGISTER_GAMMAR_DATA",
		"SKY_CFG_TV_FACTORY_REGISTER_TYPE",
		"SKY_CFG_TV_FACTORY_REGISTER_ADDRESS",
		"SKY_CFG_TV_FACTORY_REGISTER_DATA",
		"SKY_CFG_TV_FACTORY_REGISTER_READ",
		"SKY_CFG_TV_FACTORY_REGISTER_WRITE",
		"SKY_CFG_TV_FACTORY_REGISTER_BIT_START",
		"SKY_CFG_TV_FACTORY_REGISTER_BIT_LENTH",
		"SKY_CFG_TV_FACTORY_REGISTER_BIT_READ",
		"SKY_CFG_TV_FACTORY_REGISTER_BIT_WRITE",
		"SKY_CFG_TV_FACTORY_OPTION1",
		"SKY_CFG_TV_FACTORY_OPTION2",
		"SKY_CFG_TV_FACTORY_OPTION3",
		"SKY_CFG_TV_FACTORY_OPTION4",
		"SKY_CFG_TV_FACTORY_OPTION5",
		"SKY_CFG_TV_FACTORY_OPTION6",
		"SKY_CFG_TV_FACTORY_OPTION7",
		"SKY_CFG_TV_FACTORY_OPTION8",
		"SKY_CFG_TV_FACTORY_OPTION9",
		"SKY_CFG_TV_FACTORY_OPTION10",
		"SKY_CFG_TV_FACTORY_OPTION11",
		"SKY_CFG_TV_FACTORY_OPTION12",
		"SKY_CFG_TV_FACTORY_OPTION13",
		"SKY_CFG_TV_FACTORY_OPTION14",
		"SKY_CFG_TV_FACTORY_OPTION15",
		"SKY_CFG_TV_FACTORY_OPTION16",
		"SKY_CFG_TV_FACTORY_REGISTER_BIT_DATA",
		"SKY_CFG_NETWORK_SETUP_NETWORK_INTERFACE",
		"SKY_CFG_NETWORK_SETUP_ETHERNET_AUTO_CONNECT",
		"SKY_CFG_NETWORK_SETUP_ETHERNET_MANUAL_CONNECT",
		"SKY_CFG_NETWORK_SETUP_ETHERNET_CONNECT_MODE",
		"SKY_CFG_NETWORK_SETUP_ETHERNET_IP_ADDRESS",
		"SKY_CFG_NETWORK_SETUP_ETHERNET_NETMASK",
		"SKY_CFG_NETWORK_SETUP_ETHERNET_GATEWAY",
		"SKY_CFG_NETWORK_SETUP_ETHERNET_DNS",
		"SETUP_ETHERNET_GET_CONNECT_STATE",
		"SKY_CFG_NETWORK_SETUP_ETHERNET_GET_DEVICE_STATE",
		"SKY_CFG_NETWORK_SETUP_ETHERNET_GET_MAC_ADDRESS",
		"SKY_CFG_NETWORK_SETUP_WIFI_SCAN",
		"SKY_CFG_NETWORK_SETUP_WIFI_CONNECT_WITH_PASSWORD",
		"SKY_CFG_NETWORK_SETUP_WIFI_CONNECT_WITHOUT_PASSWORD",
		"SKY_CFG_NETWORK_SETUP_WIFI_AUTO_CONNECT",
		"SKY_CFG_NETWORK_SETUP_WIFI_MANUAL_CONNECT",
		"SKY_CFG_NETWORK_SETUP_WIFI_CONNECT_MODE",
		"SKY_CFG_NETWORK_SETUP_WIFI_GET_NET_NAME",
		"SKY_CFG_NETWORK_SETUP_WIFI_IP_ADDRESS",
		"SKY_CFG_NETWORK_SETUP_WIFI_NETMASK",
		"SKY_CFG_NETWORK_SETUP_WIFI_GATEWAY",
		"SKY_CFG_NETWORK_SETUP_WIFI_DNS",
		"SKY_CFG_NETWORK_SETUP_WIFI_GET_CONNECT_STATE",
		"SKY_CFG_NETWORK_SETUP_WIFI_GET_SIGNAL_STRENGTH",
		"SKY_CFG_NETWORK_SETUP_WIFI_GET_ENCRYPT",
		"SKY_CFG_NETWORK_SETUP_WIFI_GET_DONGLE_STATE",
		"SKY_CFG_NETWORK_SETUP_WPS_AUTO_CONNECT",
		"SKY_CFG_NETWORK_SETUP_WPS_GET_DEVICE_SUPPORT",
		"SKY_CFG_NETWORK_SETUP_WIFI_GET_MAC_ADDRESS",
		"SKY_CFG_INFORMATION_GET_ENGINE",
		"SKY_CFG_INFORMATION_GET_CPU",
		"SKY_CFG_INFORMATION_GET_GPU",
		"SKY_CFG_INFORMATION_GET_OS",
		"SKY_CFG_INFORMATION_GET_SMART_PLATFORMS",
		"SKY_CFG_INFORMATION_GET_MEMORY_SIZE",
		"SKY_CFG_INFORMATION_GET_AUDIO_PROCESS",
		"SKY_CFG_INFORMATION_GET_PANEL",
		"SKY_CFG_INFORMATION_GET_NETWORK_CARD",
		"SKY_CFG_INFORMATION_GET_PANEL_2D_REFRESH_RATE",
		"SKY_CFG_INFORMATION_GET_PANEL_3D_REFRESH_RATE",
		"SKY_CFG_INFORMATION_GET_PANEL_RESOLUTION",
		"SKY_CFG_INFORMATION_GET_PANEL_COLOR_DEPTH",
		"SKY_CFG_INFORMATION_GET_TV_ID",
		"SKY_CFG_INFORMATION_GET_SW_VERSION",
		"SKY_CFG_GOLD_EYE_MODE",
		"SKY_CFG_DREAM_PANEL_GET_ENVIRONMENT_LIGHT_VALUE",
		"SKY_CFG_DREAM_PANEL_GET_IMAGE_CONTENT_HISTOGRAM_VALUE",
		"SKY_CFG_DREAM_PANEL_GET_BACKLIGHT_VALUE",
		"SKY_CFG_TV_TIMING_MESSAGE",
		"SKY_CFG_ATV_START",
		"SKY_CFG_ATV_STOP",
		"SKY_CFG_TV_ADC0_KEY_VALUE",
		"SKY_CFG_TV_ADC1_KEY_VALUE",
		"SKY_CFG_TV_ENTER_STANDBY_MODE",
		"SKY_CFG_ATV_SIGNAL_STATUS",
		"SKY_CFG_TV_3D_PANEL",
		"SKY_CFG_DTV_VOL_COMP",
		"SKY_CFG_GET_SUPPORT_MAGIC_PICTURE_III_COLOR_DEMO",
		"SKY_CFG_GET_SUPPORT_EQUALIZER",
		"SKY_CFG_4K2K_DEMO",
		"SKY_CFG_TV_3D_HEALTH_DISTANCE",
		"SKY_CFG_TV_3D_HEALTH_TYPE",
		"SKY_CFG_TV_3D_HEALTH_FEELINGS",
		"SKY_CFG_TV_3D_HEALTH_PANEL_SIZE",
		"SKY_CFG_TV_SOURCE_SELECT_MTK_BLACK_SCREEN",
		"SKY_CFG_SET_ONLINE_MOVIE_STATE",
		"SKY_CFG_MEDIA_CMD_AUDIOTRACK",
		"SKY_CFG_TV_FACTORY_SETUP_CURMINUTE",	
		"SKY_CFG_TV_FACTORY_SETUP_CURHOUR",
		"SKY_CFG_TV_FACTORY_SETUP_OFFMINUTE",	
		"SKY_CFG_TV_FACTORY_SETUP_OFFHOUR",	
		"SKY_CFG_TV_FACTORY_SETUP_ONMINUTE",	
		"SKY_CFG_TV_FACTORY_SETUP_ONHOUR",	
		"SKY_CFG_TV_FACTORY_SETUP_WRITE",	
		"SKY_CFG_TV_FACTORY_SETUP_RTCSW"
};


/**
 * Nested enums are implicitly static and are reached as SkyConfigDefs.TypeName.CONSTANT. This one
 * has a single constant, DISABLE, at ordinal 0.
 */
public enum SKY_CFG_COMMON_STATE
{
	SKY_CFG_COMMON_STATE_DISABLE,
}

public enum SKY_CFG_ADV_HOME_ANIMATION_ENUM_TYPE
{
	/**
	 * Java enum ordinals are always consecutive from 0 in declaration order; inserting or moving a
	 * constant shifts every later ordinal, which matters wherever ordinals are compared or stored.
	 */
	SKY_CFG_ADV_HOME_ANIMATION_FLIP_HORIZONTAL,		// should be continuous
	SKY_CFG_ADV_HOME_ANIMATION_FLIP_VERTICAL_IN,	// should be continuous
	SKY_CFG_ADV_HOME_ANIMATION_FLIP_VERTICAL_OUT,	// should be continuous
	/**
	 * Being last, its ordinal 3 equals the number of valid animations, so values().length - 1
	 * gives it.
	 */
	SKY_CFG_ADV_HOME_ANIMATION_INVALID,		// must be the last value in the enum 
}

/**
 * The last constant reuses a name from the 3D health enums, but here it is ordinal 3 of this type;
 * an unqualified reference must be resolved by the enum type.
 */
public enum SKY_CFG_MEDIA_CMD_AUDIOTRACK_ENUM_TYPE
{	
	SKY_CFG_MEDIA_CMD_AUDIOTRACK_SOUND_STEREO,		
	SKY_CFG_MEDIA_CMD_AUDIOTRACK_SOUND_LEFT,		
	SKY_CFG_MEDIA_CMD_AUDIOTRACK_SOUND_RIGHT,		
	SKY_CFG_TV_3D_HEALTH_FEELINGS_INVALID,
}


/**
 * Gives FILE 0 and DIRECTORY 1, so INVALID is 2.
 */
public enum SKY_CFG_ADV_BROWSE_MODE_ENUM_TYPE
{
	SKY_CFG_ADV_BROWSE_MODE_FILE,					// should be continuous
	SKY_CFG_ADV_BROWSE_MODE_DIRECTORY,				// should be continuous
	SKY_CFG_ADV_BROWSE_MODE_INVALID,				// must be the last value in the enum
}

public enum SKY_CFG_TV_3D_MODE_ENUM_TYPE
{
	SKY_CFG_TV_3D_MODE_OFF,					
	SKY_CFG_TV_3D_MODE_AUTO,					
	SKY_CFG_TV_3D_MODE_2D_TO_3D,	
	SKY_CFG_TV_3D_MODE_SIDE_BY_SIDE,	
	SKY_CFG_TV_3D_MODE_TOP_AND_BOTTOM,	
	
	/**
	 * Ordinal 5, one past TOP_AND_BOTTOM at 4.
	 */
	SKY_CFG_TV_3D_MODE_INVALID,	
}

/**
 * Here the ordinal matches the effect number: EFFECT_1 is 1, EFFECT_2 is 2 and EFFECT_3 is 3, with
 * OFF at 0 and INVALID at 4.
 */
public enum SkyConfigSoundEffectModeType
{
	SKY_CFG_TV_SOUND_EFFECT_MODE_OFF,
	SKY_CFG_TV_SOUND_EFFECT_MODE_EFFECT_1,
	SKY_CFG_TV_SOUND_EFFECT_MODE_EFFECT_2,
	SKY_CFG_TV_SOUND_EFFECT_MODE_EFFECT_3,
		
	SKY_CFG_TV_SOUND_EFFECT_MODE_INVALID,	
	
}

public enum SKY_CFG_TV_3D_TO_2D_ENUM_TYPE
{
	SKY_CFG_TV_3D_TO_2D_OFF,					
	SKY_CFG_TV_3D_TO_2D_LEFT,					
	SKY_CFG_TV_3D_TO_2D_RIGHT,	
	
	/**
	 * Ordinal 3, one past RIGHT.
	 */
	SKY_CFG_TV_3D_TO_2D_INVALID,	
}

/**
 * The numbers in the constant names are not ordinals: DOWM_25 is 0, 25_TO_30 is 1, 30_TO_35 is 2,
 * UP_35 is 3, and INVALID is 4.
 */
public enum SKY_CFG_TV_3D_HEALTH_DISTANCE_ENUM_TYPE
{
	SKY_CFG_TV_3D_HEALTH_DISTANCE_DOWM_25 ,					
	SKY_CFG_TV_3D_HEALTH_DISTANCE_25_TO_30 ,					
	SKY_CFG_TV_3D_HEALTH_DISTANCE_30_TO_35 ,	
	SKY_CFG_TV_3D_HEALTH_DISTANCE_UP_35 ,	
	
	SKY_CFG_TV_3D_HEALTH_DISTANCE_INVALID,	
}

public enum SKY_CFG_TV_3D_HEALTH_TYPE_ENUM_TYPE
{
	SKY_CFG_TV_3D_HEALTH_TYPE_CARTOON,					
	SKY_CFG_TV_3D_HEALTH_TYPE_ACTION,					
	SKY_CFG_TV_3D_HEALTH_TYPE_SCENERY ,	
	SKY_CFG_TV_3D_HEALTH_TYPE_FEATURE ,	
	
	/**
	 * Named after the feelings enum yet a member of this type, at ordinal 4; the same name in the
	 * feelings enum is also ordinal 4, but the two are different constants of different types.
	 */
	SKY_CFG_TV_3D_HEALTH_FEELINGS_INVALID,	
}

/**
 * POWERFUL 0 through NO 3, so the strongest feeling has the lowest ordinal.
 */
public enum SKY_CFG_TV_3D_HEALTH_FEELINGS_ENUM_TYPE
{
	SKY_CFG_TV_3D_HEALTH_FEELINGS_POWERFUL,					
	SKY_CFG_TV_3D_HEALTH_FEELINGS_MIDDLE,					
	SKY_CFG_TV_3D_HEALTH_FEELINGS_INFERIOR ,	
	SKY_CFG_TV_3D_HEALTH_FEELINGS_NO ,	
	
	SKY_CFG_TV_3D_HEALTH_FEELINGS_INVALID,	
}

/**
 * DHCP 0 and MANUAL 1 with INVALID 2, the same two-plus-invalid shape as the network enums that
 * follow.
 */
public enum SKY_CFG_NETWORK_SETUP_CONNECT_MODE_ENUM_TYPE
{
	SKY_CFG_NETWORK_INTERFACE_CONNECT_MODE_DHCP,
	SKY_CFG_NETWORK_INTERFACE_CONNECT_MODE_MANUAL,
	
	SKY_CFG_NETWORK_INTERFACE_CONNECT_MODE_INVALID,			// must be the last value in the enum
}

/**
 * DISCONNECT comes first, so ordinal 0 means not connected.
 */
public enum SKY_CFG_NETWORK_SETUP_ETHERNET_GET_CONNECT_STATE_ENUM_TYPE
{
	SKY_CFG_NETWORK_ETHERNET_CONNECT_STATE_DISCONNECT,
	SKY_CFG_NETWORK_ETHERNET_CONNECT_STATE_CONNECTED,
	
	SKY_CFG_NETWORK_ETHERNET_CONNECT_STATE_INVALID,			// must be the last value in the enum
}

/**
 * Numbers the cable state the same way as the connect state: DISCONNECT 0, CONNECTED 1.
 */
public enum SKY_CFG_NETWORK_SETUP_ETHERNET_GET_DEVICE_STATE_ENUM_TYPE
{
	SKY_CFG_NETWORK_ETHERNET_CABLE_STATE_DISCONNECT, 
	SKY_CFG_NETWORK_ETHERNET_CABLE_STATE_CONNECTED, 
	
	SKY_CFG_NETWORK_ETHERNET_CABLE_STATE_INVALID,			// must be the last value in the enum
}

/**
 * ETHERNET 0 and WIFI 1, with INVALID at 2.
 */
public enum SKY_CFG_NETWORK_SETUP_NETWORK_INTERFACE_ENUM_TYPE
{
	SKY_CFG_NETWORK_INTERFACE_ETHERNET, 
	SKY_CFG_NETWORK_INTERFACE_WIFI,
	
	SKY_CFG_NETWORK_INTERFACE_INVALID,			// must be the last value in the enum
}

/**
 * DISCONNECT 0, CONNECTED 1, INVALID 2, matching the Ethernet connect-state layout.
 */
public enum SKY_CFG_NETWORK_SETUP_WIFI_GET_CONNECT_STATE_ENUM_TYPE
{
	SKY_CFG_NETWORK_WIFI_CONNECT_STATE_DISCONNECT,
	SKY_CFG_NETWORK_WIFI_CONNECT_STATE_CONNECTED,
	
	SKY_CFG_NETWORK_WIFI_CONNECT_STATE_INVALID,			// must be the last value in the enum
}

/**
 * Same layout as the connect-state enums, DISCONNECT 0 and CONNECTED 1.
 */
public enum SKY_CFG_NETWORK_SETUP_WIFI_GET_DONGLE_STATE_ENUM_STATE
{
	SKY_CFG_NETWORK_WIFI_DONGLE_STATE_DISCONNECT,
	SKY_CFG_NETWORK_WIFI_DONGLE_STATE_CONNECTED,
	
	SKY_CFG_NETWORK_WIFI_DONGLE_STATE_INVALID,			// must be the last value in the enum
}

/**
 * NOT_SUPPORT 0 and SUPPORT 1, so ordinal comparison reads as a boolean.
 */
public enum SKY_CFG_NETWORK_SETUP_WPS_GET_DEVICE_SUPPORT_ENUM_TYPE
{
	SKY_CFG_NETWORK_WPS_DEVICE_NOT_SUPPORT, 
	SKY_CFG_NETWORK_WPS_DEVICE_SUPPORT, 
	
	SKY_CFG_NETWORK_WPS_DEVICE_INVALID,			// must be the last value in the enum
}

/**
 * FAILURE is 0, and the two success values at 1 and 2 differ in whether the current item or the
 * current page needs a refresh; INVALID is 3.
 */
public enum SKY_CFG_SET_RESULT_ENUM_TYPE
{
	SKY_CFG_SET_RESULT_FAILURE,
	SKY_CFG_SET_RESULT_SUCCESS_NEED_REFRESH_CURRENT_ITEM,
	SKY_CFG_SET_RESULT_SUCCESS_NEED_REFRESH_CURRENT_PAGE,
	
	SKY_CFG_SET_RESULT_INVALID,
}

public enum SKY_CFG_TV_MULTI_MEDIA_DISPLAY_MODE_ENUM_TYPE
{
	SKY_CFG_TV_MULTI_MEDIA_DISPLAY_MODE_16_9,			// should be continuous
	SKY_CFG_TV_MULTI_MEDIA_DISPLAY_MODE_DENG_BI_LI,		// should be continuous
	/**
	 * Not last: 4_3 follows it at ordinal 3, so treating every ordinal at or above INVALID's 2 as
	 * out of range would also reject 4_3.
	 */
	SKY_CFG_TV_MULTI_MEDIA_DISPLAY_MODE_INVALID,
	SKY_CFG_TV_MULTI_MEDIA_DISPLAY_MODE_4_3,			// should be continuous
}

/**
 * OFF 0, LIGHT_SENSOR 1, IMAGE_DETECT 2, MULTI_DETECT 3, DEMO 4, INVALID 5.
 */
public enum SKY_CFG_TV_DREAM_PANEL_ENUM_TYPE
{
	SKY_CFG_TV_DREAM_PANEL_OFF,					// should be continuous
	SKY_CFG_TV_DREAM_PANEL_LIGHT_SENSOR,		// should be continuous
	SKY_CFG_TV_DREAM_PANEL_IMAGE_DETECT,		// should be continuous
	SKY_CFG_TV_DREAM_PANEL_MULTI_DETECT,		// should be continuous
	SKY_CFG_TV_DREAM_PANEL_DEMO,				// should be continuous
	SKY_CFG_TV_DREAM_PANEL_INVALID,				// must be the last value in the enum
}

/**
 * OFF 0, OPTIMIZE 1, ENHANCE 2, COLOR_DEMO 3, with INVALID 4.
 */
public enum SKY_CFG_TV_MAGIC_PICTURE_III_ENUM_TYPE
{
	SKY_CFG_TV_MAGIC_PICTURE_III_OFF,					// should be continuous
	SKY_CFG_TV_MAGIC_PICTURE_III_OPTIMIZE,				// should be continuous
	SKY_CFG_TV_MAGIC_PICTURE_III_ENHANCE,				// should be continuous
	SKY_CFG_TV_MAGIC_PICTURE_III_COLOR_DEMO,			// should be continuous
	SKY_CFG_TV_MAGIC_PICTURE_III_INVALID,				// must be the last value in the enum
}

/**
 * ALL_COLOR_ON is 0 and ALL_COLOR_OFF is 9; between them, RED, GREEN, BLUE, CYAN, MAGENTA and
 * YELLOW off run from 1 to 6, then RGB off at 7 and CMY off at 8.
 */
public enum SKY_CFG_TV_MAGIC_PICTURE_III_COLOR_DEMO_MODE_ENUM_TYPE
{	
	SKY_CFG_TV_COLOR_DEMO_ALL_COLOR_ON,					// should be continuous
	SKY_CFG_TV_COLOR_DEMO_RED_COLOR_OFF,                 // should be continuous
	SKY_CFG_TV_COLOR_DEMO_GREEN_COLOR_OFF,  
	SKY_CFG_TV_COLOR_DEMO_BLUE_COLOR_OFF,  
	SKY_CFG_TV_COLOR_DEMO_CYAN_COLOR_OFF,  
	SKY_CFG_TV_COLOR_DEMO_MAGENTA_COLOR_OFF,  
	SKY_CFG_TV_COLOR_DEMO_YELLOW_COLOR_OFF,  
	SKY_CFG_TV_COLOR_DEMO_RGB_COLOR_OFF,  
	SKY_CFG_TV_COLOR_DEMO_CMY_COLOR_OFF,  
	SKY_CFG_TV_COLOR_DEMO_ALL_COLOR_OFF,				// should be continuous
	SKY_CFG_TV_COLOR_DEMO_INVALID,		                 // must be the last value in the enum
}

/**
 * OFF 0, LOW 1, MID 2, HIGH 3; the closing constant is spelled INAVLID and sits at 4.
 */
public enum SKY_CFG_TV_MEMC_MODE_ENUM_TYPE
{	
	SKY_CFG_TV_MEMC_MODE_OFF,		
	SKY_CFG_TV_MEMC_MODE_LOW,		
	SKY_CFG_TV_MEMC_MODE_MID,		
	SKY_CFG_TV_MEMC_MODE_HIGH,		
	SKY_CFG_TV_MEMC_MODE_INAVLID,		
}

/**
 * OFF 0, LEFT_RIGHT 1, UP_DOWN 2, FULL_SCREEN 3, INVALID 4.
 */
public enum SKY_CFG_TV_MEMC_120HZ_DEMO_MODE_ENUM_TYPE
{	
	SKY_CFG_TV_MEMC_120HZ_DEMO_OFF,		
	SKY_CFG_TV_MEMC_120HZ_DEMO_LEFT_RIGHT,		
	SKY_CFG_TV_MEMC_120HZ_DEMO_UP_DOWN,		
	SKY_CFG_TV_MEMC_120HZ_DEMO_FULL_SCREEN,		
	SKY_CFG_TV_MEMC_120HZ_DEMO_INVALID,	
}

/**
 * OFF 0, ON 1, DEMO 2, INVALID 3; the separate LOCAL_DIMMING_DEMO key is a string and not this
 * DEMO value.
 */
public enum SKY_CFG_TV_LOCAL_DIMMING_MODE_ENUM_TYPE
{	
	SKY_CFG_TV_LOCAL_DIMMING_OFF_MODE,		
	SKY_CFG_TV_LOCAL_DIMMING_ON_MODE,		
	SKY_CFG_TV_LOCAL_DIMMING_DEMO_MODE,		
	SKY_CFG_TV_LOCAL_DIMMING_INVALID_MODE,		
}

/**
 * A generic two-state enum: OFF 0, ON 1, INVALID 2.
 */
public enum SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE
{	
	SKY_CFG_TV_OFF_MODE,		
	SKY_CFG_TV_ON_MODE,		
	SKY_CFG_TV_ON_OFF_INVALID,		
}

/**
 * SDCARD 0, UDISK 1, INVALID 2.
 */
public enum SKY_CFG_TV_APP_INSTALL_LOCATION_ENUM_TYPE
{
	SKY_CFG_TV_APP_INSTALL_LOCATION_SDCARD,
	SKY_CFG_TV_APP_INSTALL_LOCATION_UDISK,
	SKY_CFG_TV_APP_INSTALL_LOCATION_INVALID,
}

/**
 * FAILED 0, FINISH 1, TIMEOUT 2, so a timeout is not counted as a failure by ordinal.
 */
public enum NETWORK_EVENT_WIFI_SCAN_RESULT_ENUM_TYPE
{
	NETWORK_EVENT_WIFI_SCAN_RESULT_FAILED,
	NETWORK_EVENT_WIFI_SCAN_RESULT_FINISH,
	NETWORK_EVENT_WIFI_SCAN_RESULT_TIMEOUT,
	
	NETWORK_EVENT_WIFI_SCAN_RESULT_INVALID,
}

/**
 * FAILED 0, SUCCEEDED 1, TIMEOUT 2, INVALID 3.
 */
public enum NETWORK_EVENT_INTERFACE_CONFIGURATION_RESULT_ENUM_TYPE
{
	NETWORK_EVENT_INTERFACE_CONFIGURATION_RESULT_FAILED,
	NETWORK_EVENT_INTERFACE_CONFIGURATION_RESULT_SUCCEEDED,
	NETWORK_EVENT_INTERFACE_CONFIGURATION_RESULT_TIMEOUT,
		
	NETWORK_EVENT_INTERFACE_CONFIGURATION_RESULT_INVALID,
}

/**
 * Only two outcomes, FAILED 0 and SUCCEEDED 1, with no timeout value.
 */
public enum NETWORK_EVENT_INTERFACE_CHANGE_RESULT_ENUM_TYPE
{
	NETWORK_EVENT_INTERFACE_CHANGE_RESULT_FAILED,
	NETWORK_EVENT_INTERFACE_CHANGE_RESULT_SUCCEEDED,
		
	NETWORK_EVENT_INTERFACE_CHANGE_RESULT_INVALID,
}

public enum SKY_CFG_TV_DNR_ENUM_TYPE
{
	SKY_CFG_TV_DNR_OFF,						// should be continuous
	SKY_CFG_TV_DNR_LOW,						// should be continuous
	SKY_CFG_TV_DNR_MID,						// should be continuous
	SKY_CFG_TV_DNR_HIGH,					// should be continuous
	SKY_CFG_TV_DNR_AUTO,					// should be continuous
	/**
	 * Ordinal 5, equal to the count of the five DNR levels before it.
	 */
	SKY_CFG_TV_DNR_INVALID,					// must be the last value in the enum
}

public enum SKY_CFG_TV_BAND_ENUM_TYPE
{
	/**
	 * Ordinals follow the listed band order, lowest band name first.
	 */
	SKY_CFG_TV_BAND_VHFL,					// should be continuous
	SKY_CFG_TV_BAND_VHFH,					// should be continuous
	SKY_CFG_TV_BAND_UHF,					// should be continuous
	SKY_CFG_TV_BAND_INVALID,				// must be the last value in the enum
}

/**
 * REMEMBER 0 and HOME_PAGE 1 come before the inputs, so ANALOG_TV is 2 and VGA is 10, with INVALID
 * at 11.
 */
public enum SKY_CFG_TV_BOOT_SOURCE_ENUM_TYPE
{
	SKY_CFG_TV_BOOT_SOURCE_REMEMBER,
	SKY_CFG_TV_BOOT_SOURCE_HOME_PAGE,
	SKY_CFG_TV_BOOT_SOURCE_ANALOG_TV,
	SKY_CFG_TV_BOOT_SOURCE_DIGITAL_TV,
	SKY_CFG_TV_BOOT_SOURCE_AV1,
	SKY_CFG_TV_BOOT_SOURCE_AV2,
	SKY_CFG_TV_BOOT_SOURCE_YUV,
	SKY_CFG_TV_BOOT_SOURCE_HDMI1,
	SKY_CFG_TV_BOOT_SOURCE_HDMI2,
	SKY_CFG_TV_BOOT_SOURCE_HDMI3,
	SKY_CFG_TV_BOOT_SOURCE_VGA,
	SKY_CFG_TV_BOOT_SOURCE_INVALID,
}


public enum SKY_CFG_TV_COLOR_SYSTEM_ENUM_TYPE
{
	/**
	 * AUTO 0, PAL 1, NTSC 2, NTSC_443 3, SECAM 4, INVALID 5.
	 */
	SKY_CFG_TV_COLOR_SYSTEM_AUTO,			// should be continuous
	SKY_CFG_TV_COLOR_SYSTEM_PAL,			// should be continuous
	SKY_CFG_TV_COLOR_SYSTEM_NTSC,			// should be continuous
	SKY_CFG_TV_COLOR_SYSTEM_NTSC_443,		// should be continuous
	SKY_CFG_TV_COLOR_SYSTEM_SECAM,			// should be continuous
	SKY_CFG_TV_COLOR_SYSTEM_INVALID,		// must be the last value in the enum
}

public enum SKY_CFG_TV_SOUND_SYSTEM_ENUM_TYPE
{
	/**
	 * I 0, DK 1, BG 2, M 3, AUTO 4, INVALID 5.
	 */
	SKY_CFG_TV_SOUND_SYSTEM_I,				// should be continuous
	SKY_CFG_TV_SOUND_SYSTEM_DK,				// should be continuous
	SKY_CFG_TV_SOUND_SYSTEM_BG,				// should be continuous
	SKY_CFG_TV_SOUND_SYSTEM_M,				// should be continuous
	SKY_CFG_TV_SOUND_SYSTEM_AUTO,			// should be continuous
	SKY_CFG_TV_SOUND_SYSTEM_INVALID,		// must be the last value in the enum
}

/**
 * 16_9 0, 4_3 1, MOVIE 2, CAPTION 3, PANORAMA 4, PERSON 5.
 */
public enum SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE
{
	SKY_CFG_TV_DISPLAY_MODE_16_9,			// should be continuous
	SKY_CFG_TV_DISPLAY_MODE_4_3,			// should be continuous
	SKY_CFG_TV_DISPLAY_MODE_MOVIE,			// should be continuous
	SKY_CFG_TV_DISPLAY_MODE_CAPTION,		// should be continuous
	SKY_CFG_TV_DISPLAY_MODE_PANORAMA,		// should be continuous
	SKY_CFG_TV_DISPLAY_MODE_PERSON,			// should be continuous
	/**
	 * Not last: AUTO follows at ordinal 7, so a check of ordinal below INVALID's 6 would exclude
	 * AUTO.
	 */
	SKY_CFG_TV_DISPLAY_MODE_INVALID,
	SKY_CFG_TV_DISPLAY_MODE_AUTO,
}

/**
 * VGA 0, YUVHD 1, YUVSD 2, INVALID 3.
 */
public enum SKY_CFG_TV_FACTORY_ADC_SOURCE_ENUM_TYPE
{
	SKY_CFG_TV_FACTORY_ADC_SOURCE_VGA,
	SKY_CFG_TV_FACTORY_ADC_SOURCE_YUVHD,
	SKY_CFG_TV_FACTORY_ADC_SOURCE_YUVSD,
	SKY_CFG_TV_FACTORY_ADC_SOURCE_INVALID,
}

/**
 * NEVER_DONE 0, SUCCESS 1, FAILURE 2, INVALID 3.
 */
public enum SKY_CFG_TV_FACTORY_ADC_STATUS_ENUM_TYPE
{
	SKY_CFG_FACTORY_ADC_NEVER_DONE,
	SKY_CFG_FACTORY_ADC_SUCCESS,
	SKY_CFG_FACTORY_ADC_FAILURE,
	SKY_CFG_FACTORY_ADC_INVALID,
}

/**
 * EEPROM_KEY 0, DEMO_KEY 1, INVALID 2.
 */
public enum SKY_CFG_TV_FACTORY_ADVANCE_HDCPGETMODE_ENUM_TYPE
{
	SKY_CFG_TV_FACTORY_ADVANCE_HDCPGETMODE_EEPROM_KEY,
	SKY_CFG_TV_FACTORY_ADVANCE_HDCPGETMODE_DEMO_KEY,
	SKY_CFG_TV_FACTORY_ADVANCE_HDCPGETMODE_INVALID,
}

/**
 * VESA 0, JEIDA 1, INVALID 2.
 */
public enum SKY_CFG_TV_FACTORY_ADVANCE_LVDSMODE_ENUM_TYPE
{
	SKY_CFG_TV_FACTORY_ADVANCE_LVDSMODE_VESA,
	SKY_CFG_TV_FACTORY_ADVANCE_LVDSMODE_JEIDA,
	SKY_CFG_TV_FACTORY_ADVANCE_LVDSMODE_INVALID,
}

/**
 * FAST 0, RESET 1, INVALID 2.
 */
public enum SKY_CFG_TV_FACTORY_ADVANCE_POWEROFFMODE_ENUM_TYPE
{
	SKY_CFG_TV_FACTORY_ADVANCE_POWEROFFMODE_FAST,
	SKY_CFG_TV_FACTORY_ADVANCE_POWEROFFMODE_RESET,
	SKY_CFG_TV_FACTORY_ADVANCE_POWEROFFMODE_INVALID,
}

/**
 * Mixes SKY_MENU_TEXT_ constants with one SKY_CFG_ constant: VOLUME 0, BRIGHTNESS 1, CONTRAST 2,
 * COLOR 3, SHARPNESS 4, HUE 5, SUBWOOFER_VOLUME 6, INVALID 7.
 */
public enum SKY_CFG_TV_FACTORY_NOLINEAR_CURVETYPE_ENUM_TYPE
{
	SKY_MENU_TEXT_VOLUME,
	/**
	 * Same simple name as the String field SKY_CFG_TV_BRIGHTNESS; inside this enum body the name
	 * means this constant, while elsewhere in the class it means the String.
	 */
	SKY_CFG_TV_BRIGHTNESS,
	SKY_MENU_TEXT_CONTRAST,
	SKY_MENU_TEXT_COLOR,
	SKY_MENU_TEXT_SHARPNESS,
	SKY_MENU_TEXT_HUE,
	SKY_MENU_TEXT_SUBWOOFER_VOLUME,
	SKY_CFG_TV_FACTORY_NOLINEAR_CURVETYPE_INVALID,
}

/**
 * Two panels at 0 and 1 with INVALID at 2; the same INVALID name is ordinal 19 in the next enum,
 * so the two types cannot be converted by ordinal.
 */
public enum SKY_CFG_TV_FACTORY_PANEL_TYPE
{
	SKY_CFG_PANEL_7607_T42002_A000,
	SKY_CFG_PANEL_7607_T47002_A010,
	SKY_CFG_TV_FACTORY_PANEL_INVALID,
}

/**
 * Ten named panels take ordinals 0 to 9.
 */
public enum SKY_CFG_TV_FACTORY_PANEL_TYPE_AML
{
	PANEL_7607_T42001_D020,
	PANEL_7607_T47006_D020,
	PANEL_7607_T55001_D030,
	PANEL_7626_T39001_Y000,
	PANEL_7626_T42003_Y020,
	PANEL_7626_T50001_Y000,
	PANEL_7608_T39000_D020,
	PANEL_42_CHIMEI,
	PANEL_7608_T50000_D020,
	PANEL_7626_T4200L_Y010,
	/**
	 * BACK2 to BACK10 take ordinals 10 to 18, putting INVALID at 19.
	 */
	PANEL_BACK2,
	PANEL_BACK3,
	PANEL_BACK4,
	PANEL_BACK5,
	PANEL_BACK6,
	PANEL_BACK7,
	PANEL_BACK8,
	PANEL_BACK9,
	PANEL_BACK10,
	SKY_CFG_TV_FACTORY_PANEL_INVALID,
}

/**
 * Three named values at 0, 1 and 2, and INVALID at 3.
 */
public enum SKY_CFG_TV_FACTORY_REGISTER_GAMMAR_TYPE_ENUM_TYPE
{
	SKY_CFG_TV_FACTORY_REGISTER_GAMMAR_TYPE_SGR,
	SKY_CFG_TV_FACTORY_REGISTER_GAMMAR_TYPE_SGG,
	SKY_CFG_TV_FACTORY_REGISTER_GAMMAR_TYPE_SGB,
	SKY_CFG_TV_FACTORY_REGISTER_GAMMAR_TYPE_INVALID,
}

/**
 * Eight named values at 0 to 7, in the order C, P, A, X, H, M, G, T, then INVALID at 8.
 */
public enum SKY_CFG_TV_FACTORY_REGISTER_TYPE_ENUM_TYPE
{
	SKY_CFG_TV_FACTORY_REGISTER_TYPE_C,
	SKY_CFG_TV_FACTORY_REGISTER_TYPE_P,
	SKY_CFG_TV_FACTORY_REGISTER_TYPE_A,
	SKY_CFG_TV_FACTORY_REGISTER_TYPE_X,
	SKY_CFG_TV_FACTORY_REGISTER_TYPE_H,
	SKY_CFG_TV_FACTORY_REGISTER_TYPE_M,
	SKY_CFG_TV_FACTORY_REGISTER_TYPE_G,
	SKY_CFG_TV_FACTORY_REGISTER_TYPE_T,
	SKY_CFG_TV_FACTORY_REGISTER_TYPE_INVALID,
}

/**
 * STANDARD_RESET 0, ALL_DATA_RESET 1, INVALID 2.
 */
public enum SKY_CFG_TV_FACTORY_RESET_FLAG_ENUM_TYPE
{
	SKY_CFG_TV_FACTORY_RESET_FLAG_STANDARD_RESET,
	SKY_CFG_TV_FACTORY_RESET_FLAG_ALL_DATA_RESET,
	SKY_CFG_TV_FACTORY_RESET_FLAG_INVALID,
}

/**
 * OFF 0, FAC232 1, CMD 2, REG 3, INVALID 4.
 */
public enum SKY_CFG_TV_FACTORY_SETUP_UARTMODE_TYPE
{
	SKY_CFG_SETUP_UARTMODE_OFF,
	SKY_CFG_SETUP_UARTMODE_FAC232,
	SKY_CFG_SETUP_UARTMODE_CMD,
	SKY_CFG_SETUP_UARTMODE_REG,
	SKY_CFG_SETUP_UARTMODE_INVALID,
}

/**
 * TV_PAL 0, AV_PAL 1, YPBPR 2, HDMI 3, VGA 4, MPEG 5, INVALID 6.
 */
public enum SKY_CFG_TV_FACTORY_SOURCE_TYPE_ENUM_TYPE
{
	SKY_CFG_TV_FACTORY_SOURCE_TYPE_TV_PAL,
	SKY_CFG_TV_FACTORY_SOURCE_TYPE_AV_PAL,
	SKY_CFG_TV_FACTORY_SOURCE_TYPE_YPBPR,
	SKY_CFG_TV_FACTORY_SOURCE_TYPE_HDMI,
	SKY_CFG_TV_FACTORY_SOURCE_TYPE_VGA,
	SKY_CFG_TV_FACTORY_SOURCE_TYPE_MPEG,
	SKY_CFG_TV_FACTORY_SOURCE_TYPE_INVALID,
}

/**
 * NONE 0, then RED 1, GREEN 2, BLUE 3, WHITE 4 and BLACK 5.
 */
public enum SKY_CFG_TV_FACTORY_TEST_PATTERN_ENUM_TYPE
{
	SKY_CFG_TV_FACTORY_TEST_PATTERN_NONE,
	SKY_CFG_TV_FACTORY_TEST_PATTERN_RED,
	SKY_CFG_TV_FACTORY_TEST_PATTERN_GREEN,
	SKY_CFG_TV_FACTORY_TEST_PATTERN_BLUE,
	SKY_CFG_TV_FACTORY_TEST_PATTERN_WHITE,
	SKY_CFG_TV_FACTORY_TEST_PATTERN_BLACK,
	/**
	 * Shares its name with the last constant of the source-type enum and also has ordinal 6, but
	 * it is a distinct constant of this type.
	 */
	SKY_CFG_TV_FACTORY_SOURCE_TYPE_INVALID,
}


public enum SKY_CFG_VGA_AUTO_ADJUST_STATUS_TYPE
{
    /**
     * STOP 0 and WORKING 1, so ordinal 0 means not running.
     */
    SKY_CFG_VGA_AUTO_ADJUST_STOP,
    SKY_CFG_VGA_AUTO_ADJUST_WORKING,
    SKY_CFG_VGA_AUTO_ADJUST_INVALID,			// must be the last value in the enum
}


public enum SKY_CFG_TV_LANGUAGE_ENUM_TYPE
{
	SKY_CFG_TV_LANGUAGE_CHINESE,			// should be continuous
	SKY_CFG_TV_LANGUAGE_ENGLISH,			// should be continuous
	SKY_CFG_TV_LANGUAGE_INVALID,			// must be the last value in the enum
}

public enum SKY_CFG_TV_SLEEP_TIMER_ENUM_TYPE
{
	/**
	 * The minute counts in the names are not ordinals; OFF 0 through 120_MINUTES 6, INVALID 7.
	 */
	SKY_CFG_TV_SLEEP_TIMER_OFF,            // should be continuous
	SKY_CFG_TV_SLEEP_TIMER_5_MINUTES,      // should be continuous
	SKY_CFG_TV_SLEEP_TIMER_15_MINUTES,     // should be continuous
	SKY_CFG_TV_SLEEP_TIMER_30_MINUTES,     // should be continuous
	SKY_CFG_TV_SLEEP_TIMER_60_MINUTES,     // should be continuous
	SKY_CFG_TV_SLEEP_TIMER_90_MINUTES,     // should be continuous
	SKY_CFG_TV_SLEEP_TIMER_120_MINUTES ,    // should be continuous
	SKY_CFG_TV_SLEEP_TIMER_INVALID,        // must be the last value in the enum
}

public enum SKY_CFG_TV_PICTURE_MODE_ENUM_TYPE
{
	/**
	 * STANDARD 0, VIVID 1, GENTLE 2, USER 3, INVALID 4.
	 */
	SKY_CFG_TV_PICTURE_MODE_STANDARD,			// should be continuous
	SKY_CFG_TV_PICTURE_MODE_VIVID,				// should be continuous
	SKY_CFG_TV_PICTURE_MODE_GENTLE,				// should be continuous
	SKY_CFG_TV_PICTURE_MODE_USER,				// should be continuous
	SKY_CFG_TV_PICTURE_MODE_INVALID,			// must be the last value in the enum
}

public enum SKY_CFG_TV_SOUND_MODE_ENUM_TYPE
{
	/**
	 * STANDARD 0, MUSIC 1, NEWS 2, MOVIE 3, USER 4, INVALID 5.
	 */
	SKY_CFG_TV_SOUND_MODE_STANDARD,			// should be continuous
	SKY_CFG_TV_SOUND_MODE_MUSIC,				// should be continuous
	SKY_CFG_TV_SOUND_MODE_NEWS,				// should be continuous
	SKY_CFG_TV_SOUND_MODE_MOVIE,				// should be continuous
	SKY_CFG_TV_SOUND_MODE_USER,				// should be continuous
	SKY_CFG_TV_SOUND_MODE_INVALID,			// must be the last value in the enum
}

public enum SKY_CFG_TV_COLOR_TEMPERATURE_ENUM_TYPE
{
	/**
	 * WARM 0, STANDARD 1, COOL 2, INVALID 3.
	 */
	SKY_CFG_TV_COLOR_TEMPERATURE_WARM,			// should be continuous
	SKY_CFG_TV_COLOR_TEMPERATURE_STANDARD,		// should be continuous
	SKY_CFG_TV_COLOR_TEMPERATURE_COOL,			// should be continuous
	SKY_CFG_TV_COLOR_TEMPERATURE_INVALID,	// must be the last value in the enum
}

public enum SKY_CFG_TV_FINE_TUNE_ENUM_TYPE
{
	/**
	 * STOP 0, INC_FREQ 1, DEC_FREQ 2, the same layout as the search enum.
	 */
	SKY_CFG_FINE_TUNE_STOP,
	SKY_CFG_FINE_TUNE_INC_FREQ,
	SKY_CFG_FINE_TUNE_DEC_FREQ,
	SKY_CFG_FINE_TUNE_INVALID,			// must be the last value in the enum
}

public enum SKY_CFG_TV_SEARCH_ENUM_TYPE
{
	/**
	 * STOP 0, INC_FREQ 1, DEC_FREQ 2, INVALID 3.
	 */
	SKY_CFG_SEARCH_STOP,
	SKY_CFG_SEARCH_INC_FREQ,
	SKY_CFG_SEARCH_DEC_FREQ,
	SKY_CFG_SEARCH_INVALID,				// must be the last value in the enum
}

public enum SKY_CFG_TV_TIMING_TABLE_ENUM_TYPE
{
	/**
	 * Ordered by line count, then by rate within each resolution: 480I 0, 480P 1, 576I 2, 576P 3,
	 * 720P at 4 to 8, 1080I at 9 and 10, 1080P at 11 to 15.
	 */
	SKY_CFG_TV_TIMING_480I,
	SKY_CFG_TV_TIMING_480P,
	SKY_CFG_TV_TIMING_576I,
	SKY_CFG_TV_TIMING_576P,
	SKY_CFG_TV_TIMING_720P24HZ,
	SKY_CFG_TV_TIMING_720P25HZ,
	SKY_CFG_TV_TIMING_720P30HZ,
	SKY_CFG_TV_TIMING_720P50HZ,
	SKY_CFG_TV_TIMING_720P60HZ,
	SKY_CFG_TV_TIMING_1080I50HZ,
	SKY_CFG_TV_TIMING_1080I60HZ,
	SKY_CFG_TV_TIMING_1080P24HZ,
	SKY_CFG_TV_TIMING_1080P25HZ,
	SKY_CFG_TV_TIMING_1080P30HZ,
	SKY_CFG_TV_TIMING_1080P50HZ,
	SKY_CFG_TV_TIMING_1080P60HZ,
	/**
	 * Ordinal 16; it is the only closing constant without a trailing comma, which Java accepts
	 * either way.
	 */
	SKY_CFG_TV_TIMING_INAVLID_VIDEO_MODE
}

public enum SKY_CFG_TV_SOURCE_SELECT_ENUM_TYPE
{
	/**
	 * ANALOG_TV 0, DIGITAL_TV 1, AV1 2, AV2 3, YUV 4, HDMI1 5, HDMI2 6, HDMI3 7, VGA 8.
	 */
	SKY_CFG_TV_SOURCE_ANALOG_TV,			// should be continuous
	SKY_CFG_TV_SOURCE_DIGITAL_TV,			// should be continuous
	SKY_CFG_TV_SOURCE_AV1,					// should be continuous
	SKY_CFG_TV_SOURCE_AV2,					// should be continuous
	SKY_CFG_TV_SOURCE_YUV,					// should be continuous
	SKY_CFG_TV_SOURCE_HDMI1,				// should be continuous
	SKY_CFG_TV_SOURCE_HDMI2,				// should be continuous
	SKY_CFG_TV_SOURCE_HDMI3,				// should be continuous
	SKY_CFG_TV_SOURCE_VGA,					// should be continuous
	/**
	 * Ordinal 9, the count of the nine sources before it.
	 */
	SKY_CFG_TV_SOURCE_INVALID,				// must be the last value in the enum
}
}
