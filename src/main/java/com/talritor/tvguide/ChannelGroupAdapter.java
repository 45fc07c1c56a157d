package com.talritor.tvguide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * The "more channels" list: one group per day (ListGroup, title yyyy-MM-dd), one child per channel
 * (ContentEntry: title channel id, subtitle channel name, summary logo id, entries the airings).
 * Each airing row shows its time and a reminder toggle; the toggle goes to ProgramChannelHelper
 * with the airing's alarm id and whether a reminder is stored for it.
 */
public final class ChannelGroupAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List groups;
    private String userName;
    private ProgramChannelHelper helper;

    public ChannelGroupAdapter(Context context, List groups, String userName, ProgramChannelHelper helper) {
        MobeeLog.logAlloc(this);
        this.context = context;
        this.groups = groups;
        this.userName = userName;
        this.helper = helper;
    }

    public final void setData(List groups, String userName) {
        this.groups = groups;
        this.userName = userName;
        notifyDataSetChanged();
    }

    /** Redraws the rows, so reminder states are read again. */
    public final void refresh(String userName) {
        this.userName = userName;
        notifyDataSetChanged();
    }

    public final void setUserName(String userName) {
        refresh(userName);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List items = ((ListGroup) groups.get(groupPosition)).items;
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((ListGroup) groups.get(groupPosition)).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.program_more_channel_group_item, null);
        }
        ListGroup group = (ListGroup) groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.program_more_channel_group_title)).setText(group.title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.program_more_channel_child_item, null);
        }
        ContentEntry entry = (ContentEntry) getChild(groupPosition, childPosition);
        TextView name = (TextView) convertView.findViewById(R.id.program_more_channel_child_name);
        name.setText(TextUtils.isEmpty(entry.subtitle) ? entry.title : entry.subtitle);
        ImageView logo = (ImageView) convertView.findViewById(R.id.program_more_channel_child_logo);
        logo.setImageResource(R.drawable.detail_channal_default_icon);
        if (!TextUtils.isEmpty(entry.summary)) {
            String path = AppStorage.getChannelIconPath(entry.summary);
            if (new File(path).exists()) {
                Drawable drawable = Drawable.createFromPath(path);
                if (drawable != null) {
                    logo.setImageDrawable(drawable);
                }
            }
        }
        LinearLayout rows = (LinearLayout) convertView.findViewById(R.id.program_more_channel_child_rows);
        rows.removeAllViews();
        String groupId = roomGroupId();
        for (int i = 0; i < entry.entries.size(); i++) {
            final ProgramEventDefinitionItem item = (ProgramEventDefinitionItem) entry.entries.get(i);
            View row = LayoutInflater.from(context).inflate(R.layout.program_more_channel_child_item_sub, null);
            ((TextView) row.findViewById(R.id.program_more_channel_sub_time)).setText(item.timeStart);
            ((TextView) row.findViewById(R.id.program_more_channel_sub_name)).setText(item.name);
            TextView toggle = (TextView) row.findViewById(R.id.program_more_channel_sub_reserve);
            final String alarmId = TvGuideUtils.buildAlarmKey(item.instId, userName, groupId, item.channelId,
                    item.timeStart);
            final boolean reserved = alarmId != null
                    && GuideDataAccess.getProgram(context.getContentResolver(), alarmId) != null;
            toggle.setText(reserved ? R.string.txt_reminder_cancel : R.string.txt_reminder_set);
            toggle.setBackgroundResource(reserved ? R.drawable.program_detail_reserved : R.drawable.program_detail_reserve);
            if (ProgramTimeUtils.isFuture(item.timeStart) && alarmId != null) {
                toggle.setEnabled(true);
                toggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.onChannelSelected(item, alarmId, reserved);
                    }
                });
            } else {
                toggle.setEnabled(false);
            }
            rows.addView(row);
        }
        return convertView;
    }

    /** The group of the current room, as the reminders are keyed by it. */
    private String roomGroupId() {
        RoomData room = GuideDataAccess.getRoomData(context.getContentResolver(),
                AccountPrefs.getCurrentRoomId(context));
        return room == null ? "" : room.getGroupId();
    }
}
