/*
 * Shows the reminder when a program alarm fires. onCreate loads the ProgramAlarm, either from a
 * JSON extra or by its alarm id from the stored program rows. It then checks that a current room
 * id and its RoomData exist, plays a ring sound once, and hands the open and close buttons to
 * listener classes. Any missing piece ends in finish() before the views are filled. The public
 * static accessors expose this activity's fields and actions (stopping the sound, cancelling the
 * broadcast, deleting the row, opening details) to those listener classes.
 */
package com.talritor.tvguide.program.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.AlarmClickListener;
import com.talritor.tvguide.AlarmLayoutListener;
import com.talritor.tvguide.AlarmNotificationClickListener;
import com.talritor.tvguide.AlarmRingtoneCompletionListener;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.ProgramAlarm;
import com.talritor.tvguide.ProgramDefinitionItem;
import com.talritor.tvguide.ProgramInstanceData;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.TvGuideHelper;

public class AlarmNotificationActivity extends BasicActivity{
	private Context context;
	private Logger2 logger = LoggerFactory.getLogger();
	private TextView openButton ;
	private TextView closeButton ;	
	private TextView messageView;
	private  String roomId ;
	private String roomKey = "";
	private String selectedId = "-1";
	private String programKey = null;
	private MediaPlayer mediaPlayer = null; 
	private ProgramAlarm alarmItem= null;
	private String alarmId = "";

	/**
	 * Request code joins instanceId, then groupId (or operatorId when groupId is empty or "-1"),
	 * then channelId, and parses the result: "12","3","45" gives 12345. It must equal the code
	 * used when the alarm was set, or cancel finds nothing. A null item gives -1; a result that is
	 * no int, such as one past int range, gives its hash code, kept non-negative.
	 */
	private int computeRequestCode(ProgramAlarm item) {
		int requestCode = -1;
		if (item != null) {
			StringBuffer requestCodeStr = new StringBuffer();
			requestCodeStr.append(item.instanceId);
			if (!TextUtils.isEmpty(item.groupId) && !item.groupId.equals("-1")) {
				requestCodeStr.append(item.groupId);
			} else {
				requestCodeStr.append(item.operatorId);
			}
			String codeStr = requestCodeStr.append(item.channelId).toString();
			try {
				requestCode = DeviceUtils.parseIntOrDefault(codeStr, codeStr.hashCode() & 0x7fffffff);
			} catch (Exception e) {
				logger.logError("Exception e: " + e.toString());
			}
		}
		return requestCode;
	}

	public static TextView getMessageView(AlarmNotificationActivity activity) {
		return activity.messageView;
	}

	public static Context getContext(AlarmNotificationActivity activity) {
		return activity.context;
	}

	public static void cancelAlarm(AlarmNotificationActivity activity, ProgramAlarm item) {
		activity.cancelAlarm(item);
	}

	/**
	 * Dismiss: the stored alarm row goes and its broadcast is cancelled.
	 */
	public static void removeAlarm(AlarmNotificationActivity activity, ProgramAlarm item) {
		// The broadcast is cancelled before the row is deleted; a null item does neither.
		if (item != null) {
			activity.cancelAlarm(item);
			GuideDataAccess.deleteProgram(activity.getContentResolver(), item.alarmId);
		}
	}

	public static void stopMediaPlayer(AlarmNotificationActivity activity) {
		activity.releaseMediaPlayer();
	}

	public static void checkAndOpen(AlarmNotificationActivity activity) {
		activity.showProgramDetails();
	}

	public void cancelAlarm(ProgramAlarm item) {
		// The action and request code must match those set by
		// BootAddReserveReceiver.scheduleAlarm. Extras are not part of PendingIntent matching, so
		// this bare intent still finds the armed one. A null item gives -1 and nothing is
		// cancelled.
		Intent intent = new Intent("com.szboqrs.tvguide.programalarm.action");
		int requestCode = computeRequestCode(item);
		if (requestCode >= 0) {
			PendingIntent senderIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
			((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(senderIntent);
		}
	}

	public static ProgramAlarm getAlarmItem(AlarmNotificationActivity activity) {
		return activity.alarmItem;
	}

	public static String getRoomKey(AlarmNotificationActivity activity) {
		return activity.roomKey;
	}

	private void openProgramDetails() {
		// When the stored is_open_guide_program value is "1", the reminder simply closes and no
		// details screen opens.
		if ("1".equalsIgnoreCase(AppStorage.getTvGuideString(context, "is_open_guide_program"))) {
			finish();
		} else {
			Intent intent = new Intent(context, ProgramDetailsActivity.class);
			if (alarmItem == null) {
				finish();
			} else {
				String programOrInstStr;
				boolean isProgramOrInst;
				// An alarm with an instance id opens as a program instance with progId, instId,
				// iconId and name copied. Without one it opens as a program definition.
				// is_program_or_inst tells the details screen which JSON it received.
				if (alarmItem.instanceId != null && alarmItem.instanceId.length() > 0) {
					ProgramInstanceData programInst = new ProgramInstanceData();
					programInst.progId = alarmItem.progId;
					programInst.instId = alarmItem.instanceId;
					programInst.iconId = alarmItem.iconId;
					programInst.name = alarmItem.eventName;
					programOrInstStr = ProgramInstanceData.toJson(programInst);
					isProgramOrInst = true;
				} else {
					ProgramDefinitionItem programItem = new ProgramDefinitionItem();
					programItem.programId = alarmItem.progId;
					programItem.iconId = alarmItem.iconId;
					programItem.name = alarmItem.eventName;
					programOrInstStr = ProgramDefinitionItem.toJson(programItem);
					isProgramOrInst = false;
				}
				// Every branch ends in finish(), so the reminder closes whether or not details
				// open.
				if (programOrInstStr != null && programOrInstStr.length() > 0) {
					intent.putExtra("program_item_string", programOrInstStr);
					intent.putExtra("is_program_or_inst", isProgramOrInst);
					intent.putExtra("program_time_start", alarmItem.timeStart);
					intent.putExtra("program_time_end", alarmItem.timeEnd);
					startActivity(intent);
					finish();
				} else {
					logger.logIfEnabled("isProgramOrProgramInst: " + isProgramOrInst + "the programOrInstStr is null");
					finish();
				}
			}
		}
	}

	public static String getSelectedId(AlarmNotificationActivity activity) {
		return activity.selectedId;
	}

	/**
	 * Any exception from stop or release is only logged, including one from a player already
	 * released by an earlier call.
	 */
	public void releaseMediaPlayer() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		} catch (Exception e) {
			logger.logIfEnabled("Exception ex: kill media player exceptin.");
		}
	}

	public Context getActivityContext() {
		return context;
	}

	public static String getAlarmId(AlarmNotificationActivity activity) {
		return activity.alarmId;
	}

	public void showProgramDetails() {
		// Does nothing unless both the room's operator id (roomKey) and the alarm's operator id
		// (programKey) are non-empty. onCreate sets both only when it runs through to the end.
		if (roomKey != null && roomKey.length() > 0 && programKey != null && programKey.length() > 0) {
			roomKey.equals(programKey);
			openProgramDetails();
		}
	}

	public static MediaPlayer getMediaPlayer(AlarmNotificationActivity activity) {
		return activity.mediaPlayer;
	}
 
	@Override  
	public void onCreate(Bundle savedInstanceState) {   
		super.onCreate(savedInstanceState);   
		MobeeLog.logAlloc(this);
		setContentView(R.layout.alarm_notification_layout);
		this.context = this;
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			logger.logError ("notification !");     
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A JSON copy of the alarm takes precedence. The id lookup is the fallback for
				// intents that carry only programalarm_id, such as those armed by
				// BootAddReserveReceiver.
				String programAlarmString = bundle.getString("programalarm_item_string");
				if (programAlarmString != null && programAlarmString.length() > 0) {     
					logger.logIfEnabled("programAlarmString =" + programAlarmString); 									
					alarmItem = ProgramAlarm.fromJson(programAlarmString);			
				} else {
					logger.logError("programAlarmString is null,or size is 0");
					alarmId = bundle.getString("programalarm_id");				
					// A missing or empty id cannot be looked up, so the activity closes and
					// returns at once.
					if (alarmId == null ||1 > alarmId.length()) {
						logger.logError("myAlarmIdStr is null");
						finish();
						return;
					}
					alarmItem = GuideDataAccess.getProgram(this.context.getContentResolver(), alarmId);
				}
				// The else branch keeps the rest from running after finish(), since finish() does
				// not return.
				if(alarmItem==null) {
					logger.logError("parse programAlarmItem is null");
					finish();
				} else {
					programKey = alarmItem.operatorId;
					roomId = AccountPrefs.getCurrentRoomId(this.context);
					if (roomId == null) {
						logger.logError("roomId is null");
						finish();
					} else {
						RoomData roomData = GuideDataAccess.getRoomData (getContentResolver(), roomId);
						if(roomData==null) {
							logger.logError("roomData is null");
							finish();
						} else {     
							    try {
						            // MediaPlayer.create gives null when the sound cannot be
						            // prepared. The calls after it then throw and are caught, as
						            // is the later start, so the reminder still appears, silent.
						            mediaPlayer = MediaPlayer.create(this,R.raw.ring_timeup);
						            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						            mediaPlayer.setOnCompletionListener(new AlarmRingtoneCompletionListener(
									this));
						    } catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
							int steamVol = audioManager.getStreamVolume(AudioManager.STREAM_RING);
							audioManager.setStreamVolume(AudioManager.STREAM_RING, steamVol, 0);
						    try {
						    	mediaPlayer.setLooping(false);
						    	mediaPlayer.start();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						    // roomKey comes from the current room and programKey from the alarm;
						    // showProgramDetails needs both.
						    roomKey = roomData.getOperatorId();
						    // This captures the operator id current in TvGuideHelper when the
						    // reminder opens.
						    selectedId = TvGuideHelper.currentOperatorId;
							openButton = (TextView)findViewById(R.id.btnTimeAlarmOpen);
							closeButton = (TextView)findViewById(R.id.btnTimeAlarmClose); 						
							messageView = (TextView)findViewById(R.id.tvClockInfo);
							// {0} in the message template becomes the alarm's timeEnd text exactly
							// as stored.
							String messageStr = getString(R.string.alarm_notification_message).replace("{0}", "" + alarmItem.timeEnd);
							messageView.setText(messageStr);
						    messageView.getViewTreeObserver().addOnGlobalLayoutListener(new AlarmLayoutListener(this));					
						    closeButton.setBackgroundResource(R.drawable.close_alarm_1);
							// "Watch" opens the programme; "close" dismisses the reminder.
							openButton.setOnClickListener(new AlarmNotificationClickListener(this));				
							closeButton.setOnClickListener(new AlarmClickListener(this));
						}
					}
				}
			} else {
				logger.logError("mBundle is null");
				finish();
			}
		}else {
			logger.logError("intent is null");
			finish();
		}
	}

	@Override
	public void onDestroy() {
		// Releasing here stops the ring if the activity closes while the sound is still playing.
		releaseMediaPlayer();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
