/*
 * Forwards every click to the activity's static back handler, whichever view was clicked.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class BackClickListener implements View.OnClickListener {

	private ProgramDetailsActivity activity;
	
	public BackClickListener(ProgramDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
    	ProgramDetailsActivity.handleBack(activity);
	}

}
