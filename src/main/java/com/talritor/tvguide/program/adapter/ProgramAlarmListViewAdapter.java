/*
 * Shows the user's reserved programs as a list, one row per ProgramAlarmDataItem, with the program
 * icon, its name and a countdown to its start. The caller passes the list together with the
 * current time in milliseconds through updateReservationProgAlarmItemData. getView measures every
 * countdown against that stored time rather than the clock, so the text only moves forward when
 * the caller pushes a new time. Row clicks and long clicks go back to the item click callback as
 * list positions, and icons load through the base class.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.TVGuideUtils;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.definitionItem.ProgramAlarmDataItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProgramAlarmListViewAdapter extends ProgLazyLoadBitmapAdapter {
	private Logger2 log = LoggerFactory.getLogger();

	private List<ProgramAlarmDataItem> progAlarmItemList;
	/**
	 * This is separate from the base class's context field. getView inflates with this one, which
	 * setContext in the base does not change.
	 */
	private Context context;
	private ProgramGuideCallback.ProgramItemClickInterface itemClickCallBack;
	
	/**
	 * Reference time for all countdowns. It is 0 until the first update call, so before then every
	 * parsed start time counts as in the future.
	 */
	private long nowInMillis;
	private int  flag;
	
	static class ViewHolder {
		ViewGroup firstViewGroup; 				//第一个图标和文字左右上下显示的位置
		ImageView firstIconImageView; 			//第一个图标
		TextView firstTextView; 				//第一个文字
		TextView firstTimeTextView; 			//第一个播出时间文字
		TextView firstTimeHour;   //预约的小时
		TextView firstTimeMiddle;  // 预约中间的": "
		TextView firstTimeMin;  //预约的分钟
	}
	/**
	 * 保证适配器构造中的listener一定会传。
	 * @param con
	 * @param progAlarmListData
	 * @param itemClickCallBack
	 * @param focusedColor
	 */
	public ProgramAlarmListViewAdapter(Context con,List<ProgramAlarmDataItem> progAlarmListData,
			ProgramGuideCallback.ProgramItemClickInterface itemClickCallBack,int focusedColor) {
		// Uses the deprecated base constructor, so icon downloads are forwarded to this same
		// callback's iconDownload.
		super(con,itemClickCallBack);
		MobeeLog.logAlloc(this);
		this.context=con;
		this.progAlarmItemList=progAlarmListData;
		this.itemClickCallBack=itemClickCallBack;
	}
	
	/**
	 * 更新节目数据(预约)
	 * @param progAlarmListData
	 * @param time
	 * @param flag
	 */
	public void updateReservationProgAlarmItemData(List<ProgramAlarmDataItem> progAlarmListData,long time,int flag) {
		// The caller's list is stored by reference, not copied.
		this.progAlarmItemList=progAlarmListData;
		nowInMillis=time;
		this.flag=flag;
		// A null list is not accepted here, because size() is called before the refresh.
		Log.d("", "progAlarmItemList.size::"+progAlarmItemList.size());
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		if (progAlarmItemList != null && progAlarmItemList.size()>=1){
			return progAlarmItemList.size();
		} else {
			return 0;
		}
	}
	@Override
	public Object getItem(int position) {
		if (progAlarmItemList != null&& progAlarmItemList.size()>=1) {
			return progAlarmItemList.get(position);
		} else {
			return null;
		}
	}
	@Override
	public long getItemId(int position) {
		if (progAlarmItemList != null&& progAlarmItemList.size()>=1) {
			return position;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.program_guide_my_reservation_listview_item,null);
			viewHolder = new ViewHolder();
			viewHolder.firstViewGroup = (ViewGroup) convertView.findViewById(R.id.reservation_first_relativeLayout);
			viewHolder.firstIconImageView = (ImageView) convertView.findViewById(R.id.reservation_first_itemIconImageView);
			viewHolder.firstTextView = (TextView) convertView.findViewById(R.id.reservation_first_itemTextView);
			viewHolder.firstTimeTextView = (TextView) convertView.findViewById(R.id.reservation_first_itemTimeTextView);

			viewHolder.firstTimeHour=(TextView) convertView.findViewById(R.id.reservation_first_hourstextview);
			viewHolder.firstTimeMiddle=(TextView) convertView.findViewById(R.id.reservation_first_middle);
			viewHolder.firstTimeMin=(TextView) convertView.findViewById(R.id.reservation_first_mintextview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) (convertView.getTag());
		}

		// A position outside the current list only logs an error, and the recycled row keeps
		// whatever it last showed.
		if ((this.progAlarmItemList != null)&&(progAlarmItemList.size()>position) && (progAlarmItemList.size() >= 1) && (position >= 0)) {
			TVGuideUtils.resetLayoutParams(context, viewHolder.firstIconImageView);
			ProgramAlarmDataItem firstProgAlarmItem = progAlarmItemList.get(position);
			
			setViewIcon(viewHolder.firstIconImageView,firstProgAlarmItem.iconid);
			viewHolder.firstTextView.setText(firstProgAlarmItem.name);
			
			setReservationPlayTime(firstProgAlarmItem.timestart, viewHolder);
			
			// The position is stored as a string tag so the shared click listeners can recover it
			// with Integer.parseInt.
			viewHolder.firstViewGroup.setTag(""+position);
			viewHolder.firstViewGroup.setOnClickListener(viewGroupClickListener);
			viewHolder.firstViewGroup.setOnLongClickListener(viewGroupOnItemLongClickListener);
		} else {
			log.logError("size is exception. position: "+position);
		}
		return convertView;
	}
	
	/**
	 * One listener instance serves every row and reads the row position from the view's tag.
	 */
	private View.OnClickListener viewGroupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String index=(String) v.getTag();
				if(itemClickCallBack != null) {
				itemClickCallBack.getItemPosition(Integer.parseInt(index));
			}
		}
	};
	
	private View.OnLongClickListener viewGroupOnItemLongClickListener=new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			String index=(String) v.getTag();
			boolean b=false;
				// The long click is consumed only when a callback exists. Otherwise it returns
				// false and lets the event continue.
				if(itemClickCallBack != null) {
					itemClickCallBack.onItemLongClickListener(Integer.parseInt(index));
				b=true;
			}
			return b;
		}
	};

	
	/**
	 * 获取距预约节目开始的剩余时间文字，已过期时返回过期提示
	 * @param time
	 * @return
	 */
	private String getReservationPlayTime(String time) {
		// Builds the same countdown as a single string, for example the discrepancy text followed
		// by 2, the hour text, 35 and the minute text. A time that cannot be parsed gives an empty
		// string.
		String result="";
		if (time != null && time.length() > 0) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);

				Date startDate = sdf.parse(time);
				
       			long startInMillis = startDate.getTime();
				if(startInMillis < nowInMillis) {
					result = context.getResources().getString(R.string.program_HasExpired);
				} else {
					int diffTimeSecond = (int) ((startInMillis-nowInMillis)/1000);
					int leftMinute = diffTimeSecond/60;
					int leftHours = leftMinute/60;
					if(leftHours > 0) {
						leftMinute = leftMinute - leftHours*60;
					} 
					
					
					StringBuilder reServationTime = new StringBuilder( context
							.getResources().getString(R.string.program_discrepancy));
					reServationTime.append(leftHours).
						append(context.getResources().getString(R.string.program_hour)).append(leftMinute).
							append(context.getResources().getString(R.string.program_minute));
					result = reServationTime.toString(); 
				}
			} catch (ParseException e) {
				result = "";
				log.logError("ex : " +e.toString());
			}
		}
		return result;
	}

	/**
     * 
     * @Description: 倒计时预约时间，
     *               
     * @param time
     * @param viewHolder
     */
	private void setReservationPlayTime(String time, ViewHolder viewHolder) {
        // A null or empty start time, or one that fails to parse, leaves the time views cleared.
        viewHolder.firstTimeTextView.setText("");
        // All three time views start hidden, so a recycled row never shows an old countdown when
        // the new time is missing or invalid.
        viewHolder.firstTimeHour.setVisibility(View.GONE);
        viewHolder.firstTimeMiddle.setVisibility(View.GONE);
        viewHolder.firstTimeMin.setVisibility(View.GONE);
        if (time != null && time.length() > 0) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);

                Date startDate = sdf.parse(time);
                
                long startInMillis = startDate.getTime();
                // A start time already earlier than nowInMillis shows the expired text instead of
                // a countdown.
                if(startInMillis < nowInMillis) {
                    viewHolder.firstTimeTextView.setText(R.string.program_HasExpired);
                    viewHolder.firstTimeHour.setVisibility(View.GONE);
                    viewHolder.firstTimeMiddle.setVisibility(View.GONE);
                    viewHolder.firstTimeMin.setVisibility(View.GONE);
                } else {
                    // Example: a start 2 h 35 min 20 s after nowInMillis gives 9320 seconds, so
                    // leftMinute is 155 and leftHours is 2. leftMinute then becomes 155 - 120 =
                    // 35, and the seconds are dropped, not rounded.
                    int diffTimeSecond = (int) ((startInMillis-nowInMillis)/1000);
                    int leftMinute = diffTimeSecond/60;
                    int leftHours = leftMinute/60;
                    
                    if(leftHours > 0) {
                        leftMinute = leftMinute - leftHours*60;
                    } 
                    String hours = "";
                    String minutes = "";
                    
                    // Pads single digits to two characters, so 2 hours and 5 minutes show as 02
                    // and 05. Hours of 100 or more keep all their digits.
                    if (((leftHours ) / 10) == 0) {
                        hours = "0" + leftHours;
                    } else {
                        hours = String.valueOf(leftHours);
                    }
                    if (((leftMinute) / 10) == 0) {
                        minutes = "0" + leftMinute;
                    } else {
                        minutes = String.valueOf(leftMinute);
                    }
                    
                    // The colon view is only made visible here, and its text is never set in this
                    // class.
                    viewHolder.firstTimeHour.setVisibility(View.VISIBLE);
                    viewHolder.firstTimeMiddle.setVisibility(View.VISIBLE);
                    viewHolder.firstTimeMin.setVisibility(View.VISIBLE);
                    viewHolder.firstTimeTextView.setText(R.string.guide_set_my_order_countdown);
                    viewHolder.firstTimeHour.setText(hours);
                    viewHolder.firstTimeMin.setText(minutes);
                }
            } catch (ParseException e) {
                // A start time that cannot be parsed leaves the time views cleared.
                e.printStackTrace();
            }
        }
    }
}
