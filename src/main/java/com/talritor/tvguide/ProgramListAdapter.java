/*
 * Shows ProgramEventDefinitionItem rows, with the last position always drawn as a "more" row. Each
 * program row resolves its channel through GuideChannelManager by channelId. It then shows the
 * channel name and a logo loaded through ImageLoadCallback, a relative start-time text from
 * formatRemaining, and an optional tag chosen by tagType. setSelectedIndex only stores the
 * highlighted position; refresh must follow for the highlight to be redrawn.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class ProgramListAdapter extends ImageLoadingAdapter
{
    private List programs;
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedIndex picks another.
     */
    private int selectedIndex = 0;
    private Logger2 logger = LoggerFactory.getLogger();
    private ImageLoadCallback imageLoader;
    /**
     * "1" uses the favourite tag format, "2" the share format, and any other value keeps the tag
     * hidden.
     */
    private String tagType;
    /**
     * Parses program start times in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private boolean showTag = true;

    public ProgramListAdapter(Context context, List list, String tagType, boolean showTag, ImageLoadCallback imageLoader)
    {
        super(context);
        MobeeLog.logAlloc(this);
        this.context = context;
        this.imageLoader = imageLoader;
        programs = list;
        this.tagType = tagType;
        this.showTag = showTag;
    }

    /**
     * Takes the start time minus now in milliseconds and reports the largest whole unit that is
     * nonzero. Future starts use format_day, format_hour or format_remaining, and past ones the
     * format_already variants, each with {0} replaced by the absolute count. For a start 2h30m
     * ahead, days is 0 and hours is 2, giving format_hour with 2. For a start 90 minutes ago, days
     * is 0 and hours is -1, giving format_already_hour with 1. An empty timestamp or a parse
     * failure yields "".
     */
    private String formatRemaining(String timestamp)
    {
        String remainStr;

        try
        {
            remainStr = "";
            if (TextUtils.isEmpty(timestamp))
            {
                logger.logError("timestart is null!");
            }
            else
            {
                Date now = new Date();
                Date beginDate = dateFormat.parse(timestamp);

                // The long division truncates toward zero, so a start 23h59m away gives 0 days and
                // drops to the hour check.
                int days = (int) ((beginDate.getTime() - now.getTime()) / (1000 * 60 * 60 * 24));


                if (days > 0)
                {
                    remainStr = context.getString(R.string.format_day).replace("{0}", days + "");
                }
                else if (days == 0)
                {
                    int hours = (int) ((beginDate.getTime() - now.getTime()) / (1000 * 60 * 60));
                    if (hours > 0)
                    {
                        remainStr = context.getString(R.string.format_hour).replace("{0}", hours + "");
                    }
                    else if (hours == 0)
                    {
                        int minutes = (int) ((beginDate.getTime() - now.getTime()) / (1000 * 60));

                        // Zero counts as remaining, so a start up to 59 seconds in the past still
                        // shows format_remaining with 0.
                        if (minutes >= 0)
                        {
                            remainStr = context.getString(R.string.format_remaining).replace("{0}", minutes + "");
                        }
                        else
                        {
                            remainStr = context.getString(R.string.format_already).replace("{0}", Math.abs(minutes) + "");
                        }
                    }
                    else
                    {
                        remainStr = context.getString(R.string.format_already_hour).replace("{0}", Math.abs(hours) + "");
                    }
                }
                else
                {
                    remainStr = context.getString(R.string.format_already_day).replace("{0}", Math.abs(days) + "");
                }
            }
        }
        catch (ParseException e)
        {
            logger.logError("ParseException e: " + e.toString());
            remainStr = "";
        }


        return remainStr;
    }

    /**
     * Redraws all rows, for example after setSelectedIndex.
     */
    public final void refresh()
    {
        this.notifyDataSetChanged();
    }

    public void setSelectedIndex(int i)
    {
        selectedIndex = i;
    }

    public int getCount()
    {

        if (programs == null)
        {
            return 0;
        }
        return programs.size();
    }

    /**
     * Returns null when no list is set.
     */
    public Object getItem(int i)
    {
        if (programs != null && i <= programs.size())
        {
            return programs.get(i);
        }
        else
        {
            return null;
        }
    }

    public long getItemId(int i)
    {
        if (programs == null)
        {
            return 0;
        }
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ProgramItemViewHolder2 holder;
        if (view == null)
        {
            holder = new ProgramItemViewHolder2();
            // Inflating without a parent means the row's root layout params from XML are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.social_new_item, null);

            holder.logoView = (ImageView) view.findViewById(R.id.channelLogoImageView);

            holder.nameView = (TextView) view.findViewById(R.id.channelNameTextView);

            holder.tagView = (TextView) view.findViewById(R.id.channelTForTTextView);

            holder.timeView = (TextView) view.findViewById(R.id.channelStateTimeView);
            holder.container = (RelativeLayout) view.findViewById(R.id.containerLayout);
            holder.moreView = (TextView) view.findViewById(R.id.showRemainLayout);

            view.setTag(holder);
        }
        else
        {
            holder = (ProgramItemViewHolder2) view.getTag();
        }

        // The background is set or cleared on every bind because a recycled row carries the
        // previous row's background.
        if (selectedIndex == i)
        {
            view.setBackgroundResource(R.color.setting_s_press);
        }
        else
        {
            view.setBackgroundDrawable(null);
        }

        if (programs != null && i <= programs.size())
        {
            holder.container.setVisibility(View.VISIBLE);
            holder.moreView.setVisibility(View.GONE);
            // The last position is always the "more" row whatever item it holds. With 5 items,
            // rows 0 to 3 show programs and row 4 shows "more".
            if (i == programs.size() - 1)
            {
                holder.container.setVisibility(View.GONE);
                holder.moreView.setVisibility(View.VISIBLE);
                holder.moreView.setOnClickListener(new MoreClickListener(this));
            }
            else
            {
                holder.container.setVisibility(View.VISIBLE);
                holder.moreView.setVisibility(View.GONE);
                ProgramEventDefinitionItem program = (ProgramEventDefinitionItem) programs.get(i);

                // Only a program with a non-empty channelId gets its fields rebound; other rows
                // get no new text.
                if (program != null && program.channelId != null && 1 <= program.channelId.length())
                {

                    // A channel missing from GuideChannelManager only produces a debug log, and
                    // the row's name, logo and time are not rewritten.
                    GuideChannelInfo chanItem = GuideChannelManager.getInstance().getChannel(program.channelId);
                    if (chanItem == null)
                    {
                        logger.logIfEnabled("chanItem is null");
                    }
                    else
                    {
                        if (program.channelId != null && program.channelId.length() > 0)
                        {
                            holder.nameView.setText(chanItem.channelName);
                        }
                        else
                        {
                            holder.nameView.setText("");
                        }

                        // Logo loading goes to the ImageLoadCallback with the channel's iconId and
                        // the imageCache inherited from ImageLoadingAdapter.
                        imageLoader.loadImage(holder.logoView, chanItem.iconId, IconType.Channel, this.imageCache);
                        holder.timeView.setText(formatRemaining(program.timeStart));
                        // The tag is hidden first and shown only when every condition below
                        // passes, so a recycled row never keeps an old tag.
                        holder.tagView.setVisibility(View.INVISIBLE);

                        if (showTag)
                        {
                            if (program.volId != null && program.volId.length() > 0 && tagType != null && tagType.length() > 0)
                            {
                                if (tagType.equals("1"))
                                {
                                    String str = context.getString(R.string.format_program_fav);
                                    // volId must parse to a value above 0, with 0 as the fallback;
                                    // only then is it substituted for {0} in the favourite format.
                                    if (DeviceUtils.parseIntOrDefault(program.volId, 0) > 0)
                                    {
                                        holder.tagView.setVisibility(View.VISIBLE);
                                        str = str.replace("{0}", program.volId);
                                        holder.tagView.setText(str);
                                    }
                                }
                                else if (tagType.equals("2"))
                                {
                                    String str = context.getString(R.string.format_program_share_right);
                                    // Same rule as the favourite branch, but with the share format
                                    // string.
                                    if (DeviceUtils.parseIntOrDefault(program.volId, 0) > 0)
                                    {
                                        holder.tagView.setVisibility(View.VISIBLE);
                                        str = str.replace("{0}", program.volId);
                                        holder.tagView.setText(str);
                                    }
                                }
                                else
                                {
                                    // The value 4 is View.INVISIBLE.
                                    holder.tagView.setVisibility(4);
                                }

                            }
                        }
                    }
                }
            }
        }
        return view;
    }
}
