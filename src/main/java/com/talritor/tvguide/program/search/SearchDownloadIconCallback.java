/*
 * Callback that receives an icon id and the image view to fill.
 */
package com.talritor.tvguide.program.search;

import android.widget.ImageView;

public interface SearchDownloadIconCallback {
	public void iconDownload(String iconID, ImageView imgVIcon);
}
