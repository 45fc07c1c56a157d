/*
 * Item callbacks for the lists in GuideMySelfActivity, which branch on the activity's show type: 3
 * for collected programs and 1 for reservations. Selecting an item opens ProgramDetailsActivity
 * with extras filled for that type. The action button looks the item up, stores its key on the
 * activity and opens a confirm dialog for collected programs or a retry dialog for reservations.
 * loadImage maps an image view to its icon id and adds the id to the same pending set that
 * IconResponseCallback removes ids from.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.setting.activity.GuideMySelfActivity;

import java.util.HashMap;

public final class ProgramItemCallback
        implements ImageSource
{
    private GuideMySelfActivity activity;

    public ProgramItemCallback(GuideMySelfActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int position)
    {
        Intent intent = new Intent(GuideMySelfActivity.getContext(this.activity), ProgramDetailsActivity.class);
        // Any other show type still starts the details activity, just without extras.
        if (GuideMySelfActivity.getShowType(this.activity) == 3)
        {
            GuideMySelfActivity.fillProgramExtras(this.activity, intent, position);
        }
        else if (GuideMySelfActivity.getShowType(this.activity) == 1)
        {
            GuideMySelfActivity.fillReservationExtras(this.activity, intent, position);
        }
        // Request code 102 lets the activity recognise this launch when the result comes back.
        this.activity.startActivityForResult(intent, 102);
    }

    @Override
    public final void loadImage(String iconId, ImageView imageView)
    {
        // The bill map is created on the first image request.
        if (GuideMySelfActivity.getProgramBillMap(this.activity) == null)
            GuideMySelfActivity.setProgramBillMap(this.activity, new HashMap());
        if ((iconId != null) && (iconId.length() > 0))
        {
            Log.v(getClass().getSimpleName(), "pic_mng-> iconset add " + imageView.getTag() + " " + iconId);
            // An id of "0" (in any case) is queued for download without an image view being mapped
            // to it here.
            if ("0".equalsIgnoreCase(iconId))
            {
                GuideMySelfActivity.getIconIdSet(this.activity).add(iconId);
                GuideMySelfActivity.requestIcons(this.activity);
            }
            else
            {
                Log.d("", "programIconMap iconId:" + iconId + ";imageView:" + (imageView != null));
                // A second call with the same id replaces the earlier view, so message 310 binds
                // the icon only to the newest view.
                GuideMySelfActivity.getProgramBillMap(this.activity).put(iconId, imageView);
                GuideMySelfActivity.getIconIdSet(this.activity).add(iconId);
                GuideMySelfActivity.requestIcons(this.activity);
            }
        }
        else
        {
            GuideMySelfActivity.getLogger(this.activity).logDebug("iconId is null ");
        }
    }

    @Override
    public final void onItemAction(int position)
    {
        if (GuideMySelfActivity.getShowType(this.activity) == 3)
        {
            // position must lie within 0 to size-1 of the collected-program list, otherwise only a
            // log line is written.
            if ((GuideMySelfActivity.getProgramItemList(this.activity) != null) && (GuideMySelfActivity.getProgramItemList(this.activity).size() >= 0) && (position >= 0) && (GuideMySelfActivity.getProgramItemList(this.activity).size() > position))
            {
                ProgramDefinitionItem program = (ProgramDefinitionItem)GuideMySelfActivity.getProgramItemList(this.activity).get(position);
                if (program == null)
                {
                    GuideMySelfActivity.getLogger(this.activity).logDebug("myProgramDefinitionItem is null ");
                    return;
                }
                // CollectDialogCallback.onCancel later reads this id back through getSelectedId.
                GuideMySelfActivity.setSelectedId(this.activity, program.programId);
                if ((GuideMySelfActivity.getSelectedId(this.activity) != null) && (GuideMySelfActivity.getSelectedId(this.activity).length() > 0))
                {
                    GuideMySelfActivity.showConfirmDialog(this.activity);
                    return;
                }
                GuideMySelfActivity.getLogger(this.activity).logDebug("progId is null ");
                return;
            }
            GuideMySelfActivity.getLogger(this.activity).logDebug("collectProgList indexOutOfBoundsException ");
            return;
        }
        if (GuideMySelfActivity.getShowType(this.activity) == 1)
        {
            // The same bounds rule applies to the reservation list.
            if ((GuideMySelfActivity.getAlarmItemList(this.activity) != null) && (GuideMySelfActivity.getAlarmItemList(this.activity).size() >= 0) && (position >= 0) && (GuideMySelfActivity.getAlarmItemList(this.activity).size() > position))
            {
                ProgramAlarm alarm = (ProgramAlarm)GuideMySelfActivity.getAlarmItemList(this.activity).get(position);
                if (alarm == null)
                {
                    GuideMySelfActivity.getLogger(this.activity).logDebug("progAlarm is null ");
                    return;
                }
                String accountId = GuideMySelfActivity.getAccountId(this.activity);
                GuideDataAccess.logInvalidRoomId(
                        GuideMySelfActivity.getContext(this.activity).getContentResolver(), GuideMySelfActivity.getRoomId(this.activity));

                // The group id comes from app storage under the key "group_id".
                String groupId = AppStorage.getMsiString(GuideMySelfActivity.getContext(this.activity), "group_id");

                // The alarm key is built from the instance id, account id, group id, channel id
                // and start time. AlarmDialogCallback.onCancel later uses it as progId to cancel
                // the reservation.
                GuideMySelfActivity.setProgId(this.activity, TvGuideUtils.buildAlarmKey(alarm.instanceId, accountId, groupId, alarm.channelId, alarm.timeStart));
                if ((GuideMySelfActivity.getProgId(this.activity) != null) && (GuideMySelfActivity.getProgId(this.activity).length() > 0))
                {
                    GuideMySelfActivity.setReservationItem(this.activity, alarm);
                    GuideMySelfActivity.showRetryDialog(this.activity);
                    return;
                }
                GuideMySelfActivity.getLogger(this.activity).logDebug("alarmId is null ");
                return;
            }
            GuideMySelfActivity.getLogger(this.activity).logDebug("progAlarmItemList indexOutOfBoundsException ");
        }
    }
}
