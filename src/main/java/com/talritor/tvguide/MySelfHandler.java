package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.talritor.tvguide.setting.activity.GuideMySelfActivity;

import java.util.List;

/**
 * Applies results to GuideMySelfActivity on the handler's thread. The what code picks the action,
 * and unknown codes are ignored.
 */
public final class MySelfHandler extends Handler
{
    private GuideMySelfActivity activity;

    public MySelfHandler(GuideMySelfActivity paramGuideMySelfActivity)
    {
        this.activity = paramGuideMySelfActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
            // 298 refreshes the list.
            case 298:
                GuideMySelfActivity.refreshMyList(this.activity);
                break;
            // 299 shows the activity's dialog with id 200.
            case 299:
                this.activity.showDialog(200);
                break;
            // 300 hides the empty layout (8 is View.GONE). 304 shows it again (0 is View.VISIBLE).
            case 300:
                GuideMySelfActivity.getEmptyLayout(this.activity).setVisibility(8);
                break;
            // 301 and 306 differ only in the background set on the empty text. Both show the
            // footer.
            case 301:
                GuideMySelfActivity.getEmptyText(this.activity).setBackgroundResource(2130837869);
                GuideMySelfActivity.getFooterLayout(this.activity).setVisibility(0);
                break;
            // 302, 305 and 308 each expect a ClassifyData in obj, and any other obj is ignored.
            // Each adapter is built once from the first list, then rebound and refilled on every
            // later message.
            case 302:
                if ((paramMessage.obj != null) && ((paramMessage.obj instanceof ClassifyData)))
                {
                    List localList1 = ((ClassifyData)paramMessage.obj).items;
                    if (GuideMySelfActivity.getProgramLoader(this.activity) == null)
                        GuideMySelfActivity.setProgramLoader(this.activity, new ProgramAlarmAdapter(GuideMySelfActivity.getContext(this.activity), localList1, GuideMySelfActivity.getRefreshListener(this.activity)));
                    GuideMySelfActivity.getListView(this.activity).setAdapterAndSelect(GuideMySelfActivity.getProgramLoader(this.activity));
                    // The alarm adapter gets the last refresh time and the future count along with
                    // the list.
                    GuideMySelfActivity.getProgramLoader(this.activity).updateAlarmList(localList1, GuideMySelfActivity.getLastRefreshTime(this.activity), GuideMySelfActivity.getFutureCount(this.activity));
                }
                break;
            case 304:
                GuideMySelfActivity.getEmptyLayout(this.activity).setVisibility(0);
                break;
            case 305:
                if ((paramMessage.obj != null) && ((paramMessage.obj instanceof ClassifyData)))
                {
                    List localList2 = ((ClassifyData)paramMessage.obj).items;
                    if (this.activity.channelHolder == null)
                        this.activity.channelHolder = new ChannelListAdapter2(GuideMySelfActivity.getContext(this.activity), localList2, GuideMySelfActivity.getIconLoader(this.activity));
                    GuideMySelfActivity.getListView(this.activity).setAdapterAndSelect(this.activity.channelHolder);
                    this.activity.channelHolder.setChannels(localList2);
                }
                break;
            case 306:
                GuideMySelfActivity.getEmptyText(this.activity).setBackgroundResource(2130837868);
                GuideMySelfActivity.getFooterLayout(this.activity).setVisibility(0);
                break;
            case 308:
                if ((paramMessage.obj != null) && ((paramMessage.obj instanceof ClassifyData)))
                {
                    List localList3 = ((ClassifyData)paramMessage.obj).items;
                    if (this.activity.programHolder == null)
                        this.activity.programHolder = new ProgramGridAdapter(GuideMySelfActivity.getContext(this.activity), localList3, GuideMySelfActivity.getRefreshListener(this.activity), 2);
                    GuideMySelfActivity.getListView(this.activity).setAdapterAndSelect(this.activity.programHolder);
                    this.activity.programHolder.setItems(localList3);
                    this.activity.programHolder.setProgramMap(GuideMySelfActivity.getDayItemMap(this.activity));
                }
                break;
            // 309 reloads the data first, then sets the window from the temp start time to one
            // hour later. Only after that does the channel adapter get the start date and the icon
            // map.
            case 309:
            {
                GuideMySelfActivity.loadTempStartTime(this.activity);
                GuideMySelfActivity.setStartTime(this.activity, GuideMySelfActivity.getTempStartTime(this.activity));
                GuideMySelfActivity.setEndTime(this.activity, ProgramTimeUtils.addOneHour(GuideMySelfActivity.getStartTime(this.activity)));
                if (this.activity.channelHolder != null)
                {
                    ChannelListAdapter2 localChannelHolder = this.activity.channelHolder;
                    String str2 = GuideMySelfActivity.getStartTime(this.activity);
                    GuideMySelfActivity.getEndTime(this.activity);
                    localChannelHolder.setSelectedDate(str2);
                    this.activity.channelHolder.setProgramMap(this.activity.iconMap);
                }
                break;
            }
            // 310 carries an icon id. The ImageView registered for that id in the bill map is
            // passed to each adapter that exists, and a null or empty id is only logged.
            case 310:
            {
                String str1 = (String)paramMessage.obj;
                if ((str1 != null) && (str1.length() > 0))
                {
                    if (GuideMySelfActivity.getProgramBillMap(this.activity) != null)
                    {
                        if (GuideMySelfActivity.getProgramLoader(this.activity) != null)
                            GuideMySelfActivity.getProgramLoader(this.activity).loadImage(str1, (ImageView)GuideMySelfActivity.getProgramBillMap(this.activity).get(str1));
                        if (this.activity.channelHolder != null)
                            this.activity.channelHolder.loadImage(str1, (ImageView)GuideMySelfActivity.getProgramBillMap(this.activity).get(str1));
                        if (this.activity.programHolder != null)
                            this.activity.programHolder.loadImage(str1, (ImageView)GuideMySelfActivity.getProgramBillMap(this.activity).get(str1));
                    }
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
