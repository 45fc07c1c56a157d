/*
 * Feeds a list view whose first row is a header slot kept hidden and whose other rows each show up
 * to two program items side by side, taken in pairs from progSubItemList. updateSubData either
 * appends a page of items to the held list or replaces it, then triggers a rebind, and getCount
 * reports the header plus the row count from ProgramGuideAdapterUtils.getLines. getView maps row p
 * to list indices 2(p-1) and 2(p-1)+1 and fills the badge, icon, name and live marker for each
 * slot. It also tags each slot with its item, so that one shared click listener can open the
 * detail page.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.GlobalFunction;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.TVGuideUtils;
import com.talritor.tvguide.program.definitionItem.ProgramDefinitionItem;
import com.talritor.tvguide.program.widget.ChangeSize;

import java.util.List;

public class ProgramSubListViewAdapter extends ProgLazyLoadBitmapAdapter
{
	private Context context;
	/**
	 * Held by reference, not copied, so appends in updateSubData add into this same list object
	 * and the list the caller passed in grows too. It may be null, in which case getCount still
	 * reports the header row.
	 */
	public List<ProgramDefinitionItem> progSubItemList;
	private GlobalFunction mGlobal;
	/**
	 * Passed only to ProgramGuideAdapterUtils.getLines in getCount; the slot indexing in getView
	 * is fixed at two items per row.
	 */
	private int lineCnt;
	/**
	 * Public flag that updateSubData resets to false on every call, whether it appends or
	 * replaces.
	 */
	public boolean isDoingLoadMore = false;
    /**
     * Caches the child views of one inflated row and is stored as the row's tag, so recycled rows
     * skip the findViewById lookups; imageWidth and imageHeight keep the icon size computed when
     * the row was inflated.
     */
    static class ViewHolder {
        ViewGroup subSearchView;
        ViewGroup subNormalView;
        ViewGroup firstViewGroup;
        ImageView firstSubIconImageView;
        ImageView firstSubImageView;
        ImageView firstLiveTelevisionImageView;
        TextView firstSubTextView;
        ViewGroup secondViewGroup;
        ImageView secondSubIconImageView;
        ImageView secondSubImageView;
        ImageView secondLiveTelevisionImageView;
        TextView secondSubTextView;
        int imageWidth;
        int imageHeight;
    }

    public static int item_cnt_of_page = 20;

    public ProgramSubListViewAdapter(Context context,
            List<ProgramDefinitionItem> progSubItemList,
            GlobalFunction global, int lineCnt)
    {
        super(context);
        MobeeLog.logAlloc(this);
        this.context = context;
        this.mGlobal = global;
        this.progSubItemList = progSubItemList;
        this.lineCnt = lineCnt;
    }

    public void updateSubData(List<ProgramDefinitionItem> progSubItemList,
            boolean isAppend)
    {
        isDoingLoadMore = false;

        // Appends only when isAppend is true and both the held list and the new list are non-null.
        // Any other combination replaces the held list with the argument, which may be null and
        // then shrinks the view to the header row. Example: with 20 items held, appending 20 more
        // makes getProgsSize return 40.
        if (isAppend && (this.progSubItemList != null && progSubItemList != null))
        {
            this.progSubItemList.addAll(progSubItemList);
        }
        else
        {
            this.progSubItemList = null;
            this.progSubItemList = progSubItemList;
        }
        MobeeLog.logVerbose("main_menu updateSubData notifyDataSetChanged size:"
                + getProgsSize());
        // Rebind after either path so getCount and getView see the new size.
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Starts at 1 so the header row at position 0 exists even with no list; otherwise it is
        // the header plus the line count for the current size.
        int size = 1;
        if (progSubItemList != null)
        {
            int totalCnt = ProgramGuideAdapterUtils.getLines(
                    progSubItemList.size(), lineCnt);

            size = totalCnt + 1;
        }
        return size;
    }

    public int getProgsSize()
    {
        // Raw item count, 0 when the list is null; within this class it only feeds the log line in
        // updateSubData.
        int totalCnt = 0;

        if (progSubItemList != null)
        {
            totalCnt = progSubItemList.size();
        }
        return totalCnt;
    }

    /**
     * Position 0 is the header row and yields Integer 0. Any other row yields its first item.
     */
    @Override
    public Object getItem(int position)
    {
        // Example: position 3 returns list index (3 - 1) * 2 = 4, which is the left item of that
        // row.
        return position == 0 ? Integer.valueOf(position) : progSubItemList
                .get((position - 1) * 2);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Shared by both slots of every row. The clicked view's tag must hold the
     * ProgramDefinitionItem set in getView, so the cast depends on setTag having run for that
     * slot.
     */
    private View.OnClickListener viewGroupClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mGlobal.gotoProgDetailPage((ProgramDefinitionItem) v.getTag());
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MobeeLog.logVerbose("getView(" + position + ")");

        ViewHolder viewHolder;
        // Inflate and look up the children only for a fresh row; a recycled convertView already
        // carries its ViewHolder as its tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.program_guide_prog_moive_sport_item, null);
            viewHolder = new ViewHolder();

            viewHolder.subSearchView = (ViewGroup) convertView
                    .findViewById(R.id.program_guide_sub_search_layout);
            viewHolder.subNormalView = (ViewGroup) convertView
                    .findViewById(R.id.program_guide_sub_normal_layout);
            viewHolder.firstViewGroup = (ViewGroup) convertView
                    .findViewById(R.id.sub_first_relativeLayout);
            viewHolder.secondViewGroup = (ViewGroup) convertView
                    .findViewById(R.id.sub_second_relativeLayout);
            viewHolder.firstSubIconImageView = (ImageView) convertView
                    .findViewById(R.id.sub_first_itemIconImageView);
            viewHolder.firstSubImageView = (ImageView) convertView
                    .findViewById(R.id.sub_first_itemImageView);
            viewHolder.firstSubTextView = (TextView) convertView
                    .findViewById(R.id.sub_first_itemTextView);
            viewHolder.firstLiveTelevisionImageView = (ImageView) convertView
                    .findViewById(R.id.sub_first_live_television_itemImageView);
            viewHolder.secondSubIconImageView = (ImageView) convertView
                    .findViewById(R.id.sub_second_itemIconImageView);
            viewHolder.secondSubImageView = (ImageView) convertView
                    .findViewById(R.id.sub_second_itemImageView);
            viewHolder.secondSubTextView = (TextView) convertView
                    .findViewById(R.id.sub_second_itemTextView);
            viewHolder.secondLiveTelevisionImageView = (ImageView) convertView
                    .findViewById(R.id.sub_second_live_television_itemImageView);

            // Icon width is 46% of the shorter ChangeSize side, and the height keeps a 1.6:1
            // ratio. Example: a shorter side of 1080 gives a width of (int) 496.8 = 496 and a
            // height of (int) 310.0 = 310.
            if (ChangeSize.getWidth() > ChangeSize.getHeight())
            {
                viewHolder.imageWidth = (int) (ChangeSize.getHeight() * 0.46);
            }
            else
            {
                viewHolder.imageWidth = (int) (ChangeSize.getWidth() * 0.46);
            }

            viewHolder.imageHeight = (int) (viewHolder.imageWidth / 1.6);
            // One LayoutParams instance is applied to both icons, so they always share the same
            // size.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewHolder.imageWidth,
                    viewHolder.imageHeight);

            viewHolder.firstSubIconImageView.setLayoutParams(params);
            viewHolder.firstSubIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);

            viewHolder.secondSubIconImageView.setLayoutParams(params);
            viewHolder.secondSubIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The normal block is hidden first and shown again below only for item rows, so a recycled
        // item row reused at position 0 comes back empty.
        if (viewHolder.subNormalView != null)
        {
            viewHolder.subNormalView.setVisibility(View.GONE);
        }
        viewHolder.subSearchView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mGlobal.gotoSearchPage();
            }
        });

        // Position 0 is the header row: both blocks stay hidden and no item data is bound.
        if (position == 0)
        {
            viewHolder.subSearchView.setVisibility(View.GONE);
            viewHolder.subNormalView.setVisibility(View.GONE);
        }
        else
        {
            /* substract search line */
            int lineNo = position - 1;
            viewHolder.subSearchView.setVisibility(View.GONE);
            viewHolder.subNormalView.setVisibility(View.VISIBLE);
            // Switch on how many items remain from this row's first index; exactly 1 means only
            // the left slot is filled, so the right-slot work is skipped. Example: with 5 items,
            // position 3 gives lineNo 2 and leaves 5 - 4 = 1.
            switch (progSubItemList.size() - lineNo * 2)
            {
                case 1:
                    break;
                default:
                {

                    // With 2 or more remaining, the right slot gets index lineNo * 2 + 1. Example:
                    // with 5 items, position 2 gives lineNo 1, which puts item 3 on the right and
                    // item 2 on the left.
                    if (progSubItemList.size() > (lineNo * 2 + 1))
                    {
                        viewHolder.secondViewGroup.setVisibility(View.VISIBLE);
                        ProgramDefinitionItem secondSubProgInst = progSubItemList
                                .get(lineNo * 2 + 1);
                        // Badge priority is new, then hot, then live. Calling equalsIgnoreCase on
                        // the literal makes a null flag count as not set, and INVISIBLE keeps the
                        // badge's space in the layout.
                        if ("1".equalsIgnoreCase(secondSubProgInst.isnew))
                        {
                            viewHolder.secondSubImageView
                                    .setVisibility(View.VISIBLE);
                            viewHolder.secondSubImageView
                                    .setBackgroundResource(R.drawable.program_guide_new);
                        }
                        else if ("1".equalsIgnoreCase(secondSubProgInst.isHot))
                        {
                            viewHolder.secondSubImageView
                                    .setVisibility(View.VISIBLE);
                            viewHolder.secondSubImageView
                                    .setBackgroundResource(R.drawable.program_guide_hot);
                        }
                        else if ("1".equalsIgnoreCase(secondSubProgInst.islive))
                        {
                            viewHolder.secondSubImageView
                                    .setVisibility(View.VISIBLE);
                            viewHolder.secondSubImageView
                                    .setBackgroundResource(R.drawable.program_guide_live);
                        }
                        else
                        {
                            viewHolder.secondSubImageView
                                    .setVisibility(View.INVISIBLE);
                        }
                        mGlobal.displayImage(
                                viewHolder.secondSubIconImageView,
                                secondSubProgInst.iconid,
                                LazyLoadBitmapMng.IconType.Prog, lazyBitmapMng);

                        viewHolder.secondSubTextView
                                .setText(secondSubProgInst.name);
                        // 判断是否显示直播图标
                        TVGuideUtils.isShowLiveTelevisionSource(context,
                                secondSubProgInst.hasVodUrls,
                                viewHolder.secondLiveTelevisionImageView,
                                R.drawable.program_guide_live_television);
                        // The item itself is stored as the tag that viewGroupClickListener casts
                        // back when the slot is tapped.
                        viewHolder.secondViewGroup
                                .setTag(secondSubProgInst);
                        viewHolder.secondViewGroup
                                .setOnClickListener(viewGroupClickListener);

                    }
                    else
                    {
                        // Reached only when no items remain for this row (a remaining count of
                        // zero or less), so the row returns with neither slot rebound.
                        return convertView;
                    }
                }
            }
            // INVISIBLE rather than GONE keeps the empty right slot's space in the layout and
            // hides whatever a recycled row last bound there.
            if (1 == progSubItemList.size() - lineNo * 2)
            {
                viewHolder.secondViewGroup.setVisibility(View.INVISIBLE);
            }
            // The left slot index is lineNo * 2, and it is bound with the same badge, icon, name,
            // live-marker and tag steps as the right slot.
            if (progSubItemList.size() > lineNo * 2)
            {
                ProgramDefinitionItem firstSubProgInstItem = progSubItemList
                        .get(lineNo * 2);
                if ("1".equalsIgnoreCase(firstSubProgInstItem.isnew))
                {
                    viewHolder.firstSubImageView
                            .setVisibility(View.VISIBLE);
                    viewHolder.firstSubImageView
                            .setBackgroundResource(R.drawable.program_guide_new);
                }
                else if ("1".equalsIgnoreCase(firstSubProgInstItem.isHot))
                {
                    viewHolder.firstSubImageView
                            .setVisibility(View.VISIBLE);
                    viewHolder.firstSubImageView
                            .setBackgroundResource(R.drawable.program_guide_hot);
                }
                else if ("1".equalsIgnoreCase(firstSubProgInstItem.islive))
                {
                    viewHolder.firstSubImageView
                            .setVisibility(View.VISIBLE);
                    viewHolder.firstSubImageView
                            .setBackgroundResource(R.drawable.program_guide_live);
                }
                else
                {
                    viewHolder.firstSubImageView
                            .setVisibility(View.INVISIBLE);
                }
                mGlobal.displayImage(viewHolder.firstSubIconImageView,
                        firstSubProgInstItem.iconid,
                        LazyLoadBitmapMng.IconType.Prog, lazyBitmapMng);

                viewHolder.firstSubTextView
                        .setText(firstSubProgInstItem.name);

                // 判断是否显示直播图标
                TVGuideUtils.isShowLiveTelevisionSource(context,
                        firstSubProgInstItem.hasVodUrls,
                        viewHolder.firstLiveTelevisionImageView,
                        R.drawable.program_guide_live_television);
                viewHolder.firstViewGroup
                        .setTag(firstSubProgInstItem);
                viewHolder.firstViewGroup
                        .setOnClickListener(viewGroupClickListener);

            }
        }
        return convertView;
    }
}
