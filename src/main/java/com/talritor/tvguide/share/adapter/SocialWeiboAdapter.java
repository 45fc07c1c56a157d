/*
 * Shows a list of Sina Weibo timeline entries, each with a nickname, time, text, a program icon
 * and the user's avatar. Two LazyLoadBitmapMng instances share one rounded default image. One
 * stores program icons under the program guide icon path and keeps them as they are. The other
 * stores avatars as weibo icon files and rounds their corners. When a manager calls its
 * BitmapDownloadCallback, the id and view go to the SocialWeiboCallback, and restProgramIconLogo
 * or restUserProfileLogo then reset the bitmap and refresh the list. A tap on a row's bottom area
 * reports the row position to that same callback.
 */
package com.talritor.tvguide.share.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.common.callback.CallbackMng;
import com.talritor.tvguide.Logger2;
import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.adapter.ProgramGuideAdapterUtils;
import com.talritor.tvguide.share.sinaweibo.data.SinaWeiboInfoCreater;

import java.util.List;

public class SocialWeiboAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Logger2 log = LoggerFactory.getLogger();

	private List<SinaWeiboInfoCreater.FriendTimeLine> mSociaWeiboList;
	private Context mContext;
	// 图片懒加载管理
	protected LazyLoadBitmapMng lazyProgramIconMng;
	protected LazyLoadBitmapMng lazyUserProfileMng;
	/**
	 * Overwritten on every getView call, so it only ever holds the bottom area of the row bound
	 * last.
	 */
	private View mBottomLayoutView;
	// 微博回调
	private ProgramGuideCallback.SocialWeiboCallback weiboCallback;

	/**
	 * getProgramIconPath and getUserProfilePath are declared below, but field initializers run
	 * before this body, so both managers receive non-null mappers. The same default bitmap object
	 * is passed to both.
	 */
	public SocialWeiboAdapter(Context context,
			List<SinaWeiboInfoCreater.FriendTimeLine> sociaWeiboList, ProgramGuideCallback.SocialWeiboCallback socialWeiboCallback) {
		MobeeLog.logAlloc(this);
		mContext = context;
		mSociaWeiboList = sociaWeiboList;
		weiboCallback = socialWeiboCallback;

		// 默认图片
		Bitmap defaultBitmap = ProgramGuideAdapterUtils.getRoundedCornerBitmap(context,
				R.drawable.program_guide_high_light_background, 10.0F);

		// 节目图片
		lazyProgramIconMng = new LazyLoadBitmapMng(defaultBitmap,
				getProgramIconPath, true);

		// 用户头像
		lazyUserProfileMng = new LazyLoadBitmapMng(defaultBitmap,
				getUserProfilePath, true);
	}

	// 更新数据与listview
	public void updateData(List<SinaWeiboInfoCreater.FriendTimeLine> sociaWeiboList) {
		mSociaWeiboList = sociaWeiboList;
		this.notifyDataSetChanged();
	}

	/**
	 * 释放内存资源
	 */
	public void releaseMemory() {
		if (lazyProgramIconMng != null) {
			lazyProgramIconMng.clearCache();
		}
		if (lazyUserProfileMng != null) {
			lazyUserProfileMng.clearCache();
		}
	}

	/**
	 * 清空缓存
	 */
	public boolean clearCache() {
		// clear is never changed, so this returns false even after both caches have been cleared;
		// otherwise it does the same work as releaseMemory.
		boolean clear = false;

		if (lazyProgramIconMng != null) {
			lazyProgramIconMng.clearCache();
		}
		if (lazyUserProfileMng != null) {
			lazyUserProfileMng.clearCache();
		}
		return clear;
	}

	/**
	 * 程序海报返回再处理
	 */
	public void restProgramIconLogo(final String iconId, final ImageView icon) {
		// Ignored when icon is null; otherwise the bitmap is reset and the whole list is told to
		// redraw.
		if (lazyProgramIconMng != null && icon != null) {
			lazyProgramIconMng.resetBitmap(iconId, icon);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 用户头像处理
	 */
	public void restUserProfileLogo(final String iconId, final ImageView icon) {
		if (lazyUserProfileMng != null && icon != null) {
			lazyUserProfileMng.resetBitmap(iconId, icon);
			this.notifyDataSetChanged();
		}
	}
	
	public int getCount() {
		return mSociaWeiboList.size();
	}

	public Object getItem(int position) {
		return mSociaWeiboList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// 节目图片文件名映射封装
	private CallbackMng.GetFilePathByIconId getProgramIconPath = new CallbackMng.GetFilePathByIconId() {

		// 根据文件id获取存放网络海报时文件完整路径
		@Override
		public String getSaveIconPath(String iconId) {
			return AppStorage.getProgramGuideIconPath(iconId);
		}

		// doubanBitmap格式化
		@Override
		public Bitmap getFormatBitmap(Bitmap doubanBitmap) {
			return doubanBitmap;
		}
	};

	// 用户头像圆角半径
	private static final int to_corner = 6;
	// 用户头像文件名映射封装
	private CallbackMng.GetFilePathByIconId getUserProfilePath = new CallbackMng.GetFilePathByIconId() {

		// 根据头像地址获取存放网络头像时文件完整路径
		@Override
		public String getSaveIconPath(String iconId) {
			return AppStorage.getWeiboIconFile(iconId);
		}

		// doubanBitmap格式化
		@Override
		public Bitmap getFormatBitmap(Bitmap doubanBitmap) {
			// Avatars are rounded with radius to_corner (6) before display; program icons are not.
			return ProgramGuideAdapterUtils.getRoundedCornerBitmap(doubanBitmap, to_corner);
		}
	};

	public View getView(final int position, View convertView, ViewGroup parent) {
		// There is no ViewHolder here, so child views are looked up again on every bind.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(
					R.layout.program_guide_weibo_attention_item, null);
		}

		mBottomLayoutView = convertView.findViewById(R.id.weibo_item_bottomlayout);
		// The position is tagged again on every bind, so a recycled row reports its current
		// position when tapped. The adapter itself is the click listener for every row.
		mBottomLayoutView.setTag(Integer.valueOf(position));
		mBottomLayoutView.setOnClickListener(this);
		
		TextView commentUser = (TextView) convertView
				.findViewById(R.id.send_weibo_user);
		TextView commentTime = (TextView) convertView
				.findViewById(R.id.send_weibo_time);
		TextView commentContent = (TextView) convertView
				.findViewById(R.id.send_weibo_content);
		ImageView weiboProfile = (ImageView) convertView.findViewById(R.id.send_weibo_profile);
		ImageView weiboIcon = (ImageView) convertView.findViewById(R.id.send_weibo_icon);

		SinaWeiboInfoCreater.FriendTimeLine mFriendTimeLine = mSociaWeiboList.get(position);

		commentUser.setText(mFriendTimeLine.mUserInfo.mNickName);
		commentTime.setText(mFriendTimeLine.getWeiboTime(mContext));
		commentContent.setText(mFriendTimeLine.getContent(mContext));
		
		// Each image goes through its own manager and its own download callback.
		setProgramViewIcon(weiboIcon, mFriendTimeLine.mAnnotation.mIconid);
		setUserViewProfile(weiboProfile, mFriendTimeLine.mUserInfo.mProfileImageUrl);

		return convertView;
	}

	/**
	 * 设置节目图标
	 */
	protected void setProgramViewIcon(ImageView iconView, String iconId) {
		if (lazyProgramIconMng != null) {
			lazyProgramIconMng.displayImage(iconId, iconView,
					programIconCallback);
		}
	}

	/**
	 * 设置用户头像
	 */
	protected void setUserViewProfile(ImageView iconView, String iconId) {
		if (lazyUserProfileMng != null) {
			lazyUserProfileMng.displayImage(iconId, iconView,
					userProfileCallback);
		}
	}

	// 发网络请求时bitmap下载回调
	protected CallbackMng.BitmapDownloadCallback programIconCallback = new CallbackMng.BitmapDownloadCallback() {
		@Override
		public void callback(String iconId, ImageView icon) {
			if (weiboCallback != null) {
				weiboCallback.programIconDownload(iconId, icon);
			}
		}
	};

	// 发网络请求时bitmap下载回调
	protected CallbackMng.BitmapDownloadCallback userProfileCallback = new CallbackMng.BitmapDownloadCallback() {
		@Override
		public void callback(String iconId, ImageView icon) {
			if (weiboCallback != null) {
				weiboCallback.userProfileDownload(iconId, icon);
			}
		}
	};

	/**
	 * Reads the position tag set in getView. Only bottom layout views get this listener, so the
	 * tag is an Integer here.
	 */
	@Override
	public void onClick(View v) {
		// 获取TAG
		int position = (Integer) v.getTag();

		if (weiboCallback != null) {
			weiboCallback.onWeiItemClickListener(position);
		}
	}
}
