/*
 * Lets the user pick channels of the current room to add to, or remove from, a program's channel
 * collection. onCreate parses the program's current channels from an intent string, copies them
 * into collectedChannels and originalChannelIds, and starts ProgramAddChannelRefreshTask on a new
 * thread. onPrepare reads the channel XML from a cached file when it exists and is not expired,
 * and otherwise requests it from the server. Replies arrive in onPrepareState and are handed to
 * loader threads, ChannelListLoader2 and ChannelStringLoader. Those threads, the handler and the
 * listeners work on this activity's private state through the public static accessors.
 * buildChannelString later merges the user's marks into one ';'-separated string.
 */
package com.talritor.tvguide.program.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.CancelClickListener2;
import com.talritor.tvguide.ChannelItemClickListener;
import com.talritor.tvguide.ChannelListAdapter;
import com.talritor.tvguide.ChannelListLoader2;
import com.talritor.tvguide.ChannelSearchWatcher;
import com.talritor.tvguide.ChannelStringLoader;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.GuideChannelInfo;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.ProgramAddChannelRefreshTask;
import com.talritor.tvguide.ProgramChannelHandler;
import com.talritor.tvguide.R;
import com.talritor.tvguide.SaveChannelsClickListener;
import com.talritor.tvguide.TvGuideHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProgramAddChannelActivity extends BasicActivity {
	private Logger2 logger = LoggerFactory.getLogger();
	private EditText searchInput = null;
	/**
	 * Ids of channel-list requests still in flight, stored as boxed Integers so the int lookup in
	 * onPrepareState matches them.
	 */
	private Set pendingTaskIds = new HashSet();
	private TextView confirmView = null;

	private List allChannels = null;
	private ChannelListAdapter channelAdapter = null;
	private ListView channelListView = null;

	private Map channelIndex;
	/**
	 * Channels parsed from the room's channel XML; applySelections and applyLoadedChannels push
	 * this list into the adapter.
	 */
	private List loadedChannels;
	/**
	 * Ids the program already had when the screen opened; buildChannelString uses them to tell
	 * removals apart from additions.
	 */
	private Set originalChannelIds;
	/**
	 * loadFailed and showEmpty, together with emptyMessageRes, decide what updateStateViews shows;
	 * emptyMessageRes must name a valid string whenever either flag is set.
	 */
	private boolean loadFailed = false;
	private boolean showEmpty = false;
	private int emptyMessageRes = 0;
	private String sourceUrl;
	/**
	 * Buffers exposed through getCollectBuffer and getListBuffer for the helper classes to fill.
	 */
	private StringBuffer collectBuffer = new StringBuffer();
	private StringBuffer listBuffer = new StringBuffer();

	/**
	 * Working copy of the program's channels that buildChannelString edits and serializes.
	 */
	private List collectedChannels;
	private Context context;
	private String userId;

	/**
	 * Handler given this activity, used by code that has to reach the UI thread; getUiHandler
	 * exposes it.
	 */
	private Handler uiHandler = new ProgramChannelHandler(this);
	private List programChannels;

	private AdapterView.OnItemClickListener itemClickListener = new ChannelItemClickListener(
			this);

	public static int setEmptyMessageRes(ProgramAddChannelActivity act, int aemptyMessageRes) {
		act.emptyMessageRes = R.string.program_add_load_empty;
		return act.emptyMessageRes;
	}

	public static Handler getUiHandler(ProgramAddChannelActivity act) {
		return act.uiHandler;
	}

	/**
	 * Lets helper classes read a file through the private readFileText.
	 */
	public static String readFileContent(ProgramAddChannelActivity act, String aurl) {
		return act.readFileText(aurl);
	}

	// Returns the text of the <status> element in a server reply
	private String parseStatus(InputStream inputStream) {
		String status = null;
		String statusStr = "";
		String currentTagName = "";
		boolean findEnd = false;
		if (inputStream != null) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(inputStream, "UTF-8");
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.END_DOCUMENT:
						break;
					// The last start tag is remembered so that text events can be matched to the
					// element they belong to.
					case XmlPullParser.START_TAG:
						currentTagName = xpp.getName();
						findEnd = true;
						break;
					case XmlPullParser.END_TAG:
						findEnd = false;
						break;
					// Text counts only while the tag is still open; a later <status> element
					// overwrites an earlier one.
					case XmlPullParser.TEXT:
						if (currentTagName != null && xpp.getText() != null) {
							if (findEnd) {
								if (currentTagName
										.equalsIgnoreCase("status")) {
									statusStr = xpp.getText();
								} else if (currentTagName
										.equalsIgnoreCase("msg")) {
								}
							}
						}
						break;
					default:
						break;
					}
					eventType = xpp.next();
				}

				// Stays "" when the reply has no status element; null is returned only for a null
				// stream or when parsing throws.
				status = statusStr;

			} catch (Exception ex) {
				logger.logError("Exception, ex: " + ex.toString());
			}
		}
		return status;
	}

	public static List setLoadedChannels(ProgramAddChannelActivity act,
			List loadedChannels) {
		act.loadedChannels = loadedChannels;
		return act.loadedChannels;
	}

	public static Map setChannelIndex(ProgramAddChannelActivity act, Map channelIndex) {
		act.channelIndex = channelIndex;
		return act.channelIndex;
	}

	/**
	 * Drops null and empty strings, and duplicates collapse in the set: {"a", "", "a", null, "b"}
	 * gives {"a", "b"}.
	 */
	public static Set toNonEmptySet(ProgramAddChannelActivity act,
			String[] values) {
		Set result = new HashSet();
		for (String value : values) {
			if (value == null || 1 > value.length()) {
				continue;
			}
			result.add(value);
		}
		return result;
	}

	public static void removeChannelsByIds(ProgramAddChannelActivity act,
			Set ids) {
		if (null != ids && ids.size() > 0) {
			if (null != act.allChannels && act.allChannels.size() > 0) {
				Iterator it = act.allChannels.iterator();
				while (it.hasNext()) {
					GuideChannelInfo info = (GuideChannelInfo) it.next();
					if (info == null) {
						continue;
					}
					if (ids.contains(info.channelId)) {
						it.remove();
					}
				}
			}
		}
	}

	private void loadChannelsAsync(InputStream inputStream, StringBuffer res) {
		// Parsing runs on a separate thread; the stream and the result buffer are handed to
		// ChannelListLoader2 along with this activity.
		Thread loaderThread = new Thread(new ChannelListLoader2(this,
				inputStream, res));
		loaderThread.start();
	}

	public static boolean setLoadFailed(ProgramAddChannelActivity act,
			boolean aloadFailed) {
		act.loadFailed = false;
		return act.loadFailed;
	}

	/**
	 * Turns a ';'-separated list of JSON channel records into GuideChannelInfo objects; input that
	 * is null or empty yields an empty list.
	 */
	private ArrayList parseChannels(String totalChannel) {
		ArrayList channelList = new ArrayList();
		if (totalChannel == null || 1 > totalChannel.length()) {
			logger.logError("totalChannel is null or length < 1");
			return channelList;
		}
		// String.split drops trailing empty pieces, so "x;y;" splits into two records, which
		// matches the trailing ';' written by buildChannelString.
		String channelString[] = totalChannel.split(";");
		if (channelString == null || 1 > channelString.length) {
			logger.logError("split channelString  is null or length < 1");
			return channelList;
		}
		for (int i = 0; i < channelString.length; ++i) {
			if (channelString[i] == null || 1 > channelString.length) {
				continue;
			}
			GuideChannelInfo channelInfo = GuideChannelInfo.fromJson(channelString[i]);
			// Records that fromJson cannot turn into a channel are dropped.
			if (channelInfo != null) {
				channelList.add(channelInfo);
			}
		}
		return channelList;
	}

	public static List setAllChannels(ProgramAddChannelActivity act, List aallChannels) {
		act.allChannels = aallChannels;
		return act.allChannels;
	}

	public static Set parseChannelIdSet(ProgramAddChannelActivity act,
			String json) {
		return act.parseChannelIds(json);
	}

	public static void applyLoadedChannels(ProgramAddChannelActivity act) {
		// An empty or missing list marks the screen as empty with the no-channel message;
		// otherwise the adapter gets the list. Neither branch refreshes the views, so callers use
		// refreshState for that.
		if (act.loadedChannels == null || act.loadedChannels.size() <= 0) {
			act.loadFailed = false;
			act.showEmpty = true;
			act.emptyMessageRes = R.string.program_add_no_channel;
		} else {
			act.loadFailed = false;
			act.showEmpty = false;
			act.channelAdapter.setChannels(act.loadedChannels);
		}
	}

	public static boolean setShowEmpty(ProgramAddChannelActivity act, boolean ashowEmpty) {
		act.showEmpty = ashowEmpty;
		return act.showEmpty;
	}

	private static String extractChannelId(String urlStr) {
		// Takes everything after the first "channelid=" to the end of the string, so any query
		// parameters after the id stay in the result.
		String channelId = null;
		String pattern = "channelid=";
		if (urlStr == null) {
			return null;
		}
		channelId = urlStr.substring(urlStr.indexOf(pattern)
				+ pattern.length());
		return channelId;
	}

	public static List setProgramChannels(ProgramAddChannelActivity act, List aprogramChannels) {
		act.programChannels = aprogramChannels;
		return act.programChannels;
	}

	public static void refreshState(ProgramAddChannelActivity act) {
		act.updateStateViews();
	}

	// Merges the user's selections into the collected list and serializes it, entries separated by ';'
	public static String buildChannelString(ProgramAddChannelActivity act) {
		String allChannelString = "";
		if (act.allChannels != null && act.allChannels.size() > 0) {
			StringBuffer channelsBuff = new StringBuffer();
			Iterator allChannelIt = act.allChannels.iterator();
			List newLikeChannelInfoList = new ArrayList();
			Set removeSet = new HashSet();
			GuideChannelInfo channelInfo;
			// Example: original ids {A, B}; marks A "0", B "1", C "1", D "0". A goes into
			// removeSet, B is skipped as already present, C is queued as new, and D is ignored.
			while (allChannelIt.hasNext()) {
				channelInfo = (GuideChannelInfo) allChannelIt.next();
				if (null == channelInfo || null == channelInfo.channelId
						|| 1 > channelInfo.channelId.length()) {
					continue;
				}
				if (channelInfo.isCollected.equalsIgnoreCase("1")) {
					act.logger.logError(channelInfo.channelId + "is selected: "
							+ channelInfo.isCollected);
				}
				// For channels the program already had, only un-marking matters; being marked
				// again adds nothing.
				if (act.originalChannelIds.contains(channelInfo.channelId)) {
					if ("0"
							.equalsIgnoreCase(channelInfo.isCollected)) {
						removeSet.add(channelInfo.channelId);
					}
					continue;
				}
				if ("1".equalsIgnoreCase(channelInfo.isCollected)) {
					newLikeChannelInfoList.add(channelInfo);
				}
			}
			// Continuing the example, collected [A, B] loses A here and gains C below, giving
			// "json(B);json(C);".
			int collectedChannelSize = act.collectedChannels.size();
			for (int i = 0; i < collectedChannelSize; ++i) {
				channelInfo = (GuideChannelInfo) act.collectedChannels
						.get(i);
				if (null != channelInfo && null != channelInfo.channelId
						&& 1 <= channelInfo.channelId.length()) {
					if (removeSet.contains(channelInfo.channelId)) {
						act.collectedChannels.remove(i);
						collectedChannelSize--;
						// After a removal the later elements shift down by one, so the index steps
						// back to check the element that moved into slot i.
						i--;
						continue;
					}
				}

			}
			if (newLikeChannelInfoList.size() > 0) {
				act.collectedChannels.addAll(newLikeChannelInfoList);
			}
			if (null != act.collectedChannels
					&& 1 <= act.collectedChannels.size()) {
				collectedChannelSize = act.collectedChannels.size();
				for (int i = 0; i < collectedChannelSize; i++) {
					channelsBuff.append(GuideChannelInfo
									.toJson((GuideChannelInfo) act.collectedChannels
											.get(i)));
					// i is always below the size here, so every entry, including the last, is
					// followed by ';'.
					if (i < collectedChannelSize) {
						channelsBuff.append(";");
					}
				}
				allChannelString = channelsBuff.toString();
			}
		}
		return allChannelString;
	}

	private void requestChannelList(String source) {
		// Builds the room's channel-list URL for source; a request id of 0 or more is kept in
		// pendingTaskIds until its reply arrives.
		String url = TvGuideHelper.getChannelListUrlByRoom(context, source);
		if (null != url && url.length() > 0) {
			int taskId = manager.requestCommon(url,
					"program_get_all_channel");
			if (taskId >= 0) {
				if (null == pendingTaskIds) {
					pendingTaskIds = new HashSet();
				}
				pendingTaskIds.add((int) taskId);
			}
		}
	}

	public static EditText getSearchInput(ProgramAddChannelActivity act) {
		return act.searchInput;
	}

	/**
	 * Expects a JSON array of objects, each with a "channelid"; for example,
	 * [{"channelid":"5"},{"channelid":"7"}] gives {"5","7"}. On a JSON error the ids read so far
	 * are returned.
	 */
	private Set parseChannelIds(String json) {
		Set result = new HashSet();
		if (json == null || json.length() <= 0) {
			return result;
		}
		String id = "";
		try {
			JSONArray array = new JSONArray(json);
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = array.getJSONObject(i);
				id = object.getString("channelid");
				if (id != null && id.length() > 0) {
					result.add(id);
				}
			}
		} catch (JSONException e) {
			logger.logError("JSONException:" + e.toString());
		}
		return result;
	}

	/**
	 * Always shows the loading layout and hides the submit layout; the hint and the list then swap
	 * visibility depending on the flags.
	 */
	private void updateStateViews() {
		LinearLayout loadingView = (LinearLayout) findViewById(R.id.loading_layout);
		loadingView.setVisibility(View.VISIBLE);
		LinearLayout submitView = (LinearLayout) findViewById(R.id.submit_layout);
		submitView.setVisibility(View.GONE);
		TextView hintTextView = (TextView) findViewById(R.id.channel_hint);
		if (loadFailed) {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(emptyMessageRes);
			channelListView.setVisibility(View.GONE);
		} else if (showEmpty) {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(emptyMessageRes);
			channelListView.setVisibility(View.GONE);
		} else {
			hintTextView.setVisibility(View.GONE);
			channelListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads a whole text file with the platform default charset and joins the lines with no
	 * separator; a null or empty path, a missing file or a read error gives "".
	 */
	private String readFileText(String path) {
		String result;
		BufferedReader reader = null;
		try {
			if (path != null && path.length() > 0) {
				File file = new File(path);
				FileInputStream fileStream = new FileInputStream(file);
				InputStreamReader streamReader = new InputStreamReader(fileStream);
				reader = new BufferedReader(streamReader);
				StringBuffer contentBuff = new StringBuffer();
				while (true) {
					String line = reader.readLine();
					if (line == null) {
						// This return still runs the finally block, so the reader is closed on
						// every path that opened it.
						return contentBuff.toString();
					}
					contentBuff.append(line);
				}
			}
			result = "";
		} catch (FileNotFoundException e) {
			logger.logError("FileNotFoundException e: " + e.toString());
			result = "";
		} catch (IOException e) {
			logger.logError("IOException e: " + e.toString());
			result = "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					logger.logError("IOException e: " + e.toString());
				}
			}
		}
		return result;
	}

	public static List getLoadedChannels(ProgramAddChannelActivity act) {
		return act.loadedChannels;
	}

	public static List getAllChannels(ProgramAddChannelActivity act) {
		return act.allChannels;
	}

	public static ChannelListAdapter getChannelAdapter(ProgramAddChannelActivity act) {
		return act.channelAdapter;
	}

	public static Map getChannelIndex(ProgramAddChannelActivity act) {
		return act.channelIndex;
	}

	public static String getUserId(ProgramAddChannelActivity act) {
		return act.userId;
	}

	public static String getSourceUrl(ProgramAddChannelActivity act) {
		return act.sourceUrl;
	}

	public static StringBuffer getListBuffer(ProgramAddChannelActivity act) {
		return act.listBuffer;
	}

	public static StringBuffer getCollectBuffer(ProgramAddChannelActivity act) {
		return act.collectBuffer;
	}

	@Override
	protected final void onPrepare() {
		String savedFile = null;
		String groupId = AppStorage.getMsiString(context, "group_id");
		if (null != groupId && !TextUtils.isEmpty(groupId)
				&& !groupId.equals("-1")) {
			savedFile = AppStorage.getGroupChannelXmlPath(groupId,
					AccountPrefs.getCurrentRoomId(context));
		} else {
			savedFile = AppStorage.getChannelOriginalXmlPath(sourceUrl);
		}
		InputStream stream = null;
		String xmlString = "";
		boolean expired = false;
		if (FileUtils.exists(savedFile)) {
			String key = null;
			if (null != groupId && !TextUtils.isEmpty(groupId)
					&& !groupId.equals("-1")) {
				key = groupId + "group_channel_original_list_time";
			} else {
				key = sourceUrl + "channel_original_list_time";
			}
			String sss = AppStorage.getTvGuideString(context, key);
			expired = false;
			// With a stored timestamp that DeviceUtils.isExpired treats as stale for 60, the cache
			// is bypassed and the list is fetched again.
			expired = DeviceUtils.isExpired(60, sss);
			if (expired) {
				requestChannelList(sourceUrl);
			} else {
				stream = FileUtils.openStream(savedFile);
				if (stream != null) {
					xmlString = TvGuideHelper.readStreamToString(stream);
					if (xmlString != null && xmlString.length() > 0) {
						StringBuffer channelDetailBuff = new StringBuffer();
						GuideChannelInfo.parseChannelXmlDetailed(xmlString,
								channelDetailBuff);
					}
				}
				// The cached file is opened again as a fresh stream for the loader thread; if it
				// has disappeared, the list falls back to a network request.
				try {
					stream = new FileInputStream(new File(savedFile));
					StringBuffer tempBuff = new StringBuffer();
					loadChannelsAsync(stream, tempBuff);
				} catch (FileNotFoundException e) {
					logger.logError("FileNotFoundException: " + e.toString());
					requestChannelList(sourceUrl);
				}
			}
		} else {
			requestChannelList(sourceUrl);
		}
	}

	@Override
	protected final void onPrepareState(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		String action = bundle.getString("action_name");
		int errorCode = bundle.getInt("err_code", 0);
		// -1111 stands in when no task id is present, so the lookup finds nothing and nothing is
		// removed.
		int taskId = bundle.getInt("task_id", -1111);
		if (pendingTaskIds.contains(taskId)) {
			pendingTaskIds.remove(taskId);
		}
		if (action.equalsIgnoreCase("program_get_all_channel")) {
			// A successful reply with data is parsed on a loader thread; an empty reply shows the
			// empty message, and an error code shows the failure message.
			if (errorCode == 0) {
				String data = bundle.getString("return_request_data");
				StringBuffer tempBuff = new StringBuffer();
				if (null != data && data.length() > 0) {
					this.loadFailed = false;
					this.showEmpty = false;
					InputStream inputStream = new ByteArrayInputStream(
							data.getBytes());
					loadChannelsAsync(inputStream, tempBuff);
					StringBuffer channelDetailBuff = new StringBuffer();
					GuideChannelInfo.parseChannelXmlDetailed(data,
							channelDetailBuff);
				} else {
					this.loadFailed = false;
					this.showEmpty = true;
					this.emptyMessageRes = R.string.program_add_load_empty;
					this.updateStateViews();
				}
			} else {
				this.loadFailed = true;
				this.showEmpty = true;
				this.emptyMessageRes = R.string.program_add_load_failure;
				this.updateStateViews();
			}

		} else if (action.equalsIgnoreCase("program_get_collect_channel")) {
			if (errorCode == 0) {
				String data = bundle.getString("return_request_data");
				StringBuffer tempBuff = new StringBuffer();
				if (null != data && data.length() > 0) {
					// The user's collected channels arrive as a string and are parsed on a
					// separate thread by ChannelStringLoader.
					Thread loaderThread = new Thread(new ChannelStringLoader(
							this, data, tempBuff));
					loaderThread.start();
				}
			}
		} else if (action.equalsIgnoreCase("program_add_collect_channel")) {
			// The channel id is taken from the request URL; a reply whose URL has no usable id is
			// ignored.
			String url = bundle.getString("request_url");
			String channelId = extractChannelId(url);
			if (null == channelId || 1 > channelId.length()) {
				return;
			}
			if (errorCode == 0) {
				String data = bundle.getString("return_request_data");
				if (null != data && data.length() > 0) {
					InputStream inputStream = new ByteArrayInputStream(
							data.getBytes());
					String status = parseStatus(inputStream);
					if (null != status && status.length() > 0) {
						if ("0".equalsIgnoreCase(status)) {
						}
					}
				}
			}
		} else if (action.equalsIgnoreCase("program_delete_collect_channel")) {
			String url = bundle.getString("request_url");
			String channelId = extractChannelId(url);
			if (null == channelId || 1 > channelId.length()) {
				return;
			}
			if (errorCode == 0) {
				String data = bundle.getString("return_request_data");
				if (null != data && data.length() > 0) {
					InputStream inputStream = new ByteArrayInputStream(
							data.getBytes());
					String status = parseStatus(inputStream);
					if (null != status && status.length() > 0) {
						if ("0".equalsIgnoreCase(status)) {
						}
					}
				}
			}
		}

	}

	/**
	 * Sets up the title bar for picking channels: the texts, the cancel button's look and padding,
	 * the save and cancel listeners, and the search watcher. It needs onCreate to have set
	 * confirmView and searchInput.
	 */
	public final void notifyIfBackground() {
		TextView cancelBt = (TextView) findViewById(R.id.cancel_add_id);
		cancelBt.setText(R.string.program_add_dialog_cancel);
		cancelBt.setBackgroundResource(R.drawable.program_detail_cancel_gb);
		int padding = 2;
		cancelBt.setPadding(padding, 0, 0, 0);
		confirmView.setPadding(padding, 0, 0, 0);
		TextView title = (TextView) findViewById(R.id.series_title_text);
		title.setText(R.string.channel_list_title);
		confirmView.setText(R.string.program_add_dialog_ok);
		((TextView) findViewById(R.id.search_area_layout)).setVisibility(View.GONE);
		confirmView.setOnClickListener(new SaveChannelsClickListener(this));
		cancelBt.setOnClickListener(new CancelClickListener2(this));
		searchInput.addTextChangedListener(new ChannelSearchWatcher(this));

	}

	public final void applySelections() {
		// Marks each loaded channel whose id matches, ignoring case, one of the program's channels
		// as collected ("1"), then refreshes the adapter. Every program channel needs a non-null
		// channelId for this comparison.
		if (loadedChannels != null && loadedChannels.size() > 0
				&& programChannels != null && programChannels.size() > 0) {
			for (GuideChannelInfo info : (List<GuideChannelInfo>) programChannels) {
				if (info == null) {
					continue;
				}
				for (GuideChannelInfo loadedInfo : (List<GuideChannelInfo>) loadedChannels) {
					if (loadedInfo == null) {
						break;
					}
					if (info.channelId.equalsIgnoreCase(loadedInfo.channelId)) {
						loadedInfo.isCollected = "1";
						break;
					}
				}
			}
			channelAdapter.setChannels(loadedChannels);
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
		setContentView(R.layout.activity_program_add_channel);
		ActivityStack.getInstance().pushActivity(this);
		context = this;
		confirmView = (TextView) findViewById(R.id.top_right_button);
		channelListView = (ListView) findViewById(R.id.channel_list);
		searchInput = (EditText) findViewById(R.id.search_input);
		confirmView.setBackgroundResource(R.drawable.functionbar_btn_content_selector);
		channelAdapter = new ChannelListAdapter(context,
				new ArrayList());
		channelListView.setAdapter(channelAdapter);
		channelListView.setOnItemClickListener(itemClickListener);

		userId = AccountPrefs.getCurrentRoomId(context);
		ContentResolver cr = getContentResolver();
		sourceUrl = GuideDataAccess.getRoomData(cr, userId).getOperatorId();
		Intent intent = getIntent();
		if (null != intent) {
			String curProgramChannelString = intent
					.getStringExtra("program_total_channel_list");
			// collectedChannels is a separate list holding the same objects, so buildChannelString
			// can add and remove entries without changing programChannels.
			programChannels = parseChannels(curProgramChannelString);
			collectedChannels = new ArrayList();
			collectedChannels.addAll(programChannels);
			originalChannelIds = new HashSet();
			for (GuideChannelInfo info : (List<GuideChannelInfo>) programChannels) {
				if (null != info && null != info.channelId
						&& 1 <= info.channelId.length()) {
					originalChannelIds.add(info.channelId);
				}
			}
		}
		// The refresh task receives this activity and runs on its own thread, started after all
		// the fields above are set.
		Thread loaderThread =  new  Thread(new ProgramAddChannelRefreshTask(this));
	
		loaderThread.start();
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		if (loadedChannels != null) {
			loadedChannels.clear();
			loadedChannels = null;
		}
		if (programChannels != null) {
			programChannels.clear();
			programChannels = null;
		}
		super.onDestroy();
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
}
