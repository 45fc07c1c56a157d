/*
 * Handles a tap on a sub menu item. It stores the item's id as the selected channel name, marks
 * the fragment loaded, sets the highlighted position and the arrows, and may snap the scroll view
 * in steps of 18% of screen width. It then hands the choice to the fragment's sub menu controller.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.widget.ChangeSize;
import android.view.View;
import android.widget.AdapterView;

import com.talritor.tvguide.activity.fragment.MenuTopSubFragment;

/*
* This class is responsible for processing when a sub menu is selected
*/

public final class MenuTopSubItemClickListener implements AdapterView.OnItemClickListener {
    private MenuTopSubFragment fragment;
	@Override
	public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {

		if (MenuTopSubFragment.getSubMenuItems(this.fragment).size() > position) {
			ChannelSelection.selectedChannelName = ((SubMenuItem) MenuTopSubFragment.getSubMenuItems(this.fragment).get(position)).id;
			this.fragment.loaded = true;
			// A lone item gets selected position -1 rather than 0.
			if (MenuTopSubFragment.getSubMenuItems(this.fragment).size() == 1) {
				MenuTopSubFragment.getAdapter(this.fragment).setSelectedPosition(-1);
			} else {
				MenuTopSubFragment.getAdapter(this.fragment).setSelectedPosition(position);
			}
		}
		MenuTopSubFragment.getAdapter(this.fragment).notifyDataSetInvalidated();


		// The left arrow shows once the view is scrolled at all. The right arrow hides once the
		// offset reaches grid width minus visible width, the far end.
		if (MenuTopSubFragment.getScrollView(this.fragment).getScrollX() > 0) {
			MenuTopSubFragment.getLeftArrow(this.fragment).setVisibility(View.VISIBLE);
		} else {
			MenuTopSubFragment.getLeftArrow(this.fragment).setVisibility(View.INVISIBLE);
		}
		if (MenuTopSubFragment.getScrollView(this.fragment).getScrollX() >= MenuTopSubFragment.getGridView(this.fragment).getWidth()
				- MenuTopSubFragment.getScrollView(this.fragment).getWidth()) {
			MenuTopSubFragment.getRightArrow(this.fragment).setVisibility(View.INVISIBLE);
		} else {
			MenuTopSubFragment.getRightArrow(this.fragment).setVisibility(View.VISIBLE);
		}
		
		long mScrollX = MenuTopSubFragment.getScrollView(this.fragment).getScrollX();
		// On a 1000 pixel screen a step is 180. Tapping position 2 while scrolled to 400, strictly
		// between 360 and 540, snaps back to 360.
		if(position < 4){
			if(mScrollX > (int)(ChangeSize.dm.widthPixels * 0.18 * position) && mScrollX < (int)(ChangeSize.dm.widthPixels * 0.18 * (position + 1))){
				MenuTopSubFragment.getScrollView(this.fragment).scrollTo((int)(ChangeSize.dm.widthPixels * 0.18 * position), MenuTopSubFragment.getScrollView(this.fragment).getScrollY());
				MenuTopSubFragment.getScrollView(this.fragment).invalidate();
				if(position == 0){
					MenuTopSubFragment.getLeftArrow(this.fragment).setVisibility(View.INVISIBLE);
				}else{
					MenuTopSubFragment.getLeftArrow(this.fragment).setVisibility(View.VISIBLE);
				}
			}

		}else {
			// From position 4 the window runs from 720 to (position-4)×180 on that screen, and it
			// is empty below position 9. Tapping position 10 at offset 800 snaps to 1080.
			if(mScrollX > (int)(ChangeSize.dm.widthPixels * 0.18 * 4) && mScrollX < (int)(ChangeSize.dm.widthPixels * 0.18 * (position - 4))){
				MenuTopSubFragment.getScrollView(this.fragment).scrollTo((int)(ChangeSize.dm.widthPixels * 0.18 * (position - 4)), MenuTopSubFragment.getScrollView(this.fragment).getScrollY());
				MenuTopSubFragment.getScrollView(this.fragment).invalidate();
				if(position == MenuTopSubFragment.getAdapter(this.fragment).getCount() - 1){
					MenuTopSubFragment.getRightArrow(this.fragment).setVisibility(View.INVISIBLE);
				}else {
					MenuTopSubFragment.getRightArrow(this.fragment).setVisibility(View.VISIBLE);
				}
			}
		}
		
		// Reached on every tap, even past the end of the list, where the stored name stays
		// unchanged.
		fragment.subMenuController.onSubMenuSelected(ChannelSelection.selectedChannelName, position);
	}
	
	public MenuTopSubItemClickListener(MenuTopSubFragment menuTopSubFragment) {
		this.fragment = menuTopSubFragment;
	}
}
