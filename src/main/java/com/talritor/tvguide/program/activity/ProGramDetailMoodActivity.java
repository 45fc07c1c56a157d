/*
 * Shows a list of ten moods for one program or broadcast instance and submits the user's choices
 * to the server. onCreate builds one ProgramItem2 per mood from a string array and drawables and
 * binds them through ChannelPairAdapter. onPrepare asks the request manager for the current mood
 * data under the action "get_mood_data". onPrepareState receives both that reply and the
 * "upload_mood_data" reply and turns them into handler messages or a loader thread. Pressing Back,
 * or calling triggerSubmit, serializes moodMap and posts it. The static accessors let the handler,
 * listener and loader classes that receive this activity read and replace its private fields.
 */
package com.talritor.tvguide.program.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.ChannelPairAdapter;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.MoodVoteHelper;
import com.talritor.tvguide.ProGramDetailMoodClickListener;
import com.talritor.tvguide.ProGramDetailMoodHandler;
import com.talritor.tvguide.ProGramDetailMoodLoader;
import com.talritor.tvguide.ProgramItem2;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TvGuideHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ProGramDetailMoodActivity extends
		BasicActivity{
	private Logger2 logger = null;
	private TextView hintView = null;
	private ViewGroup contentLayout = null;

	private ProgressBar progressBar = null;
	private ListView moodListView = null;
	/**
	 * Rows shown in the list, one ProgramItem2 per mood; public so code holding the activity can
	 * reach it directly.
	 */
	public ArrayList moodItems = null;
	private ViewGroup submitButton = null;

	private ChannelPairAdapter adapter = null;
	/**
	 * Chosen moods with String keys and String values, installed from outside through setMoodMap;
	 * while it is null, Back cancels instead of submitting.
	 */
	private Map moodMap = null;
	private Dialog progressDialog = null;
	private Dialog loadDialog = null;
	/**
	 * Accumulates the "key:value" pairs built in notifyIfBackground and is cleared again after a
	 * post is sent.
	 */
	private String moodString = "";
	/**
	 * onCreate fills only one of progId and instId, depending on the intent flag; the other stays
	 * "" when the URL is built.
	 */
	private String progId = "";
	private String instId = "";
	private Context context = null;
	private boolean uploading = false;
	/**
	 * One flag per mood, ten in all, matching the ten mood drawables added in onCreate.
	 */
	private boolean[] checkedStates = { true, true, true, true, true, true,
			true, true, true, true };
	/**
	 * Counter shared with helpers through getTaskSeq, setTaskSeq and incrementTaskSeq.
	 */
	private long taskSeq = 0;

	public Handler handler = new ProGramDetailMoodHandler(this);

	public ProGramDetailMoodActivity() {
		super();
		logger = LoggerFactory.getLogger();
		hintView = null;
		progressBar = null;
		moodListView = null;
		moodItems = null;
		adapter = null;
		moodMap = null;
		progressDialog = null;
		loadDialog = null;
		moodString = "";
		progId = "";
		instId = "";
		context = null;
		uploading = false;
	}

	/**
	 * Submits the selection or closes the screen: with no map, or no usable pair, it returns
	 * RESULT_CANCELED and finishes; otherwise it posts the moods and keeps the activity open until
	 * the upload reply arrives.
	 */
	private void notifyIfBackground() {
		if (moodMap == null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		else {
			// Collect the chosen moods as "key:value" pairs separated by commas
			Iterator it = moodMap.entrySet().iterator();
			// Pairs with a null or empty key or value are skipped; for example, entries ("1","3")
			// and ("2","5") give "1:3" and then "1:3,2:5", in the map's iteration order.
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String keyS = (String) entry.getKey();
				String itemPostion = (String) entry.getValue();
				if (null == keyS || keyS.length() < 1 || null == itemPostion
						|| itemPostion.length() < 1) {
					continue;
				}
				StringBuffer strBuffer = new StringBuffer();
				strBuffer.append(moodString);
				// A ':' already present means a pair was written earlier, so a comma is needed
				// before the next one.
				if (moodString.contains(":")) {
					strBuffer.append(',');
				}
				strBuffer.append(keyS).append(":").append(itemPostion);
				moodString = strBuffer.toString();
			}
			if (null == moodString || moodString.length() < 1) {
				setResult(Activity.RESULT_CANCELED);
				finish();
				return;
			} else {
				this.context = context;
				String url = TvGuideHelper.getPostEmotionUrl(moodString,
						progId, instId);
				// If no URL can be built, the screen cancels rather than posting.
				if (null != url && url.length() > 0) {
					logger.logIfEnabled("updataStr: " + moodString);
					progressBar.setVisibility(View.VISIBLE);
					// The mood string is also the request body; the reply comes back to
					// onPrepareState with action "upload_mood_data".
					manager.postRequest(url, moodString.getBytes(),
							"upload_mood_data");
					uploading = false;
					// Cleared so a later submit rebuilds the string from moodMap instead of
					// appending to the string that was already sent.
					moodString = "";

				} else {
					setResult(Activity.RESULT_CANCELED);
					finish();
				}

			}
		}

	}

	@Override
	protected final void onPrepare() {
		this.context = context;
		String url = TvGuideHelper.getEmotionListUrl(progId, instId);
		if (null != url && url.length() > 0) {
			progressBar.setVisibility(View.VISIBLE);
			manager.requestCommon(url, "get_mood_data");
		}

		super.onPrepare();
	}

	@Override
	protected final void onPrepareState(Bundle bundle) {
		// Both actions first send message 100 to the handler; the upload reply follows it with a
		// delayed 103, whatever its errCode.
		if (null != bundle) {
			String action = bundle.getString("action_name");
			String category = bundle.getString("category_name");
			String data = bundle.getString("return_request_data");
			int errCode = bundle.getInt("err_code");
			int taskId = bundle.getInt("task_id");
			logger.logIfEnabled("category: " + category + ", action: "
					+ action + ", errCode: " + errCode + ", taskId: " + taskId);
			if ("upload_mood_data".equals(action)) {
				handler.sendEmptyMessage(100);
				handler.sendEmptyMessageDelayed(103, 20);
			} else if ("get_mood_data".equals(action)) {
				handler.sendEmptyMessage(100);
				if (errCode == 0) {
					// A successful reply is parsed on a separate thread by
					// ProGramDetailMoodLoader, which receives the raw reply string.
					new Thread(new ProGramDetailMoodLoader(this,data)).start();
				} else {
					// An errCode of -3 gets its own message, 101; every other failure sends 102.
					if (-3 == errCode) {
						handler.sendEmptyMessage(101);
					} else {
						handler.sendEmptyMessage(102);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent dataStr) {
		super.onActivityResult(requestCode, resultCode, dataStr);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_series);
		this.context = this;
		ActivityStack.getInstance().pushActivity(this);
		Intent intent = getIntent();
		// The flag defaults to true, so an intent without it is treated as a program and reads
		// "prog_id".
		Boolean isProgram = intent.getBooleanExtra("is_program_or_inst", true);
		if (isProgram) {
			progId = intent.getStringExtra("prog_id");
		} else {
			instId = intent.getStringExtra("inst_id");
		}
		hintView = (TextView) findViewById(R.id.series_text);
		contentLayout = (ViewGroup) findViewById(R.id.series_layout);
		submitButton = (ViewGroup) findViewById(R.id.series_confirm_bg);
		TextView title = (TextView) findViewById(R.id.series_title_text);
		progressBar = (ProgressBar) findViewById(R.id.CommonProgressBar_id);
		moodListView = (ListView) findViewById(R.id.series_list);
		progressBar.setVisibility(View.GONE);
		hintView.setVisibility(View.INVISIBLE);
		contentLayout.setVisibility(View.INVISIBLE);
		title.setText(R.string.prog_detail_mood_change_title);
		if (moodItems == null) {
			moodItems = new ArrayList();
		}
		ArrayList moodImgItems = new ArrayList();
		moodImgItems.add(getResources().getDrawable(
				R.drawable.program_detail_mood_one));
		moodImgItems.add(getResources().getDrawable(
				R.drawable.program_detail_mood_two));
		moodImgItems.add(getResources().getDrawable(
				R.drawable.program_detail_mood_three));
		moodImgItems.add(getResources().getDrawable(
				R.drawable.program_detail_mood_four));
		moodImgItems.add(getResources().getDrawable(
				R.drawable.program_detail_mood_five));
		moodImgItems.add(getResources().getDrawable(
				R.drawable.program_detail_mood_six));
		moodImgItems.add(getResources().getDrawable(
				R.drawable.program_detail_mood_seven));
		moodImgItems.add(getResources().getDrawable(
				R.drawable.program_detail_mood_eight));
		moodImgItems.add(getResources().getDrawable(
				R.drawable.program_detail_mood_nine));
		moodImgItems.add(getResources().getDrawable(
				R.drawable.program_detail_mood_ten));
		// The string array may hold at most ten entries, because moodImgItems has ten drawables;
		// row i gets the id "" + (i + 1), so the ids run "1" to "10".
		int length = getResources().getStringArray(
				R.array.prog_detail_mood_array).length;
		for (int i = 0; i < length; i++) {
			ProgramItem2 item = new ProgramItem2(getResources().getStringArray(
					R.array.prog_detail_mood_array)[i],
					(Drawable) moodImgItems.get(i), 0, "" + (i + 1));
			moodItems.add(item);
		}
		this.moodItems = this.moodItems;
		// taskSeq is a long, so the adapter receives its value at construction time (0 here), not
		// later changes to the field.
		adapter = new ChannelPairAdapter(this.moodItems, this.context,
				new MoodVoteHelper(this), taskSeq);
		moodListView.setAdapter(adapter);
		submitButton
				.setOnClickListener(new ProGramDetailMoodClickListener(this));
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (loadDialog != null) {
			loadDialog.dismiss();
			loadDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handle = true;
			notifyIfBackground();
			break;
		default:
			handle = super.onKeyDown(keyCode, event);
			break;
		}
		return handle;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Static accessors give code that holds this activity access to its private fields; each
	 * setter returns the value it stored.
	 */
	public static long setTaskSeq(ProGramDetailMoodActivity act, long alongtaskSeq) {
		act.taskSeq = alongtaskSeq;
		return act.taskSeq;
	}

	public static Dialog setProgressDialog(ProGramDetailMoodActivity act,
			Dialog progressDialog) {
		act.progressDialog = progressDialog;
		return act.progressDialog;
	}

	public static Map setMoodMap(ProGramDetailMoodActivity act, Map moodMap) {
		act.moodMap = moodMap;
		return act.moodMap;
	}

	public static void triggerSubmit(ProGramDetailMoodActivity act) {
		act.notifyIfBackground();
	}

	public static long getTaskSeq(ProGramDetailMoodActivity act) {
		return act.taskSeq;
	}

	/**
	 * The second argument is unused; the counter is pre-incremented, so a value of 4 becomes 5 and
	 * 5 is returned.
	 */
	public static long incrementTaskSeq(ProGramDetailMoodActivity act, long goalTaskSeq) {
		return ++act.taskSeq;
	}

	public static Dialog setLoadDialog(ProGramDetailMoodActivity act, Dialog loadDialog) {
		act.loadDialog = loadDialog;
		return act.loadDialog;
	}

	public static Logger2 getLogger(ProGramDetailMoodActivity act) {
		return act.logger;
	}

	public static ProgressBar getProgressBar(ProGramDetailMoodActivity act) {
		return act.progressBar;
	}

	public static Dialog getProgressDialog(ProGramDetailMoodActivity act) {
		return act.progressDialog;
	}

	public static Context getContext(ProGramDetailMoodActivity act) {
		return act.context;
	}

	public static Dialog getLoadDialog(ProGramDetailMoodActivity act) {
		return act.loadDialog;
	}

	public static ChannelPairAdapter getAdapter(ProGramDetailMoodActivity act) {
		return act.adapter;
	}

	public static boolean[] getCheckedStates(ProGramDetailMoodActivity act) {
		return act.checkedStates;
	}

	public static Map getMoodMap(ProGramDetailMoodActivity act) {
		return act.moodMap;
	}
}
