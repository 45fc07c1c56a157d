/*
 * Fragment with a list page and a hidden comment panel whose typed text is sent on the shared
 * search executor. Static helpers let other screens post a detail comment, append a returned
 * comment to an adapter item, and show or hide the keyboard. The panel's text watcher, back-key
 * callback and send-button listener all receive this fragment. bindAdapter gives each bound
 * adapter the same CommentPanelController as its item click listener.
 */
package com.talritor.tvguide.social.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.CommentDialogCallback;
import com.talritor.tvguide.CommentPanelController;
import com.talritor.tvguide.CommentSubmitListener;
import com.talritor.tvguide.CommentTextWatcher;
import com.talritor.tvguide.DoneCallback;
import com.talritor.tvguide.PageInfo;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RecommendAdapter2;
import com.talritor.tvguide.RecommendListAdapter;
import com.talritor.tvguide.SendCommentTask;
import com.talritor.tvguide.SendDetailCommentTask;
import com.talritor.tvguide.ShareAdapter;
import com.talritor.tvguide.ShareListAdapter2;
import com.talritor.tvguide.SocialBaseAdapter;
import com.talritor.tvguide.social.widget.EditTextWithKeyPre;
import com.obbetia.sepg.api.model.social.CommentInfo;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.model.social.SendCommentInfo;
import com.obbetia.sepg.api.response.BaseResponse;

public class SocialCommentFragment extends SocialSecondListPageFragment {
	public static boolean sIsShowing = false;
	public ViewGroup commentContainer;
	public EditTextWithKeyPre commentEdit;
	public ViewGroup inputContainer;
	public Button sendButton;
	public TextView titleText;
	public int position = 0;
	/**
	 * Invoked by EditTextWithKeyPre when Back is released while the edit field holds the keyboard.
	 */
	private DoneCallback imeCallback = new CommentDialogCallback(this); // the listener instance bind to the editText
	private CommentPanelController keyListener = new CommentPanelController(this);

	
	/**
	 * Reads the text from the detail_comment_edit field inside editPanel. Empty text only shows a
	 * toast saying the content is empty; otherwise a SendDetailCommentTask is queued on
	 * searchExecutor with the item, text, panel, field and list position.
	 */
	public static void sendComment(ViewGroup editPanel, Activity activity, DetailItemInfo msgItem, int position) {
		EditText editText = (EditText) editPanel.findViewById(R.id.detail_comment_edit);
		String str = editText.getText().toString();
		if (str == null || str.equals("")) {
			Toast.makeText(activity, "发表内容为空", Toast.LENGTH_SHORT).show();
		} else{
			TVGuideManager.searchExecutor.execute(new SendDetailCommentTask(msgItem,str,activity,editPanel,editText,position));
		}
	}

	/**
	 * Picks the item list by the adapter's concrete type, so position must index that list. For
	 * example, with a ShareAdapter and position 3, shareItems.get(3) gets its comment count raised
	 * by one and the comment appended. notifyDataSetChanged then redraws the list.
	 */
	public static void addCommentToItem(CommentInfo test,PageInfo config,int postion){
		DetailItemInfo detailItem = null;
		SocialBaseAdapter targetAdapter = config.loader;
		if(targetAdapter instanceof RecommendAdapter2){
			detailItem = (DetailItemInfo) ((RecommendAdapter2)targetAdapter).recommendItems.get(postion);
		}
		if(targetAdapter instanceof ShareAdapter){
			detailItem = (DetailItemInfo) ((ShareAdapter)targetAdapter).shareItems.get(postion);
		}
		if(targetAdapter instanceof RecommendListAdapter){
			detailItem = (DetailItemInfo) ((RecommendListAdapter)targetAdapter).items.get(postion);
		}
		if(targetAdapter instanceof ShareListAdapter2){
			detailItem = (DetailItemInfo) ((ShareListAdapter2)targetAdapter).items.get(postion);
		}
		detailItem.commentCount++;
		detailItem.commentList.add(test);
		targetAdapter.notifyDataSetChanged();
	}
	
	/**
	 * When the input method is active it first toggles the soft keyboard, then requests it for
	 * editText with SHOW_IMPLICIT.
	 */
	public static void showKeyboard(Activity context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		if (imm.isActive()) {
			// 如果开启
			imm.toggleSoftInput(
					InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
			// 关闭软键盘，开启方法相同，这个方法是切换开启与关闭状态的
		}
		imm.showSoftInput(editText,
				InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Hides the keyboard using the window token of editText, so the field must be attached to a
	 * window.
	 */
	public static void hideKeyboard(Activity context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	protected boolean replying = false;

	public BaseResponse response;

	public DetailItemInfo detailItem;
	public SendCommentInfo sendInfo;

	/**
	 * Same empty check as sendComment, but it reads this fragment's own commentEdit and queues a
	 * SendCommentTask that is given this fragment.
	 */
	public final void submitComment() {
		String str = commentEdit.getText().toString();
		if (str == null || str.equals("")) {
			Toast.makeText(activity, "发表内容为空", Toast.LENGTH_SHORT).show();
		} else{
			TVGuideManager.searchExecutor.execute(new SendCommentTask(this, str));
			Log.i("str", "str->>>" + str);
		}
	}

	@Override
	public final void bindAdapter(SocialBaseAdapter adapter) {
		// The base implementation does nothing, so the only effect is installing keyListener on
		// the adapter.
		super.bindAdapter(adapter);
		adapter.setItemClickListener(keyListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		// rootView has to be set before setupListView, which looks up the list view inside it.
		rootView = inflater.inflate(R.layout.social_comment_layout, container,
				false);
		commentContainer = (ViewGroup) rootView
				.findViewById(R.id.detail_comment_panel);
		commentEdit = (EditTextWithKeyPre) rootView
				.findViewById(R.id.detail_comment_edit);
		sendButton = (Button) rootView.findViewById(R.id.detail_comment_send);
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
		commentEdit.setImeCallback(this.imeCallback);
		sendButton.setOnClickListener(new CommentSubmitListener(this));
		// The comment panel starts hidden.
		commentContainer.setVisibility(View.GONE);

		// The send button starts unclickable when the field holds no text.
		if (commentEdit.getText().equals("")
				|| commentEdit.getText().length() <= 0) {
			sendButton.setClickable(false);
		}

		// Requires pageData to have been set already, since setupListView binds its loader and
		// callback.
		return super.setupListView(rootView);
	}

}
