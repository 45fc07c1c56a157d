/*
 * A list adapter that draws one row per channel from mChannelItemList and fills each row's program
 * area from allChannelMap, looked up by the channel's channelid. The update methods store the new
 * list, playbill map or time window and call notifyChanged, which posts notifyDataSetChanged to
 * the UI thread only once isAlreadySetToList is true. getView reuses rows through ViewHolder and
 * resets each row's state. It then wires the click handlers: a DLNA channel change, the weekly
 * detail page, and web playback of the channel's first live stream URL. Finally it chooses which
 * program to show, either from the timeS/timeE window or from the current time.
 */
package com.talritor.tvguide.program.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.dlna.server.EpgInfo;
import com.android.dlna.server.services.dmc.DlnaDmcServiceInterface;
import com.talritor.common.account.UserAccountMng;
import com.talritor.tvguide.Logger2;
import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.GlobalFunction;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.TVGuideUtils;
import com.talritor.tvguide.common.WebVideoPlayingMng;
import com.talritor.tvguide.program.ProgramGuideMng;
import com.talritor.tvguide.program.definitionItem.ChannelPlayBillDataItem;
import com.talritor.tvguide.program.definitionItem.ProgramEventDefinitionItem;
import com.talritor.tvguide.setting.definitionitem.GuideChannelInfo;
import com.talritor.tvguide.setting.definitionitem.UserGuideConst;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AllChannelListViewAdapter extends ChannelLazyLoadBitmapAdapter{
	/** 当前数据来源*/
	public List<GuideChannelInfo> mChannelItemList;
	/** 所有频道实时节目详细列表*/
	public Map<String, ChannelPlayBillDataItem> allChannelMap;// 为了接口准备的频道所对应的节目
	/** log*/
	private Logger2 log = LoggerFactory.getLogger();
	private Activity mContext;
	/** TVGuide全局方法*/
	private GlobalFunction mGlobal;
	/**
	 * Gates notifyChanged: while false, updates are stored but no list refresh is posted, so the
	 * list owner must set it true once the adapter is attached.
	 */
	public boolean isAlreadySetToList = false;
	/**
	 * Overwritten by every play click with the first live stream URL of the clicked channel;
	 * nothing else in this class reads it.
	 */
	private String strVideoURL;
	/**
	 * Time window start passed to ProgramGuideMng.getChannelType and
	 * getPreviousAndNextPlayingIndex; null until updateChannelTime is called.
	 */
	private String timeS;
	private String timeE;
	

	/**
	 * Parses program start and end strings; getView also relies on this layout when it cuts
	 * characters 11 to 15 ("HH:mm") out of the same strings.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * List-based construction leaves allChannelMap null, so rows show only icon and name until
	 * updateAllChannelDetailMap supplies playbills.
	 */
	public AllChannelListViewAdapter(Activity context, List<GuideChannelInfo> channelListData,GlobalFunction global) 
	{
		super(context);
		MobeeLog.logAlloc(this);
		mContext = context;
		mGlobal = global;
		mChannelItemList = channelListData;
	}
	
	/**
	 * Map-based construction leaves mChannelItemList null, so getCount returns 0 and no row is
	 * drawn until updateChannelData is called.
	 */
	public AllChannelListViewAdapter(Activity context, Map<String, ChannelPlayBillDataItem> allChannelMap, GlobalFunction global)
	{
		super(context);
		MobeeLog.logAlloc(this);
		mContext = context;
		mGlobal = global;
		this.allChannelMap = allChannelMap;
	}
	
	public void onFragmentCreated() {
		notifyChanged();
	}
	
	/** 更新当前频道信息列表*/
	public void updateChannelData(List<GuideChannelInfo> channelListData) {
		// A null list is still stored, which makes getCount return 0, but no refresh is posted in
		// that case.
		mChannelItemList = channelListData;
		if(null != mChannelItemList) {
			MobeeLog.logVerbose("updateChannelData size:" + mChannelItemList.size());
			notifyChanged();
		} else {
			MobeeLog.logWarning("updateChannelData data null error");
		}
	}
	
	/**
	 * 更新所有频道的实时节目清单
	 * @param channelMap 上层整理的实时节目清单
	 */
	public void updateAllChannelDetailMap(Map<String, ChannelPlayBillDataItem> channelMap)
	{
		// A null map is stored as well, which hides program details on the next redraw, but no
		// refresh is triggered here.
		allChannelMap = channelMap;
		if(null != allChannelMap) {
			MobeeLog.logVerbose("updateAllChannelDetailMap size:" + allChannelMap.size());
			notifyChanged();
		} else {
			MobeeLog.logWarning("updateAllChannelDetailMap data null error");
		}
	}
	
	public void updateChannelTime(String startTime, String endTime) {
		timeS = startTime;
		// timeE is derived from timeS through TVGuideUtils.getEndTime rather than taken from the
		// endTime argument.
		timeE = TVGuideUtils.getEndTime(timeS);
		notifyChanged();
	}
	
	/**
	 * Callers may run off the UI thread, and the adapter change notification must reach the list
	 * on the UI thread, so the refresh is posted through runOnUiThread.
	 */
	void notifyChanged() {
		if(isAlreadySetToList) {
			mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					notifyDataSetChanged();
					
				}
			});
			
		}
	}
	
	@Override
	public int getCount() {
		// A null or empty list both count as zero rows.
		if(null == mChannelItemList || mChannelItemList.size() < 1) {
			return 0;
		} else {
			return mChannelItemList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if(null == mChannelItemList || mChannelItemList.size() < 1){
			return null;
		}else{
			return mChannelItemList.get(position);

		}
	}

	@Override
	public long getItemId(int position) {
		if(null == mChannelItemList || mChannelItemList.size() < 1){
			// Row ids are simply positions, with 0 when there is no data.
			return 0;
		}else
			return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		// A new row is inflated without a parent, and its child views are looked up once and
		// cached in a ViewHolder stored as the view's tag; recycled rows read the holder back
		// instead.
		if(convertView == null){
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			convertView = layoutInflater.inflate(R.layout.program_guide_all_channel_listview_item, null);

			viewHolder = new ViewHolder();
			viewHolder.middleViewGroup = (ViewGroup) convertView.findViewById(R.id.program_all_channel_middle_content_linearLayout);
			viewHolder.firstViewGroup = (ViewGroup) convertView.findViewById(R.id.program_all_channel_left_relativeLayout);
			viewHolder.liveTelevisionImageView = (ImageView) convertView.findViewById(R.id.program_all_channel_live_television_source_imageView);
			viewHolder.channelIconImageView =  (ImageView) convertView.findViewById(R.id.program_all_channel_icon_item_imageView);
			viewHolder.channelNameTextView = (TextView) convertView.findViewById(R.id.program_all_channel_name_item_textView);
			viewHolder.progNameTextView = (TextView) convertView.findViewById(R.id.program_all_channel_progname_item_textView);
			viewHolder.comingNameTextView = (TextView) convertView.findViewById(R.id.program_all_channel_comingshow_item_textView);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.program_all_channel_item_progressBar);
			viewHolder.extendImageView = (ImageView) convertView.findViewById(R.id.program_all_channel_extendarrow_item_imageView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Draws nothing for a missing list or an out-of-range position, and returns the recycled
		// or inflated view unchanged.
		if(mChannelItemList != null && mChannelItemList.size() >= 1  &&  mChannelItemList.size() > position && position>= 0){
			final GuideChannelInfo channelItem = mChannelItemList.get(position);
			
			if(channelItem == null){
				
				log.logError("channelItem is null");
				
			}else{
				// Rows are recycled, so texts, tags, enabled state and the live icon are reset
				// first; otherwise a row could keep the previous channel's program data.
				viewHolder.progNameTextView.setText("");
				viewHolder.comingNameTextView.setText("");
				
				viewHolder.middleViewGroup.setEnabled(true);	
				viewHolder.middleViewGroup.setTag("");
				viewHolder.firstViewGroup.setTag("");
				viewHolder.firstViewGroup.setEnabled(true);
				viewHolder.liveTelevisionImageView.setBackgroundResource(R.drawable.program_guide_live_television_normal);
				viewHolder.liveTelevisionImageView.setTag("");
				// Default tag "<channelid>_0"; the program branches below overwrite it with the
				// chosen program index, e.g. channel "12" at index 3 gives "12_3".
				viewHolder.firstViewGroup.setTag(new StringBuilder(String.valueOf(channelItem.channelid)).append("_").append(0).toString());
				
				// The DLNA click is only installed when a group id exists and the stored
				// "device_connected" user value equals "true", ignoring case.
				if(UserGuideConst.groupIdExist() && 
						(UserAccountMng.getUserInfoValue(mContext, "device_connected") != null) &&
						UserAccountMng.getUserInfoValue(mContext, "device_connected").equalsIgnoreCase("true"))
				{
					viewHolder.firstViewGroup.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!TextUtils.isEmpty(channelItem.channelid) && channelItem != null){
								EpgInfo epgInfo = new EpgInfo();
								try {
									epgInfo.setChannelID(channelItem.channelid);
								} catch (Exception e) {
									epgInfo.setChannelID("-1");
								}
								epgInfo.setChannelName(channelItem.name);
								// A non-numeric channelid skips the channel change.
								try {
									// changeTvPlayById needs an int, so a channelid such as "12"
									// is parsed to 12, and the method returns before the success
									// log when parsing fails.
									DlnaDmcServiceInterface.getInstance().changeTvPlayById(Integer.parseInt(channelItem.channelid));
								} catch (NumberFormatException e) {
									Log.w("dlna", "invalid channel id: " + channelItem.channelid);
									return;
								}
								Log.i("dlna", "dlna change Tv play! "+ channelItem.channelid);
							}						
						}
					});
					
				}else{
					// Clearing the listener keeps a recycled row from carrying the previous
					// channel's DLNA handler.
					viewHolder.firstViewGroup.setOnClickListener(null);
					viewHolder.firstViewGroup.setBackgroundColor(mContext.getResources().getColor(R.color.program_all_channel_left_relativeLayout_bg));
				}
				 
				// The position is stored as a string tag and parsed back on click to fetch the
				// channel from mChannelItemList at click time.
				viewHolder.extendImageView.setTag(Integer.toString(position));
				viewHolder.extendImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						mGlobal.gotoChannelDetailWeeklyPage(mChannelItemList.get(Integer.parseInt(v.getTag().toString())));
					}
				});
				// Both the middle area and the live icon play the first entry of
				// liveStreamingURL2, but only when TVGuideUtils.isOrNotClickChannelSource allows
				// the channel's sources.
				viewHolder.middleViewGroup.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(TVGuideUtils.isOrNotClickChannelSource(mContext, channelItem.liveStreamingURL2))
						{
							ArrayList<GuideChannelInfo.Vod> urlList = channelItem.liveStreamingURL2;
							   
							if(null != urlList && urlList.size() > 0)
							{
									strVideoURL = urlList.get(0).url;
									String videoLabel = urlList.get(0).urlLabel;
									//直接WebVideoPlayingMng播放   
									WebVideoPlayingMng.playingWebVideo(videoLabel, strVideoURL, true, mContext.getContentResolver(),mContext);
							}
						}
						
					}
				});
				viewHolder.liveTelevisionImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(TVGuideUtils.isOrNotClickChannelSource(mContext, channelItem.liveStreamingURL2))
						{
							ArrayList<GuideChannelInfo.Vod> urlList= channelItem.liveStreamingURL2;
							  
							if(null != urlList && urlList.size() > 0)
							{
									strVideoURL = urlList.get(0).url;
									String videoLabel = urlList.get(0).urlLabel;
									//直接WebVideoPlayingMng播放   
									WebVideoPlayingMng.playingWebVideo(videoLabel, strVideoURL, true, mContext.getContentResolver(),mContext);
								
							}
						}
					}
				});
				
				//最左边的频道图标
				mGlobal.displayImage(viewHolder.channelIconImageView, 
						channelItem.iconid,
						LazyLoadBitmapMng.IconType.Channel,
						lazyBitmapMng);
				//channel名
				viewHolder.channelNameTextView.setText(channelItem.name);
				//正在播放节目的进度条
				viewHolder.progressBar.setVisibility(View.INVISIBLE);
				
				// Program details need both the playbill map and a channelid to use as its key;
				// otherwise the row keeps only icon, name and the reset defaults.
				if(null != allChannelMap && null != channelItem.channelid){
					
					ChannelPlayBillDataItem dataItem = null;
					dataItem = allChannelMap.get(channelItem.channelid);
					// Programs can only be chosen from a non-empty event list; a missing or empty
					// one leaves the program texts blank.
					if(dataItem != null && (null != dataItem.progEventDataListItem) 
						&& (dataItem.progEventDataListItem.size() > 0)){
						
						//拿到当前全部频道对应当前时间播放的节目列表
						
						if(ProgramGuideMng.getChannelType(timeS, timeE) != 0)
						{
							
							// A non-zero channel type picks the program by the timeS/timeE window;
							// a zero type falls through to the current-time lookup below.
							int isPlayingIndex = ProgramGuideMng.getPreviousAndNextPlayingIndex(
									timeS,timeE, dataItem.progEventDataListItem);
							// When no program matches the window (-1), the first program of the
							// list is shown instead.
							if(-1 == isPlayingIndex){
								isPlayingIndex = 0;
							}
							
							ProgramEventDefinitionItem item = dataItem.progEventDataListItem.get(isPlayingIndex);
							viewHolder.firstViewGroup.setTag(new StringBuilder(String.valueOf(channelItem.channelid)).append("_").append(isPlayingIndex).toString());
							if(item != null){													
								viewHolder.middleViewGroup.setTag(new StringBuilder(String.valueOf(channelItem.channelid)).append("_").append(isPlayingIndex).toString());
								//正在播放节目名称
								viewHolder.progNameTextView.setText(item.name);
								
								try {
									long nowTimeInMills = Calendar.getInstance().getTimeInMillis();
									Date parseEndDate = sdf.parse(item.timeend);
									long timeEndInMillis = parseEndDate.getTime();
									// An already ended program keeps its name but hides the
									// progress bar; otherwise the live icon reflects source
									// availability and progress is shown.
									if(timeEndInMillis < nowTimeInMills)
									{
										viewHolder.progressBar.setVisibility(View.INVISIBLE);
									}else{
										if(TVGuideUtils.isOrNotClickChannelSource(mContext, channelItem.liveStreamingURL2))
										{
											viewHolder.liveTelevisionImageView.setBackgroundResource(R.drawable.program_guide_live_television);
										}else{
											viewHolder.liveTelevisionImageView.setBackgroundResource(R.drawable.program_guide_live_television_normal);
										}
										viewHolder.progressBar.setVisibility(View.VISIBLE);
										int num = ProgramGuideMng.getRateOfProgress(item.timestart, item.timeend);
										// A progress value above the bar's maximum is set to 100
										// rather than to the value itself.
										if(num <= viewHolder.progressBar.getMax()){
											viewHolder.progressBar.setProgress(num);
										}else{
											viewHolder.progressBar.setProgress(100);
										}									
									}
								} catch (ParseException e) {	
									log.logError("ex : " + e.toString());
								}
							
								// Shows the program's time range as "HH:mm-HH:mm", e.g. 19:30 to
								// 20:15 gives "19:30-20:15"; strings shorter than 16 characters
								// throw StringIndexOutOfBoundsException here.
								viewHolder.comingNameTextView.setText( new StringBuilder()
										.append(item.timestart.substring(11,16)).append("-")
										.append(item.timeend.substring(11,16)).toString());
						
							}
						}
						else //今日
						{
							// A negative result means no program is on air now, which leads to the
							// first-program fallback further down.
							int isPlayingIndex = ProgramGuideMng.getCurrentPlayingIndex(dataItem.progEventDataListItem);
							if(isPlayingIndex>=0){
								ProgramEventDefinitionItem playingItem = dataItem.progEventDataListItem.get(isPlayingIndex);
								
								viewHolder.firstViewGroup.setTag(new StringBuilder(String.valueOf(channelItem.channelid)).append("_").append(isPlayingIndex).toString());
								if(playingItem != null){													
									viewHolder.middleViewGroup.setTag(new StringBuilder(String.valueOf(channelItem.channelid)).append("_").append(isPlayingIndex).toString());
									//正在播放节目名称
									viewHolder.progNameTextView.setText(playingItem.name);									
									if(TVGuideUtils.isOrNotClickChannelSource(mContext, channelItem.liveStreamingURL2))
									{
										viewHolder.liveTelevisionImageView.setBackgroundResource(R.drawable.program_guide_live_television);
									}else{
										viewHolder.liveTelevisionImageView.setBackgroundResource(R.drawable.program_guide_live_television_normal);
									}
									//正在播放节目的进度条
									viewHolder.progressBar.setVisibility(View.VISIBLE);
									int num = ProgramGuideMng.getRateOfProgress(playingItem.timestart, playingItem.timeend);
									
									if(num <= viewHolder.progressBar.getMax()){
										viewHolder.progressBar.setProgress(num);
									}else{
										viewHolder.progressBar.setProgress(100);
									}
								}
							
								// If a later program exists, its name and broadcast time go into
								// the coming text; for the last program of the list, its own time
								// range is shown instead.
								if(isPlayingIndex < dataItem.progEventDataListItem.size() -1){
								
									playingItem = dataItem.progEventDataListItem.get(isPlayingIndex + 1);
									viewHolder.comingNameTextView.setText(new StringBuilder()
											.append(playingItem.name).append("  ")
											.append(ProgramGuideMng.getBroadcastingTime(mContext,playingItem.timestart)).toString());
								
								}else{//当前播放节目已为当天最后一个节目时
									viewHolder.comingNameTextView.setText(new StringBuilder()
											.append(playingItem.timestart.substring(11,16)).append("-")
											.append(playingItem.timeend.substring(11,16)).toString());
								}
								
							}else{ 
								//获取最近播放一个节目
								ProgramEventDefinitionItem item = dataItem.progEventDataListItem.get(0);
								// Falls back to the first program, tagging both areas with index
								// 0.
								viewHolder.firstViewGroup.setTag(new StringBuilder(String.valueOf(channelItem.channelid)).append("_0").toString());
								if(item != null){
									viewHolder.middleViewGroup.setTag(new StringBuilder(String.valueOf(channelItem.channelid)).append("_0").toString());
									// A program that has not started yet disables the middle area
									// and appears only as the coming text, so the now-playing name
									// stays blank.
									if(ProgramGuideMng.isComingProgram(item.timestart)){
										viewHolder.middleViewGroup.setEnabled(false);
										viewHolder.comingNameTextView.setText(new StringBuilder()
												.append(item.name).append("  ")
												.append(ProgramGuideMng.getBroadcastingTime(mContext, item.timestart)).toString());
									}else{
										//正在播放节目名称
										viewHolder.progNameTextView.setText(item.name);
										try {
											long nowTimeInMillis =  Calendar.getInstance().getTimeInMillis();
											Date parseStartDate = sdf.parse(item.timestart);
											long timeStartInMillis = parseStartDate.getTime();
											// Progress is shown only while the program runs: it has
											// started and not yet ended.
											if(timeStartInMillis > nowTimeInMillis || sdf.parse(item.timeend).getTime() < nowTimeInMillis){
												viewHolder.progressBar.setVisibility(View.INVISIBLE);
											}else{
												if(TVGuideUtils.isOrNotClickChannelSource(mContext, channelItem.liveStreamingURL2))
												{
													viewHolder.liveTelevisionImageView.setBackgroundResource(R.drawable.program_guide_live_television);
												}else{
													viewHolder.liveTelevisionImageView.setBackgroundResource(R.drawable.program_guide_live_television_normal);
												}
												//正在播放节目的进度条
												viewHolder.progressBar.setVisibility(View.VISIBLE);
												int num = ProgramGuideMng.getRateOfProgress(item.timestart, item.timeend);
												
												if(num <= viewHolder.progressBar.getMax()){
													viewHolder.progressBar.setProgress(num);
												}else{
													viewHolder.progressBar.setProgress(100);
												}
											}
										} catch (ParseException e) {	
											log.logError("ex : " + e.toString());
										}
										// The time range is written even when parsing failed
										// above, since it only cuts substrings.
										viewHolder.comingNameTextView.setText( new StringBuilder()
												.append(item.timestart.substring(11,16)).append("-")
												.append(item.timeend.substring(11,16)).toString());
									}
								}
							}
						}
					}
				}
			}
		}else{
			log.logError("mChannelItemList is null ");	
			}
		
		return convertView;
	}



	/**
	 * Holds the child views found once per inflated row, so getView avoids repeated findViewById
	 * calls on recycled rows.
	 */
	static class ViewHolder {
		ViewGroup firstViewGroup;//左侧频道详情
		ImageView channelIconImageView;// 最左侧频道Icon图标
		ImageView liveTelevisionImageView;//频道直播开关
		TextView channelIdTextView; // 最左侧ChannelId标签
		TextView channelNameTextView; // 最左侧Channel名称
		TextView progNameTextView; // 正在播放节目的名称
		ProgressBar progressBar; //正在播放节目的进度条
		TextView comingNameTextView; //没有播放时，显示下次播放的节目
		ViewGroup middleViewGroup; //中间节目详情
		ImageView extendImageView;// 预约列表箭头，需要点击事件
	}

	

}
