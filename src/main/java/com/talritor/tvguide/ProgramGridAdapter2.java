/*
 * Feeds a grid list in which each row shows two ProgramDefinitionItem entries side by side, row p
 * taking items 2p and 2p+1. getView inflates a row once and caches its views and poster size in a
 * ProgramGridViewHolder. It then fills the left and right cells with a badge, poster, title and
 * VOD icon. Each cell's tag holds its item index as a string, which the shared
 * ProgramItemClickListener4 reads back to open the details screen. A header click goes to the
 * controller through ProgramGridHeaderClickListener.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.widget.ChangeSize;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class ProgramGridAdapter2 extends BaseImageAdapter {
    
	/**
	 * Loads the poster images and receives header clicks through onStart.
	 */
	ImageLoadCallback controller;
	/**
	 * Package-visible so ProgramItemClickListener4 can look up the clicked item by index; it holds
	 * ProgramDefinitionItem entries.
	 */
	ArrayList items;
	   
	/**
	 * One listener instance serves every cell of every row and tells cells apart only by their
	 * tags.
	 */
	private View.OnClickListener itemClickListener = new ProgramItemClickListener4(
			this);
    
    public ProgramGridAdapter2(Context context,ImageLoadCallback controller){
    	super(context);
    	this.controller = controller;
    	MobeeLog.logAlloc(this);
    }
    
    /**
     * getCount, getView and the click listener all read the list set here; the next getView call
     * uses the new list.
     */
    public final void setItems(ArrayList items){
        this.items = items;
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        // Counts rows, not items: ImageUtil.getRowCount receives the item count and two items per
        // row.
        return (items != null) ? ImageUtil.getRowCount(items.size(),2) : 0;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        // Indexes items directly by the given number, returning null when the list is missing or
        // the index is past its end.
        return (items != null && position < items.size()) ? items.get(position) : null;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    @SuppressLint("InflateParams") public final View getView(int position, View convertView, ViewGroup parent) {
        ProgramGridViewHolder holder = null;

        //if convertView is null, inflate a new view
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.guide_program_grid_item, null);

            // use a new view holder
            holder = new ProgramGridViewHolder();
            holder.headerLayout = (ViewGroup)convertView.findViewById(R.id.program_head_layout);
            holder.contentLayout = (ViewGroup)convertView.findViewById(R.id.program_content);
            holder.leftCellLayout = (ViewGroup)convertView.findViewById(R.id.program_left_cell_content);
            holder.rightCellLayout = (ViewGroup)convertView.findViewById(R.id.program_right_cell_content);
            
            holder.leftPoster = (ImageView)convertView.findViewById(R.id.program_icon_left);
            holder.leftBadge = (ImageView)convertView.findViewById(R.id.leftbadge);
            holder.leftTitle = (TextView)convertView.findViewById(R.id.program_title_left);
            holder.leftVodIcon = (ImageView)convertView.findViewById(R.id.program_vod_icon_left);
            
            holder.rightPoster = (ImageView)convertView.findViewById(R.id.program_icon_right);
            holder.rightBadge = (ImageView)convertView.findViewById(R.id.rightbadge);
            holder.rightTitle = (TextView)convertView.findViewById(R.id.program_title_right);
            holder.rightVodIcon = (ImageView)convertView.findViewById(R.id.program_vod_icon_right);

                   
            //to keep aspect ratio 16:10
            if(ChangeSize.dm.widthPixels > ChangeSize.dm.heightPixels){
            	// The width is 46% of the screen's shorter side, so it is the same in portrait and
            	// landscape. For example, a 1080x1920 screen gives (int)(1080*0.46) = 496 px.
            	holder.posterWidth = (int)(ChangeSize.dm.heightPixels * 0.46);
            }else{
            	holder.posterWidth = (int)(ChangeSize.dm.widthPixels * 0.46);
            }
            // The height keeps a 16:10 ratio: 496 / 1.6 gives 310 px.
            holder.posterHeight = (int)(holder.posterWidth / 1.6 );
            // A single LayoutParams object is shared by both posters, which have the same size.
            FrameLayout.LayoutParams posterParams = new FrameLayout.LayoutParams(holder.posterWidth,holder.posterHeight);
            holder.leftPoster.setLayoutParams(posterParams);
            holder.leftPoster.setScaleType(ImageView.ScaleType.FIT_XY);
            
            holder.rightPoster.setLayoutParams(posterParams);
            holder.rightPoster.setScaleType(ImageView.ScaleType.FIT_XY);

            //set tag for this view
            convertView.setTag(holder);

        }else{
            // convertView is not null, so use it as the view, after that,
            // get the view Holder object from tag
            holder = (ProgramGridViewHolder) convertView.getTag();
        }

        // Every bind hides the header and shows the content, whatever state a recycled view
        // carried.
        holder.headerLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        // A new header listener is created on each bind; it only forwards the click to
        // controller.onStart.
        holder.headerLayout.setOnClickListener(new ProgramGridHeaderClickListener(this));

        // each row shows two items: the left one and the right one
        int leftItemIndex = (position*2);
        // For example, row 2 of a 5-item list uses left index 4 and right index 5.
        int rightItemIndex = (position*2)+1;
        
        // fill the right cell when there is a right item, then fall through to the left cell
        switch(items.size() - leftItemIndex){

	        // The switch value is the number of items from the left index onward. A value of
	        // exactly 1 jumps to case 1. Any other value enters here, fills the right cell if it
	        // exists and, having no break, falls through to case 1 to fill the left cell. With 5
	        // items, row 1 has 3 remaining, so right index 3 is filled and then left index 2.
	        default:
	            if(items.size() > rightItemIndex){
	                holder.rightCellLayout.setVisibility(View.VISIBLE);
	                ProgramDefinitionItem rightItem = (ProgramDefinitionItem)items.get(rightItemIndex);
	                // Badge priority is new, then hot, then live; a flag counts only when its text
	                // is "1", ignoring case.
	                if("1".equalsIgnoreCase(rightItem.isNew))
		            {
	            		holder.rightBadge.setVisibility(View.VISIBLE);
	            		holder.rightBadge.setBackgroundResource(R.drawable.new_icon);
		            }
		            else if("1".equalsIgnoreCase(rightItem.isHot))
		            {
		            	holder.rightBadge.setVisibility(View.VISIBLE);
	            		holder.rightBadge.setBackgroundResource(R.drawable.hot_icon);
		            }
		            else if("1".equalsIgnoreCase(rightItem.isLive))
		            {
		            	holder.rightBadge.setVisibility(View.VISIBLE);
	            		holder.rightBadge.setBackgroundResource(R.drawable.live_icon);
		            }
		            else
		            {
		            	// INVISIBLE rather than GONE keeps the badge's space in the layout.
		            	holder.rightBadge.setVisibility(View.INVISIBLE);
		            }
	                
	                controller.loadImage(holder.rightPoster, rightItem.iconId, IconType.Prog, imageLoader);
	                
	                holder.rightTitle.setText(rightItem.name);
	                // show the vod icon when the program has vod urls
		            TvGuideUtils.showVodIcon(context, rightItem.hasVodUrls, holder.rightVodIcon, R.drawable.vod_icon);
	                
	                // The index is stored as a string; ProgramItemClickListener4 parses it back
	                // with Integer.parseInt.
	                holder.rightCellLayout.setTag(""+rightItemIndex);
	                holder.rightCellLayout.setOnClickListener(itemClickListener);
	            } else {
	                // This is reached only when no right item exists and the remaining count is
	                // not 1, that is, when the row starts past the end of the list; nothing is
	                // filled then.
	                break;
	            }
	
	        case 1:
	            // True only for the last row of an odd-sized list, such as row 2 of 5 items;
	            // INVISIBLE keeps the right cell's space.
	            if(1 == items.size() - leftItemIndex){
	            	// odd items, hides the right half of the last row
		            holder.rightCellLayout.setVisibility(View.INVISIBLE);
	            }
	
	            if(items.size() > leftItemIndex){
	                ProgramDefinitionItem leftItem = (ProgramDefinitionItem)items.get(leftItemIndex);
	                
	                if("1".equalsIgnoreCase(leftItem.isNew))
		            {
	            		holder.leftBadge.setVisibility(View.VISIBLE);
	            		holder.leftBadge.setBackgroundResource(R.drawable.new_icon);
		            }
		            else if("1".equalsIgnoreCase(leftItem.isHot))
		            {
		            	holder.leftBadge.setVisibility(View.VISIBLE);
	            		holder.leftBadge.setBackgroundResource(R.drawable.hot_icon);
		            }
		            else if("1".equalsIgnoreCase(leftItem.isLive))
		            {
		            	holder.leftBadge.setVisibility(View.VISIBLE);
	            		holder.leftBadge.setBackgroundResource(R.drawable.live_icon);
		            }
		            else
		            {
		            	holder.leftBadge.setVisibility(View.INVISIBLE);
		            }

	                // update poster image
	                controller.loadImage(holder.leftPoster, leftItem.iconId, IconType.Prog, imageLoader);

	                // update title
	                holder.leftTitle.setText(leftItem.name);
					// show the vod icon when the program has vod urls
					TvGuideUtils.showVodIcon(context, leftItem.hasVodUrls, holder.leftVodIcon, R.drawable.vod_icon);

	                // set item position to the tag of program grid
	                holder.leftCellLayout.setTag(""+leftItemIndex);
	                // add click listener
	                holder.leftCellLayout.setOnClickListener(itemClickListener);
	            }

            break;
        }

        return convertView;
    }
}
