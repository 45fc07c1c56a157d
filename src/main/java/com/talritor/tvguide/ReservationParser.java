package com.talritor.tvguide;

import android.os.Message;
import android.util.Log;

import com.talritor.tvguide.setting.activity.GuideMySelfActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Parses reservation xml and stores the alarms on the activity. It schedules each alarm, then
 * sends the sorted list to the handler as message 302.
 */
public final class ReservationParser
        implements Runnable
{
    private GuideMySelfActivity activity;
    private String xml;
    private StringBuffer buffer;

    public ReservationParser(GuideMySelfActivity paramGuideMySelfActivity, String paramString, StringBuffer paramStringBuffer)
    {
        this.activity = paramGuideMySelfActivity;
        this.xml = paramString;
        this.buffer = paramStringBuffer;
    }

    @Override
    public final void run()
    {
        ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(this.xml.getBytes());
        // The parsed list replaces the activity's previous list before any message is sent.
        GuideMySelfActivity.setAlarmItemList(this.activity, ProgramAlarm.parseAlarms(localByteArrayInputStream, this.buffer));

        GuideMySelfActivity.getLogger(this.activity).logDebug("tttt : parseMyReservationXml" + this.xml);
        // 300 hides the empty layout, while 301 sets the empty-list background and shows the
        // footer.
        if ((GuideMySelfActivity.getAlarmItemList(this.activity) != null) && (GuideMySelfActivity.getAlarmItemList(this.activity).size() > 0))
            GuideMySelfActivity.getHandler(this.activity).sendEmptyMessage(300);
        else
            GuideMySelfActivity.getHandler(this.activity).sendEmptyMessage(301);

        if (GuideMySelfActivity.getAlarmItemList(this.activity) != null)
            GuideMySelfActivity.getLogger(this.activity).logDebug("progAlarmItemList.size : " + GuideMySelfActivity.getAlarmItemList(this.activity).size());
        if ((GuideMySelfActivity.getAlarmItemList(this.activity) != null) && (GuideMySelfActivity.getAlarmItemList(this.activity).size() > 0))
        {
            try
            {
                // A failed insert into the content resolver is only logged and does not stop the
                // scheduling below.
                GuideDataAccess.insertPrograms(GuideMySelfActivity.getContext(this.activity).getContentResolver(), (ArrayList)GuideMySelfActivity.getAlarmItemList(this.activity));
            }
            catch (Exception localException)
            {
                GuideMySelfActivity.getLogger(this.activity).logDebug(localException.toString());
            }
            Iterator localIterator1 = GuideMySelfActivity.getAlarmItemList(this.activity).iterator();
            while (localIterator1.hasNext())
            {
                ProgramAlarm localProgramAlarm = (ProgramAlarm)localIterator1.next();
                // Null entries are logged and skipped. Every other alarm is scheduled.
                if (localProgramAlarm == null)
                {
                    GuideMySelfActivity.getLogger(this.activity).logDebug("progAlarmd is null ");
                }
                else
                {
                    GuideMySelfActivity.getLogger(this.activity).logInfo("set ProgramAlarm to system .... ");
                    GuideMySelfActivity.scheduleReservation(this.activity, localProgramAlarm);
                }
            }
        }
        // Sorting and id filling happen after scheduling. The list sent with 302 and used for
        // later index lookups is therefore in sorted order.
        GuideMySelfActivity.sortAlarmList(this.activity, GuideMySelfActivity.getAlarmItemList(this.activity));
        GuideMySelfActivity.fillAlarmIds(this.activity, GuideMySelfActivity.getAlarmItemList(this.activity));
        Log.d("", "SS set_ma 2 ");
        Message localMessage = GuideMySelfActivity.getHandler(this.activity).obtainMessage();
        localMessage.what = 302;
        // The message carries the list the activity now holds, tagged "sub_order".
        localMessage.obj = new ClassifyData("sub_order", GuideMySelfActivity.getAlarmItemList(this.activity));
        GuideMySelfActivity.getHandler(this.activity).sendMessage(localMessage);
    }
}
