/*
 * Builds the rows of a channel guide list, one row per channel, from three pieces of state that
 * are set separately: the channel list, a map from channel id to parsed programme data, and a
 * selected date with the value derived from it. The date setter always refreshes the list, while
 * the list and map setters refresh only when given a non-null value. For each channel, getView
 * picks one programme to show. When ProgramTimeUtils.getTimeStatus reports a non-zero status it
 * uses the best programme overlapping the selected window; otherwise it uses the programme running
 * now, and falls back to the first one. Row click listeners reach back into this adapter and its
 * callback.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public final class ChannelListAdapter2
  extends ImageLoadingAdapter
{
  private String selectedDate;
  private String formattedDate;
  /**
   * Maps a channel's channelId to its ChannelProgramParser. While this is null, or has no entry
   * for a channel, that row shows only the channel name and icon.
   */
  private Map programMap;
  private Logger2 logger = LoggerFactory.getLogger();
  /**
   * Read directly by getCount, getItem and getView. When it is null or empty, the list has no
   * rows.
   */
  public List channels;
  /**
   * Package-visible so that the row listeners in this package can call it. It may be null, and
   * ChannelAdapterClickListener checks for that before calling it.
   */
  GuideMySelfCallback callback;
  /**
   * Parses programme timeStart and timeEnd. For strings in this layout, characters 11 to 15 are
   * HH:mm, which is what the substring(11, 16) calls in getView rely on.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  private WeakReference activityRef;
  Context activityContext;
  String playingVodUrl;
  
  public ChannelListAdapter2(Context ctx, List chs, GuideMySelfCallback callback)
  {
    super(ctx, callback);
    
    MobeeLog.logAlloc(this);

    this.activityContext = ctx;
    
    this.channels = chs;
    
    this.callback = callback;
    
    // The cast means ctx must be an Activity; any other Context throws ClassCastException here.
    this.activityRef = new WeakReference((Activity)ctx);
  }
  
  /**
   * selectedDate and the value derived from it by TvGuideUtils.addThirtyMinutes are always passed
   * together to ProgramTimeUtils, so both are set before the refresh.
   */
  public final void setSelectedDate(String date)
  {
    this.selectedDate = date;
    this.formattedDate = TvGuideUtils.addThirtyMinutes(this.selectedDate);
    notifyDataSetChanged();
  }
  
  public final void setChannels(List chs)
  {
    // A null list is stored without a refresh. The next time the list queries the adapter,
    // getCount returns 0.
    this.channels = chs;
    if (this.channels != null)
    {
      notifyDataSetChanged();
    }
  }
  
  public final void setProgramMap(Map map)
  {
    this.programMap = map;
    if (this.programMap != null)
    {
      notifyDataSetChanged();
    }
  }
  
  @Override
  public final int getCount()
  {
    if ((this.channels != null) && (this.channels.size() > 0)) {
      return this.channels.size();
    }
    return 0;
  }
  
  @Override
  public final Object getItem(int position)
  {
    // The position goes straight to List.get, so callers must keep it below size().
    if ((this.channels != null) && (this.channels.size() > 0)) {
      return this.channels.get(position);
    }
    return null;
  }
  
  @Override
  public final  long getItemId(int position)
  {
    // The id is the position itself, or 0 when there are no channels.
    if ((this.channels != null) && (this.channels.size() > 0)) {
      return position;
    }
    return 0L;
  }
  
  /**
   * Fills one row in four steps. It gets or creates the view holder, resets the state a recycled
   * view may still hold, fills the channel name and icon, and then fills the programme name, time
   * text, progress bar and VOD icon along one of three paths.
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ProgramItemViewHolder holder = null;
    this.activityRef.get();
    // A new row is inflated once, and its child views are looked up and stored in a
    // ProgramItemViewHolder tag. Recycled rows read that tag back instead of searching again.
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.activityContext).inflate(2130903180, null);
      


      holder = new ProgramItemViewHolder();
      holder.rootLayout = ((ViewGroup)convertView.findViewById(2131100407));
      holder.timeLayout = ((ViewGroup)convertView.findViewById(2131100400));
      holder.contentLayout = ((ViewGroup)convertView.findViewById(2131100398));
      holder.detailLayout = ((ViewGroup)convertView.findViewById(2131100412));
      holder.iconA = ((ImageView)convertView.findViewById(2131100413));
      holder.iconB = ((ImageView)convertView.findViewById(2131100414));
      holder.iconC = ((ImageView)convertView.findViewById(2131100404));
      holder.iconD = ((ImageView)convertView.findViewById(2131100405));
      holder.iconE = ((ImageView)convertView.findViewById(2131100402));
      holder.titleText = ((TextView)convertView.findViewById(2131100401));
      holder.subtitleText = ((TextView)convertView.findViewById(2131100403));
      holder.timeText = ((TextView)convertView.findViewById(2131100408));
      holder.durationText = ((TextView)convertView.findViewById(2131100409));
      holder.progressBar = ((ProgressBar)convertView.findViewById(2131100410));
      holder.badgeImage = ((ImageView)convertView.findViewById(2131100406));
      holder.footerLayout = ((ViewGroup)convertView.findViewById(2131100411));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ProgramItemViewHolder)convertView.getTag();
    }
    // A position outside the channel list returns the view exactly as it was passed in.
    if ((this.channels != null) && (this.channels.size() > 0) && 
      (this.channels.size() > position) && (position >= 0))
    {
      holder.contentLayout.setVisibility(View.GONE);
      
      holder.iconB.setVisibility(View.GONE);
      
      holder.iconA.setOnClickListener(new ChannelAdapterClickListener(this));
      // Only the last row shows detailLayout. Every row shows the footer, except the
      // single-placeholder case just below, which hides it.
      if (this.channels.size() - 1 == position)
      {
        holder.detailLayout.setVisibility(View.VISIBLE);
        
        holder.footerLayout.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.detailLayout.setVisibility(View.GONE);
        
        holder.footerLayout.setVisibility(View.VISIBLE);
      }
      // a single placeholder entry only shows the placeholder icon
      if (this.channels.size() == 1)
      {
        GuideChannelInfo firstChannel = (GuideChannelInfo)this.channels.get(0);
        if ((firstChannel != null) && 
          (firstChannel.isPlaceholder)) {
          holder.contentLayout.setVisibility(View.GONE);
          holder.iconB.setVisibility(View.VISIBLE);
          holder.footerLayout.setVisibility(View.GONE);
          return convertView;
        }
      }
      holder.contentLayout.setVisibility(View.VISIBLE);
      
      GuideChannelInfo channel = (GuideChannelInfo)this.channels.get(position);
      if (null == channel)
      {
        this.logger.logError("channelItem is null");
        
        return convertView;
      }
      if (channel.chId == 0)
      {
        holder.titleText.setVisibility(View.GONE);
      }
      else
      {
        holder.titleText.setVisibility(View.GONE);
        
        holder.titleText.setText(channel.chId+"");
      }
      // Texts, tags and enabled states are reset here because a recycled view may still hold
      // another channel's values.
      holder.timeText.setText("");
      
      holder.durationText.setText("");
      
      holder.rootLayout.setEnabled(true);
      

      holder.rootLayout.setTag("");
      

      holder.timeLayout.setTag("");
      

      // The tag has the form channelId_index. It starts at index 0 and is overwritten below once a
      // programme is chosen; for example, channel "c1" with programme 3 becomes "c1_3".
      holder.timeLayout.setTag(channel.channelId + "_" + 0);
      

      holder.iconD.setBackgroundResource(2130837858);
      
      holder.iconD.setTag("");
      
      holder.iconC.setVisibility(View.GONE);
      
      holder.timeLayout.setEnabled(true);
      // A channel that GuideChannelManager does not contain shows iconC, and its timeLayout is
      // disabled.
      if (!GuideChannelManager.getInstance().containsChannel(channel.channelId))
      {
        holder.iconC.setVisibility(View.VISIBLE);
        
        holder.timeLayout.setEnabled(false);
      }
      // A new listener is created for each bind, so each one carries this row's position or
      // channel and not that of a view recycled from elsewhere.
      holder.badgeImage.setOnClickListener(new PositionClickListener(this, position));
      
      holder.rootLayout.setOnClickListener(new PlayFirstClickListener(this, channel));
      
      holder.iconD.setOnClickListener(new PlaySecondClickListener(this, channel));
      
      loadImage(holder.iconE, channel.iconId);
      
      holder.subtitleText.setText(channel.channelName);
      
      holder.progressBar.setVisibility(View.INVISIBLE);
      // Without programme data for this channel, the row ends here with only its name and icon
      // filled in.
      if ((this.programMap == null) || (channel.channelId == null))
      {
        return convertView;
      }
      ChannelProgramParser channelDetail = (ChannelProgramParser)this.programMap.get(channel.channelId);
      // The paths below index into programs, so an empty or missing programme list stops here.
      if ((channelDetail == null) || (channelDetail.programs == null) || (channelDetail.programs.size() <= 0))
      {
        return convertView;
      }
      int programIndex;
      // A non-zero status means the row follows the window from selectedDate to formattedDate.
      // Zero means it follows the programme running now.
      if (ProgramTimeUtils.getTimeStatus(this.selectedDate, this.formattedDate) != 0)
      {
        int overlapIndex = ProgramTimeUtils.findBestOverlapIndex(this.selectedDate, this.formattedDate, channelDetail.programs);
        // When no programme overlaps the window, the first programme is used instead, so -1 never
        // reaches List.get.
        if (-1 == overlapIndex)
        {
          overlapIndex = 0;
        }
        programIndex = overlapIndex;
          
        ProgramEventDefinitionItem program = (ProgramEventDefinitionItem)channelDetail.programs.get(programIndex);
          
        holder.timeLayout.setTag(channel.channelId + "_" + programIndex);
        if (program != null)
        {
          holder.rootLayout.setTag(channel.channelId + "_" + programIndex);
            
          holder.timeText.setText(program.name);
          try
          {
            Calendar calendar = Calendar.getInstance();
            // A programme whose end time has already passed keeps the bar hidden. Otherwise iconD
            // shows whether the channel has a usable VOD URL list, and the bar shows how far the
            // programme has progressed.
            long endTime = this.dateFormat.parse(program.timeEnd).getTime();
            long timeNow = calendar.getTimeInMillis();
            if (endTime < timeNow)
            {
              holder.progressBar.setVisibility(View.INVISIBLE);
            }
            else
            {
              int showVodIcon = 0;
              if (TvGuideUtils.isVodUrlListAvailable(this.activityContext, channel.vodUrlList)) {
                showVodIcon = 1;
              }
              if (showVodIcon != 0) {
                holder.iconD.setBackgroundResource(2130837857);
              } else {
                holder.iconD.setBackgroundResource(2130837858);
              }
              holder.progressBar.setVisibility(View.VISIBLE);
                
              int progPercent = ProgramTimeUtils.getProgressPercent(program.timeStart, program.timeEnd);
              // Values above the bar's maximum are drawn as 100. For example, with the default
              // maximum of 100, a value of 130 becomes 100.
              if (progPercent <= holder.progressBar.getMax()) {
                holder.progressBar.setProgress(progPercent);
              } else {
                holder.progressBar.setProgress(100);
              }
            }
          }
          catch (ParseException ex)
          {
            // A parse failure leaves the bar in the state set above, and the time span below is
            // still filled in.
            this.logger.logError("ex : "+  ex.toString());
          }
          // Cuts HH:mm out of each time, so a programme from 09:30:00 to 10:00:00 shows
          // 09:30-10:00.
          String timeSpan = program.timeStart
            .substring(11, 16) + "-" + program.timeEnd.substring(11, 16);
            
          holder.durationText.setText(timeSpan);
        }
      }
      else
      {
        // findCurrentIndex returns the programme running now; a negative result means no programme
        // is running.
        int currentIndex = ProgramTimeUtils.findCurrentIndex(channelDetail.programs);
        if (currentIndex >= 0)
        {
          ProgramEventDefinitionItem currentProgram = (ProgramEventDefinitionItem)channelDetail.programs.get(currentIndex);
          
          holder.timeLayout.setTag(channel.channelId + "_" + currentIndex);
          if (currentProgram != null)
          {
            holder.rootLayout.setTag(channel.channelId + "_" + currentIndex);
            
            holder.timeText.setText(currentProgram.name);
            if (TvGuideUtils.isVodUrlListAvailable(this.activityContext, channel.vodUrlList)) {
              holder.iconD.setBackgroundResource(2130837857);
            } else {
              holder.iconD.setBackgroundResource(2130837858);
            }
            holder.progressBar.setVisibility(View.VISIBLE);
            int progPercent = ProgramTimeUtils.getProgressPercent(currentProgram.timeStart, currentProgram.timeEnd);
            if (progPercent <= holder.progressBar.getMax()) {
              holder.progressBar.setProgress(progPercent);
            } else {
              holder.progressBar.setProgress(100);
            }
          }
          // show the next program when there is one, else the current time span
          if (currentIndex < channelDetail.programs.size() - 1)
          {
            // A next programme is read only when currentIndex is not the last index. For example,
            // with 5 programmes, indices 0 to 3 have a successor.
            ProgramEventDefinitionItem nextProgram = (ProgramEventDefinitionItem)channelDetail.programs.get(currentIndex + 1);
            
            String minutesUntil = ProgramTimeUtils.getMinutesUntil(this.activityContext, nextProgram.timeStart);
            

            // Shows the next programme's name followed by the text that getMinutesUntil builds for
            // its start time.
            holder.durationText.setText(nextProgram.name + "  " + minutesUntil);
          }
          else
          {
            String timeStartStr = currentProgram.timeStart.substring(11, 16);
            

            String timeEndStr = currentProgram.timeEnd.substring(11, 16);
            

            holder.durationText.setText(timeStartStr + "-" + timeEndStr);
          }
        }
        else
        {
          // With no programme running, the first programme is shown. If it has not started yet,
          // the row is disabled and shows how long until it begins; otherwise the row shows its
          // name, time span and progress.
          programIndex = 0;
          
          ProgramEventDefinitionItem firstProgram = (ProgramEventDefinitionItem)channelDetail.programs.get(programIndex);
          holder.timeLayout.setTag(channel.channelId + "_" + programIndex);
          if (firstProgram != null)
          {
            holder.rootLayout.setTag(channel.channelId + "_" + programIndex);
            if (ProgramTimeUtils.isFuture(firstProgram.timeStart))
            {
              // Disabling rootLayout stops its click listener from firing while the programme has
              // not started.
              holder.rootLayout.setEnabled(false);
              

              String minutesUntil = ProgramTimeUtils.getMinutesUntil(this.activityContext, firstProgram.timeStart);
              

              holder.durationText.setText(firstProgram.name + "  " + minutesUntil);
            }
            else
            {
              holder.timeText.setText(firstProgram.name);
              try
              {
                Calendar calendar = Calendar.getInstance();
                long startTime = this.dateFormat.parse(firstProgram.timeStart).getTime();
                
                long currentTime = calendar.getTimeInMillis();
                // A start time still in the future, or an end already past, means the programme
                // is not running, so the bar stays hidden.
                if (startTime > currentTime
                    || this.dateFormat.parse(firstProgram.timeEnd).getTime() < currentTime)
                {
                  holder.progressBar.setVisibility(View.INVISIBLE);



                }
                else
                {
                  int showVodIcon = 0;
                  if (TvGuideUtils.isVodUrlListAvailable(this.activityContext, channel.vodUrlList))
                  {
                    showVodIcon = 1;
                  }
                  if (showVodIcon != 0) {
                    holder.iconD.setBackgroundResource(2130837857);
                  } else {
                    holder.iconD.setBackgroundResource(2130837858);
                  }
                  holder.progressBar.setVisibility(View.VISIBLE);
                  int progPercent = ProgramTimeUtils.getProgressPercent(firstProgram.timeStart, firstProgram.timeEnd);
                  if (progPercent <= holder.progressBar.getMax()) {
                    holder.progressBar.setProgress(progPercent);
                  } else {
                    holder.progressBar.setProgress(100);
                  }
                }
              }
              catch (ParseException ex)
              {
                this.logger.logError("ex : "+  ex.toString());
              }
              String timeSpan = firstProgram.timeStart
                .substring(11, 16) + "-" + firstProgram.timeEnd.substring(11, 16);
              

              holder.durationText.setText(timeSpan);
            }
          }
        }
      }
    }
    return convertView;
  }
}
