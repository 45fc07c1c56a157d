/*
 * A ListView subclass that adds a pull-to-refresh header above the rows and a progress footer
 * below them for loading more. Touch events in onTouchEvent move refreshState through its states,
 * and updateHeaderView redraws the header for whichever state is current. Releasing a full pull
 * calls refreshListener.onLoaded(currentQuery). When scrolling settles near the end of a full
 * page, onScrollStateChanged shows the footer and calls refreshListener.onFailed(currentQuery).
 * Scrolling also switches the adapter's image-loader memory cache off and back on. The header is
 * hidden by a negative top padding equal to its measured height, and both callbacks stay inactive
 * until setOnRefreshListener receives a non-null listener.
 */
package com.talritor.tvguide.program.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.BaseImageAdapter;
import com.talritor.tvguide.ChannelGridAdapter;
import com.talritor.tvguide.ChannelListener;
import com.talritor.tvguide.HideViewTask;
import com.talritor.tvguide.ListViewRefreshTask;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.MainMenuAdapter;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.Observer;
import com.talritor.tvguide.R;
import com.talritor.tvguide.SetHeaderTextTask;
import com.talritor.tvguide.SocialBaseAdapter;
import com.talritor.tvguide.ImageLoader2;

import java.util.Date;

public class ProgramGuideCustomListView extends ListView implements
	AbsListView.OnScrollListener {
    private Logger2 logger = LoggerFactory.getLogger();

    /**
     * Starts at -1, and resetAdapter puts it back to -1.
     */
    public int selectedIndex = -1;

    /**
     * Built in initView with null data, and resetAdapter installs it to empty the list.
     */
    private BaseImageAdapter placeholderAdapter;
    /**
     * Holds the adapter last given to setAdapter; its runtime type picks the load-more branch and
     * decides whether image caching is toggled.
     */
    public BaseAdapter adapter;

    /**
     * Set when a pull passes the full header height; if the finger then drops back,
     * updateHeaderView plays rotateDown once and clears the flag, and ACTION_UP also clears it.
     */
    private boolean arrowFlipped;
    // Header attributes
    private LinearLayout headerView;
    private ImageView arrowImage;
    private ProgressBar headerProgress;
    private TextView headerText;
    private TextView headerSubText;

    /**
     * Receives currentQuery each time scrolling becomes idle.
     */
    private Observer scrollIdleCallback;

    // Refresh states
    private static final int REFRESH_PULL_INIT = 0;
    /**
     * PULL_INIT means the header is pulled past its full height with the arrow turned up,
     * PULL_PREPARESHOW means it is partly revealed, RELEASE_DATA means a refresh is running with
     * the header pinned open, and RELEASE_FINISH means the header is hidden at rest.
     */
    private static final int REFRESH_PULL_PREPARESHOW = 1;
    private static final int REFRESH_RELEASE_DATA = 2;
    private static final int REFRESH_RELEASE_FINISH = 3;
    private static final int REFRESH_LOADING_DATA = 4;

    /**
     * Measured once in initView; using its negative as the top padding hides the header exactly.
     */
    private int headerHeight;
    private LinearLayout footerView;
    private LinearLayout footerProgress;
    private int visibleItemCount;
    private int firstVisibleItem;

    /**
     * Set to first plus count from onScroll, so it is one past the last visible position, header
     * included; for example, a first item of 5 with 8 visible gives 13.
     */
    private int lastVisibleIndex = 0;
    private int touchSlop = 0;
    /**
     * Y coordinate where the current pull began; every pull distance is measured from it.
     */
    private int touchStartY;
    /**
     * True once the gesture is under way with position 0, the header, as the first visible item.
     */
    private boolean pullStarted;

    private boolean refreshEnabled;

    /**
     * Starts at RELEASE_FINISH, which is the hidden header.
     */
    private int refreshState;

    private ChannelListener refreshListener;

    /**
     * The constructors cast the Context to Activity, so any other Context makes construction fail.
     */
    private Activity activity;

    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;

    private LayoutInflater inflater;

    /**
     * Passed to every listener and idle callback; isNewQuery replaces it and resetAdapter clears
     * it to "".
     */
    public String currentQuery = "";

    public ProgramGuideCustomListView(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.initView(context);
    }

    public ProgramGuideCustomListView(Context context) {
	super(context);
	this.initView(context);
    }
    
    
    /**
     * 初始化
     */
    private void initView(Context context) {
	MobeeLog.logAlloc(this);
	activity = (Activity) context;

	placeholderAdapter = new BaseImageAdapter(context, null);
	setCacheColorHint(context.getResources().getColor(R.color.transparent));
	this.inflater = LayoutInflater.from(context);

	// Inflated with a null parent, so the header has no layout params yet and measureView falls
	// back to MATCH_PARENT by WRAP_CONTENT.
	headerView = (LinearLayout) inflater.inflate(
		R.layout.channel_list_header, null);
	footerView = (LinearLayout) inflater.inflate(
		R.layout.channel_list_footer, null);

	arrowImage = (ImageView) headerView
		.findViewById(R.id.pull_to_refresh_image);
	arrowImage.setMinimumWidth(49);
	arrowImage.setMinimumHeight(80);
	headerProgress = ((ProgressBar) headerView
		.findViewById(R.id.pull_to_refresh_progress));
	headerText = ((TextView) headerView.findViewById(R.id.pull_to_refresh_text));
	headerSubText = ((TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at));

	footerProgress = ((LinearLayout) footerView
		.findViewById(R.id.channel_list_footer_progress));

	// The header must be measured before it is attached so its height is known in time to hide it.
	measureView(headerView);

	headerHeight = headerView.getMeasuredHeight();

	headerView.setPadding(0, -1 * headerHeight, 0, 0);

	headerView.invalidate();

	footerView.setPadding(0, 0, 0, 0);
	footerView.invalidate();

	// Both views are added as non-selectable, so the header takes position 0; that is why
	// setSelection(1) elsewhere lands on the first real row.
	addHeaderView(headerView, null, false);
	addFooterView(footerView, null, false);

	setOnScrollListener(this);

	// Mode 1 is Animation.RELATIVE_TO_SELF, so the arrow turns about its own centre over 250 ms,
	// and fillAfter keeps the final angle.
	rotateUp = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
	rotateUp.setInterpolator(new LinearInterpolator());
	rotateUp.setDuration(250L);
	rotateUp.setFillAfter(true);
	rotateDown = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
	rotateDown.setInterpolator(new LinearInterpolator());
	rotateDown.setDuration(250L);
	rotateDown.setFillAfter(true);

	// The header starts hidden, and pulling stays off until a listener is set.
	this.refreshState = REFRESH_RELEASE_FINISH;
	refreshEnabled = false;

	touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

	/**
	 * Measures a view that has no parent: a positive fixed height is measured exactly, and
	 * anything else is unspecified so the view takes its natural height.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		
		int width;
		int height;
		
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		width = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		
		height = layoutParams.height;
		if (height > 0) {
			height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}

    /**
     * Whatever state is passed in, this sets RELEASE_FINISH and returns it without redrawing;
     * refreshHeaderView must be called to hide the header.
     */
    public static int resetRefreshState(ProgramGuideCustomListView view, int state) {
	view.refreshState = REFRESH_RELEASE_FINISH;
	return REFRESH_RELEASE_FINISH;
    }

    public static void refreshHeaderView(ProgramGuideCustomListView view) {
	view.updateHeaderView();
    }

    /**
     * These static helpers expose private members to code outside the class.
     */
    public static LinearLayout getFooterProgress(ProgramGuideCustomListView view) {
	return view.footerProgress;
    }

    public static TextView getHeaderSubText(ProgramGuideCustomListView view) {
	return view.headerSubText;
    }

    public static Activity getActivity(ProgramGuideCustomListView view) {
	return view.activity;
    }

    /**
     * When the adapter is the same instance, setAdapter is skipped, so the header time is not
     * restamped; the first row is still selected.
     */
    public final void setAdapterAndSelect(BaseAdapter adapter) {
	if (this.adapter != adapter) {
	    setAdapter(adapter);
	}
	// position 0 is the pull-to-refresh header
	setSelection(1);
    }

    public final boolean isLoadingMore() {
	return false;
    }

    public final boolean isNewQuery(String query) {
	// Returns true when the stored query is null, differs from the given one, or the adapter is null or
	// empty. The given query is stored in every case.
	boolean result = currentQuery == null || !currentQuery.equals(query) || adapter == null || adapter.getCount() == 0;
	currentQuery = query;
	return result;
    }

    /**
     * Going through setAdapter also restamps the header time and selects position 1.
     */
    public final void resetAdapter() {
	setAdapter(placeholderAdapter);
	placeholderAdapter.notifyDataSetChanged();
	currentQuery = "";
	selectedIndex = -1;
    }

    public final void runOnUiComplete() {
	activity.runOnUiThread(new HideViewTask(this));
    }

    public final void runOnUiRefresh() {
	activity.runOnUiThread(new ListViewRefreshTask(this));
    }

    public final int getFirstVisibleItem() {
	return firstVisibleItem;
    }

    public final int getVisibleItemCount() {
	return visibleItemCount;
    }

    public final int getRefreshOffset() {
	return 0;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
	return super.onInterceptTouchEvent(ev);
    }

    /**
     * Positions count the header row, which is position 0.
     */
    public void onScroll(AbsListView view, int firstVisibleItem,
	    int visibleItemCount,
	    int totalItemCount) {
	this.firstVisibleItem = firstVisibleItem;
	this.visibleItemCount = visibleItemCount;
	lastVisibleIndex = (firstVisibleItem + visibleItemCount);
    }

    /**
     * While a finger drags the list, image memory caching is turned off and the image executor is
     * reset; at idle, caching resumes and pending images load.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
	switch (scrollState) {
	case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
	    if (adapter instanceof SocialBaseAdapter) {
		((SocialBaseAdapter) adapter).dataManager.memoryCacheEnabled = false;
		TVGuideManager.resetImageExecutor();
	    }
	    break;

	case OnScrollListener.SCROLL_STATE_IDLE:
	    if (adapter instanceof SocialBaseAdapter) {
		ImageLoader2 manager = ((SocialBaseAdapter) adapter).dataManager;
		manager.memoryCacheEnabled = true;
		// The cache holds one more than the visible rows; for example, 8 visible rows give a cache
		// of 9.
		manager.cacheSize = (visibleItemCount + 1);
		manager.loadPendingImages();
	    }
	    
	    if (this.scrollIdleCallback != null) {
		Observer callback = this.scrollIdleCallback;
		String query = currentQuery;
		callback.scrollViewIdle(query);
	    }

	    SocialBaseAdapter socialAdapter;

	    // With at most the header and one row reached, the footer is hidden. Otherwise load-more
	    // fires only at the end of a full page: a category's programmes fill whole pages of
	    // MainMenuAdapter.pageSize (a shorter page was the last), and no page is on its way.
	    if (lastVisibleIndex > 2 && adapter instanceof MainMenuAdapter) {
		MainMenuAdapter menuAdapter = (MainMenuAdapter) adapter;
		int count = menuAdapter.getProgramCount();
		// With a page size of 20, a count of 40 passes the modulo test, but 35 fails because that
		// page was the last. Since lastVisibleIndex counts the header, the request fires once it
		// exceeds the adapter's getCount().
		if (refreshEnabled && refreshListener != null && !menuAdapter.loading && count > 0
			&& count % MainMenuAdapter.pageSize == 0 && lastVisibleIndex > menuAdapter.getCount()) {
		    // The flag blocks a second request for as long as it stays set.
		    menuAdapter.loading = true;
		    footerProgress.setVisibility(View.VISIBLE);
		    refreshListener.onFailed(currentQuery);
		}
	    } else if (lastVisibleIndex <= 2 || !(adapter instanceof SocialBaseAdapter)) {
		runOnUiComplete();
	    } else {
		socialAdapter = (SocialBaseAdapter) adapter;
		boolean fullPage = socialAdapter.isFullPage();
		// With a total of 30, load-more fires once lastVisibleIndex reaches 29.
		if (refreshEnabled && refreshListener != null && fullPage
			&& lastVisibleIndex >= socialAdapter.getTotal() - 1) {
		    footerProgress.setVisibility(View.VISIBLE);
		    refreshListener.onFailed(currentQuery);
		}
	    }
	    break;
	}
    }

    /**
     * Pull handling runs only when refreshEnabled is true; afterwards the event still goes to
     * ListView, except for moves within the touch slop.
     */
    public boolean onTouchEvent(MotionEvent event) {

	if (refreshEnabled) {
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
		if (firstVisibleItem == 0 && !pullStarted) {
		    pullStarted = true;
		    touchStartY = (int) event.getY();
		}

		break;
	    case MotionEvent.ACTION_UP: {
		// A release is ignored while a refresh is already pending.
		if (refreshState != REFRESH_RELEASE_DATA
			&& refreshState != REFRESH_LOADING_DATA) {

		    // Releasing in PULL_INIT, the over-pulled state, starts a refresh; a lesser release
		    // just hides the header again.
		    if ((headerView.getBottom() >= headerHeight
			    || headerView.getTop() >= 0)
			    && refreshState == REFRESH_PULL_INIT) {

			refreshState = REFRESH_RELEASE_DATA;
			updateHeaderView();
			MobeeLog.logVerbose("onRefresh()");
			if (refreshListener != null) {
			    refreshListener.onLoaded(currentQuery);
			}
		    } else if (headerView.getBottom() <= headerHeight
			    || headerView.getTop() <= 0) {
			refreshState = REFRESH_RELEASE_FINISH;
			updateHeaderView();
		    }
		}
		pullStarted = false;
		arrowFlipped = false;
	    }
		break;
	    case MotionEvent.ACTION_MOVE: {
		int y = (int) event.getY();
		// A pull can start partway through a gesture, once the list has scrolled back up to the
		// header.
		if (!pullStarted && firstVisibleItem == 0) {
		    pullStarted = true;
		    touchStartY = y;
		}

		// Returning true consumes small jitters, so neither the list nor the state changes.
		if (Math.abs(y - touchStartY) <= touchSlop) {
		    return true;
		}

		if (refreshState != REFRESH_RELEASE_DATA && pullStarted
			&& refreshState != REFRESH_LOADING_DATA) {

		    if (refreshState == REFRESH_PULL_INIT) {

			// A padding of zero or less means the drag has fallen back below full height, so the
			// state drops to PULL_PREPARESHOW and, because arrowFlipped is set, the arrow turns
			// back down.
			if (headerView.getPaddingTop() <= 0
				&& y - touchStartY > 0) {
			    refreshState = REFRESH_PULL_PREPARESHOW;
			    updateHeaderView();
			}
			if (y - touchStartY <= 0) {
			    refreshState = REFRESH_RELEASE_FINISH;
			    updateHeaderView();
			}
		    }
		    if (refreshState == REFRESH_PULL_PREPARESHOW) {

			// This threshold is simply headerHeight.
			if (headerView.getBottom() > 1 * headerHeight / 1) {
			    refreshState = REFRESH_PULL_INIT;
			    arrowFlipped = true;
			    updateHeaderView();
			} else if (y - touchStartY <= 0) {
			    refreshState = REFRESH_RELEASE_FINISH;
			    updateHeaderView();
			}
		    }

		    if (refreshState == REFRESH_RELEASE_FINISH) {

			if (y - touchStartY > 0) {
			    refreshState = REFRESH_PULL_PREPARESHOW;
			    updateHeaderView();
			}
		    }
		    if (refreshState == REFRESH_PULL_PREPARESHOW) {
			// The header follows the finger one to one; with a height of 60 and a drag of 40, the
			// padding is -20 and 40 px of header show.
			headerView.setPadding(0, -1 * headerHeight
				+ (y - touchStartY), 0, 0);
		    }
		    if (refreshState == REFRESH_PULL_INIT) {

			// Past full height, extra drag is damped; a drag of 230 with a height of 60 gives
			// (170)/1.7 = 100 px of padding.
			int top = (int) ((y - touchStartY - headerHeight) / 1.7);
			if (top < 0) {
			    top = 0;
			}
			headerView.setPadding(0, top, 0, 0);
		    }

		}
	    }
		break;
	    }
	}

	// Exceptions from ListView are logged, and the event is then reported as unhandled.
	try {
	    return super.onTouchEvent(event);
	} catch (Exception ex) {
	    logger.logDebug("ex : " + ex.toString());
	}
	return false;
    }

    private void updateHeaderView() {
	switch (refreshState) {

	case REFRESH_PULL_INIT:
	    arrowImage.setVisibility(View.VISIBLE);

	    headerProgress.setVisibility(View.GONE);
	    headerText.setVisibility(View.VISIBLE);
	    headerSubText.setVisibility(View.VISIBLE);

	    arrowImage.clearAnimation();
	    arrowImage.startAnimation(rotateUp);

	    headerText.setText(R.string.channelgrid_header_pull);
	    break;

	case REFRESH_PULL_PREPARESHOW:
	    headerProgress.setVisibility(View.GONE);
	    headerText.setVisibility(View.VISIBLE);
	    headerSubText.setVisibility(View.VISIBLE);

	    arrowImage.clearAnimation();
	    arrowImage.setVisibility(View.VISIBLE);
	    if (arrowFlipped) {
		arrowFlipped = false;
		arrowImage.clearAnimation();
		arrowImage.startAnimation(rotateDown);

		headerText.setText(R.string.channelgrid_header_release);
	    } else {
		headerText.setText(R.string.channelgrid_header_release);
	    }
	    break;

	case REFRESH_RELEASE_DATA:
	    // The header is pinned fully open with a progress spinner while data loads.
	    headerView.setPadding(0, 0, 0, 0);

	    headerProgress.setVisibility(View.VISIBLE);
	    arrowImage.clearAnimation();
	    arrowImage.setVisibility(View.GONE);

	    headerText.setText(R.string.channelgrid_header_fetching);
	    headerSubText.setVisibility(View.VISIBLE);
	    break;

	case REFRESH_RELEASE_FINISH:
	    // This restores the hidden position and resets the arrow image for the next pull.
	    headerView.setPadding(0, -1 * headerHeight, 0, 0);

	    headerProgress.setVisibility(View.GONE);
	    arrowImage.clearAnimation();
	    arrowImage.setImageResource(R.drawable.arrow_down);
	    headerText.setText(R.string.channelgrid_header_release);
	    headerSubText.setVisibility(View.VISIBLE);
	    break;
	}
    }

    /**
     * Overloads ListView.setAdapter for BaseAdapter. It stamps the header with the current local
     * time, marks a ChannelGridAdapter active and removes the dividers.
     */
    public void setAdapter(BaseAdapter adapter) {
	setUpdateTime(new Date().toLocaleString());

	this.adapter = adapter;
	if (this.adapter instanceof ChannelGridAdapter) {
	    ChannelGridAdapter gridAdapter = (ChannelGridAdapter) this.adapter;
	    gridAdapter.active = true;
	}
	setDividerHeight(0);
	setSelection(1);
	super.setAdapter(adapter);
    }
    
    public void setInvisible() {
	headerView.setVisibility(GONE);
    }

    /**
     * A null listener turns off both pull-to-refresh and load-more.
     */
    public void setOnRefreshListener(ChannelListener listener) {
	if (listener != null) {
	    this.refreshListener = listener;
	    refreshEnabled = true;
	} else {
	    this.refreshListener = null;
	    refreshEnabled = false;
	}
    }
    
    public void setScrollIdleCallback(Observer scrollIdleCallback) {
	this.scrollIdleCallback = scrollIdleCallback;
    }

    /**
     * Activity.runOnUiThread runs the task at once on the UI thread and posts it from any other
     * thread.
     */
    public void setUpdateTime(String time) {
	activity.runOnUiThread(new SetHeaderTextTask(this, time));
    }

    public final void showFooter() {
	footerProgress.setVisibility(View.VISIBLE);
    }
}
