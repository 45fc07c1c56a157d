/*
 * Lays out program items two per row below a leading row 0, and opens a program's detail page when
 * a cell is tapped. getCount derives the row count from the list size, and getView maps each later
 * row n to items 2(n-1) and 2(n-1)+1. Each cell carries its item index as a string tag, which one
 * shared click listener parses back. Row views are built once, cached in a ViewHolder tag and
 * rebound on every call, so each bind resets visibility, badges and text. updateData replaces the
 * list and refreshes the rows.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.GlobalFunction;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.TVGuideUtils;
import com.talritor.tvguide.program.definitionItem.ProgramDefinitionItem;

import java.util.List;

public class ProgramInstListViewAdapter extends ProgLazyLoadBitmapAdapter {

    GlobalFunction mGlobal;
    private List<ProgramDefinitionItem> progGroupItemList;
    private Context context;
    /**
     * Items per row passed to getLines for the row count. getView and getItem place two items per
     * row, so the count matches the items when this is 2.
     */
    private int lineCnt;

    public ProgramInstListViewAdapter(Context context,
            List<ProgramDefinitionItem> progGroupListData, GlobalFunction global, int lineCnt) {
        super(context);
        MobeeLog.logAlloc(this);
        this.context = context;

        mGlobal = global;
        this.progGroupItemList = progGroupListData;
        this.lineCnt = lineCnt;
    }

    public void updateData(List<ProgramDefinitionItem> progGroupListData) {
        this.progGroupItemList = progGroupListData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int ret = 1;
        if (null != progGroupItemList) {
            ret = ProgramGuideAdapterUtils.getLines(progGroupItemList.size(), lineCnt);
            ret++;
        }

        return ret;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 returns the position itself, boxed as an Integer, and any other row returns its
        // first item.
        return position == 0 ? position : progGroupItemList.get((position - 1) * 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int convertView_position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.program_guide_custom_listview_item, null);

            viewHolder = new ViewHolder();
            viewHolder.searchView = (ViewGroup) convertView
                    .findViewById(R.id.program_guide_search_layout);
            viewHolder.normalView = (ViewGroup) convertView
                    .findViewById(R.id.program_guide_normal_layout);
            viewHolder.firstViewGroup = (ViewGroup) convertView
                    .findViewById(R.id.recommend_first_relativeLayout);
            viewHolder.secondViewGroup = (ViewGroup) convertView
                    .findViewById(R.id.recommend_second_relativeLayout);
            viewHolder.firstIconImageView = (ImageView) convertView
                    .findViewById(R.id.recommend_first_itemIconImageView);
            viewHolder.firstImageView = (ImageView) convertView
                    .findViewById(R.id.recommend_first_itemImageView);
            viewHolder.firstTextView = (TextView) convertView
                    .findViewById(R.id.recommend_first_itemTextView);
            viewHolder.firstLiveTelevisionImageView = (ImageView) convertView
                    .findViewById(R.id.recommend_first_live_television_itemImageView);
            viewHolder.secondIconImageView = (ImageView) convertView
                    .findViewById(R.id.recommend_second_itemIconImageView);
            viewHolder.secondImageView = (ImageView) convertView
                    .findViewById(R.id.recommend_second_itemImageView);
            viewHolder.secondTextView = (TextView) convertView
                    .findViewById(R.id.recommend_second_itemTextView);
            viewHolder.secondLiveTelevisionImageView = (ImageView) convertView
                    .findViewById(R.id.recommend_second_live_television_itemImageView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every bind gives the search view a listener that opens the search page, and the branches
        // below then hide that view on each row.
        viewHolder.normalView.setVisibility(View.GONE);
        viewHolder.searchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mGlobal.gotoSearchPage();
            }
        });

        // Row 0 shows neither layout, so it binds no item.
        if (convertView_position == 0) {
            viewHolder.searchView.setVisibility(View.GONE);
			viewHolder.normalView.setVisibility(View.GONE);
        } else {
			// From here convertView_position is the zero-based data row, and its items start at
			// index convertView_position * 2.
			convertView_position--;

            viewHolder.searchView.setVisibility(View.GONE);
            viewHolder.normalView.setVisibility(View.VISIBLE);

			// Both icon sizes are reset through TVGuideUtils on each bind, before either cell is
			// filled.
			TVGuideUtils.resetLayoutParams(context, viewHolder.firstIconImageView);
            TVGuideUtils.resetLayoutParams(context, viewHolder.secondIconImageView);
            // Items left from this row's first index: 1 fills only the first cell, 2 or more fills
            // both, and 0 or less means the row has no items.
            int count = progGroupItemList.size() - convertView_position * 2;
            switch (count) {
            case 1:
                break;

            default:
                // This is false only when count is 0 or less, and the row is then returned without
                // binding either cell.
                if (progGroupItemList.size() > convertView_position * 2 + 1) {
                    viewHolder.secondViewGroup.setVisibility(View.VISIBLE);
                    ProgramDefinitionItem programDefinitionItem = progGroupItemList
                            .get(convertView_position * 2 + 1);

                    // The badge order is new, then hot, then live. When none applies the badge is
                    // made invisible, so a recycled row drops an old badge.
                    if ("1".equalsIgnoreCase(programDefinitionItem.isnew)) {
                        viewHolder.secondImageView.setVisibility(View.VISIBLE);
                        viewHolder.secondImageView.setBackgroundResource(R.drawable.program_guide_new);
                    } else if ("1".equalsIgnoreCase(programDefinitionItem.isHot)) {
                        viewHolder.secondImageView.setVisibility(View.VISIBLE);
                        viewHolder.secondImageView.setBackgroundResource(R.drawable.program_guide_hot);
                    } else if ("1".equalsIgnoreCase(programDefinitionItem.islive)) {
                        viewHolder.secondImageView.setVisibility(View.VISIBLE);
                        viewHolder.secondImageView.setBackgroundResource(R.drawable.program_guide_live);
                    } else {
                        viewHolder.secondImageView.setVisibility(View.INVISIBLE);
                    }
                    viewHolder.secondTextView.setText(programDefinitionItem.name);
                    setViewIcon(viewHolder.secondIconImageView, programDefinitionItem.iconid);

                    TVGuideUtils.isShowLiveTelevisionSource(context,
                            programDefinitionItem.hasVodUrls,
                            viewHolder.secondLiveTelevisionImageView,
                            R.drawable.program_guide_live_television);

                    // The item index is stored as a string for viewGroupClickListener to parse
                    // back.
                    viewHolder.secondViewGroup.setTag("" + (convertView_position * 2 + 1));
                    viewHolder.secondViewGroup.setOnClickListener(viewGroupClickListener);
                } else {
                    return convertView;
                }
                break;
            }

            // INVISIBLE rather than GONE keeps the second cell's space in the layout.
            if (1 == count) {   // 不显示第二列布局
                viewHolder.secondViewGroup.setVisibility(View.INVISIBLE);
            }

            // The first cell is bound like the second, with the same badge order, its own tag and
            // the shared listener.
            if (progGroupItemList.size() > convertView_position * 2) {
                ProgramDefinitionItem progInstItem = progGroupItemList
                        .get(convertView_position * 2);

                if ("1".equalsIgnoreCase(progInstItem.isnew)) {
                    viewHolder.firstImageView.setVisibility(View.VISIBLE);
                    viewHolder.firstImageView.setBackgroundResource(R.drawable.program_guide_new);
                } else if ("1".equalsIgnoreCase(progInstItem.isHot)) {
                    viewHolder.firstImageView.setVisibility(View.VISIBLE);
                    viewHolder.firstImageView.setBackgroundResource(R.drawable.program_guide_hot);
                } else if ("1".equalsIgnoreCase(progInstItem.islive)) {
                    viewHolder.firstImageView.setVisibility(View.VISIBLE);
                    viewHolder.firstImageView.setBackgroundResource(R.drawable.program_guide_live);
                } else {
                    viewHolder.firstImageView.setVisibility(View.INVISIBLE);
                }
                viewHolder.firstTextView.setText(progInstItem.name);
                setViewIcon(viewHolder.firstIconImageView, progInstItem.iconid);
                Log.i("lazyBitmapMng", "lazyBitmapMng "+viewHolder.firstIconImageView+" "+progInstItem.iconid);

                TVGuideUtils.isShowLiveTelevisionSource(context, progInstItem.hasVodUrls,
                        viewHolder.firstLiveTelevisionImageView,
                        R.drawable.program_guide_live_television);

                viewHolder.firstViewGroup.setTag("" + (convertView_position * 2));
                viewHolder.firstViewGroup.setOnClickListener(viewGroupClickListener);
            }
        }

        return convertView;
    }

    /**
     * One listener is shared by every cell. It parses the index tag set in getView, looks the item
     * up in the current list and opens its detail page.
     */
    private View.OnClickListener viewGroupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            mGlobal.gotoProgDetailPage(progGroupItemList.get(Integer.parseInt(tag)));
        }
    };

    /**
     * Child views of one row, found once at inflation and kept as the row's tag.
     */
    static class ViewHolder {
        ViewGroup searchView;
        ViewGroup normalView;
        ViewGroup firstViewGroup;
        ViewGroup secondViewGroup;
        TextView firstTextView;
        TextView secondTextView;
        ImageView firstIconImageView;
        ImageView firstImageView;
        ImageView firstLiveTelevisionImageView;
        ImageView secondIconImageView;
        ImageView secondImageView;
        ImageView secondLiveTelevisionImageView;
    }
}
