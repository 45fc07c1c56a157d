/*
 * Shows the pages of one social tab in a ViewPager, with a grid of the same pages above it. The
 * tab id comes from the start intent or the saved state, and SocialTabRegistry turns it into a tab
 * and its pages. The grid is sized so its columns fit the screen's short side. The constructor
 * builds listener objects that hold this activity, and onCreate hands them to the pager, the pages
 * and the grid. Four flags stop a recommend, share, poll or quiz click report from being sent
 * twice, both in onCreate and in onActivityResult. Back returns the selected tab to the caller.
 */
package com.talritor.tvguide.social;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.tvguide.AdapterCallback;
import com.talritor.tvguide.ChannelListener;
import com.talritor.tvguide.InputCallback;
import com.talritor.tvguide.MobeeApplication;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.PollAdapter;
import com.talritor.tvguide.QuizAdapter;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.SecondListPagerAdapter;
import com.talritor.tvguide.PageInfo;
import com.talritor.tvguide.SocialMenuAdapter;
import com.talritor.tvguide.SocialTabRegistry;
import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.Toggle;
import com.talritor.tvguide.program.widget.CustomGridViewWidget;
import com.talritor.tvguide.SocialSecondListHandler;
import com.talritor.tvguide.SocialMenuItemClickListener;
import com.talritor.tvguide.SocialSelectConfirmListener;
import com.talritor.tvguide.SocialPageChangeListener;
import com.talritor.tvguide.SocialRefreshCallback;
import com.talritor.tvguide.SocialFragmentRefreshListener;
import com.talritor.tvguide.SocialFragmentReloadListener;
import com.talritor.tvguide.SocialAddClickListener2;
import com.obbetia.sepg.api.model.social.PollDetailInfo;

import java.util.List;

public class SocialSecondListPageActivity extends FragmentActivity {
	/**
	 * Pages of the current tab, taken from SocialTabRegistry.tabMap and cast to PageInfo wherever
	 * they are read. Its size sets both the pager's pages and the grid's column count.
	 */
	public List menuItems;
	public PageInfo secondMenu;
	private CustomGridViewWidget gridView;
	public SecondListPagerAdapter pagerAdapter;
	private String menuId, title, subMenuId;
	public ViewPager viewPager;
	private String source = ""; // 第三级tab模块的来源
	/**
	 * Copied from the application's social notice in onCreate and read by other classes through
	 * getMessageCount.
	 */
	private int newFriendReqCount;
	private boolean recommReported = false; // 向服务器上报“今日好友推荐”点击数据标记
	private boolean sharedReported = false; // 向服务器上报“今日好友分享”点击数据标记
	private boolean pollReported = false; // 向服务器上报“投票”数据点击标记
	private boolean quizReported = false; // 向服务器上报“话题”数据点击标记
	/**
	 * Index in menuItems of the page whose id equals secondMenu.id; it stays 0 if no page matches.
	 */
	public int selectedIndex;
	private ImageView headerIcon;
	public SocialMenuAdapter gridAdapter;
	private ChannelListener pageListener;

	private AdapterCallback changeListener;

	private InputCallback itemListener;
	private View.OnClickListener clickListener;

	/**
	 * The listeners are built here, before onCreate runs, because onCreate passes changeListener
	 * and itemListener to the pager adapter and pageListener to every page. Each listener keeps a
	 * reference to this activity.
	 */
	public SocialSecondListPageActivity() {
		new SocialSecondListHandler(this);
		//接收第四级tab频道主要事件的接口
		pageListener = new SocialRefreshCallback(this);
		//接收第三级tab切换事件的接口
		changeListener = new SocialFragmentRefreshListener(this);
		//接收第三级tab的列表项选择事件的接口
		itemListener = new SocialFragmentReloadListener(this);
		clickListener = new SocialAddClickListener2(this);
	}
	
	/**
	 * Fixed request code exposed to other classes; onActivityResult in this class acts only on
	 * request code 109.
	 */
	public static int getRequestCode() {
		return 22;
	}

	public static int getMessageCount(SocialSecondListPageActivity activity) {
		return activity.newFriendReqCount;
	}

	public static String getMenuId(SocialSecondListPageActivity activity) {
		return activity.menuId;
	}

	public static String setMenuId(SocialSecondListPageActivity activity, String menuId) {
		activity.menuId = menuId;
		return menuId;
	}

	/**
	 * Sets the flag to true and returns true whatever the argument is; the other three report
	 * setters behave the same way.
	 */
	public static boolean setRecommReported(SocialSecondListPageActivity activity, boolean reported) {
		activity.recommReported = true;
		return true;
	}

	public static ImageView getHeaderIcon(SocialSecondListPageActivity activity) {
		return activity.headerIcon;
	}

	public static boolean setSharedReported(SocialSecondListPageActivity activity, boolean reported) {
		activity.sharedReported = true;
		return true;
	}

	public static boolean isRecommReported(SocialSecondListPageActivity activity) {
		return activity.recommReported;
	}

	public static boolean setPollReported(SocialSecondListPageActivity activity, boolean reported) {
		activity.pollReported = true;
		return true;
	}

	public static boolean isSharedReported(SocialSecondListPageActivity activity) {
		return activity.sharedReported;
	}

	public static boolean setQuizReported(SocialSecondListPageActivity activity, boolean reported) {
		activity.quizReported = true;
		return true;
	}

	public static boolean isPollReported(SocialSecondListPageActivity activity) {
		return activity.pollReported;
	}

	public static boolean isQuizReported(SocialSecondListPageActivity activity) {
		return activity.quizReported;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result that carries data is handled; any other result leaves the pages
		// unchanged.
		if (resultCode == RESULT_OK && data != null) {
			// 从投票页面回退，更新投票的状态
			if (requestCode == 109) {
				PollDetailInfo pollItem = data.getParcelableExtra("key_polldetailinfo");
				// The returned poll is applied to the page now on screen. The type of that page's
				// loader decides whether the poll is treated as a poll or as a quiz.
				int currentItem = viewPager.getCurrentItem();
				if (((PageInfo) menuItems.get(currentItem)).loader instanceof PollAdapter) {
					PollAdapter choiceAdapter = (PollAdapter) ((PageInfo) menuItems.get(currentItem)).loader;
					choiceAdapter.updatePoll(pollItem);
					if (!pollReported) { 
						// 上报投票的数据
						if (pollItem.isInvoked) {
							// An id of length 0 or 1 is not reported and the flag stays false, so
							// a later result can still send the report.
							if (pollItem.id != null && pollItem.id.length() > 1) {
								TVGuideManager.myselfAdapter.reportNewestPollItem(pollItem.id);
								pollReported = true; 
							}
						}
					}

					// Refreshes the list after updatePoll so that the changed entry is redrawn.
					choiceAdapter.notifyDataSetChanged();
				} else if (((PageInfo) menuItems.get(currentItem)).loader instanceof QuizAdapter) {
					QuizAdapter choiceAdapter = (QuizAdapter) ((PageInfo) menuItems.get(currentItem)).loader;
					choiceAdapter.updateQuiz(pollItem);
					choiceAdapter.notifyDataSetChanged();

					if (!quizReported) {
						if (pollItem.isInvoked) {
							if (pollItem.id != null && pollItem.id.length() > 1) {
								TVGuideManager.myselfAdapter.reportNewestQuizItem(pollItem.id);
								quizReported = true;
							}
						}
					}

				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(
				R.layout.activity_social_second_list_page_layout);
		
		//根据intent获取到初始的tab
		Intent startIntent = getIntent();
		// menuId comes from the intent, or, if the intent lacks it, from the bundle written in
		// onSaveInstanceState. On first creation that bundle is null, so the intent must carry
		// second_menu_id.
		if (startIntent != null) {
			menuId = startIntent.getStringExtra("second_menu_id");
			title = getIntent().getStringExtra("title");
			subMenuId = getIntent().getStringExtra("subMenuId");
		}
		//从Activity的保留对象上恢复internal state
		if (menuId == null) {
			menuId = savedInstanceState.getString("second_menu_id");
		}
		//获取当前的tab
		secondMenu = SocialTabRegistry.findTab(menuId);
		
		// Passed to SocialMenuAdapter as the grid's source.
		source = "social";
		//获取当前tab下的第四级列表项
		menuItems = (List) SocialTabRegistry.tabMap.get(secondMenu.position);
		//保存当前的选择的tab对象到内存注册表
		SocialTabRegistry.selectTab(secondMenu);
		
		findViewById(R.id.BackActionBar).setOnClickListener(
				new SocialSelectConfirmListener(this));
		((TextView) findViewById(R.id.TextViewTitle)).setText(title);
		// 标题右侧的用于打开添加好友的图标
		headerIcon = (ImageView) findViewById(R.id.ImageView_social_addfriend);
		headerIcon.setOnClickListener(this.clickListener);
		// Only the recommend tab and the friends tab show the header icon, each with its own
		// image; both use the same clickListener.
		if ("social_my_recomm".equals(menuId)) {
			headerIcon.setImageResource(R.drawable.social_addfriend_background);
			headerIcon.setVisibility(View.VISIBLE);
		} else if ("social_my_friends".equals(menuId)) {
			headerIcon.setImageResource(R.drawable.social_friend_request);
			headerIcon.setVisibility(View.VISIBLE);
		} else {
			headerIcon.setVisibility(View.GONE);
		}
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new SecondListPagerAdapter(getSupportFragmentManager(),
				menuItems, changeListener, itemListener);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new SocialPageChangeListener(this));
		// The pager starts on page 0; the loop below moves it to the page that matches secondMenu.
		viewPager.setCurrentItem(0);
		pagerAdapter.notifyDataSetChanged();

		gridView = (CustomGridViewWidget) findViewById(R.id.social_top_Grid);
		gridAdapter = new SocialMenuAdapter(this, source, null,
				SocialTabRegistry.getTabsAt(secondMenu.position));

		// 按照第三级列表项的数量，设置列数，使第三级列表间隔排列
		double columnWidth = 0; // 第三级菜单项目的列宽
		double availableWidth = 0; // 第三级菜单项目的可用宽度
		int colCount = menuItems.size();
		// Uses 95% of the screen's short side, so the width does not depend on orientation. For
		// example, a portrait screen 1080 px wide gives 1026.
		if (ChangeSize.dm.widthPixels > ChangeSize.dm.heightPixels) {
			availableWidth = ChangeSize.dm.heightPixels * 0.95; // 横向屏幕的短边高度
		} else {
			availableWidth = ChangeSize.dm.widthPixels * 0.95; // 竖向屏幕的短边宽度
		}
		// The width is divided by the page count, but by no fewer than 3 and no more than 6. For
		// example, 1026 with 4 pages gives 256.5, which is set as 256; with 2 pages it gives 342.
		columnWidth = availableWidth / colCount;
		if (colCount > 6) {
			// 最大6个
			columnWidth = (int) (availableWidth / 6);
		} else if (colCount < 3) {
			// 最小3个
			columnWidth = (int) (availableWidth / 3);
		}
		gridView.setColumnWidth((int) columnWidth);
		// The column count stays the real page count even when the width above was clamped.
		gridView.setNumColumns(colCount);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView
				.getLayoutParams();
		// 确保整个grid背景只包含目录，不包含空白
		gridView.setAdapter(this.gridAdapter);
		//界面宽度=每列宽度 * Grid列数 + Grid的每个Item之间水平Padding
		columnWidth += 0;
		// The grid width is column width times page count, so the background covers only the
		// items. With 4 pages this is (int)(256.5*4) = 1026; with 2 pages it is 684.
		params.width = (int)(columnWidth * colCount + 0);
		gridView.setLayoutParams(params);

		// 设置第四级频道页面的选择回调
		for (int j = 0; j < menuItems.size(); j++) {
			PageInfo menuItem = (PageInfo) menuItems.get(j);
			// Every page gets the same pageListener. The page matching secondMenu also sets
			// selectedIndex, the grid highlight and the pager position.
			menuItem.callback = pageListener;
			if (menuItem.id.equals(this.secondMenu.id)) {
				this.selectedIndex = j;
				this.gridAdapter.setSelectedPosition(j);
				this.viewPager.setCurrentItem(j);
			}
		}

		gridView.setOnItemClickListener(new SocialMenuItemClickListener(this));

		// 读取新的好友申请数量
		int newReqCount = ((MobeeApplication) getApplication()).getSocialNotice().newFriendReqCount;
		// A copy taken once at creation; later changes to the notice are not seen through this
		// field.
		newFriendReqCount = newReqCount;
		if ("social_my_friends".equals(menuId)) {
			menuItems.get(this.selectedIndex);
		}

		// 如果是我的朋友圈中的推荐和分享，需要发送点击统计
		if ("social_friends_circle".equals(subMenuId)) {
			//好友推荐
			if ("social_friends_recomm".equals(menuId)) {
				// Under the friends-circle subtab, a recommend or share view is reported once per
				// activity instance.
				if (!recommReported) {
					//发送给服务器收集
					TVGuideManager.friendsCircleAdapter.reportRecommRefresh();
					recommReported = true;
				}
				//好友分享
			} else if ("social_friends_share".equals(menuId)) {
				if (!sharedReported) {
					//发送给服务器收集
					TVGuideManager.friendsCircleAdapter.reportShareRefresh();
					sharedReported = true;
				}
			}
		} else if ("social_myself".equals(subMenuId)) {
			//投票
			if ("social_poll".equals(menuId)) {
				// Under the myself subtab, poll and quiz views are reported. These flags are
				// shared with onActivityResult, so a poll result that arrives after this sends no
				// newest-poll report.
				if (!pollReported) {
					//发送给服务器收集
					TVGuideManager.myselfAdapter.reportMyPolls();
					pollReported = true;
				}
				//话题
			} else if ("social_quiz".equals(menuId)) {
				if (!quizReported) {
					TVGuideManager.myselfAdapter.reportMyQuizzes();
					quizReported = true;
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent;
		switch (keyCode) {
		// Back hands secondMenu to the caller as extra_submenu with RESULT_OK and finishes the
		// activity; the key is still passed to super afterwards.
		case KeyEvent.KEYCODE_BACK:
			intent = new Intent();
			intent.putExtra("extra_submenu", secondMenu);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Saves menuId under the key that onCreate reads when the intent lacks it.
        outState.putString("second_menu_id", menuId);
        super.onSaveInstanceState(outState);
    }
}
