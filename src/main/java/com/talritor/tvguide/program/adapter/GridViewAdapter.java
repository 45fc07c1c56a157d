/*
 * Fills a horizontal strip of program events, one cell per event. Each cell shows the channel icon
 * and name, how far the start lies from now, and an episode or issue label. The channel comes from
 * ChannelItemMng by the event's channelid, and the icon is loaded through GlobalFunction with the
 * parent adapter's lazy bitmap manager. The cell at selectPosition gets a highlight background,
 * and the last position in the list never shows event data, only the second line. The time labels
 * are recomputed from the clock on every redraw, which the update methods request.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritor.tvguide.Logger2;
import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.GlobalFunction;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.definitionItem.ProgramEventDefinitionItem;
import com.talritor.tvguide.program.definitionItem.ProgramInstDefinitionItem;
import com.talritor.tvguide.setting.definitionitem.ChannelItemMng;
import com.talritor.tvguide.setting.definitionitem.GuideChannelInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GridViewAdapter extends ChannelLazyLoadBitmapAdapter
{

	/**
	 * 单位为ms
	 */
	private final long ONE_MINUTE = 60 * 1000;

	/**
	 * 单位为ms
	 */
	private final long ONE_HOUR = 60 * 60 * 1000;

	/**
	 * 单位为ms
	 */
	private final long ONE_DAY = 24 * 60 * 60 * 1000;

	private Logger2 log = LoggerFactory.getLogger();

	/**
	 * Shared by every getMinutesBeforeOrAfter call to parse start times.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * Loads channel icons into the cells' image views.
	 */
	GlobalFunction mGlobal;

	/** 频道列表节目类型 */
	private String mProgramTypeStr;

	/** 当前选中项的位置 */
	private int selectPosition = 0;

	/** 判读是否是频道节目单，或本地节目单列表 */
	private boolean isProgram = true;

	private List<ProgramEventDefinitionItem> listProgramEvent;

	/**
	 * typeStr "1" or "2" picks the label format for volid, and isProgram decides whether that
	 * label is shown at all.
	 */
	public GridViewAdapter(Context context,
			List<ProgramEventDefinitionItem> comeList, String typeStr,
			boolean isProgram, GlobalFunction global)
	{
		super(context);

		MobeeLog.logAlloc(this);

		mContext = context;
		mGlobal = global;
		this.listProgramEvent = comeList;

		mProgramTypeStr = typeStr;

		this.isProgram = isProgram;
	}

	/** 日期点击更新界面 */
	public void updateDateChange()
	{
		this.notifyDataSetChanged();
	}

	/** 日期点击更新界面，定时器更新列表 */
	public void updateDateChange(List<ProgramEventDefinitionItem> comeList,
			Map<String, ProgramInstDefinitionItem> map)
	{
		// Only the list is stored before the redraw.
		this.listProgramEvent = comeList;

		this.notifyDataSetChanged();
	}

	/** 定时器更新列表调用 */
	public void updateDataChange()
	{
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		if (listProgramEvent == null)
		{
			return 0;
		}

		return listProgramEvent.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Null while the list is null or the position is past its size.
		if (listProgramEvent == null
				|| position > listProgramEvent.size())
		{
			return null;
		}

		return listProgramEvent.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		if (listProgramEvent == null)
		{
			return 0;
		}

		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2)
	{
		ViewHolder holder = null;
		// Child views are looked up once and kept in the tag for recycled cells.
		if (contentView == null)
		{
			holder = new ViewHolder();
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.programdetail_horzontal_scorll, null);

			holder.channelIconImage = (ImageView) contentView
					.findViewById(R.id.programdetail_horzontal_channelIcon);
			holder.channelNameText = (TextView) contentView
					.findViewById(R.id.programdetail_horzontal_channelName);
			holder.programVolinText = (TextView) contentView
					.findViewById(R.id.programdetail_horzontal_volinid);
			holder.programTimeText = (TextView) contentView
					.findViewById(R.id.programdetail_horzontal_time);
			holder.firstLinear = (RelativeLayout) contentView
					.findViewById(R.id.program_firstlinear);
			holder.secondLinear = (TextView) contentView
					.findViewById(R.id.program_secondlinear);
			contentView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) contentView.getTag();
		}

		// Other cells have their background cleared, since a recycled cell may still carry the
		// highlight.
		if (selectPosition == position)
		{
			contentView
					.setBackgroundResource(R.color.program_detail_event_colorhint_bg);
		}
		else
		{
			contentView.setBackgroundDrawable(null);
		}

		if (null != listProgramEvent
				&& position <= listProgramEvent.size())
		{

			holder.firstLinear.setVisibility(View.VISIBLE);
			holder.secondLinear.setVisibility(View.GONE);

			// 最后一项只显示第二行
			if (position == listProgramEvent.size() - 1)
			{
				holder.firstLinear.setVisibility(View.GONE);
				holder.secondLinear.setVisibility(View.VISIBLE);
				// Setting even an empty listener makes the view clickable, so taps on it are
				// handled here.
				holder.secondLinear.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

					}
				});

			}
			else
			{
				holder.firstLinear.setVisibility(View.VISIBLE);
				holder.secondLinear.setVisibility(View.GONE);

				ProgramEventDefinitionItem eventItem = listProgramEvent
						.get(position);

				// Fields are cleared before the checks below, so a cell that returns early shows
				// no data left over from an earlier binding.
				holder.channelNameText.setText("");
				holder.channelIconImage.setImageDrawable(null);
				holder.programTimeText.setText("");
				holder.programVolinText.setVisibility(View.INVISIBLE);

				if (eventItem == null)
				{
					return contentView;
				}

				if (null == eventItem.channelid
						|| 1 > eventItem.channelid.length())
				{
					return contentView;
				}

				// A channelid unknown to ChannelItemMng leaves the cell cleared and is only
				// logged.
				GuideChannelInfo chanItem = ChannelItemMng.instance()
						.getChannelItem(eventItem.channelid);

				if (null == chanItem)
				{
					log.logInfo("chanItem is null");
					return contentView;
				}

				// 频道名称
				if (null != eventItem.channelid
						&& eventItem.channelid.length() >= 1)
				{
					holder.channelNameText
							.setText(chanItem.name);
				}
				else
				{
					holder.channelNameText.setText("");
				}

				// 频道icon图标
				mGlobal.displayImage(holder.channelIconImage,
						chanItem.iconid, LazyLoadBitmapMng.IconType.Channel,
						lazyBitmapMng);

				// 显示的时间
				holder.programTimeText
						.setText(getMinutesBeforeOrAfter(eventItem.timestart));

				holder.programVolinText.setVisibility(View.INVISIBLE);
				// Labels appear only for channel program lists; otherwise the label stays hidden.
				if (isProgram)
				{

					if (null != eventItem.volid
							&& eventItem.volid.length() > 0)
					{
						if (null != this.mProgramTypeStr
								&& mProgramTypeStr.length() > 0)
						{
							// With type "1", the program_program_volid text has "{0}" replaced by
							// the volid; type "2" uses program_period_cn the same way. The label
							// is shown only when Utils.String2Int, given 0 as its default, returns
							// a number above zero.
							if (mProgramTypeStr.equals("1"))
							{
								String msg = mContext
										.getString(R.string.program_program_volid);
								int myVolid = Utils.String2Int(
										eventItem.volid, 0);
								if (myVolid > 0)
								{
									holder.programVolinText.setVisibility(View.VISIBLE);
									holder.programVolinText.setText(msg.replace("{0}",
											eventItem.volid));
								}
							}
							else if (mProgramTypeStr.equals("2"))
							{
								String msg = mContext
										.getString(R.string.program_period_cn);
								int myVolid = Utils.String2Int(
										eventItem.volid, 0);
								if (myVolid > 0)
								{
									holder.programVolinText.setVisibility(View.VISIBLE);
									holder.programVolinText.setText(msg.replace("{0}",
											eventItem.volid));
								}
							}
							else
							{
								holder.programVolinText.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
			}
		}

		return contentView;
	}

	/**
	 * Only stores the position; the highlight moves on the next redraw, which the caller has to
	 * request.
	 */
	public void setSelectPosition(int position)
	{
		this.selectPosition = position;

	}

	/**
	 * Picks the largest unit in which the start differs from now by a whole amount, using long
	 * division that truncates toward zero. A start 90 minutes ahead gives 0 days and 1 hour, so
	 * the hours-after text with 1. A start 30 minutes past gives 0 days, 0 hours and -30 minutes,
	 * so the minutes-before text with 30. A start 20 hours past gives 0 days and -20 hours, so the
	 * hours-before text with 20.
	 */
	private String getMinutesBeforeOrAfter(String timestart)
	{

		String str = "";

		try
		{
			if (!TextUtils.isEmpty(timestart))
			{

				Date nowDate = new Date();

				Date startDate = format.parse(timestart);

				// Truncation makes anything short of a full day, in either direction, count as 0
				// days.
				int days = (int) ((startDate.getTime() - nowDate.getTime()) / ONE_DAY);

				if (days > 0)
				{
					String aftermsg = mContext
							.getString(R.string.program_days_after);
					str = aftermsg.replace("{0}", days + "");

				}
				else if (days == 0)
				{
					int hours = (int) ((startDate.getTime() - nowDate.getTime()) / ONE_HOUR);

					if (hours > 0)
					{
						String aftermsg = mContext
								.getString(R.string.program_hours_after);
						str = aftermsg.replace("{0}", hours + "");
					}
					else if (hours == 0)
					{
						int minutes = (int) ((startDate.getTime() - nowDate
								.getTime()) / ONE_MINUTE);

						// A start up to 59 seconds in the past still truncates to 0 minutes, so it
						// reads as 0 minutes after.
						if (minutes >= 0)
						{
							String aftermsg = mContext
									.getString(R.string.program_minutes_after);
							str = aftermsg.replace("{0}", minutes + "");
						}
						else
						{

							String beforemsg = mContext
									.getString(R.string.program_minutes_before);
							str = beforemsg.replace("{0}",
									Math.abs(minutes) + "");
						}
					}
					else
					{

						String aftermsg = mContext
								.getString(R.string.program_hours_before);
						str = aftermsg.replace("{0}", Math.abs(hours) + "");
					}
				}
				else
				{

					String aftermsg = mContext
							.getString(R.string.program_days_before);
					str = aftermsg.replace("{0}", Math.abs(days) + "");
				}

			}
			else
			{
				log.logError("timestart is null!");
			}
		}
		catch (ParseException e)
		{
			log.logError("ParseException e: " + e.toString());
			// A start that does not parse yields an empty label, as does a null or empty one.
			str = "";
		}

		return str;

	}

	/**
	 * Child views of one cell, kept in its tag.
	 */
	static class ViewHolder
	{
		ImageView channelIconImage;
		TextView channelNameText;
		RelativeLayout firstLinear;
		TextView secondLinear;
		TextView programTimeText;
		TextView programVolinText;

	}

}
