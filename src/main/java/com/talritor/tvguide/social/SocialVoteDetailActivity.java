/*
 * Shows the details of one poll and its vote button. onCreate reads the PollDetailInfo from the
 * intent, finds the views and styles the button from the intent's voted state. onPrepare fetches
 * the full poll by that poll's id and, on status 200, posts message 1 to SocialVoteDetailHandler.
 * bindPollInfo fills the topic, program name, description, choices, poster and deadline countdown
 * from that response. It also restyles the button from the fetched voted state. Static accessors
 * give other classes access to the private fields.
 */
package com.talritor.tvguide.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.SocialVoteBackListener;
import com.talritor.tvguide.SocialVoteClickListener;
import com.talritor.tvguide.SocialVoteDetailHandler;
import com.talritor.tvguide.SocialVotePictureLoader;
import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.Toggle;
import com.talritor.tvguide.VoteAdapter;
import com.talritor.tvguide.program.widget.EpisodeListView;
import com.talritor.tvguide.social.widget.TopicMarqueeTextView;
import com.obbetia.sepg.api.model.social.PollChoiceInfo;
import com.obbetia.sepg.api.model.social.PollDetailInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.social.PollChoiceInfoResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SocialVoteDetailActivity extends BasicActivity {
	private static final String TAG = SocialVoteDetailActivity.class
			.getSimpleName();
	private VoteAdapter choiceAdapter;
	private Activity hostActivity;

	/**
	 * Poll passed in the intent. Its id drives the fetch in onPrepare, and its isInvoked sets the
	 * first button state.
	 */
	private PollDetailInfo pollDetail;
	private PollChoiceInfo pollChoice;
	/**
	 * Result of getPoll; bindPollInfo does nothing while this is null.
	 */
	private PollChoiceInfoResponse pollResponse;
	private BaseResponse voteResponse;

	private ImageView posterView;
	private TopicMarqueeTextView topicView;
	private TextView progNameView;
	private TextView countdownView;
	private TextView descriptionView;
	private EpisodeListView episodeListView;
	private Button actionButton;
	/**
	 * Set from the fetched poll's isInvoked at the end of bindPollInfo.
	 */
	private Toggle invokeTracker;
	/**
	 * Starts as an empty list and is replaced by the fetched choiceList only when that list is
	 * non-empty.
	 */
	private List choices;
	
	//定义一个SimpleDateFormat的对象   
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);   
      
    //当前时间  
    public Date now = new Date(); 

	/**
	 * Receives message 1 after a successful fetch and message 2 once the choices are ready.
	 */
	private Handler handler = new SocialVoteDetailHandler(this);

	public static VoteAdapter setChoiceAdapter(SocialVoteDetailActivity activity, VoteAdapter adapter) {
		activity.choiceAdapter = adapter;
		return adapter;
	}

	public static PollChoiceInfo getPollChoice(SocialVoteDetailActivity activity) {
		return activity.pollChoice;
	}

	public static BaseResponse setVoteResponse(SocialVoteDetailActivity activity, BaseResponse response) {
		activity.voteResponse = response;
		return response;
	}

	public static Activity getHostActivity(SocialVoteDetailActivity activity) {
		return activity.hostActivity;
	}

	public static PollDetailInfo getPollDetail(SocialVoteDetailActivity activity) {
		return activity.pollDetail;
	}

	public static String getLogTag() {
		return TAG;
	}

	public static VoteAdapter getChoiceAdapter(SocialVoteDetailActivity activity) {
		return activity.choiceAdapter;
	}

	public static Handler getHandler(SocialVoteDetailActivity activity) {
		return activity.handler;
	}

	public static List getChoices(SocialVoteDetailActivity activity) {
		return activity.choices;
	}

	public static EpisodeListView getEpisodeListView(SocialVoteDetailActivity activity) {
		return activity.episodeListView;
	}

	public static BaseResponse getVoteResponse(SocialVoteDetailActivity activity) {
		return activity.voteResponse;
	}

	public static Button getActionButton(SocialVoteDetailActivity activity) {
		return activity.actionButton;
	}

	public static Toggle getInvokeTracker(SocialVoteDetailActivity activity) {
		return activity.invokeTracker;
	}

	@Override
	protected final void onPrepare() {
		// The fetch uses pollDetail.id, so pollDetail must already be set from the intent. Any
		// status other than 200 posts nothing, and the screen keeps only the intent's data.
		pollResponse = TVGuideManager.getInstance().loginAndGetApi()
				.getPoll(pollDetail.id);
		if (pollResponse.statusCode == 200) {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected final void onPrepareState(Bundle savedInstanceState) {
		super.onPrepareState(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_vote_detail_layout);
		hostActivity = this;

		Intent intent = this.getIntent();
		// The intent must carry key_polldetailinfo, because pollDetail.isInvoked is read below
		// without a check.
		pollDetail = intent.getParcelableExtra("key_polldetailinfo");
		Log.i(TAG, "mPollItem: " + pollDetail);
		invokeTracker = new Toggle();
		choices = new ArrayList();

		findViewById(R.id.BackActionBar).setOnClickListener(
				new SocialVoteBackListener(this));

		posterView = (ImageView) findViewById(R.id.SnunImageViewVote);
		ChangeSize.changeViewHeight(posterView, 400, 1.6);

		topicView = (TopicMarqueeTextView) findViewById(R.id.SnunImageViewVoteTitle);
		progNameView = (TextView) findViewById(R.id.SnunImageViewVoteProName);
		findViewById(R.id.SnunImageViewVoteCountdown);
		countdownView = (TextView) findViewById(R.id.SnunImageViewVoteTime);
		descriptionView = (TextView) findViewById(R.id.SnunImageViewVoteDescription);
		episodeListView = (EpisodeListView) findViewById(R.id.SnunImageViewVoteList);
		actionButton = (Button) findViewById(R.id.SnunImageViewVoteVote);
		ChangeSize.changeViewHeight(actionButton, 293, 2.9);

		// The first button look comes from the intent's poll; bindPollInfo may later replace it
		// using the server's copy.
		if (pollDetail.isInvoked) {
			actionButton.setBackgroundResource(R.drawable.button_voted);
			actionButton.setTextColor(hostActivity.getResources().getColor(
					R.color.social_txt_already_vote));
			actionButton.setText(hostActivity.getResources().getString(
					R.string.social_already_voted));
		} else {
			actionButton.setBackgroundResource(R.drawable.m_button_vote);
			actionButton.setTextColor(hostActivity.getResources().getColor(
					R.color.social_txt_vote_record));
			actionButton.setText(hostActivity.getResources().getString(
					R.string.social_vote));
		}

		actionButton.setOnClickListener(new SocialVoteClickListener(this));
	}

	/**
	 * Sets view contents, so under Android's rules it must run on the UI thread. Apart from the
	 * poster, which is loaded on an executor, it only reads fields and posts to the handler.
	 */
	public static void bindPollInfo(SocialVoteDetailActivity act) {
		SocialVoteDetailActivity votePage = act;
		if (votePage.pollResponse != null) {
			votePage.pollChoice = votePage.pollResponse.pollChoiceInfo;
			if (votePage.pollChoice != null) {
				// An empty or null program name leaves the view's previous text in place.
				if (votePage.pollChoice.progEvent.progName != null
						&& votePage.pollChoice.progEvent.progName.length() > 0)
					votePage.progNameView
							.setText(votePage.pollChoice.progEvent.progName);
				if (votePage.pollChoice.topic != null) {
					votePage.topicView.setText(votePage.pollChoice.topic);
				}
				if (votePage.pollChoice.description != null
						&& votePage.pollChoice.description.length() > 0) {
					// The description text gets a prefix; an empty or null description shows a
					// fixed notice instead.
					votePage.descriptionView.setText("介绍：  "
							+ votePage.pollChoice.description);
				} else {
					votePage.descriptionView.setText("介绍为空！");
				}
				if (votePage.pollChoice.choiceList != null
						&& votePage.pollChoice.choiceList.size() > 0) {
					votePage.choices = votePage.pollChoice.choiceList;
				}
				// Message 2 is posted only when choices holds at least one item, whether from this
				// response or from earlier.
				if (votePage.choices != null && votePage.choices.size() > 0) {
					votePage.handler.sendEmptyMessage(2);
				}
				// A non-empty pictureID is loaded on TVGuideManager.imageExecutor by
				// SocialVotePictureLoader, and the URL is then stored as the view's tag.
				if (votePage.pollChoice.progEvent.pictureID != null
						&& votePage.pollChoice.progEvent.pictureID.length() > 0) {
					// 线程加载图片
					ImageView imageView = votePage.posterView;
					String url = votePage.pollChoice.progEvent.pictureID;
					if (imageView.getTag() != null) {
						imageView.getTag().toString();
					}
					if (url != null && url.equals(url)) {
						if (url.equals("")) {
							try {
								Drawable d = imageView.getDrawable();
								imageView.setImageBitmap(null);
								if (d != null) {
									Bitmap b = ((BitmapDrawable) d)
											.getBitmap();
									if (b != null) {
										b.isRecycled();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							TVGuideManager.imageExecutor
									.execute(new SocialVotePictureLoader(
											act,
											url,
											imageView));
						}
					}
					imageView.setTag(url);
				}
				Log.i(TAG, "invokeList: " + votePage.choices.size()
						+ " mChoiceItem mChoiceItem: "
						+ votePage.pollChoice.description);

                try {
					if (votePage.pollChoice.deadline != null
							&& votePage.pollChoice.deadline.length() > 0) {

                    // The deadline must match yyyy-MM-dd HH:mm:ss. A parse failure is caught below
                    // and skips both the button update and invokeTracker.
                    Date dead=votePage.dateFormat.parse(votePage.pollChoice.deadline);   
                      
                    Log.i("", "now: " + votePage.now + "dead: " + dead);   
                    
                    // now is set when the activity object is created, so the offset is counted
                    // from that moment, not from this call.
                    long secondOffset = TimeUnit.MILLISECONDS.toSeconds(dead.getTime() - votePage.now.getTime());
                    
                    // For example, 90061 s gives day 1, hour 3661/3600 = 1 and minute 61/60 = 1,
                    // so the text is 1天1小时1; 3599 s gives only 59.
                    long day = secondOffset/24/60/60;
                    long hour = secondOffset%(24*60*60)/(60*60);
                    long minute = secondOffset%(60*60)/(60);
                    String leftTimeDesc;
                    // A day or hour part is shown only when it is positive; the minute part is
                    // always shown.
                    if(day > 0 && hour > 0){
                    	leftTimeDesc = day + "天" + hour + "小时" + minute;
                    } else if(day > 0 && hour <= 0) {
                    	leftTimeDesc = day + "天" + minute;
                    } else if(day <= 0 && hour > 0) {
                    	leftTimeDesc = hour + "小时" + minute;
                    } else {
                    	leftTimeDesc = minute + "";
                    }

					// Already voted: the button shows the voted state. The countdown says already
					// voted before the deadline and out of date after it.
					if (votePage.pollChoice.isInvoked) {
						votePage.actionButton
								.setBackgroundResource(R.drawable.button_voted);
						votePage.actionButton
								.setTextColor(votePage.hostActivity
										.getResources().getColor(
												R.color.social_txt_already_vote));
						votePage.actionButton.setText(votePage.hostActivity
								.getResources().getString(
										R.string.social_already_voted));
						
						if(secondOffset > 0){
						votePage.countdownView
								.setText(votePage.hostActivity.getString(R.string.social_already_voted));
						}
						else{
							votePage.countdownView
							.setText(votePage.hostActivity.getString(R.string.social_outdate_vote));
						}
						
					} else {
						// Not voted and still open: {0} in the countdown text is replaced by
						// leftTimeDesc and the button offers voting. Once the deadline has passed,
						// the countdown says out of date and the button takes the voted look but
						// keeps the vote text.
						if(secondOffset > 0){
						votePage.countdownView
								.setText(votePage.hostActivity.getString(R.string.social_mins_countdown_vote).replace("{0}", String.valueOf(leftTimeDesc)));
						votePage.actionButton
									.setBackgroundResource(R.drawable.m_button_vote);
							votePage.actionButton
									.setTextColor(votePage.hostActivity
											.getResources().getColor(
													R.color.social_txt_vote_record));
						votePage.actionButton.setText(votePage.hostActivity
									.getResources()
									.getString(R.string.social_vote));
						} else{
							votePage.countdownView
							.setText(votePage.hostActivity.getString(R.string.social_outdate_vote));
							votePage.actionButton
									.setBackgroundResource(R.drawable.button_voted);
							votePage.actionButton
									.setTextColor(votePage.hostActivity
											.getResources().getColor(
													R.color.social_txt_already_vote));
							votePage.actionButton.setText(votePage.hostActivity
											.getResources()
											.getString(R.string.social_vote));						
						}
					}
				  }
					// Runs even when there is no deadline, but is skipped when parsing throws.
					votePage.invokeTracker.setEnabled(votePage.pollChoice.isInvoked);
                } catch (Exception e) {
                    e.printStackTrace();  
                } 

			}
		}
	}

}
