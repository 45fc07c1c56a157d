/*
 * Message handler for the social comment screen that switches on integer codes to change view
 * visibility, show share toasts, fill in mention names and carry on a pending send. Most cases
 * read and write state through static accessors on SocialCommentActivity, so the flags set in one
 * case, such as comment-sent, are read in another. Code 4 passes a String in msg.obj.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

public final class SocialCommentHandler extends Handler {

  private SocialCommentActivity activity;

  public SocialCommentHandler(SocialCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    case 4:
      String modelId = (String)msg.obj;

      // A null or empty string skips all three steps, so the icon is not loaded, nothing is marked
      // sent and no 105 is posted.
      if ((modelId != null) && (modelId.length() > 0))
      {
        SocialCommentActivity.invokeLoadProgramIcon(this.activity);

        SocialCommentActivity.markCommentSent(this.activity, true);
        // Code 105 goes to the activity's UI handler, which is a separate accessor from this
        // handler.
        SocialCommentActivity.getUiHandler(this.activity).sendEmptyMessage(105);
      }

      break;
    case 102:
      // Code 102 hides the icon layout and 101 shows it.
      SocialCommentActivity.getIconLayout(this.activity).setVisibility(View.GONE);
      break;
    case 101:
      SocialCommentActivity.getIconLayout(this.activity).setVisibility(View.VISIBLE);
      break;
    case 103:
      // Codes 103 and 104 differ only in the toast's string resource; both show a toast only when
      // the from-share flag is set and otherwise just log.
      if (SocialCommentActivity.isFromShareFlag(this.activity))
      {
        SocialCommentActivity.getLogger(this.activity).logDebug("share ok...");

        Toast.makeText(SocialCommentActivity.getContext(this.activity), 2131427495, Toast.LENGTH_SHORT).show();
      }
      else
      {
        SocialCommentActivity.getLogger(this.activity).logDebug("share failed...");
      }
      break;
    case 104:
      if (SocialCommentActivity.isFromShareFlag(this.activity))
      {
        SocialCommentActivity.getLogger(this.activity).logDebug("share ok...");

        Toast.makeText(SocialCommentActivity.getContext(this.activity), 2131427496, Toast.LENGTH_SHORT).show();
      }
      else
      {
        SocialCommentActivity.getLogger(this.activity).logDebug("share failed...");
      }
      break;
    case 105:
      SocialCommentActivity.getLogger(this.activity).logDebug("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&1");

      // Code 105 acts only when both the sending flag and the comment-sent flag are true; it calls
      // onSendClicked and then clears the sending flag, so a second 105 does nothing more.
      if ((SocialCommentActivity.isSending(this.activity)) && (SocialCommentActivity.isCommentSent(this.activity)))
      {
        SocialCommentActivity.getLogger(this.activity).logDebug("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");

        SocialCommentActivity.onSendClicked(this.activity);
        SocialCommentActivity.setSending(this.activity, false);
      }

      break;
    case 106:
      if ((this.activity.mentionNames == null) || (this.activity.mentionNames.length() < 0))
        return;
      // Only a non-empty mentionNames reaches the submit view; for example a five-character value
      // puts its first four characters there.
      if ((this.activity.mentionNames != null) && (this.activity.mentionNames.length() > 0))
      {
        // Drop the trailing separator character
        SocialCommentActivity.getSubmitView(this.activity).setText(this.activity.mentionNames.subSequence(0, this.activity.mentionNames.length() - 1));
      }break;
    case 107:
      if ((SocialCommentActivity.getFriendList(this.activity) == null) || (SocialCommentActivity.getFriendList(this.activity).size() > 0));
    }
  }
}
