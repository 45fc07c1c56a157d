/*
 * Opens the social comment screen for the item shown on the details page and expects a result
 * under request code 1000. Program mode reads the program info; otherwise the instance info is
 * used and the instance id is added as an extra. Both paths build an annotation JSON from program
 * id, icon id and name through SocialUtil and pass it with the same name and icon extras.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.share.SocialUtil;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

public final class ProgramDetailsCommentClickListener implements View.OnClickListener {
    private ProgramDetailsActivity detailsActivity;

    public ProgramDetailsCommentClickListener(ProgramDetailsActivity programDetailsActivity) {
        this.detailsActivity = programDetailsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String strBuildAnnotationJson;
        // The intent is built before the checks, so a tap with no usable id simply returns without
        // launching anything.
        Intent intent = new Intent(ProgramDetailsActivity.getActivityContext(this.detailsActivity), (Class<?>) SocialCommentActivity.class);
        if (ProgramDetailsActivity.isProgramMode(this.detailsActivity)) {
            // A missing program or an empty programId leaves nothing to comment on.
            if (ProgramDetailsActivity.getProgramInfo(this.detailsActivity) == null || TextUtils.isEmpty(ProgramDetailsActivity.getProgramInfo(this.detailsActivity).programId)) {
                return;
            }
            strBuildAnnotationJson = SocialUtil.generateAnnotationFromProgram(ProgramDetailsActivity.getProgramInfo(this.detailsActivity).programId, ProgramDetailsActivity.getProgramInfo(this.detailsActivity).iconId, ProgramDetailsActivity.getProgramInfo(this.detailsActivity).name);
            intent.putExtra("send_comment_program_id", ProgramDetailsActivity.getProgramInfo(this.detailsActivity).programId);
            intent.putExtra("annotation", strBuildAnnotationJson);
            intent.putExtra("prog_icon_id", ProgramDetailsActivity.getProgramInfo(this.detailsActivity).iconId);
            intent.putExtra("program_name", ProgramDetailsActivity.getProgramInfo(this.detailsActivity).name);
        } else {
            if (ProgramDetailsActivity.getInstanceInfo(this.detailsActivity) == null || TextUtils.isEmpty(ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).instId)) {
                return;
            }
            // Instance mode checks instId for emptiness, but the annotation and the program-id
            // extra use progId.
            strBuildAnnotationJson = SocialUtil.generateAnnotationFromProgram(ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).progId, ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).iconId, ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).name);
            intent.putExtra("send_comment_program_id", ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).progId);
            intent.putExtra("send_comment_instance_id", ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).instId);
            intent.putExtra("annotation", strBuildAnnotationJson);
            intent.putExtra("prog_icon_id", ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).iconId);
            intent.putExtra("program_name", ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).name);
        }
        // Request code 1000 lets the details activity tell this result apart from others, such as
        // the mood screen's 108.
        this.detailsActivity.startActivityForResult(intent, 1000);
    }
}
