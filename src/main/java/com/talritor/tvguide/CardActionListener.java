/*
 * Callback for card actions on a DownloadTask; the detailed form adds whether the item is a detail
 * row plus summary and status text.
 */
package com.talritor.tvguide;

public interface CardActionListener {
	void onCardAction(DownloadTask task, String action, String extra,
			int position, int buttonId);

	void onCardActionDetailed(DownloadTask task, String action, String extra,
			boolean isDetailItem, int position, String summaryText,
			String statusText);
}
