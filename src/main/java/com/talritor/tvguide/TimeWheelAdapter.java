/*
 * Wheel adapter for a time picker. Each item is an Integer index turned into a label by
 * ChannelUtils.getLabelByIndex and shown in a step_item_layout row, except the entry at the
 * selected index, which shows the wheel_item_now string. setItems swaps the list and calls
 * notifyDataChanged so the wheel can redraw.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public final class TimeWheelAdapter extends WheelAdapterBase
{
    private ArrayList items;
    private Context context;
    private int selectedIndex;

    public TimeWheelAdapter(Context paramContext, ArrayList paramArrayList, int paramInt)
    {
        super(paramContext);
        MobeeLog.logAlloc(this);
        this.context = paramContext;
        this.items = paramArrayList;
        this.selectedIndex = paramInt;
    }

    public final void setItems(ArrayList paramArrayList)
    {
        this.items = paramArrayList;
        notifyDataChanged();
    }

    @Override
    public final int getItemsCount()
    {
        // A null or empty list counts as zero items.
        if ((this.items == null) || (this.items.size() <= 0))
            return 0;
        return this.items.size();
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        // A row passed in is reused; otherwise a new row is inflated with no parent.
        if (paramView == null)
            paramView = LayoutInflater.from(this.context).inflate(R.layout.step_item_layout, null);
        TextView localTextView = (TextView)paramView.findViewById(R.id.time_label);
        // The list must hold Integer values, and the position indexes it directly.
        String str = ChannelUtils.getLabelByIndex(this.context, ((Integer)this.items.get(paramInt)).intValue());
        // The selected entry shows a fixed label instead of its own text
        if (this.selectedIndex == paramInt)
            str = this.context.getString(R.string.wheel_item_now);
        localTextView.setText(str);
        return paramView;
    }

    @Override
    public final View getEmptyView(View paramView, ViewGroup paramViewGroup)
    {
        // The view passed in is ignored. A fresh row is inflated each time and handed to the base
        // class with a null parent.
        View localView = LayoutInflater.from(this.context).inflate(R.layout.step_item_layout, null);
        return super.getEmptyView(localView, null);
    }

    @Override
    protected final void setupTextView(TextView paramTextView)
    {
        super.setupTextView(paramTextView);
    }
}
