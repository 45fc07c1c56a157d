/*
 * Aligns the tab strip after a tab click, using a cell width equal to the item width plus a
 * twentieth of widthPixels, then sets the arrow for whichever end the strip may have reached.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.widget.ChangeSize;
import android.view.View;

import com.talritor.tvguide.program.activity.RecommSecondListPageActivity;

final class TabScrollRunnable implements Runnable {
	private int position;
	private RecommTabClickListener owner;

	TabScrollRunnable(RecommTabClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public final void run() {
		long firstIn = RecommSecondListPageActivity.getScrollContainer(owner.activity).getScrollX();
		// For example, an itemWidth of 200 and a widthPixels of 1080 give 200 + 54 = 254.
		int itemCellSize = this.owner.activity.itemWidth + ChangeSize.dm.widthPixels / 20;
		// For the first three tabs the strip snaps to the start of the tab's cell only when
		// scrollX lies strictly inside that cell; for tab 1 with scrollX 300, 254 < 300 < 508, so
		// it scrolls to 254.
		if (position < 3) {
			if (firstIn > position * itemCellSize
					&& firstIn < (position + 1) * itemCellSize) {
				RecommSecondListPageActivity.getScrollContainer(owner.activity).scrollTo(position * itemCellSize,
						RecommSecondListPageActivity.getScrollContainer(owner.activity).getScrollY());
				RecommSecondListPageActivity.getScrollContainer(owner.activity).invalidate();
				if (position == 0) {
					RecommSecondListPageActivity.getLeftArrow(owner.activity).setVisibility(View.INVISIBLE);
				} else {
					RecommSecondListPageActivity.getLeftArrow(owner.activity).setVisibility(View.VISIBLE);
				}
			}
		} else if (firstIn > itemCellSize * 3
				&& firstIn < itemCellSize * (position - 3)) {
			// For later tabs the strip moves to cell * (position - 3) only when scrollX lies
			// strictly between three cells and that target; for tab 8 with a cell of 254, that
			// range runs from 762 to 1270.
			RecommSecondListPageActivity.getScrollContainer(owner.activity).scrollTo(itemCellSize * (position - 3),
					RecommSecondListPageActivity.getScrollContainer(owner.activity).getScrollY());
			RecommSecondListPageActivity.getScrollContainer(owner.activity).invalidate();
			// The right arrow hides when the chosen tab is the last item in the grid adapter.
			if (position == RecommSecondListPageActivity.getGridAdapter(owner.activity).getCount() - 1) {
				RecommSecondListPageActivity.getRightArrow(owner.activity).setVisibility(View.INVISIBLE);
			} else {
				RecommSecondListPageActivity.getRightArrow(owner.activity).setVisibility(View.VISIBLE);
			}
		}
	}
}
