/*
 * Dialog listener that empties the share screen's content field, whichever button was pressed.
 */
package com.talritor.tvguide;

import android.content.DialogInterface;

import com.talritor.tvguide.share.sinaweibo.ShareActivity;

public final class ClearTextClickListener implements android.content.DialogInterface.OnClickListener 
{

	private ShareActivity activity;

	public ClearTextClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		ShareActivity.getContentEditText(this.activity).setText("");
	}

}
