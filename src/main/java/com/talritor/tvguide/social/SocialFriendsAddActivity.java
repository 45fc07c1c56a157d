/*
 * Screen for finding and adding friends. initView inflates the layout, makes the close area finish
 * the activity, has a single SocialAddClickListener serve the scan area and the search button, and
 * attaches a BuddySearchAdapter to the list. onActivityResult takes the text returned by a scan
 * (request code 1): a positive buddy id opens FriendInfoActivity, while anything else reopens the
 * scanner. The static getters hand the search field and the adapter to code outside the class.
 */
package com.talritor.tvguide.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.LogoutDialogHelper;
import com.talritor.tvguide.FinishActivityClickListener;
import com.talritor.tvguide.R;
import com.talritor.tvguide.SocialAddClickListener;
import com.talritor.tvguide.BuddySearchAdapter;
import com.talritor.tvguide.scan.activity.FriendInfoActivity;
import com.talritor.tvguide.scan.activity.ScanQRCodeActivity;
import com.talritor.tvguide.MobeeLog;
import com.obbetia.sepg.api.model.social.BuddyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友主页面
 * 
 * 
 */
public class SocialFriendsAddActivity extends BasicActivity {
	private ListView friendsList;
	private List<BuddyInfo> list=new ArrayList<BuddyInfo>();
	private BuddySearchAdapter adapter;
	private TextView titleView;
	private RelativeLayout scanLayout;
	private EditText searchInput;
	private ImageView searchButton;
	
	/**
	 * The same listener instance handles clicks on both the scan area and the search button.
	 */
	private View.OnClickListener clickListener=new SocialAddClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		setContentView(R.layout.activity_social_friend_add);
		((ViewGroup)findViewById(R.id.layout_close)).setOnClickListener(new FinishActivityClickListener(this));
		titleView=(TextView) findViewById(R.id.title);
		titleView.setText(R.string.str_social_title_search_friends);
		
		scanLayout=(RelativeLayout) findViewById(R.id.layout_scan_code);
		scanLayout.setOnClickListener(clickListener);
		
		friendsList=(ListView) findViewById(R.id.list_friends);
		searchButton=(ImageView) findViewById(R.id.search_button);
		searchButton.setOnClickListener(clickListener);
		searchInput=(EditText) findViewById(R.id.input_search);
		
		adapter=new BuddySearchAdapter();
		adapter.setup(this, null);
		friendsList.setAdapter(adapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 1 is handled; data must then carry a "result"
		// string extra.
		if(requestCode==1&&resultCode==RESULT_OK){
			Bundle bundle=data.getExtras();
			String path=bundle.getString("result");
			// The buddy id is the Base64 text after the first "code=", parsed to a long. Without
			// "code=" the id is 0.
			int codeAt=path.indexOf("code=");
			long decBuddyId=codeAt<0?0:LogoutDialogHelper.parseBase64Long(path.substring(codeAt+5, path.length()));
			// Zero or negative ids, including the 0 given when "code=" is absent, send the user
			// back to scan again.
			if("0".equals(""+decBuddyId)||decBuddyId<=0){
				Intent intent=new Intent(SocialFriendsAddActivity.this, ScanQRCodeActivity.class);
				// CLEAR_TOP reuses an existing scanner instance on the back stack instead of
				// stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Same request code 1, so the next scan result comes back through this method and
				// the loop goes on until a valid id is read.
				startActivityForResult(intent, 1);
			}else{
				Intent intent=new Intent(SocialFriendsAddActivity.this, FriendInfoActivity.class);
				intent.putExtra("decBuddyId", decBuddyId);
				// The id goes across as a long extra named "decBuddyId".
				startActivity(intent);
			}
		}
	}
	
	public static EditText getSearchInput(SocialFriendsAddActivity activity){
		return activity.searchInput;
	}
	
	public static BuddySearchAdapter getAdapter(SocialFriendsAddActivity activity){
		return activity.adapter;
	}
}
