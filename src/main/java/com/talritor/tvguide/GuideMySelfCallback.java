/*
 * Handles item events for the GuideMySelfActivity list. Selecting an item opens the collection
 * editor, and clicking a channel opens its program detail. Image requests register icon ids and
 * views on the activity before asking it to fetch icons. Both screens are started for a result,
 * with request codes 101 and 106, so the activity can react when they return.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;

import com.talritor.tvguide.program.activity.ProgramEachOfProgramActivity;
import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;
import com.talritor.tvguide.setting.activity.GuideMySelfActivity;

import java.util.HashMap;

public class GuideMySelfCallback implements ImageSource {
	public final GuideMySelfActivity activity;

    public GuideMySelfCallback(GuideMySelfActivity guideMySelfActivity) {
        activity = guideMySelfActivity;
    }

    @Override
    public void onItemAction(int position) {
    }

    @Override
    public void onItemSelected(int position) {
        // Request code 101 marks a return from the collection editor.
        Intent intent = new Intent(GuideMySelfActivity.getContext(activity), ProgramEditCollectionActivity.class);
        activity.startActivityForResult(intent, 101);
    }

    public void openProgramDetail(GuideChannelInfo channelItem) {
        if (channelItem == null) {
            GuideMySelfActivity.getLogger(activity).logWarning("channelItem is null ");
            return;
        } else {
            Intent intent = new Intent(GuideMySelfActivity.getContext(activity), ProgramEachOfProgramActivity.class);
            // Marked as collected before it is serialised, so the detail screen receives it as a
            // saved channel; the change also stays on the passed object.
            channelItem.isCollected = "1";
            // The channel travels to the detail screen as JSON under "program_channel_string".
            intent.putExtra("program_channel_string", GuideChannelInfo.toJson(channelItem));
            activity.startActivityForResult(intent, 106);
            return;
        }
    }

    @Override
    public void loadImage(String iconId, ImageView imageView) {
        // The map from icon id to view is created on first use.
        if (GuideMySelfActivity.getProgramBillMap(activity) == null) {
            GuideMySelfActivity.setProgramBillMap(activity, new HashMap());
        }
        // An empty or "0" id registers nothing but still triggers the icon request.
        if ((iconId == null) || (iconId.length() <= 0) || "0".equalsIgnoreCase(iconId)) {
            GuideMySelfActivity.requestIcons(activity);
            return;
        }
        Log.v(getClass().getSimpleName(), "bmp_mng-> download icon set add channel_my_fav icon " + iconId);
        // A HashMap keeps one view per id, so a later view for the same id replaces the earlier
        // one.
        GuideMySelfActivity.getProgramBillMap(activity).put(iconId, imageView);
        GuideMySelfActivity.getIconIdSet(activity).add(iconId);
        GuideMySelfActivity.requestIcons(activity);
    }

    public void onChannelItemClick(int position) {
        // A null list or a position past its end is logged and ignored.
        if (GuideMySelfActivity.getChannelItemList(activity) == null || GuideMySelfActivity.getChannelItemList(activity).size() < 0 || GuideMySelfActivity
                .getChannelItemList(activity).size() <= position) {
        	GuideMySelfActivity.getLogger(activity).logWarning("exception1 : " + position);
        } else {
            openProgramDetail((GuideChannelInfo) GuideMySelfActivity.getChannelItemList(activity).get(position));
        }
    }
}
