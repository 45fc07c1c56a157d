package com.talritor.tvguide.program.definitionItem;

/**
 * 
 * search history item definition class
 * 
 */
public class SearchHistoryItem {
	/**
	 * search history item const value definition class
	 */
	public static class SearchHistoryItemConst {
		/**
		 * Key names for the fields of a stored search history entry.
		 */
		public static final String HISTORY_WORD = "history_word";
		public static final String USER_ID = "user_id";
		public static final String TIME = "time";
	}
}
