/*
 * Serves a fixed array of prepared list views as ViewPager pages, matching each requested page
 * position to the view whose subMenuPos equals it. The page count comes from setCount rather than
 * from the array length, so a position with no matching view yields null. Because getItemPosition
 * reports POSITION_NONE for every page, each notifyDataSetChanged makes the pager ask for its
 * pages again, and destroyItem leaves the container's children as they are.
 */
package com.talritor.tvguide.program.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.tvguide.MobeeLog;

public class ScrollPagerAdapter extends PagerAdapter {
	
	public ProgramGuideCustomListView [] mViews;
    /**
     * mCount is the page count given through setCount and does not depend on how many views mViews
     * holds.
     */
    int iPrevIndex, mCount;
    public int containerHeight;

    public ScrollPagerAdapter(ProgramGuideCustomListView []mViews) 
    {
    	MobeeLog.logAlloc(this);
        this.mViews = mViews;                
    }
    
    /**
     * Changes the page count and notifies the pager so that it rebuilds its pages.
     */
    public void setCount(int iCount)
    {
    	this.mCount = iCount;
    	this.notifyDataSetChanged();
    }
    
    public int getCount() {        
        return mCount;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // Return the prepared view whose sub menu position matches the requested page
        for (ProgramGuideCustomListView rl : mViews)
        {
        	if (rl.subMenuPos == position)
        	{
        		Log.d("", "SSubMenuId adapter pos " + position + " subId " + rl.subMenuId + " viewId " + rl.getId());
        		return rl;
        	}
        }
        
        // Reached only when no view matches the position; the container height is stored in the
        // public field containerHeight before null is returned.
        containerHeight = container.getHeight();
        Log.d("", "SSubMenuId adapter " + position + " null  container.getHeight(): "+container.getHeight());
        
        return null;
    }
        
    /**
     * POSITION_NONE marks every page as changed, so the pager calls instantiateItem again after
     * each data set change.
     */
    public int getItemPosition(Object object) 
    {
       return POSITION_NONE;
    }
    
    public void notifyDataSetChanged()
    {
    	super.notifyDataSetChanged();
    }
        
    public void destroyItem(ViewGroup container, int position, Object object)
    {                
    }

    public boolean isViewFromObject(View view, Object object) 
    {
        return view == object;
    }
    
    public void finishUpdate (View container) {}
    
    @Override
    public void startUpdate (View container) {}    
    
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {}

	@Override
	public Parcelable saveState() {

		return null;
	}
    
    
}
