/*
 * Applies background results to the channel information screen, reading and writing the activity's
 * lists, views and dialogs through its static accessors. Message 1 binds the adapter to the
 * selected-channel list. Message 2 rebuilds the full and selected lists from the original channel
 * infos, first applying a room's disabled channels for the room-management and settings sources.
 * Messages 3 and 4 hide the progress bar and replace a no-network or server-error dialog. Other
 * message codes are ignored.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talritor.tvguide.setting.activity.CustomizationChannelInformationActivity;

import java.util.ArrayList;

public final class ChannelInfoHandler extends Handler {
    private CustomizationChannelInformationActivity activity;

    public ChannelInfoHandler(CustomizationChannelInformationActivity activity) {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // the view updates below run on that thread.
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 1: {
                // The adapter never receives null: an empty list is created and stored on the
                // activity first.
                if(CustomizationChannelInformationActivity.getSelectedChannels(this.activity) == null) {
                    CustomizationChannelInformationActivity.setSelectedChannels(this.activity, new ArrayList());
                }

                CustomizationChannelInformationActivity.getChannelAdapter(this.activity).setItems(CustomizationChannelInformationActivity.getSelectedChannels(this.activity));
                break;
            }
            case 2: {
                // The list is shown before the handler knows whether there is data. The else
                // branch further down hides it again when there are no original channels.
                CustomizationChannelInformationActivity.getChannelListView(this.activity).setVisibility(View.VISIBLE);
                CustomizationChannelInformationActivity.getProgressBar(this.activity).setVisibility(View.INVISIBLE);
                // An existing full list is cleared in place rather than replaced. A new one is
                // created only when none exists yet.
                if(CustomizationChannelInformationActivity.getAllChannelInfos(this.activity) == null) {
                    CustomizationChannelInformationActivity.setAllChannelInfos(this.activity, new ArrayList());
                }
                else {
                    CustomizationChannelInformationActivity.getAllChannelInfos(this.activity).clear();
                }

                if(CustomizationChannelInformationActivity.getOriginalChannelInfos(this.activity) != null && CustomizationChannelInformationActivity.getOriginalChannelInfos(this.activity).size() > 0) {
                    CustomizationChannelInformationActivity.getChannelListView(this.activity).setVisibility(View.VISIBLE);
                    if("room_mng".equalsIgnoreCase(CustomizationChannelInformationActivity.getSource(this.activity)) ||
                            "SET".equalsIgnoreCase(CustomizationChannelInformationActivity.getSource(this.activity))) {
                        // Room data is fetched from the content resolver for the room id only
                        // while the cached value is null. Later messages reuse the stored object.
                        if(CustomizationChannelInformationActivity.getUploadRoomData(this.activity) == null) {
                            CustomizationChannelInformationActivity.setUploadRoomData(this.activity, GuideDataAccess.getRoomData(
                                    CustomizationChannelInformationActivity.getContext(this.activity).getContentResolver(),
                                    CustomizationChannelInformationActivity.getRoomId(this.activity)));
                        }

                        // The room's disabled channel list is applied to the original channel
                        // objects before they are copied. Both derived lists therefore see those
                        // changes.
                        GuideChannelInfo.applyDisabledIds(CustomizationChannelInformationActivity.getOriginalChannelInfos(this.activity),
                                CustomizationChannelInformationActivity.getUploadRoomData(this.activity).getDisabledChannel());
                    }

                    // addAll copies references, not channel objects, so the full list and the
                    // original list share elements.
                    CustomizationChannelInformationActivity.getAllChannelInfos(this.activity).addAll(CustomizationChannelInformationActivity.getOriginalChannelInfos(this.activity));
                    if(CustomizationChannelInformationActivity.getSelectedChannels(this.activity) == null) {
                        CustomizationChannelInformationActivity.setSelectedChannels(this.activity, new ArrayList());
                    }
                    else {
                        CustomizationChannelInformationActivity.getSelectedChannels(this.activity).clear();
                    }

                    // The selected list starts as every channel, sharing element objects. Toggling
                    // isSelected through the item click listener is therefore visible in all three
                    // lists.
                    CustomizationChannelInformationActivity.getSelectedChannels(this.activity).addAll(CustomizationChannelInformationActivity.getAllChannelInfos(this.activity));
                    CustomizationChannelInformationActivity.invokeRefreshChannelList(this.activity);
                }
                else {
                    // With no original channels, the list is hidden and only a log line is
                    // written. The progress bar was already hidden above.
                    CustomizationChannelInformationActivity.getChannelListView(this.activity).setVisibility(View.INVISIBLE);
                    CustomizationChannelInformationActivity.getLogger(this.activity).logIfEnabled("The channelListView is null!");
                }

                break;
            }
            case 3: {
                CustomizationChannelInformationActivity.getProgressBar(this.activity).setVisibility(View.INVISIBLE);
                // An existing dialog is dismissed and cleared before a new no-network dialog
                // replaces it. Repeated failures therefore leave one dialog on screen rather than
                // a stack.
                if(CustomizationChannelInformationActivity.getConfirmDialog(this.activity) != null) {
                    CustomizationChannelInformationActivity.getConfirmDialog(this.activity).dismiss();
                    CustomizationChannelInformationActivity.setConfirmDialog(this.activity, null);
                }

                CustomizationChannelInformationActivity.setConfirmDialog(this.activity, TvGuideHelper.createNoNetDialog
                        (CustomizationChannelInformationActivity.getContext(this.activity)));
                CustomizationChannelInformationActivity.getConfirmDialog(this.activity).show();
                break;
            }
            case 4: {
                CustomizationChannelInformationActivity.getProgressBar(this.activity).setVisibility(View.INVISIBLE);
                // Follows the same replace-then-show pattern as message 3, but stores a
                // server-error dialog in the exit dialog slot.
                if(CustomizationChannelInformationActivity.getExitDialog(this.activity) != null) {
                    CustomizationChannelInformationActivity.getExitDialog(this.activity).dismiss();
                    CustomizationChannelInformationActivity.setExitDialog(this.activity, null);
                }

                CustomizationChannelInformationActivity.setExitDialog(this.activity, TvGuideHelper.showServerErrorDialog(CustomizationChannelInformationActivity.getContext(this.activity)));
                CustomizationChannelInformationActivity.getExitDialog(this.activity).show();
                break;
            }
        }
    }
}
