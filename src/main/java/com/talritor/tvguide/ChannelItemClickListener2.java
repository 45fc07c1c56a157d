/*
 * Toggles a channel's isSelected flag when a row is tapped. It then records on the activity, and
 * in account preferences under "user_change_channel", that the user changed channels, and
 * refreshes the adapter. With no channels loaded, it logs an error and shows a tip toast instead.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talritor.tvguide.setting.activity.CustomizationChannelInformationActivity;

public final class ChannelItemClickListener2 implements AdapterView.OnItemClickListener {
    private CustomizationChannelInformationActivity activity;

    public ChannelItemClickListener2(CustomizationChannelInformationActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if(CustomizationChannelInformationActivity.getSelectedChannels(this.activity) != null && CustomizationChannelInformationActivity.getSelectedChannels(this.activity).size() > 0) {
            // A position outside the selected list is ignored with no toast and no log line.
            if(position >= 0 && position < CustomizationChannelInformationActivity.getSelectedChannels(this.activity).size()) {
                // Positions map straight to list indexes because the handler binds the adapter to
                // this same selected list. The raw-typed element is cast to GuideChannelInfo.
                GuideChannelInfo channel = (GuideChannelInfo) CustomizationChannelInformationActivity.getSelectedChannels(this.activity).get(position);
                if(channel.isSelected) {
                    channel.isSelected = false;
                }
                else {
                    channel.isSelected = true;
                }

                // This listener only ever sets the flag to true. The String.valueOf call that
                // follows therefore stores the text "true".
                CustomizationChannelInformationActivity.markChannelIdChanged(this.activity, true);

                AccountPrefs.putAccountValue(CustomizationChannelInformationActivity.getContext(this.activity),
                        "user_change_channel", String.valueOf(CustomizationChannelInformationActivity.isChannelIdChanged(this.activity)));
                CustomizationChannelInformationActivity.getChannelAdapter(this.activity).refresh();
            }
        } else {
            CustomizationChannelInformationActivity.getLogger(this.activity).logError("channelInfos is null,please check!");
            Toast.makeText(CustomizationChannelInformationActivity.getContext(this.activity), R.string.channel_no_channel_tips, Toast.LENGTH_LONG).show();
        }


    }
}
