/*
 * Holds two pools of views for a WheelView, filled as children are removed from the item layout. A
 * removed view goes to currentViews when its item index is inside the adapter's count, or for any
 * index on a cyclic wheel. Otherwise it goes to recycledViews. pollView takes the head of a pool,
 * and appendView creates a pool on first use.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.LinearLayout;

import com.talritor.tvguide.program.widget.WheelView;

import java.util.LinkedList;
import java.util.List;

public final class ItemRecycler
{
    private WheelView wheelView;
    public List currentViews;
    public List recycledViews;

    public ItemRecycler(WheelView paramWheelView)
    {
        this.wheelView = paramWheelView;
    }

    /**
     * Returns and removes the first view, or returns null for a null or empty list.
     */
    public static View pollView(List paramList)
    {
        View localObject;
        if ((paramList != null) && (paramList.size() > 0))
        {
            localObject = (View)paramList.get(0);
            paramList.remove(0);
        }
        else
        {
            localObject = null;
        }
        return localObject;
    }

    /**
     * A null list is replaced by a new LinkedList, so callers must keep the list that is returned.
     */
    private static List appendView(View paramView, List paramList)
    {
        List localObject;
        if (paramList == null)
            localObject = new LinkedList();
        else
            localObject = paramList;
        localObject.add(paramView);
        return localObject;
    }

    // Removes the children whose item index lies outside the range and returns the new first index
    public final int recycleOutOfRange(LinearLayout paramLinearLayout, int paramInt, ItemsRange paramRange)
    {
        // i is a child slot and paramInt is that child's item index. A removal shifts the next
        // child into slot i, so i only advances past kept children, and j grows for each removal
        // at slot 0. For example, first index 5, range 7..9 and three children: items 5 and 6 are
        // removed, item 7 is kept and 7 is returned.
        int i = 0;
        int j = paramInt;
        while (i < paramLinearLayout.getChildCount())
        {
            if (!((paramInt >= paramRange.first) && (paramInt <= paramRange.getLast())))
            {
                View localView = paramLinearLayout.getChildAt(i);
                int k = this.wheelView.getViewAdapter().getItemsCount();
                // The index check uses the adapter's current item count, so the same index can
                // land in different pools as the data changes.
                if ((paramInt >= 0) && (paramInt < k) || (this.wheelView.isCyclic()))
                    this.currentViews = appendView(localView, this.currentViews);
                else
                    this.recycledViews = appendView(localView, this.recycledViews);
                paramLinearLayout.removeViewAt(i);
                if (i == 0)
                    j++;
            }
            else
            {
                i++;
            }
            paramInt++;
        }
        return j;
    }
}
