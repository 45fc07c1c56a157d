/*
 * Declares string constants naming one action, BookOrRecordEvent, along with six input argument
 * names and two output argument names, so that code building or reading that action can share the
 * same spellings.
 */
package com.android.dlna.server.services.dms;

public class DmsActionsSCPD {

	public static final String ACTION_BOOKORRECORD = "BookOrRecordEvent";
	public static final String ARGUMENT_BOOKORRECORD_CHANNELID = "ChannelID";
	public static final String ARGUMENT_BOOKORRECORD_EVENTTYPE = "EventType";
	public static final String ARGUMENT_BOOKORRECORD_SETORDEL = "SetOrDelete";
	public static final String ARGUMENT_BOOKORRECORD_PROGRAMTITLE = "ProgramTitle";
	public static final String ARGUMENT_BOOKORRECORD_STARTTIME = "StartTime";
	public static final String ARGUMENT_BOOKORRECORD_ENDTIME = "EndTime";
	
	/**
	 * The two ARGUMENT_OUT names label the result values of the action, not values passed into it.
	 */
	public static final String ARGUMENT_OUT_BOOKORRECORD_MESSAGECONTENT = "MessageContent";
    public static final String ARGUMENT_OUT_BOOKORRECORD_ISSUC = "IsSuccess";
	
}
