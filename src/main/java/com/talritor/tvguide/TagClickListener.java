/*
 * Routes a click by the type of the view's tag. A programme event opens program details with a
 * JSON item string, and a poll opens the vote or quiz screen for a result. An attachment opens the
 * picture list after clearing caches, and a view with no tag or another tag type does nothing.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.social.SocialPicShowListActivity;
import com.talritor.tvguide.social.SocialQuizDetailActivity;
import com.talritor.tvguide.social.SocialVoteDetailActivity;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.ProgEventInfo;
import com.obbetia.sepg.api.model.social.AttachInfo;
import com.obbetia.sepg.api.model.social.PollDetailInfo;

final class TagClickListener implements View.OnClickListener {
    private SocialBaseAdapter adapter;

    TagClickListener(SocialBaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View tagView) {
        MobeeLog.logVerbose("click listener ");
        if (tagView.getTag() == null) {
            return;
        }

        if (tagView.getTag() instanceof ProgEventInfo) {

            ProgEventInfo progEventInfo = (ProgEventInfo) (tagView.getTag());
            Intent intent = new Intent(SocialBaseAdapter.activity, ProgramDetailsActivity.class);
            // Item template in which #id#, #instid#, #name# and #iconid# are placeholders, filled
            // below by plain string replace.
            String item = "{\"islive\":\"\",\"desc\":\"\",\"hasLiveStreamingURL\":0,\"score\":\"\",\"isHot\":\"\",\"actor\":\"\",\"director\":\"\",\"type\":\"\",\"vodUrlList\":[],\"hasSubid\":0,\"isfav\":\"\",\"emotion\":0,\"up\":0,\"liveYear\":\"\",\"iconid\":\"#iconid#\",\"progid\":\"#id#\",\"instid\":\"#instid#\",\"name\":\"#name#\",\"down\":0,\"view\":0,\"isnew\":\"\",\"comment\":0,\"catid\":\"\",\"hasvodurls\":1,\"cateName\":\"\"}";
            String newItem = item.replace("#id#", "" + progEventInfo.progID);
            newItem = newItem.replace("#instid#", "" + progEventInfo.instID);
            // Escapes backslashes first and double quotes second, so the name stays a valid JSON
            // string; in the other order the backslashes added before quotes would be doubled. For
            // example, a"b becomes a\"b.
            newItem = newItem.replace("#name#", progEventInfo.progName.replace("\\", "\\\\").replace("\"", "\\\""));
            if (progEventInfo.progID > 0) { //如果节目progID 大于0，跳转到节目详情，否则跳转到 节目信息详情
                newItem = newItem.replace("#iconid#", "" + progEventInfo.progID);
                intent.putExtra("is_program_or_inst", true);
                // Both putExtra calls use the same key, so the later String replaces the boolean
                // and the receiver finds the JSON text under program_item_string.
                intent.putExtra("program_item_string", true);
                intent.putExtra("program_item_string", newItem);
                SocialBaseAdapter.activity.startActivity(intent);
            } else {
                if (progEventInfo.pictureID != null && !progEventInfo.pictureID.equals("")) {
                    // Keeps the pictureID characters from index 3 up to four before the end, so
                    // the id needs at least 7 characters. A 10-character id yields its characters
                    // at indices 3 to 5.
                    newItem = newItem.replace("#iconid#", "" + progEventInfo.pictureID.subSequence(3, progEventInfo.pictureID.length() - 4));
                    intent.putExtra("is_program_or_inst", false);
                    // The same key is written twice again, and the JSON string is the value that
                    // remains.
                    intent.putExtra("programinst_item_string", true);
                    intent.putExtra("programinst_item_string", newItem);
                    SocialBaseAdapter.activity.startActivity(intent);
                } else Toast.makeText(SocialBaseAdapter.activity, "节目Id为空，没有节目详情！", Toast.LENGTH_SHORT).show();
            }
        } else if (tagView.getTag() instanceof PollDetailInfo) {
            PollDetailInfo pollDetailInfo = (PollDetailInfo) tagView.getTag();
            Intent intent = null;

            // Only PollType.Poll goes to the vote screen; every other poll type opens the quiz
            // screen.
            if (pollDetailInfo.type == SepgEnum.PollType.Poll) {
                intent = new Intent(SocialBaseAdapter.activity, SocialVoteDetailActivity.class);
            } else {
                intent = new Intent(SocialBaseAdapter.activity, SocialQuizDetailActivity.class);
            }
            intent.putExtra("key_polldetailinfo", (PollDetailInfo) tagView.getTag());
            // Started for a result, so the outcome returns to SocialBaseAdapter.activity under
            // request code 109.
            SocialBaseAdapter.activity.startActivityForResult(intent, 109);
        } else if (tagView.getTag() instanceof AttachInfo) {

            AttachInfo attachInfo = (AttachInfo) tagView.getTag();

            String resouceId = attachInfo.resourceId;
            if (resouceId != null) {

                // Empties both the image loader's memory cache and the adapter data manager's
                // cache before the picture list opens. An attachment with a null resourceId opens
                // nothing.
                ImageLoader.clearMemoryCache();
                adapter.dataManager.clearCache();
                Intent intent = new Intent(SocialBaseAdapter.activity, SocialPicShowListActivity.class);

                intent.putExtra("resouce_id", resouceId);
                SocialBaseAdapter.activity.startActivity(intent);
            }
        }
    }
}
