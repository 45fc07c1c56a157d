/*
 * Shows one of three personal lists, picked by the "show_type" extra: reservations (1), collected
 * channels (2) or collected programs (3). notifyIfBackground sends the list request for that type,
 * and onPrepareState receives every server reply by action name and hands the payload to a worker
 * thread. The handler and callback objects built in the field initializers reach this activity's
 * private state through the many static accessors near the end. Only one server request is tracked
 * at a time in requestTaskId, and starting a new one cancels the previous one. Only one icon
 * download runs at a time, guarded by iconDownloading.
 */
package com.talritor.tvguide.setting.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.ActionClickListener;
import com.talritor.tvguide.AlarmDialogCallback;
import com.talritor.tvguide.BackClickListener2;
import com.talritor.tvguide.ChannelDetailLoader;
import com.talritor.tvguide.ChannelListAdapter2;
import com.talritor.tvguide.ChannelListSaveTask2;
import com.talritor.tvguide.ClassifyData;
import com.talritor.tvguide.CollectDialogCallback;
import com.talritor.tvguide.GuideChannelInfo;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.GuideMySelfCallback;
import com.talritor.tvguide.IconResponseCallback;
import com.talritor.tvguide.ImageSource;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.MySelfHandler;
import com.talritor.tvguide.ProgramAlarm;
import com.talritor.tvguide.ProgramAlarmAdapter;
import com.talritor.tvguide.ProgramDefinitionItem;
import com.talritor.tvguide.ProgramGridAdapter;
import com.talritor.tvguide.ProgramItem;
import com.talritor.tvguide.ProgramItemCallback;
import com.talritor.tvguide.ProgramListSaveTask2;
import com.talritor.tvguide.ProgramScheduleParser;
import com.talritor.tvguide.ProgramTimeUtils;
import com.talritor.tvguide.R;
import com.talritor.tvguide.ReservationParser;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.ServerTime;
import com.talritor.tvguide.TimeSlotPicker;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GuideMySelfActivity extends BasicActivity {
	private static final String KEY_REQUEST_URL = "request_url";
	private static final String KEY_RETURN_REQUEST_DATA = "return_request_data";
	private static final String KEY_TASK_ID = "task_id";
	private static final String KEY_ERR_CODE = "err_code";
	private static final String KEY_ACTION_NAME = "action_name";
	private static final int DAY_TO_MILLISECONDS = 24 * 60 * 60 * 1000;
	private static final int THREE_VIEW_COUNT = 3;
	private static final int TWO_VIEW_COUNT = 2;
	/**
	 * Selects which list the screen serves. onCreate, notifyIfBackground and requestIcon all
	 * branch on it.
	 */
	private int showType;
	/**
	 * Number of reservations whose start lies after lastRefreshTime. sortAlarmList places these
	 * first in alarmItemList.
	 */
	private int futureCount;
	/**
	 * The moment sortAlarmList compared each reservation start against. It is read once per sort
	 * so that every item is judged against the same instant.
	 */
	private long lastRefreshTime;
	private String startTime;
	private String endTime;
	private String progId;
	private String accountId;
	private String roomId;
	private String tempStartTime;
	private String selectedId;
	private RoomData roomInfo;
	private TextView titleView;
	private TextView headerTitleView;
	private TextView headerSubtitleView;
	private TextView emptyText;
	private LinearLayout footerLayout;
	private LinearLayout emptyLayout;
	private RelativeLayout headView;
	private LinearLayout headerContainer;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private List selectedIdList;
	private TimeSlotPicker guideHelper;
	private Context context;
	private Dialog dialog;
	/**
	 * Maps the index in programItemList where each day's schedules begin to that day's header
	 * ProgramItem. It is rebuilt on each buildPrgramList call.
	 */
	private TreeMap dayItemMap;
	private ProgramGuideCustomListView listView;
	private ProgramAlarmAdapter programLoader;
	public Map programMap;
	private Map programBillMap;
	private ProgramAlarm reservationItem = null;
	private List alarmItemList;
	/**
	 * Set when requestIcon starts a download and cleared only through resetIconDownloading. While
	 * it is true, requestIcon does nothing, so downloads never overlap.
	 */
	private boolean iconDownloading = false;
	private List programItemList;
	private List channelItemList;
	private List iconIdList;
	public ChannelListAdapter2 channelHolder;
	public ProgramGridAdapter programHolder;
	/**
	 * Icon ids still waiting to be fetched. The find methods return the first visible row whose
	 * icon id is in this set.
	 */
	private Set iconIdSet = new HashSet();
	private Logger2 logger = LoggerFactory.getLogger();
	/**
	 * Both formats share the server's "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd" layout in a fixed
	 * locale, so parsing does not depend on the device language.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.US);
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.US);
	/**
	 * Id of the single outstanding list or cancel request. Values above zero are cancelled before
	 * a new request is sent, and onPrepareState resets it to -1 once a reply arrives.
	 */
	private int requestTaskId;
	/**
	 * Task id of the current icon download. It stays -1 until the first download starts.
	 */
	private int downloadTaskId = -1;
	/**
	 * Task ids of requests in flight. onPrepareState removes an id when its reply arrives.
	 */
	private Set pendingTaskIds = new HashSet();
	/**
	 * Shared buffer passed to every parser thread started from onPrepareState.
	 */
	private StringBuffer requestBuffer = new StringBuffer();
	private StringBuffer channelIdsBuffer;
	/**
	 * The handler, the click listener and the icon/refresh callbacks all hold this activity. They
	 * drive the UI through numeric message codes and the static accessors below.
	 */
	private Handler handler = new MySelfHandler(this);
	private View.OnClickListener clickListener = new ActionClickListener(this);
	private ImageSource refreshListener = new ProgramItemCallback(this);
	private GuideMySelfCallback iconLoader = new GuideMySelfCallback(this);

	private RequestServiceCallback downloadCallback = new IconResponseCallback(
			this);

	/**
	 * Picks one icon id near the visible rows that is still pending in iconIdSet: channel icons in
	 * mode 2, program or program-instance icons otherwise. It builds a download URL sized by the
	 * screen centre values and a local target path, then hands both to the download manager with
	 * downloadCallback. When an id, URL or path is empty, it only logs and starts nothing. Being
	 * synchronized, it serialises with the two find methods.
	 */
	private synchronized void requestIcon() {
		if (!iconDownloading) {
			if (showType == 2) {
				String channelIconId = findVisibleChannelIconId(iconIdSet);
				if (channelIconId != null && channelIconId.length() > 0) {
					int centerX = ProgramTimeUtils
							.getCenterX(GuideMySelfActivity.this);
					int centerHeight = ProgramTimeUtils
							.getCenterHeight(GuideMySelfActivity.this);
					String channelIconUrl = ApiUrls2.getChannelIconUrl(context,
							channelIconId, centerX, centerHeight);
					if (channelIconUrl != null && channelIconUrl.length() > 0) {
						String channelIconUri = AppStorage
								.getChannelIconUri(channelIconId);
						if (channelIconUri != null
								&& channelIconUri.length() > 0) {
							// The flag is raised before the download call, so a second requestIcon
							// made during the download returns at once.
							iconDownloading = true;
							downloadTaskId = manager.downloadFile(channelIconUrl,
									channelIconUri, false, false, false,
									downloadCallback);
							if (downloadTaskId < 0) {
								logger.logDebug("start download myChannel Icon failed");
							}
						}
						else {
							logger.logDebug("save myChannel or channel icon uri is null ");
						}
					}
					else {
						logger.logDebug("get myChannel or channel icon url is null ");
					}
				}
			}
			else {
				// An empty result means that no visible program icon is pending, and no download
				// is started.
				String progIconId = findVisibleProgIconId(iconIdSet);// result
																		// is
																		// progId
																		// or
																		// instId
				if (progIconId != null && progIconId.length() > 0) {
					int centerX = ProgramTimeUtils
							.getCenterX(GuideMySelfActivity.this);
					int centerHeight = ProgramTimeUtils
							.getCenterHeight(GuideMySelfActivity.this);
					String progIconUrl = ApiUrls2.getProgramIconUrl(
							progIconId, centerX, centerHeight);
					Log.v(getClass().getSimpleName(),
							"bmp_mng-> gen download prog icon url: "
									+ progIconUrl);
					if (progIconUrl != null && progIconUrl.length() > 0) {
						String progIconUri = AppStorage
								.getProgramGuideIconUri(progIconId);
						Log.i("saveUri", "progIconUri progInst: " + progIconUri);
						if (progIconUri != null && progIconUri.length() > 0) {
							iconDownloading = true;
							Log.d("",
									"sendGetProgOrProgInstIconRequestToServer iconId:"
											+ progIconId);
							downloadTaskId = manager.downloadFile(progIconUrl,
									progIconUri, false, false, false,
									downloadCallback);
							if (downloadTaskId < 0) {
								logger.logDebug("start download Icon failed");
							}
						}
						else {
							logger.logDebug("save program or programInst icon uri is null ");
						}
					}
					else {
						logger.logDebug("get program or programInst icon url is null ");
					}
				}
			}
		}
	}

	/**
	 * Posts code 299 to the handler. handleRequestError and the channel error branch use it when
	 * the error code is -3.
	 */
	private void sendRefreshMessage() {
		handler.sendEmptyMessage(299);
	}

	/**
	 * Wires up the views and reads the room and operator for the current room from the content
	 * resolver. It then shows the header matching showType. The date/time header with its two
	 * arrow buttons is attached only in mode 2, where it replaces whatever the header container
	 * held. The closing pair of handler messages starts the screen's work: code 304 right away and
	 * code 298 one second later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(2130903099);
		context = GuideMySelfActivity.this;

		Intent intent = getIntent();
		showType = intent.getIntExtra("show_type", 0);

		ViewGroup parentLayout = (ViewGroup) this
				.findViewById(R.id.my_program_reservation_collection_parent_layout);
		// A tap anywhere on the parent layout is routed to the back handler.
		parentLayout.setOnClickListener(new BackClickListener2(this));
		titleView = (TextView) findViewById(R.id.tv_title);

		headerContainer = (LinearLayout) findViewById(R.id.activity_normal_guide_header);
		listView = (ProgramGuideCustomListView) findViewById(R.id.tv_guide_schedule_list);
		emptyLayout = (LinearLayout) findViewById(R.id.empty);
		footerLayout = (LinearLayout) findViewById(R.id.footer_layout);
		emptyText = (TextView) findViewById(R.id.empty_text);
		listView.runOnUiComplete();

		headView = (RelativeLayout) View.inflate(context,
				2130903185, null);
		headerTitleView = (TextView) headView
				.findViewById(R.id.tv_guide_item_program_classification_date);
		headerSubtitleView = (TextView) headView
				.findViewById(R.id.tv_guide_item_programlist_current_time);
		leftArrow = (ImageView) headView
				.findViewById(R.id.tv_guide_item_prog_classification_day_select_nextpage);
		rightArrow = (ImageView) headView
				.findViewById(R.id.tv_guide_item_program_classification_next_page);

		// Both arrows share one click listener, which tells them apart by view.
		leftArrow.setOnClickListener(clickListener);
		rightArrow.setOnClickListener(clickListener);
		roomId = AccountPrefs.getCurrentRoomId(context);
		roomInfo = GuideDataAccess.getRoomData(context.getContentResolver(), roomId);
		accountId = roomInfo.getOperatorId();
		guideHelper = new TimeSlotPicker(context);

		switch (showType) {
			case 1:
				// reservations
				titleView.setText(2131427524);
				break;
			case 2:
				// collected channels
				headerContainer.removeAllViews();
				headerContainer.addView(headView);
				headerTitleView.setText(guideHelper.dayLabel());
				headerSubtitleView.setText(guideHelper.currentTimeLabel());
				break;
			case 3:
				// collected programs
				titleView.setText(2131427522);
				break;
			default:
				break;
		}

		handler.sendEmptyMessage(304);
		handler.sendEmptyMessageDelayed(298, 1000L);

	}

	/**
	 * Requests the schedule of every collected channel for a one-hour window starting at the
	 * picker's current slot. The channel ids are joined into one comma-separated parameter. With
	 * no channels it posts code 300 and returns without a request. The reply arrives in
	 * onPrepareState as "guide_get_my_channel_play_bill" and is parsed by ChannelDetailLoader.
	 */
	private void requestChannelPlayBill(){

		if(null == channelItemList || channelItemList.size() <1){
			
			logger.logDebug("channelItemList is null or channelItemList.size less than 1 ");
			handler.sendEmptyMessage(300);		
			return;
		}
		
		channelIdsBuffer = new StringBuffer();
		// Entries with an empty id are skipped. A comma follows each id unless the list holds
		// exactly one entry.
		for (GuideChannelInfo info : (List<GuideChannelInfo>) channelItemList) {
			if (null == info.channelId || info.channelId.length() <= 0)
				continue;
			channelIdsBuffer.append(info.channelId);
			if (1 != channelItemList.size())
				channelIdsBuffer.append(",");
		}
		String channId = channelIdsBuffer.toString();
		if (null == channId || channId.length() <= 0) {
			logger.logDebug("channId is null or channelId.length less than 1");
			return;
		}
		// loadTempStartTime reads the picker's current time before advancing it. startTime
		// therefore takes the slot that was current at the time of this call, and endTime is one
		// hour later.
		loadTempStartTime();
		startTime = tempStartTime;
		endTime = ProgramTimeUtils.addOneHour(startTime);
		
		if (null == startTime || startTime.length()<= 0 || null == endTime || endTime.length() <=0) {
			logger.logDebug("tempSTime is null or tempETime is null ");
			return;
		}
		
		String channelPlayBillUrl = ApiUrls2.getChannelScheduleUrl(channId, startTime,
				endTime);
		if (null == channelPlayBillUrl || channelPlayBillUrl.length() <= 0) {
			logger.logDebug("myChannel schedule url is null ");
			return;
		}
		handler.sendEmptyMessage(304);
		checkTimeRange(channelPlayBillUrl);
		// Cancels the previous request so that only the newest schedule reply is tracked.
		if (requestTaskId > 0) {
			manager.cancelRequest(requestTaskId);
		}
		requestTaskId = manager.requestProgram(channelPlayBillUrl,
				"guide_get_my_channel_play_bill", "myTv", "sub_channel");
		if (requestTaskId < 0) {
			logger.logDebug("cancel currentRequest failed");
		}
		
	}

	/**
	 * Reloads the list for the current showType. Callers outside this class use it after a change.
	 */
	public static void refreshMyList(GuideMySelfActivity instance) {
		instance.notifyIfBackground();
	}
	/**
	 * Rebuilds iconIdList from the channel list, keeping only non-empty icon ids in list order. A
	 * null list clears iconIdList instead of failing.
	 */
	private void refreshIconIds(List dataSourceList) {
		if (dataSourceList == null) {
			logger.logDebug("dataSourceList is nulll ");
			dataSourceList = new ArrayList(0);
		}

		if (iconIdList == null) {
			iconIdList = new ArrayList();
		}
		else {
			iconIdList.clear();
		}

		if (dataSourceList != null && dataSourceList.size() > 0) {
			Iterator iterator = dataSourceList.iterator();
			while (iterator.hasNext()) {
				GuideChannelInfo item = (GuideChannelInfo) iterator
						.next();
				if (null == item) {
					continue;
				}
				if (null != item.iconId && item.iconId.length() > 0) {
					iconIdList.add(item.iconId);
				}
			}
		}
	}

	/**
	 * Flattens the per-day schedules into programItemList and records one header per day in
	 * dayItemMap, keyed by the flat index where that day's items start. Days with programs get a
	 * month-day label built from characters 5 to 10 of the date, plus a weekday title. Days
	 * without programs get the "noSchedule" status. Example: day A with 3 items is padded to 4
	 * (keys 0 and then 4 for day B). If day B has 2 items, the flat list holds 6.
	 */
	private void buildPrgramList(List data) {
		
		if (data == null || data.size() < 1) {
			logger.logDebug("data is null ");
			dayItemMap = new TreeMap();
			programItemList = new ArrayList();
			return;
		}

		dayItemMap = new TreeMap();
		List tempList = new ArrayList();
		int timeKey = 0;
		for (ProgramScheduleParser item : (List<ProgramScheduleParser>) data) {
			if (null == item) {
				continue;
			}
			if (item.hasProgram) {
				String tmpStringZ = item.date;
				// A day that has programs but no date is dropped entirely, schedules included.
				if (null == tmpStringZ || tmpStringZ.length() <= 0) {
					continue;
				}
				String dateToDisplay = tmpStringZ.substring(5, 10).replace("-",
						context.getString(2131427595))
						+ context
								.getString(2131427596);
				String displayTitle = ProgramTimeUtils.getWeekdayName(context,					tmpStringZ);

				ProgramItem displayItem = new ProgramItem();
				displayItem.status = dateToDisplay;
				displayItem.title = displayTitle;

				timeKey = tempList.size();

				dayItemMap.put(timeKey, displayItem);
			}
			else {
				ProgramItem displayItem = new ProgramItem();
				displayItem.status = "noSchedule";
				displayItem.title = context
						.getString(2131427672);

				timeKey = tempList.size();

				dayItemMap.put(timeKey, displayItem);
			}
			// keep an even number of items per day
			if (item.schedules.size() % 2 == 1) {
				// Padding changes the parsed object's own schedule list, not a copy made here.
				item.schedules.add(ProgramDefinitionItem.createDefault());
			}
			tempList.addAll(item.schedules);
		}

		programItemList = tempList;

	}

	/**
	 * Sends the request to remove one collected program. The "guide_cancel_collect_prog" reply
	 * deletes the local list file and reloads the list.
	 */
	public static void cancelCollectProg(GuideMySelfActivity instance,
			String progId) {
		if (null == progId || progId.length() <= 0) {
			instance.logger.logDebug("progId is null or progId.len less than 1 ");
			return;
		}
		String progFavDelUrl = ApiUrls2.getProgramFavDelUrl(instance.context,
				progId);
		if (null == progFavDelUrl || progFavDelUrl.length() <= 0) {
			instance.logger.logDebug("delete single myProgram url is null ");
			return;
		}

		if (instance.requestTaskId > 0) {
			instance.manager.cancelRequest(instance.requestTaskId);
		}
		instance.requestTaskId = instance.manager.requestProgram(progFavDelUrl,
				"guide_cancel_collect_prog", "myTv", "sub_program");
		if (instance.requestTaskId < 0) {
			instance.logger.logDebug("cancel currentRequest failed");
		}

	}

	private void checkTimeRange(String data) {
		try {
			String SS = "timestart=";
			String ES = "&timeend=";
			if (null != data && data.length() > 0) {
				String timeStartString = data.substring(data.indexOf(SS)
						+ SS.length(), data.indexOf(ES));
				timeStartString = URLDecoder.decode(timeStartString, "UTF-8");
			}
		}
		catch (Exception e) {
			logger.logDebug(e.toString());
		}
	}

	/**
	 * Puts the selected collected program into the detail intent.
	 */
	public static void fillProgramExtras(GuideMySelfActivity instance,
			Intent intent, int classificationListIndex) {
		// Any invalid index leaves the intent unchanged.
		if (instance.programItemList == null
				|| instance.programItemList.size() < 0
				|| classificationListIndex < 0
				|| instance.programItemList.size() <= classificationListIndex) {
			instance.logger.logDebug("collectProgList indexOutOfBounds exception ");
			return;
		}
		ProgramDefinitionItem item = (ProgramDefinitionItem) instance.programItemList
				.get(classificationListIndex);
		if (item == null) {
			instance.logger.logDebug("myProgramDefinitionItem is null ");
			return;
		}
		String progId = item.programId;
		String extensionSTime = item.remark;

		instance.logger.logDebug("extensionSTime : " + extensionSTime);
		if (null == progId || progId.length() <= 0) {
			instance.logger.logDebug("myProgramDefinitionItem progId is null ");
			return;
		}

		// remark carries the date the program was collected for. Without it, the detail screen
		// receives an empty start time and no end time.
		if (null == extensionSTime || extensionSTime.length() <= 0) {
			intent.putExtra("program_item_string",
					ProgramDefinitionItem
							.toJson(item));
			intent.putExtra("is_program_or_inst", true);
			intent.putExtra("src_my_program", true);
			intent.putExtra("program_time_start", "");
		}
		else {
			intent.putExtra("program_item_string",
					ProgramDefinitionItem
							.toJson(item));
			intent.putExtra("is_program_or_inst", true);
			intent.putExtra("src_my_program", true);
			// For today the window runs from now to the next-day time given by TvGuideUtils. For
			// any other date it runs from midnight of that date to midnight 24 hours later.
			if (instance.isSameDay(extensionSTime)) {
				intent.putExtra("program_time_start",
						TvGuideUtils.getCurrentDateTime());
				intent.putExtra("program_time_end",
						TvGuideUtils.getNextDayTimeStr());
			}
			else {
				intent.putExtra("program_time_start",
						extensionSTime + " 00:00:00");
				intent.putExtra(
						"program_time_end",
						instance.addOneDay(extensionSTime
								+ " 00:00:00"));
			}
		}

	}

	/*
	 * Finds the first channel icon id near the visible rows that is still
	 * waiting for download.
	 */
	private synchronized String findVisibleChannelIconId(Set downloadIconSet) {
		if (null == channelHolder) {
			return "";
		}

		List channelIconIdList = channelHolder.channels;
		if (null == channelIconIdList || channelIconIdList.size() <= 0) {
			logger.logDebug("channelIconIdList is null ");
			return "";
		}
		int size = channelIconIdList.size();
		int firstVisible = getFirstVisibleIndex();

		// resetListView returns 0, so offset is 0 here.
		int offset = resetListView();
		if (firstVisible < 0 || size <= firstVisible) {
			logger.logDebug("firstVisible less than zero ");
			return "";
		}
		if (null == downloadIconSet || downloadIconSet.size() < 0) {
			logger.logDebug("downloadIconSet is null ");
			return "";
		}

		// A first visible row of 1 is moved back to 0 so that the top row is scanned too.
		int start = (firstVisible == 1) ? firstVisible - 1 : firstVisible;
		// With offset 0 the scan covers start through start + 5. Example: firstVisible 1 gives
		// start 0, so rows 0 to 5 are checked, and the first pending icon id wins. Reaching the
		// end of the list returns an empty string.
		int offsetValue = (start + THREE_VIEW_COUNT) + TWO_VIEW_COUNT - offset;
		for (int i = start; i <= offsetValue; i++) {
			if (i >= size) {
				return "";
			}
			GuideChannelInfo item = (GuideChannelInfo) channelIconIdList
					.get(i);
			String bmpId = item.iconId;
			if (null != bmpId && bmpId.length() > 0
					&& downloadIconSet.contains(bmpId)) {
				return bmpId;
			}
		}
		return "";
	}

	/**
	 * Same search as the channel version over programHolder.items, with a wider window because the
	 * program rows are denser.
	 */
	private synchronized String findVisibleProgIconId(Set downloadIconSet) {
		if (null == programHolder) {
			return "";
		}
		List tempProgList = programHolder.items;
		if (tempProgList == null || tempProgList.size() <= 0) {
			logger.logDebug("progIconIdList is null ");
			return "";
		}
		int listSize = tempProgList.size();
		int firstVirable = getFirstVisibleIndex();
		resetListView();
		if (firstVirable < 0 || listSize <= firstVirable) {
			logger.logDebug("firstVisible less than zero ");
			return "";
		}
		if (downloadIconSet == null || downloadIconSet.size() < 0) {
			logger.logDebug("downloadIconSet is null ");
			return "";
		}
		// Near the top, the scan starts from row 0 so the first rows are included.
		if (firstVirable <= TWO_VIEW_COUNT) {
			logger.logDebug("firstVirable equals 2 or less than 2 ");
			firstVirable = 0;
		}
		// The window ends at 2 * first + 7. Example: first 4 scans rows 4 to 15, and first 0 scans
		// rows 0 to 7.
		int value = (2 * firstVirable + 6) + 1;
		for (int i = firstVirable; i <= value; i++) {
			if (i >= listSize) {
				return "";
			}
			ProgramDefinitionItem item = (ProgramDefinitionItem) tempProgList
					.get(i);
			String bmpId = item.iconId;
			if (null != bmpId && bmpId.length() > 0
					&& downloadIconSet.contains(bmpId)) {
				return bmpId;
			}
		}
		return "";
	}

	/**
	 * A missing list view counts as the top of the list.
	 */
	private int getFirstVisibleIndex() {
		return listView != null ? listView.getFirstVisibleItem() : 0;
	}

	private int resetListView() {
		if (listView != null) {
			listView.getVisibleItemCount();
		}

		return 0;
	}

	/**
	 * Receives each finished server request as a Bundle of action name, error code, task id,
	 * payload and request URL. It dispatches on the name. Each branch first posts code 300.
	 * Successful list payloads are parsed on a new thread, while cancel replies are checked here
	 * by reading a status text. Errors go to handleRequestError, except in the channel branch,
	 * which shows what it already holds.
	 */
	@Override
	protected final void onPrepareState(Bundle action) {
		if (action == null) {
			return;
		}
		String name = action.getString(KEY_ACTION_NAME);
		int errCode = action.getInt(KEY_ERR_CODE, 0);
		// drop the finished task id from the pending set
		int taskId = action.getInt(KEY_TASK_ID, -1111);
		if (pendingTaskIds.contains(taskId)) {
			pendingTaskIds.remove(taskId);
		}
		// Resetting to -1 keeps the next request from cancelling a request that has already
		// finished.
		requestTaskId = -1;

		if (name.equalsIgnoreCase("guide_get_my_reservation_list")) {
			handler.sendEmptyMessage(300);
			if (errCode == 0) {
				String data = action.getString(KEY_RETURN_REQUEST_DATA);
				if (data != null && data.length() > 0) {
					new Thread(new ReservationParser(this, data, requestBuffer)).start();
				}
			}
			else {
				handler.sendEmptyMessage(301);
				handleRequestError(errCode);
			}

		}
		else if (name.equalsIgnoreCase("guide_get_my_channel")) {
			handler.sendEmptyMessage(300);
			if (errCode == 0) {
				String data = action.getString(KEY_RETURN_REQUEST_DATA);
				if(data != null && data.length()>0){
					new Thread(new ChannelListSaveTask2(this, data, requestBuffer)).start();	
				}
			}
			else {
				// On -3 the cached channels are shown and a refresh is posted. If no channels are
				// cached, a single placeholder entry is shown so the list is not blank.
				if (-3 == errCode) {
					refreshIconIds(channelItemList);
					if(channelItemList == null || channelItemList.size() <= 0){
						channelItemList = new ArrayList(1);
						channelItemList.add(GuideChannelInfo.createPlaceholder());
					}
					Message msg = handler.obtainMessage();
					msg.what = 305;
					msg.obj = new ClassifyData("sub_channel",channelItemList);
					handler.sendMessage(msg);
					sendRefreshMessage();
				}
				else if (-2 == errCode) {
					logger.logIfEnabled("auth errCode ");
				}
				else {					
					logger.logIfEnabled("other errCode ");
					refreshIconIds(channelItemList);
					if(channelItemList == null || channelItemList.size() <= 0){
						channelItemList = new ArrayList(1);
						channelItemList.add(GuideChannelInfo.createPlaceholder());
					}
					Message msg = handler.obtainMessage();
					msg.what = 305;
					msg.obj = new ClassifyData("sub_channel",channelItemList);
					handler.sendMessage(msg);
				}
			}
		}
		else if (name.equalsIgnoreCase("guide_collect_prog_list")) {
			handler.sendEmptyMessage(300);
			if (errCode == 0) {
				String data = action.getString(KEY_RETURN_REQUEST_DATA);
				if(data != null && data.length()>0){
					String requestUrl = action.getString(KEY_REQUEST_URL);
					new Thread(new ProgramListSaveTask2(this, data, requestBuffer, requestUrl)).start();	
				}
			}
			else {
				// Code 306 is posted before the shared error handling.
				handler.sendEmptyMessage(306);
				handleRequestError(errCode);
			}
		}
		else if (name.equalsIgnoreCase("guide_get_my_channel_play_bill")) {
			handler.sendEmptyMessage(300);
			if (errCode == 0) {
				String data = action.getString(KEY_RETURN_REQUEST_DATA);
				if (data != null && data.length() > 0) {
					String url = action.getString(KEY_REQUEST_URL);
					new Thread(new ChannelDetailLoader(this, data, requestBuffer, url)).start();
				} 
			} else {
				handleRequestError(errCode);
			}
		
		}
		else if (name.equalsIgnoreCase("guide_cancel_my_reservation")) {
			handler.sendEmptyMessage(300);
			if (errCode == 0) {
				String data = action.getString(KEY_RETURN_REQUEST_DATA);
				if (data != null && data.length() > 0) {
					InputStream inData = new ByteArrayInputStream(data
							.getBytes());
					String status = ServerTime.parseStatusText(inData);
					if (status != null && status.length() > 0) {
						// The reservation list is cleared so it is rebuilt by the reload below.
						// The local record and the system alarm are removed for reservationItem,
						// which must have been set through setReservationItem before the cancel
						// request was sent.
						if (alarmItemList != null)
							alarmItemList.clear();
						if (reservationItem != null) {
							String alarmId = reservationItem.alarmId;
							if (alarmId != null && alarmId.length()>0) {
								GuideDataAccess.deleteProgram(context.getContentResolver(), alarmId);
							} else {
								logger.logDebug("alarmId is null ");
							}
							ProgramTimeUtils.cancelAlarm(context, reservationItem);
						}
						notifyIfBackground();
					}
					else {
						logger.logDebug("status is null , cancel myReservation failed ");
					}
				}
			}
			else {
				handleRequestError(errCode);
			}
		}
		else if (name.equalsIgnoreCase("guide_cancel_collect_prog")) {
			handler.sendEmptyMessage(300);
			if (errCode == 0) {
				String data = action.getString(KEY_RETURN_REQUEST_DATA);
				if (data != null && data.length() > 0) {
					InputStream inData = new ByteArrayInputStream(data
							.getBytes());
					String status = ServerTime.parseStatusText(inData);
					if (status != null && status.length() > 0) {
						// On success the locally stored collected-program file for this room is
						// deleted, then the list is fetched again.
						String markFileName = AppStorage.getMyProgramPath(roomId);
						FileUtils.deleteFile(markFileName);
						notifyIfBackground();
					}
					else {
						logger.logDebug("status is null , cancel myProgram failed ");
					}
				}
			}
			else {
				handleRequestError(errCode);
			}
		}
	}

	/**
	 * Error -3 also posts the refresh message. Every error then ends with the list view's refresh
	 * call.
	 */
	private void handleRequestError(int errCode) {
		if (-3 == errCode) {
			sendRefreshMessage();
		}
		listView.runOnUiRefresh();
	}

	/**
	 * Results from the detail screen (102) and the reservation screen (101) trigger a reload when
	 * they report a change. When both flags are set, two reloads are sent, and the second cancels
	 * the first through requestTaskId.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 102) {
				boolean is_change = data.getBooleanExtra("Program_detail_is_channge", false);
				if (is_change) {
					notifyIfBackground();
				}
				boolean isNeedSort = data.getBooleanExtra("notice_refresh_my_channel", false);
				if (isNeedSort) {
					notifyIfBackground();
				}
				boolean isCloseFromDetail = data.getBooleanExtra("is_close_activity", false);
				if (isCloseFromDetail) {

				}
			}
			else if (requestCode == 101) {
				boolean isNeedSort = data.getBooleanExtra("is_sort", false);
				if (isNeedSort) {
					notifyIfBackground();
				}
				boolean isCloseFromReservation = data.getBooleanExtra("is_close_activity", false);
				if (isCloseFromReservation) {

				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the list request for the current showType after posting code 304. The reply name tells
	 * onPrepareState which parser to use: "guide_get_my_reservation_list", "guide_get_my_channel"
	 * or "guide_collect_prog_list". Mode 3 needs a room id and returns without a request when it
	 * is empty. Any other showType sends nothing.
	 */
	private void notifyIfBackground() {

		handler.sendEmptyMessage(304);
		String url = null;
		switch (showType) {
		case 1:
			handler.sendEmptyMessage(304);
			url = ApiUrls2.getAlarmListUrl();
			if (url != null && url.length() > 0) {
				if (requestTaskId > 0) {
					manager.cancelRequest(requestTaskId);
				}
				requestTaskId = manager.requestProgram(url, "guide_get_my_reservation_list",
						"myTv", "sub_order");
			}
			break;
		case 2:
			handler.sendEmptyMessage(304);
			url = ApiUrls2.getFavListUrl(context , accountId, roomId);
			if (url != null && url.length() > 0) {
				if (requestTaskId > 0) {
					manager.cancelRequest(requestTaskId);
				}
				requestTaskId = manager.requestProgram(url, "guide_get_my_channel", "myTv", "sub_channel");
				if (requestTaskId < 0) {
					logger.logDebug("cancel currentRequest failed");
				}
			} else {
				logger.logDebug("myChannel url is null ");
			}
			break;
		case 3:
			handler.sendEmptyMessage(304);
			if (roomId == null || roomId.length() < 1) {
				logger.logDebug("roomId is null or roomId.len less than 1 ");
				return;
			}
			url = ApiUrls2.getRoomFavListUrl(roomId);
			if (url != null && url.length() > 0) {
				if (requestTaskId > 0) {
					manager.cancelRequest(requestTaskId);
				}
				requestTaskId = manager.requestProgram(url, "guide_collect_prog_list", "myTv", "sub_program");
				if (requestTaskId < 0) {
					logger.logDebug("cancel currentRequest failed");
				}
			} else {
				logger.logDebug("myProgram url is null ");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Schedules a system alarm ntfTime minutes before the reservation's start. Returns true only
	 * when the alarm was set. It returns false for a null item, an empty alarm id, an unparsable
	 * start time or an alarm moment already past.
	 */
	private boolean scheduleAlarm(ProgramAlarm alarmItem) {
		boolean ret = false;
		if (alarmItem == null) {
			logger.logDebug("alarmItem is null");
		}
		else if (alarmItem.alarmId != null
				&& alarmItem.alarmId.length() > 0) {
			Intent intent = new Intent("com.szboqrs.tvguide.programalarm.action");
			Bundle b = new Bundle();
			b.putString("programalarm_id", alarmItem.alarmId);
			intent.putExtras(b);
			// The request code comes from the alarm item, and FLAG_UPDATE_CURRENT updates the
			// extras of a matching existing PendingIntent instead of adding a second one.
			int requestCode = ProgramTimeUtils.getAlarmRequestCode(alarmItem);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					requestCode, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			try {
				Date startTimeDate = dateTimeFormat.parse(alarmItem.timeStart);
				int minute = alarmItem.ntfTime;
				// Example: a start of 20:00:00 with ntfTime 5 gives an alarm at 19:55:00 on the
				// same day.
				long alarm_time = startTimeDate.getTime() - minute * 60 * 1000;
				Date now = new Date();
				if (now.getTime() > alarm_time) {
					logger.logDebug("the time has expired ");
					return false;
				}
				// RTC_WAKEUP fires at wall-clock time and wakes the device.
				AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				alarmManager.set(AlarmManager.RTC_WAKEUP, alarm_time,
						pendingIntent);
				ret = true;
			}
			catch (ParseException e) {
				logger.logDebug(e.toString());
				ret = false;
			}
		}
		else {
			logger.logDebug("alarmItem.alarmid is null or size is 0. need to be check");
		}
		return ret;
	}

	/**
	 * Both dialogs use the same title and message resources. This one answers through
	 * CollectDialogCallback, and showRetryDialog answers through AlarmDialogCallback. The dialog
	 * is kept in the field so callbacks can reach it through getDialog and clearDialog.
	 */
	public static void showConfirmDialog(GuideMySelfActivity instance) {
		instance.dialog = TvGuideUtils.createConfirmDialog(instance.context,
				instance.getString(2131427678),
				instance.getString(2131427681),
				new CollectDialogCallback(instance));

		instance.dialog.show();
	}

	public static void showRetryDialog(GuideMySelfActivity instance) {
		instance.dialog = TvGuideUtils.createConfirmDialog(instance.context,
				instance.getString(2131427678),
				instance.getString(2131427681),
				new AlarmDialogCallback(instance));

		instance.dialog.show();
	}

	/**
	 * Asks the server to cancel one reservation.
	 */
	public static void cancelReservation(GuideMySelfActivity instance, String alarmId) {
		if (alarmId == null || alarmId.length() < 1) {
			instance.logger.logDebug("alarmId is null or alarmId.len less than 1 ");
			return;
		}
		String alarmDelUrl = ApiUrls2.getAlarmDelUrl(alarmId);
		if (null == alarmDelUrl || alarmDelUrl.length() <= 0) {
			instance.logger.logDebug("delete single myReservation url is null ");
			return;
		}

		// Like every request sent from this class, it replaces the tracked request, and the reply
		// is handled under "guide_cancel_my_reservation".
		if (instance.requestTaskId > 0) {
			instance.manager.cancelRequest(instance.requestTaskId);
		}
		instance.requestTaskId = instance.manager.requestProgram(alarmDelUrl,
				"guide_cancel_my_reservation", "myTv", "sub_order");
		if (instance.requestTaskId < 0) {
			instance.logger.logDebug("cancel currentRequest failed");
		}

	}

	/**
	 * These static wrappers let the handler and worker classes call private methods of a given
	 * instance.
	 */
	public static void requestChannelPlayBill(GuideMySelfActivity instance){
		instance.requestChannelPlayBill();
	}
	public static void refreshIconIds(GuideMySelfActivity instance, List dataSourceList){
		instance.refreshIconIds(dataSourceList);
	}
	public static void buildProgramList(GuideMySelfActivity instance, List dataSourceList){
		instance.buildPrgramList(dataSourceList);
	}
	public static void requestIcons(GuideMySelfActivity instance){
		instance.requestIcon();
	}
	public static void loadTempStartTime(GuideMySelfActivity instance){
		instance.loadTempStartTime();
	}

	/**
	 * Stores the picker's current date-time, then calls nextDateTime on the picker. Each call
	 * therefore reads the value left by the previous one.
	 */
	private void loadTempStartTime() {
		tempStartTime = guideHelper.currentDateTime();
		guideHelper.nextDateTime();
	}

	/**
	 * Returns the URL's timestart value as epoch milliseconds, URL-decoded and parsed as
	 * "yyyy-MM-dd HH:mm:ss". It returns 0 when the parameter is missing or cannot be parsed.
	 */
	private long parseStartTimeMillis(String url) {
		long startTimeMillis = 0;
		String SS = "timestart";
		String timeStartString = extractParam(url, SS);
		if (url == null || timeStartString.length() < 1) {
			return startTimeMillis;
		}
		try {
			timeStartString = URLDecoder.decode(timeStartString, "UTF-8");
			Date startTimeDate = dateTimeFormat.parse(timeStartString);
			startTimeMillis = startTimeDate.getTime();
		}
		catch (Exception e) {
			logger.logDebug("parse time failed, e: " + e.toString());
		}
		return startTimeMillis;
	}

	/**
	 * Returns the text that follows the first occurrence of searchTag plus one character, up to
	 * the next '&' or the end of the URL. Example: "...timestart=A&timeend=B" with tag "timestart"
	 * gives "A". A missing tag or an empty URL gives an empty string.
	 */
	private static String extractParam(String url, String searchTag) {
		String searchValue = "";

		if (null != url && url.length() > 0 && url.contains(searchTag)) {
			int searchStart = url.indexOf(searchTag);
			// The +1 skips the '=' after the tag name.
			searchValue = url.substring(searchStart + searchTag.length() + 1);
			int searchEnd = searchValue.indexOf("&");
			if (searchEnd >= 0) {
				searchValue = searchValue.substring(0, searchEnd);
			}
		}
		return searchValue;
	}

	/**
	 * Adds 24 hours to a "yyyy-MM-dd HH:mm:ss" value and formats it the same way. Returns an empty
	 * string when the input cannot be parsed.
	 */
	private String addOneDay(String time) {
		String finalT = "";
		try {
			Date now = new Date();
			long timeTmp = dateTimeFormat.parse(time).getTime()+ DAY_TO_MILLISECONDS;
			now.setTime(timeTmp);
			finalT = dateTimeFormat.format(now);
		}
		catch (ParseException e) {
			logger.logDebug("ex : " + e.toString());
		}
		return finalT;
	}

	/**
	 * True when the date at the start of the text is today. Both sides are cut down to midnight
	 * through the date-only format before comparing. Text that does not start with a date returns
	 * false.
	 */
	private boolean isSameDay(String time) {
		boolean result = false;
		try {
			long currentDateTimeTmp = dateFormat.parse(dateFormat.format(new Date())).getTime();
			// DateFormat.parse reads from the start of the string and ignores trailing text, so a
			// full "yyyy-MM-dd HH:mm:ss" value is accepted here.
			long checkDateTimeTmp = dateFormat.parse(dateFormat.format(dateFormat.parse(time))).getTime();
			result = currentDateTimeTmp == checkDateTimeTmp;
		}
		catch (ParseException e) {
			logger.logDebug("ex : " + e.toString());
		}
		return result;
	}

	/**
	 * Dialog id 200 builds the no-network dialog. Other ids fall back to the platform behaviour.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 200:
			dialog = TvGuideHelper.createNoNetDialog(this.context);
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	
	/**
	 * Copies the reservation at alarmPosition into the detail intent, including channel and
	 * start/end time extras. Reservations missing a channel, start or end are left out. An invalid
	 * position also leaves the intent unchanged.
	 */
	public static void fillReservationExtras(GuideMySelfActivity instance, Intent intent,
			int alarmPosition) {
		if (instance.alarmItemList == null
				|| instance.alarmItemList.size() < 0
				|| alarmPosition < 0
				|| instance.alarmItemList.size() <= alarmPosition) {
			instance.logger.logDebug("progAlarmItemList indexOutOfBounds exception ");
			return;
		}
		ProgramAlarm alarmItem = (ProgramAlarm) instance.alarmItemList
				.get(alarmPosition);
		if (alarmItem == null) {
			instance.logger.logDebug("myAlarmDefinition is null ");
			return;
		}
		String instId = alarmItem.instanceId;
		String progId = alarmItem.progId;
		String alarmChannelId = alarmItem.channelId;
		String sAlarmTime = alarmItem.timeStart;
		String eAlarmTime = alarmItem.timeEnd;

		if (null == alarmChannelId || alarmChannelId.length() <= 0 || null == sAlarmTime || sAlarmTime.length() <= 0 || null == eAlarmTime || eAlarmTime.length()<=0) {
			instance.logger.logDebug("alarmChannelId is null or sAlarmTime is null or eAlarmTime is null ");
			return;
		}
		// An instance id takes precedence: it is sent as a program-instance item with
		// is_program_or_inst false. Otherwise a program id is sent as a program item with true. If
		// neither is set, nothing is added.
		if (instId != null && instId.length() > 0) {
			intent.putExtra("programinst_item_string", ProgramAlarm.toProgramAlarmJson(alarmItem));
			intent.putExtra("is_program_or_inst", false);
			intent.putExtra("from_my_reservation", true);
			intent.putExtra("Program_alarm_channel",alarmChannelId);
			intent.putExtra("program_alarm_start_time",sAlarmTime);
			intent.putExtra("program_alarm_end_time", eAlarmTime);
		}
		else if (progId != null && progId.length() > 0) {
			intent.putExtra("program_item_string", ProgramAlarm.toProgramJson(alarmItem));
			intent.putExtra("is_program_or_inst", true);
			intent.putExtra("from_my_reservation", true);
			intent.putExtra("Program_alarm_channel",alarmChannelId);
			intent.putExtra("program_alarm_start_time",sAlarmTime);
			intent.putExtra("program_alarm_end_time", eAlarmTime);
		} else {
			instance.logger.logDebug("myAlarmDefinition instId is null or progId is null ");
			return;
		}

	}

	/**
	 * Orders the alarms so that upcoming ones come before expired ones.
	 */
	public static void sortAlarmList(GuideMySelfActivity instance,
			List data) {

		if (data == null || data.size() <= 0) {
			instance.logger.logDebug("data is null or data.size less than 1 ");
			return;
		}
		ArrayList future = new ArrayList();
		ArrayList old = new ArrayList();
		List alarmItemArrayList = new ArrayList();
		int size = data.size();
		// The current time is taken once, so every reservation is judged against the same instant,
		// and it is kept for the screen.
		instance.lastRefreshTime = Calendar.getInstance()
				.getTimeInMillis();
		ProgramAlarm programAlarm = null;
		for (int i = 0; i < size; i++) {
			programAlarm = (ProgramAlarm) data.get(i);
			if (programAlarm == null) {
				continue;
			}
			String tmpStartTime = programAlarm.timeStart;
			if (null == tmpStartTime || tmpStartTime.length() <= 0) {
				continue;
			}
			// Upcoming reservations end with enabled false and started ones with true. Items whose
			// start cannot be parsed go into neither group and are dropped from the result.
			programAlarm.enabled = false;
			try {
				long timeStampSTime = instance.dateTimeFormat.parse(
						tmpStartTime).getTime();
				// after
				if (instance.lastRefreshTime < timeStampSTime) {
					programAlarm.enabled = false;
					future.add(programAlarm);
				}
				else {
					// before or equals
					programAlarm.enabled = true;
					old.add(programAlarm);
				}
			}
			catch (ParseException e) {

				instance.logger.logDebug(e.toString());
			}
		}
		if (future != null) {
			// futureCount marks where the started reservations begin in the new list. Empty input
			// returns earlier and leaves the previous list and count in place.
			instance.futureCount = future.size();
			alarmItemArrayList.addAll(future);// 放在头部
			alarmItemArrayList.addAll(old);
			instance.alarmItemList = alarmItemArrayList;
		}
	}

	/**
	 * Rebuilds selectedIdList with one entry per reservation, in order, using an empty string
	 * where an icon id is missing. Positions therefore match the reservation list. Empty input
	 * posts code 301 and leaves the ids untouched.
	 */
	public static void fillAlarmIds(
			GuideMySelfActivity instance, List myReseravationList) {
		if (myReseravationList != null && myReseravationList.size() > 0) {
			instance.clearSelectedIds();
			if (myReseravationList != null
					&& myReseravationList.size() > 0) {
				Iterator iterator = myReseravationList.iterator();
				while (iterator.hasNext()) {
					ProgramAlarm alarmItem = (ProgramAlarm) iterator
							.next();
					if (null != alarmItem && null != alarmItem.iconId
							&& alarmItem.iconId.length() > 0) {
						instance.selectedIdList.add(alarmItem.iconId);
					} else {
						instance.selectedIdList.add("");
					}
				}
			}

		}
		else {
			instance.logger.logDebug("myReseravationList is null ");
			instance.handler.sendEmptyMessage(301);
		}
	}

	/**
	 * Same index-aligned rebuild of selectedIdList for collected programs. Empty input only logs.
	 */
	public static void fillProgramIds(
			GuideMySelfActivity instance, List collectionProgramList) {
		if (collectionProgramList != null && collectionProgramList.size() > 0) {
			instance.clearSelectedIds();
			if (collectionProgramList != null
					&& collectionProgramList.size() > 0) {
				Iterator iterator = collectionProgramList.iterator();
				while (iterator.hasNext()) {
					ProgramDefinitionItem item = (ProgramDefinitionItem) iterator
							.next();
					if (null != item && item.iconId != null
							&& item.iconId.length() > 0) {
						instance.selectedIdList.add(item.iconId);
					} else {
						instance.selectedIdList.add("");
					}
				}
			}
		}
		else {
			instance.logger.logDebug("collectionProgramList is null ");

		}

	}

	/**
	 * Creates the list on first use. Otherwise it empties the existing one so that references held
	 * elsewhere see the new contents.
	 */
	private void clearSelectedIds() {
		if (null == selectedIdList) {
			selectedIdList = new ArrayList();
		} else {
			selectedIdList.clear();
		}

	}
	/**
	 * The accessors below expose private fields to the helper classes that hold this activity. The
	 * set methods return the value just stored.
	 */
	public static TextView getEmptyText(GuideMySelfActivity mSelfActivity){
		return mSelfActivity.emptyText;
	}
	public static LinearLayout getEmptyLayout(GuideMySelfActivity mSelfActivity){
		return mSelfActivity.emptyLayout;
	}
	public static LinearLayout getFooterLayout(GuideMySelfActivity guideMySelfActivity) {
		return guideMySelfActivity.footerLayout;
	}
	public static List getAlarmItemList(GuideMySelfActivity instance) {
		return instance.alarmItemList;
	}
	public static String getProgId(GuideMySelfActivity instance) {
		return instance.progId;
	}
	public static String getAccountId(GuideMySelfActivity instance) {
		return instance.accountId;
	}
	public static String getRoomId(GuideMySelfActivity instance) {
		return instance.roomId;
	}
	public static List getChannelItemList(GuideMySelfActivity instance) {
		return instance.channelItemList;
	}
	public static Handler getHandler(GuideMySelfActivity instance) {
		return instance.handler;
	}
	public static Dialog getDialog(GuideMySelfActivity instance) {
		return instance.dialog;
	}
	/**
	 * Drops the activity's reference to its dialog and returns null.
	 */
	public static Dialog clearDialog(GuideMySelfActivity instance,
			Dialog dialog) {
		return instance.dialog = null;
	}
	public static ProgramAlarmAdapter setProgramLoader(GuideMySelfActivity instance,
			ProgramAlarmAdapter programLoader) {
		return instance.programLoader = programLoader ;
	}
	public static ProgramAlarm setReservationItem(GuideMySelfActivity instance, ProgramAlarm item) {
		return instance.reservationItem = item;
	}
	public static String setStartTime(GuideMySelfActivity instance,
			String startTime) {
		return instance.startTime = startTime;
	}
	/**
	 * Delegates to extractParam.
	 */
	public static String extractQueryValue(GuideMySelfActivity instance,
			String requestUrl, String searchTag) {
		return extractParam(requestUrl,searchTag);
	}
	public static List setAlarmItemList(GuideMySelfActivity instance,
			List alarmItemList) {
		return instance.alarmItemList =  alarmItemList;
	}
	public static Map setProgramBillMap(GuideMySelfActivity guider, Map billResult) {
		return guider.programBillMap = billResult;
	}
	public static int getShowType(GuideMySelfActivity guider) {
		return guider.showType;
	}
	public static Map getProgramBillMap(GuideMySelfActivity guider) {
		return guider.programBillMap;
	}
	public static TimeSlotPicker getGuideHelper(GuideMySelfActivity guider) {
		return guider.guideHelper;
	}
	public static String getStartTime(GuideMySelfActivity guider) {
		return guider.startTime;
	}
	public static String getEndTime(GuideMySelfActivity guider) {
		return guider.endTime;
	}
	public static TextView getHeaderTitleView(GuideMySelfActivity guider) {
		return guider.headerTitleView;
	}
	public static TextView getHeaderSubtitleView(GuideMySelfActivity guider) {
		return guider.headerSubtitleView;
	}
	public static Set getIconIdSet(GuideMySelfActivity guider) {
		return guider.iconIdSet;
	}
	public static GuideMySelfCallback getIconLoader(GuideMySelfActivity guider) {
		return guider.iconLoader;
	}
	public static boolean updateRequestingFlag(GuideMySelfActivity guider,
			boolean b) {
		return false;
	}
	public static Logger2 getLogger(GuideMySelfActivity instance) {
		return instance.logger;
	}
	public static boolean scheduleReservation(GuideMySelfActivity instance, ProgramAlarm item) {
		return instance.scheduleAlarm(item);
	}
	public static long parseStartTime(GuideMySelfActivity instance, String url) {
		return instance.parseStartTimeMillis(url);
	}
	public static int getFutureCount(GuideMySelfActivity instance) {
		return instance.futureCount;
	}
	public static String getTempStartTime(GuideMySelfActivity instance) {
		return instance.tempStartTime;
	}
	public static long getLastRefreshTime(GuideMySelfActivity instance) {
		return instance.lastRefreshTime;
	}
	public static TreeMap getDayItemMap(GuideMySelfActivity instance) {
		return instance.dayItemMap;
	}
	public static ImageSource getRefreshListener(GuideMySelfActivity instance) {
		return instance.refreshListener;
	}
	public static List getProgramItemList(GuideMySelfActivity instance) {
		return instance.programItemList;
	}
	public static Context getContext(GuideMySelfActivity instance) {
		return instance.context;
	}
	public static ProgramGuideCustomListView getListView(GuideMySelfActivity instance) {
		return instance.listView;
	}
	public static ProgramAlarmAdapter getProgramLoader(GuideMySelfActivity instance) {
		return instance.programLoader;
	}
	public static String setEndTime(GuideMySelfActivity instance, String endTime) {
		return instance.endTime = endTime;
	}
	public static String setProgId(GuideMySelfActivity instance, String progId) {
		return instance.progId = progId;
	}
	public static List setChannelItemList(GuideMySelfActivity instance, List channelItemList) {
		return instance.channelItemList = channelItemList;
	}
	/**
	 * Clears the download flag so the next requestIcon call can start another download. Always
	 * returns false.
	 */
	public static boolean resetIconDownloading(GuideMySelfActivity instance,
			boolean b) {
		instance.iconDownloading = false;
		return false;
	}
	public static String setSelectedId(GuideMySelfActivity instance, String selectedId) {
		return instance.selectedId = selectedId;
	}
	public static String getSelectedId(GuideMySelfActivity instance) {
		return instance.selectedId;
	}

}
