/*
 * Answers callbacks from the friend Weibo timeline shown in MainActivity. A tapped status opens
 * ProgramDetailsActivity for the programme annotated on it, with a time window from now to the
 * next day. Programme icons and user pictures are fetched through the activity's download manager
 * into paths given by AppStorage.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.widget.ImageView;

import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.share.sinaweibo.data.SinaWeiboInfoCreater;

import java.util.List;

public class FriendAttentionHandler implements ProgramGuideCallback.SocialWeiboCallback {

    public final MainActivity activity;

    public FriendAttentionHandler(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Out-of-range positions do nothing. Each entry in the request manager's status list is cast
     * to FriendTimeLine, so the list must hold only those.
     */
    @Override
    public void onWeiItemClickListener(int position) {
        List statusList = MainActivity.getRequestManager(activity).statusList;

        if (position >= 0 && position < statusList.size()) {
            SinaWeiboInfoCreater.FriendTimeLine weiboStatus = (SinaWeiboInfoCreater.FriendTimeLine) statusList.get(position);
            SinaWeiboInfoCreater.Annotation program = weiboStatus.mAnnotation;

            // A status whose annotation has no programme id is logged and skipped, so no details
            // screen opens.
            if (program.mProgid == null || program.mProgid.length() <= 0) {
                MainActivity.getLogger(activity).logIfEnabled("mAnnotation.mProgid is null or mAnnotation.mProgid.len less than 1 ");
                return;
            }

            // Only the id, icon id and name are copied. The item reaches the details screen as
            // JSON under "program_item_string", with "is_program_or_inst" set to true.
            ProgramDefinitionItem programItem = new ProgramDefinitionItem();
            programItem.programId = program.mProgid;
            programItem.iconId = program.mIconid;
            programItem.name = program.mProgname;

            MainActivity.getLogger(activity).logIfEnabled("friendAttention item.progid : " + programItem.programId
                    + " , item.name : " + programItem.name);

            Intent intent = new Intent(MainActivity.getHostActivity(activity), ProgramDetailsActivity.class);
            intent.putExtra("program_item_string", ProgramDefinitionItem.toJson(programItem));
            intent.putExtra("is_program_or_inst", true);

            MainActivity.getLogger(activity).logInfo("friendAttention sTime : " + TvGuideUtils.getCurrentDateTime()
                    + " , eTime : " + TvGuideUtils.getNextDayTimeStr());
            // The window starts at the current date-time and ends at
            // TvGuideUtils.getNextDayTimeStr().
            intent.putExtra("program_time_start", TvGuideUtils.getCurrentDateTime());
            intent.putExtra("program_time_end", TvGuideUtils.getNextDayTimeStr());

            activity.startActivity(intent);
        }
    }

    /**
     * A programme icon the timeline has no file for is downloaded to its icon file.
     */
    @Override
    public void programIconDownload(String iconId, ImageView imageView) {
        // Null, empty and "0" icon ids are skipped. An empty target path from AppStorage also
        // means nothing is downloaded.
        if (iconId == null || iconId.length() == 0 || iconId.equals("0")) {
            return;
        }
        String iconUri = AppStorage.getProgramGuideIconUri(iconId);
        if (iconUri == null || iconUri.length() == 0) {
            return;
        }
        // The requested size is getCenterX by getCenterHeight. On a 1080-px-wide screen at density
        // 3 that is 540-60 = 480 by (int)(0.625*480) = 300.
        String url = ApiUrls2.getProgramIconUrl(iconId, ProgramTimeUtils.getCenterX(activity),
                ProgramTimeUtils.getCenterHeight(activity));
        MainActivity.getManager(activity).downloadFile(url, iconUri, false, false, false, null);
    }

    /**
     * A Weibo user picture (illustration is its URL) the timeline has no file for is downloaded to
     * the Weibo icon file.
     */
    @Override
    public void userProfileDownload(String illustration, ImageView imageView) {
        if (illustration == null) {
            return;
        }

        String uri = AppStorage.getWeiboIconUri(illustration);
        if ((uri == null) || (uri.length() == 0)) {
            return;
        }
        // The picture URL serves both as the download source and, through getWeiboIconUri above,
        // as the key for the local file.
        MainActivity.getManager(activity).downloadFile(illustration, uri, false, false, false, null);
    }
}
