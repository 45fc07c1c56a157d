/*
 * Shows the polls the user has joined, one row per poll, with the programme picture, topic,
 * programme name, time left until the deadline and a vote button state. loadData fetches polls of
 * type Poll from the network API and hands them, with pollList, to the base class. updateDataItem
 * swaps in a refreshed copy of one poll, and getView binds rows through the static doGetView,
 * which other adapters can also call. Each row's group carries its poll in its tag and uses the
 * base adapter's click listener.
 */
package com.talritor.tvguide.social.adapter.second;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.R;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.social.SepgUtil;
import com.talritor.tvguide.social.adapter.SocialBaseAdapter;
import com.talritor.tvguide.social.widget.AutoLoadImageView;
import com.talritor.tvguide.social.widget.MenuGroupItem;
import com.obbetia.sepg.api.TVGuideNetAPI;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.PollDetailInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 我参与的节目投票列表adapter
 */
public class SocialMyPollAdapter extends SocialBaseAdapter {

	List<PollDetailInfo> pollList = new ArrayList<PollDetailInfo>();

	@Override
	public void setContext(Activity context,MenuGroupItem menuItme) {
		super.setContext(context,menuItme);
		// The same paging values are set again in loadData before each fetch.
		setPageParameter(0, 10);

	}

	@Override
	public void loadData() {
		setPageParameter(0, 10);
		SepgUtil sepgUtil=SepgUtil.getInstance();
		TVGuideNetAPI client = sepgUtil.sepgApi();
		List<PollDetailInfo> netpollList = client.getMyPollList(
				SepgEnum.PollType.Poll).list;
		super.loadPollDetailInfoData(pollList, netpollList, "social_poll");
	}

	/**
	 * 刷新某一个投票项
	 * 
	 * @param item
	 */
	public void updateDataItem(PollDetailInfo item) {
		// Replaces every entry whose id matches the given poll; a null poll or id, or an id not in
		// the list, leaves the list unchanged.
		if (item != null && item.id != null) {
			for (int i = 0; i < pollList.size(); i++)
				if (item.id.equals(pollList.get(i).id))
					pollList.set(i, item);
		}
	}

	@Override
	public int getCount() {
		return pollList != null ? pollList.size() : 0;
	}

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
		// For out-of-range positions or null entries, convertView is returned as it came.
		if (pollList != null && pollList.size() > position) {
			PollDetailInfo poll = pollList.get(position);
			if (poll != null) {
				convertView = doGetView(this, poll, convertView);
			}
		}
		return convertView;
	}

	/**
	 * 显示方法
	 * 
	 * @param adapter
	 * @param poll
	 * @param convertView
	 * @return
	 */
	public static View doGetView(SocialBaseAdapter adapter,
			PollDetailInfo poll, View convertView) {
		// Reuses a recycled row through the ViewHolder in its tag, or inflates a new row and
		// caches its child views.
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.social_sepg_poll_item, null);
			holder = new ViewHolder();

			// 节目相关
			holder.progPollImage = (AutoLoadImageView) convertView
					.findViewById(R.id.social_poll_prog_image);

			holder.polledImage = (ImageView) convertView
					.findViewById(R.id.social_polled);

			ChangeSize.changeViewHeight(holder.progPollImage, 400, 1.6);
			holder.pollImage = (ImageView) convertView
					.findViewById(R.id.social_poll_image);
			holder.progTopic = (TextView) convertView
					.findViewById(R.id.social_poll_prog_topic);
			holder.progName = (TextView) convertView
					.findViewById(R.id.social_poll_prog_name);
			holder.progPollTime = (TextView) convertView
					.findViewById(R.id.social_poll_prog_time);
			holder.pollText = (TextView) convertView
					.findViewById(R.id.social_poll_text);
			holder.progPollGroup = (ViewGroup) convertView
					.findViewById(R.id.social_poll_prog_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag and listener are set on every bind, because a recycled row may have shown
		// another poll.
		holder.progPollGroup.setTag(poll);

		holder.progPollGroup
				.setOnClickListener(adapter.mClickListener);
		try {

			if (poll.topic != null && poll.topic.length() > 0) {
				holder.progTopic.setText(poll.topic);
			} else {
				holder.progTopic.setText("");
			}
			boolean expired = false;
			if (poll.deadline != null && poll.deadline.length() > 0) {
				// Parsing uses the base class's format; a deadline that fails to parse throws, and
				// the catch clears the time and programme name.
				Date deadLine = format.parse(poll.deadline);

				Date nowDate = new Date();

				Log.i("", "now: " + nowDate + "dead: " + deadLine);
				// 得到两个日期之间的毫秒数
				long deadLinString = deadLine.getTime() - nowDate.getTime();

				// Seconds left until the deadline; the value is negative once the deadline has
				// passed.
				deadLinString = (long) TimeUnit.MILLISECONDS
						.toSeconds(deadLinString);// 由毫秒得到秒

				// Splits the seconds into days, leftover hours and leftover minutes: 93780 seconds
				// gives 1 day, 7380/3600 = 2 hours and 180/60 = 3 minutes.
				long days = deadLinString / 24 / 60 / 60; // 天数
				long hour = (deadLinString % 86400) / 60 / 60; // 小时数
				long minute = (deadLinString % 3600) / 60; // 分钟数

				String timeString = "";

				// A zero hour count is dropped: 86700 seconds gives 1 day, 0 hours and 5 minutes,
				// so the string holds only days and minutes; minutes always appear, with no unit
				// after them.
				if (days > 0 && hour > 0) {
					timeString = days + "天" + hour + "小时" + minute;
				} else if (days > 0 && hour <= 0) {
					timeString = days + "天" + minute;
				} else if (days <= 0 && hour > 0) {
					timeString = hour + "小时" + minute;
				} else {
					timeString = minute + "";
				}

				// Exactly zero seconds left also counts as ended; expired then stops the unvoted
				// branch below from restoring the poll button.
				if (deadLinString > 0) {

					holder.progPollTime.setText(mContext.getString(
							R.string.social_poll_deadline).replace("{0}",
							String.valueOf(timeString)));
					holder.pollImage.setImageResource(R.drawable.social_poll);
					holder.pollText.setText(mContext
							.getString(R.string.social_poll));
					holder.pollText.setTextColor(mContext.getResources()
							.getColor(R.color.social_praise_text));
				} else {
					expired = true;

					holder.progPollTime.setText(mContext
							.getString(R.string.social_vote_ended));
					holder.pollImage
							.setImageResource(R.drawable.social_voted_btn);
					holder.pollText.setText(mContext
							.getString(R.string.social_polled));
					holder.pollText.setTextColor(mContext.getResources()
							.getColor(R.color.social_time));
				}
			} else {
				// Without a deadline the button is left to the voted check below, where expired
				// stays false.
				holder.progPollTime.setText("");
			}
			// A null progEvent throws here; the catch then clears the row's texts.
			if (poll.progEvent.progName != null
					&& poll.progEvent.progName.length() > 0) {
				holder.progName.setText(poll.progEvent.progName);
			} else {
				holder.progName.setText("");
			}

			// This runs after the deadline branch, so the voted state overrides the poll icon and
			// text set there; an unvoted poll resets them only before its deadline.
			if (poll.isInvoked) {
				holder.polledImage.setVisibility(android.view.View.GONE);
				holder.pollImage.setImageResource(R.drawable.social_voted_btn);
				holder.pollText.setText(mContext
						.getString(R.string.social_polled));
				holder.pollText.setTextColor(mContext.getResources().getColor(
						R.color.social_time));
			} else {
				// The polled marker is hidden in both branches.
				holder.polledImage.setVisibility(android.view.View.GONE);
				if (!expired) {
					holder.pollImage.setImageResource(R.drawable.social_poll);
					holder.pollText.setText(mContext
							.getString(R.string.social_poll));
					holder.pollText.setTextColor(mContext.getResources().getColor(
							R.color.social_praise_text));
				}
			}

			// The picture also reads progEvent, so a null progEvent skips it along with the name.
			adapter.picUtil.loadPicture(holder.progPollImage,
					poll.progEvent.pictureID);
		} catch (Exception ex) {
			ex.printStackTrace();
			holder.progPollTime.setText("");
			holder.progName.setText("");
		}

		return convertView;
	}

	/**
	 * Child views of one poll row, filled on each bind.
	 */
	static class ViewHolder {
		AutoLoadImageView progPollImage;
		TextView progName;
		TextView progTopic;
		TextView progPollTime;
		TextView pollText;
		ImageView pollImage;
		ImageView polledImage;
		ViewGroup progPollGroup;
	}
}
