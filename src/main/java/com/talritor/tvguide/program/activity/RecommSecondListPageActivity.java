/*
 * Builds the second-level recommendation screen: a horizontal grid of category tabs above a
 * ViewPager with one page per category, both taken from the application's program data. onCreate
 * keeps each category whose id is not "-1" and that has at least one program. notifyIfBackground
 * then wires the toolbar, queues a load message and derives pageItems from the kept categories,
 * and the grid is sized by how many categories remain. setupPager opens the page whose id matches
 * the intent's "second_menu_id". Helper listener and handler classes reach the private views and
 * lists through the static accessors, passing the activity in, and tab selection scrolls the grid
 * container and toggles the two arrows.
 */
package com.talritor.tvguide.program.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.AppConfig2;
import com.talritor.tvguide.ChannelSelection;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ImageLoadCallback;
import com.talritor.tvguide.ImageLoader;
import com.talritor.tvguide.MobeeApplication;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RecommListRefresher;
import com.talritor.tvguide.RecommPageChangeListener2;
import com.talritor.tvguide.RecommHandler;
import com.talritor.tvguide.RecommPagerAdapter2;
import com.talritor.tvguide.RecommSecondPageHelper;
import com.talritor.tvguide.RecommSecondTouchListener;
import com.talritor.tvguide.RecommTabClickListener;
import com.talritor.tvguide.RecommToolbarClickListener;
import com.talritor.tvguide.RecommTouchListener;
import com.talritor.tvguide.RecommendCategory;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.SocialMenuAdapter;
import com.talritor.tvguide.SubMenuItem;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.program.widget.CustomGridViewWidget;
import com.talritor.tvguide.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The second level menu activity for recommendation menu.
 */
public class RecommSecondListPageActivity extends BasicActivity {
    /**
     * Set to this in onCreate; the static accessors and loaders use it as the Context.
     */
    private Activity activity;
	private CustomGridViewWidget gridView;
	private SocialMenuAdapter gridAdapter;
	private ViewPager viewPager;
	/**
	 * Replaced in onCreate by the intent extra, which is null when the extra is absent; a null or
	 * unknown id makes setupPager fall back to page 0.
	 */
	private String secondMenuId = "";

	/**
	 * Base width is 90% of the shorter screen side divided by 4; onCreate overrides it for three
	 * tabs (15% of width) and four or more (18%), and selectColumn reuses whatever value is left.
	 */
	public int itemWidth;

	private static final String TAG = RecommSecondListPageActivity.class.getSimpleName();
	private RoomData roomData;

	private TextView titleText;
	/**
	 * Holds SubMenuItem objects and stays null when the application has no categories, because it
	 * is only created inside the category loop.
	 */
	private List menuItems;
	/**
	 * Holds one PageInfo per entry of menuItems, in the same order, so a grid position and a pager
	 * index refer to the same category.
	 */
	private List pageItems;

	private String roomId;
	private String operatorId;
	private String familyId;

	private ImageView leftArrow;
	private ImageView rightArrow;

	private ImageLoadCallback application;
	public boolean busy = false;

	private ViewGroup scrollContainer;
	public RecommPagerAdapter2 pagerAdapter;
	private String connectedState = "";

	private ImageView connectionIcon;
	private ImageView homeButton;
	private ImageView moreButton;

	private View.OnClickListener clickListener = new RecommToolbarClickListener(
	        this);

	/**
	 * The handler is created here, before onCreate runs, because notifyIfBackground and onResume
	 * send it load messages.
	 */
	public RecommSecondListPageActivity() {
		new RecommSecondPageHelper(this);
		handler = new RecommHandler(this);
	}

	public static Activity getActivity(
			RecommSecondListPageActivity recommSecondListPageActivity) {
		return recommSecondListPageActivity.activity;
	}

	/**
	 * Finishes the activity when there is no current room id, when no room data exists for it, or
	 * when the room has no operator id and TvGuideHelper.hasOperator() is false; otherwise it
	 * stores the ids and sets familyId to an empty string.
	 */
	public static void loadRoomData(RecommSecondListPageActivity page) {
		page.roomId = AccountPrefs.getCurrentRoomId(page.activity);
		if (page.roomId != null && page.roomId.length() > 0) {
			page.roomData = GuideDataAccess.getRoomData(page.activity.getContentResolver(), page.roomId);
			if (page.roomData == null) {
				Log.d(TAG, "roomData is null ");
				page.finish();
			} else {
				page.operatorId = page.roomData.getOperatorId();
				if (!TvGuideHelper.hasOperator() && (page.operatorId == null || page.operatorId.length() <= 0)) {
					page.finish();
				} else {
					page.familyId = "";
					Log.i(TAG, "familyId : " + page.familyId + " , roomId : " + page.roomId + " , operatorId : " + page.operatorId + " , deviceId : "+ DeviceUtils.getDeviceIdHash(page.activity));
				}
			}
		} else {
			Log.d(TAG, "roomId is null or roomId.len less than 1 ");
			page.finish();
		}
	}

	public static ImageLoadCallback getApp(
			RecommSecondListPageActivity recommSecondListPageActivity) {
		return recommSecondListPageActivity.application;
	}

	public static ViewPager getViewPager(RecommSecondListPageActivity activity) {
		return activity.viewPager;
	}

	public static List getMenuItems(RecommSecondListPageActivity activity) {
		return activity.menuItems;
	}

	public static SocialMenuAdapter getGridAdapter(RecommSecondListPageActivity activity) {
		return activity.gridAdapter;
	}

	public static ViewGroup getScrollContainer(RecommSecondListPageActivity activity) {
		return activity.scrollContainer;
	}

	public static ImageView getLeftArrow(RecommSecondListPageActivity activity) {
		return activity.leftArrow;
	}

	public static CustomGridViewWidget getGridView(RecommSecondListPageActivity activity) {
		return activity.gridView;
	}

	public static ImageView getRightArrow(RecommSecondListPageActivity activity) {
		return activity.rightArrow;
	}

	public static List getPageItems(RecommSecondListPageActivity activity) {
		return activity.pageItems;
	}

	/**
	 * Binds the toolbar so its area, home, more and connection views all share one click listener,
	 * sets the title, queues a data load, then rebuilds pageItems from menuItems.
	 */
	private void notifyIfBackground() {
		this.titleText = (TextView) this.findViewById(R.id.logo_text);
		this.findViewById(R.id.toolbar_area).setOnClickListener(
		        this.clickListener);
		this.homeButton = (ImageView) this.findViewById(R.id.home_button);
		this.moreButton = (ImageView) this.findViewById(R.id.more_button);
		this.connectionIcon = (ImageView) this.findViewById(R.id.connect_icon);

		this.titleText.setText(R.string.menu_tv_recomm);
		this.homeButton.setOnClickListener(this.clickListener);
		this.moreButton.setOnClickListener(this.clickListener);
		this.connectionIcon.setOnClickListener(this.clickListener);

		// With the socialVersion flag strictly on, the handler gets message 3; otherwise it gets
		// message 6.
		if (TvGuideUtils.isFlagOnStrict(
		        AppConfig2.getInstance(this.activity).socialVersion))
			this.loadOnlineData();
		else
			this.loadOfflineData();

		// Rebuilt on each call; it stays empty when menuItems is null or empty.
		pageItems = new ArrayList();
		if (menuItems != null && menuItems.size() > 0) {
			for (int i = 0; i < menuItems.size(); i++) {
				PageInfo menuItem = new PageInfo();
				menuItem.id = ((SubMenuItem) menuItems.get(i)).id;
				menuItem.name = ((SubMenuItem) menuItems.get(i)).name;
				menuItem.fragmentClass = RecommSecondListPageFragment.class;

				((SubMenuItem) menuItems.get(i)).fragmentClass = menuItem.fragmentClass;
				pageItems.add(menuItem);
			}
		}
	}

	private void loadOnlineData() {
		handler.sendEmptyMessage(3);
	}

	/**
	 * Re-entry guard for updateArrowVisibility; it is cleared at the end of that method.
	 */
	private boolean updatingArrows = false;

	/**
	 * The left arrow shows only when the container is scrolled past 0, and the right arrow only
	 * while scrollX is below gridWidth minus containerWidth. For example, with a grid 1200 wide, a
	 * container 800 wide and scrollX 400, the left arrow shows and the right one is hidden. With
	 * four or fewer categories both stay hidden.
	 */
	public static void updateArrowVisibility(
	        final RecommSecondListPageActivity activity) {
		// guard for racing.
		if (activity.updatingArrows)
			return;
		activity.updatingArrows = true;

		// Both arrows are hidden first, so only the checks below can make one visible.
		activity.leftArrow.setVisibility(View.INVISIBLE);
		activity.rightArrow.setVisibility(View.INVISIBLE);

		if (activity.scrollContainer.getScrollX() <= 0)
			activity.leftArrow.setVisibility(View.INVISIBLE);
		else
			activity.leftArrow.setVisibility(View.VISIBLE);

		if (activity.scrollContainer.getScrollX() >= (activity.gridView
		        .getWidth() - activity.scrollContainer.getWidth()))
			activity.rightArrow.setVisibility(View.INVISIBLE);
		else
			activity.rightArrow.setVisibility(View.VISIBLE);

		if (activity.menuItems.size() <= 4)
			activity.rightArrow.setVisibility(View.INVISIBLE);
		if (activity.menuItems.size() <= 4)
			activity.leftArrow.setVisibility(View.INVISIBLE);

		activity.updatingArrows = false;
	}

	/**
	 * Scrolls so the selected tab stays in view. rightPos is the tab's left edge and leftPos sits
	 * three steps before it; the scroll moves only when scrollX falls outside [leftPos, rightPos].
	 */
	public final void selectColumn(int position) {
		gridView.setSelection(position);
		Log.i("", "gridView.getLastPosition() " + position);

		// Worked example on a 1080-wide screen with itemWidth 194: the step is 194 + 54 = 248. For
		// position 5, rightPos is 1240 and leftPos is 496, so scrollX 200 moves to 496 and scrollX
		// 1300 moves to 1240.
		int itemAddWidth = itemWidth + ChangeSize.dm.widthPixels / 20;
		int rightPos = (int) (position * (double) itemAddWidth);
		int leftPos = (int) (rightPos - 3.0 * itemAddWidth);

		long x = scrollContainer.getScrollX();
		if (x < leftPos) {
			scrollContainer.scrollTo(leftPos, scrollContainer.getScrollY());
		} else if (x > rightPos) {
			scrollContainer.scrollTo(rightPos, scrollContainer.getScrollY());
		}

		gridAdapter.setSelectedPosition(position);
		// Invalidating the adapter redraws every tab, so the highlight leaves the old position.
		gridAdapter.notifyDataSetInvalidated();

		// The arrows are recomputed from the new scroll offset; unlike updateArrowVisibility,
		// there is no four-item rule here.
		if (scrollContainer.getScrollX() > 0) {
			leftArrow.setVisibility(View.VISIBLE);
		} else {
			leftArrow.setVisibility(View.INVISIBLE);
		}

		if (scrollContainer.getScrollX() >= gridView.getWidth()
		        - scrollContainer.getWidth()) {
			rightArrow.setVisibility(View.INVISIBLE);
		} else {
			rightArrow.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * For request 1, room data is reloaded, and when the result is OK with "is_close_activity"
	 * true, RecommListRefresher runs on a new thread. For request 4, an OK result that carries
	 * data closes this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			roomData = GuideDataAccess.getRoomData(getContentResolver(), roomId);
			if (resultCode == Activity.RESULT_OK && data != null) {
				Log.i(TAG, "enter refresh my program data : " + data.getBooleanExtra("Program_detail_is_channge", false));
				Log.i(TAG, "controllerConst : "	+ data.getBooleanExtra("is_close_activity", false));
				if (data.getBooleanExtra("is_close_activity", false)) {
					if (data == null) {
						Log.d(TAG, "data is null ");
					} else {
						boolean isClose = data.getBooleanExtra(
						        "is_close_activity", false);
						if (isClose)
							new Thread(new RecommListRefresher(this)).start();
					}
				}
			}
		} else if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK && data != null)
				finish();
		}
	}

	/**
	 * 发送内部消息，进行异步操作
	 */
	private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        MobeeLog.logAlloc(this);
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.apv_recomm_second_list);
        this.activity = this;
        this.application = (MobeeApplication) this.getApplication();
        // Set before the grid adapter is built, because that same id is passed into it.
        ChannelSelection.selectedChannelId = "recommend";
        this.roomId = AccountPrefs.getCurrentRoomId(activity);

        Intent intent = this.getIntent();
        if (intent != null)
            this.secondMenuId = intent.getStringExtra("second_menu_id");

        MobeeApplication app = (MobeeApplication) this.getApplication();
        ArrayList<RecommendCategory> categories = app.getProgramData().categories;
        // A category is kept only if its id is not "-1" and getPrograms returns a non-empty list
        // for it.
        for (int i = 0; i < categories.size(); i++) {
            if (this.menuItems == null) {
                this.menuItems = new ArrayList();
            }
            if (!"-1".equals(categories.get(i).id)) {
                SubMenuItem item = new SubMenuItem();
                item.id = categories.get(i).id;
                item.name = categories.get(i).name;

                ArrayList programs = app.getProgramData()
                        .getPrograms(item.id);
                if (programs != null && programs.size() > 0)
                    this.menuItems.add(item);
            }
        }

        // Must run after menuItems is filled, since it derives pageItems from it, and before
        // setupPager, which reads pageItems.
        this.notifyIfBackground();

        this.gridView = (CustomGridViewWidget) this
                .findViewById(R.id.social_grid_menu);
        this.viewPager = (ViewPager) RecommSecondListPageActivity.this
                .findViewById(R.id.the_pager2);
        this.scrollContainer = (ViewGroup) this
                .findViewById(R.id.grid_scroll_view);
        this.leftArrow = (ImageView) this.findViewById(R.id.left_arrow);
        this.rightArrow = (ImageView) this.findViewById(R.id.right_arrow);

        this.gridAdapter = new SocialMenuAdapter(this.activity,
                ChannelSelection.selectedChannelId, null, this.menuItems);
        if (this.gridAdapter != null) {
            int count = this.gridAdapter.getCount();
            if (count >= 0) {
                // With a single tab, the selection is -1 so no tab is highlighted; otherwise the
                // first tab is.
                if (count == 1) {
                    // disable all
                    gridAdapter.setSelectedPosition(-1);
                } else {
                    gridAdapter.setSelectedPosition(0);
                }
            }
            if (ChangeSize.dm.widthPixels > ChangeSize.dm.heightPixels) {
                // Worked example on a 1920x1080 landscape screen: 1080 * 0.9 / 4 = 243.
                this.itemWidth = ((int) ((ChangeSize.dm.heightPixels * 0.9) / 4.0));
            } else {
                this.itemWidth = ((int) ((ChangeSize.dm.widthPixels * 0.9) / 4.0));
            }
            this.gridView.setColumnWidth(this.itemWidth);
            // One column per category keeps every tab in a single row.
            this.gridView.setNumColumns(count);

            LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) this.gridView
                    .getLayoutParams();
            this.gridView.setAdapter(this.gridAdapter);
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
            // Three tabs are centred. On a 1080-wide screen, itemWidth is 162 and margin is 154,
            // so the layout width is 3 * 316 = 948 and the left padding is (1080 - 948 - 77) / 2 =
            // 27.
            if (count == 3) {
                this.itemWidth = (int) (ChangeSize.dm.widthPixels * 0.15);
                int margin = ChangeSize.dm.widthPixels / 7;
                layoutParams.width = count * (itemWidth + margin);
                this.scrollContainer.setPadding((ChangeSize.dm.widthPixels - (itemWidth + margin)
                                * count - margin / 2)
                                / 2, 0, 0, 0);
                this.gridView.setHorizontalSpacing(margin);
            } else if (count == 2) {
                int margin = itemWidth / 4;
                layoutParams.width = count * (itemWidth + margin);
                this.scrollContainer.setPadding(margin, 0, 0, 0);
                this.gridView.setHorizontalSpacing(margin);
            } else if (count == 1) {
                int width = itemWidth;
                int margin = ChangeSize.dm.widthPixels / 12;
                layoutParams.width = count * (width + margin);
                this.scrollContainer.setPadding((ChangeSize.dm.widthPixels - count
                        * (width + margin))
                        / 2, 0, 0, 0);
                this.gridView.setHorizontalSpacing(margin);
            } else {
                this.itemWidth = (int) (ChangeSize.dm.widthPixels * 0.18);
                int margin = ChangeSize.dm.widthPixels / 20;
                layoutParams.width = count * (itemWidth + margin);
                this.scrollContainer.setPadding(0, 0, 0, 0);
                rightArrow.setVisibility(View.VISIBLE);
            }
            this.gridView.setLayoutParams(layoutParams);
            this.gridView.setAdapter(this.gridAdapter);
        }

        this.scrollContainer.setOnTouchListener(new RecommTouchListener(this));
        this.gridView.setOnTouchListener(new RecommSecondTouchListener(this));
        this.gridView.setOnItemClickListener(new RecommTabClickListener(this));
        // Runs last because it needs viewPager, menuItems and pageItems to be ready.
        setupPager();
    }

	@Override
	protected void onDestroy() {
		// Clears ImageLoader's in-memory cache when this screen is destroyed.
		ImageLoader.clearMemoryCache();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the same flag test as notifyIfBackground, so on first start the handler receives a
		// load message from both onCreate and here.
		if (TvGuideUtils.isFlagOnStrict(AppConfig2.getInstance(activity).socialVersion))
			loadOnlineData();
		else
			loadOfflineData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void loadOfflineData() {
		handler.sendEmptyMessage(6);
	}

	/**
	 * Attaches the pager and opens the page matching secondMenuId. It then posts message 5 to the
	 * handler after 100 ms, with the chosen index in arg1.
	 */
	private void setupPager() {
		pagerAdapter = new RecommPagerAdapter2(activity,
		        getSupportFragmentManager(), menuItems, application);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new RecommPageChangeListener2(this));

		// select the page matching secondMenuId, or the first one if none matches
		int i = 0;
		for (i = 0; i < pageItems.size(); i++) {
			if (((PageInfo) pageItems.get(i)).id.equals(secondMenuId)) {
				break;
			}
		}
		// When no id matches, the loop leaves i equal to pageItems.size(), so it is reset to the
		// first page.
		if (i >= pageItems.size()) {
			i = 0;
		}
		viewPager.setCurrentItem(i);
		pagerAdapter.notifyDataSetChanged();

		Message msg = handler.obtainMessage();
		msg.arg1 = i;
		msg.what = 5;
		handler.sendMessageDelayed(msg, 100);
	}

	/**
	 * Shows the icon as powered up only when the "device_connected" account value equals "true",
	 * ignoring case; any other value, including null, shows it powered down.
	 */
	public static void updateConnectionIcon(
	        RecommSecondListPageActivity activity) {
		activity.connectedState = AccountPrefs.getAccountValue(
		        activity.activity, "device_connected");
		activity.connectionIcon.setVisibility(View.VISIBLE);
		if (activity.connectedState != null
		        && activity.connectedState.equalsIgnoreCase("true"))
			activity.connectionIcon.setBackgroundResource(R.drawable.powerup);
		else
			activity.connectionIcon.setBackgroundResource(R.drawable.powerdown);
	}

	/**
	 * INVISIBLE keeps the icon's layout space, so the toolbar does not shift.
	 */
	public static void hideConnectionIcon(RecommSecondListPageActivity activity) {
		activity.connectionIcon.setVisibility(View.INVISIBLE);
	}
}
