/*
 * Main-thread handler for GuideMySelfActivity that turns integer message codes from background
 * jobs and callbacks into UI changes. The codes toggle the empty layout, footer and empty-text
 * background, bind the alarm, channel and program adapters to the shared list view, apply a newly
 * parsed channel program map, and pass downloaded icons to whichever adapters exist. Each adapter
 * is created on first use with the first items and reused afterwards, so later messages only push
 * new items into it. Unknown codes are ignored.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.talritor.tvguide.setting.activity.GuideMySelfActivity;

import java.util.List;

public final class MySelfHandler extends Handler
{
    private GuideMySelfActivity activity;

    public MySelfHandler(GuideMySelfActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 298:
                // 298 reloads the list through the activity.
                GuideMySelfActivity.refreshMyList(this.activity);
                break;
            case 299:
                // 299 asks the activity to show its managed dialog with id 200.
                this.activity.showDialog(200);
                break;
            // 300 hides the empty layout. 304 shows it again.
            case 300:
                GuideMySelfActivity.getEmptyLayout(this.activity).setVisibility(View.GONE);
                break;
            case 301:
                // 301 (sent by ReservationParser when no alarms were parsed) and 306 both set a
                // background on the empty text and show the footer. They differ only in the
                // resource used.
                GuideMySelfActivity.getEmptyText(this.activity).setBackgroundResource(2130837869);
                GuideMySelfActivity.getFooterLayout(this.activity).setVisibility(View.VISIBLE);
                break;
            case 302:
                // 302 carries ClassifyData holding the alarm list from ReservationParser. The
                // adapter is built with the first list and is then always refreshed through
                // updateAlarmList, together with the last refresh time and the future count.
                if ((message.obj != null) && ((message.obj instanceof ClassifyData)))
                {
                    List items = ((ClassifyData)message.obj).items;
                    if (GuideMySelfActivity.getProgramLoader(this.activity) == null)
                        GuideMySelfActivity.setProgramLoader(this.activity, new ProgramAlarmAdapter(GuideMySelfActivity.getContext(this.activity), items, GuideMySelfActivity.getRefreshListener(this.activity)));
                    // setAdapterAndSelect runs on every message, so the list view switches back to
                    // this adapter even if another adapter was bound in between.
                    GuideMySelfActivity.getListView(this.activity).setAdapterAndSelect(GuideMySelfActivity.getProgramLoader(this.activity));
                    GuideMySelfActivity.getProgramLoader(this.activity).updateAlarmList(items, GuideMySelfActivity.getLastRefreshTime(this.activity), GuideMySelfActivity.getFutureCount(this.activity));
                }
                break;
            case 304:
                GuideMySelfActivity.getEmptyLayout(this.activity).setVisibility(View.VISIBLE);
                break;
            case 305:
                if ((message.obj != null) && ((message.obj instanceof ClassifyData)))
                {
                    List items = ((ClassifyData)message.obj).items;
                    // 305 follows the same pattern for the channel list. The ChannelListAdapter2
                    // also receives the icon loader.
                    if (this.activity.channelHolder == null)
                        this.activity.channelHolder = new ChannelListAdapter2(GuideMySelfActivity.getContext(this.activity), items, GuideMySelfActivity.getIconLoader(this.activity));
                    GuideMySelfActivity.getListView(this.activity).setAdapterAndSelect(this.activity.channelHolder);
                    this.activity.channelHolder.setChannels(items);
                }
                break;
            case 306:
                GuideMySelfActivity.getEmptyText(this.activity).setBackgroundResource(2130837868);
                GuideMySelfActivity.getFooterLayout(this.activity).setVisibility(View.VISIBLE);
                break;
            case 308:
                if ((message.obj != null) && ((message.obj instanceof ClassifyData)))
                {
                    List items = ((ClassifyData)message.obj).items;
                    // 308 binds the program grid adapter. It then hands the adapter the day item
                    // map after the items.
                    if (this.activity.programHolder == null)
                        this.activity.programHolder = new ProgramGridAdapter(GuideMySelfActivity.getContext(this.activity), items, GuideMySelfActivity.getRefreshListener(this.activity), 2);
                    GuideMySelfActivity.getListView(this.activity).setAdapterAndSelect(this.activity.programHolder);
                    this.activity.programHolder.setItems(items);
                    this.activity.programHolder.setProgramMap(GuideMySelfActivity.getDayItemMap(this.activity));
                }
                break;
            case 309:
            {
                // 309 follows ChannelDetailLoader, which has already stored programMap on the
                // activity. The time window is rebuilt the same way as on a slot change, and the
                // map reaches the channel adapter only when that adapter exists.
                GuideMySelfActivity.loadTempStartTime(this.activity);
                GuideMySelfActivity.setStartTime(this.activity, GuideMySelfActivity.getTempStartTime(this.activity));
                GuideMySelfActivity.setEndTime(this.activity, ProgramTimeUtils.addOneHour(GuideMySelfActivity.getStartTime(this.activity)));
                if (this.activity.channelHolder != null)
                {
                    ChannelListAdapter2 channelHolder = this.activity.channelHolder;
                    String startTime = GuideMySelfActivity.getStartTime(this.activity);
                    GuideMySelfActivity.getEndTime(this.activity);
                    channelHolder.setSelectedDate(startTime);
                    this.activity.channelHolder.setProgramMap(this.activity.programMap);
                }
                break;
            }
            case 310:
            {
                String iconId = (String)message.obj;
                // 310 carries an icon id from IconResponseCallback. Each adapter that exists loads
                // it into the image view mapped to that id in the program bill map, and a null or
                // empty id is only logged.
                if ((iconId != null) && (iconId.length() > 0))
                {
                    if (GuideMySelfActivity.getProgramBillMap(this.activity) != null)
                    {
                        if (GuideMySelfActivity.getProgramLoader(this.activity) != null)
                            GuideMySelfActivity.getProgramLoader(this.activity).loadImage(iconId, (ImageView)GuideMySelfActivity.getProgramBillMap(this.activity).get(iconId));
                        if (this.activity.channelHolder != null)
                            this.activity.channelHolder.loadImage(iconId, (ImageView)GuideMySelfActivity.getProgramBillMap(this.activity).get(iconId));
                        if (this.activity.programHolder != null)
                            this.activity.programHolder.loadImage(iconId, (ImageView)GuideMySelfActivity.getProgramBillMap(this.activity).get(iconId));
                    }
                    // This break stops a valid id from reaching the log line below.
                    break;
                }
                GuideMySelfActivity.getLogger(this.activity).logDebug("iconId is null ");
                break;
            }
            default:
                break;
        }
    }
}
