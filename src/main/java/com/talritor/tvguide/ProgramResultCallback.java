/*
 * Reads err_code from the service result bundle and logs it. It posts 9 to the handler when the
 * code is 0 and 8 otherwise. Because Bundle.getInt returns 0 for a missing key, a bundle without
 * err_code counts as success.
 */
package com.talritor.tvguide;

import android.os.Bundle;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class ProgramResultCallback extends RequestServiceCallbackStub {

	private ProgramDetailsActivity activity;
	
	public ProgramResultCallback(ProgramDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onResult(Bundle bundle) {
		int errCode = bundle.getInt("err_code");
		ProgramDetailsActivity.getLogger(activity).logDebug("errCode: " + errCode);
		if(errCode==0)
			ProgramDetailsActivity.getHandler(activity).sendEmptyMessage(9);
		else
			ProgramDetailsActivity.getHandler(activity).sendEmptyMessage(8);
	}

}
