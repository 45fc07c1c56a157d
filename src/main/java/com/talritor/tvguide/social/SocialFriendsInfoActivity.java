/*
 * Friend detail screen. onCreate builds the views, posts handler message 4, reads the BuddyInfo
 * from "extra_buddyinfo", shows its nickname, starts loading its portrait and posts message 1.
 * trackRequest issues the user-info request and records the task id. onPrepareState later receives
 * the result bundle: it drops the id, posts 3, and on success checks the XML status with
 * parseStatus before parsing a UserProfile and posting 2. updateViews fills name, age and gender
 * from that profile, and createDeleteDialog builds the delete confirmation.
 */
package com.talritor.tvguide.social;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.R;
import com.talritor.tvguide.UserProfile;
import com.talritor.tvguide.ImageLoader2;
import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.FriendsInfoHandler;
import com.talritor.tvguide.FriendsInfoBackClickListener;
import com.talritor.tvguide.ConfirmDeleteClickListener;
import com.talritor.tvguide.DismissDialogClickListener4;
import com.talritor.tvguide.ShowDeleteDialogClickListener;
import com.talritor.tvguide.BuddyDeleteTask;
import com.talritor.tvguide.social.widget.CircularImage;
import com.talritor.tvguide.MobeeLog;
import com.obbetia.sepg.api.model.social.BuddyInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 好友详情页面
 * 
 * 
 */
public class SocialFriendsInfoActivity extends BasicActivity {
	private TextView titleView;
	private ViewGroup container;

	private Button actionButton;
	private ImageView portraitView;
	private TextView nicknameView, nameView, ageView, genderView;

	private BuddyInfo buddyInfo;
	private UserProfile buddyDetail;
	private Context context;
	
	private ImageLoader2 portraitLoader;
	/**
	 * Ids of requests issued by trackRequest; onPrepareState removes an id once its result comes
	 * back.
	 */
	private Set requestIds=new HashSet();
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new FriendsInfoHandler(this);
	private View.OnClickListener clickListener=new ShowDeleteDialogClickListener(this);
	
	private void initView(){
		setContentView(R.layout.activity_social_friend_info);
		context=this;
		portraitLoader=new ImageLoader2(this, null);
		((ViewGroup)findViewById(R.id.layout_close)).setOnClickListener(new FriendsInfoBackClickListener(this));
		titleView=(TextView) findViewById(R.id.title);
		titleView.setText(R.string.str_social_title_friends_detail);
		
		nicknameView=(TextView) findViewById(R.id.nickname);
		// The portrait view in the layout must be a CircularImage or this cast fails.
		portraitView=(CircularImage) findViewById(R.id.portrait);
		nameView=(TextView) findViewById(R.id.name);
		ageView=(TextView) findViewById(R.id.age);
		genderView=(TextView) findViewById(R.id.gender);
		
		actionButton=(Button) findViewById(R.id.message_action);
		actionButton.setOnClickListener(clickListener);
		
		container=(ViewGroup) findViewById(R.id.layout_verify_bg);
	}
	
	public static Dialog createDeleteDialog(final SocialFriendsInfoActivity activity){
		Dialog deleteDialog=new Dialog(activity.context);
		deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		deleteDialog.setContentView(R.layout.dialog_center);
		TextView title=(TextView) deleteDialog.findViewById(2131099708);
		TextView message=(TextView) deleteDialog.findViewById(R.id.dial_message);
		title.setText(R.string.program_dialog_title);
		message.setText(R.string.friend_delete_hint);
		message.setGravity(Gravity.CENTER);
		message.setPadding(10, 0, 10, 0);
		TextView confirm=(TextView) deleteDialog.findViewById(R.id.button_ok);
		TextView cancel=(TextView) deleteDialog.findViewById(R.id.button_cancel);
		
		confirm.setOnClickListener(new ConfirmDeleteClickListener(activity,deleteDialog));
		cancel.setOnClickListener(new DismissDialogClickListener4(activity,deleteDialog));
		
		Window mWindow=deleteDialog.getWindow();
		mWindow.setBackgroundDrawableResource(2131165219);
		mWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp=mWindow.getAttributes();
		// Dialog width is 300 dp turned into pixels, e.g. a density of 2.0 gives 600.
		lp.width=(int)(300*DeviceUtils.getDensity(activity.context));
		return deleteDialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);	
		initView();
		// Message 4 is posted before the intent is read and message 1 after the nickname and
		// portrait are set.
		handler.sendEmptyMessage(4);
		// The activity must be started with this parcelable; its fields are read on the next line
		// without a check.
		buddyInfo=getIntent().getParcelableExtra("extra_buddyinfo");
		nicknameView.setText(buddyInfo.nickName);
		portraitLoader.displayImageAsync(portraitView, buddyInfo.portraitId);
		handler.sendEmptyMessage(1);
	}
	
	@Override
	protected final void onPrepareState(Bundle savedInstanceState) {
		// A null bundle means no request result to process.
		if ((savedInstanceState != null)) {
			String actionName = savedInstanceState.getString("action_name"); //$NON-NLS-1$
			int errCode = savedInstanceState.getInt("err_code", 0);
			// Defaults to -1111 when absent; that never matches a recorded id, since only ids of 0
			// or more are added.
			int taskId = savedInstanceState.getInt("task_id", -1111);
			String returnData = savedInstanceState
					.getString("return_request_data");
			if (requestIds.contains(taskId)) {
				requestIds.remove(taskId);
			}
			// Error -2 is checked first, so it posts 3 for any action; otherwise actionName must
			// be present.
			if (-2 == errCode) {
				handler.sendEmptyMessage(3);
			} else if(actionName.equalsIgnoreCase("action_friend_info")) {
				handler.sendEmptyMessage(3);
				if (errCode == 0) {
					String data = savedInstanceState
							.getString("return_request_data"); //$NON-NLS-1$
					if (data != null && data.length() > 0) {
						ByteArrayInputStream is=new ByteArrayInputStream(data.getBytes());
						// mark(0) and reset() put the stream back at its start, so the same bytes
						// are read twice: once for the status and once for the profile.
						is.mark(0);
						String status=parseStatus(is);
						is.reset();
						// The profile is parsed only for status "0"; any other status, including
						// the empty one parseStatus returns on failure, leaves buddyDetail
						// unchanged.
						if("0".equalsIgnoreCase(status)){
							buddyDetail=UserProfile.parse(is, new StringBuffer());
							if(buddyDetail!=null){
								handler.sendEmptyMessage(2);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the text of the last "status" element, e.g. <r><status>0</status><msg>ok</msg></r>
	 * gives "0". The result is empty for null input, a document without that tag, or any parse
	 * exception.
	 */
	private static String parseStatus(InputStream in){
		String status="";
		if(in==null)
			return status;
		try{
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
			xmlPullParserFactory.setNamespaceAware(true);
			XmlPullParser parser = xmlPullParserFactory.newPullParser();
			parser.setInput(in, "UTF-8");
			boolean chdreSelected = false;
			String curTagName="";
			for (int state = parser.getEventType(); state != XmlPullParser.END_DOCUMENT; state = parser.next()) {
				if (state == XmlPullParser.START_TAG) {
					// The flag is true only between a start tag and its end tag, so whitespace
					// text that follows a closing tag is not taken as a tag value.
					chdreSelected = true;
					curTagName = parser.getName();
					continue;
				}
				if (state == XmlPullParser.TEXT) {
					if(curTagName==null||parser.getText()==null){
						continue;
					}
					if(!chdreSelected){
						continue;
					}
					if(curTagName.equalsIgnoreCase("status")){
						status=parser.getText();
					}else if(curTagName.equalsIgnoreCase("msg")){
						
					}
				} else if (state == XmlPullParser.END_TAG) {
					chdreSelected = false;
					continue;
				}
			}
		}catch(Exception e){
			status="";
		}
		return status;
	}
	
	/**
	 * A null buddy id or an empty URL returns without a request; a task id is kept only when
	 * requestSpecial returns 0 or more.
	 */
	public static void trackRequest(SocialFriendsInfoActivity activity,String buddyId) {
		if (buddyId == null || buddyId.length() < 0) {
			return;
		}

		String url = ApiUrls2.getUserInfoUrl(activity, buddyId);

		if (url == null || url.length() <= 0) {
			return;
		}
		int taskId = activity.manager.requestSpecial(url,
				"action_friend_info");
		if (taskId >= 0) {
			if (activity.requestIds != null) {
				activity.requestIds.add(taskId);
			} else {
				// The set is recreated if null so the id is not lost.
				activity.requestIds = new HashSet();
				activity.requestIds.add(taskId);
			}
		}
	}

	/**
	 * Posts message 4 before queueing a BuddyDeleteTask for this activity on the shared executor.
	 */
	public static void loadFriendInfo(SocialFriendsInfoActivity activity){
		activity.handler.sendEmptyMessage(4);
		TVGuideManager.searchExecutor.execute(new BuddyDeleteTask(activity));
	}
	
	public static BuddyInfo getBuddyInfo(SocialFriendsInfoActivity activity){
		return activity.buddyInfo;
	}
	
	/**
	 * Age is the current year minus the birth year, ignoring month and day. getYear counts from
	 * 1900, so 90 becomes 1990. birthday must match yyyy-MM-dd or a ParseException reaches the
	 * caller. A gender of "0" shows 男 and any other value shows 女.
	 */
	public static void updateViews(SocialFriendsInfoActivity activity) throws ParseException{
		if(activity.buddyDetail!=null){
			activity.nameView.setText(activity.buddyDetail.userName);
			int year=Calendar.getInstance().get(Calendar.YEAR);
			year=year-(new SimpleDateFormat("yyyy-MM-dd").parse(activity.buddyDetail.birthday).getYear()+1900);
			activity.ageView.setText(""+year);
			String gender="0".equals(activity.buddyDetail.gender)?"男":"女";
			activity.genderView.setText(gender);
		}
	}

	public static ViewGroup getContainer(SocialFriendsInfoActivity activity) {
		return activity.container;
	}

	public static UserProfile getBuddyDetail(SocialFriendsInfoActivity activity) {
		return activity.buddyDetail;
	}

	public static Handler getHandler(SocialFriendsInfoActivity activity) {
		return activity.handler;
	}
	
}
