/*
 * Handles clicks on icon rows built by code 20 of ProgramDetailsHandler. It reads the item from
 * the view's tag and passes its name, tag and saved field to PictureRequest.playWebVideo. The
 * result goes to the activity's addAlarm, and the activity's detail dialog is then dismissed.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

final class ProgramItemClickListener2 implements View.OnClickListener {

	private ProgramDetailsHandler handler;
	
	ProgramItemClickListener2(ProgramDetailsHandler handler){
		this.handler = handler;
	}
	
	@Override
	public final void onClick(View view) {
		ProgramDetailsIconItem iconItem = (ProgramDetailsIconItem)view.getTag();
		ProgramDetailsActivity.addAlarm(this.handler.activity, PictureRequest.playWebVideo(iconItem.iconName, iconItem.iconTag, iconItem.saved, this.handler.activity.getContentResolver(), ProgramDetailsActivity.getContext(this.handler.activity)));
		this.handler.activity.detailDialog.dismiss();
	}

}
