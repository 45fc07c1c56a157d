/*
 * Screen where the user types a verification message for a friend request. initView reads the
 * target's "buddy_id" from the intent, sets the title and submit texts, left-aligns the submit
 * label and wires the submit and cancel listeners. submitVerify refuses empty input with a toast;
 * otherwise it sends message 1 to the AddVerifyHandler and runs a BuddyAddTask with the text on
 * TVGuideManager.searchExecutor. The static getters expose the background layout, the buddy id and
 * the handler to those helper classes.
 */
package com.talritor.tvguide.social;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.AddVerifyHandler;
import com.talritor.tvguide.AddVerifySubmitClickListener;
import com.talritor.tvguide.AddVerifyCancelClickListener;
import com.talritor.tvguide.BuddyAddTask;
import com.talritor.tvguide.MobeeLog;

/**
 * 输入好友验证页面
 * 
 * 
 */
public class SocialFriendsAddVerifyActivity extends BasicActivity {
	
	private LinearLayout layout;
	private EditText inputEdit;
	/**
	 * Null when the intent or its "buddy_id" extra is missing.
	 */
	private String buddyId;
	@SuppressLint("HandlerLeak")
	private Handler handler=new AddVerifyHandler(this);
	
	private void initView(){
		setContentView(R.layout.activity_social_verify);
		Intent intent=getIntent();
		if(intent!=null)
			buddyId=intent.getStringExtra("buddy_id"); 

		TextView submitView=(TextView) findViewById(R.id.title_submit);
		ViewGroup submitLayout=(ViewGroup) findViewById(R.id.layout_submit);
		ViewGroup backLayout=(ViewGroup) findViewById(R.id.layout_close);
		TextView titleView=(TextView) findViewById(R.id.title);
		titleView.setText(R.string.str_social_title_input_verify);
		submitView.setText(R.string.str_input_verify_submit);
		
		// The cast requires the submit label's parent in the layout to be a LinearLayout.
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) submitView.getLayoutParams();
		lp.gravity=Gravity.LEFT;
		submitView.setLayoutParams(lp);
		submitLayout.setOnClickListener(new AddVerifySubmitClickListener(this));
		backLayout.setOnClickListener(new AddVerifyCancelClickListener(this));

		inputEdit=(EditText) findViewById(R.id.input_verify);
		findViewById(R.id.clear_verify);
		layout=(LinearLayout) findViewById(R.id.layout_verify_bg);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		initView();
	}

	public static void submitVerify(SocialFriendsAddVerifyActivity activity){
		String verifyStr=activity.inputEdit.getText().toString();
		// getText().toString() gives an empty string for no input, so the empty check is the case
		// that triggers the toast.
		if(verifyStr==null||"".equals(verifyStr)){
			Toast.makeText(activity, "请输入验证信息", Toast.LENGTH_LONG).show();
			return;
		}else{
			// Message 1 is posted before the task is queued on the shared executor.
			activity.handler.sendEmptyMessage(1);
			TVGuideManager.searchExecutor.execute(new BuddyAddTask(activity,verifyStr));
		}
	}

	public static LinearLayout getLayout(SocialFriendsAddVerifyActivity activity) {
		return activity.layout;
	}

	public static String getBuddyId(SocialFriendsAddVerifyActivity activity) {
		return activity.buddyId;
	}

	public static Handler getHandler(SocialFriendsAddVerifyActivity activity) {
		return activity.handler;
	}

}
