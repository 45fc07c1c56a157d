/*
 * Feeds a list of the user's quizzes from the Quiz-type poll list. refreshOnUiThread hands the
 * fetched list to postPageUpdate together with quizzes, getView binds each PollDetailInfo through
 * bindView, and updateQuiz swaps in a changed quiz by id. Rows show the topic, program, snapshot
 * and a countdown; invoked quizzes also show a win, lose or pending result. Deadlines are parsed
 * with this class's own format.
 */
package com.talritor.tvguide;
import com.talritor.tvguide.program.widget.ChangeSize;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.PollDetailInfo;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class QuizAdapter extends SocialBaseAdapter {
	/**
	 * One formatter shared by every row; Locale.US keeps parsing independent of the device
	 * language.
	 */
	private static SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	
	private List quizzes;
	
	@Override
	public final void setup(Activity activity, PageInfo config) {
		super.setup(activity, config);
		this.resetPaging(0, 10);
	}
	
	/**
	 * Replaces every entry whose id equals quiz.id; a null quiz, a null id or no match leaves the
	 * list unchanged.
	 */
	public final void updateQuiz(PollDetailInfo quiz) {
		if (!(quiz == null || quiz.id == null)) {
			for (int i = 0; i < quizzes.size(); i++) {
				if (quiz.id.equals(((PollDetailInfo) quizzes.get(i)).id)) 
					quizzes.set(i, quiz);
			}
		}
	}
	
	/**
	 * The fetch runs on the calling thread. The new page replaces quizzes on the UI thread.
	 */
	@Override
	public final void refreshOnUiThread() {
		this.resetPaging(0, 10);
		TVGuideManager manager = TVGuideManager.getInstance();
		List<PollDetailInfo> newQuizzes = manager.loginAndGetApi().getMyPollList(SepgEnum.PollType.Quiz).list;
		postPageUpdate(quizzes, newQuizzes, "social_quiz");
	}
	
	public QuizAdapter() {
		quizzes = new ArrayList();		
		new Date();
	}
	
	public static View bindView(SocialBaseAdapter adapter, PollDetailInfo quiz, View convertView) {
		ItemHolder holder;
		
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.social_quiz_list_item, null);
			holder = new ItemHolder();
			
			holder.snapshotView = (AutoLoadImageView) convertView.findViewById(R.id.social_quiz_list_item_snapshot);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.social_quiz_list_item_status);
			ChangeSize.changeViewHeight(holder.snapshotView, 400, 1.6);
			
			holder.clockIcon = (ImageView) convertView.findViewById(R.id.social_quiz_list_item_clock);
			holder.titleText = (TextView) convertView.findViewById(R.id.social_quiz_list_item_title);
			holder.programText = (TextView) convertView.findViewById(R.id.social_quiz_list_item_program);
			holder.countdownText = (TextView) convertView.findViewById(R.id.social_quiz_list_item_countdown);
			holder.joinText = (TextView) convertView.findViewById(R.id.social_quiz_list_item_join);
			holder.resultText = (TextView) convertView.findViewById(R.id.social_quiz_list_item_result);
			holder.itemLayout = (ViewGroup) convertView.findViewById(R.id.social_quiz_list_item_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		//convert the content 
		try {
			// The three texts are cleared first, so a recycled row shows nothing for fields this
			// quiz lacks.
			holder.titleText.setText("");
			holder.countdownText.setText("");
			holder.programText.setText("");
			if (quiz.topic != null && quiz.topic.length() > 0)
				holder.titleText.setText(quiz.topic);
		
			boolean expired = false;
			if (quiz.deadline != null && quiz.deadline.length() > 0
					&& dateFormat4.parse(quiz.deadline, new ParsePosition(0)) != null) {
				// A deadline that does not match the pattern is skipped, so the rest of the row
				// is still bound.
				Date dead = dateFormat4.parse(quiz.deadline);
				Date now = new Date();
				long diff = dead.getTime() - now.getTime() ;
						
				Long seconds =TimeUnit.MILLISECONDS.toSeconds(diff); 
				       
				// For example, 11100 s left gives days 0, hours 3 and minutes 300/60 = 5, so
				// timeLeft is "3小时5".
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
					
					holder.joinText.setText(activity.getString(R.string.join_in));
					holder.joinText.setTextColor(activity.getResources().getColor(R.color.color_gray));
				} else {
					expired = true;
					holder.countdownText.setText(R.string.deadline_passed);
					holder.clockIcon.setImageResource(R.drawable.data_hui_clock_drawable);
					
					holder.joinText.setText(R.string.join_invalid);
					holder.joinText.setTextColor(activity.getResources().getColor(R.color.color_red));
				}
			}

			if (quiz.progEvent != null && quiz.progEvent.progName != null && quiz.progEvent.progName.length() > 0)
				holder.programText.setText(quiz.progEvent.progName);
		
			// An invoked quiz overwrites the clock icon and join label chosen from the deadline;
			// otherwise they are reset only when the deadline has not passed.
			if (quiz.isInvoked) {
				holder.statusIcon.setVisibility(View.GONE);
				
				holder.clockIcon.setImageResource(R.drawable.data_hui_clock_drawable);

				holder.joinText.setText(R.string.join_invalid);
				holder.joinText.setTextColor(activity.getResources().getColor(R.color.color_red));
				
				// The color is reset to gray first so that only a lost quiz turns blue. The result
				// is matched by enum name, ignoring case; a null or any other value shows the
				// pending text.
				holder.resultText.setTextColor(activity.getResources().getColor(R.color.color_gray));
				if (quiz.result != null && quiz.result.name().equalsIgnoreCase("WIN")) {
					holder.resultText.setText(R.string.result_won);
				} else if (quiz.result != null && quiz.result.name().equalsIgnoreCase("LOSE")) {
					holder.resultText.setTextColor(activity.getResources().getColor(R.color.color_blue));
					holder.resultText.setText(R.string.result_lost);
				} else {
					holder.resultText.setText(R.string.result_pending);
				}
				
				holder.resultText.setVisibility(View.VISIBLE);
			}
			else {
				holder.statusIcon.setVisibility(View.GONE);
				if (!expired)
					holder.clockIcon.setImageResource(R.drawable.data_clock_drawable);
				
				if (!expired) {
					holder.joinText.setText(R.string.join_in);
					holder.joinText.setTextColor(activity.getResources().getColor(R.color.color_gray));
				}
				
				// The result line shows only for invoked quizzes.
				holder.resultText.setVisibility(View.GONE);
			}
		
			if (quiz.progEvent != null)
				adapter.dataManager.displayImageWithLoading(holder.snapshotView, quiz.progEvent.pictureID);
		
			// The layout's tag carries the quiz for the shared detailClickListener.
			holder.itemLayout.setTag(quiz);
			holder.itemLayout.setOnClickListener(adapter.detailClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	@Override
	public int getCount() {
		if (quizzes != null)
			return quizzes.size();
		else
			return 0;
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
		// A position past the end or a null quiz returns convertView untouched.
		if (quizzes != null && quizzes.size() > position) {
			PollDetailInfo quiz =  (PollDetailInfo) quizzes.get(position);
        	if (quiz != null)
        		convertView =  QuizAdapter.bindView(this, quiz, convertView);
        }
		
		return convertView;
	}

}
