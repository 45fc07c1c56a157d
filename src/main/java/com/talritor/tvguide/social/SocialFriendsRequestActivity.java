/*
 * Lists incoming friend requests. initView inflates the layout, sets the close listener, and
 * builds a BuddyAddAdapter that reports through FriendsRequestCallback2. It then shows the loading
 * layout, resets the TVGuideManager executors, queues a FriendsRefreshTask on searchExecutor, and
 * attaches the pull-to-refresh listener and the adapter to the list. The static getters let the
 * handler, callbacks and task reach the loading layout, the adapter and the list view.
 */
package com.talritor.tvguide.social;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.ChannelListener;
import com.talritor.tvguide.R;
import com.talritor.tvguide.AdapterCallback;
import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.FriendsRequestHandler;
import com.talritor.tvguide.CloseClickListener2;
import com.talritor.tvguide.FriendsRefreshTask;
import com.talritor.tvguide.FriendsRequestCallback;
import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;
import com.talritor.tvguide.FriendsRequestCallback2;
import com.talritor.tvguide.BuddyAddAdapter;
import com.talritor.tvguide.MobeeLog;

/**
 * 添加好友请求页面
 * 
 * 
 */
public class SocialFriendsRequestActivity extends BasicActivity {
	private TextView titleView;
	private ProgramGuideCustomListView listView;
	private LinearLayout loadingLayout;
	private BuddyAddAdapter adapter;
	@SuppressLint("HandlerLeak")
	private Handler handler=new FriendsRequestHandler(this);

	/**
	 * Attached as the list's refresh listener in initView.
	 */
	private ChannelListener refreshListener=new FriendsRequestCallback(this);
	/**
	 * Handed to the adapter at construction so it can report back to this screen.
	 */
	private AdapterCallback adapterListener=new FriendsRequestCallback2(this);
	
	private void initView(){
		setContentView(R.layout.activity_social_friend_request);
		((ViewGroup)findViewById(R.id.layout_close)).setOnClickListener(new CloseClickListener2(this));
		titleView=(TextView) findViewById(R.id.title);
		titleView.setText(R.string.str_social_requests);
		listView=(ProgramGuideCustomListView) findViewById(R.id.list_request);
		loadingLayout=(LinearLayout) findViewById(R.id.request_loading_layout);
		adapter=new BuddyAddAdapter(adapterListener);
		adapter.setup(this, null);
		// The loading layout is shown before the refresh task is queued.
		loadingLayout.setVisibility(View.VISIBLE);
		// The executors are reset before searchExecutor is used, so the task goes to the executor
		// in place after the reset.
		TVGuideManager.resetExecutors();
		TVGuideManager.searchExecutor.execute(new FriendsRefreshTask(this));
		listView.setOnRefreshListener(refreshListener);
		listView.setAdapterAndSelect(adapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		initView();
	}

	public static LinearLayout getLoadingLayout(SocialFriendsRequestActivity activity) {
		return activity.loadingLayout;
	}

	public static BuddyAddAdapter getAdapter(SocialFriendsRequestActivity activity) {
		return activity.adapter;
	}

	public static ProgramGuideCustomListView getListView(SocialFriendsRequestActivity activity) {
		return activity.listView;
	}

}
