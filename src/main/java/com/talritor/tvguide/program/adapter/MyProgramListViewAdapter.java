/*
 * Shows the user's programs two per row, so row n displays items 2n and 2n+1 of progItemList.
 * Above a row, an optional date header is taken from a segment map keyed by item index. Each slot
 * gets a new, hot or live badge, an icon loaded through the inherited setViewIcon, the name and a
 * live-source marker. Each slot also stores its item index as a string tag. Clicks and long clicks
 * parse that tag and report the index to the ProgramItemClickInterface callback. The two update
 * methods replace the list or segment map and redraw.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.TVGuideUtils;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.definitionItem.ProgramDefinitionItem;

import java.util.List;
import java.util.Map;

public class MyProgramListViewAdapter extends ProgLazyLoadBitmapAdapter {
    
    private Logger2 log = LoggerFactory.getLogger();
    public List<ProgramDefinitionItem> progItemList;
    private Context context;
    /**
     * Keyed by item index, not row index; an entry marks that a date header goes above the row
     * holding that item.
     */
    private Map<Integer, SegmentItem> segmentHashMap;

    private ProgramGuideCallback.ProgramItemClickInterface itemClickCallBack;
    /**
     * Passed with the item count to ProgramGuideAdapterUtils.getLines to get the row count.
     */
    private int lineCnt;

    public MyProgramListViewAdapter(Context context, List<ProgramDefinitionItem> myProgItemData,
                                    ProgramGuideCallback.ProgramItemClickInterface itemClickCallBack, int lineCnt) {
        super(context, itemClickCallBack);
        MobeeLog.logAlloc(this);
        this.context = context;
        this.progItemList = myProgItemData;
        this.itemClickCallBack = itemClickCallBack;
        this.lineCnt = lineCnt;
    }

    /**
     * Replaces the map by reference and redraws.
     */
    public void setSegmentData(Map<Integer, SegmentItem> data) {
        segmentHashMap = data;
        notifyDataSetChanged();
    }

    public void updateMyProgItemList(List<ProgramDefinitionItem> ProgItemData) {
        this.progItemList = ProgItemData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty or null list gives no rows.
        if (progItemList != null && progItemList.size() >= 1) {
            return ProgramGuideAdapterUtils.getLines(progItemList.size(), lineCnt);
        }
        return 0;
    }

	@Override
	public Object getItem(int position) {
		if (progItemList != null && progItemList.size() >= 1) {
			return progItemList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		if (progItemList != null && progItemList.size() >= 1) {
			return position;
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.program_guide_my_program_child_item, null);
			viewHolder = new ViewHolder();

			viewHolder.segmentViewGroup = (ViewGroup) convertView.findViewById(R.id.program_guide_my_program_segment);

			viewHolder.firstViewGroup = (ViewGroup) convertView.findViewById(R.id.show_first_relativeLayout);
			viewHolder.secondViewGroup = (ViewGroup) convertView.findViewById(R.id.show_second_relativeLayout);

			viewHolder.firstImageView = (ImageView) convertView.findViewById(R.id.show_first_itemIconImageView);
			viewHolder.firstTextView = (TextView) convertView.findViewById(R.id.show_first_itemTextView);
			viewHolder.firstLiveTelevisionImageView = (ImageView) convertView.findViewById(R.id.show_first_live_television_itemImageView);
			viewHolder.firstImage  = (ImageView) convertView.findViewById(R.id.show_first_itemImageView);
			viewHolder.secondImageView = (ImageView) convertView.findViewById(R.id.show_second_itemIconImageView);
			viewHolder.secondTextView = (TextView) convertView.findViewById(R.id.show_second_itemTextView);
			viewHolder.secondLiveTelevisionImageView = (ImageView) convertView.findViewById(R.id.show_second_live_television_itemImageView);
			viewHolder.secondImage  = (ImageView) convertView.findViewById(R.id.show_second_itemImageView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

        // The whole row is skipped with an error log when the row index is negative or not below
        // the item count.
        if (progItemList != null && progItemList.size() >= 1 && progItemList.size() > position && position >= 0) {
            boolean isNeedAddSegment = false;
            // A row shows a header if either of its two items has an entry: row 3 checks keys 7
            // and 6.
            if (segmentHashMap != null && (segmentHashMap.containsKey((position * 2) + 1) || segmentHashMap.containsKey(position * 2))) {
                isNeedAddSegment = true;
            }
            // The listener consumes every touch on the header, so the header does not pass touches
            // to the views behind it.
            viewHolder.segmentViewGroup.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            if (isNeedAddSegment) {
                viewHolder.segmentViewGroup.setVisibility(View.VISIBLE);
                // The second item's entry wins over the first's when both exist.
                SegmentItem segmentItem1 = segmentHashMap.get((position * 2) + 1);
                SegmentItem segmentItem2 = segmentHashMap.get(position * 2);
                TextView week = (TextView) convertView.findViewById(R.id.program_my_program_week);
                TextView date = (TextView) convertView.findViewById(R.id.program_my_program_date);
                if (segmentItem1 == null && segmentItem2 == null) {
                    viewHolder.segmentViewGroup.setVisibility(View.GONE);
                } else if (segmentItem1 != null) {
                    // A segmentDate of "noSchedule", in any case, shows the no-schedule text and
                    // hides the date. segmentDate must be non-null for any entry in the map, since
                    // it is compared here.
                    if (segmentItem1.segmentDate.equalsIgnoreCase("noSchedule")) {
                        week.setText(context.getString(R.string.program_noshedule));
                        date.setVisibility(View.GONE);
                    } else {
                        week.setText(segmentItem1.segmentWeek);
                        date.setVisibility(View.VISIBLE);
                        date.setText(segmentItem1.segmentDate);
                    }
                } else if (segmentItem2 != null) {
                    if (segmentItem2.segmentDate.equalsIgnoreCase("noSchedule")) {
                        week.setText(context.getString(R.string.program_noshedule));
                        date.setVisibility(View.GONE);
                    } else {
                        week.setText(segmentItem2.segmentWeek);
                        date.setVisibility(View.VISIBLE);
                        date.setText(segmentItem2.segmentDate);
                    }
                } else {
                    viewHolder.segmentViewGroup.setVisibility(View.GONE);
                }
            } else {
                viewHolder.segmentViewGroup.setVisibility(View.GONE);
            }
        } else {
            log.logError("IndexOutOfException .... ");
            return convertView;
        }
        
        // Both slot icons get their layout params reset before binding, because a reused row may
        // have been sized for other content.
        TVGuideUtils.resetLayoutParams(context, viewHolder.firstImageView);
        TVGuideUtils.resetLayoutParams(context, viewHolder.secondImageView);

        // Items left from the first slot of this row: with 7 items, row 3 gives 7 - 6 = 1, so only
        // the first slot is filled.
        int currentItemCnt = (progItemList.size() - position*2);
		
		switch (currentItemCnt) {
			case 1: {
				// INVISIBLE rather than GONE keeps the empty slot's space, so the first slot stays
				// the same width as in full rows.
				viewHolder.secondViewGroup.setVisibility(View.INVISIBLE);
				break;
			}
			default : {
				// When the row is past the end, for example 5 items and row 3 giving 5 - 6 = -1,
				// the method returns before the first slot is bound either.
				if (progItemList.size() > position * 2 + 1) {
					ProgramDefinitionItem secondProgItem = progItemList.get(position * 2 + 1);
					// An item flagged isEmptyItem is not drawn, and its slot gets no new tag or
					// listeners.
					if (secondProgItem.isEmptyItem) {
						viewHolder.secondViewGroup.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.secondViewGroup.setVisibility(View.VISIBLE);
						// Only one badge shows, chosen in the order new, then hot, then live;
						// comparing against the literal means a null flag counts as not set.
						if("1".equalsIgnoreCase(secondProgItem.isnew)){
							viewHolder.secondImage.setVisibility(View.VISIBLE);
							viewHolder.secondImage.setBackgroundResource(R.drawable.program_guide_new);
						}else if("1".equalsIgnoreCase(secondProgItem.isHot)){
							viewHolder.secondImage.setVisibility(View.VISIBLE);
							viewHolder.secondImage.setBackgroundResource(R.drawable.program_guide_hot);
						}else if("1".equalsIgnoreCase(secondProgItem.islive)){
							viewHolder.secondImage.setVisibility(View.VISIBLE);
							viewHolder.secondImage.setBackgroundResource(R.drawable.program_guide_live);
						}else{
							viewHolder.secondImage.setVisibility(View.INVISIBLE);
						}
						setViewIcon(viewHolder.secondImageView, secondProgItem.iconid);
						viewHolder.secondTextView.setText(secondProgItem.name);
						TVGuideUtils.isShowLiveTelevisionSource(context, secondProgItem.hasVodUrls, viewHolder.secondLiveTelevisionImageView, R.drawable.social_watching_buddy_bg);
						// The tag is the item's index in progItemList, not the row position; the
						// click listeners parse it back with Integer.parseInt.
						viewHolder.secondViewGroup.setTag((position * 2 + 1)+"");
						viewHolder.secondViewGroup.setOnClickListener(viewGroupClickListener);
						viewHolder.secondViewGroup.setOnLongClickListener(viewGroupOnItemLongClickListener);
					}
				} else {
					return convertView;
				}
				break;
			}
		}
		
		if (1 == currentItemCnt) {
			viewHolder.secondViewGroup.setVisibility(View.INVISIBLE);
		}
		
		if (progItemList.size()  > position * 2) {
			ProgramDefinitionItem firstProgItem = progItemList.get(position * 2);

			if("1".equalsIgnoreCase(firstProgItem.isnew)){
				viewHolder.firstImage.setVisibility(View.VISIBLE);
				viewHolder.firstImage.setBackgroundResource(R.drawable.program_guide_new);
			}else if("1".equalsIgnoreCase(firstProgItem.isHot)){
				viewHolder.firstImage.setVisibility(View.VISIBLE);
				viewHolder.firstImage.setBackgroundResource(R.drawable.program_guide_hot);
			}else if("1".equalsIgnoreCase(firstProgItem.islive)){
				viewHolder.firstImage.setVisibility(View.VISIBLE);
				viewHolder.firstImage.setBackgroundResource(R.drawable.program_guide_live);
			}else{
				viewHolder.firstImage.setVisibility(View.INVISIBLE);
			}
			setViewIcon(viewHolder.firstImageView, firstProgItem.iconid);
			viewHolder.firstTextView.setText(firstProgItem.name);

				TVGuideUtils.isShowLiveTelevisionSource(context, firstProgItem.hasVodUrls, viewHolder.firstLiveTelevisionImageView, R.drawable.social_watching_buddy_bg);

				log.logInfo("firstProgItem.hasVodUrls is null");

            // Row 3's first slot is tagged "6", the index of its item in progItemList.
            viewHolder.firstViewGroup.setTag("" + position * 2);
            viewHolder.firstViewGroup.setOnClickListener(viewGroupClickListener);
            viewHolder.firstViewGroup.setOnLongClickListener(viewGroupOnItemLongClickListener);
        }

		
		return convertView;
	}
	
	/**
	 * Holds the views of one inflated row so a reused row skips findViewById.
	 */
	static class ViewHolder {
		
		ViewGroup segmentViewGroup;
		ViewGroup firstViewGroup;
		ViewGroup secondViewGroup;
		ImageView firstImageView;
		TextView firstTextView;
		ImageView firstLiveTelevisionImageView;
		ImageView firstImage;
		ImageView secondImageView;
		TextView secondTextView;
		ImageView secondLiveTelevisionImageView;
		ImageView secondImage;
		int imageWidth;
		int imageHeight;
		
	}
	
	/**
	 * The date and weekday shown in a row's header.
	 */
	public static class SegmentItem {
		public String segmentDate;
		public String segmentWeek;
	}
	
	private View.OnClickListener viewGroupClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is always an index string set in getView, so the cast and parse rely on both
			// slot groups being tagged before they can be clicked.
			String index = (String) v.getTag();
			if (itemClickCallBack != null) {
				itemClickCallBack.getItemPosition(Integer.parseInt(index));
			}
		}
	};
	
	private View.OnLongClickListener viewGroupOnItemLongClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			String index = (String) v.getTag();
			// Returns true, consuming the long press, only when a callback exists to receive it.
			boolean on = false;
			if(itemClickCallBack!=null) {
				itemClickCallBack.onItemLongClickListener(Integer.parseInt(index));
				on = true;
			}
			return on;

		}
	};

}
