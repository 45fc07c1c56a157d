/*
 * Builds and drives the guide's menu area. The constructor wires the classify and channel pagers,
 * a three-view list pager, the header, the search bar and the listeners from the parent layout.
 * The static helpers choose which views are visible for a main menu id and which sub menu pages
 * request data. Listener classes receive this controller and read its package and public fields.
 * Several updates go to uiHandler as numbered messages (6, 8, 21) instead of running directly.
 * topSubMenuFragment, recommFragment and pageStateStore are not set by either constructor, so they
 * must be assigned before refreshViewPager or updateTabVisibility runs.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.widget.ChangeSize;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritor.tvguide.activity.fragment.MainRecommFragment;
import com.talritor.tvguide.activity.fragment.MenuBottomMainFragment;
import com.talritor.tvguide.activity.fragment.MenuTopSubFragment;
import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;
import com.talritor.tvguide.program.widget.ScrollViewPager;
import com.talritor.tvguide.social.fragment.SocialCommentFragment;

import com.talritor.tvguide.share.adapter.SocialWeiboAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MenuLayoutController {

	public FriendAttentionHandler commentListener;
	public ProgramGuideCustomListView currentListView;
	public BaseAdapter socialAdapter;
	public ScrollViewPager listPager;
	public ProgramGuidePagerAdapter listPagerAdapter; // Adapter
	 public ViewPager classifyPager;
	 public ViewPager channelPager;
	 private ImageView searchIcon;
	 ViewGroup recommLayout;
	public LoginNavigator channelCache;
	/**
	 * Starts false. flushPendingRefresh runs currentListView.runOnUiRefresh once while this is
	 * true and then resets it.
	 */
	boolean refreshPending;
	public ClassifyPagerAdapter classifyAdapter; // Adapter
    public SearchLauncher pageStateStore;
	private LinearLayout headerContainer;
	public MainMenuListener dataHandler;
	public IconDownloadManager menuHelper;
    Button searchButton;
	public MobeeApplication application;
	public Activity activity;
	public ChannelPagerAdapter channelAdapter;
    public EditText searchInput;
	public MainRecommFragment recommFragment;
	private ImageView recommIcon;

	public AdapterListener clickActionHandler;
	View channelHeaderView;
	public MenuTopSubFragment topSubMenuFragment;
	public MainMenuSelector menuListener;
	SocialWeiboAdapter commentAdapter;
	Dialog dialog;
	public AdapterCallback channelRefreshCallback;
	/**
	 * setMenuList replaces a null list with an empty one, and initCommentAdapter swaps in a fresh
	 * empty list, so after either call this is not null.
	 */
	List classifyList;
	public MenuBottomMainFragment bottomMenuFragment;

	public Handler uiHandler;

	private ViewGroup menuContainer;
	public ViewGroup loadingLayout;
	public ViewGroup errorLayout;
	
	public ViewGroup searchContainer;
	/**
	 * refreshViewPager (when search is enabled) and openComments hide the search bar and set this
	 * to false.
	 */
	public boolean searchShown;
	public ChannelListener refreshListener;
	private ChannelTimeListener requestListener;

	private String connectionState;
	
	private ProgramGuideCustomListView[] adapterViews;
	/**
	 * Decided once in the constructor. When it stays false, searchContainer, searchButton and
	 * searchInput are never looked up and remain null.
	 */
	public boolean searchEnabled;
	private View termView;
	private View typeView;
	private View channelView;
	private View termBar;
	private View.OnClickListener searchClickListener;

	public MenuLayoutController() {
	}

    public MenuLayoutController(final FragmentActivity activity, MobeeApplication application, ViewGroup parent, RequestManager requestManager)
    {
		LoggerFactory.getLogger();
		classifyList = new ArrayList<SubMenuItem>();
		refreshPending = false;
		dialog = null;
		connectionState = "";
		searchEnabled = false;
	
		// Every listener is created before any view lookup, and each keeps a reference to this
		// controller.
		uiHandler = new MenuMessageHandler(this);
		requestListener = new ItemSelectListener(this);
		menuListener = new MainMenuSelector(this);
		refreshListener = new SubMenuSwitchListener(this);
		channelRefreshCallback = new ChannelRefreshListener(this);
		clickActionHandler = new AdapterListener(this);
		searchClickListener = new SearchClickListener2(this);
		MobeeLog.logAlloc(this);
        this.activity = activity;
        this.application = application;
        // Search is enabled only when the strict flag check on AppConfig2's socialVersion passes.
        if (TvGuideUtils.isFlagOnStrict(AppConfig2.getInstance(this.activity).socialVersion)) {
            searchEnabled = true;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        LayoutInflater inflater = LayoutInflater.from(activity);
        classifyPager = (ViewPager) parent.findViewById(R.id.classify_pager);
        channelPager = (ViewPager) parent.findViewById(R.id.channel_pager);
        parent.findViewById(R.id.pager_classify_container);
        classifyAdapter = new ClassifyPagerAdapter(fragmentManager, this.activity);
        classifyAdapter.setListeners(requestListener, refreshListener);
        classifyPager.setAdapter(classifyAdapter);
        classifyPager.setOnPageChangeListener(new ClassifyPageListener(this));
        channelAdapter = new ChannelPagerAdapter(fragmentManager, this.activity);
        channelPager.setAdapter(channelAdapter);
        channelPager.setOnPageChangeListener(new ChannelPageListener(this));
		searchIcon = (ImageView) parent.findViewById(R.id.search_icon);
		recommLayout = (ViewGroup) parent.findViewById(R.id.recommend_favorite_layout);
        menuContainer = (ViewGroup) parent.findViewById(R.id.menu);

        if (searchEnabled)
        {
            searchContainer = (ViewGroup) parent.findViewById(R.id.search_title_bar);
            searchButton = (Button) parent.findViewById(R.id.btn_search);
            searchButton.setOnClickListener(searchClickListener);
            searchInput = (EditText) parent.findViewById(R.id.et_search);
            searchInput.addTextChangedListener(new SearchTextWatcher3(this));
            searchIcon.setVisibility(View.VISIBLE);
            menuContainer.setBackgroundResource(R.drawable.preview_menu_list_bg);
            // The integer division happens before the doubling. For example, widthPixels 1080
            // gives 1080/250 = 4, times 2 = 8 pixels, and 1920 gives 7 × 2 = 14.
            int margin = ChangeSize.dm.widthPixels / 250 * 2;
            setSearchPosition(recommLayout, RelativeLayout.ALIGN_BASELINE, margin);
        } else {
            searchIcon.setVisibility(View.GONE);
            menuContainer.setBackgroundResource(R.drawable.menu_list_bg);
        }

		headerContainer = (LinearLayout) parent.findViewById(R.id.header_container);
		// The header is inflated without a parent; it is attached to headerContainer further down.
		channelHeaderView = inflater.inflate(R.layout.channel_header, null);
		// listPager pages through these three list views. refreshViewPager reads them back as
		// left, current and right.
		adapterViews = new ProgramGuideCustomListView[3];
		adapterViews[0] = (ProgramGuideCustomListView) parent.findViewById(R.id.pager_list_item_1);
		adapterViews[1] = (ProgramGuideCustomListView) parent.findViewById(R.id.pager_list_item_2);
		adapterViews[2] = (ProgramGuideCustomListView) parent.findViewById(R.id.pager_list_item_3);
		// Each of the three pages gets refreshListener, so a pull-to-refresh on any page reaches
		// SubMenuSwitchListener.
		for (ProgramGuideCustomListView listView: adapterViews) {
			listView.setOnRefreshListener(refreshListener);
		}

		// The first list view counts as current until refreshViewPager picks one.
		currentListView = adapterViews[0];
		currentListView.setOnRefreshListener(refreshListener);
		listPager = (ScrollViewPager) parent.findViewById(R.id.social_vp_container);
		// The list pager stays hidden until updateTabVisibility shows it for the "social" main
		// menu.
		listPager.setVisibility(View.GONE);
		loadingLayout = (ViewGroup) parent.findViewById(R.id.menu_loading_bar);
		errorLayout = (ViewGroup) parent.findViewById(R.id.menu_error_bar);
		listPagerAdapter = new ProgramGuidePagerAdapter(adapterViews);
		listPager.setAdapter(listPagerAdapter);
		listPager.setOnPageChangeListener(new MenuPageListener(this));
		// The header container starts with only the channel header in it, hidden until the channel
		// tab is shown.
		headerContainer.removeAllViews();
		headerContainer.addView(channelHeaderView);
		channelHeaderView.setVisibility(View.GONE);
		channelView = (ViewGroup) parent.findViewById(R.id.channel_bar);
		channelView.setVisibility(View.GONE);
		searchIcon = (ImageView) parent.findViewById(R.id.search_icon);
		searchIcon.setOnClickListener(new PrimaryClickListener(this));
		typeView = parent.findViewById(R.id.type_bar);
		termView = parent.findViewById(R.id.term_bar);
		termBar = parent.findViewById(R.id.term_title_bar);
		recommLayout = (ViewGroup) parent.findViewById(R.id.recommend_favorite_layout);
		recommIcon = (ImageView) parent.findViewById(R.id.favorite_icon);
		
	    menuContainer.setOnClickListener(new SecondaryClickListener(this));
	    // The icon download helper is built last and is the only part here that receives
	    // requestManager.
	    menuHelper = new IconDownloadManager(activity, requestManager);
    }

    /**
     * Selects the sub menu at menuIdx and requests data for the current page and its neighbours.
     */
    public static void refreshViewPager(MenuLayoutController menuLayout, int menuIdx) {
        // Requires topSubMenuFragment to be set; its item list is both read and changed in place.
        List<SubMenuItem> subMenus = menuLayout.topSubMenuFragment.getSubMenuItems();
        // With no sub menus, nothing is selected, requested or redrawn.
        if (subMenus == null || subMenus.size() == 0) {
            Log.v("", "Mobee-> ProxyMng refreshViewPager(" + menuIdx + ") subMenu empty error");
            return;
        }
        Log.v("", "Mobee-> ProxyMng refreshViewPager(" + menuIdx + ") subMenu size " + subMenus.size());
        // A negative neighbour position leaves last or next null, and that neighbour's view gets
        // no search request.
        int left = menuLayout.listPager.getPreviousPosition(menuIdx);
        int right = menuLayout.listPager.getNextPosition(menuIdx);
        String current = null;
        String last = null;
        String next = null;

        // menuIdx is used without a range check, so it must be a valid index into subMenus.
        current = subMenus.get(menuIdx).id;
        if (left >= 0) {
            last = subMenus.get(left).id;
            subMenus.get(left).selected = false;
        }
        if (right >= 0){
            next = subMenus.get(right).id;
            subMenus.get(right).selected = false;
        }
        // Every item is cleared and then only menuIdx is marked. Exactly one item ends up
        // selected, so the neighbour resets above do not change the outcome.
        for (SubMenuItem item : subMenus) {
            item.selected = false;
        }
        subMenus.get(menuIdx).selected = true;
        if (current != null) {
            // The views are fetched only after setViewPos has taken the three ids for this
            // position.
            menuLayout.listPager.setViewPos(menuIdx, last, current, next);
            ProgramGuideCustomListView curView = menuLayout.listPager.getCurrentView();
            // A search starts only when the view's isNewQuery accepts the id. The current page
            // passes true to startSearch, and the neighbours below pass false.
            if (curView != null && curView.isNewQuery(current)) {
                menuLayout.pageStateStore.startSearch(ChannelSelection.selectedChannelId, current, true);
            }
            // This can set currentListView to null when the pager returns no current view. Callers
            // such as ChannelRefreshListener check for that.
            menuLayout.currentListView = curView;
        }

        ProgramGuideCustomListView leftView = menuLayout.listPager.getLeftView();
        if (leftView != null && leftView.isNewQuery(last)) {
            menuLayout.pageStateStore.startSearch(ChannelSelection.selectedChannelId, last, false);
        }
        ProgramGuideCustomListView rightView = menuLayout.listPager.getRightView();
        if (rightView != null && rightView.isNewQuery(next)) {
            menuLayout.pageStateStore.startSearch(ChannelSelection.selectedChannelId, next, false);
        }

        menuLayout.listPagerAdapter.notifyDataSetChanged();
        if (menuLayout.searchEnabled) {
            menuLayout.searchContainer.setVisibility(View.GONE);
            menuLayout.searchShown = false;
            // When the selected main menu id ends with "social", any sub menu other than "social"
            // also gets its adapter from TVGuideManager. The adapter is set on the view tagged
            // with that id.
            if (ChannelSelection.selectedChannelId.endsWith("social")
                    && current != null && !current.equals("social")) {
                ProgramGuideCustomListView v = menuLayout.listPager.findViewByTag(current);
                if (v != null) {
                    Log.v("", "Mobee-> ProxyMng load social_sepg_adapter ");
                    menuLayout.socialAdapter = TVGuideManager.getInstance().selectSubMenu(current);
                    v.setAdapterAndSelect(menuLayout.socialAdapter);
                } else {
                    Log.w("", "Mobee-> ProxyMng load social_sepg_adapter list null ");
                }
            }
        }
    }

    /**
     * Shows the views that belong to the main menu mainId and hides the others.
     */
    public static void updateTabVisibility(MenuLayoutController menu, String mainId) {

        //顶部加载过程的进度条
        menu.loadingLayout.setVisibility(View.GONE);
        // Each main menu id is handled in its own block below. A view that no matching block
        // touches keeps its previous visibility, so an unknown id leaves listPager and typeView as
        // they were.
        menu.termView.setVisibility(View.GONE);
        menu.termBar.setVisibility(View.VISIBLE);

        //recommend显示的控制
        if (mainId.equalsIgnoreCase("recommend")) {
            // listPager is hidden by the recommend, classify and channel blocks and shown only by
            // the social block.
            menu.listPager.setVisibility(View.GONE);
            menu.recommIcon.setVisibility(View.VISIBLE);
            menu.recommLayout.setVisibility(View.VISIBLE);
            menu.typeView.setVisibility(View.VISIBLE);
            if (menu.searchEnabled) {
                // Recommend and classify use widthPixels/250*2, while channel and social use
                // /40*2. At 1080 pixels that is 8 pixels versus 1080/40 = 27, times 2 = 54.
                int margin = ChangeSize.dm.widthPixels / 250 * 2;
                menu.setSearchPosition(menu.recommLayout, RelativeLayout.ALIGN_BASELINE, margin);
            }
            menu.recommFragment.scrollView.setVisibility(View.VISIBLE);
            // Only one block matches a given id, so at most one of the setHeaderView calls runs.
            menu.setHeaderView(menu.createTitleView(R.string.recomment_title));
        } else {
            menu.recommIcon.setVisibility(View.GONE);
            menu.recommLayout.setVisibility(View.GONE);
            menu.recommFragment.scrollView.setVisibility(View.GONE);
            // MainRecommFragment.emptyCallback runs on every call whose id is not "recommend".
            MainRecommFragment.emptyCallback();
        }

        //classify显示的控制
        if (mainId.equalsIgnoreCase("classify")) {
            menu.listPager.setVisibility(View.GONE);
            menu.classifyPager.setVisibility(View.VISIBLE);
            menu.typeView.setVisibility(View.VISIBLE);
            // A new title view is created on each call and replaces whatever header was shown
            // before.
            TextView title = menu.createTitleView(R.string.more_type_title);
            menu.setHeaderView(title);
            if (menu.searchEnabled) {
                int margin = ChangeSize.dm.widthPixels / 250 * 2;
                menu.setSearchPosition(title, RelativeLayout.ALIGN_BASELINE, margin);
            }
        } else {
            menu.classifyPager.setVisibility(View.GONE);
        }

        //channel显示的控制
        if (mainId.equalsIgnoreCase("channel")) {
            menu.listPager.setVisibility(View.GONE);
            menu.channelPager.setVisibility(View.VISIBLE);
            menu.channelHeaderView.setVisibility(View.VISIBLE);
            menu.channelView.setVisibility(View.VISIBLE);
            menu.typeView.setVisibility(View.GONE);
            menu.setHeaderView(menu.channelHeaderView);
            if (menu.searchEnabled) {
                int margin = ChangeSize.dm.widthPixels / 40 * 2;
                menu.setSearchPosition(menu.channelHeaderView, RelativeLayout.ALIGN_BASELINE, margin);
            }
        } else {
            menu.channelPager.setVisibility(View.GONE);
            menu.channelHeaderView.setVisibility(View.GONE);
            menu.channelView.setVisibility(View.GONE);
        }

        //social显示的控制
        if (mainId.equalsIgnoreCase("social")) {
            menu.listPager.setVisibility(View.VISIBLE);
            TextView title = menu.createTitleView(R.string.my_attention_title);
            menu.setHeaderView(title);
            menu.typeView.setVisibility(View.GONE);
            if (menu.searchEnabled) {
                int margin = ChangeSize.dm.widthPixels / 40 * 2;
                menu.setSearchPosition(title, RelativeLayout.ALIGN_BASELINE, margin);
            }
        }

    }

    public static byte[] compressToPngBytes(Bitmap image, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100. The result is the full
        // encoded image.
        image.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }


    /**
     * General algorithm :
     * 计算出输出长宽相等的缩放比
     * 均匀缩放
     */

    public static Bitmap scaleBitmap(Bitmap image, double desMaxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteBuf = baos.toByteArray();
        // The integer division happens before the value becomes a double. For example, 40,000
        // bytes give 39.0, and anything under 1024 bytes gives 0.0.
        double midSize = byteBuf.length / 1024;
        Log.d("", "mid0::::" + midSize);
        Bitmap bitmap = image;
        //PNG 大于 30kb 时继续缩放，desMaxSize 未使用
        while (midSize > 30.0) {
            Log.d("", "mid::::" + midSize);
            // Each side is divided by the square root of the size ratio, so the area shrinks by
            // that ratio. At 60 KB, mid is 2, and a 400×300 bitmap becomes about 283×212.
            double mid = midSize / 30.0;
            //输出的bitmap长宽等比例缩放
            double sizex = bitmap.getWidth() / Math.sqrt(mid);
            double sizey = bitmap.getHeight() / Math.sqrt(mid);
            float sx = (float) (sizex);
            float sy = (float) (sizey);
            float w = (float) (bitmap.getWidth());
            float h = (float) (bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(sx / w, sy / h);
            // The copy covers the whole current bitmap and is scaled by the matrix with filtering.
            // The next pass measures this smaller copy.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) (w), (int) (h), matrix, true);
            //用缩小版继续探测
            midSize = compressToPngBytes(bitmap, false).length / 1024;
        }
        // When the first PNG already measures 30 whole kilobytes or less, the input object itself
        // is returned.
        return bitmap;
    }

    /**
     * Builds an 18sp TextView for a string resource. Its color comes from a fixed resource id.
     */
    TextView createTitleView(int id){
        TextView title = new TextView(activity);
        title.setText(id);
        title.setTextColor(activity.getResources().getColor(2131165253));
        title.setTextSize(18);
        return title;
    }

    /**
     * The channel pages show the programmes of the window starting at start (ChannelGridAdapter
     * marks what airs then).
     */
    public final void setTimeRange(String start, String end) {
        channelAdapter.channelHelper.updateChannelDetailsTime(start, end);
    }

    public final void requestRefresh() {
        // Posts message 6 with true as its object. setMenuList posts the same message carrying its
        // needUpdate flag.
        uiHandler.obtainMessage(6, true).sendToTarget();
    }

    void setSearchPosition(View refView, int verb, int rightMargin)
    {
        // The icon is made visible on every call, whatever the connection state.
        searchIcon.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchIcon.getLayoutParams();
        // The rule refers to refView's id, so refView needs an id for the icon to be placed
        // against it. The params object is changed in place.
        params.addRule(verb, refView.getId());
        params.rightMargin = rightMargin;
        connectionState = AccountPrefs.getAccountValue(this.activity, "device_connected");
        // Only a "device_connected" value of "true", in any letter case, picks the enabled
        // background. A missing value picks the disabled one.
        if (connectionState != null && connectionState.equalsIgnoreCase("true")) {
            searchIcon.setBackgroundResource(R.drawable.search_bg);
        } else {
            searchIcon.setBackgroundResource(R.drawable.disable_search_bg);
        }
    }


    void setHeaderView(View v) {
        MobeeLog.logVerbose("set header views");
        // Clearing first keeps exactly one view in the header container.
        this.headerContainer.removeAllViews();
        this.headerContainer.addView(v);
    }


    public final void refreshChannelItems(String date, String chName) {
        // currentListView must be non-null here. Only a ChannelListAdapter2 receives the date; any
        // other adapter is left unchanged.
        BaseAdapter adapter = currentListView.adapter;
        if (adapter != null && adapter instanceof ChannelListAdapter2) {
            ((ChannelListAdapter2)adapter).setSelectedDate(date);
        }
    }


    public final void sendClassifyData(List items, String selectChannelId, boolean needUpdate) {
        MobeeLog.logDebug("main_menu receive classify data");
        // Data is dropped unless the selected main menu is "classify". Otherwise it reaches
        // uiHandler as message 8 carrying a ClassifyData.
        if ("classify".equalsIgnoreCase(ChannelSelection.selectedChannelId)) {
            Message msg = new Message();
            msg.what = 8;
            msg.obj = new ClassifyData(selectChannelId, items, needUpdate);
            uiHandler.sendMessage(msg);
        }
    }


    public final void setMenuList(List menuList, boolean needUpdate) {
        classifyList = menuList;
        // A null menu list is replaced with an empty one before message 6 is posted.
        if (classifyList == null) {
            classifyList = new ArrayList<SubMenuItem>();
        }
        uiHandler.obtainMessage(6, needUpdate).sendToTarget();

    }

    public final void flushPendingRefresh() {
        if (refreshPending) {
            currentListView.runOnUiRefresh();
            refreshPending = false;
        }
    }

    public final void initCommentAdapter(){
        // The new empty list backs the SocialWeiboAdapter. The adapter is attached only if the
        // list pager has a view tagged "social".
        classifyList = new ArrayList<SubMenuItem>();
        commentAdapter = new SocialWeiboAdapter(this.activity, classifyList, commentListener);
        ProgramGuideCustomListView listView =  listPager.findViewByTag("social");
        if (listView != null)
            listView.setAdapter(commentAdapter);
    }

    public final void openComments() {
        // Requires searchEnabled: otherwise searchContainer and searchInput were never looked up
        // and are null.
        searchContainer.setVisibility(View.GONE);
        searchShown = false;
        SocialCommentFragment.hideKeyboard(activity, searchInput);
    }

    public final void sendReloadMessage() {
        // Only the empty message 21 is posted; the actual work happens later in
        // MenuMessageHandler.
        uiHandler.sendEmptyMessage(21);

    }

}
