package com.obbetia.deservice;

public class SkyDEServiceDefs {

	/**
	 * Input event type
	 */
	public enum SkyDEServiceInputEnum {
		/**
		 * Change the channel
		 */
		SKY_COMMAND_CHANGE_CHANNEL,
		/**
		 * Adjust the volume
		 */
		SKY_COMMAND_ADJUST_VOLUME
	}
	
	/**
	 * Assistant info type
	 */
	public enum SkyDEServiceInfoEnum {
		/**
		 * The information about all the channels
		 */
		SKY_INFO_ALL_PROGRAMS,
		/**
		 * The information about current program info
		 */
		SKY_INFO_CURRENT_PROGRAMS,
		/**
		 * The URL of screen shot
		 */
		SKY_INFO_SCREENSHOT_URL,
		/**
		 * The family id of current TV
		 */
		SKY_INFO_FAMILY_ID,
		/**
		 * The channel changed
		 */
		SKY_INFO_NOTIFY_CHANGE_CHANNEL,
		/**
		 * The assistant self status changed
		 */
		SKY_INFO_NOTIFY_ASSISTANT_STATUS
	}

	/**
	 * Assistant data info type
	 */
	public enum SkyDEServiceDataKey {
		/**
		 * The information of the current program
		 */
		SKY_DATA_KEY_CURRENT_PROGRAM_INFO,
		/**
		 * The name of all channels
		 */
		SKY_DATA_KEY_ALL_CHANNEL_NAME,
		/**
		 * The number of current channel
		 */
		SKY_DATA_KEY_CHANNEL_NUMBER,
		/**
		 * The number of all channels
		 */
		SKY_DATA_KEY_ALL_CHANNEL_NUMBER,
		/**
		 * The URL of screen shot
		 */
		SKY_DATA_KEY_SCREENSHOT_URL,
		/**
		 * The family ID of current TV
		 */
		SKY_DATA_KEY_FAMILY_ID
	}
	
	/**
	 * Assistant command type
	 */
	public enum SkyDEServiceCommandEnum {
		/**
		 * Control the assistant
		 */
		SKY_COMMAND_CONTROL_ASSISTANT,
		/**
		 * Send assistant request
		 */
		SKY_COMMAND_SEND_ASSISTANT,
		/**
		 * Control the sidebar
		 */
		SKY_COMMAND_CONTROL_SIDEBAR,
		/**
		 * Request current screen transfering 
		 */
		SKY_COMMAND_SCREENSHOT,
		/**
		 * Request TV to tune the channel by name
		 */
		SKY_COMMAND_CHANGE_CHANNEL_BY_NAME,
		@Deprecated
		SKY_COMMAND_ACTION,
		/**
		 * Request start a TV Assistant activity
		 */
		SKY_COMMAND_ACTION_STRAT_ACTIVITY,
	}
}
