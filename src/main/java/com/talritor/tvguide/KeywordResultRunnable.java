package com.talritor.tvguide;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

import java.io.ByteArrayInputStream;

public final class KeywordResultRunnable implements Runnable
{
	private ProgramSearchActivity activity;
	private String xml;
	private StringBuffer buffer;

	public KeywordResultRunnable(ProgramSearchActivity paramProgramSearchActivity, String paramString,StringBuffer paramStringBuffer){
		this.activity = paramProgramSearchActivity;
		this.xml = paramString;
		this.buffer = paramStringBuffer;
	}
	
	public final void run()
	{
		// On Android the default charset for getBytes is UTF-8, which matches the UTF-8 the parser
		// reads.
		ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(this.xml.getBytes());
	      KeywordSearchResult localKeywordSearchResult = KeywordSearchResult.parse(localByteArrayInputStream, this.buffer);
	      // A null result sends no message. Any status text is left in buffer for its owner.
	      if (localKeywordSearchResult != null){
	        ProgramSearchActivity.setSearchResults(activity, localKeywordSearchResult.getKeywords());
	        ProgramSearchActivity.getUiHandler(activity).sendEmptyMessage(1111);
	      }
	}
}
