/*
 * Shows a list of program comments, each row with user, time, text, a portrait and five rating
 * stars. Rows are bound in getView through a cached ViewHolder. Portraits go through a
 * LazyLoadBitmapMng, which may call downloadCallback; that callback hands the icon id and view to
 * the program click callback, and resetPortraitFromNet later resets the bitmap of the last bound
 * portrait view. sort reorders the held list in place by parsed comment time but does not refresh
 * the list, so callers must call notifyDataSetChanged themselves.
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

import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ProgramLookCommentAdapter extends BaseAdapter {

	static class ViewHolder {
		TextView commentUser, commentTime, commentContent;
		ImageView commentPortrait;
		ImageView[] starShows = null;
	}

	private List<ProgramCommentItem> commentList;
	private Context mContext;
	private boolean isScrolling = false;
	/**
	 * Consumed by notifyScrolling: once scrolling stops, a true value triggers one refresh and is
	 * then reset.
	 */
	private boolean requested = false;
	/**
	 * Used by both comparators; a time string not in this pattern throws ParseException there, and
	 * the exception is caught.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Portrait view of the row bound most recently in getView; resetPortraitFromNet acts on this
	 * one view only.
	 */
	ImageView imageView = null;
	// 头像懒加载管理
	protected LazyLoadBitmapMng lazyBitmapMng;
	// 页面刷新监听
	ProgramGuideCallback.ListViewRefreshListener commentCallback;
	// 程序点击回调
	private ProgramGuideCallback.ProgramItemClickInterface programClickCallback;

	// 默认排序方式,按更新时间降序排列
	public SortType sort_flag = SortType.LENG_DESC;

	/**
	 * This constructor keeps the refresh listener but creates no LazyLoadBitmapMng, so setViewIcon
	 * and resetPortraitFromNet do nothing and portraits are never loaded.
	 */
	public ProgramLookCommentAdapter(Context mContext, List<ProgramCommentItem> mCommentInfo, ProgramGuideCallback.ListViewRefreshListener mCommentCallback,
			ProgramGuideCallback.ProgramItemClickInterface mProgramClickCallback) {
		MobeeLog.logAlloc(this);
		this.mContext = mContext;
		this.commentList = mCommentInfo;
		this.commentCallback = mCommentCallback;
		this.programClickCallback = mProgramClickCallback;
	}

	public ProgramLookCommentAdapter(Context mContext, List<ProgramCommentItem> mCommentInfo, ProgramGuideCallback.ProgramItemClickInterface mProgramClickCallback) {
		MobeeLog.logAlloc(this);
		this.mContext = mContext;
		this.commentList = mCommentInfo;

		// 默认头像
		SoftReference<Bitmap> defaultBitmap = new SoftReference<Bitmap>(ProgramGuideAdapterUtils.getRoundedCornerBitmap(mContext, R.drawable.buddy_comment_portrait, 8.0f));

		// getFilePath is declared further down, but field initializers run before the constructor
		// body, so it is already set here. This constructor leaves commentCallback null.
		lazyBitmapMng = new LazyLoadBitmapMng(defaultBitmap.get(), getFilePath, true);
		this.programClickCallback = mProgramClickCallback;
	}

	/**
	 * Does nothing until the manager exists and at least one row has been bound.
	 */
	public void resetPortraitFromNet(String iconId) {
		if (lazyBitmapMng != null && imageView != null) {
			lazyBitmapMng.resetBitmap(iconId, imageView);
		}
	}

	// 更新数据与listview
	public void updateData(List<ProgramCommentItem> mCommentinfo, ProgramGuideCallback.ProgramItemClickInterface mProgramClickCallback) {
		// The caller's list object itself is kept, so sort and any outside change act on that same
		// list.
		this.commentList = mCommentinfo;
		this.programClickCallback = mProgramClickCallback;
		this.notifyDataSetChanged();
	}

	public void notifyScrolling(boolean scrolling) {
		this.isScrolling = scrolling;
		// A refresh happens only when scrolling has stopped and one was requested; clearing the
		// flag keeps later stops from refreshing again.
		if (!scrolling && requested) {
			this.notifyDataSetChanged();
			requested = false;
		}
	}

	// 按时间排序
	public void sort(SortType flag) {
		// The flag is stored even for a value that matches neither branch, and then the list is
		// left as it is. The default LENG_DESC is only a flag: the list is not reordered until
		// this method runs.
		this.sort_flag = flag;
		// ASC 升序
		if (this.sort_flag == SortType.LENG_ASC) {
			Collections.sort(commentList, new SortByTimeAsc());
		}
		// DESC 降序
		else if (this.sort_flag == SortType.LENG_DESC) {
			Collections.sort(commentList, new SortByTimeDesc());
		}
	}

	public int getCount() {
		return commentList.size();
	}

	public Object getItem(int position) {
		return commentList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// 更新头像显示图标
	protected void setViewIcon(ImageView iconView, String iconId) {
		Log.v(this.getClass().getSimpleName(), "bmp_mng-> main_recommend setViewIcon " + iconId);
		// With the first constructor the manager is null, so a recycled portrait view keeps
		// whatever image it last showed.
		if (lazyBitmapMng != null) {
			// 设置图标
			lazyBitmapMng.displayImage(iconId, iconView, downloadCallback);
			iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	// 头像下载的sdcard文件名映射封装
	private CallbackMng.GetFilePathByIconId getFilePath = new CallbackMng.GetFilePathByIconId() {

		// 根据文件id获取存放网络头像时文件完整路径
		@Override
		public String getSaveIconPath(String iconId) {
			// Maps a portrait id to the local file the manager stores it in; getFormatBitmap below
			// returns bitmaps unchanged.
			return LocalFileMng.mkPortraitIconPath(iconId);
		}

		// doubanBitmap格式化
		@Override
		public Bitmap getFormatBitmap(Bitmap doubanBitmap) {
			return doubanBitmap;
		}
	};

	// 展示信息
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		// A new row is inflated and its child views are looked up once into a ViewHolder stored as
		// the tag; recycled rows reuse that holder.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.program_load_comment_item, null);
			mHolder = new ViewHolder();
			mHolder.commentUser = (TextView) convertView.findViewById(R.id.send_comment_user);
			mHolder.commentTime = (TextView) convertView.findViewById(R.id.send_comment_time);
			mHolder.commentContent = (TextView) convertView.findViewById(R.id.send_comment_content);
			mHolder.commentPortrait = (ImageView) convertView.findViewById(R.id.send_comment_portrait);
			ChangeSize.changeViewHeight(mHolder.commentPortrait, 150, 1.0);
			mHolder.starShows = new ImageView[5];
			mHolder.starShows[0] = (ImageView) convertView.findViewById(R.id.send_comment_score1);
			mHolder.starShows[1] = (ImageView) convertView.findViewById(R.id.send_comment_score2);
			mHolder.starShows[2] = (ImageView) convertView.findViewById(R.id.send_comment_score3);
			mHolder.starShows[3] = (ImageView) convertView.findViewById(R.id.send_comment_score4);
			mHolder.starShows[4] = (ImageView) convertView.findViewById(R.id.send_comment_score5);
			// 更新imageview
			imageView = mHolder.commentPortrait;
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// A null item leaves a recycled row showing whatever it was last bound to.
		ProgramCommentItem mCommentInfo = commentList.get(position);
		if (mCommentInfo != null) {
			mHolder.commentUser.setText(mCommentInfo.commentUser);
			mHolder.commentTime.setText(mCommentInfo.commentTime);
			mHolder.commentContent.setText(mCommentInfo.commentContent);
			// 更新imageview
			imageView = mHolder.commentPortrait;
			setViewIcon(mHolder.commentPortrait, mCommentInfo.portraitId);
			showRating(mCommentInfo.score, mHolder.starShows);
		}
		return convertView;
	}

	// 处理星星等级
	private void showRating(int rating, ImageView[] ivShows) {
		// Each of the five stars is set on every call, so a recycled row drops its old rating.
		// Star i (from 0) is lit when rating is at least i+1. For example, rating 3 lights stars 0
		// to 2 and clears 3 and 4. A rating of 0 or less clears all five, and 5 or more lights all
		// five.
		if (rating >= 1) {
			ivShows[0].setImageResource(R.drawable.send_comment_score_pressed);
		} else {
			ivShows[0].setImageResource(R.drawable.send_comment_score_none);
		}
		if (rating >= 2) {
			ivShows[1].setImageResource(R.drawable.send_comment_score_pressed);
		} else {
			ivShows[1].setImageResource(R.drawable.send_comment_score_none);
		}
		if (rating >= 3) {
			ivShows[2].setImageResource(R.drawable.send_comment_score_pressed);
		} else {
			ivShows[2].setImageResource(R.drawable.send_comment_score_none);
		}
		if (rating >= 4) {
			ivShows[3].setImageResource(R.drawable.send_comment_score_pressed);
		} else {
			ivShows[3].setImageResource(R.drawable.send_comment_score_none);
		}
		if (rating >= 5) {
			ivShows[4].setImageResource(R.drawable.send_comment_score_pressed);
		} else {
			ivShows[4].setImageResource(R.drawable.send_comment_score_none);
		}
		Log.i("rating", "rating" + rating);
	}

	// 发网络请求时bitmap下载回调
	protected CallbackMng.BitmapDownloadCallback downloadCallback = new CallbackMng.BitmapDownloadCallback() {
		@Override
		public void callback(String iconId, ImageView icon) {
			// Forwards the icon id and view to the program click callback. Without that callback,
			// nothing is requested.
			if (programClickCallback != null) {
				Log.v(this.getClass().getSimpleName(), "bmp_mng-> main_recommend icon null need download " + iconId);
				programClickCallback.iconDownload(iconId, icon);
			}
		}
	};

	// 排序方式选择
	class SortByTimeAsc implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			ProgramCommentItem s1 = (ProgramCommentItem) o1;
			ProgramCommentItem s2 = (ProgramCommentItem) o2;
			int ret;
			// A null time sorts before any non-null time. If a time fails to parse,
			// its Date keeps the value from new Date(), so it sorts as the current moment.
			if (s1.getCommentTime() != null && s2.getCommentTime() != null) {
				Date d1 = new Date();
				Date d2 = new Date();
				try {
					d1 = dateFormat.parse(s1.getCommentTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				try {
					d2 = dateFormat.parse(s2.getCommentTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Date date1 = new Date(d1.getTime());
				Date date2 = new Date(d2.getTime());
				ret = date1.compareTo(date2);
			} else {
				ret = s1.getCommentTime() == null ? (s2.getCommentTime() == null ? 0 : -1) : 1;
			}
			return ret;
		}
	}

	// 排序方式选择
	class SortByTimeDesc implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			ProgramCommentItem s1 = (ProgramCommentItem) o1;
			ProgramCommentItem s2 = (ProgramCommentItem) o2;
			int ret;
			// Mirrors SortByTimeAsc with the operands swapped: the latest time comes first, and a
			// time that fails to parse again counts as the moment of comparison.
			if (s1.getCommentTime() != null && s2.getCommentTime() != null) {
				Date d1 = new Date();
				Date d2 = new Date();
				try {
					d1 = dateFormat.parse(s1.getCommentTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				try {
					d2 = dateFormat.parse(s2.getCommentTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Date date1 = new Date(d1.getTime());
				Date date2 = new Date(d2.getTime());
				ret = date2.compareTo(date1);
			} else {
				// Case check: s1 null and s2 set gives 1, so s1 goes after; s1 set and s2 null
				// gives -1; both null gives 0. Null times therefore end up last.
				ret = s2.getCommentTime() == null ? (s1.getCommentTime() == null ? 0 : -1) : 1;
			}
			return ret;
		}
	}

	// 排序类型枚举
	public enum SortType {
		// 升序
		LENG_ASC,
		// 降序
		LENG_DESC;
	}
}
