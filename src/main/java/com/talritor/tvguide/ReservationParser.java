/*
 * Runs in the background to parse a reservation XML response into the activity's alarm list and
 * report back through the handler. It first posts 300 when alarms were found, or 301 otherwise.
 * For a non-empty list it then inserts the alarms through the content resolver and schedules each
 * non-null alarm. Last, it sorts the list, fills alarm ids and posts 302 with the list wrapped as
 * "sub_order" ClassifyData, and 302 is sent even when the list is empty or null.
 */
package com.talritor.tvguide;

import android.os.Message;
import android.util.Log;

import com.talritor.tvguide.setting.activity.GuideMySelfActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class ReservationParser
        implements Runnable
{
    private GuideMySelfActivity activity;
    private String xml;
    private StringBuffer buffer;

    public ReservationParser(GuideMySelfActivity activity, String xml, StringBuffer buffer)
    {
        this.activity = activity;
        this.xml = xml;
        this.buffer = buffer;
    }

    @Override
    public final void run()
    {
        // String.getBytes uses the platform default charset.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(this.xml.getBytes());
        GuideMySelfActivity.setAlarmItemList(this.activity, ProgramAlarm.parseAlarms(inputStream, this.buffer));

        GuideMySelfActivity.getLogger(this.activity).logDebug("tttt : parseMyReservationXml" + this.xml);
        // 300 hides the empty layout, while 301 sets the empty-text background and shows the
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
                // The cast sits inside the try, so a failed cast is logged like any other insert
                // failure, and scheduling still runs afterwards.
                GuideDataAccess.insertPrograms(GuideMySelfActivity.getContext(this.activity).getContentResolver(), (ArrayList)GuideMySelfActivity.getAlarmItemList(this.activity));
            }
            catch (Exception e)
            {
                GuideMySelfActivity.getLogger(this.activity).logDebug(e.toString());
            }
            Iterator iterator = GuideMySelfActivity.getAlarmItemList(this.activity).iterator();
            while (iterator.hasNext())
            {
                ProgramAlarm alarm = (ProgramAlarm)iterator.next();
                // Null entries are skipped with a log line, and the remaining alarms are still
                // scheduled.
                if (alarm == null)
                {
                    GuideMySelfActivity.getLogger(this.activity).logDebug("progAlarmd is null ");
                }
                else
                {
                    GuideMySelfActivity.getLogger(this.activity).logInfo("set ProgramAlarm to system .... ");
                    GuideMySelfActivity.scheduleReservation(this.activity, alarm);
                }
            }
        }
        // Sorting and filling ids happen before 302 is built, so the adapter receives the list in
        // its final order.
        GuideMySelfActivity.sortAlarmList(this.activity, GuideMySelfActivity.getAlarmItemList(this.activity));
        GuideMySelfActivity.fillAlarmIds(this.activity, GuideMySelfActivity.getAlarmItemList(this.activity));
        Log.d("", "SS set_ma 2 ");
        Message message = GuideMySelfActivity.getHandler(this.activity).obtainMessage();
        message.what = 302;
        message.obj = new ClassifyData("sub_order", GuideMySelfActivity.getAlarmItemList(this.activity));
        GuideMySelfActivity.getHandler(this.activity).sendMessage(message);
    }
}
