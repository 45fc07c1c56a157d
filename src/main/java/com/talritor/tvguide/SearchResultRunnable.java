/*
 * Runnable that parses a program search reply and feeds it into the search activity. The first
 * reply, when no items are loaded yet, sets the loaded items and the total count and posts message
 * 16. A later reply stores its items as keyword prompts, advances the page number and posts 18.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

import java.io.ByteArrayInputStream;

public final class SearchResultRunnable implements Runnable
{
	private ProgramSearchActivity activity;
	private String xml;
	private StringBuffer buffer;
	
	public SearchResultRunnable(ProgramSearchActivity activity, String xml, StringBuffer buffer)
	{
		this.activity = activity;
		this.xml = xml;
		this.buffer = buffer;
	}
	
	public final void run()
    {
      ByteArrayInputStream inputStream = new ByteArrayInputStream(this.xml.getBytes());
      ProgramSearchResult result = ProgramSearchResult.parse(inputStream, this.buffer);
      if (result != null){
          if (ProgramSearchActivity.getLoadedItems(activity) == null){
  			ProgramSearchActivity.setLoadedItems(activity, result.getItems());
  	          // The total count text must parse as an int.
  	          ProgramSearchActivity.setTotalCount(activity, Integer.parseInt(result.getTotalCount()));
  	          // The loaded count grows by this page's size; for example, a page of 20 items adds
  	          // 20.
  	          ProgramSearchActivity.addToLoadedCount(activity, ProgramSearchActivity.getLoadedItems(activity).size());
  	          ProgramSearchActivity.getUiHandler(activity).sendEmptyMessage(16);
          }else{
  	          ProgramSearchActivity.setKeywordPrompts(activity, result.getItems());
  	          ProgramSearchActivity.addToLoadedCount(activity, ProgramSearchActivity.getKeywordPrompts(activity).size());
  	          ProgramSearchActivity.nextPageNumber(activity);
  	          ProgramSearchActivity.getUiHandler(activity).sendEmptyMessage(18);
          }
      }
      else{
        // A failed parse still posts 16, the same message as a first page.
        ProgramSearchActivity.getUiHandler(activity).sendEmptyMessage(16);
      }
    }
}
