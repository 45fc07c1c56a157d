/*
 * List adapter that shows program comments. Each row shows the user, time and text, a lazily
 * loaded portrait and five rating stars. The constructor taking a click callback sets up a
 * LazyLoadBitmapMng with a rounded default portrait and keeps only the last 10 comments. Missing
 * portraits are requested through that callback. The other constructor leaves the loader null, so
 * its rows show no portraits. sort reorders the backing list in place by parsing comment times,
 * and imageView remembers the last portrait view bound so that resetPortraitFromNet can redraw it.
 */
package com.talritor.tvguide.share.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.common.callback.CallbackMng;
import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.adapter.ProgramGuideAdapterUtils;
import com.talritor.tvguide.program.definitionItem.ProgramCommentItem;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.social.widget.CircularImage;

import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ProgramDetailCommentAdapter extends BaseAdapter {
	/**
	 * Selects ascending or descending order by comment time.
	 */
	public enum DetailSortType {
		LENG_ASC, LENG_DESC
	};
	private Context mContext;
	private List<ProgramCommentItem> commentList;
	/**
	 * A refresh that is requested during scrolling is held back until notifyScrolling(false).
	 */
	private boolean isScrolling = false;
	private boolean requested = false;
	ProgramGuideCallback.ListViewRefreshListener commentCallback;
	private ProgramGuideCallback.ProgramItemClickInterface programClickCallback;
	/**
	 * Row cap that getCount returns when the list holds more than 10 items.
	 */
	int count = 10;
    /**
     * Format used by both comparators to parse commentTime strings.
     */
    SimpleDateFormat simple1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	protected LazyLoadBitmapMng lazyBitmapMng;
	int COMMENT_TEXT_LEN = 15;

	/**
	 * Last portrait view bound in getView, and the only target of resetPortraitFromNet.
	 */
	ImageView imageView = null;

	/**
	 * No loader and no click callback are set, and the list is not trimmed.
	 */
	public ProgramDetailCommentAdapter(Context context,
			List<ProgramCommentItem> commentList,
			ProgramGuideCallback.ListViewRefreshListener commentCallback) {
		MobeeLog.logAlloc(this);
		mContext = context;
		this.commentList = commentList;
		this.commentCallback = commentCallback;
	}

	public ProgramDetailCommentAdapter(Context context,
			List<ProgramCommentItem> commentList,
			ProgramGuideCallback.ProgramItemClickInterface callback) {
		MobeeLog.logAlloc(this);
		mContext = context;
		this.commentList = commentList;
		this.programClickCallback = callback;		
		// Default portrait with 8.0f rounded corners. The SoftReference is read at once, so the
		// loader gets a strong reference.
		SoftReference<Bitmap> softBmp = new SoftReference<Bitmap> (ProgramGuideAdapterUtils.getRoundedCornerBitmap(context, R.drawable.buddy_comment_portrait, 8.0f));
		// getFilePath is already set here, because field initializers run before the constructor
		// body.
		this.lazyBitmapMng = new LazyLoadBitmapMng(softBmp.get(), this.getFilePath,true);
		// Keeps the newest tail as a subList view of the caller's list. For example, with 25 items
		// it keeps indices 15 to 24.
		if (commentList.size() > 10) {
			this.commentList = commentList.subList(commentList.size()-10, commentList.size());	//只保留最后10条
		} 
	}

	/**
	 * Replaces the list without trimming it; getCount still caps the rows.
	 */
	public void updateData(List<ProgramCommentItem> commentList,
			ProgramGuideCallback.ProgramItemClickInterface callback) {
		this.commentList = commentList;
		this.programClickCallback = callback;
		notifyDataSetChanged();
	}

	public void notifyScrolling(boolean scrolling) {
		isScrolling = scrolling;
		// Refreshes only when scrolling has stopped and a refresh is pending, then clears the
		// pending flag.
		if (!isScrolling && requested) {
			notifyDataSetChanged();
			requested = false;
		}
	}

	/**
	 * Does nothing before any row is created or when the loader is null.
	 */
	public void resetPortraitFromNet(String photoId) {

		if (lazyBitmapMng != null) {
			if(imageView!=null){
				lazyBitmapMng.resetBitmap(photoId, imageView);	
			}
		}
	}

	public DetailSortType sort_flag = DetailSortType.LENG_DESC;

	/***
	 * 排序方法
	 * 
	 * @param sortflag
	 */
	public void sort(DetailSortType sortflag) {
		// Sorts in place without calling notifyDataSetChanged, so the caller must trigger a
		// refresh.
		this.sort_flag = sortflag;
		if (sort_flag == DetailSortType.LENG_ASC) {
			Collections.sort(commentList, new SortByTimeAsc());
		} else if (sort_flag == DetailSortType.LENG_DESC) {
			Collections.sort(commentList, new SortByTimeDesc());
		}
	}

	@Override
	public int getCount() {
		// With 12 items after updateData, this returns 10, so positions 0 to 9 are shown.
		if (commentList.size() > 10) {
			return count;
		} else {
			return commentList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Maps a portrait id to its local file path and passes bitmaps through unchanged.
	 */
	private CallbackMng.GetFilePathByIconId getFilePath = new CallbackMng.GetFilePathByIconId() {

		@Override
		public String getSaveIconPath(String iconid) {
			return LocalFileMng.mkPortraitIconPath(iconid);
		}

		@Override
		public Bitmap getFormatBitmap(Bitmap bmp) {
			return bmp;
		}		
	};
	
	/**
	 * The loader calls this for a portrait that is not available locally. Nothing is downloaded
	 * when no click callback was given.
	 */
	protected CallbackMng.BitmapDownloadCallback downloadCallback = new CallbackMng.BitmapDownloadCallback() {
		@Override
		public void callback(String portraitId, ImageView callObj) {			
			if (programClickCallback != null) {
				Log.v(getClass().getSimpleName(), "bmp_mng-> prog_comment_portrait icon null need download " + portraitId);
				programClickCallback.iconDownload(portraitId, callObj);
			}
		}
	};
	protected void setViewIcon(ImageView iconView, final String portraitId) {		
		Log.v(getClass().getSimpleName(), "bmp_mng-> prog_comment_portrait setViewIcon " + portraitId);
		// The FIT_XY scale type is applied only when a loader exists.
		if (lazyBitmapMng != null) {
			lazyBitmapMng.displayImage(portraitId, iconView, downloadCallback);
			iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflates each row once and caches its views in a ViewHolder tag for reuse.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater
					.inflate(R.layout.program_load_comment_item, null);
			holder = new ViewHolder();

			holder.commentUser = (TextView) convertView
					.findViewById(R.id.send_comment_user);
			holder.commentTime = (TextView) convertView
					.findViewById(R.id.send_comment_time);
			holder.commentContent = (TextView) convertView
					.findViewById(R.id.send_comment_content);
			holder.commentPortrait = (CircularImage) convertView
					.findViewById(R.id.send_comment_portrait);

			// 规定比例view
			ChangeSize.changeViewHeight(holder.commentPortrait, 150, 1.0);
			// Index i holds star i+1, which showRating fills against the score.
			holder.starShows = new ImageView[5];
			holder.starShows[0] = (ImageView) convertView
					.findViewById(R.id.send_comment_score1);
			holder.starShows[1] = (ImageView) convertView
					.findViewById(R.id.send_comment_score2);
			holder.starShows[2] = (ImageView) convertView
					.findViewById(R.id.send_comment_score3);
			holder.starShows[3] = (ImageView) convertView
					.findViewById(R.id.send_comment_score4);
			holder.starShows[4] = (ImageView) convertView
					.findViewById(R.id.send_comment_score5);
			imageView = holder.commentPortrait;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProgramCommentItem pci = commentList
				.get(position);
		/* 显示信息，图片需要单独显示 */
		if (pci != null) {
			holder.commentUser.setText(pci.commentUser);
			holder.commentTime.setText(pci.commentTime);
			holder.commentContent.setText(pci.commentContent);
			// Updated on every bind, so it tracks the last row bound, which is not necessarily a
			// visible row.
			imageView = holder.commentPortrait;
			setViewIcon(holder.commentPortrait, pci.portraitId);
			/* 显示评分 */
			showRating(pci.score, holder.starShows);
		}
		return convertView;
	}

	/**
	 * 显示评分
	 * 
	 * @param rating
	 * @param starShows
	 */
	private void showRating(int rating, ImageView[] starShows) {
		// Star i (counting from 0) is filled when rating is at least i+1. A rating of 3 fills
		// three stars and empties two; 0 or less leaves all five empty. Both branches set an image
		// because recycled rows keep their old stars.
		if (rating >= 1) {
			starShows[0]
					.setImageResource(R.drawable.send_comment_score_pressed);
		} else {
			starShows[0]
					.setImageResource(R.drawable.send_comment_score_none);
		}
		if (rating >= 2) {
			starShows[1]
					.setImageResource(R.drawable.send_comment_score_pressed);
		} else {
			starShows[1]
					.setImageResource(R.drawable.send_comment_score_none);
		}
		if (rating >= 3) {
			starShows[2]
					.setImageResource(R.drawable.send_comment_score_pressed);
		} else {
			starShows[2]
					.setImageResource(R.drawable.send_comment_score_none);
		}
		if (rating >= 4) {
			starShows[3]
					.setImageResource(R.drawable.send_comment_score_pressed);
		} else {
			starShows[3]
					.setImageResource(R.drawable.send_comment_score_none);
		}
		if (rating >= 5) {
			starShows[4]
					.setImageResource(R.drawable.send_comment_score_pressed);
		} else {
			starShows[4]
					.setImageResource(R.drawable.send_comment_score_none);
		}

		Log.i("rating", "rating" + rating);
	}

	/**
	 * Caches one row's views so getView can skip findViewById on reuse.
	 */
	static class ViewHolder {
		ImageView[] starShows;
		TextView commentUser;
		TextView commentTime;
		TextView commentContent;
		CircularImage commentPortrait;
	}

	/***
	 * 比较插入时间 升序排列
	 */

	class SortByTimeAsc implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			// 0 means equal; a negative value places lhs first.
			int result = 0;
			ProgramCommentItem str1 = (ProgramCommentItem) lhs;
			ProgramCommentItem str2 = (ProgramCommentItem) rhs;			
			// A missing time sorts before any present time.
			if (str1.getCommentTime() == null || str2.getCommentTime() == null) {
				result = str1.getCommentTime() == null ? (str2.getCommentTime() == null ? 0 : -1) : 1;
			} else {
				 // If a parse fails, that side keeps new Date() and compares as the current time,
				 // so it sorts after valid past times.
				 Date message_date1 = new Date();
				 Date message_date2 = new Date();		         
		         try {
					 message_date1 = simple1.parse(str1.getCommentTime());
		         } catch (ParseException e) {
					e.printStackTrace();
				 }
		         try {
					 message_date2 = simple1.parse(str2.getCommentTime());
		         } catch (ParseException e) {
					e.printStackTrace();
				 }
		         Date d1 = new Date(message_date1.getTime());	    	         
		         Date d2 = new Date(message_date2.getTime());	    	         
		         result = d1.compareTo(d2);
			}
			return result;
		}
	}

	/***
	 * 比较插入时间 降序排列
	 */
	class SortByTimeDesc implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			int result = 0;
			ProgramCommentItem str1 = (ProgramCommentItem) lhs;
			ProgramCommentItem str2 = (ProgramCommentItem) rhs;			
			// When either time is null, a missing time sorts after any present time. For example,
			// a null lhs against a non-null rhs gives 1.
			if (str1.getCommentTime() == null || str2.getCommentTime() == null) {
				result = str2.getCommentTime() == null ? (str1.getCommentTime() == null ? 0 : -1) : 1;
			} else {
				 Date message_date1 = new Date();
				 Date message_date2 = new Date();		         
		         try {
					 message_date1 = simple1.parse(str1.getCommentTime());
		         } catch (ParseException e) {
					e.printStackTrace();
				 }
		         try {
					 message_date2 = simple1.parse(str2.getCommentTime());
		         } catch (ParseException e) {
					e.printStackTrace();
				 }
		         Date d1 = new Date(message_date1.getTime());	    	         
		         Date d2 = new Date(message_date2.getTime());	    	         
		         // The arguments are swapped compared with the ascending comparator, so newer
		         // comments come first.
		         result = d2.compareTo(d1);
			}
			return result;
		}
	}
}
