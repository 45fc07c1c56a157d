/*
 * Helper with no state or behaviour; its constructor ignores the activity passed in.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.RecommSecondListPageActivity;

public class RecommSecondPageHelper {
	public RecommSecondPageHelper(RecommSecondListPageActivity recommSecondListPageActivity) {
	}
}
