/*
 * Lists ProgramAlarm entries, each showing an icon and an event name. Each row also shows either a
 * started status or the hours and minutes left until its timeStart. That time is counted from the
 * server time stored by updateAlarmList. getView tags each row container with its position as a
 * string. The shared click and long-click listeners parse that tag and forward the position to
 * callback.onItemSelected or onItemAction. Rows recompute their countdown only when rebound, and
 * always against the stored server time.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ProgramAlarmAdapter extends BaseImageAdapter {

	private Logger2 logger = LoggerFactory.getLogger();
	
    private List items;

    /**
     * Server time in milliseconds from updateAlarmList; each row's start time is compared with
     * this value, not with the device clock.
     */
    private long baseTime;

    private Context adapterContext;

    /**
     * One listener of each kind serves every row; each reads the row's position from the container
     * tag.
     */
    private View.OnClickListener itemClickListener = new AlarmItemClickListener(this);

    private View.OnLongClickListener itemLongClickListener = new AlarmItemLongClickListener(this);

    /**
     * Package-visible so the click listeners can forward selections; the constructor also hands it
     * to the base class.
     */
    ImageSource callback;

    public ProgramAlarmAdapter(Context context, List items, ImageSource callback) {

        super(context,callback);
        MobeeLog.logAlloc(this);
        this.adapterContext = context;
        this.items = items;
        this.callback = callback;
        
    }

    public final void updateAlarmList(List items, long serverTime, int alarmTime) {
        this.items = items;
        // Kept until the next call, so a rebound row counts down from this same server time.
        this.baseTime = serverTime;
        Log.d("", "progAlarmItemList.size::" + this.items.size());
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null list and an empty list both give 0 rows.
        if (this.items != null && this.items.size() > 0) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        if (this.items != null && this.items.size() > 0) {
            return this.items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        if (this.items != null && this.items.size() > 0) {
            return position;
        } else {
            return 0;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AlarmViewHolder holder;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(adapterContext);
            convertView = inflater.inflate(R.layout.alarm_list_item, null);
            holder = new AlarmViewHolder();
            holder.container = (ViewGroup) convertView.findViewById(R.id.alarm_item_container);
            holder.icon = (ImageView) convertView.findViewById(R.id.alarm_item_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.alarm_item_title_text);
            holder.statusText = (TextView) convertView.findViewById(R.id.alarm_item_status_text);
            holder.hourText = (TextView) convertView.findViewById(R.id.alarm_item_hour);
            holder.colonText = (TextView) convertView.findViewById(R.id.alarm_item_colon);
            holder.minuteText = (TextView) convertView.findViewById(R.id.alarm_item_minutes);
            convertView.setTag(holder);
        } else {
            holder = (AlarmViewHolder) convertView.getTag();
        }

        // A position outside the current list is logged, and the row is returned without binding.
        if (this.items != null && this.items.size() > position && this.items.size() > 0
                && position >= 0) {

        	TvGuideUtils.prepareIcon(adapterContext,holder.icon);
            
            ProgramAlarm itemInfo = (ProgramAlarm) this.items.get(position);
            
            loadImage(holder.icon, itemInfo.iconId);
            holder.titleText.setText(itemInfo.eventName);
            // Status and time views are cleared before parsing, so an empty or unparsable
            // timeStart doesn't leave a recycled row's old countdown on screen.
            holder.statusText.setText("");
            holder.hourText.setVisibility(View.GONE);
            holder.colonText.setVisibility(View.GONE);
            holder.minuteText.setVisibility(View.GONE);
            String dateTime = itemInfo.timeStart;
            if (dateTime != null && dateTime.length() > 0) {

                // timeStart must match "yyyy-MM-dd HH:mm:ss" and is read in the default time zone.
                // Locale.US keeps digit parsing independent of the user's locale. On
                // ParseException the status and time views stay cleared.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.US);
                Date remindDate;
                try {
                    remindDate = simpleDateFormat.parse(dateTime);
                    long millTime = remindDate.getTime();
                    // A start before baseTime shows the started status; an equal time falls
                    // through to the countdown branch and shows 00:00.
                    if (millTime < baseTime) {
                        holder.statusText.setText(R.string.program_alarm_status_start);
                        holder.hourText.setVisibility(View.GONE);
                        holder.colonText.setVisibility(View.GONE);
                        holder.minuteText.setVisibility(View.GONE);
                    } else {
                        // remaining time until the start, split into hours and minutes
                        int second = (int) ((millTime - baseTime) / 1000);
                        int minutes = second / 60;
                        int hour = minutes / 60;
                        if (hour > 0) {
                            minutes = minutes - hour * 60;
                        }
                        String stringHour = String.valueOf(hour);
                        String stringMinutes = String.valueOf(minutes);
                        // Single digits get a leading zero; hours are not wrapped at 24, so 30
                        // hours shows as 30.
                        if (hour / 10 == 0) {
                            stringHour = "0" + hour;
                        }
                        if (minutes / 10 == 0) {
                            stringMinutes = "0" + minutes;
                        }

                        holder.hourText.setVisibility(View.VISIBLE);
                        holder.colonText.setVisibility(View.VISIBLE);
                        holder.minuteText.setVisibility(View.VISIBLE);

                        holder.statusText.setText(R.string.program_alarm_status_wait);
                        holder.hourText.setText(stringHour);
                        holder.minuteText.setText(stringMinutes);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            // Stored as a String because both click listeners cast the tag to String and parse it
            // back to an int.
            holder.  container.setTag(""+position);
            holder.container.setOnClickListener(itemClickListener);
            holder.container.setOnLongClickListener(itemLongClickListener);
        } else {
            logger.logError("size is exception. position: " + position);
        }
        return convertView;
    }
}
