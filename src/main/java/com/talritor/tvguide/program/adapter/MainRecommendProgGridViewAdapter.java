/*
 * Binds up to four programs from one RecommendCat into grid cells, each showing a program image
 * sized from the screen, the program name and a live-source badge. getView reuses inflated cells
 * through a ViewHolder. When a reused cell switches to another program, it recycles the cell's old
 * bitmap, then asks GlobalFunction to load the new image through the inherited lazyBitmapMng.
 * Tapping a cell passes the program item stored in the cell's tag back to GlobalFunction to open
 * its detail page.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.GlobalFunction;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.TVGuideUtils;
import com.talritor.tvguide.program.definitionItem.ProgramDefinitionItem;
import com.talritor.tvguide.program.definitionItem.RecommendCat;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.program.widget.MyImageView;

import java.util.Map;

public class MainRecommendProgGridViewAdapter extends ProgLazyLoadBitmapAdapter {

	/**
	 * Supplies the cells; getView looks each position up in its progList.
	 */
	private RecommendCat mRecommCat;
	private Context context;
	private GlobalFunction mGlobal;
	public static Map<String, String> progInfoMap;
	
	public MainRecommendProgGridViewAdapter(Context con, RecommendCat recommCat, GlobalFunction global) {
		super(con);
		MobeeLog.logAlloc(this);
		context = con;
		mGlobal = global;
		mRecommCat = recommCat;
	}
	
	@Override
	public int getCount() {
		MobeeLog.logVerbose("main_recomm getCount()");
		// Caps the grid at four cells: a list of 7 programs gives 4, a list of 2 gives 2.
		return mRecommCat.progList.size() < 4 ? mRecommCat.progList.size(): 4;
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed here; the click listener reads the program from the cell's tag
		// instead.
		MobeeLog.logVerbose("main_recomm getItem("+position+")");		
		return null;
	}

	@Override
	public long getItemId(int position) {
		MobeeLog.logVerbose("main_recomm getItemId("+position+")");
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.main_guide_custom_part_prog_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.firstProgramViewGroup = (ViewGroup) convertView.findViewById(R.id.category_first_program_layout);
			viewHolder.firstProgramName = (TextView) convertView.findViewById(R.id.category_first_program_name);
			viewHolder.firstProgramImageView = (MyImageView) convertView.findViewById(R.id.category_first_program_image);
			viewHolder.firstProgramLiveImageView = (ImageView) convertView.findViewById(R.id.category_first_program_live_television_itemImageView);
			
			// The width is 46% of the shorter screen side, so it is the same in portrait and
			// landscape: on a 1080x1920 screen it is (int)(1080 * 0.46) = 496.
			if (ChangeSize.getWidth() > ChangeSize.getHeight()) {
				viewHolder.imageWidth = (int) (ChangeSize.getHeight() * 0.46);
			} else {
				viewHolder.imageWidth = (int) (ChangeSize.getWidth() * 0.46);
			}
			// The height keeps a 1.6:1 aspect, so a width of 496 gives (int)(496 / 1.6) = 310.
			viewHolder.imageHeight = (int) (viewHolder.imageWidth / 1.6);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewHolder.imageWidth, viewHolder.imageHeight);
			viewHolder.firstProgramImageView.setLayoutParams(params);
			viewHolder.firstProgramImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A null or too-short list, or a null entry, leaves the cell as inflated or as it was last
		// bound.
		if(mRecommCat.progList==null || mRecommCat.progList.size() <= position)	
			return convertView;
		
		ProgramDefinitionItem programDefinitionItem = mRecommCat.progList.get(position);
		if(programDefinitionItem == null)
			return convertView;
		
		// A reused cell still holds the bitmap of the program it last showed; when that program
		// differs from the new one and compressViewIcon returns false, the bitmap is recycled and
		// recycleViewIcon is told its id before the new image is requested.
		if (viewHolder.iconId != null && !viewHolder.iconId.equals("") && !viewHolder.iconId.equals(programDefinitionItem.progid)) {
			Drawable drawable = viewHolder.firstProgramImageView.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) drawable;
				Bitmap bit = bd.getBitmap();
				if (bit != null && !compressViewIcon(bit) && !programDefinitionItem.progid.equals(viewHolder.iconId)) {
					bit.recycle();
					recycleViewIcon(viewHolder.iconId);
				}
			}
		}

		// Recorded only after the check above, so the next reuse of this cell compares against the
		// program shown now.
		viewHolder.iconId = programDefinitionItem.progid;
		viewHolder.firstProgramImageView.setTag(programDefinitionItem.progid);
		MobeeLog.logVerbose("main_recomm getView() pos:"+position+" cat:"+mRecommCat.id+" "+mRecommCat.name);
		mGlobal.displayImage(viewHolder.firstProgramImageView, programDefinitionItem.progid, LazyLoadBitmapMng.IconType.Prog, lazyBitmapMng);
		viewHolder.firstProgramImageView.setImageInfo(this, programDefinitionItem.progid);
		
		viewHolder.firstProgramName.setText(programDefinitionItem.name);
		TVGuideUtils.isShowLiveTelevisionSource(context, programDefinitionItem.hasVodUrls, viewHolder.firstProgramLiveImageView, R.drawable.program_guide_live_television);
		// The listener is shared by every cell; it finds the program through the tag set on the
		// next line.
		viewHolder.firstProgramViewGroup.setOnClickListener(viewGroupClickListener);
		viewHolder.firstProgramViewGroup.setTag(programDefinitionItem);
		
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		MobeeLog.logDebug("main_recomm notifyDataSetChanged() cat:"+mRecommCat.id+" "+mRecommCat.name);
		super.notifyDataSetChanged();
	}
	
	
	/**
	 * Caches the looked-up views of one inflated cell so reused cells skip findViewById; iconId
	 * holds the id of the program whose image the cell last showed.
	 */
	class ViewHolder {
		ViewGroup firstProgramViewGroup;
		TextView firstProgramName;
		MyImageView firstProgramImageView;
		
		ViewGroup secondProgramViewGroup;
		TextView secondProgramName;
		MyImageView secondProgramImageView;
		
		ViewGroup thirdProgramViewGroup;
		TextView thirdProgramName;
		MyImageView thirdProgramImageView;
		
		ViewGroup fourProgramViewGroup;
		TextView fourProgramName;
		MyImageView fourProgramImageView;
		
		int imageWidth;
		int imageHeight;
		
		ImageView firstProgramLiveImageView;
		ImageView secondProgramLiveImageView;
		ImageView thirdProgramLiveImageView;
		ImageView fourProgramLiveImageView;
		
		String iconId;
	}
	
	/**
	 * Opens the detail page only when the tag holds a ProgramDefinitionItem, so a cell with no tag
	 * does nothing when tapped.
	 */
	private View.OnClickListener viewGroupClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof ProgramDefinitionItem) {
				ProgramDefinitionItem progItem = (ProgramDefinitionItem)v.getTag();
				mGlobal.gotoProgDetailPage(progItem);
			}
			
		}
	};
	

	    
}
