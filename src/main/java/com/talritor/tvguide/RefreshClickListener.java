/*
 * On click, calls notifyDataSetInvalidated on the adapter it was built with, which tells attached
 * list views that its data is no longer valid.
 */
package com.talritor.tvguide;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	private SocialBaseAdapter adapter;
	
	RefreshClickListener(SocialBaseAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		adapter.notifyDataSetInvalidated();
	}
}
