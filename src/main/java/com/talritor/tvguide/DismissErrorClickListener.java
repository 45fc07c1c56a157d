/*
 * Dialog listener that removes the picked attachment from the share screen. It hides the
 * attachment view and resets the stored attachment to an empty string, whichever button was
 * pressed.
 */
package com.talritor.tvguide;

import android.content.DialogInterface;
import android.view.View;

import com.talritor.tvguide.share.sinaweibo.ShareActivity;

public final class DismissErrorClickListener implements android.content.DialogInterface.OnClickListener 
{
    private ShareActivity activity;
    
    public DismissErrorClickListener(ShareActivity activity)
    {
      this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
      ShareActivity.getAttachmentView(this.activity).setVisibility(View.GONE);
      ShareActivity.setAttachment(this.activity, "");
    }
  
}
