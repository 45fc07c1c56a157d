package com.talritor.tvguide;

import android.content.Intent;
import android.widget.ImageView;

import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

import java.util.List;

/**
 * Opens the program details screen for a friend's status entry and queues icon and picture loads
 * for status views.
 */
public class FriendAttentionHandler {

    public final MainActivity activity;

    public FriendAttentionHandler(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Out-of-range positions do nothing. Each entry in the request manager's status list is cast
     * to WeiboStatus, so the list must hold only those.
     */
    public void openProgramDetails(int position) {
        List statusList = MainActivity.getRequestManager(activity).statusList;

        if (position >= 0 && position < statusList.size()) {
            WeiboStatus weiboStatus = (WeiboStatus) statusList.get(position);
            WeiboProgram program = weiboStatus.annotation;

            // A status whose program has no id cannot open details, so it is logged and skipped.
            if (program.progId == null || program.progId.length() <= 0) {
                MainActivity.getLogger(activity).logIfEnabled("mAnnotation.mProgid is null or mAnnotation.mProgid.len less than 1 ");
                return;
            }

            // Only id, icon id and name are carried over; the details screen receives this item as
            // JSON.
            ProgramDefinitionItem programItem = new ProgramDefinitionItem();
            programItem.progId = program.progId;
            programItem.iconId = program.iconId;
            programItem.name = program.name;

            MainActivity.getLogger(activity).logIfEnabled("friendAttention item.progid : " + programItem.progId
                    + " , item.name : " + programItem.name);

            Intent intent = new Intent(MainActivity.getActivity(activity), ProgramDetailsActivity.class);
            intent.putExtra("program_item_string", ProgramDefinitionItem.toJson(programItem));
            intent.putExtra("is_program_or_inst", true);

            MainActivity.getLogger(activity).logInfo("friendAttention sTime : " + TvGuideUtils.getCurrentDateTime()
                    + " , eTime : " + TvGuideUtils.getNextDayTimeStr());
            // The requested window runs from the current date-time to the value of
            // getNextDayTimeStr.
            intent.putExtra("program_time_start", TvGuideUtils.getCurrentDateTime());
            intent.putExtra("program_time_end", TvGuideUtils.getNextDayTimeStr());

            activity.startActivity(intent);
        }
    }

    public void loadIcon(String iconId, ImageView imageView) {
        ProgramImageLoader imageLoader = MainActivity.getGuideAdapterManager(activity).imageLoader;
        // Null, empty or "0" icon ids mean there is no icon, and the view is left unchanged.
        if (iconId == null || iconId.length() == 0 || iconId.equals("0")) {
            return;
        }
        String iconUri = AppStorage.getProgramGuideIconUri(iconId);
        if (iconUri == null || iconUri.length() == 0) {
            return;
        }
        ProgramIconRequest request = new ProgramIconRequest(imageLoader);
        request.iconId = iconId;
        request.iconUri = iconUri;
        request.imageView = imageView;
        imageLoader.requestProgramIcon(request);
    }

    public void loadPicture(String illustration, ImageView imageView) {
        ProgramImageLoader imageLoader = MainActivity.getGuideAdapterManager(activity).imageLoader;
        // Only null is rejected here; an empty illustration still reaches getWeiboIconUri, and an
        // empty URI then stops the request.
        if (illustration == null) {
            return;
        }

        String uri = AppStorage.getWeiboIconUri(illustration);
        if ((uri == null) || (uri.length() == 0)) {
            return;
        }

        WeiboIconRequest request = new WeiboIconRequest(imageLoader);
        request.iconId = illustration;
        request.iconUri = uri;
        request.imageView = imageView;

        imageLoader.requestWeiboIcon(request);
    }
}
