/*
 * Runnable that parses a hot keyword reply, stores the keywords in the search activity's static
 * list and posts 11111, or posts 11112 when parsing fails.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

import java.io.ByteArrayInputStream;

public final class SearchSuggestionRunnable implements Runnable
{
	private String xml;
	private StringBuffer buffer;
	private ProgramSearchActivity activity;
	
	public SearchSuggestionRunnable(ProgramSearchActivity activity, String xml, StringBuffer buffer)
	{
		this.activity = activity;
		this.xml = xml;
		this.buffer = buffer;
	}
	public final void run()
	{
		ByteArrayInputStream inputStream = new ByteArrayInputStream(this.xml.getBytes());
		KeywordSearchResult result = KeywordSearchResult.parse(inputStream,this.buffer);
		if (result != null)
		{
			ProgramSearchActivity.setHotKeywords(result.getKeywords());
			ProgramSearchActivity.getUiHandler(activity).sendEmptyMessage(11111);
			// Only a non-empty keyword list causes the raw XML to be cached under the activity's
			// room id; an empty list is shown but not cached.
			if (ProgramSearchActivity.getHotKeywords() != null)
			{
				if (ProgramSearchActivity.getHotKeywords().size() > 0)
					ProgramSearchActivity.cacheHotKeyword(activity, this.xml, ProgramSearchActivity.getRoomId(activity));
			}
		}
		else
		{
			ProgramSearchActivity.getUiHandler(activity).sendEmptyMessage(11112);
		}		
	}
}
