/*
 * Parses a detail XML string on a background thread and stores the result on the activity. It then
 * asks the handler to refresh the event list (6), or to dim the related controls (25) when the
 * activity's program item list is null or empty.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

import java.io.ByteArrayInputStream;
import java.util.Collections;

public final class ParseDetailTask implements Runnable {

	private ProgramDetailsActivity activity;
	private String detail;
	
	public ParseDetailTask(ProgramDetailsActivity activity, String detail){
		this.activity = activity;
		this.detail = detail;
	}
	
	@Override
	public final void run() {
		StringBuffer newEpgId = new StringBuffer();
		ByteArrayInputStream inputStream = new ByteArrayInputStream(detail.getBytes());
		
		ProgramDetailsActivity.setParsedItem(activity, ProgramEventDefinitionItem.parseXml(inputStream, newEpgId));
    		
		if(ProgramDetailsActivity.getProgramItems(activity)!=null && ProgramDetailsActivity.getProgramItems(activity).size()>0){
			ProgramEventDefinitionItem moreItem = new ProgramEventDefinitionItem();
			// The list is sorted before the extra entry is added, so the comparator never places
			// that entry among the real items.
			Collections.sort(ProgramDetailsActivity.getProgramItems(activity), ProgramDetailsActivity.programComparator);
			moreItem.name = activity.getString(R.string.txt_extra_event);
			ProgramDetailsActivity.getProgramItems(activity).add(moreItem);
    			
			ProgramDetailsActivity.getHandler(activity).sendEmptyMessage(6);
		}
		else{
			// Message 25 disables the director text and shows dimmed arrow and empty-text styling.
			ProgramDetailsActivity.getHandler(activity).sendEmptyMessage(25);
		}
	}

}
