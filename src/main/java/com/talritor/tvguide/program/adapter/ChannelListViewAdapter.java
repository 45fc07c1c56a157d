/*
 * Binds a list of GuideChannelInfo entries to list rows that show each channel's icon and name,
 * its current or next programme, a progress bar and a live-TV button. Programme data comes from
 * collectChannelMap, keyed by channelid, and the time window comes from timeS/timeE. Each update
 * method swaps its field and calls notifyDataSetChanged, so getView rebinds every visible row.
 * getView reuses rows through a ViewHolder kept in the view tag and resets each row before filling
 * it. It then picks one of two paths: a time-window path when ProgramGuideMng.getChannelType
 * returns non-zero, and a current-schedule path otherwise. Clicks either go to the
 * ChannelPageCallback or start a web video, and channels with no programme entries trigger a
 * playBillDownload request.
 */
package com.talritor.tvguide.program.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.TVGuideUtils;
import com.talritor.tvguide.common.WebVideoPlayingMng;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.ProgramGuideMng;
import com.talritor.tvguide.program.definitionItem.ChannelPlayBillDataItem;
import com.talritor.tvguide.program.definitionItem.ProgramEventDefinitionItem;
import com.talritor.tvguide.setting.definitionitem.ChannelItemMng;
import com.talritor.tvguide.setting.definitionitem.GuideChannelInfo;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChannelListViewAdapter extends ChannelLazyLoadBitmapAdapter{

	/**
	 * Rows are indexed by position in this list. A list holding one item with isEmptyItem set is
	 * drawn as a single plus-icon placeholder.
	 */
	public List<GuideChannelInfo> channelItemList;
	/**
	 * Keyed by GuideChannelInfo.channelid. It may be null until updateMyChannelDetailMap is
	 * called, and then no programme text or progress is drawn.
	 */
	public Map<String, ChannelPlayBillDataItem> collectChannelMap;

	private Logger2 log = LoggerFactory.getLogger();
	private Context context;
	/**
	 * Overwritten with the URL of the first stream entry each time a row's middle area or live-TV
	 * button starts a web video.
	 */
	private String strVideoURL;
	/**
	 * Start and end of the selected time window, set only by updateTime. They are passed to
	 * ProgramGuideMng to choose between the two binding paths.
	 */
	private String timeS;
	private String timeE;
	WeakReference<Activity> weak;
	/**
	 * Parses programme timestart/timeend strings. In this layout, characters 11 to 15 are the
	 * HH:mm part that getView cuts out with substring(11, 16).
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ProgramGuideCallback.ChannelPageCallback itemClickCallBack;

	/**
	 * The context is cast to Activity, so passing a non-Activity context throws ClassCastException
	 * here.
	 */
	public ChannelListViewAdapter(Context context,
			List<GuideChannelInfo> channelListData,
			ProgramGuideCallback.ChannelPageCallback itemClickCallBack) {
		super(context, itemClickCallBack);
		MobeeLog.logAlloc(this);
		this.context = context;
		this.channelItemList = channelListData;
		this.itemClickCallBack = itemClickCallBack;
		weak = new WeakReference<Activity>((Activity) context);
	}

	/**
	 * A null list clears the rows only at the next redraw, because no notification is sent for
	 * null.
	 */
	public void updateMyChannelData(List<GuideChannelInfo> channelListData) {
		this.channelItemList = channelListData;
		if (this.channelItemList != null) {
			this.notifyDataSetChanged();
		}
	}

	/**
	 * The map is stored by reference, not copied, so later changes to it appear at the next
	 * notifyDataSetChanged.
	 */
	public void updateMyChannelDetailMap(Map<String, ChannelPlayBillDataItem> channelMap) {
		this.collectChannelMap = channelMap;
		if (this.collectChannelMap != null) {
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Only startTime is stored; the window end is derived from it by TVGuideUtils.getEndTime. Rows
	 * are always notified so the progress and programme text are recalculated for the new window.
	 */
	public void updateTime(String startTime, String endTime) {
		this.timeS = startTime;
		this.timeE = TVGuideUtils.getEndTime(timeS);
		this.notifyDataSetChanged();
	}

	/**
	 * Gives 0 for a null or empty list and otherwise the list size.
	 */
	@Override
	public int getCount() {
		return channelItemList != null && channelItemList.size() >= 1 ? channelItemList
				.size()
				: 0;
	}

	/**
	 * Gives null for a null or empty list. A position outside the list still goes to List.get and
	 * throws.
	 */
	@Override
	public Object getItem(int position) {
		return channelItemList != null && channelItemList.size() >= 1 ? channelItemList
				.get(position)
				: null;
	}

	/**
	 * The row position doubles as its id.
	 */
	@Override
	public long getItemId(int position) {
		return channelItemList != null && channelItemList.size() >= 1 ? position
				: 0;
	}

	/**
	 * Builds or reuses a row, then binds the channel at position. Positions outside the list leave
	 * a reused row showing its old content.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Activity activity = weak.get();
		ViewHolder holder = null;
		// Children are looked up only when a row is first inflated, and the holder is stored in
		// the tag so recycled rows skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.program_guide_my_channel_listview_item, null);
			holder = new ViewHolder();
			holder.middleViewGroup = (ViewGroup) convertView
					.findViewById(R.id.program_channel_middle_content_linearLayout);
			holder.firstViewGroup = (ViewGroup) convertView
					.findViewById(R.id.program_channel_left_relativeLayout);
			holder.normalView = (ViewGroup) convertView
					.findViewById(R.id.program_channel_item_normal);
			holder.EditViewGroup = (ViewGroup) convertView
					.findViewById(R.id.program_channel_edit_footer);
			holder.editChannelView = (ImageView) convertView
					.findViewById(R.id.program_broadcasting_edit_imageView);
			holder.tipChannelView = (ImageView) convertView
					.findViewById(R.id.program_broadcasting_add_management_imageView);
			holder.nonSupportImageView = (ImageView) convertView
					.findViewById(R.id.program_channel_nonsupport_icon_item_imageView);
			holder.liveTelevisionImageView = (ImageView) convertView
					.findViewById(R.id.program_my_channel_live_televison_source_imageView);
			holder.channelIconImageView = (ImageView) convertView
					.findViewById(R.id.program_channel_icon_item_imageView);
			holder.channelIdTextView= (TextView) convertView
					.findViewById(R.id.program_my_channel_channelId_textView);
			holder.channelNameTextView = (TextView) convertView
					.findViewById(R.id.program_channel_name_item_textView);
			holder.progNameTextView = (TextView) convertView
					.findViewById(R.id.program_channel_progname_item_textView);
			holder.comingNameTextView = (TextView) convertView
					.findViewById(R.id.program_channel_comingshow_item_textView);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.program_channel_item_progressBar);
			holder.extendImageView = (ImageView) convertView
					.findViewById(R.id.program_channel_extendarrow_item_imageView);
			holder.myChannelDividerViewGroup  = (ViewGroup) convertView.findViewById(R.id.program_my_channel_divider_linearLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All binding below depends on position being a valid index into channelItemList.
		if (channelItemList != null && channelItemList.size() >= 1
				&& channelItemList.size() > position && position >= 0) {
			// Both views start hidden because a recycled row may have shown either one for another
			// item.
			holder.normalView.setVisibility(View.GONE);
			holder.tipChannelView.setVisibility(View.GONE);
			/** 编辑按键 **/
			holder.editChannelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickCallBack != null) {
						// Every row's edit button reports position 0, whatever row was clicked.
						itemClickCallBack.getItemPosition(0);
					}
				}
			});
			// 有频道列表，最后一条数据显示是没有链，显示编辑按键
			if (channelItemList.size() - 1 == position) {
				holder.EditViewGroup.setVisibility(View.VISIBLE);
				holder.myChannelDividerViewGroup.setVisibility(View.VISIBLE);
			} else {
				holder.EditViewGroup.setVisibility(View.GONE);
				holder.myChannelDividerViewGroup.setVisibility(View.VISIBLE);
			}

			// 空记录显示加号图标
			if (channelItemList.size() == 1) {
				GuideChannelInfo channelItem = channelItemList.get(0);

				if (channelItem != null && channelItem.isEmptyItem) {
					holder.normalView.setVisibility(View.GONE);
					holder.tipChannelView.setVisibility(View.VISIBLE);
					holder.myChannelDividerViewGroup.setVisibility(View.GONE);
					return convertView;
				}
			}

			holder.normalView.setVisibility(View.VISIBLE);

			final GuideChannelInfo channelItem  = channelItemList.get(position);
			final int index = position;
			if (channelItem == null) {
				log.logError("channelItem is null");
			} else {
				if(channelItem.chid == 0) {
					holder.channelIdTextView.setVisibility(View.GONE);
				} else {
					holder.channelIdTextView.setVisibility(View.GONE);
					holder.channelIdTextView.setText(""+channelItem.chid);
				}
				// Text, tags, enabled state and the live-TV background are reset because recycled
				// rows would otherwise show the previous channel's programme.
				holder.progNameTextView.setText("");
				holder.comingNameTextView.setText("");

				holder.middleViewGroup.setEnabled(true);
				holder.middleViewGroup.setTag("");
				
				holder.firstViewGroup.setTag("");
				// Tags use the form channelid_index. For channelid A1 with programme index 3, the
				// tag is A1_3. Index 0 here means no programme has been chosen yet.
				holder.firstViewGroup.setTag(channelItem.channelid+"_0");

				holder.liveTelevisionImageView
						.setBackgroundResource(R.drawable.program_guide_live_television_normal);
				holder.liveTelevisionImageView.setTag("");
				holder.nonSupportImageView.setVisibility(View.GONE);
				holder.firstViewGroup.setEnabled(true);
				
				// Channels unknown to ChannelItemMng get the unsupported icon and a disabled left
				// area, but the other click handlers are still attached.
				if (!ChannelItemMng.instance().isContainChannelId(
						channelItem.channelid)) {
					holder.nonSupportImageView.setVisibility(View.VISIBLE);
					holder.firstViewGroup.setEnabled(false);
				}

				// index is a final copy of position, so the callback gets the row bound at this
				// moment.
				holder.extendImageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (itemClickCallBack != null) {
									itemClickCallBack.getUserSelectedItem(index);
								}
							}
						});

				holder.middleViewGroup.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A video starts only when TVGuideUtils accepts the channel's
								// source list. Then the first Vod entry's URL and label are handed
								// to WebVideoPlayingMng.
								boolean bH5Page = TVGuideUtils.isOrNotClickChannelSource(context, channelItem.liveStreamingURL2);
								if (bH5Page) {

									ArrayList<GuideChannelInfo.Vod> urlLabelList = channelItem.liveStreamingURL2;
									if (urlLabelList != null && urlLabelList.size() > 0) {
										strVideoURL = urlLabelList.get(0).url;
										String urlLabel = urlLabelList.get(0).urlLabel;

										WebVideoPlayingMng.playingWebVideo(urlLabel,strVideoURL,true, context.getContentResolver(),context);
									}
								}

							}
						});

				// Same play logic as the middle area, so tapping either one gives the same result.
				holder.liveTelevisionImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								boolean bH5Page = TVGuideUtils.isOrNotClickChannelSource(context, channelItem.liveStreamingURL2);
								if (bH5Page) {
									ArrayList<GuideChannelInfo.Vod> urlLabelList = channelItem.liveStreamingURL2;
									if (urlLabelList != null && urlLabelList.size() > 0) {
										strVideoURL = urlLabelList.get(0).url;
										String urlLabel = urlLabelList.get(0).urlLabel;
										WebVideoPlayingMng.playingWebVideo(urlLabel,strVideoURL,true, context.getContentResolver(),context);
									}
								}
							}
						});

				// Loads the icon through the base adapter using the channel's iconid.
				setViewIcon(holder.channelIconImageView,channelItem.iconid);
						
				holder.channelNameTextView.setText(channelItem.name);
				// The bar stays hidden unless one of the paths below finds a programme that has
				// not yet ended.
				holder.progressBar.setVisibility(View.INVISIBLE);
				if (collectChannelMap != null && channelItem.channelid != null) {
					ChannelPlayBillDataItem channelPlayBillDataItem = collectChannelMap.get(channelItem.channelid);
					if (channelPlayBillDataItem != null
							&& channelPlayBillDataItem.progEventDataListItem != null
							&& channelPlayBillDataItem.progEventDataListItem.size() > 0) {
						// Non-zero means a selected time window. The programme shown is the one
						// ProgramGuideMng picks for timeS to timeE.
						if (ProgramGuideMng.getChannelType(timeS, timeE) != 0) {
							int playingIndex = ProgramGuideMng.getPreviousAndNextPlayingIndex(timeS,timeE,channelPlayBillDataItem.progEventDataListItem);
							// When no programme matches the window (-1), the first entry of the
							// schedule is shown instead.
							playingIndex = (playingIndex == -1) ? 0 : playingIndex;
							ProgramEventDefinitionItem playingProgEvent = channelPlayBillDataItem.progEventDataListItem.get(playingIndex);
							holder.firstViewGroup.setTag(channelItem.channelid+ "_"+ playingIndex);
							if (playingProgEvent != null) {

								holder.middleViewGroup.setTag(channelItem.channelid + "_"+ playingIndex);
								holder.progNameTextView.setText(playingProgEvent.name);
								// 设置进度条
								try {
									// Despite its name, endTime is the current time. A programme
									// whose end is already past gets no progress bar.
									long endTime = Calendar.getInstance().getTimeInMillis();
									Date startDate = sdf.parse(playingProgEvent.timeend);
									long endlongTime = startDate.getTime();
									if (endlongTime < endTime) {
										holder.progressBar.setVisibility(View.INVISIBLE);
									} else {
										if (TVGuideUtils.isOrNotClickChannelSource(context, channelItem.liveStreamingURL2)) {
											holder.liveTelevisionImageView.setBackgroundResource(R.drawable.program_guide_live_television);
										} else {
											holder.liveTelevisionImageView.setBackgroundResource(R.drawable.program_guide_live_television_normal);
										}
										holder.progressBar.setVisibility(View.VISIBLE);
										int processPercent = ProgramGuideMng.getRateOfProgress(playingProgEvent.timestart, playingProgEvent.timeend);
										// Percentages above the bar's max are drawn as 100. For
										// example, 130 becomes 100.
										if(processPercent <= holder.progressBar.getMax()) {
											holder.progressBar.setProgress(processPercent);	
										} else {
											holder.progressBar.setProgress(100);
										}
									}
								} catch (ParseException ex) {
									// On a parse failure the bar keeps its earlier visibility, but
									// the time range below is still written.
									log.logError("ex : " + ex.toString());
								}
								// Shows the range as HH:mm-HH:mm taken from the start and end
								// strings.
								holder.comingNameTextView.setText(playingProgEvent.timestart.substring(
										11,
										16)
										+ "-"+ playingProgEvent.timeend.substring(
										11,
										16));
							}
						} else {
							// Current-schedule path: a non-negative index marks the programme on
							// air now.
							int playingProgramIndex = ProgramGuideMng.getCurrentPlayingIndex(channelPlayBillDataItem.progEventDataListItem); 
									
							if (playingProgramIndex >=  0) {
								// 有正在播出的节目
								ProgramEventDefinitionItem playingProgEvent = channelPlayBillDataItem.progEventDataListItem.get(playingProgramIndex);
								holder.firstViewGroup.setTag(channelItem.channelid+ "_"+ playingProgramIndex);
								if (playingProgEvent != null) {

									holder.middleViewGroup.setTag(channelItem.channelid+ "_"+ playingProgramIndex);
									holder.progNameTextView.setText(playingProgEvent.name);
									if (TVGuideUtils.isOrNotClickChannelSource(context, channelItem.liveStreamingURL2)) {
										holder.liveTelevisionImageView.setBackgroundResource(R.drawable.program_guide_live_television);
									} else {
										holder.liveTelevisionImageView.setBackgroundResource(R.drawable.program_guide_live_television_normal);
									}
									holder.progressBar.setVisibility(View.VISIBLE);
									int processPercent = ProgramGuideMng.getRateOfProgress(playingProgEvent.timestart, playingProgEvent.timeend);
									if(processPercent <= holder.progressBar.getMax()) {
										holder.progressBar.setProgress(processPercent);	
									} else {
										holder.progressBar.setProgress(100);
									}
								}
								// If a later entry exists, the second line shows its name and
								// broadcast time. For the last entry, it shows the on-air
								// programme's own time range.
								if (playingProgramIndex< (channelPlayBillDataItem.progEventDataListItem
										.size() - 1)) {
									// 存在正在播出节目和收藏节目后续至少还存在一期节目
									int comingIndex = playingProgramIndex + 1;
									playingProgEvent = channelPlayBillDataItem.progEventDataListItem.get(comingIndex);
									holder.comingNameTextView.setText(playingProgEvent.name
											+ "  "
											+ ProgramGuideMng.getBroadcastingTime(context,
													playingProgEvent.timestart));
								} else {
									holder.comingNameTextView.setText(playingProgEvent.timestart.substring(
											11,
											16)
											+ "-"
											+ playingProgEvent.timeend.substring(
													11,
													16));
								}
							} else {
								// 没有正在播出的节目
								ProgramEventDefinitionItem playingProgEvent = channelPlayBillDataItem.progEventDataListItem.get(0);
								holder.firstViewGroup.setTag(channelItem.channelid+ "_0");
								if (playingProgEvent != null) {
									holder.middleViewGroup.setTag(channelItem.channelid + "_0");
									// A programme that has not started disables the middle area
									// and appears only in the upcoming line, with no progress bar.
									if (ProgramGuideMng.isComingProgram(playingProgEvent.timestart)) {
										holder.middleViewGroup.setEnabled(false);
										holder.comingNameTextView.setText(playingProgEvent.name
												+ "  "
												+ ProgramGuideMng
														.getBroadcastingTime(context,
																playingProgEvent.timestart));
									} else {

										holder.progNameTextView.setText(playingProgEvent.name);

										try {
											long endTime = Calendar.getInstance().getTimeInMillis();
											Date startDate = sdf.parse(playingProgEvent.timestart);
											long startlongTime = startDate.getTime();
											// Progress appears only while the programme runs: its
											// start has passed and its end has not.
											if (startlongTime > endTime || sdf.parse(playingProgEvent.timeend).getTime() < endTime) {
												holder.progressBar.setVisibility(View.INVISIBLE);
											} else {
												if (TVGuideUtils.isOrNotClickChannelSource(context, channelItem.liveStreamingURL2)) {
													holder.liveTelevisionImageView.setBackgroundResource(R.drawable.program_guide_live_television);
												} else {
													holder.liveTelevisionImageView.setBackgroundResource(R.drawable.program_guide_live_television_normal);
												}
												holder.progressBar.setVisibility(View.VISIBLE);
												int processPercent = ProgramGuideMng.getRateOfProgress(playingProgEvent.timestart, playingProgEvent.timeend);
												if(processPercent <= holder.progressBar.getMax()) {
													holder.progressBar.setProgress(processPercent);	
												} else {
													holder.progressBar.setProgress(100);
												}
											}
										} catch (ParseException ex) {
											log.logError("ex : " + ex.toString());
										}

										holder.comingNameTextView.setText(playingProgEvent.timestart.substring(
												11,16)
												+ "-"+ playingProgEvent.timeend.substring(
												11,16));
									}
								}
							}
						}
					} else {
						// The channel is in the map but has no programme entries, so the callback
						// is asked to download its schedule for this position. The row stays blank
						// until the map is updated.
						if(itemClickCallBack != null) {
							itemClickCallBack.playBillDownload(position);
						}
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds a row's child views so getView can reach them without searching the layout again.
	 */
	static class ViewHolder {
		ViewGroup firstViewGroup;
		ViewGroup middleViewGroup;
		ViewGroup EditViewGroup;
		ImageView channelIconImageView;
		TextView channelIdTextView;
		TextView channelNameTextView;
		TextView progNameTextView;
		TextView comingNameTextView;
		ProgressBar progressBar;
		ImageView extendImageView;
		ImageView editChannelView;
		ViewGroup normalView;
		ImageView tipChannelView;
		ImageView nonSupportImageView;
		ImageView liveTelevisionImageView;
		ViewGroup myChannelDividerViewGroup;
	}
}
