/*
 * Background job that parses an XML description string and stores the parsed item on the activity.
 * If the activity's program item list is then non-empty, the job sorts it with the activity's
 * comparator, appends an entry named by the extra-event string and posts 6 to the handler.
 * Otherwise it posts 25.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

import java.io.ByteArrayInputStream;
import java.util.Collections;

public final class ParseDescriptionTask implements Runnable {

	private ProgramDetailsActivity activity;
	private String description;
	
	public ParseDescriptionTask(ProgramDetailsActivity activity, String description){
		this.activity = activity;
		this.description = description;
	}
	
	@Override
	public final void run() {
		StringBuffer newEpgId = new StringBuffer();
		// getBytes uses the platform default charset, so the parser reads the text in that
		// encoding.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(description.getBytes());
		
		ProgramDetailsActivity.setParsedItem(activity, ProgramEventDefinitionItem.parseXml(inputStream, newEpgId));
    		
		if(ProgramDetailsActivity.getProgramItems(activity)!=null && ProgramDetailsActivity.getProgramItems(activity).size()>0){
			ProgramEventDefinitionItem moreItem = new ProgramEventDefinitionItem();
			Collections.sort(ProgramDetailsActivity.getProgramItems(activity), ProgramDetailsActivity.programComparator);
			moreItem.name = activity.getString(R.string.txt_extra_event);
			// The extra entry is appended after sorting, so it stays last.
			ProgramDetailsActivity.getProgramItems(activity).add(moreItem);
    			
			ProgramDetailsActivity.getHandler(activity).sendEmptyMessage(6);
		}
		else{
			ProgramDetailsActivity.getHandler(activity).sendEmptyMessage(25);
		}
	}

}
