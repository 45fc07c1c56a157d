/*
 * Runnable that parses hot keywords straight from an input stream, stores them in the search
 * activity's static list and posts 11111, or posts 11112 when parsing returns null; it caches
 * nothing.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

import java.io.InputStream;

public final class StreamSearchRunnable implements Runnable
{
	private ProgramSearchActivity activity;
	private InputStream input;
	private StringBuffer buffer;
	
	public StreamSearchRunnable(ProgramSearchActivity activity,InputStream input,StringBuffer buffer)
	{
		this.activity = activity;
		this.input = input;
		this.buffer = buffer;
	}
	public final void run()
	{
		KeywordSearchResult result = KeywordSearchResult.parse(this.input,this.buffer);
		if (result != null)
		{
			ProgramSearchActivity.setHotKeywords(result.getKeywords());
			ProgramSearchActivity.getUiHandler(activity).sendEmptyMessage(11111);
		}
		else
		{
			ProgramSearchActivity.getUiHandler(activity).sendEmptyMessage(11112);
		}
	}
}
