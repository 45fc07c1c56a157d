/*
 * Keeps no state; its constructor takes an activity and ignores it.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.share.qqweibo.QQWebViewActivity;

public final class QQWebViewHelper {

	public QQWebViewHelper(final QQWebViewActivity activity) {
	}

}
