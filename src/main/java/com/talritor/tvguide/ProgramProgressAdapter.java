/*
 * Each row is bound in getView. formatTime gives the start and end as HH:mm, timeStatus classifies
 * the programme for mode 0 colouring, and computeProgress fills the progress bar on a running
 * programme. The category text comes from TvGuideHelper.getGuideClassify, falling back to
 * R.string.text_free. updateData swaps the list and the mode together and redraws. Each helper
 * parses "yyyy-MM-dd HH:mm:ss" with its own SimpleDateFormat in the default time zone.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Timeline list of ProgramEventDefinitionItem rows. Mode 0 colours each row by its time status and shows a
 * progress bar on the running programme. Mode 1 colours every row light. Mode -1 leaves the
 * default grey.
 */
public final class ProgramProgressAdapter extends BaseAdapter
{
    private Logger2 logger = LoggerFactory.getLogger();
    private List items;
    private Context context;
    /**
     * Chosen by the constructor and replaced by updateData.
     */
    private int mode = 0;

    public ProgramProgressAdapter(Context context, List list, Map map, int mode)
    {
        MobeeLog.logAlloc(this);
        this.context = context;
        items = list;
        this.mode = mode;
    }

    /**
     * Returns the elapsed share of the programme as a percentage, truncated: (now - start) * 100 /
     * (end - start). For a 20:00 to 21:00 programme at 20:15, that is 15 * 100 / 60 = 25. A
     * negative result (before the start), a missing time or a parse failure all return -1.
     */
    private int computeProgress(String timeStart, String timeEnd)
    {
        int num = -1;
        try
        {
            long timeInMillisNow = Calendar.getInstance().getTimeInMillis();

            if (timeStart != null && timeStart.length() > 0 && timeEnd != null && timeEnd.length() > 0)
            {
                SimpleDateFormat dateFormatHelper = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDate = dateFormatHelper.parse(timeStart);
                Date endDate = dateFormatHelper.parse(timeEnd);
                // Multiplying by 100.0f moves the arithmetic to float, so the product cannot
                // overflow a long. Equal start and end give 0f/0f, which is NaN and casts to 0.
                num = (int) ((timeInMillisNow - startDate.getTime()) * 100.0f / (endDate.getTime() - startDate.getTime()));

                if (num < 0)
                {
                    logger.logIfEnabled("num is error!");
                    num = -1;
                }
            }
            else
            {
                logger.logIfEnabled("timeStart is null or time end is null!");
                num = -1;
            }
        }
        catch (ParseException e)
        {
            logger.logError("ParseException: " + e.toString());
        }

        return num;

    }

    /**
     * Returns the clock part of the timestamp as zero-padded "HH:mm", so a start at 9:05 gives
     * "09:05". A null timestamp or a parse failure gives "".
     */
    private String formatTime(String timestamp)
    {
        String formattedTime = "";
        String hour = "";
        String minute = "";
        int hourInteger = 0;
        int minuteInteger = 0;
        if (null == timestamp)
        {
            return formattedTime;
        }

        try
        {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            java.util.Date dateTime = format.parse(timestamp);

            // Date.getHours and getMinutes read the time in the default time zone, matching how
            // the string was parsed.
            hourInteger = dateTime.getHours();
            minuteInteger = dateTime.getMinutes();

            if (hourInteger < 10)
            {
                hour = "0" + hourInteger;
            }
            else
            {
                hour = hourInteger + "";
            }

            if (minuteInteger < 10)
            {
                minute = "0" + minuteInteger;
            }
            else
            {
                minute = minuteInteger + "";
            }

            formattedTime = hour + ":" + minute;

        }
        catch (ParseException e)
        {
            logger.logError(e.toString());
        }

        return formattedTime;
    }

    public final int getCount()
    {

        if (items == null || items.size() <= 0)
        {
            return 0;
        }
        return items.size();
    }

    /**
     * Returns null for a null or empty list.
     */
    public final Object getItem(int position)
    {
        if (items != null && items.size() > 0 && items.size() >= position)
        {
            return items.get(position);
        }
        else
        {
            return null;
        }
    }

    public final long getItemId(int position)
    {
        if (items != null && items.size() > 0 && items.size() >= position)
        {
            return position;
        }
        else
        {
            return 0L;
        }
    }

    /**
     * Returns null instead of a row for a position outside the list.
     */
    public final View getView(int position, View view, ViewGroup viewgroup)
    {

        ProgramViewHolder2 viewHolder;

        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.guide_timeline_listitem, null);
            viewHolder = new ProgramViewHolder2();
            viewHolder.titleView = (TextView) view.findViewById(R.id.number);
            viewHolder.timeView = (TextView) view.findViewById(R.id.time);
            viewHolder.categoryView = (TextView) view.findViewById(R.id.timeline_program_state);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.playProgress);

            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ProgramViewHolder2) view.getTag();
        }

        if (items != null && items.size() > 0 && items.size() > position)
        {

            ProgramEventDefinitionItem program = (ProgramEventDefinitionItem) items.get(position);

            String timeStart = formatTime(program.timeStart);
            String timeEnd = formatTime(program.timeEnd);
            int status = timeStatus(program.timeStart, program.timeEnd);

            // The bar is hidden on every bind and shown again only for a running programme, so
            // recycled rows never keep old progress.
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
            if (program.name == null)
            {
                viewHolder.titleView.setText("");
            }
            else
            {
                viewHolder.titleView.setText(program.name);
            }
            // Both texts are reset to the default grey on each bind before any mode colouring is
            // applied.
            viewHolder.titleView.setTextColor(0xffafaeae);

            viewHolder.timeView.setText(timeStart + " - " + timeEnd);
            viewHolder.timeView.setTextColor(0xffafaeae);

            if (-1 != mode)
            {
                if (mode == 0)
                {
                    if (1 == status)
                    {
                        // ended programs keep the default colour
                    }
                    else if (2 == status)
                    {
                        viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.guide_text_light));
                        viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.guide_text_light));

                        // A result of -1 leaves the bar hidden while the text still turns light.
                        int progressInt = computeProgress(program.timeStart, program.timeEnd);
                        logger.logIfEnabled("progressInt: " + progressInt);
                        if (-1 != progressInt)
                        {
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                            viewHolder.progressBar.setProgress(progressInt);
                            logger.logIfEnabled("progressInt: " + progressInt);
                        }
                    }
                    else if (3 == status)
                    {
                        viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.guide_text_light));
                        viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.guide_text_light));
                    }
                }
                else if (1 == mode)
                {
                    viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.guide_text_light));
                    viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.guide_text_light));
                }
            }

            // A null or empty category falls back to the R.string.text_free label.
            String state = TvGuideHelper.getGuideClassify(program.catId);
            // Writes an info log entry under the tag "temp" on every bind.
            Log.i("temp", "temp viewHolder.tvCat: " + state + " prog name:" + program.name + " prog catid: " + program.catId + "\n");

            if (state != null && 1 <= state.length())
            {
                viewHolder.categoryView.setText(state);
            }
            else
            {
                viewHolder.categoryView.setText(R.string.text_free);
            }
        }
        else
        {
            return null;
        }

        return view;
    }

    public final void setMap(Map map)
    {
    }

    /**
     * Setting the mode and the list together means the next redraw sees a consistent pair.
     */
    public final void updateData(List list, int mode)
    {
        this.mode = mode;
        items = list;
        this.notifyDataSetChanged();
    }

    // 1 = ended (also on missing or unparsable times), 2 = running, 3 = not started yet
    private int timeStatus(String timeStart, String timeEnd)
    {

        // Starts as ended and changes only after both times parse. Both bounds are inclusive, so
        // for 20:00 to 21:00 the result is 3 at 19:59, 2 at 20:30 and at 21:00, and 1 at 21:01.
        int status = 1;

        long timeInMillisNow = Calendar.getInstance().getTimeInMillis();

        SimpleDateFormat dateFormatHelper = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        Date endDate = null;

        if (timeStart != null && timeStart.length() > 0 && timeEnd != null && timeEnd.length() > 0)
        {
            try
            {
                startDate = dateFormatHelper.parse(timeStart);
                endDate = dateFormatHelper.parse(timeEnd);

                if (timeInMillisNow <= endDate.getTime())
                {
                    if (timeInMillisNow >= startDate.getTime() && timeInMillisNow <= endDate.getTime())
                    {
                        status = 2;
                    }
                    else if (timeInMillisNow < startDate.getTime())
                    {
                        status = 3;
                    }
                    else
                    {
                        status = 1;
                    }
                }
                else
                {
                    status = 1;
                }
            }
            catch (ParseException e)
            {
                logger.logError(e.toString());
            }
        }
        else
        {
            logger.logIfEnabled("the timeStart is null or the timeEnd is null!");
        }
        return status;
    }
}
