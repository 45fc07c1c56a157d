package com.talritor.tvguide.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talritor.tvguide.BottomMenuController;
import com.talritor.tvguide.ChannelSelection;
import com.talritor.tvguide.MainMenuSelector;
import com.talritor.tvguide.MenuTopSubDragTouchListener;
import com.talritor.tvguide.MenuTopSubHandler;
import com.talritor.tvguide.MenuTopSubItemClickListener;
import com.talritor.tvguide.MenuTopSubTouchListener;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.PageInfo;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.SocialMenuAdapter;
import com.talritor.tvguide.SubMenuItem;
import com.talritor.tvguide.program.widget.CustomGridViewWidget;
import com.talritor.tvguide.program.widget.MenuItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部二级菜单Fragment
 */
public class MenuTopSubFragment extends Fragment {
	// second-level menu
	private ViewGroup scrollView;
	private CustomGridViewWidget gridView;
	private ImageView leftArrow;
	private ImageView rightArrow;
	// context
	private Activity activity;
	// second-level menu as a version of action bar
	private View rootView;
	// children items of second-level menu
	private List subMenuItems = new ArrayList();
	// custom adapter for second-level menu items
	private SocialMenuAdapter adapter;
	/**
	 * scroll x of the second-level menu saved for each first-level menu item
	 */
	private int[] scrollPositions = new int[5];
	// user click listener for second-level menu items
	private AdapterView.OnItemClickListener itemClickListener = new MenuTopSubItemClickListener(this);
	// position of the first-level menu item which was just clicked
	private int selectedIndex;
	/**
	 * Pixel width of one grid column as last set by createSubMenu.
	 */
	private int columnWidth;

	/**
	 * notified when the second-level menu is rebuilt
	 */
	public MainMenuSelector subMenuController;
	public BottomMenuController menuListener;
	
	/**
	 * handler bound to this fragment
	 */
	private Handler handler = new MenuTopSubHandler(this);
	public boolean loaded = false;	
	private boolean updatingArrows = false;
	
	/**
	 * The framework recreates fragments through a public no-argument constructor, so this one must
	 * stay.
	 */
	public MenuTopSubFragment() {
		
	}

	/**
	 * left arrow and right arrow at either end of the second-level menu
	 */
	public static void updateArrows(MenuTopSubFragment c) {
		// Skips a call made while an update is already running; the flag is cleared again at the
		// end of the block.
		if (!c.updatingArrows) {
			c.updatingArrows = true;
			c.leftArrow.setVisibility(View.INVISIBLE);
			c.rightArrow.setVisibility(View.INVISIBLE);
			// x is the horizontal scroll offset. 0 means the left end is shown. x >= grid width -
			// viewport width means the right end is shown; e.g. a 1000 px grid in a 600 px
			// viewport hides the right arrow from x = 400.
			int x = c.scrollView.getScrollX();
			// set the left arrow
			if (x <= 0) {
				c.leftArrow.setVisibility(View.INVISIBLE);
			} else {
				c.leftArrow.setVisibility(View.VISIBLE);
			}
			// set the right arrow
			if (c.scrollView.getScrollX() >= c.gridView.getWidth() - c.scrollView.getWidth()) {
				c.rightArrow.setVisibility(View.INVISIBLE);
				Log.i("", "invisible right x:" + x + " topSubMenuScrollView.getWidth(): " + c.scrollView.getWidth() + " topSubMenuView.getWidth(): " + c.gridView.getWidth()
				        + " " + 0.18 * ChangeSize.dm.widthPixels + " " + c.scrollView.getScrollX());
			} else {
				c.rightArrow.setVisibility(View.VISIBLE);
			}
			// These four sub-menu names, and menus of five or fewer items, never show arrows. This
			// overrides the two checks above.
			if (ChannelSelection.selectedChannelName != null
			        && (ChannelSelection.selectedChannelName.equalsIgnoreCase("sub_program") || ChannelSelection.selectedChannelName
			                .equalsIgnoreCase("sub_channel") || ChannelSelection.selectedChannelName
			                .equalsIgnoreCase("sub_order") || ChannelSelection.selectedChannelName.equalsIgnoreCase("social") || c.subMenuItems
			        .size() <= 5)) {
				c.rightArrow.setVisibility(View.INVISIBLE);
				c.leftArrow.setVisibility(View.INVISIBLE);
			}

			c.updatingArrows = false;
		}
	}
	
	/**
	 * rebuild the second-level menu
	 */
	public static void resetSubMenu(MenuTopSubFragment f, MenuItemView item) {
		// Passes null so createSubMenu keeps the current subMenuItems rather than taking an item's
		// children.
		f.createSubMenu(null);
	}
	
	public static List getSubMenuItems(MenuTopSubFragment f) {
		return f.subMenuItems;
	}
	
	/**
	 * Null item keeps the current list. For "recommend" only the name is cleared and nothing is
	 * built. If the first item has no query, it returns before the controller or grid is touched,
	 * so the previous grid stays. selectedChannelId must be non-null.
	 */
	private void createSubMenu(MenuItemView item) {
		if (item != null) {
			// update children menu items
			subMenuItems = item.list;
		}
		if (ChannelSelection.selectedChannelId.equalsIgnoreCase("recommend")) {
			ChannelSelection.selectedChannelName = "";
		} else {
			// An empty list still goes on to build with len 0. That falls through to the last
			// layout branch, giving a grid width of 0.
			if (subMenuItems == null || subMenuItems.size() == 0) {
				ChannelSelection.selectedChannelName = "";
			} else {
				// rebuild the second-level menu with the first children item
				String subQuery = ((SubMenuItem) subMenuItems.get(0)).id;
				if (subQuery != null && subQuery.length() > 0) {
					ChannelSelection.selectedChannelName = subQuery;
				} else {
					ChannelSelection.selectedChannelName = "";
					return;
				}
			}
			subMenuController.onSubMenuCreate(subMenuItems);
			subMenuController.onSubMenuSelected(ChannelSelection.selectedChannelName, 0);
			MobeeLog.logVerbose("main_menu doCreateSubMenu subMenu size " + subMenuItems.size());
			adapter = new SocialMenuAdapter(activity, ChannelSelection.selectedChannelId, menuListener, subMenuItems);
			int len = adapter.getCount();
			if (len >= 0) {
				// A single item gets no highlighted position (-1); otherwise the first item is
				// highlighted.
				if (len == 1) {
					adapter.setSelectedPosition(-1);
				} else {
					adapter.setSelectedPosition(0); // select first menu item as
													// default
				}
			}
			// 90% of the shorter screen side keeps the width the same in both orientations; e.g.
			// 1080x1920 gives 972.
			double ninetyPercent = 0.9;
			double screenLength;
			// use the shorter side of the screen
			if (ChangeSize.dm.widthPixels > ChangeSize.dm.heightPixels) {
				screenLength = ninetyPercent * ChangeSize.dm.heightPixels;
			} else {
				screenLength = ninetyPercent * ChangeSize.dm.widthPixels;
			}
			// split the length by the item count, between 3 and 6 items
			double tabLength = screenLength / len;
			// Width per column is screenLength / len, clamped to between a sixth and a third. With
			// 972: 4 items give 243, 8 items give 162, 2 items give 324.
			columnWidth = (int) tabLength;
			if (len > 6) {
				columnWidth = (int) (screenLength / 6.0);
			}
			if (len < 3) {
				columnWidth = (int) (screenLength / 3.0);
			}
			gridView.setColumnWidth(columnWidth);
			gridView.setNumColumns(len);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) gridView.getLayoutParams();
			gridView.setAdapter(adapter);
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
			// One item is centred with wide spacing. Two items get a left pad of a quarter column.
			// 3 to 5 items are centred. More than 5 items scroll.
			if (len == 1) {
				// E.g. width 1080 and column 324 give padding 90, grid width 414 and left pad
				// (1080 - 414) / 2 = 333.
				int padding = (int) (ChangeSize.dm.widthPixels / 12);
				param.width = len * (columnWidth + padding);
				scrollView.setPadding((int) ((ChangeSize.dm.widthPixels - len * (columnWidth + padding)) / 2), 0, 0, 0);
				gridView.setHorizontalSpacing(padding);
			} else if (len == 2) {
				int padding = (int) (columnWidth / 4);
				param.width = len * (columnWidth + padding);
				scrollView.setPadding((int) (padding), 0, 0, 0);
				gridView.setHorizontalSpacing(padding);
			} else if (len >= 3 && len <= 5) {
				columnWidth = (int) (screenLength / len);
				int padding = (int) (ChangeSize.dm.widthPixels / 20);
				param.width = len * columnWidth;
				// E.g. 1920x1080 with 4 items: column 243, padding 96, left pad (1920 - 4*339 -
				// 48) / 2 = 258.
				scrollView.setPadding((int) ((ChangeSize.dm.widthPixels - len * (columnWidth + padding) - padding / 2) / 2), 0, 0, 0);
				gridView.setHorizontalSpacing(padding);
			} else {
				// Each column is 18% of screen width (194 px at 1080), so about five and a half
				// fit and the grid scrolls. The right arrow starts visible.
				columnWidth = (int) (0.18 * ChangeSize.dm.widthPixels);
				param.width = len * columnWidth;
				scrollView.setPadding(0, 0, 0, 0);
				leftArrow.setVisibility(View.INVISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
			}
			// The params object was changed in place and is set again so the new width takes
			// effect.
			gridView.setLayoutParams(param);
		}
	}
	
	public static SocialMenuAdapter getAdapter(MenuTopSubFragment c) {
		return c.adapter;
	}
	
	public static ViewGroup getScrollView(MenuTopSubFragment c) {
		return c.scrollView;
	}
	
	public static ImageView getLeftArrow(MenuTopSubFragment c) {
		return c.leftArrow;
	}
	
	public static CustomGridViewWidget getGridView(MenuTopSubFragment c) {
		return c.gridView;
	}
	
	public static ImageView getRightArrow(MenuTopSubFragment c) {
		return c.rightArrow;
	}
	
	/**
	 * get variable of subMenuItems
	 */
	public final List getSubMenuItems() {
		return subMenuItems;
	}
	
	/**
	 * active the chosen menu item presentation 
	 */
	public final void selectItem(int index) {
		// An index past the end only logs and leaves the selection unchanged.
		if (subMenuItems.size() <= index) {
			MobeeLog.logWarning("onItemChange size error return");
			return;
		}
		ChannelSelection.selectedChannelName = ((SubMenuItem) subMenuItems.get(index)).id;
		this.gridView.setSelection(index);
		// Assumes 18%-wide columns and keeps the target among five visible ones. E.g. width 1080,
		// index 7: target 1360 and left 583. A scroll below 583 moves to 583, and one above 1360
		// moves to 1360.
		double selectL = 0.18 * ChangeSize.dm.widthPixels;
		int target = (int) (selectL * index);
		int left = (int) (target - 4 * selectL);
		if (scrollView.getScrollX() < left) {
			scrollView.scrollTo(left, scrollView.getScrollY());
		} else if (scrollView.getScrollX() > target) {
			scrollView.scrollTo(target, scrollView.getScrollY());
		}
		adapter.setSelectedPosition(index);
		// Invalidating makes the grid redraw with the new highlighted position.
		adapter.notifyDataSetInvalidated();
		// set the left arrow
		if (scrollView.getScrollX() > 0) {
			leftArrow.setVisibility(View.VISIBLE);
		} else {
			leftArrow.setVisibility(View.INVISIBLE);
		}
		// set the right arrow
		if (scrollView.getScrollX() >= gridView.getWidth() - scrollView.getWidth()) {
			rightArrow.setVisibility(View.INVISIBLE);
		} else {
			rightArrow.setVisibility(View.VISIBLE);
		}

		// The chosen item's query must be non-null here. Unlike updateArrows, menus of five or
		// fewer items are not forced to hide arrows.
		if (ChannelSelection.selectedChannelName.equalsIgnoreCase("sub_program") || ChannelSelection.selectedChannelName.equalsIgnoreCase("sub_channel")
		        || ChannelSelection.selectedChannelName.equalsIgnoreCase("sub_order") || ChannelSelection.selectedChannelName.equalsIgnoreCase("social")) {
			rightArrow.setVisibility(View.INVISIBLE);
			leftArrow.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * handle the second-level menu when user clicks an item of first-level menu
	 */
	public final void showMenuItem(MenuItemView item) {
		// track current selected index when user leaves
		if ("recommend".equals(item.description)) {
			// hide the second-level menu when user clicks the first-level
			rootView.setVisibility(View.GONE);
			// WARNING:clear the second-level menu channel name memory
			ChannelSelection.selectedChannelName = "";
		} else {
			rootView.setVisibility(View.VISIBLE);
			leftArrow.setVisibility(View.INVISIBLE);
			if ("classify".equals(ChannelSelection.selectedChannelId) || "channel".equals(ChannelSelection.selectedChannelId)) {
				rightArrow.setVisibility(View.VISIBLE);
			} else {
				rightArrow.setVisibility(View.INVISIBLE);
			}
			createSubMenu(item);
			// item.position indexes scrollPositions, so it must be 0 to 4.
			int currentSelectedIndex = item.position;
			if (scrollView != null) {
				// Saves the scroll of the previously selected first-level item, then restores the
				// saved scroll of the new one.
				scrollPositions[selectedIndex] = scrollView.getScrollX();
			}
			selectedIndex = currentSelectedIndex;
			if (scrollView != null) {
				scrollView.scrollTo(scrollPositions[currentSelectedIndex], scrollView.getScrollY());
			}
		}
	}
	
	/**
	 * update second-level menu items while pulling-down action of program-guide  
	 */
	public final void updateAdapterData(PageInfo page) {
		if (adapter != null) {
			adapter.updateItem(page);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * restore the second-level menu items when rebuilding
	 */
	public final void setSubMenuItems(List items) {
		// subMenuItems may be the same list object as a MenuItemView's items (and as items), so the
		// new items are copied before the old ones are cleared. items must be non-null.
		List newItems = new ArrayList(items);
		// clear old items
		subMenuItems.clear();
		subMenuItems.addAll(newItems);
		// rebuild the second-level menu
		handler.sendEmptyMessage(19);
	}
	
	public final void setupListeners() {
		// user touch listener for second-level menu
		scrollView.setOnTouchListener(new MenuTopSubTouchListener(this));
		// The scroll view and the grid get separate touch listeners.
		gridView.setOnTouchListener(new MenuTopSubDragTouchListener(this));
		// user click listener for second-level menu
		gridView.setOnItemClickListener(itemClickListener);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// inflate the second-level menu as action bar
		rootView = inflater.inflate(R.layout.topsubmenu, container, false);
		// Stays hidden until showMenuItem is called with a non-"recommend" item.
		rootView.setVisibility(View.GONE);
		// The activity is taken from the inflated view's context.
		activity = (Activity) rootView.getContext();
		scrollView = (ViewGroup) rootView.findViewById(R.id.topSubMenuScrollView);
		gridView = (CustomGridViewWidget) rootView.findViewById(R.id.topSubMenuView);
		leftArrow = (ImageView) rootView.findViewById(R.id.left_arrow);
		rightArrow = (ImageView) rootView.findViewById(R.id.right_arrow);
		// hide the arrows while no second-level menu items loaded
		leftArrow.setVisibility(View.INVISIBLE);
		rightArrow.setVisibility(View.INVISIBLE);

		return rootView;
	}
}
