/*
 * Loads, shows and lets the user reorder the collected channel list of the current room, then
 * reports the new order to the server. onCreate wires the views, the draggable list with its drop
 * and remove listeners, and a room/device change receiver, reads the room and its operator id, and
 * starts an EditCollectionRefreshRunnable thread. Network work goes through the inherited manager:
 * each response comes back to onPrepareState keyed by "action_name", and those results are passed
 * on as handler messages. Fetch task ids are kept in pendingTaskIds until answered or cancelled in
 * onDestroy. Helper classes reach the private state through the static accessors at the end of the
 * class.
 */
package com.talritor.tvguide.program.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.R;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.ProgramEditItemMover;
import com.talritor.tvguide.ProgramEditItemRemover;
import com.talritor.tvguide.EditCollectionRefreshRunnable;
import com.talritor.tvguide.EditCollectionCancelClickListener;
import com.talritor.tvguide.RoomDeviceChangeReceiver;
import com.talritor.tvguide.EditCollectionHandler;
import com.talritor.tvguide.EditCollectionBackClickListener;
import com.talritor.tvguide.AddChannelClickListener;
import com.talritor.tvguide.ChannelListParseTask;
import com.talritor.tvguide.DismissDialogClickListener3;
import com.talritor.tvguide.ChannelRemoveHelper;
import com.talritor.tvguide.ChannelListAdapter3;
import com.talritor.tvguide.GuideChannelInfo;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.MobeeLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Requests are sent, posted and cancelled through a manager field that is not declared here and so
 * comes from BasicActivity.
 */
public class ProgramEditCollectionActivity extends BasicActivity {

	private Logger2 logger = LoggerFactory.getLogger();

	/**
	 * String resource that updateViewVisibility shows in messageView; it stays 0 until a load
	 * outcome sets it.
	 */
	private int messageResId = 0;

	/**
	 * Holds the non-negative task ids returned by requestCommon for fetches still awaiting a
	 * response; the raw Set stores boxed Integers, so contains and remove with an int autobox
	 * before comparing.
	 */
	private Set pendingTaskIds = new HashSet();

	private Context appContext;

	private TextView titleView;
	private TextView addButton;
	private TextView tipView;
	private TextView editButton;

	private LinearLayout contentView;
	private LinearLayout loadingView;
	private DraggableListView listView;

	private TextView messageView;

	private ChannelListAdapter3 adapter;

	/**
	 * Ordered channels as currently shown; null until a helper calls setChannelList or a result
	 * arrives in onActivityResult, and submitSortOrder and serializeChannelList both walk it in
	 * this order.
	 */
	private List channelList;

	private String operatorId;

	private String roomId;

	private Dialog dialog = null;

	private Handler handler = new EditCollectionHandler(this);

	private StringBuffer resultBuffer = new StringBuffer();

	/**
	 * Sent back as "is_sort" by returnSortResult; it becomes true through markSorted or when
	 * onActivityResult changes the list.
	 */
	private boolean sorted = false;

	/**
	 * Together with showMessage this picks one of the three layouts in updateViewVisibility;
	 * loadFailed is checked first.
	 */
	private boolean loadFailed = false;
	private boolean showMessage = false;

	/**
	 * Passed to listView in onCreate so that drag drops and removals reach helper objects holding
	 * this activity.
	 */
	private ProgramEditItemMover dropListener = new ProgramEditItemMover(this);
	private ProgramEditItemRemover removeListener = new ProgramEditItemRemover(
			this);

	private ChannelRemoveHelper itemListener = new ChannelRemoveHelper(this);

	/* 广播接口 */
	private BroadcastReceiver broadcastReceiver = new RoomDeviceChangeReceiver(
			this);

	/**
	 * Dispatches each response bundle by its "action_name"; a missing "task_id" defaults to -1111,
	 * which can never match a stored id because only ids of 0 or more are added in
	 * sendCollectRequest.
	 */
	@Override
	protected final void onPrepareState(Bundle state) {
		if (state != null) {
			String actionName = state.getString("action_name");
			int errCode = state.getInt("err_code", 0);
			int taskId = state.getInt("task_id", -1111);

			if (pendingTaskIds.contains(taskId)) {
				pendingTaskIds.remove(taskId);
			}

			if (actionName
					.equalsIgnoreCase("program_get_collect_channel")) {
				// A non-empty body is parsed off the UI thread by ChannelListParseTask; an empty
				// body counts as success with nothing collected and shows text_no_content straight
				// away.
				if (errCode == 0) {
					String xmlString = state
							.getString("return_request_data");
					StringBuffer xmlBuffer = new StringBuffer();
					if (xmlString != null && xmlString.length() > 0) {
						Thread t = new Thread(new ChannelListParseTask(this,
								xmlString, xmlBuffer));
						t.start();
					} else {
						loadFailed = false;
						showMessage = true;
						messageResId = R.string.text_no_content;
						updateViewVisibility();
					}

				} else {

					// Error code -3 gets a handler message of its own, distinct from other
					// failures, and either way the screen switches to the text_no_connect message
					// with loadFailed set.
					if (-3 == errCode) {
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(6);
					}

					loadFailed = true;
					showMessage = true;
					messageResId = R.string.text_no_connect;
					updateViewVisibility();
				}
			} else if (actionName
					.equalsIgnoreCase("program_delete_collect_channel")) {
				// For delete responses, only a transport error posts a handler message; a
				// successful body is only read through parseStatus.
				if (errCode == 0) {

					String xmlString = state
							.getString("return_request_data");

					if (xmlString != null && xmlString.length() > 0) {
						ByteArrayInputStream stream = new ByteArrayInputStream(
								xmlString.getBytes());

						String status = parseStatus(stream);

						if (status != null) {
							if (status.equalsIgnoreCase("0")) {

							}
						}
					}

				} else {
					if (-3 == errCode) {
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(6);
					}
				}
			} else if (actionName
					.equalsIgnoreCase("program_update_channel_sort")) {
				// Message 102 is sent before the outcome is checked, so it pairs with the 103 that
				// submitSortOrder sends before posting. A status of "0" gives message 3; any other
				// status, a missing status or an empty body gives 4.
				handler.sendEmptyMessage(102);
				if (errCode == 0) {

					String xmlString = state
							.getString("return_request_data");

					if (xmlString != null && xmlString.length() > 0) {
						ByteArrayInputStream stream = new ByteArrayInputStream(
								xmlString.getBytes());

						String status = parseStatus(stream);

						if (status != null) {
							if (status.equalsIgnoreCase("0")) {
								handler.sendEmptyMessage(3);
							} else {
								handler.sendEmptyMessage(4);
							}
						} else {
							handler.sendEmptyMessage(4);
						}
					} else {
						handler.sendEmptyMessage(4);
					}
				} else {

					if (-3 == errCode) {
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(6);
					}

				}
			}
		}
	}

	// Reads the text of the "status" node from a server response.
	private String parseStatus(InputStream stream) {

		String status = null;

		if (stream != null) {
			// True only between a start tag and its end tag, so whitespace text after an end tag
			// is not attributed to the last tag name.
			boolean flag = false;
			String text = "";
			String name = "";

			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser pullParser = factory.newPullParser();
				pullParser.setInput(stream, "UTF-8");

				int eventType = pullParser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						name = pullParser.getName();
						flag = true;
					} else if (eventType == XmlPullParser.TEXT) {

						if (name == null) {
							eventType = pullParser.next();
							continue;
						}

						if (pullParser.getText() == null) {
							eventType = pullParser.next();
							continue;
						}

						if (flag) {
							if (name.equalsIgnoreCase("status")) {
								// If several status nodes appear, the last one wins. With no
								// status node the method returns "" rather than null; null comes
								// only from a null stream or a parser exception.
								text = pullParser.getText();
							} else if (name
									.equalsIgnoreCase("msg")) {
							}
						}

					} else if (eventType == XmlPullParser.END_TAG) {
						flag = false;
					}
					eventType = pullParser.next();
				}

				status = text;
			} catch (Exception ex) {
				logger.logError("Exception, ex: " + ex.toString());
			}
		}

		return status;
	}

	@Override
	protected final void onPrepare() {
		// Fetches the collection with whatever operatorId onCreate or setOperatorId last stored.
		sendCollectRequest(operatorId);
	}

	/**
	 * Attaches the click listeners for the edit/back and add buttons; onCreate sets none for them.
	 */
	public final void notifyIfBackground() {
		editButton.setOnClickListener(new EditCollectionBackClickListener(this));
		addButton.setOnClickListener(new AddChannelClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_program_edit_collection);

		// The activity itself serves as the context handed to the adapter, preferences, URL
		// builders and dialogs.
		appContext = this;

		// Paired with removeActivity in onDestroy.
		ActivityStack.getInstance().pushActivity(this);

		titleView = (TextView) findViewById(R.id.title_text);
		addButton = (TextView) findViewById(R.id.add_collect_btn);
		tipView = (TextView) findViewById(R.id.show_collect_list_tip);
		editButton = (TextView) findViewById(R.id.show_collect_list_btn);

		contentView = (LinearLayout) findViewById(R.id.program_collect_list_layout);
		loadingView = (LinearLayout) findViewById(R.id.program_loading_layout);

		listView = (DraggableListView) findViewById(R.id.channel_list);
		messageView = (TextView) findViewById(R.id.channel_layout_message);

		addButton.setText("+");
		addButton.setPadding(50, 0, 0, 0);
		addButton.setTextSize(24.0f);
		addButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		addButton.setTextColor(Color.WHITE);
		addButton.setBackgroundResource(R.drawable.channel_add_selector);

		titleView.setText(R.string.title_program_collect);
		editButton.setText(R.string.program_edit_channel_list);
		editButton.setPadding(50, 0, 0, 0);

		tipView.setVisibility(View.GONE);

		editButton
				.setBackgroundResource(R.drawable.channel_collect_edit_back_selector);

		sorted = false;

		// The adapter starts empty and receives items later through setItems, once the list is
		// loaded or returned.
		adapter = new ChannelListAdapter3(appContext,
				new ArrayList(), itemListener);

		listView.setAdapter(adapter);
		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);

		// The receiver is registered before any of the finish() or early-return paths below, so
		// the unregisterReceiver in onDestroy always has a registration to undo.
		IntentFilter filter = new IntentFilter();
		filter.addAction("tvguide_room_id_change");
		filter.addAction("tvguide_device_id_change");

		registerReceiver(broadcastReceiver, filter);

		roomId = AccountPrefs.getCurrentRoomId(appContext);

		// Without a current room id, or without stored data for that room, there is nothing to
		// show and the activity closes.
		if (roomId == null) {
			finish();
		} else {

			RoomData data = GuideDataAccess.getRoomData(
					getContentResolver(), roomId);

			if (data == null) {
				finish();
			} else {
				operatorId = data.getOperatorId();

				// Outside operator mode, an empty operatorId stops setup here: the refresh thread
				// is not started and the activity stays open.
				if (!TvGuideHelper.hasOperator()) {
					if (operatorId == null || operatorId.length() <= 0) {
						logger.logError("operatorId is null");
						return;
					}
				}

				new Thread(new EditCollectionRefreshRunnable(this)).start();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Dialog 1001 is the quit confirmation; its two buttons get separate listeners that hold
		// this activity.
		if (id == 1001) {
			dialog = new Dialog(appContext);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dialog);

			TextView message = (TextView) dialog
					.findViewById(R.id.custom_dialog_message);
			message.setText(R.string.program_edit_collection_quit_dialog_message);

			TextView invisibleText = (TextView) dialog
					.findViewById(R.id.custom_dialog_invisible_text);
			invisibleText
					.setText(R.string.program_edit_collection_quit_dialog_title);

			TextView negativeButton = (TextView) dialog
					.findViewById(R.id.custom_dialog_negative_button);
			negativeButton
					.setText(R.string.program_edit_collection_quit_dialog_no_button);

			TextView positiveButton = (TextView) dialog
					.findViewById(R.id.custom_dialog_positive_button);
			positiveButton
					.setText(R.string.program_edit_collection_quit_dialog_yes_button);

			positiveButton
					.setOnClickListener(new DismissDialogClickListener3(this));
			negativeButton
					.setOnClickListener(new EditCollectionCancelClickListener(
							this));

			// 获取Dialog的Window
			Window window = dialog.getWindow();

			WindowManager.LayoutParams lp = window.getAttributes();
			window.setBackgroundDrawableResource(R.drawable.edit_dialog_bg);
			window.setGravity(Gravity.CENTER);
			// The width is 300 density-independent pixels converted to pixels, for example 600 at
			// density 2.0.
			lp.width = (int) (300.0f * DeviceUtils.getDensity(appContext));
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);

		// Cancels every fetch still pending so that no response is delivered for a destroyed
		// activity; each stored Integer is unboxed for cancelRequest.
		if (pendingTaskIds != null && pendingTaskIds.size() > 0) {

			Iterator iter = pendingTaskIds.iterator();

			while (iter.hasNext()) {
				int id = (Integer) iter.next();
				manager.cancelRequest(id);
			}
		}

		unregisterReceiver(broadcastReceiver);

		if (channelList != null) {
			channelList.clear();
			channelList = null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the "is_sort" result is set before finish so the caller receives it; the key
		// event is still passed to the superclass afterwards.
		switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
 	       returnSortResult();
 	       finish();
 	       break;
        default:
            break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Proceeds if any one of operator mode, a non-empty operatorId or a non-empty roomId holds. A
	 * negative task id means nothing was queued, so it is not tracked.
	 */
	private void sendCollectRequest(String operatorId) {

		if (TvGuideHelper.hasOperator()
				|| (operatorId != null && operatorId.length() > 0)
				|| (roomId != null && roomId.length() > 0)) {

			String url = ApiUrls2.getFavListUrl(appContext, operatorId, roomId);

			if (url != null && url.length() > 0) {
				int taskId = manager
						.requestCommon(url, "program_get_collect_channel");

				if (taskId >= 0) {
					if (pendingTaskIds == null) {
						pendingTaskIds = new HashSet();
					}

					pendingTaskIds.add(taskId);
				}
			}

		}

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
	 * Handles only request code 101 with RESULT_OK. The extra holds ";"-separated JSON entries,
	 * and any entry that GuideChannelInfo.fromJson cannot parse is dropped, so "A;B" with B
	 * unreadable yields one channel.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MobeeLog.logAlloc(this);
		super.onActivityResult(requestCode, resultCode, data);

		List newList = new ArrayList();

		if (resultCode == Activity.RESULT_OK
				&& 101 == requestCode) {
			String list = data.getStringExtra("program_total_channel_list");

			if (list != null && list.length() > 0) {
				String[] array = list.split(";");

				if (array != null && array.length > 0) {
					for (int i = 0; i < array.length; i++) {
						if (array[i] != null && array.length > 0) {

							GuideChannelInfo info = GuideChannelInfo
									.fromJson(array[i]);

							if (info != null) {
								newList.add(info);
							}
						}
					}
				}

				array = null;
			}

			// A non-empty result replaces the list in place and marks it sorted.
			if (newList != null && newList.size() > 0) {

				sorted = true;

				if (channelList == null) {
					channelList = new ArrayList();
				} else {
					channelList.clear();
				}

				channelList.addAll(newList);

				// channelList was just assigned or cleared, so it is non-null here and this block
				// always runs.
				if (channelList != null || channelList.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					messageView.setVisibility(View.GONE);

					adapter.setItems(channelList);
				}

			} else {

				// An empty result still counts as sorted if channels were shown before; for
				// example, 3 channels replaced by none gives sorted true and an empty list.
				sorted = false;

				if (channelList == null) {
					channelList = new ArrayList();
				} else {

					if (channelList.size() > 0) {
						sorted = true;
					}

					channelList.clear();
				}

				if (channelList != null || channelList.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					messageView.setVisibility(View.GONE);

					adapter.setItems(channelList);
				}
			}

			if (newList != null) {
				newList.clear();
			}

			newList = null;
		}
	}

	/**
	 * Sets the result only; the caller decides when to finish.
	 */
	private void returnSortResult() {
		Intent intent = new Intent();
		intent.putExtra("is_sort", sorted);
		setResult(RESULT_OK, intent);
	}

	/**
	 * Hides the loading view in every case; whenever either flag is set, the list is hidden in
	 * favour of the message.
	 */
	private void updateViewVisibility() {

		loadingView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);

		if (loadFailed) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(messageResId);
			listView.setVisibility(View.GONE);
		} else if (showMessage) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(messageResId);
			listView.setVisibility(View.GONE);
		} else {
			messageView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	public static Dialog setDialog(ProgramEditCollectionActivity activity,
			Dialog newDialog) {
		activity.dialog = newDialog;
		return newDialog;
	}

	public static Handler getHandler(ProgramEditCollectionActivity activity) {
		return activity.handler;
	}

	public static String setRoomId(ProgramEditCollectionActivity activity,
			String newRoomId) {
		activity.roomId = newRoomId;
		return newRoomId;
	}

	public static List setChannelList(ProgramEditCollectionActivity activity,
			List nList) {
		activity.channelList = nList;
		return nList;
	}

	/**
	 * Sets sorted to true and returns true whatever flag is passed.
	 */
	public static boolean markSorted(ProgramEditCollectionActivity activity,
			boolean flag) {
		activity.sorted = true;
		return true;
	}

	public static String setOperatorId(ProgramEditCollectionActivity activity,
			String newOperatorId) {
		activity.operatorId = newOperatorId;
		return newOperatorId;
	}

	/**
	 * Only updates the adapter and the flags; refreshLayout must be called afterwards to apply
	 * them to the views.
	 */
	public static void refreshChannelList(
			ProgramEditCollectionActivity activity) {
		if (activity.channelList != null && activity.channelList.size() > 0) {

			activity.loadFailed = false;
			activity.showMessage = false;

			activity.adapter.setItems(activity.channelList);
		} else {
			activity.loadFailed = false;
			activity.showMessage = true;
			activity.messageResId = R.string.text_no_content;
		}
	}

	public static void sendCollectRequest(ProgramEditCollectionActivity activity,
			String newOperatorId) {
		activity.sendCollectRequest(newOperatorId);
	}

	public static void refreshLayout(ProgramEditCollectionActivity activity) {
		activity.updateViewVisibility();
	}

	public static void returnSortResult(ProgramEditCollectionActivity activity) {
		activity.returnSortResult();
	}

	/**
	 * Sends message 103 and then posts a form body such as "operatorid=X&chlist=1%2C2%2C3", since
	 * URLEncoder turns each comma into %2C; an empty list posts an empty chlist.
	 */
	public static void submitSortOrder(ProgramEditCollectionActivity activity) {
		activity.handler.sendEmptyMessage(103);

		String channelIds = null;
		if (activity.channelList != null && activity.channelList.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < activity.channelList.size(); i++) {

				GuideChannelInfo data = (GuideChannelInfo) activity.channelList
						.get(i);

				if (data != null && data.channelId != null
						&& data.channelId.length() > 0) {
					// A separator goes before every id after the first, so ids 1, 2 and 3 give
					// "1,2,3". Entries with an empty id are left out.
					if (buffer.length() > 0) {
						buffer.append(",");
					}
					buffer.append(data.channelId);
				}
			}

			channelIds = buffer.toString();
		}

		if (channelIds == null || channelIds.length() <= 0) {
			channelIds = "";
		}

		String url = ApiUrls2.getFavUpdateListUrl();

		if (url != null && url.length() > 0) {

			StringBuffer buffer = new StringBuffer();

			try {
				// Operator mode identifies the collection by TvGuideHelper.currentOperatorId, otherwise by
				// operatorId.
				if (TvGuideHelper.hasOperator()) {
					buffer.append("groupid=");
					buffer.append(URLEncoder.encode(TvGuideHelper.currentOperatorId, "UTF-8"));
				} else {
					buffer.append("operatorid=");
					buffer.append(URLEncoder.encode(activity.operatorId,
							"UTF-8"));
				}
				buffer.append("&");

				buffer.append("chlist=");
				buffer.append(URLEncoder.encode(channelIds, "UTF-8"));

			} catch (UnsupportedEncodingException ex) {
				activity.logger
						.logError("UnsupportedEncodingException e: " + ex.toString());
			}

			String request = buffer.toString();

			if (request != null && request.length() > 0) {
				// The response arrives in onPrepareState under "program_update_channel_sort".
				activity.manager.postRequest(url, request.getBytes(),
						"program_update_channel_sort");
			}
		}
	}

	/**
	 * Every non-null entry is followed by ";", so two channels give "A;B;"; String.split drops the
	 * trailing empty piece, which keeps this format readable by onActivityResult.
	 */
	public static String serializeChannelList(
			ProgramEditCollectionActivity activity) {
		String channelIds = "";
		if (activity.channelList != null && activity.channelList.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < activity.channelList.size(); i++) {
				GuideChannelInfo data = (GuideChannelInfo) activity.channelList
						.get(i);
				if (data != null) {
					buffer.append(GuideChannelInfo.toJson(data));

					if (i < activity.channelList.size()) {
						buffer.append(";");
					}
				}
			}

			return buffer.toString();
		}

		return channelIds;
	}

	public static StringBuffer getResultBuffer(
			ProgramEditCollectionActivity activity) {
		return activity.resultBuffer;
	}

	public static LinearLayout getLoadingView(
			ProgramEditCollectionActivity activity) {
		return activity.loadingView;
	}

	public static Dialog getDialog(ProgramEditCollectionActivity activity) {
		return activity.dialog;
	}

	public static Context getAppContext(ProgramEditCollectionActivity activity) {
		return activity.appContext;
	}

	public static boolean isSorted(ProgramEditCollectionActivity activity) {
		return activity.sorted;
	}

	public static ChannelListAdapter3 getAdapter(
			ProgramEditCollectionActivity activity) {
		return activity.adapter;
	}

	public static List getChannelList(ProgramEditCollectionActivity activity) {
		return activity.channelList;
	}

	public static String getRoomId(ProgramEditCollectionActivity activity) {
		return activity.roomId;
	}

	public static String getOperatorId(ProgramEditCollectionActivity activity) {
		return activity.operatorId;
	}

}
