/*
 * Fills a day's list of program events, one row per event with its name, its start and end as
 * "HH:mm - HH:mm", and a category label. Times are strings in "yyyy-MM-dd HH:mm:ss" form.
 * getPlayPosition compares them with the current clock to rate each event as played, playing or
 * upcoming, and getRateOfProgress turns a playing event into a percentage for the row's progress
 * bar. The data field decides how rows are colored, so updateListData sets it together with the
 * list before asking the list view to redraw.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.definitionItem.ProgramEventDefinitionItem;
import com.talritor.tvguide.setting.definitionitem.UserGuideConst;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * <b>函数名称 </b>:EachdayProgramAdapter<br />
 * <b>函数功能 </b>:"节目指南频道每周节目单",该界面的节目列表的适配器<b /> <br />
 */
public class EachdayProgramAdapter extends BaseAdapter {

	/** "已经播放"的状态标识 */
	private final int EARLY = 1;
	/** "正在播放"的状态标识 */
	private final int OK = 2;
	/** "未播放"的状态标识 */
	private final int LATE = 3;

	private Logger2 log = LoggerFactory.getLogger();

	/** Activity的上下文 */
	private Context mContext;
	/** "listView中的数据"适配器 */
	private List<ProgramEventDefinitionItem> eventList;
	/** 电视指南Map集合 */
	private Map<String, String> guideMap;

	/** 当前天的信息 */
	private int data = 0;

	/**
	 * Keeps the given list and map references as passed; updateListData and updateMapData later
	 * swap them out.
	 */
	public EachdayProgramAdapter(Context comeContext,
			List<ProgramEventDefinitionItem> comeEventList,
			Map<String, String> comeGuideMap, int data) {
		MobeeLog.logAlloc(this);
		this.mContext = comeContext;
		this.eventList = comeEventList;
		this.guideMap = comeGuideMap;
		this.data = data;
	}

	/** 数据更新 */
	public void updateListData(List<ProgramEventDefinitionItem> comeList,
			int data) {
		// The day value is stored before notifyDataSetChanged so that the redraw uses the new
		// value together with the new list.
		this.data = data;
		this.eventList = comeList;
		this.notifyDataSetChanged();
	}

	public void updateMapData(Map<String, String> comeMap) {
		// Only the reference is replaced and no redraw is requested, so visible rows change only
		// on a later notifyDataSetChanged.
		this.guideMap = comeMap;
	}

	@Override
	public int getCount() {
		int count = 0;

		// A null or empty list reports zero rows.
		if (eventList != null && eventList.size() >= 1) {
			count = eventList.size();
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;

		// Returns null while the list is null or empty.
		if (eventList != null && eventList.size() >= 1
				&& eventList.size() >= position) {
			item = eventList.get(position);
		}

		return item;
	}

	@Override
	public long getItemId(int position) {
		long id = 0;

		if (eventList != null && eventList.size() >= 1
				&& eventList.size() >= position) {
			id = position;
		}

		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when no recycled view is offered. Its child views are cached
		// in a ViewHolder stored as the tag, so recycled rows skip the lookups.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.program_guide_weekly_program_list_items, null);

			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.program_each_channelweekday_textview_name);
			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.program_each_channelweekday_textview_time);
			viewHolder.tvCat = (TextView) convertView
					.findViewById(R.id.program_each_channelweekday_textview_cat);
			viewHolder.programPro = (ProgressBar) convertView
					.findViewById(R.id.program_all_channel_item_progressBar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// When there is no event for this position, null is returned in place of a row.
		if (eventList == null || eventList.size() < 1
				|| eventList.size() <= position) {
			convertView = null;
		} else {

			ProgramEventDefinitionItem programEventItem = eventList
					.get(position);

			// Either time becomes "" when it is null or does not parse.
			String timeStart = splitTime2Criterion(programEventItem.timestart);
			String timeEnd = splitTime2Criterion(programEventItem.timeend);

			// Yields 1, 2 or 3, the values of EARLY, OK and LATE.
			int isPlayed = getPlayPosition(programEventItem.timestart,
					programEventItem.timeend);

			// A recycled row may still show the bar or a highlight color, so both are reset to
			// hidden and grey before the state checks.
			viewHolder.programPro.setVisibility(View.INVISIBLE);

			if (null == programEventItem.name) {
				viewHolder.tvName.setText("");
			} else {
				viewHolder.tvName.setText(programEventItem.name);
			}

			viewHolder.tvName.setTextColor(0xffafaeae);

			viewHolder.tvTime.setText(timeStart + " - " + timeEnd);
			viewHolder.tvTime.setTextColor(0xffafaeae);

			// A data value of -1 keeps every row grey. A value of 0 highlights the playing and
			// upcoming events and puts a progress bar on the playing one. A value of 1 highlights
			// every row, and any other value leaves the rows grey.
			if (-1 != data) {
				if (0 == data) {
					if (OK == isPlayed) {
						viewHolder.tvName
								.setTextColor(mContext.getResources()
										.getColor(
												R.color.recommend_text_name));
						viewHolder.tvTime.setTextColor(mContext
								.getResources().getColor(
										R.color.recommend_text_name));

						int progressInt = getRateOfProgress(
								programEventItem.timestart,
								programEventItem.timeend);

						log.logInfo("progressInt: " + progressInt);
						// -1 means the times did not parse or the start still lies ahead, so the
						// bar stays hidden.
						if (-1 != progressInt) {
							viewHolder.programPro
									.setVisibility(View.VISIBLE);
							viewHolder.programPro.setProgress(progressInt);
							log.logInfo("progressInt: " + progressInt);
						}

					} else if (LATE == isPlayed) {
						viewHolder.tvName
								.setTextColor(mContext.getResources()
										.getColor(
												R.color.recommend_text_name));
						viewHolder.tvTime.setTextColor(mContext
								.getResources().getColor(
										R.color.recommend_text_name));
					}
				} else if (1 == data) {
					viewHolder.tvName.setTextColor(mContext.getResources()
							.getColor(R.color.recommend_text_name));
					viewHolder.tvTime.setTextColor(mContext.getResources()
							.getColor(R.color.recommend_text_name));
				}
			}

			// The category id is mapped to a name; a null or empty name falls back to the
			// program_other string.
			String temp = UserGuideConst.hasSameGuideClassifyId(mContext,
					programEventItem.catid);

			Log.i("temp", "temp viewHolder.tvCat: " + temp + " prog name:"
					+ programEventItem.name + " prog catid: "
					+ programEventItem.catid + "\n");
			if (null != temp && 1 <= temp.length()) {
				viewHolder.tvCat.setText(temp);
			} else {
				viewHolder.tvCat.setText(R.string.program_other);
			}

		}
		return convertView;

	}

	/**
	 * Reads the hour and minute of a "yyyy-MM-dd HH:mm:ss" string and zero-pads both, so a time
	 * part of 9:05:00 gives "09:05". Null input returns "", and so does text that does not parse,
	 * after the error is logged.
	 */
	private String splitTime2Criterion(String time) {
		String splitTime = "";
		if (null == time) {
			return splitTime;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dateStart = sdf.parse(time);
			int dateHour = dateStart.getHours();
			int minutes = dateStart.getMinutes();

			String tempHourStr = "";
			String tempMinutesStr = "";

			if (dateHour < 10) {
				tempHourStr = "0" + dateHour;
			} else {
				tempHourStr = "" + dateHour;
			}

			if (minutes < 10) {
				tempMinutesStr = "0" + minutes;
			} else {
				tempMinutesStr = "" + minutes;
			}
			splitTime = tempHourStr + ":" + tempMinutesStr;
		} catch (ParseException e) {
			log.logError(e.toString());
		}

		return splitTime;
	}

	/** 得到"节目"当前播放"的进度 */
	private int getRateOfProgress(String timeStart, String timeEnd) {
		// Gives the share of the event already elapsed as (now - start) * 100 / (end - start),
		// truncated to int: start 20:00, end 21:00 and now 20:15 give 25. A negative result
		// (before the start) and a parse failure both give -1. Past the end, the value rises above
		// 100.
		int num = -1;
		long nowDate = Calendar.getInstance().getTimeInMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			if (null != timeStart && 0 < timeStart.length()
					&& null != timeEnd && 0 < timeEnd.length()) {
				Date startDate = sdf.parse(timeStart);
				Date endDate = sdf.parse(timeEnd);

				num = (int) (((float) (nowDate - startDate.getTime()) * 100) / (endDate
						.getTime() - startDate.getTime()));

				if (0 > num) {
					log.logInfo("num is error!");
					num = -1;
				}
			} else {
				log.logInfo("timeStart is null or time end is null!");
			}
		} catch (ParseException e) {
			log.logError("ParseException: " + e.toString());
		}

		return num;
	}

	/** 计算"节目"目前的播放位置 */
	private int getPlayPosition(String timeStart, String timeEnd) {

		// Starts at 1, so an event already over, one with a null or empty time, or one whose times
		// fail to parse all count as played. Returns 2 when now lies between start and end
		// inclusive, and 3 when now is before the start.
		int isPlayed = 1;
		long nowDate = Calendar.getInstance().getTimeInMillis();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		if (null != timeStart && 0 < timeStart.length() && null != timeEnd
				&& 0 < timeEnd.length()) {
			try {
				Date startDate = sdf.parse(timeStart);
				Date endDate = sdf.parse(timeEnd);

				if (nowDate <= endDate.getTime()) {
					if ((nowDate >= startDate.getTime())
							&& (nowDate <= endDate.getTime())) {
						isPlayed = 2;
					} else if (nowDate < startDate.getTime()) {
						isPlayed = 3;
					}
				}
			} catch (ParseException e) {
				log.logError(e.toString());
			}

		} else {
			log.logInfo("the timeStart is null or the timeEnd is null!");
		}

		return isPlayed;
	}

	/**
	 * Child views of one row, cached in the row's tag by getView.
	 */
	static class ViewHolder {
		TextView tvName;
		TextView tvTime;
		TextView tvCat;
		ProgressBar programPro;
	}
}
