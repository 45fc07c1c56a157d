/*
 * Binds each GuideChannelInfo in channelList to a program_list_item row with the channel logo,
 * name, one chosen programme, its time text, a progress bar and four click targets. Programmes
 * come from channelDetails, a map from channelId to a ChannelProgramParser whose programs list
 * getView searches, using date and dateKey to pick one. Setters may be called from other threads:
 * they store state and post a NotifyDataRunnable, so notifyDataSetChanged runs on the UI thread,
 * and redraws happen only while active is true. Row views carry string tags of the form
 * channelId_index, and the arrow icon carries its position, for the listeners to read back.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ChannelGridAdapter extends ImageLoadingAdapter {
	/**
	 * Used by the click listeners for resources, the content resolver and playback, and to post
	 * work to the UI thread.
	 */
	Activity activity;
	/**
	 * Receives the channel picked through the arrow icon and loads each row's logo.
	 */
	ImageLoadCallback callback;
	/**
	 * Keyed by channelId; while it is null no row shows a programme.
	 */
	private Map channelDetails;
	/**
	 * Replaced only inside NotifyDataRunnable on the UI thread, except when setChannelList gets
	 * null; its positions match grid positions and the arrow icon tags.
	 */
	public List channelList;
	/**
	 * The date passed through TvGuideUtils.addThirtyMinutes; together with date it forms the
	 * window that getView matches programmes against.
	 */
	private String dateKey;
	private Logger2 log;
	/**
	 * Parses programme timeStart and timeEnd, which must follow this pattern; getView also cuts
	 * HH:mm out of them with substring(11, 16), the five characters after the date and its space.
	 */
	private SimpleDateFormat timeFormat;
	/**
	 * Starts false, so refresh, setDate and setChannelDetails post no redraw until the owner sets
	 * it; setChannelList still swaps in the list.
	 */
	public boolean active;
	/**
	 * Holds the url that the last record or reminder click played.
	 */
	String playUrl;
	/**
	 * The selected guide time, given to ProgramTimeUtils together with dateKey.
	 */
	private String date;	

	public ChannelGridAdapter(Activity activity, Map channelDetails, ImageLoadCallback callback) {
		super(activity);
		this.log = LoggerFactory.getLogger();
		this.active = false;
		this.timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		MobeeLog.logAlloc(this);
		this.activity = activity;
		this.callback = callback;
		this.channelDetails = channelDetails;
	}

	/**
	 * runOnUiThread lets callers on any thread ask for a redraw; while inactive the request is
	 * dropped, not kept for later.
	 */
	private void notifyOnUiThread() {
		if (this.active) {
			this.activity.runOnUiThread(new NotifyDataRunnable(this));
		}
	}

	/**
	 * Redraws the rows with unchanged data, so progress bars and time texts are recomputed against
	 * the current clock.
	 */
	public final void refresh() {
		notifyOnUiThread();
	}

	/**
	 * dateKey is derived before the redraw is posted, so getView never pairs a new date with an
	 * old window.
	 */
	public final void setDate(String date) {
		this.date = date;
		this.dateKey = TvGuideUtils.addThirtyMinutes(this.date);
		notifyOnUiThread();
	}

	/**
	 * A null list is cleared at once on the calling thread and no redraw is posted, so the grid
	 * shows zero rows only at its next redraw.
	 */
	public final void setChannelList(List list) {
		if (list != null) {
			MobeeLog.logVerbose("updateChannelData size:" + list.size());
			// The channel manager refills its lists on a worker thread, so the grid shows a copy,
			// swapped in on the UI thread together with its redraw.
			this.activity.runOnUiThread(new NotifyDataRunnable(this, new ArrayList(list)));
			return;
		} else {
			this.channelList = null;
			MobeeLog.logWarning("updateChannelData data null error");
			return;
		}
	}

	/**
	 * The map is stored even when null; only a non-null map triggers a redraw, and only while
	 * active.
	 */
	public final void setChannelDetails(Map channelDetails) {
		this.channelDetails = channelDetails;
		if (this.channelDetails != null) {
			MobeeLog.logVerbose("updateAllChannelDetailMap size:" + this.channelDetails.size());
			notifyOnUiThread();
			return;
		} else {
			MobeeLog.logWarning("updateAllChannelDetailMap data null error");
			return;
		}
	}

	/**
	 * A missing or empty list counts as zero rows.
	 */
	public final int getCount() {
		return (this.channelList == null || this.channelList.size() <= 0) ? 0 : this.channelList
				.size();
	}

	/**
	 * position must lie within the list; a null or empty list gives null.
	 */
	public final Object getItem(int position) {
		return (this.channelList == null || this.channelList.size() <= 0) ? null : this.channelList
				.get(position);
	}

	/**
	 * The row id is the position itself.
	 */
	public final long getItemId(int position) {
		return (this.channelList == null || this.channelList.size() <= 0) ? 0 : (long) position;
	}

	/**
	 * Rebinds a new or recycled row. Every field is reset first because a recycled holder still
	 * carries the previous channel's texts, tags, icons and listeners. One programme is then
	 * picked in one of three ways: best overlap with the date window, the programme airing now, or
	 * the first one.
	 */
	public final View getView(int position, View view, ViewGroup parent) {
		View vi = view;
		ChannelGridViewHolder holder;
		// New rows are inflated without a parent and get a holder stored as their tag; recycled
		// rows reuse that holder.
		if (view == null) {
            vi = LayoutInflater.from(this.activity).inflate(R.layout.program_list_item, null);
            holder = new ChannelGridViewHolder();
            holder.detailLayout = (ViewGroup) vi.findViewById(R.id.program_detail_layout);
            
            holder.playLayout = (ViewGroup) vi.findViewById(R.id.program_item_play_layout);
            holder.statusIcon = (ImageView) vi.findViewById(R.id.program_item_status_icon);
            holder.logoIcon = (ImageView) vi.findViewById(R.id.program_item_logo);
            holder.nameText = (TextView) vi.findViewById(R.id.program_item_name);
            holder.titleText = (TextView) vi.findViewById(R.id.program_item_title);
            holder.timeText = (TextView) vi.findViewById(R.id.program_item_time);
            holder.progressBar = (ProgressBar) vi.findViewById(R.id.program_item_progress);
            holder.arrowIcon = (ImageView) vi.findViewById(R.id.record_item_arrow_icon);
            vi.setTag(holder);
        } else {
        	holder = (ChannelGridViewHolder)vi.getTag();
        }
		
        // For an out-of-range position or an empty list, binding is skipped and the row is
        // returned unchanged.
        if (this.channelList != null && this.channelList.size() > 0
                && this.channelList.size() > position && position >= 0) {
            final GuideChannelInfo channelItem = (GuideChannelInfo) this.channelList
                    .get(position);
            if (channelItem == null) {
                this.log.logError("channelItem is null");
            } else {
            	// These defaults stay when no programme is found: empty texts, an enabled detail
            	// area, the plain record icon and a play tag pointing at programme 0.
            	holder.titleText.setText("");
                holder.timeText.setText("");
                holder.detailLayout.setEnabled(true);
                holder.detailLayout.setTag("");
                holder.playLayout.setTag("");
                holder.playLayout.setEnabled(true);
                holder.statusIcon.setBackgroundResource(R.drawable.record_btn);
                holder.statusIcon.setTag("");
                holder.playLayout.setTag((new StringBuilder(String.valueOf(channelItem.channelId)))
                        .append("_0").toString());
                // The play area gets a DLNA listener only when TvGuideHelper reports an operator
                // and the account value device_connected equals "true" in any letter case;
                // otherwise its click listener is removed and it is tinted with
                // device_disconnect_color.
                if (TvGuideHelper.hasOperator()
                        && AccountPrefs.getAccountValue(activity, "device_connected") != null
                        && AccountPrefs.getAccountValue(activity, "device_connected").equalsIgnoreCase("true")) {
                    holder.playLayout.setOnClickListener(new DlnaPlayClickListener(this, channelItem));
                    // program_list_item gives the play area no background of its own
                    holder.playLayout.setBackgroundDrawable(null);
                } else {
                    holder.playLayout.setOnClickListener(null);
                    holder.playLayout.setBackgroundColor(activity.getResources().getColor(R.color.device_disconnect_color));
                }
                // ChannelDetailClickListener turns this tag back into a position with
                // Integer.parseInt and reads channelList with it, so the tag must stay the plain
                // decimal position.
                holder.arrowIcon.setTag(Integer.toString(position));
                holder.arrowIcon.setOnClickListener(new ChannelDetailClickListener(this));
                holder.detailLayout.setOnClickListener(new ReminderClickListener(this, channelItem));
                holder.statusIcon.setOnClickListener(new RecordClickListener(this, channelItem));
                // The logo is fetched by iconId through the callback, using this adapter's
                // ImageLoader.
                this.callback.loadImage(holder.logoIcon,channelItem.iconId,IconType.Channel, this.imageCache);				
                holder.nameText.setText(channelItem.channelName);
                // The bar shows only when a programme is judged to be airing.
                holder.progressBar.setVisibility(View.INVISIBLE);
                ChannelProgramParser channelDetail = null;
                // With no map or no channelId the row keeps its defaults.
                if (!(this.channelDetails == null || channelItem.channelId == null)) {
                    channelDetail = (ChannelProgramParser) this.channelDetails.get(channelItem.channelId);
                }
                if (channelDetail != null && channelDetail.programs != null
                        && channelDetail.programs.size() > 0) {
                    int index = 0;
                    ProgramEventDefinitionItem programItem = null;
                    // When getTimeStatus(date, dateKey) is nonzero, the programme that best
                    // overlaps the window from date to dateKey is used; when it is zero,
                    // findCurrentIndex picks one.
                    if (ProgramTimeUtils.getTimeStatus(this.date, this.dateKey) != 0) {
                    	index = ProgramTimeUtils.findBestOverlapIndex(this.date, this.dateKey, channelDetail.programs);
                        // When nothing overlaps the result is -1, and the row falls back to the
                        // first programme, so a channel with programmes always shows one here.
                        if (-1 == index) {
                        	index = 0;
                        } 
                        programItem = (ProgramEventDefinitionItem) channelDetail.programs.get(index);
                        // The play and detail tags become channelId_index; for example, channel
                        // "12" at index 3 gives "12_3".
                        holder.playLayout.setTag((new StringBuilder(String.valueOf(channelItem.channelId)))
                                .append("_").append(index).toString());
                        if (programItem != null) {
                        	holder.detailLayout.setTag((new StringBuilder(String.valueOf(channelItem.channelId)))
                                    .append("_").append(index).toString());
                            holder.titleText.setText(programItem.name);
                            try {
                                // A programme that has already ended keeps the bar hidden and the
                                // plain record icon from the reset.
                                if (this.timeFormat.parse(programItem.timeEnd).getTime() < Calendar.getInstance().getTimeInMillis()) {
                                	holder.progressBar.setVisibility(View.INVISIBLE);
                                } else {
                                    // The record icon shows as completed when TvGuideUtils finds
                                    // usable VOD urls for the channel.
                                    if (TvGuideUtils.isVodUrlListAvailable(this.activity, channelItem.vodUrlList)) {
                                    	holder.statusIcon.setBackgroundResource(R.drawable.record_completed_btn);
                                    } else {
                                    	holder.statusIcon.setBackgroundResource(R.drawable.record_btn);
                                    }
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                    // index is reused here for the percentage. Any value above the
                                    // bar's maximum is set to 100, so with the default maximum of
                                    // 100 a value of 130 shows a full bar.
                                    index = ProgramTimeUtils.getProgressPercent(programItem.timeStart, programItem.timeEnd);
                                    if (index <= holder.progressBar.getMax()) {
                                    	holder.progressBar.setProgress(index);
                                    } else {
                                    	holder.progressBar.setProgress(100);
                                    }
                                }
                            } catch (ParseException e) {
                                this.log.logError(new StringBuilder("ex : ").append(e.toString()).toString());
                            }
                            // The time text reads HH:mm-HH:mm; both strings need at least 16
                            // characters, or substring throws.
                            holder.timeText.setText(new StringBuilder(
                                    String.valueOf(programItem.timeStart.substring(11, 16)))
                                    .append("-")
                                    .append(programItem.timeEnd.substring(11, 16)).toString());
                        }
                    } else {
                    	// A negative result means no programme was found for now.
                    	index = ProgramTimeUtils.findCurrentIndex(channelDetail.programs);
                        if (index >= 0) {
                            programItem = (ProgramEventDefinitionItem) channelDetail.programs.get(index);
                            holder.playLayout.setTag((new StringBuilder(String.valueOf(channelItem.channelId)))
                                    .append("_").append(index).toString());
                            if (programItem != null) {
                            	holder.detailLayout.setTag((new StringBuilder(String.valueOf(channelItem.channelId)))
                                        .append("_").append(index).toString());
                                holder.titleText.setText(programItem.name);
                                if (TvGuideUtils.isVodUrlListAvailable(this.activity, channelItem.vodUrlList)) {
                                	holder.statusIcon.setBackgroundResource(R.drawable.record_completed_btn);
                                } else {
                                	holder.statusIcon.setBackgroundResource(R.drawable.record_btn);
                                }
                                // In this branch the bar is shown without parsing the times
                                // against the clock.
                                holder.progressBar.setVisibility(View.VISIBLE);
                                int progress = ProgramTimeUtils.getProgressPercent(programItem.timeStart, programItem.timeEnd);
                                if (progress <= holder.progressBar.getMax()) {
                                	holder.progressBar.setProgress(progress);
                                } else {
                                	holder.progressBar.setProgress(100);
                                }
                            }
                            // When a later programme exists, the time text announces it: its name,
                            // two spaces, then the text getMinutesUntil builds from its start. The
                            // last programme shows its own time range instead.
                            if (index < channelDetail.programs.size() - 1) {
                                ProgramEventDefinitionItem nextProgram = (ProgramEventDefinitionItem) channelDetail.programs.get(index + 1);
                                holder.timeText.setText(new StringBuilder(String.valueOf(nextProgram.name))
                                        .append("  ")
                                        .append(ProgramTimeUtils.getMinutesUntil(this.activity, nextProgram.timeStart)).toString());
                            } else {
                            	holder.timeText.setText(new StringBuilder(String.valueOf(programItem.timeStart.substring(11, 16)))
                                        .append("-")
                                        .append(programItem.timeEnd.substring(11, 16)).toString());
                            }
                        } else {
                            // With nothing found for now, the first programme is shown, and the
                            // play and detail tags become channelId_0.
                            programItem = (ProgramEventDefinitionItem) channelDetail.programs.get(0);
                            holder.playLayout.setTag((new StringBuilder(String.valueOf(channelItem.channelId)))
                                    .append("_0").toString());
                            if (programItem != null) {
                            	holder.detailLayout.setTag((new StringBuilder(String.valueOf(channelItem.channelId)))
                                        .append("_0").toString());
                                // A first programme that has not started yet disables the detail
                                // area, leaves the title empty and puts its name and the time
                                // until its start in the time text.
                                if (ProgramTimeUtils.isFuture(programItem.timeStart)) {
                                	holder.detailLayout.setEnabled(false);
                                	holder.timeText.setText(new StringBuilder(String.valueOf(programItem.name))
                                            .append("  ").append(ProgramTimeUtils.getMinutesUntil(this.activity, programItem.timeStart)).toString());
                                } else {
                                	holder.titleText.setText(programItem.name);
                                    try {
                                        // Progress appears only while the programme runs: its
                                        // start has passed and its end has not.
                                        if (this.timeFormat.parse(programItem.timeStart).getTime() > Calendar.getInstance().getTimeInMillis()
                                                || this.timeFormat.parse(programItem.timeEnd).getTime() < Calendar.getInstance().getTimeInMillis()) {
                                        	holder.progressBar.setVisibility(View.INVISIBLE);
                                        } else {
                                            if (TvGuideUtils.isVodUrlListAvailable(this.activity, channelItem.vodUrlList)) {
                                            	holder.statusIcon.setBackgroundResource(R.drawable.record_completed_btn);
                                            } else {
                                            	holder.statusIcon.setBackgroundResource(R.drawable.record_btn);
                                            }
                                            holder.progressBar.setVisibility(View.VISIBLE);
                                            index = ProgramTimeUtils.getProgressPercent(programItem.timeStart, programItem.timeEnd);
                                            if (index <= holder.progressBar.getMax()) {
                                            	holder.progressBar.setProgress(index);
                                            } else {
                                            	holder.progressBar.setProgress(100);
                                            }
                                        }
                                    } catch (ParseException e) {
                                        this.log.logError(new StringBuilder("ex : ").append(e.toString()).toString());
                                    }
                                    holder.timeText.setText(new StringBuilder(String.valueOf(programItem.timeStart.substring(11, 16)))
                                    		.append("-")
                                    		.append(programItem.timeEnd.substring(11, 16)).toString());
                                }
                            }
                        }
                    }
                }
            }
        } else {
            this.log.logError("mChannelItemList is null ");
        }  
        return vi;
	}
}
