/*
 * Lists the current user's quiz polls and binds each one into a row showing topic, program name,
 * time left, status icon, result and a program picture. loadData resets paging to page 0 with ten
 * items, fetches the quiz-type poll list from the shared API and passes it with quizList to the
 * base class loader. updateDataItem can later swap in a refreshed poll by id. getView hands each
 * poll to the static doGetView, which takes an adapter as a parameter and uses its picture loader
 * and click listener. doGetView inflates rows with the static mContext and caches their child
 * views in a ViewHolder stored as the row's tag.
 */
package com.talritor.tvguide.social.adapter.second;

import android.app.Activity;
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
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.PollDetailInfo;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SocialMyQuizAdapter extends SocialBaseAdapter{
	
	/**
	 * Shared by every row and parsed on the UI thread; a deadline that does not match the pattern
	 * is skipped, so the rest of the row is still bound.
	 */
	protected static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	
	/**
	 * Backing list for getCount and getView; filled through the base loader in loadData and edited
	 * in place by updateDataItem.
	 */
	List<PollDetailInfo> quizList = new ArrayList<PollDetailInfo>();
	Date nowDate = new Date();
	
	/**
	 * Child views of one row, looked up once when the row is inflated and reused each time the row
	 * is recycled.
	 */
	static class ViewHolder{
		TextView progTopic, progName, progQuizTime, quizText, quizResult;
		ViewGroup progQuizGroup;
		ImageView quizedImage, quizImage;
		AutoLoadImageView progQuizImage;
	}
	
	@Override
	public void setContext(Activity context, MenuGroupItem menuItem) {
		super.setContext(context, menuItem);
		int totalCount = 10;
		setPageParameter(0, totalCount);
	}
	
	@Override
	public void loadData(){
		int totalCount = 10;
		setPageParameter(0, totalCount);
		List<PollDetailInfo> netquizList  = SepgUtil.getInstance().sepgApi().getMyPollList(SepgEnum.PollType.Quiz).list;
		super.loadPollDetailInfoData(quizList, netquizList, "social_quiz");
	}
	
	/**
	 * Replaces every entry whose id equals the given poll's id, not only the first. A null poll, a
	 * null id or an id with no match leaves the list unchanged; nothing is appended.
	 */
	public void updateDataItem(PollDetailInfo item){
		if (item == null || item.id == null) {
			return;
		}
		
		for (int i = 0; i < quizList.size(); i++) {
			if (item.id.equals(quizList.get(i).id)) {
				quizList.set(i, item);
			}
		}
	}
	
	@Override
	public int getCount() {
		return quizList != null ? quizList.size() : 0;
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
		// A position past the end or a null entry returns convertView unbound, which may be null.
		if (quizList != null && quizList.size() > position) {
			PollDetailInfo quiz = quizList.get(position);
			if (quiz != null) {
				convertView = doGetView(this, quiz, convertView);
			}
		}
		return convertView;
	}
	
	/**
	 * Static so that any SocialBaseAdapter can render a quiz row; the adapter argument supplies
	 * picUtil and mClickListener, while layout and strings come from the static mContext.
	 */
	public static View doGetView(SocialBaseAdapter adapter, PollDetailInfo quiz, View convertView){
		
		ViewHolder one = null;
		
		if (convertView == null){
			convertView = View.inflate(mContext, R.layout.social_sepg_quiz_item, null);
			one = new ViewHolder();
			one.progQuizImage = (AutoLoadImageView)convertView.findViewById(R.id.social_quiz_prog_image);
			one.quizedImage = (ImageView)convertView.findViewById(R.id.social_quized);
			ChangeSize.changeViewHeight(one.progQuizImage, 400, 1.6);
			one.quizImage = (ImageView)convertView.findViewById(R.id.social_quiz_image);
			one.progTopic = (TextView)convertView.findViewById(R.id.social_quiz_prog_topic);
			one.progName = (TextView)convertView.findViewById(R.id.social_quiz_prog_name);
			one.progQuizTime = (TextView)convertView.findViewById(R.id.social_quiz_prog_time);
			one.quizText = (TextView)convertView.findViewById(R.id.social_quiz_text);
			one.quizResult = (TextView)convertView.findViewById(R.id.social_quiz_prog_result);
			one.progQuizGroup = (ViewGroup)convertView.findViewById(R.id.social_quiz_prog_layout);
			
		
			// Storing the holder as the tag lets the else branch skip the findViewById lookups on
			// recycled rows.
			convertView.setTag(one);
		}
		else{
			one = (ViewHolder)convertView.getTag();
		}
		
		try {
			// Recycled rows still show the previous poll's text, so these fields are blanked
			// before the optional fills below.
			one.progTopic.setText("");
			one.progQuizTime.setText("");
			one.progName.setText("");
			
			if (quiz.topic != null && quiz.topic.length() > 0)
			{
				one.progTopic.setText(quiz.topic);
			}
			
			boolean expired = false;
			// Parsing with a ParsePosition returns null instead of throwing, which is how an
			// unparseable deadline is detected and skipped.
			if (quiz.deadline != null && quiz.deadline.length() > 0
					&& format.parse(quiz.deadline, new ParsePosition(0)) != null)
			{
				// Remaining time until the deadline, split into days, hours and minutes
				Date deadLine =  format.parse(quiz.deadline);
				Date nowDate = new Date();
				// Seconds left; zero or negative once the deadline has passed.
				long deadLinString = TimeUnit.MILLISECONDS.toSeconds(deadLine.getTime() - nowDate.getTime());
				// Example: 90061 seconds gives days 90061/86400 = 1, hour (90061 % 86400)/3600 =
				// 1, minute (90061 % 3600)/60 = 1.
				long days = (deadLinString / 24) / 60 / 60;
				long hour = (deadLinString % 86400) / 60 / 60;
				long minute = (deadLinString % 3600) / 60;
				
				String timeString = "";
				
				// Zero-valued day or hour parts are left out, so 1 day, 0 hours and 5 minutes
				// becomes days, the day suffix, then 5. The 90061-second example gives 1, the day
				// suffix, 1, the hour suffix, then 1.
				if(days > 0 && hour > 0){
					timeString = days + "天" + hour + "小时" + minute;
				}else if(days > 0 && hour <= 0){
					timeString = days + "天" + minute;
				}else if(days <= 0 && hour > 0){
					timeString = hour + "小时" + minute;
				}else{
					timeString = "" + minute;
				}

				// The expired flag set here stops the non-invoked branch below from restoring the
				// open-quiz icon and label.
				if(deadLinString > 0){
					one.progQuizTime.setText(mContext.getString(R.string.social_poll_deadline).replace("{0}", String.valueOf(timeString)));
					one.quizImage.setImageResource(R.drawable.social_poll);
					one.quizText.setText(mContext.getString(R.string.social_quiz));
					one.quizText.setTextColor(mContext.getResources().getColor(R.color.social_praise_text));
				}else{
					expired = true;
					one.progQuizTime.setText(mContext.getString(R.string.social_quiz_ended));
					one.quizImage.setImageResource(R.drawable.social_voted_btn);
					one.quizText.setText(mContext.getString(R.string.social_quized));
					one.quizText.setTextColor(mContext.getResources().getColor(R.color.social_time));
				}
			}
			
			if (quiz.progEvent != null && quiz.progEvent.progName  != null && quiz.progEvent.progName.length() > 0)
			{
				one.progName.setText(quiz.progEvent.progName);
			}
			
			// An invoked quiz replaces the icon and label set above; otherwise they are reset only
			// when the deadline has not passed.
			if (quiz.isInvoked) {
				one.quizedImage.setVisibility(View.GONE);
				one.quizImage.setImageResource(R.drawable.social_voted_btn);
				one.quizText.setText(mContext.getString(R.string.social_quized));
				one.quizText.setTextColor(mContext.getResources().getColor(R.color.social_time));
				// Resets the result color each bind because the LOSE case overrides it and a
				// recycled row would keep that color.
				one.quizResult.setTextColor(mContext.getResources().getColor(R.color.social_praise_text));
				// The result is matched by enum constant name, ignoring case; a null result or any
				// other name shows the not-yet text.
				if (quiz.result != null && quiz.result.name().equalsIgnoreCase("WIN")) {
					one.quizResult.setText(R.string.social_quiz_right);
					
				}else if (quiz.result != null && quiz.result.name().equalsIgnoreCase("LOSE")) {
					one.quizResult.setTextColor(mContext.getResources().getColor(R.color.program_detail_comment_score));
					one.quizResult.setText(R.string.social_quiz_error);
				}else {
					one.quizResult.setText(R.string.social_quiz_notyet);
				}
				one.quizResult.setVisibility(View.VISIBLE);
			}else {
				one.quizedImage.setVisibility(View.GONE);
				if (!expired) {
					one.quizImage.setImageResource(R.drawable.social_poll);
					one.quizText.setText(mContext.getString(R.string.social_quiz));
					one.quizText.setTextColor(mContext.getResources().getColor(R.color.social_praise_text));
				}
				one.quizResult.setVisibility(View.GONE);
			}
			// The picture is requested only when the poll has a program event.
			if (quiz.progEvent != null)
				adapter.picUtil.loadPicture(one.progQuizImage,quiz.progEvent.pictureID);
			// The shared click listener reads the poll back from this tag.
			one.progQuizGroup.setTag(quiz);
			one.progQuizGroup.setOnClickListener(adapter.mClickListener);
			
		} catch (Exception ex) {
			// A failure mid-bind leaves the row partly updated; the view is still returned.
			ex.printStackTrace();
		}
		
		return convertView;
	}
}
