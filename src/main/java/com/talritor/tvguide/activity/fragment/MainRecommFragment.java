/*
 * Drives a recommendation screen: onCreateView builds a banner pager, a row of page indicators and
 * a container for category rows, and initialize fills them once from parsed data. Data comes from
 * RecommendCategoryParser.sharedTag or, when that is empty, from a cached file for the current
 * room, parsed into dataParser. The programs under category id "-1" feed the banner, and every
 * other category with programs becomes its own row. Network results arrive through onRequestResult
 * and are parsed on a two-thread pool; onLoaded posts a RecommRefreshTask one second later.
 * onResume schedules RecommAutoScrollTask and requests fresh groups unless loadingRecomm is set,
 * and onPause stops that schedule and clears active and visible.
 */
package com.talritor.tvguide.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.ChannelListener;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.MobeeApplication;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.MainRecommHandler;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RecommendUrlLoader;
import com.talritor.tvguide.RecommendCatLoader;
import com.talritor.tvguide.RecommendRoomLoader;
import com.talritor.tvguide.RecommendTouchListener;
import com.talritor.tvguide.RecommRefreshTask;
import com.talritor.tvguide.RecommPageChangeListener;
import com.talritor.tvguide.RecommAutoScrollTask;
import com.talritor.tvguide.RecommPagerAdapter;
import com.talritor.tvguide.RecommendCategory;
import com.talritor.tvguide.RecommendCategoryParser;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.program.widget.RecommendCategoryLinearLayout;
import com.talritor.tvguide.program.widget.RecommendScrollView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainRecommFragment extends Fragment implements ChannelListener {

	private View rootView;

	public MobeeApplication app;

	/**
	 * Holds RecommendCategory objects copied from dataParser.categories; renderCategories casts
	 * each item to RecommendCategory.
	 */
	private List recommGroups;

	/**
	 * The shorter side of the screen, so the banner gets the same size in portrait and landscape.
	 */
	private int screenWidth;

	/**
	 * Created in onResume only while null and shut down and nulled in onPause, so each resume gets
	 * a fresh scheduler.
	 */
	private ScheduledExecutorService refreshExecutor;

	/**
	 * One indicator per banner program, rebuilt by setMainRecommendContent; index 0 starts out
	 * selected.
	 */
	private ImageView[] indicators;


	/**
	 * onResume sets this flag and active together, and onPause clears both; refreshPeriodically
	 * needs both to be true.
	 */
	private boolean visible = true;

	/**
	 * Read only in onResume, and only when a new scheduler is created, so a change takes effect at
	 * the next resume after a pause.
	 */
	private boolean autoRefresh = true;

	private int currentPage = 0;

	private ViewPager viewPager;

	private RecommPagerAdapter adapter;

	private ViewGroup indicatorContainer;

	/**
	 * Programs of category "-1", shared by the banner adapter and the indicator count.
	 */
	private ArrayList recommList;

	private boolean active = false;

	private Handler handler = new MainRecommHandler(this);

	/**
	 * 分类推荐节目布局容器
	 */
	private LinearLayout categoryContainer;
	// 容器
	private LinearLayout container;
	private LinearLayout bannerLayout;
	public RecommendScrollView scrollView;
	/**
	 * Makes initialize run its body once; it is set to true even on the first call.
	 */
	private boolean initialized = false;
	/**
	 * forceRecommRequest sets this and markRecommStale clears it; onResume sends a request only
	 * while it is false.
	 */
	private boolean loadingRecomm = false;
	/**
	 * Shared by every background loader started from onRequestResult.
	 */
	private StringBuffer groupBuffer = new StringBuffer();
	private StringBuffer recommBuffer = new StringBuffer();
	private RecommendCategoryParser dataParser;
	private LayoutInflater inflater;

	/**
	 * These static accessors let the handler, listeners and tasks read and write the private
	 * state; each setter returns the value it stored.
	 */
	public static int getCurrentPage(MainRecommFragment fragment) {
		return fragment.currentPage;
	}

	public static int setCurrentPage(MainRecommFragment fragment, int page) {
		fragment.currentPage = page;
		return page;
	}

	public static RecommendCategoryParser setDataParser(MainRecommFragment fragment, RecommendCategoryParser parser) {
		fragment.dataParser = parser;
		return parser;
	}

	public static ScheduledExecutorService setRefreshExecutor(MainRecommFragment fragment, ScheduledExecutorService executor) {
		fragment.refreshExecutor = executor;
		return executor;
	}

	public static boolean setAutoRefresh(MainRecommFragment fragment, boolean autoRefresh) {
		fragment.autoRefresh = autoRefresh;
		return autoRefresh;
	}

	public static ViewPager getViewPager(MainRecommFragment fragment) {
		return fragment.viewPager;
	}

	public static void emptyHook() {}

	// Highlights the indicator at the given position and resets all others
	public static void selectIndicator(MainRecommFragment fragment, int position) {
		// Needs indicators built by setMainRecommendContent first. A position outside 0..length-1
		// leaves every indicator on the unselected background.
		for (int i = 0; i < fragment.indicators.length; i++) {
			if (i == position) {
				fragment.indicators[i].setBackgroundResource(2130837627);
			} else {
				fragment.indicators[i].setBackgroundResource(2130837628);
			}
		}
	}

	public static void loadRecommendData(MainRecommFragment fragment) {
		fragment.setRecommendData();
	}

	public static void loadMainRecommendContent(MainRecommFragment fragment) {
		fragment.setMainRecommendContent();
	}

	public static RecommendCategoryParser getDataParser(MainRecommFragment fragment) {
		return fragment.dataParser;
	}

	public static Handler getHandler(MainRecommFragment fragment) {
		return fragment.handler;
	}

	public static ScheduledExecutorService getRefreshExecutor(MainRecommFragment fragment) {
		return fragment.refreshExecutor;
	}

	public static void emptyCallback() {}

	public static boolean isAutoRefresh(MainRecommFragment fragment) {
		return fragment.autoRefresh;
	}

	public static ArrayList getRecommList(MainRecommFragment fragment) {
		return fragment.recommList;
	}

	/**
	 * Does nothing beyond a warning when the room id or URL is empty. Otherwise the reply comes
	 * back through onRequestResult under the name "guide_guide_get_recommend_group_data", and only
	 * a negative return code is logged.
	 */
	private void requestRecommGroups() {
		String roomId = AccountPrefs.getCurrentRoomId(app.mainActivity);
		if (roomId == null || roomId.length() <= 0) {
			MobeeLog.logWarning("roomId is null or roomId.len less than 1 ");
			return;
		}
		MainActivity appActivity = app.mainActivity;
		String url = ApiUrls2.getRecommendProgramListUrl(roomId);
		MobeeLog.logDebug("recommengroup url", "recommend url" + url);
		if (url != null && url.length() > 0) {
			int error = app.appState.requestProgram(url,
					"guide_guide_get_recommend_group_data",
					"recommend", "");
			if (error < 0) {
				MobeeLog.logWarning("start recommendGroup list failed");
			}
		} else {

			MobeeLog.logWarning("recommendGroup url is null ");
		}
	}

	/**
	 * Prefers the in-memory sharedTag over the cached file, and each source replaces dataParser
	 * with a fresh one from resetProgramData. If both are missing, dataParser keeps its earlier
	 * value, and recommGroups is still refreshed from it when it is non-null.
	 */
	private void setRecommendData() {
		MobeeLog.logInfo("main_recomm_refresh setRecommendData()");

		String roomId = AccountPrefs.getCurrentRoomId(app.mainActivity);
		// 分组推荐
		Log.d("", "recomGroupData roomId = UserAccountMng.getCurrentRoomId(mShare.mainActivity);" + roomId );
		String recommendResult = RecommendCategoryParser.sharedTag;
		if (recommendResult != null && !recommendResult.equals("")) {
			Log.d("", "recommendResult xx:::" + recommendResult.length());
			dataParser = ((MobeeApplication) app.mainActivity
					 .getApplication() ).resetProgramData();
			// getBytes() encodes with the platform default charset.
			dataParser.parse(new ByteArrayInputStream(recommendResult.getBytes()), recommBuffer);
		} else {
			String recommendDataPath = AppStorage.getRecommendDataPath(roomId);
			if (FileUtils.exists(recommendDataPath) ) {
				InputStream is = FileUtils.openStream(recommendDataPath);
				if (is != null) {
					dataParser = ((MobeeApplication) app.mainActivity
							 .getApplication() ).resetProgramData();
					dataParser.parse(is, recommBuffer );
				}
			}
		}
		if (dataParser != null) {
			app.resumeMain();
			recommGroups = dataParser.categories;
		}
	}

	/**
	 * Needs onCreateView to have run, because it uses indicatorContainer and viewPager. When
	 * recommGroups is empty, recommList and adapter keep their earlier values. For example, three
	 * banner programs give three 13x13 indicators, each in a centred 30x28 wrapper, with index 0
	 * selected.
	 */
	private void setMainRecommendContent() {
		MobeeLog.logInfo("main_recomm_refresh setMainRecommendContent()");
		if (dataParser != null) {
			recommGroups  = dataParser.categories;
		}
		if (recommGroups != null && recommGroups.size()>0) {
			if(dataParser != null){
				recommList = dataParser.getPrograms("-1");
			}
		}
		if(recommList != null && recommList.size() >0){
			indicators  = new ImageView[recommList.size()];
		}else{
			indicators = new ImageView[0];
		}
		// Clearing first keeps repeated calls from stacking a second set of indicators.
		indicatorContainer.removeAllViews();
		for (int i = 0; i < indicators.length; i++) {
			LinearLayout layout = new LinearLayout(app.mainActivity);
			layout.setLayoutParams(new LinearLayout.LayoutParams(30, 28));
			layout.setGravity(Gravity.CENTER);

			ImageView imageView = new ImageView(app.mainActivity);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(13, 13));
			imageView.setPadding(0, 0, 10, 0);

			indicators[i] = imageView;
			if (i == 0) {
				indicators[i].setBackgroundResource(2130837627);
			} else {
				indicators[i].setBackgroundResource(2130837628);
			}

			layout.addView(imageView);
			indicatorContainer.addView(layout);
		}
		if(recommList != null && recommList.size() >0){
			adapter = new RecommPagerAdapter(app.mainActivity, recommList,
					app);
		}
		// The adapter and both listeners are set again on every call and replace the earlier ones.
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new RecommPageChangeListener(this));

		viewPager.setOnTouchListener(new RecommendTouchListener(this));
	}

	/**
	 * Dispatches on the request name, ignoring case. Error 0 with non-empty data hands the text to
	 * a background loader, empty data is ignored, and any other error goes to handleRequestError.
	 * The last three branches call app.resumeMain whatever the error is, and all branches share
	 * groupBuffer.
	 */
	public final void onRequestResult(Bundle data, String request_name, int error) {
		if (request_name.equalsIgnoreCase("guide_guide_get_recommend_group_data")) {
			if (error == 0) {
				String recommendGroupList = data.getString("return_request_data");
				if (recommendGroupList != null && recommendGroupList.length() > 0) {
					parseInBackground(recommendGroupList, groupBuffer,
							data.getString("request_url"));
				}
			} else {
				handleRequestError(error);
			}
		} else if (request_name.equalsIgnoreCase("guide_get_main_recommend_list")) {
			app.resumeMain();
			if (error == 0) {
				String recommendList = data
						.getString("return_request_data");
				if (recommendList != null && recommendList.length() > 0) {
					parseInBackground(recommendList, groupBuffer,
							data.getString("request_url"));
				}
			} else {
				handleRequestError(error);
			}
		} else if (request_name.equalsIgnoreCase("guide_get_program_recommend_cat_list")) {
			app.resumeMain();
			if (error == 0) {
				String recommendCatList = data.getString("return_request_data");
				if (recommendCatList != null && recommendCatList.length() > 0) {
					StringBuffer groupBuffer = this.groupBuffer;
					executor.execute(new RecommendCatLoader(this,
							recommendCatList, groupBuffer));
				}
			} else {
				handleRequestError(error);
			}
		} else if (request_name.equalsIgnoreCase("guide_get_recommend_prog_list")) {
			app.resumeMain();
			if (error == 0) {
				String recommendProgList = data.getString("return_request_data");
				if (recommendProgList != null && recommendProgList.length() > 0) {
					StringBuffer groupBuffer = this.groupBuffer;
					String request_url = data
							.getString("request_url");
					executor.execute(new RecommendRoomLoader(this,
							recommendProgList, groupBuffer, request_url));
				}
			} else {
				handleRequestError(error);
			}
		}
	}

	/**
	 * Error -3 shows dialog 108, error -2 is logged as an auth error, and every other code is only
	 * logged.
	 */
	private void handleRequestError(int error) {
		if (-3 == error) {
			app.mainActivity
			  .showDialog(108);
		} else if (-2 == error) {
			MobeeLog.logWarning("auth error ");
		} else {
			MobeeLog.logWarning("other error ");
		}
	}

	/**
	 * Two worker threads shared by all three loader types; onDestroy shuts the pool down.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(2);

	private void parseInBackground(String data, StringBuffer buffer,
			String url) {
		executor.execute(new RecommendUrlLoader(this, data, buffer, url));
	}

	@Override
	public final void onLoaded(String requestName) {
		// new Handler() binds to the calling thread's Looper, so the task runs on that thread 1000
		// ms later.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new RecommRefreshTask(this), 1000L);
	}

	/**
	 * Requests only while the fragment is active and visible and the current minute is a multiple
	 * of five. For example, a call at 10:25 sends a request and one at 10:27 does not.
	 */
	public final void refreshPeriodically() {
		if (!active) {
			return;
		}
		if (visible) {
			int min = Calendar.getInstance().get(Calendar.MINUTE);
			if (min % 5 == 0) {
				requestRecommGroups();
			}
		}
	}

	@Override
	public final void onFailed(String requestName) {
	}

	/**
	 * Lets the next onResume send a request again.
	 */
	public final void markRecommStale() {
		loadingRecomm = false;
	}

	public final void forceRecommRequest() {
		loadingRecomm = true;
		AccountPrefs.getCurrentRoomId(app.mainActivity);
		requestRecommGroups();
	}
	
	/**
	 * The first pass skips categories with an empty id, the banner id "-1", or no programs, and
	 * inflates a row for each remaining category into category.layout. The second pass finds the
	 * last index that has a row, and the third pass binds each row. With rows at indexes 1 and 3
	 * of five categories, lastRendered is 3.
	 */
	public final void renderCategories() {
		MobeeLog.logInfo("main_recomm_refresh setPartRecommendCatContent()");
		if (dataParser != null) {
			if (dataParser != null) {
				recommGroups = dataParser.categories;
			}
			if (recommGroups != null && recommGroups.size() !=0) {
				// Old rows are removed only when there are new groups; an empty list leaves the
				// previous rows on screen.
				categoryContainer.removeAllViews();
				for (Iterator it = recommGroups.iterator(); it
						.hasNext();) {
					RecommendCategory category = (RecommendCategory) it
							.next();
					if (category.id == null || category.id.length() <= 0) {
						continue;
					}
					if (category.id.equals("-1")) {
						continue;
					}
					category.programs = dataParser
							.getPrograms(category.id);
					if (category.programs == null
							|| category.programs.size() <= 0) {
						continue;
					}
					category.layout = (RecommendCategoryLinearLayout) inflater
							.inflate(
									2130903170,
									null);
					categoryContainer.addView(category.layout);
				}
				int lastRendered = -1;
				for (int i = 0; i < recommGroups.size(); i++) {
					if (((RecommendCategory) recommGroups.get(i)).layout != null) {
						lastRendered = i;
					}
				}
				for (int i = 0; i < recommGroups.size(); i++) {
					RecommendCategory category = (RecommendCategory) recommGroups
							.get(i);
					if (category.layout != null) {
						boolean showBottomBorder = false;

						// The border goes only to the last entry of recommGroups that has a row.
						if (i == lastRendered) {
							showBottomBorder = true;
						}
						category.layout.bindView(category,
								showBottomBorder, app);
					} else {
						continue;
					}
				}
			}
		}
	}

	public final void clearCategories() {
		if (categoryContainer != null) {
			categoryContainer.removeAllViews();
		}
	}
	
	/**
	 * Without a parser, setMainRecommendContent leaves recommList empty and builds zero
	 * indicators until data is loaded again.
	 */
	public final void resetRecomm() {
		dataParser = null;
		if (recommList != null) {
			recommList.clear();
		}	
	}
	
	/**
	 * Empties the shared list in place, so the adapter that holds the same list sees it shrink.
	 */
	public final void clearRecommList() {
		if (recommList != null && recommList.size() > 0) {
			recommList.clear();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The content container is inflated separately and is not attached here; initialize later
		// adds it to scrollView.
		rootView = inflater
				.inflate(2130903135, container, false);
		
		Context context = rootView.getContext();

		scrollView = (RecommendScrollView) rootView.findViewById(R.id.gui_scroll_view);
		
		// Prepare banner and category cards
		this.container = (LinearLayout)View.inflate(context, 2130903172, null);
		this.inflater = LayoutInflater.from(context);
		this.bannerLayout = (LinearLayout) this.container.findViewById(R.id.recommend_show_layout);
		ChangeSize.init(context);
		int width = ChangeSize.dm.widthPixels;
		int height = ChangeSize.dm.heightPixels;
		if (width > height ) {
			screenWidth = height;
		} else {
			screenWidth = width;
		}
		// The banner keeps a 460:190 ratio; for example, a shorter side of 720 gives 720*190/460 =
		// 297 after integer division.
		int bannerHeight = (screenWidth * 190) / 460;
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(screenWidth, bannerHeight);
		this.bannerLayout.setLayoutParams(p);
		this.viewPager = (ViewPager) this.container.findViewById(R.id.applayout);
		this.indicatorContainer = (ViewGroup) this.container.findViewById(R.id.indicator);
		this.categoryContainer = (LinearLayout) this.container.findViewById(R.id.category_content_layout);
		this.categoryContainer.setPadding(0, 22, 0, 5);
		return rootView;
	}

	/**
	 * Must run after onCreateView. The order matters: data first, then the banner built from it,
	 * then the category rows.
	 */
	public final void initialize() {
		if (!initialized) {
			setRecommendData();
			setMainRecommendContent();
			renderCategories();
			
			this.container.setPadding(0, 2, 0, 0);
			scrollView.addContentView(container);
			scrollView.setOnPullListener(this);
		}
		initialized = true;
	}

	@Override
	public void onDestroy() {
		// Releases the adapter and stops the loader pool; any later execute call on the pool would
		// be rejected.
		if (adapter != null) {
			adapter.release();
		}
		executor.shutdown();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		active = false;
		visible = false;
		// Nulling the scheduler after shutdown is what makes onResume build a new one.
		if(refreshExecutor != null && !refreshExecutor.isShutdown()) {
			refreshExecutor.shutdown();
			refreshExecutor = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		active = true;
		visible = true;

		if (refreshExecutor == null ) {
			refreshExecutor = Executors
							.newScheduledThreadPool(1);
			if (autoRefresh) {

				// The first auto-scroll runs after 2 seconds, then every 4 seconds.
				refreshExecutor
							.scheduleAtFixedRate(new RecommAutoScrollTask(this),
							2, 4, TimeUnit.SECONDS);
			}
		}
		if (!loadingRecomm) {
			forceRecommRequest();
		}
		super.onResume();
	}
}
