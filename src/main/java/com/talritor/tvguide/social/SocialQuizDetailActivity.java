/*
 * Shows the detail screen for one quiz picked from an Intent extra. onCreate binds the views and
 * reads the PollDetailInfo; onPrepare then fetches the poll's choices and its result through the
 * API and posts handler messages 1 and 4 when each reply has status 200. bindPollChoice fills the
 * texts, hands choices to the handler with message 2, starts loading the picture and sets the
 * countdown and button state from the deadline. showQuizResult shows the outcome text once the
 * user has answered. The handler and listener classes reach the activity's private state through
 * the static accessors.
 */
package com.talritor.tvguide.social;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.Toggle;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.program.widget.EpisodeListView;
import com.talritor.tvguide.QuizPictureTask;
import com.talritor.tvguide.FinishQuizClickListener;
import com.talritor.tvguide.QuizSubmitClickListener;
import com.talritor.tvguide.QuizDetailHandler;
import com.talritor.tvguide.QuizGravityListener;
import com.talritor.tvguide.ChoiceAdapter;
import com.talritor.tvguide.social.widget.TopicMarqueeTextView;
import com.talritor.tvguide.MobeeLog;
import com.obbetia.sepg.api.model.social.PollChoiceInfo;
import com.obbetia.sepg.api.model.social.PollDetailInfo;
import com.obbetia.sepg.api.model.social.PollResultInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.social.PollChoiceInfoResponse;
import com.obbetia.sepg.api.response.social.PollResultInfoResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 竞猜界面类 ，实现竞猜详细信息的显示功能
 */
@SuppressLint("HandlerLeak")
public class SocialQuizDetailActivity extends BasicActivity{

	private static final String LOG_TAG = SocialVoteDetailActivity.class.getSimpleName();
	
	/**
	 * Set to this in onCreate and used for the string, color and resource lookups in the static
	 * methods.
	 */
	private Context context;

	/** 竞猜图片控件  */
	private ImageView pictureView;

	/** 竞猜主题文本显示控件 */
	private TopicMarqueeTextView topicText;
	
	/** 竞猜节目名字文本显示控件 */
	private TextView progNameText;
	
	/** 竞猜倒计时显示控件 */
	private TextView countdownText;
	
	/** 竞猜信息描述控件 */
	private TextView descriptionText;
	
	/** 媒体列表控件  */
	private EpisodeListView episodeList;
	
	/** 竞猜选择适配器    */
	private ChoiceAdapter choiceAdapter;
	
	/** 竞猜试一试按钮   */
	private Button actionButton;
	
	/**   响应回复 */
	private BaseResponse baseResponse;
	
	/**   竞猜详细信息 */
	private PollDetailInfo pollDetail;
	
	/**   竞猜选择信息 */
	private PollChoiceInfo pollChoice;

	/**  用于更新竞猜*/
	private Toggle statusUpdater;

	/**  用于保存竞猜选择信息回复 */
	private PollChoiceInfoResponse choiceResponse;
	
	/**   用于保存竞猜结果回复 */
	private PollResultInfoResponse resultResponse;
	
	/** 竞猜结果文字信息   */
	private TextView resultText;
	
	/** 竞猜选项列表   */
	private List choices;
	
	
	/**
	 * 时间设置
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
    /**
     * Taken once when the activity object is built, so the countdown in bindPollChoice is measured
     * from that moment, not from when the poll data arrives.
     */
    public Date now = new Date();
	
	/**
	 * Handles the message codes 1, 2 and 4 that onPrepare and bindPollChoice post.
	 */
	private Handler handler = new QuizDetailHandler(this);
	
	@Override
	protected final void onPrepare() {
		// Both requests use the id of the PollDetailInfo read in onCreate, so it must already be
		// set; each reply is kept in a field, and a message is posted only when that reply's
		// status code is 200.
		choiceResponse = TVGuideManager.getInstance().loginAndGetApi().getPoll(pollDetail.id);
		resultResponse = TVGuideManager.getInstance().loginAndGetApi().getQuizResult(pollDetail.id);
		if(choiceResponse.statusCode == 200 ){
			handler.sendEmptyMessage(1);
		}  
		if(resultResponse.statusCode == 200){
			handler.sendEmptyMessage(4);
		}
	}

	public static void showQuizResult(SocialQuizDetailActivity activity, PollResultInfo result) {
		// Result text is shown only when the user has already answered; otherwise the view keeps
		// whatever visibility it had.
		if (activity.pollChoice.isInvoked) {
			activity.resultText.setVisibility(View.VISIBLE);
			// A non-empty outcome description from the server takes priority over the built-in
			// win, lose and no-result messages.
			if (result.outcome.description != null && result.outcome.description.length() > 0) {
				activity.resultText.setText(result.outcome.description);
			} else {
				if (activity.pollChoice.result.name().equalsIgnoreCase("WIN")) {
					// Each built-in message is shown without its first and last characters; for
					// example, a resource string of length 6 shows its characters 1 through 4.
					activity.resultText.setText(activity.context.getString(R.string.line_confirmed_win).
					subSequence(1, activity.context.getString(R.string.line_confirmed_win).length()-1));
				} else if (activity.pollChoice.result.name().equalsIgnoreCase("LOSE")) {
					activity.resultText.setTextColor(activity.context.getResources().getColor(R.color.vote_result_lose_color));
					activity.resultText.setText(activity.context.getString(R.string.line_confirmed_lose).
					subSequence(1, activity.context.getString(R.string.line_confirmed_lose).length()-1));
				} else {
					activity.resultText.setText(activity.context.getString(R.string.line_no_result_msg).
					subSequence(1, activity.context.getString(R.string.line_no_result_msg).length()-1));
				}
			}

	        // The gravity listener is attached after the text is set, so it runs on the next
	        // layout pass, when the final text is in place.
	        activity.resultText.getViewTreeObserver().addOnGlobalLayoutListener(new QuizGravityListener(activity));
		}	
	}
	
	
			
    public static void bindPollChoice(SocialQuizDetailActivity activity) {
		// Does nothing until onPrepare has stored a choice reply, and nothing when that reply
		// carries no PollChoiceInfo.
		if (activity.choiceResponse != null ) {
			activity.pollChoice = activity.choiceResponse.pollChoiceInfo;
			if (activity.pollChoice != null) {
				if (activity.pollChoice.progEvent.progName != null && activity.pollChoice.progEvent.progName.length() > 0) {					
					activity.progNameText.setText(activity.pollChoice.progEvent.progName);
				}
				if (activity.pollChoice.topic != null && activity.pollChoice.topic.length() > 0) {
					activity.topicText.setText(activity.pollChoice.topic);
				}
				if (activity.pollChoice.description != null && activity.pollChoice.description.length() > 0) {
					activity.descriptionText.setText("介绍: " + activity.pollChoice.description);
				} else {
					activity.descriptionText.setText("介绍为空！");
				}
				// A missing or empty choice list leaves any earlier choices in place instead of
				// clearing them.
				if (activity.pollChoice.choiceList != null && activity.pollChoice.choiceList.size() > 0) {
					activity.choices = activity.pollChoice.choiceList; 
				}
				if (activity.choices != null && activity.choices.size() > 0) {
					// Message 2 is posted only when there is at least one choice to show.
					activity.handler.sendEmptyMessage(2);
				}
				if (activity.pollChoice.progEvent.pictureID != null && activity.pollChoice.progEvent.pictureID.length() > 0) {
					ImageView channelIcon = activity.pictureView;
					String _iconurl =  activity.pollChoice.progEvent.pictureID;
					if(channelIcon.getTag() != null)
						channelIcon.getTag().toString();
					if(_iconurl!=null && _iconurl.equals(_iconurl)){
						if(_iconurl.equals("")){
							try {
							    Drawable olddrawable = channelIcon.getDrawable();
							    channelIcon.setImageBitmap(null);
								if(olddrawable != null){
									Bitmap bitmap = ((BitmapDrawable)olddrawable).getBitmap();
									if(bitmap != null && !bitmap.isRecycled()){
									}
							    }
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// The picture is loaded on TVGuideManager's image executor by a
							// QuizPictureTask, which is given the target view.
							TVGuideManager.imageExecutor.execute(new QuizPictureTask(activity, _iconurl, channelIcon));
						}
					} 
					// The view's tag records the last picture id requested for it.
					channelIcon.setTag(_iconurl);	
				}
				
				Log.i(LOG_TAG, "invokeList: " + (activity.choices != null ? activity.choices.size() : 0) + " mChoiceItem mChoiceItem: " + activity.pollChoice.description);
		        //倒计时部分
				try {
							
					// The countdown and button state are set only when a deadline string is
					// present; a deadline that does not parse lands in the catch and leaves them
					// unchanged.
					if (activity.pollChoice.deadline != null && activity.pollChoice.deadline.length() > 0) {
						Date dead = activity.dateFormat.parse(activity.pollChoice.deadline);
						Log.i("", "now: " + activity.now + "dead: " + dead);
						// diff is the whole number of seconds left, negative after the deadline.
						// For 93780 seconds, days = 1, hours = (93780 % 86400) / 3600 = 2 and
						// minutes = (93780 % 3600) / 60 = 3.
						long diff = TimeUnit.MILLISECONDS.toSeconds(dead.getTime() - activity.now.getTime());
						long days = diff / 24 / 60 / 60;
						long hours = diff % 86400 / 60 / 60;
						long minutes = diff % 3600 / 60;
						String countRestTime = "";
						// Zero parts are left out, so 93780 seconds gives 1天2小时3 and 3780 seconds
						// gives 1小时3; minutes always end the text without a unit.
						if(days>0 && hours>0)
							countRestTime = days + "天" + hours + "小时" + minutes ;
						else if(days>0 && hours<=0)
							countRestTime = days + "天" + minutes ;
						else if(days<=0 && hours>0)
							countRestTime = hours + "小时" + minutes ;
						else
							countRestTime = minutes  + "";
						// An answered quiz always shows the submitted button style, and the
						// countdown reads submitted or expired depending on the deadline; only an
						// unanswered, still-open quiz shows the remaining time and the active
						// style.
						if (activity.pollChoice.isInvoked) {
							activity.actionButton.setText(activity.context.getResources().
									getString(R.string.line_answer_submitted));
							activity.actionButton.setBackgroundResource(R.drawable.poll_submit_done_bg);
							activity.actionButton.setTextColor(activity.context.getResources().
									getColor(R.color.poll_submit_done_text_color));
							if (diff > 0) {
								activity.countdownText.setText(activity.context.getString(R.string.line_answer_submitted));
							} else {
								activity.countdownText.setText(activity.context.getString(R.string.line_expired));
							}
						} else if (diff > 0) {
							activity.countdownText.setText(activity.context.getString(R.string.line_day).replace("{0}", String.valueOf(countRestTime)));
							activity.actionButton.setText(activity.context.getResources().
									getString(R.string.line_submit_answer));
							activity.actionButton.setBackgroundResource(R.drawable.poll_submit_bg);
							activity.actionButton.setTextColor(activity.context.getResources().
									getColor(R.color.poll_submit_text_color));
                            activity.resultText.setVisibility(View.GONE);
						} else {
							activity.countdownText.setText(activity.context.getString(R.string.line_expired));
							activity.actionButton.setText(activity.context.getResources().
									getString(R.string.line_submit_answer));
							activity.actionButton.setBackgroundResource(R.drawable.poll_submit_done_bg);
							activity.actionButton.setTextColor(activity.context.getResources().
									getColor(R.color.poll_submit_done_text_color));
						}
						// The status toggle is turned on exactly when the user has already
						// answered.
						activity.statusUpdater.setEnabled(activity.pollChoice.isInvoked);
					}
				}	catch (Exception e) {
					e.printStackTrace();
				}
			}
		
		}
		
	}
	
	public static Handler getHandler(SocialQuizDetailActivity activity) {
		return activity.handler;
	}
	
	public static ChoiceAdapter setChoiceAdapter(SocialQuizDetailActivity activity, ChoiceAdapter adapter) {
		activity.choiceAdapter = adapter;
		return adapter;
	}
	
	public static ChoiceAdapter getChoiceAdapter(SocialQuizDetailActivity activity) {
		return activity.choiceAdapter;
	}
	
	public static Context getContext(SocialQuizDetailActivity activity) {
		return activity.context;
	}
	
	public static TextView getResultText(SocialQuizDetailActivity activity) {
	    return activity.resultText;
	}

	public static Toggle getStatusUpdater(SocialQuizDetailActivity activity) {
		return activity.statusUpdater;
	}
	
	public static PollChoiceInfo getPollChoice(SocialQuizDetailActivity activity) {
		return activity.pollChoice;
	}
	
	public static List getChoices(SocialQuizDetailActivity activity) {
		return activity.choices;
	}
	
	public static PollDetailInfo getPollDetail(SocialQuizDetailActivity activity) {
		return activity.pollDetail;
	}
	
	public static BaseResponse setBaseResponse(SocialQuizDetailActivity activity, BaseResponse baseResponse) {
		activity.baseResponse = baseResponse;
		return baseResponse;
	}
	
	public static EpisodeListView getEpisodeList(SocialQuizDetailActivity activity) {
		return activity.episodeList;
	}
	
	public static Button getActionButton(SocialQuizDetailActivity activity) {
		return activity.actionButton;
	}
	
	public static PollResultInfoResponse getResultResponse(SocialQuizDetailActivity activity) {
		return activity.resultResponse;
	}
	
	public static BaseResponse getBaseResponse(SocialQuizDetailActivity activity) {
		return activity.baseResponse;
	}
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_quiz_detail_activity);
		context = this;
		// The poll detail passed in the Intent is required, because onPrepare reads its id.
		pollDetail = (PollDetailInfo) getIntent().getParcelableExtra("key_polldetailinfo");
		statusUpdater = new Toggle();
		findViewById(R.id.customize_back).setOnClickListener(new FinishQuizClickListener(this));
        progNameText = (TextView) findViewById(R.id.poll_progname);
        topicText = (TopicMarqueeTextView) findViewById(R.id.prog_topic);
        //答案配置
        countdownText = (TextView) findViewById(R.id.line_poll_item_period);
        //简介
        descriptionText = (TextView) findViewById(R.id.prog_description);
        episodeList = (EpisodeListView) findViewById(R.id.prog_episodeList);
        actionButton = (Button) findViewById(R.id.prog_invoke);
        resultText = (TextView) findViewById(R.id.intrigue_result_text);
		actionButton.setOnClickListener(new QuizSubmitClickListener(this));
		pictureView = (ImageView) findViewById(R.id.intrigue_backgroup_img);
		ChangeSize.changeViewHeight(pictureView, 400, 1.6);
		ChangeSize.changeViewHeight(actionButton, 293, 2.9);
		
	}

}
