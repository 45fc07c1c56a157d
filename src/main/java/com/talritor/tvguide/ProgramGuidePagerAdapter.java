/*
 * Serves pager pages from a fixed array of prebuilt list views, picking the one whose
 * selectedIndex equals the page position. setPageCount sets how many pages exist and triggers a
 * refresh. Because getItemPosition always answers POSITION_NONE, each refresh makes the pager
 * request every page again through instantiateItem.
 */
package com.talritor.tvguide;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;

public final class ProgramGuidePagerAdapter extends PagerAdapter {
    public ProgramGuideCustomListView[] listViews;
    
    private int pageCount;

    public ProgramGuidePagerAdapter(ProgramGuideCustomListView[] listViews) {
    	MobeeLog.logAlloc(this);
        this.listViews = listViews; 
    }
    
    public final void setPageCount(int pageCount){
    	this.pageCount = pageCount;
    	super.notifyDataSetChanged();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
    	// the list views are kept in listViews and reused, so nothing is removed here
    }

    @Override
    public final void finishUpdate(View container) {

    }

    @Override
    public final int getCount() {
        return pageCount ;
    }

    @Override
	public final int getItemPosition(Object object) {
    	return POSITION_NONE;
	}

	@Override
    public final Object instantiateItem(ViewGroup container, int dayOffset) {
    	// Searches the array linearly; a position with no matching list view yields null.
    	for(ProgramGuideCustomListView lv: listViews) {
        	if(lv.selectedIndex == dayOffset) {
        		Log.d("","SSubMenuId adapter pos "+dayOffset+" subId "+lv.currentQuery+" viewId "+lv.getId());
                return lv;
            } 
    	}
    	
    	container.getHeight();
    	Log.d("","SSubMenuId adapter "+dayOffset+" null "+" container.getHeight(): "+container.getHeight());
        return null;
    }
    
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the list view itself as the page object.
        return view == object;
    }


    @Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
        
    }

	@Override
	public final void startUpdate(View container) {

	}

	@Override
	public final Parcelable saveState() {
		// Nothing is saved, and restoreState ignores whatever it receives.
		return null;
	}
}
