/*
 * Runnable that parses a keyword search reply held as a string, stores its keywords on the search
 * activity and posts message 1111 to the activity's UI handler.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

import java.io.ByteArrayInputStream;

public final class KeywordResultRunnable implements Runnable
{
	private ProgramSearchActivity activity;
	private String xml;
	private StringBuffer buffer;

	public KeywordResultRunnable(ProgramSearchActivity activity, String xml,StringBuffer buffer){
		this.activity = activity;
		this.xml = xml;
		this.buffer = buffer;
	}
	
	public final void run()
	{
		ByteArrayInputStream inputStream = new ByteArrayInputStream(this.xml.getBytes());
	      KeywordSearchResult result = KeywordSearchResult.parse(inputStream, this.buffer);
	      // A null result leaves the activity unchanged and posts no message.
	      if (result != null){
	        ProgramSearchActivity.setSearchResults(activity, result.getKeywords());
	        ProgramSearchActivity.getUiHandler(activity).sendEmptyMessage(1111);
	      }
	}
}
