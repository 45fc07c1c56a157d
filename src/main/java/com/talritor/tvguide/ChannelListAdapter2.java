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

/**
 * Adapter for the guide's channel rows. Each row shows one channel and, when programMap has
 * entries for it, the program picked for the selected time or the current time.
 */
public final class ChannelListAdapter2
  extends ImageLoadingAdapter
{
  private String selectedDate;
  private String formattedDate;
  private Map programMap;
  private Logger2 logger = LoggerFactory.getLogger();
  public List channels;
  GuideMySelfCallback listener2;
  private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  private WeakReference activityRef;
  Context context3;
  String groupTitle;
  
  /**
   * ctx must be an Activity, or the cast below throws ClassCastException.
   */
  public ChannelListAdapter2(Context ctx, List chs, GuideMySelfCallback callback)
  {
    super(ctx, callback);
    
    MobeeLog.logAlloc(this);

    this.context3 = ctx;
    
    this.channels = chs;
    
    this.listener2 = callback;
    
    this.activityRef = new WeakReference((Activity)ctx);
  }
  
  /**
   * selectedDate and the value derived from it by TvGuideUtils.addThirtyMinutes are always passed
   * together to ProgramTimeUtils, so both are set before the refresh.
   */
  public final void setSelectedDate(String paramString)
  {
    this.selectedDate = paramString;
    this.formattedDate = TvGuideUtils.addThirtyMinutes(this.selectedDate);
    notifyDataSetChanged();
  }
  
  /**
   * A null list is stored but triggers no refresh; getCount then reports 0.
   */
  public final void setChannels(List chs)
  {
    this.channels = chs;
    if (this.channels != null)
    {
      notifyDataSetChanged();
    }
  }
  
  /**
   * A null map is stored without a refresh; rows then show only channel name and icon.
   */
  public final void setProgramMap(Map paramMap)
  {
    this.programMap = paramMap;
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
  public final Object getItem(int paramInt)
  {
    if ((this.channels != null) && (this.channels.size() > 0)) {
      return this.channels.get(paramInt);
    }
    return null;
  }
  
  /**
   * The position itself serves as the id, so ids change when the list is reordered.
   */
  @Override
  public final  long getItemId(int paramInt)
  {
    if ((this.channels != null) && (this.channels.size() > 0)) {
      return paramInt;
    }
    return 0L;
  }
  
  /**
   * Rows are recycled, so every field that a later branch may set is first reset here. Without the
   * resets, a row would keep a previous channel's program text, tags, progress or disabled state.
   */
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ProgramItemViewHolder localProgramItemViewHolder1 = null;
    this.activityRef.get();
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.context3).inflate(2130903180, null);
      


      localProgramItemViewHolder1 = new ProgramItemViewHolder();
      localProgramItemViewHolder1.rootLayout = ((ViewGroup)paramView.findViewById(2131100407));
      localProgramItemViewHolder1.timeLayout = ((ViewGroup)paramView.findViewById(2131100400));
      localProgramItemViewHolder1.contentLayout = ((ViewGroup)paramView.findViewById(2131100398));
      localProgramItemViewHolder1.detailLayout = ((ViewGroup)paramView.findViewById(2131100412));
      localProgramItemViewHolder1.iconA = ((ImageView)paramView.findViewById(2131100413));
      localProgramItemViewHolder1.iconB = ((ImageView)paramView.findViewById(2131100414));
      localProgramItemViewHolder1.iconC = ((ImageView)paramView.findViewById(2131100404));
      localProgramItemViewHolder1.iconD = ((ImageView)paramView.findViewById(2131100405));
      localProgramItemViewHolder1.iconE = ((ImageView)paramView.findViewById(2131100402));
      localProgramItemViewHolder1.titleText = ((TextView)paramView.findViewById(2131100401));
      localProgramItemViewHolder1.subtitleText = ((TextView)paramView.findViewById(2131100403));
      localProgramItemViewHolder1.timeText = ((TextView)paramView.findViewById(2131100408));
      localProgramItemViewHolder1.durationText = ((TextView)paramView.findViewById(2131100409));
      localProgramItemViewHolder1.progressBar = ((ProgressBar)paramView.findViewById(2131100410));
      localProgramItemViewHolder1.badgeImage = ((ImageView)paramView.findViewById(2131100406));
      localProgramItemViewHolder1.footerLayout = ((ViewGroup)paramView.findViewById(2131100411));
      // The holder is kept in the view's tag so recycled views skip the findViewById lookups.
      paramView.setTag(localProgramItemViewHolder1);
    }
    else
    {
      localProgramItemViewHolder1 = (ProgramItemViewHolder)paramView.getTag();
    }
    // Positions outside the list return the recycled view unchanged.
    if ((this.channels != null) && (this.channels.size() > 0) && 
      (this.channels.size() > paramInt) && (paramInt >= 0))
    {
      localProgramItemViewHolder1.contentLayout.setVisibility(8);
      
      localProgramItemViewHolder1.iconB.setVisibility(8);
      
      localProgramItemViewHolder1.iconA.setOnClickListener(new ChannelAdapterClickListener(this));
      // Only the last row shows detailLayout.
      if (this.channels.size() - 1 == paramInt)
      {
        localProgramItemViewHolder1.detailLayout.setVisibility(0);
        
        localProgramItemViewHolder1.footerLayout.setVisibility(0);
      }
      else
      {
        localProgramItemViewHolder1.detailLayout.setVisibility(8);
        
        localProgramItemViewHolder1.footerLayout.setVisibility(0);
      }
      // a single placeholder entry only shows the placeholder icon
      if (this.channels.size() == 1)
      {
        GuideChannelInfo localChannelInfo2 = (GuideChannelInfo)this.channels.get(0);
        if ((localChannelInfo2 != null) && 
          (localChannelInfo2.isPlaceholder)) {
          localProgramItemViewHolder1.contentLayout.setVisibility(8);
          localProgramItemViewHolder1.iconB.setVisibility(0);
          localProgramItemViewHolder1.footerLayout.setVisibility(8);
          return paramView;
        }
      }
      // From here the row shows a real channel; a null entry is logged and left with content
      // visible but unbound.
      localProgramItemViewHolder1.contentLayout.setVisibility(0);
      
      GuideChannelInfo localChannelInfo1 = (GuideChannelInfo)this.channels.get(paramInt);
      if (null == localChannelInfo1)
      {
        this.logger.logError("channelItem is null");
        
        return paramView;
      }
      if (localChannelInfo1.chId == 0)
      {
        localProgramItemViewHolder1.titleText.setVisibility(8);
      }
      else
      {
        localProgramItemViewHolder1.titleText.setVisibility(8);
        
        localProgramItemViewHolder1.titleText.setText(localChannelInfo1.chId+"");
      }
      localProgramItemViewHolder1.timeText.setText("");
      
      localProgramItemViewHolder1.durationText.setText("");
      
      localProgramItemViewHolder1.rootLayout.setEnabled(true);
      

      localProgramItemViewHolder1.rootLayout.setTag("");
      

      localProgramItemViewHolder1.timeLayout.setTag("");
      

      // Tags have the form "<channelId>_<index>", where index points into that channel's program
      // list. It defaults to 0 until a program is chosen below.
      localProgramItemViewHolder1.timeLayout.setTag(localChannelInfo1.channelId + "_" + 0);
      

      localProgramItemViewHolder1.iconD.setBackgroundResource(2130837858);
      
      localProgramItemViewHolder1.iconD.setTag("");
      
      localProgramItemViewHolder1.iconC.setVisibility(8);
      
      localProgramItemViewHolder1.timeLayout.setEnabled(true);
      // Channels unknown to GuideChannelManager show iconC and have timeLayout disabled.
      if (!GuideChannelManager.getInstance().containsChannel(localChannelInfo1.channelId))
      {
        localProgramItemViewHolder1.iconC.setVisibility(0);
        
        localProgramItemViewHolder1.timeLayout.setEnabled(false);
      }
      localProgramItemViewHolder1.badgeImage.setOnClickListener(new PositionClickListener(this, paramInt));
      
      localProgramItemViewHolder1.rootLayout.setOnClickListener(new PlayFirstClickListener(this, localChannelInfo1));
      
      localProgramItemViewHolder1.iconD.setOnClickListener(new PlaySecondClickListener(this, localChannelInfo1));
      
      loadImage(localProgramItemViewHolder1.iconE, localChannelInfo1.iconId);
      
      localProgramItemViewHolder1.subtitleText.setText(localChannelInfo1.channelName);
      
      // The progress bar stays hidden unless a running program is found below.
      localProgramItemViewHolder1.progressBar.setVisibility(4);
      // Without a program map or a channel id, the row ends with name and icon only.
      if ((this.programMap == null) || (localChannelInfo1.channelId == null))
      {
        return paramView;
      }
      ChannelProgramParser localChannelDetail = (ChannelProgramParser)this.programMap.get(localChannelInfo1.channelId);
      if ((localChannelDetail == null) || (localChannelDetail.programs == null) || (localChannelDetail.programs.size() <= 0))
      {
        if (this.listener2 != null)
        {
          GuideMySelfCallback localGuideMySelfCallback = this.listener2;
        }
        return paramView;
      }
      int x;
      // A non-zero status from getTimeStatus means a chosen date window is in effect, so the
      // program overlapping that window is shown instead of the current one.
      if (ProgramTimeUtils.getTimeStatus(this.selectedDate, this.formattedDate) != 0)
      {
        int i12 = ProgramTimeUtils.findBestOverlapIndex(this.selectedDate, this.formattedDate, localChannelDetail.programs);
        // With no overlapping program, the first program of the channel is used.
        if (-1 == i12)
        {
          i12 = 0;
        }
        x = i12;
          
        ProgramEventDefinitionItem localProgramItem1 = (ProgramEventDefinitionItem)localChannelDetail.programs.get(x);
          
        localProgramItemViewHolder1.timeLayout.setTag(localChannelInfo1.channelId + "_" + x);
        if (localProgramItem1 != null)
        {
          localProgramItemViewHolder1.rootLayout.setTag(localChannelInfo1.channelId + "_" + x);
            
          localProgramItemViewHolder1.timeText.setText(localProgramItem1.name);
          try
          {
            Calendar localTime = Calendar.getInstance();
            long idx2 = this.dateFormat2.parse(localProgramItem1.timeEnd).getTime();
            long timeNow = localTime.getTimeInMillis();
            // A program that has already ended gets no progress bar.
            if (idx2 < timeNow)
            {
              localProgramItemViewHolder1.progressBar.setVisibility(4);
            }
            else
            {
              int idx5 = 0;
              if (TvGuideUtils.isVodUrlListAvailable(this.context3, localChannelInfo1.vodUrlList)) {
                idx5 = 1;
              }
              if (idx5 != 0) {
                localProgramItemViewHolder1.iconD.setBackgroundResource(2130837857);
              } else {
                localProgramItemViewHolder1.iconD.setBackgroundResource(2130837858);
              }
              localProgramItemViewHolder1.progressBar.setVisibility(0);
                
              int progPercent = ProgramTimeUtils.getProgressPercent(localProgramItem1.timeStart, localProgramItem1.timeEnd);
              // Percentages above the bar's max are pinned at 100.
              if (progPercent <= localProgramItemViewHolder1.progressBar.getMax()) {
                localProgramItemViewHolder1.progressBar.setProgress(progPercent);
              } else {
                localProgramItemViewHolder1.progressBar.setProgress(100);
              }
            }
          }
          catch (ParseException nowPercent)
          {
            this.logger.logError("ex : "+  nowPercent.toString());
          }
          // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" string are the HH:mm part. Shorter
          // strings make substring throw.
          String localString4 = localProgramItem1.timeStart
            .substring(11, 16) + "-" + localProgramItem1.timeEnd.substring(11, 16);
            
          localProgramItemViewHolder1.durationText.setText(localString4);
        }
      }
      else
      {
        // Without a chosen window, the program running now is shown.
        int i2 = ProgramTimeUtils.findCurrentIndex(localChannelDetail.programs);
        if (i2 >= 0)
        {
          ProgramEventDefinitionItem localProgramItem2 = (ProgramEventDefinitionItem)localChannelDetail.programs.get(i2);
          
          localProgramItemViewHolder1.timeLayout.setTag(localChannelInfo1.channelId + "_" + i2);
          if (localProgramItem2 != null)
          {
            localProgramItemViewHolder1.rootLayout.setTag(localChannelInfo1.channelId + "_" + i2);
            
            localProgramItemViewHolder1.timeText.setText(localProgramItem2.name);
            if (TvGuideUtils.isVodUrlListAvailable(this.context3, localChannelInfo1.vodUrlList)) {
              localProgramItemViewHolder1.iconD.setBackgroundResource(2130837857);
            } else {
              localProgramItemViewHolder1.iconD.setBackgroundResource(2130837858);
            }
            localProgramItemViewHolder1.progressBar.setVisibility(0);
            int nowPercent = ProgramTimeUtils.getProgressPercent(localProgramItem2.timeStart, localProgramItem2.timeEnd);
            if (nowPercent <= localProgramItemViewHolder1.progressBar.getMax()) {
              localProgramItemViewHolder1.progressBar.setProgress(nowPercent);
            } else {
              localProgramItemViewHolder1.progressBar.setProgress(100);
            }
          }
          // show the next program when there is one, else the current time span
          if (i2 < localChannelDetail.programs.size() - 1)
          {
            ProgramEventDefinitionItem localProgramItem4 = (ProgramEventDefinitionItem)localChannelDetail.programs.get(i2 + 1);
            
            String idx = ProgramTimeUtils.getMinutesUntil(this.context3, localProgramItem4.timeStart);
            

            localProgramItemViewHolder1.durationText.setText(localProgramItem4.name + "  " + idx);
          }
          else
          {
            String timeStartStr = localProgramItem2.timeStart.substring(11, 16);
            

            String localString2 = localProgramItem2.timeEnd.substring(11, 16);
            

            localProgramItemViewHolder1.durationText.setText(timeStartStr + "-" + localString2);
          }
        }
        else
        {
          // With no current program, the first one is shown.
          x = 0;
          
          ProgramEventDefinitionItem localProgramItem3 = (ProgramEventDefinitionItem)localChannelDetail.programs.get(x);
          localProgramItemViewHolder1.timeLayout.setTag(localChannelInfo1.channelId + "_" + x);
          if (localProgramItem3 != null)
          {
            localProgramItemViewHolder1.rootLayout.setTag(localChannelInfo1.channelId + "_" + x);
            // A program that has not started yet disables the row and shows the time until its
            // start.
            if (ProgramTimeUtils.isFuture(localProgramItem3.timeStart))
            {
              localProgramItemViewHolder1.rootLayout.setEnabled(false);
              

              String localString3 = ProgramTimeUtils.getMinutesUntil(this.context3, localProgramItem3.timeStart);
              

              localProgramItemViewHolder1.durationText.setText(localProgramItem3.name + "  " + localString3);
            }
            else
            {
              localProgramItemViewHolder1.timeText.setText(localProgramItem3.name);
              try
              {
                Calendar localCalendar = Calendar.getInstance();
                long yestodayStartTime = this.dateFormat2.parse(localProgramItem3.timeStart).getTime();
                
                long currentTime = localCalendar.getTimeInMillis();
                // A start time still in the future, or an end already past, means the programme
                // is not running, so the bar stays hidden.
                if (yestodayStartTime > currentTime
                    || this.dateFormat2.parse(localProgramItem3.timeEnd).getTime() < currentTime)
                {
                  localProgramItemViewHolder1.progressBar.setVisibility(4);



                }
                else
                {
                  int showVodIcon = 0;
                  if (TvGuideUtils.isVodUrlListAvailable(this.context3, localChannelInfo1.vodUrlList))
                  {
                    showVodIcon = 1;
                  }
                  if (showVodIcon != 0) {
                    localProgramItemViewHolder1.iconD.setBackgroundResource(2130837857);
                  } else {
                    localProgramItemViewHolder1.iconD.setBackgroundResource(2130837858);
                  }
                  localProgramItemViewHolder1.progressBar.setVisibility(0);
                  int progPercent = ProgramTimeUtils.getProgressPercent(localProgramItem3.timeStart, localProgramItem3.timeEnd);
                  if (progPercent <= localProgramItemViewHolder1.progressBar.getMax()) {
                    localProgramItemViewHolder1.progressBar.setProgress(progPercent);
                  } else {
                    localProgramItemViewHolder1.progressBar.setProgress(100);
                  }
                }
              }
              catch (ParseException localParseException2)
              {
                this.logger.logError("ex : "+  localParseException2.toString());
              }
              String str2 = localProgramItem3.timeStart
                .substring(11, 16) + "-" + localProgramItem3.timeEnd.substring(11, 16);
              

              localProgramItemViewHolder1.durationText.setText(str2);
            }
          }
        }
      }
    }
    return paramView;
  }
}
