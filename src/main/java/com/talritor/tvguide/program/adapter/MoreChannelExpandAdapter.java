/*
 * Turns a list of dated groups, each holding channels with their programme events, into an
 * expandable list: group rows show a weekday and a month/day label, and child rows show a channel
 * icon, name, play button and one nested row per programme. Data arrives through the constructor
 * and the two updateDataChange overloads, which also re-read the stored group id so that
 * reservation lookups use the current settings. Each programme row compares the current time with
 * its start and end times: a running programme shows a progress bar, and a future one shows a
 * reserve state read from the alarm database. Taps go to the more-channel callback, to the login
 * dialog, to web video playback, or (when a device is connected) to the DLNA control interface,
 * which changes the TV channel.
 */
package com.talritor.tvguide.program.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.dlna.server.DlnaEventListen;
import com.android.dlna.server.EpgInfo;
import com.android.dlna.server.RequestResponseMediaInfo;
import com.android.dlna.server.services.dmc.DlnaDmcServiceInterface;
import com.talritor.common.account.UserAccountMng;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.FileUtils;
import com.talritor.common.util.InternalMemoryCache;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.common.TVGuideUtils;
import com.talritor.tvguide.common.WebVideoPlayingMng;
import com.talritor.tvguide.database.TVGuideDBHelper;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;
import com.talritor.tvguide.program.definitionItem.ProgramAlarmDataItem;
import com.talritor.tvguide.program.definitionItem.ProgramEventDefinitionItem;
import com.talritor.tvguide.setting.definitionitem.UserGuideConst;
import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;

import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The getters read only comeList, so a new list must go through updateDataChange for the list view
 * to redraw.
 */
public class MoreChannelExpandAdapter extends BaseExpandableListAdapter implements DlnaEventListen.DlnaMediaControllerListen {
	Context mContext;
	/**
	 * Index into this list is the group position, and index into each entry's mainList is the
	 * child position.
	 */
	List<ProgramMoreChannelActivity.MainDate> comeList;
	Bitmap defaultChannelBitmap;
	private String userName;
	private String userPhone;
	/**
	 * sdf parses full programme start/end timestamps, while yearsdf parses the date string of each
	 * group.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat yearsdf = new SimpleDateFormat("yyyy-MM-dd");
	Logger2 log = LoggerFactory.getLogger();
	/**
	 * opeId and groupId are two inputs to the alarm id that decides whether a programme shows as
	 * reserved.
	 */
	String opeId = "";
	String groupId = "-1";
	private static final int LOGIN_TO_RESERVE = 1;
	ProgramGuideCallback.MoreChannelCallback moreChannlCallback = null;

	public MoreChannelExpandAdapter(Context comeContext,
			List<ProgramMoreChannelActivity.MainDate> comeFromList, String operatorId, ProgramGuideCallback.MoreChannelCallback callback) {
		super();
		MobeeLog.logAlloc(this);
		mContext = comeContext;
		comeList = comeFromList;
		opeId = operatorId;
		// Reads group_id from the stored MSI info, replacing the "-1" initial value.
		groupId = LocalFileMng.getMsiInfoToSharedPreference(comeContext, "group_id");
		moreChannlCallback = callback;
		// Decoded once here and reused as the fallback icon for every channel without a usable
		// local icon file.
		defaultChannelBitmap = InternalMemoryCache.decodeResource(
				mContext.getResources(), R.drawable.detail_channal_default_icon);
		DlnaEventListen.setContext(mContext);
		// Registers this adapter as the media-controller listener through static calls on
		// DlnaEventListen.
		DlnaEventListen.setOnDlnaMediaControllerListen(this);
		// These cached values are checked again, and reloaded if needed, when a reserve button is
		// tapped.
		userName = UserAccountMng.getUserInfoValue(mContext,"username");
		userPhone = UserAccountMng.getUserInfoValue(mContext,"phone");

	}
	

	/**
	 * Replaces the data and operator and re-reads the group id before the redraw, so reserve icons
	 * are recomputed against the new alarm ids.
	 */
	public void updateDataChange(List<ProgramMoreChannelActivity.MainDate> comeFromList, String operatorId) {
		comeList = comeFromList;
		opeId = operatorId;
		groupId = LocalFileMng.getMsiInfoToSharedPreference(mContext, "group_id");
		this.notifyDataSetChanged();
	}
	
	/**
	 * Keeps the current data and changes only the operator, so each row's reserve state is looked
	 * up again with the new opeId.
	 */
	public void updateDataChange(String operatorId) {
		opeId = operatorId;
		groupId = LocalFileMng.getMsiInfoToSharedPreference(mContext, "group_id");
		this.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// A null or empty list gives zero groups.
		return (comeList != null && comeList.size() >= 1) ? comeList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group position out of range, a null group or a null mainList all give zero children.
		return (comeList != null && comeList.size() >= 1
				&& groupPosition < comeList.size()) ? (comeList
				.get(groupPosition) != null && comeList.get(groupPosition).mainList != null) ? comeList
				.get(groupPosition).mainList.size() : 0
				: 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns null only when comeList is null; otherwise the entry at groupPosition is
		// returned.
		return (comeList != null && comeList.size() >= groupPosition) ? comeList
				.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return (comeList != null && comeList.size() >= groupPosition) ? (comeList
				.get(groupPosition) != null
				&& comeList.get(groupPosition).mainList != null && childPosition < comeList
				.get(groupPosition).mainList.size()) ? comeList.get(
				groupPosition).mainList.get(childPosition) : null
				: null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds below reports false.
		return (comeList != null && groupPosition < comeList.size()) ? groupPosition
				: 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return (comeList != null && comeList.size() >= 1 && groupPosition <= comeList
				.size()) ? (comeList.get(groupPosition) != null
				&& comeList.get(groupPosition).mainList != null && childPosition < comeList
				.get(groupPosition).mainList.size()) ? childPosition : 0
				: 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled view is reused; only a null convertView is inflated.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.program_more_channel_group_item, null);
		}
		ProgramMoreChannelActivity.MainDate mainObject;
		// For a position past the end of the list, the view is returned with whatever text it
		// already held.
		if (comeList != null && comeList.size() > groupPosition) {
			mainObject = comeList.get(groupPosition);
			TextView weekText = (TextView) convertView
					.findViewById(R.id.group_item_week);
			TextView dateText = (TextView) convertView
					.findViewById(R.id.group_item_date);
			Date date = String2Date(mainObject.date);
			weekText.setText(countWhichDayOfWeek(date));
			// The month_day string has {0} and {1} placeholders for month and day; getMonth is
			// zero-based, so a date in March gives 2 and is shown as 3.
			dateText.setText(mContext
					.getString(R.string.month_day)
					.replace("{0}",
							new StringBuilder(String.valueOf(date.getMonth() + 1))
									.toString())
					.replace("{1}", new StringBuilder(String.valueOf(date.getDate()))
							.toString())
			);
		}
		return convertView;
	}

	/**
	 * Uses the local icon file when iconId is non-empty, not "0", and the file exists; in every
	 * other case it uses the default bitmap.
	 */
	private Bitmap getChannelIconBitmap(String iconId) {
		SoftReference<Bitmap> softBitmap = null;
		if (iconId != null && iconId.length() >= 1 && !"0".equalsIgnoreCase(iconId)) {
			String path = LocalFileMng.mkMyChannelIconPath(iconId);
			if (FileUtils.exists(path)) {
				softBitmap = new SoftReference<Bitmap>(
						InternalMemoryCache.decodeFile(mContext, path));
			}
			if (softBitmap == null) {
				softBitmap = new SoftReference<Bitmap>(defaultChannelBitmap);
			}
		}else{
			softBitmap = new SoftReference<Bitmap>(defaultChannelBitmap);
		}
		
		return softBitmap.get();
	}

	private String countWhichDayOfWeek(Date date) {
		// java.util.Date numbers days from 0 for Sunday to 6 for Saturday; any other value leaves
		// the label empty.
		int number = date.getDay();
		String day = "";
		switch (number) {
		case 0:
			day = mContext.getString(R.string.program_sunday);
			break;
		case 1:
			day = mContext.getString(R.string.program_monday);
			break;
		case 2:
			day = mContext.getString(R.string.program_tuesday);
			break;
		case 3:
			day = mContext.getString(R.string.program_wednesday);
			break;
		case 4:
			day = mContext.getString(R.string.program_thursday);
			break;
		case 5:
			day = mContext.getString(R.string.program_friday);
			break;
		case 6:
			day = mContext.getString(R.string.program_saturday);
			break;
		default:
			break;
		}
		return day;
	}

	/**
	 * Returns null for a null or empty string and for one that yearsdf cannot parse; the parse
	 * failure is only logged.
	 */
	private Date String2Date(String dateString) {
		Date backDate = null;

		if (dateString == null || dateString.length() < 1) {
			return backDate;
		}
		try {
			backDate = yearsdf.parse(dateString);

		} catch (ParseException e) {

			log.logError("backDate is null");
		}
		return backDate;
	}

	/**
	 * Builds an "HH:mm-HH:mm" label from two full timestamps, or "" if either fails to parse.
	 */
	private String turnTimeStartEnd2String(String timeStart, String timeEnd) {
		try {
			Date dateStart = sdf.parse(timeStart);
			Date dateEnd = sdf.parse(timeEnd);
			// Hours and minutes under 10 get a leading "0", so a start at hour 9 minute 5 becomes
			// "09:05".
			String tempStart = ((dateStart.getHours() < 10) ? "0"
					+ dateStart.getHours() : dateStart.getHours())
					+ ":"
					+ ((dateStart.getMinutes() < 10) ? "0"
							+ dateStart.getMinutes() : dateStart.getMinutes());
			String tempEnd = ((dateEnd.getHours() < 10) ? "0"
					+ dateEnd.getHours() : dateEnd.getHours())
					+ ":"
					+ ((dateEnd.getMinutes() < 10) ? "0" + dateEnd.getMinutes()
							: dateEnd.getMinutes());
			return tempStart + "-" + tempEnd;
		} catch (ParseException e) {

			log.logError(e.toString());
		}
		return "";
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The inflater is fetched before the recycling check because initSubView also needs it for
		// the nested programme rows.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.program_more_channel_child_item, null);
		}
		ProgramMoreChannelActivity.MainDate mainDate;
		// An out-of-range group, a null group or an out-of-range child returns null instead of a
		// view.
		if (comeList != null && comeList.size() > groupPosition) {

			mainDate = comeList.get(groupPosition);
			if (mainDate != null && mainDate.mainList.size() > childPosition) {

				final ProgramMoreChannelActivity.SubChannel channel = mainDate.mainList.get(childPosition);
				Log.i("channel", " mainDate channel: " + mainDate.mainList);
				if (channel == null) {
					return convertView = null;
				}

				ImageView iconImage = (ImageView) convertView
						.findViewById(R.id.program_morechannel_icon);
				TextView channelName = (TextView) convertView
						.findViewById(R.id.program_morechannel_name);
				ViewGroup channelPlayLayout = (ViewGroup) convertView
						.findViewById(R.id.firstlinear);
				ImageView channelPlayIcon = (ImageView) convertView
						.findViewById(R.id.program_morechannel_play_icon);
				final List<ProgramEventDefinitionItem> list = channel.subList;
				// The nested programme rows are rebuilt from the channel's subList on every bind.
				initSubView(list, convertView, inflater);
				if (channel.channelName != null) {
					channelName.setText(channel.channelName);
				} else {
					channelName.setText("");
				}
				// The play icon depends on the same test the click handler uses: the first
				// programme has at least one live URL.
				if (channel.subList != null && channel.subList.size() > 0
						&& channel.subList.get(0).channelLiveUrls != null
						&& channel.subList.get(0).channelLiveUrls.size() > 0) {
					channelPlayIcon
							.setImageResource(R.drawable.program_morechannel_play_icon);
				} else {
					channelPlayIcon
							.setImageResource(R.drawable.program_morechannel_none_icon);
				}
				// Plays the first live URL of the first programme; it returns without doing
				// anything when the channel id is empty or there are no programmes.
				channelPlayLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (channel == null || channel.channelId == null
								|| channel.channelId.length() <= 0) {
							return;
						}
						if (channel.subList == null || channel.subList.size() <= 0) {
							return;
						}
						if (channel.subList.get(0).channelLiveUrls != null
								&& channel.subList.get(0).channelLiveUrls.size() > 0) {
							ProgramEventDefinitionItem.ChannelLiveUrl channelLiveUrl = channel.subList.get(0).channelLiveUrls
									.get(0);
							WebVideoPlayingMng.playingWebVideo(
									channelLiveUrl.liveLabel,
									channelLiveUrl.liveURL,
									true,
									mContext.getContentResolver(),
									mContext);
						}
					}

				});
				// The icon gets a channel-change listener only when a group id exists and the
				// stored "device_connected" value equals "true", ignoring case.
				if (UserGuideConst.groupIdExist() && UserAccountMng.getUserInfoValue(mContext, "device_connected") != null &&
						UserAccountMng.getUserInfoValue(mContext, "device_connected").equalsIgnoreCase("true")) {
					iconImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (channel == null || TextUtils.isEmpty(channel.channelId)) {
								return;
							}
							EpgInfo epgInfo = new EpgInfo();
							try {
								epgInfo.setChannelID(channel.channelId);
							} catch (Exception e) {
								epgInfo.setChannelID("-1");
							}
							epgInfo.setChannelName(channel.channelName);
							
							// A non-numeric channel id skips the channel change.
							try {
								DlnaDmcServiceInterface.getInstance().changeTvPlayById(Integer.parseInt(channel.channelId));
							} catch (NumberFormatException e) {
								Log.w("dlna", "invalid channel id: " + channel.channelId);
								return;
							}
							
							Log.i("dlna", "dlna change Tv play! " + channel.channelId);
						}
					});
				}
				// The same bitmap feeds both the icon image and the shadow background built by
				// addShadow.
				SoftReference<Bitmap> mBitmap = new SoftReference<Bitmap>(
						getChannelIconBitmap(channel.iconId));
				iconImage.setImageBitmap(mBitmap.get());
				addShadow(mBitmap.get(), iconImage);// 给频道图标添加阴影;
			} else {
				return convertView = null;
			}
		} else {
			return convertView = null;
		}
		return convertView;
	}

	/**
	 * Clears the programme container inside the child view and inflates one row per programme;
	 * null items get no row.
	 */
	private ViewGroup initSubView(List<ProgramEventDefinitionItem> itemList,
			View convertView, LayoutInflater inflater) {
		ViewGroup viewGroup = (ViewGroup) convertView
				.findViewById(R.id.program_morechannel);
		// Clearing is needed because convertView is recycled, and rows from the channel shown
		// before would otherwise stay.
		viewGroup.removeAllViews();
		if (itemList == null || !(itemList.size() > 0))
			return viewGroup;
		for (int i = 0; i < itemList.size(); i++) {
			View subConvertView = inflater.inflate(
					R.layout.program_more_channel_child_item_sub, null);
			final ProgramEventDefinitionItem eventItem = itemList.get(i);
			if (eventItem != null) {
				TextView programName = (TextView) subConvertView
						.findViewById(R.id.program_morechannel_programname);
				TextView programTime = (TextView) subConvertView
						.findViewById(R.id.program_morechannel_programtime);
				ImageView reserve = (ImageView) subConvertView
						.findViewById(R.id.program_morechannel_reserve);
				final ViewGroup reserveLayout = (ViewGroup) subConvertView
						.findViewById(R.id.program_morechannel_reserve_layout);
				ProgressBar programPro = (ProgressBar) subConvertView
						.findViewById(R.id.program_all_channel_item_progressBar);
				// Hidden by default; only a programme running right now turns it visible.
				programPro.setVisibility(View.INVISIBLE);
				if (eventItem.name != null) {
					programName.setText(eventItem.name);
				} else {
					programName.setText("");
				}
				programTime.setText(turnTimeStartEnd2String(eventItem.timestart,
						eventItem.timeend));
				// The last programme row has its background cleared.
				if (i == itemList.size() - 1) {
					subConvertView.setBackgroundDrawable(null);
				}
				viewGroup.addView(subConvertView);
				// Programmes lacking a start or end time get neither a progress bar nor a reserve
				// click, and keep the reserve image from the layout.
				if (eventItem.timestart != null && eventItem.timestart.length() > 0
						&& eventItem.timeend != null && eventItem.timeend.length() > 0) {
					final Date nowDate = new Date();

					try {
						Date startDate = sdf.parse(eventItem.timestart);
						Date endDate = sdf.parse(eventItem.timeend);
						// Three cases, inclusive at both ends: now between start and end means
						// running, before start means future, and anything else means finished.
						if (nowDate.getTime() >= startDate.getTime()
								&& nowDate.getTime() <= endDate.getTime()) {

							int progressInt = getRateOfProgress(
									eventItem.timestart, eventItem.timeend);
							log.logInfo("progressInt: " + progressInt);
							// -1 from getRateOfProgress means no usable percentage, so the bar
							// stays hidden.
							if (-1 != progressInt) {
								programPro.setVisibility(View.VISIBLE);
								programPro.setProgress(progressInt);
								log.logInfo("progressInt: " + progressInt);
							}
							// Running programmes cannot be reserved, so they show the no-reserve
							// image and get no reserve click.
							reserve.setBackgroundResource(R.drawable.program_morechannel_reserve_none);
						} else if (nowDate.getTime() < startDate.getTime()) {
							final ProgramEventDefinitionItem finalItem = eventItem;
							// isReserveProgramInst writes the alarm id into this buffer only when
							// a reservation exists, so tempStr is empty for an unreserved
							// programme.
							final StringBuffer tempBuf = new StringBuffer();
							final boolean isReserve = isReserveProgramInst(
									eventItem, tempBuf);
							final String tempStr = tempBuf.toString();
							reserveLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									log.logInfo("*************************tempStr: "
											+ tempStr);
									// A cached name that does not have 11 characters or does not
									// start with "1" is read again from the account store, so a
									// login made after this adapter was built is picked up.
									if (userName == null || userName.length() != 11 || !userName.startsWith("1")) {
										userName = UserAccountMng.getUserInfoValue(mContext,"username");
									}
									if (userPhone == null || userPhone.length() != 11 || !userPhone.startsWith("1")) {
										userPhone = UserAccountMng.getUserInfoValue(mContext,"phone");
									}
									// A formal account hands the item, alarm id and reserved flag
									// to the callback; any other account gets the login prompt.
									if (TVGuideUtils.isFormalAccount(userName, userPhone)) {
										moreChannlCallback
										.getReserveListen(finalItem, tempStr,
												isReserve);
									} else {
										showIsLoginDialog(
												mContext.getResources()
												.getString(
														R.string.login_first_for_reserve))
														.show();
										notifyDataSetChanged();
									}
								}
							});
							if (isReserve) {
								reserve.setBackgroundResource(R.drawable.program_morechannel_reserved);
							} else {
								reserve.setBackgroundResource(R.drawable.program_morechannel_can_reserve);
							}
						} else {
							reserve.setBackgroundResource(R.drawable.program_morechannel_reserve_none);
						}
					} catch (ParseException e) {
						log.logError("ParseException e: " + e);
					}
				}
				// Tapping anywhere on a programme row asks the callback to show that programme's
				// details.
				subConvertView.setOnClickListener(new View.OnClickListener() {
					ProgramEventDefinitionItem finalItem = eventItem;

					@Override
					public void onClick(View v) {
						log.logInfo("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
						moreChannlCallback.getProgramDetailListen(finalItem);
					}

				});
			}
		}
		return viewGroup;
	}

	/**
	 * Returns the elapsed share of a programme as a whole percentage, or -1 for missing times, a
	 * parse failure or a negative result.
	 */
	private int getRateOfProgress(String timeStart, String timeEnd) {
		try {
			int rate = -1;
			if (timeStart == null || timeStart.length() <= 0
					|| timeEnd == null || timeEnd.length() <= 0) {
				log.logInfo("timeStart is null or time end is null!");
				return rate;
			}
			long nowDate = Calendar.getInstance().getTimeInMillis();
			// Uses its own local format instance rather than the sdf field.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date startDate = sdf.parse(timeStart);
			Date endDate = sdf.parse(timeEnd);
			// Multiplying by 100f first keeps the division in floating point. With a start at
			// 10:00, an end at 11:00 and now at 10:20, this gives 20 min * 100 / 60 min = 33.3,
			// which the cast truncates to 33.
			rate = (int) ((nowDate - startDate.getTime()) * 100f / (endDate
					.getTime() - startDate.getTime()));
			// A negative result means now is before the start, and it is reported as -1.
			if (rate < 0) {
				log.logInfo("num is error!");
				rate = -1;
			}
			return rate;
		} catch (ParseException e) {
			log.logError("ParseException: " + e.toString());
		}
		return -1;
	}

	/**
	 * Builds the alarm id from the programme's instid, opeId, groupId, channel id and start time,
	 * and treats the programme as reserved when the database holds an alarm under that id.
	 */
	private boolean isReserveProgramInst(ProgramEventDefinitionItem eventItem,
			StringBuffer temp) {
		boolean isReserved = false;
		if (eventItem != null) {
			String alarmId = TVGuideUtils.generateAlarmId(eventItem.instid,
					opeId, groupId, eventItem.channelid, eventItem.timestart);
			if (alarmId != null && alarmId.length() >= 1) {
				ProgramAlarmDataItem alarmItem = TVGuideDBHelper
						.readProgramItem(mContext.getContentResolver(), alarmId);
				if (alarmItem != null) {
					// The id is appended only on a match, so the caller can pass it on for the
					// reservation to be cancelled or changed.
					temp.append(alarmId);
					isReserved = true;
				}
			}
		}
		return isReserved;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Draws the icon's alpha mask with a shadow layer onto a new ARGB_8888 bitmap of the same size
	 * and sets it as the image view's background; a null bitmap leaves the background unchanged.
	 */
	private void addShadow(Bitmap mBitmap, ImageView imageView) {
		if (mBitmap != null) {
			Paint paint = new Paint();
			paint.setColor(0x22000000);
			int width = mBitmap.getWidth();
			int height = mBitmap.getHeight();
			Bitmap mAlphaBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas mCanvas = new Canvas(mAlphaBitmap);
			// extractAlpha keeps only the icon's shape, so the paint colour and shadow follow its
			// outline rather than its pixels.
			Bitmap alphaBitmap = mBitmap.extractAlpha();
			paint.setShadowLayer(4, 1, 1, 0x28000000);
			mCanvas.drawBitmap(alphaBitmap, 0, 0, paint);
			imageView.setBackgroundDrawable(new BitmapDrawable(mAlphaBitmap));
		}
	}

	@Override
	public void OnMediaControlEventDuration(String arg0) {
		
	}

	@Override
	public void OnMediaControlEventEpgChannelCountChanged(String arg0) {
		
	}

	@Override
	public void OnMediaControlEventEpgChannelInfoChanged(String arg0) {
		
	}

	@Override
	public void OnMediaControlEventEpgDBVersionChanged(String arg0) {
		
	}

	@Override
	public void OnMediaControlEventMute(boolean arg0) {
		
	}

	@Override
	public void OnMediaControlEventPosition(String arg0) {
		
	}

	@Override
	public void OnMediaControlEventTranPlayState(String arg0) {
		
	}

	@Override
	public void OnMediaControlEventVolume(String arg0) {
		
	}

	@Override
	public void OnMediaControlReqRsltChannelGroupId(String arg0) {
		
	}

	@Override
	public void OnMediaControlReqRsltDuration(String arg0) {
		
	}

	@Override
	public void OnMediaControlReqRsltMediaInfo(RequestResponseMediaInfo arg0) {
		
	}

	@Override
	public void OnMediaControlReqRsltMute(String arg0) {
		
	}

	@Override
	public void OnMediaControlReqRsltPlayIdState(String arg0) {
		
	}

	@Override
	public void OnMediaControlReqRsltPosition(String arg0) {
		
	}

	@Override
	public void OnMediaControlReqRsltTranPlayState(String arg0) {
		
	}

	@Override
	public void OnMediaControlReqRsltVolume(String arg0) {
		
	}
	/**
	 * Builds but does not show the dialog; the caller calls show(). The positive button opens the
	 * login screen and then dismisses, and the negative button only dismisses.
	 */
	private Dialog showIsLoginDialog(String text){
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_dialog_layout);
		TextView titleTxtv = (TextView)dialog.findViewById(R.id.common_dialog_title_tv);
		TextView msgTxtv = (TextView)dialog.findViewById(R.id.common_dialog_msg_tv);
		titleTxtv.setText(R.string.guide_set_tips);
		msgTxtv.setText(text);
		TextView positiveBtn = (TextView)dialog.findViewById(R.id.common_dialog_positive_btn);
		TextView negativeBtn = (TextView)dialog.findViewById(R.id.common_dialog_negative_btn);
		positiveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userLogin();
				dialog.dismiss();
			}
		});
		negativeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(R.color.dialog_common_bg);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The 300 width is in density-independent units and is scaled to pixels by the screen
		// density.
		lp.width = (int)(300*Utils.getScreenDensity(mContext));// 定义宽度
		return dialog;
		
	}
	/**
	 * Opens the unified login activity with view_from_register set to 4 and source set to true,
	 * started from the adapter's context.
	 */
	private void userLogin() {
	    Intent intent = new Intent(mContext,UserUnionLoginActivity.class);
	    intent.putExtra("view_from_register", 4);
	    intent.putExtra("source", true);
	    mContext.startActivity(intent);
	}

}
