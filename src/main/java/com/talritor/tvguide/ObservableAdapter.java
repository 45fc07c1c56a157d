/*
 * Base for adapters that build item views by index and notify subscribed DataSetObservers. A
 * subclass calls notifyDataSetChanged after its data changes, which calls onChanged on each
 * observer in registration order.
 */
package com.talritor.tvguide;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class ObservableAdapter
{
    /**
     * Null until the first registration; duplicates are kept and each copy is notified, and
     * unregister removes one copy.
     */
    List observers;
    
    public abstract int getItemCount();

    public abstract View getView(int index, View convertView, ViewGroup parent);
	
    public View getEmptyView(View convertView, ViewGroup parent)
    {
        return null;
    }

    public void registerDataSetObserver(DataSetObserver observer)
    {
    	if (observers == null)
    		observers = new LinkedList();
    	
    	observers.add(observer);
    }

    protected void notifyDataSetChanged()
    {
    	if (observers != null)
    	{
	        for (Iterator iter = observers.iterator(); iter.hasNext();)
	        	((DataSetObserver)iter.next()).onChanged();
    	}
    }

    public void unregisterDataSetObserver(DataSetObserver observer)
    {
    	if (observers != null)
    		observers.remove(observer);
    }
}
