/*
 * Feeds a list of the user's polls. refreshOnUiThread fetches the Poll-type list and hands it to
 * postPageUpdate together with polls, and getView binds each PollDetailInfo through bindView.
 * updatePoll swaps in a changed poll by id. Each row shows the topic, the program name, a snapshot
 * and a countdown built from the deadline, and its layout goes to the shared detailClickListener
 * with the poll as its tag.
 */
package com.talritor.tvguide;
import com.talritor.tvguide.program.widget.ChangeSize;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.PollDetailInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PollAdapter extends SocialBaseAdapter {
	private List polls;
	
	@Override
	public final void setup(Activity activity, PageInfo config) {
		super.setup(activity, config);
		// Paging restarts at 0 with 10 per page each time setup runs, and again at every refresh.
		this.resetPaging(0, 10);
	}
	
	/**
	 * Replaces every entry whose id equals poll.id; a null poll, a null id or no match leaves the
	 * list unchanged.
	 */
	public final void updatePoll(PollDetailInfo poll) {
		if (!(poll == null || poll.id == null)) {
			for (int i = 0; i < polls.size(); i++) {
				if (poll.id.equals(((PollDetailInfo) polls.get(i)).id))
					polls.set(i, poll);
			}
		}
	}
	
	/**
	 * The fetch runs on the calling thread. The new page replaces polls on the UI thread.
	 */
	@Override
	public final void refreshOnUiThread() {
		this.resetPaging(0, 10);
		TVGuideManager manager = TVGuideManager.getInstance();
		List<PollDetailInfo> newPolls = manager.loginAndGetApi().getMyPollList(SepgEnum.PollType.Poll).list;
		postPageUpdate(polls, newPolls, "social_poll");
	}
	
	public PollAdapter() {
		this.polls = new ArrayList();
	}

	/**
	 * Reuses the PollViewHolder of a recycled view; otherwise it inflates the poll row layout and
	 * looks up the child views once.
	 */
	public static View bindView(SocialBaseAdapter adapter, PollDetailInfo poll, View convertView) {
		PollViewHolder holder;
		
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.social_poll_list_item, null);
			holder = new PollViewHolder();
			
			holder.snapshotView = (AutoLoadImageView) convertView.findViewById(R.id.social_poll_list_item_snapshot);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.social_poll_list_item_status);
			ChangeSize.changeViewHeight(holder.snapshotView, 400, 1.6);
			
			holder.clockIcon = (ImageView) convertView.findViewById(R.id.social_poll_list_item_clock);
			holder.titleText = (TextView) convertView.findViewById(R.id.social_poll_list_item_title);
			holder.programText = (TextView) convertView.findViewById(R.id.social_poll_list_item_program);
			holder.countdownText = (TextView) convertView.findViewById(R.id.social_poll_list_item_countdown);
			holder.joinText = (TextView) convertView.findViewById(R.id.social_poll_list_item_join);
			holder.itemLayout = (ViewGroup) convertView.findViewById(R.id.social_poll_list_item_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (PollViewHolder) convertView.getTag();
		}
		
		holder.itemLayout.setTag(poll);
		holder.itemLayout.setOnClickListener(adapter.detailClickListener);
		
		try {
			if (poll.topic != null && poll.topic.length() > 0)
				holder.titleText.setText(poll.topic);
			else
				holder.titleText.setText("");
			
			boolean expired = false;
			// A deadline that fails to parse is caught below, and the rest of the row's texts
			// are cleared.
			if (poll.deadline != null && poll.deadline.length() > 0) {
				Date dead = dateFormat.parse(poll.deadline);
				Date now = new Date();
				long diff = dead.getTime() - now.getTime() ;
				Log.i("", "now: "+now+"dead: "+dead);
				Long seconds =TimeUnit.MILLISECONDS.toSeconds(diff); 
				       
				// diff is the number of milliseconds until the deadline. For example, 98400 s left
				// gives days 1, hours 12000/3600 = 3 and minutes 1200/60 = 20, so timeLeft is
				// "1天3小时20", which replaces {0} in the deadline text.
				Long days = seconds / 24 / 60 / 60;
				Long hours = (seconds % (24 * 60 * 60)) / 60 / 60;
				Long minutes = (seconds % (60 * 60)) / 60;
				String timeLeft = "";
				if (days > 0L && hours > 0L) {
					timeLeft = days + "天" + hours + "小时" + minutes;
				} else if (days > 0L && hours <= 0L) {
					timeLeft = days + "天" + minutes;
				} else if (days <= 0L && hours > 0L) {
					timeLeft = hours + "小时" + minutes;
				} else {
					timeLeft = minutes + "";
				}
				
				// A deadline that is exactly now or already past counts as expired.
				if (seconds > 0L) {
					holder.countdownText.setText(activity.getString(R.string.deadline_is).replace("{0}", String.valueOf(timeLeft)));
					holder.clockIcon.setImageResource(R.drawable.data_clock_drawable);
					
					holder.joinText.setText(activity.getString(R.string.join));
					holder.joinText.setTextColor(activity.getResources().getColor(R.color.color_gray));
				} else {
					expired = true;
					holder.countdownText.setText(activity.getString(R.string.deadline_is_passed));
					holder.clockIcon.setImageResource(R.drawable.data_hui_clock_drawable);
					
					holder.joinText.setText(activity.getString(R.string.join_passed));
					holder.joinText.setTextColor(activity.getResources().getColor(R.color.color_red));
				}
			} else {
				holder.countdownText.setText("");
			}
			
			// A null progEvent throws here and drops into the catch, so no snapshot is loaded for
			// that row.
			if (poll.progEvent.progName != null && poll.progEvent.progName.length() > 0)
				holder.programText.setText(poll.progEvent.progName);
			else
				holder.programText.setText("");
			
			// An invoked poll overwrites the clock icon and join label chosen from the deadline;
			// otherwise they are reset only when the deadline has not passed. The status image is
			// hidden either way.
			if (poll.isInvoked) {
				holder.statusIcon.setVisibility(View.GONE);
				
				holder.clockIcon.setImageResource(R.drawable.data_hui_clock_drawable);

				holder.joinText.setText(activity.getString(R.string.join_passed));
				holder.joinText.setTextColor(activity.getResources().getColor(R.color.color_red));
			}
			else {
				holder.statusIcon.setVisibility(View.GONE);
				if (!expired) {
					holder.clockIcon.setImageResource(R.drawable.data_clock_drawable);
					holder.joinText.setText(activity.getString(R.string.join));
					holder.joinText.setTextColor(activity.getResources().getColor(R.color.color_gray));
				}
			}
			
			adapter.dataManager.displayImageWithLoading(holder.snapshotView, poll.progEvent.pictureID);
		} catch (Exception e) {
			e.printStackTrace();
			// Texts set before the failure stay; only the countdown and program texts are cleared.
			holder.countdownText.setText("");
			holder.programText.setText("");
		}
		
		return convertView;
	}
	
	@Override
	public int getCount() {
		if (polls != null)
			return polls.size();
		else
			return 0;
	}

	/**
	 * Rows are read straight from polls, so no item or id is exposed.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position past the end or a null poll returns convertView untouched.
		if (polls != null && polls.size() > position) {
			PollDetailInfo poll =  (PollDetailInfo) polls.get(position);
        	if (poll != null)
        		convertView =  PollAdapter.bindView(this, poll, convertView);
        }

		return convertView;
	}

}
