/*
 * Base list adapter for the social feed screens: it stores one screen's menu item and an image
 * loader, and gives subclasses helpers that fill their backing lists on the UI thread. Each load
 * helper then redraws the list and notifies the refresh and load-more callbacks. The shared click
 * listeners handle row taps by the type of the tapped view's tag: they open program, poll,
 * picture, friend or second-level pages, send a praise request, or expand and collapse comments.
 * Network calls run on SepgUtil's thread pool, and every view change is posted back through the
 * activity's runOnUiThread. setContext must run before any loader, listener or static comment
 * helper, because all of them use the static activity it stores.
 */
package com.talritor.tvguide.social.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.program.definitionItem.BuddyInfos;
import com.talritor.tvguide.social.SepgLoadPictureUtil;
import com.talritor.tvguide.social.SepgUtil;
import com.talritor.tvguide.social.SocialFriendsAddVerifyActivity;
import com.talritor.tvguide.social.SocialPicShowListActivity;
import com.talritor.tvguide.social.SocialQuizDetailActivity;
import com.talritor.tvguide.social.SocialSecondListPageActivity;
import com.talritor.tvguide.social.SocialVoteDetailActivity;
import com.talritor.tvguide.social.widget.MenuGroupItem;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.ProgEventInfo;
import com.obbetia.sepg.api.model.social.AttachInfo;
import com.obbetia.sepg.api.model.social.BuddyInfo;
import com.obbetia.sepg.api.model.social.ContentInfo;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.model.social.PollDetailInfo;
import com.obbetia.sepg.api.model.social.WatchingProgInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.social.RecommendInfoResponse;
import com.obbetia.sepg.api.response.social.ShareInfoResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses supply getView, getCount and their item lists, and call the protected load helpers
 * and setCanLoadMore after each page of data arrives.
 */
public abstract class SocialBaseAdapter extends BaseAdapter {

	/**
	 * Receives onGetSocialData after every load helper finishes, so the screen can end its refresh
	 * state.
	 */
	private ProgramGuideCallback.SocialFepgCallback mCallback;

	/**
	 * Receives doneLoadMore after the same loads, alongside mCallback, so a pending load-more
	 * footer can finish.
	 */
	private ProgramGuideCallback.SocialLoadMoreCallback loadMoreCallback;

	/**
	 * 标识是否有继续加载更多
	 */
	protected boolean canLoadMore = false;

	/**
	 * 当前展开状态
	 */
	protected boolean isExpand = false;
	/**
	 * 是否为收起状态
	 */
	protected boolean isUp = false;
	/**
	 * 当前上下文
	 */
	public static Activity mContext;

	/**
	 * 当前页数
	 */
	protected int currPage;
	/**
	 * 每页的数量
	 */
	protected int pageSize;
	/**
	 * 总页数
	 */
	protected int itemCount;

	/**
	 * Menu entry this adapter displays; its name is used in log lines and as the title of the
	 * second-level page.
	 */
	public MenuGroupItem mMenuItem;
	/**
	 * One formatter shared by every adapter instance; release() clears it and the next setContext
	 * builds it again.
	 */
	protected static SimpleDateFormat format;
	public SepgLoadPictureUtil picUtil;

	/**
	 * Must be called before use. mContext is static, so the most recent call decides the activity
	 * used by every adapter and by the static comment helpers. A new picture loader is built for
	 * this menu on each call.
	 */
	public void setContext(Activity context, MenuGroupItem menuItem) {
		MobeeLog.logAlloc(this);
		mContext = context;
		this.mMenuItem = menuItem; 
		picUtil = new SepgLoadPictureUtil(context, mMenuItem); 
		if (null == format) {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		}
	}

	/**
	 * Drops the shared formatter and the loader's static state; setContext must run again before
	 * this class formats dates or loads pictures.
	 */
	public static void release() {
		MobeeLog.logInfo("release()");
		format = null;
		SepgLoadPictureUtil.release();
	}

	/**
	 * Lets the hosting screen show its comment input when a row's comment button is tapped; it
	 * gets the same tag array the button carried.
	 */
	public interface CommentCallback {
		public void showCommentLayout(Object[] objs);
	}

	private CommentCallback mCommentCallback;

	public void setCommentCallback(CommentCallback callback) {
		this.mCommentCallback = callback;
	}

	/**
	 * Second choice for comment taps: commentClickListener only uses it when no CommentCallback is
	 * set.
	 */
	private ProgramGuideCallback.SocialFepgCommentCallback fepgCommentCallback;

	public void setFepgCommentCallback(ProgramGuideCallback.SocialFepgCommentCallback callback) {
		this.fepgCommentCallback = callback;
	}
	
	/**
	 * 加载图片
	 */
	public void setCurrentPage() {
		// Despite the method name, no page number changes here; it only starts the picture loader
		// built in setContext.
		picUtil.doLoadImage();
	}

	/**
	 * @param callback
	 *            the refreshCallback to set
	 */
	public void setRefreshCallback(
			ProgramGuideCallback.SocialFepgCallback callback) {
		this.mCallback = callback;
	}

	public void setLoadMoreCallback(
			ProgramGuideCallback.SocialLoadMoreCallback loadmore) {
		this.loadMoreCallback = loadmore;
	}

	public void setRefreshAndLoadMoreCallback(
			ProgramGuideCallback.SocialFepgCallback callback,
			ProgramGuideCallback.SocialLoadMoreCallback loadmore) {
		this.mCallback = callback;
		this.loadMoreCallback = loadmore;
	}

	/**
	 * Redraws the list and fires both callbacks with the fixed marker string instead of a menu id;
	 * nothing runs while mContext is null.
	 */
	public void loadData() {
		if (mContext != null) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();

					if (mCallback != null) {
						// 错误调用
						mCallback.onGetSocialData("wrong invoke");
					}
					if (loadMoreCallback != null) {
						// 错误调用
						loadMoreCallback.doneLoadMore("wrong invoke");
					}
				}
			});
		}
	}

	/**
	 * Behaves the same as loadData: a redraw, then both callbacks receive the fixed marker string.
	 */
	public void loadMore() {
		if (mContext != null) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();

					if (mCallback != null) {
						// 错误调用
						mCallback.onGetSocialData("wrong invoke");
					}
					if (loadMoreCallback != null) {
						// 错误调用
						loadMoreCallback.doneLoadMore("wrong invoke");
					}
				}
			});
		}
	}

	public void reportRefresh() {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		MobeeLog.logVerbose("social_adapter unregisterDataSetObserver()");
		super.unregisterDataSetObserver(observer);
	}

	@Override
	public void notifyDataSetChanged() {
		// Appends the menu name so log lines show which tab's adapter redrew.
		MobeeLog.logVerbose("", "notifyDataSetChanged() "
				+ (mMenuItem != null ? mMenuItem.subMenuName : ""));
		super.notifyDataSetChanged();
	}

    @Override
    public void notifyDataSetInvalidated() {
        MobeeLog.logVerbose("", "notifyDataSetInvalidated() "
                + (mMenuItem != null ? mMenuItem.subMenuName : ""));
        super.notifyDataSetInvalidated();
    }
	/**
	 * pageSize set here is the threshold that setCanLoadMore compares each new page against.
	 */
	public void setPageParameter(int currPage, int pageSize) {
		this.currPage = currPage;
		this.pageSize = pageSize;
	}

	/**
	 * 是否可以加载更多
	 */
	public boolean getCanLoadMore() {
		return canLoadMore;
	}

	/**
	 * A page that is as large as the page size means more may follow. For example, with pageSize
	 * 20, a page of 20 items gives true, while 19 items or a null list give false. With pageSize
	 * 0, even an empty list gives true.
	 */
	protected void setCanLoadMore(List<?> list) {
		if (list != null && list.size() >= pageSize) {
			canLoadMore = true;
		} else {
			canLoadMore = false;
		}
	}

	/**
	 * 获取总页数
	 * 
	 * @return the itemCount
	 */
	public int getPageCount() {
		// itemCount is never written in this class, so this returns what a subclass stored, or 0
		// by default.
		return this.itemCount;
	}

	/**
	 * 纯粹用于加载数据，在主线程中加载
	 */
	public void loadDetailItemInfoData(final List<DetailItemInfo> itemList,
			final List<DetailItemInfo> newList, final String menuId) {
		// Appends rather than replaces, so repeated calls page the list forward. The list is
		// changed on the UI thread, just before notifyDataSetChanged, so the list view never sees
		// the data change between redraws.
		if (mContext != null) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					itemList.addAll(newList);

					notifyDataSetChanged();

					if (mCallback != null) {
						mCallback.onGetSocialData(menuId);
					}
					if (loadMoreCallback != null) {
						loadMoreCallback.doneLoadMore(menuId);
					}
				}
			});
		}
	}

	/**
	 * Clears before adding, so each call replaces the whole list with newList instead of paging.
	 */
	public void loadWatchingProgInfoData(final List<WatchingProgInfo> itemList,
			final List<WatchingProgInfo> newList, final String menuId) {
		if (mContext != null) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					itemList.clear();
					itemList.addAll(newList);

					notifyDataSetChanged();

					if (mCallback != null) {
						mCallback.onGetSocialData(menuId);
					}
					if (loadMoreCallback != null) {
						loadMoreCallback.doneLoadMore(menuId);
					}
				}
			});
		}
	}

	/**
	 * Replaces the list like the watching loader; polls arrive as a full set each time.
	 */
	public void loadPollDetailInfoData(final List<PollDetailInfo> itemList,
			final List<PollDetailInfo> newList, final String menuId) {
		if (mContext != null) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					itemList.clear();
					itemList.addAll(newList);

					notifyDataSetChanged();

					if (mCallback != null) {
						mCallback.onGetSocialData(menuId);
					}
					if (loadMoreCallback != null) {
						loadMoreCallback.doneLoadMore(menuId);
					}
				}
			});
		}
	}

	/**
	 * Appends like the detail-item loader, so buddy pages build up.
	 */
	public void loadBuddyInfosData(final List<BuddyInfos> itemList,
			final List<BuddyInfos> newList, final String menuId) {
		if (mContext != null) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					itemList.addAll(newList);

					notifyDataSetChanged();

					if (mCallback != null) {
						mCallback.onGetSocialData(menuId);
					}
					if (loadMoreCallback != null) {
						loadMoreCallback.doneLoadMore(menuId);
					}
				}
			});
		}
	}

	/**
	 * Rows with this listener carry their MenuGroupItem as the view tag.
	 */
	OnClickListener gotoSecondListPageListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			gotoSecondListPage((MenuGroupItem) v.getTag());
		}
	};

	/**
	 * Passes the tapped group's id as the second menu, and this adapter's own menu name and id as
	 * the title and parent. The hosting activity gets the result under request code 110.
	 */
	public void gotoSecondListPage(MenuGroupItem groupItem) {
		Intent intent = new Intent(mContext, SocialSecondListPageActivity.class);
		intent.putExtra("second_menu_id", groupItem.subMenuId);
		intent.putExtra("title", mMenuItem.subMenuName);
		intent.putExtra("subMenuId", mMenuItem.subMenuId);
		intent.putExtra("extra_submenu", groupItem);
		mContext.startActivityForResult(intent, 110);
	}

	/**
	 * Dispatches on the tag's runtime type: program events open details, polls open the vote or
	 * quiz page, attachments open the picture viewer, and any other tag does nothing.
	 */
	public OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			MobeeLog.logVerbose("click listener ");
			if (v.getTag() != null) {
				if (v.getTag() instanceof ProgEventInfo) {
					ProgEventInfo prog = (ProgEventInfo) v.getTag();
					Intent intent = new Intent(mContext,
							ProgramDetailsActivity.class);

					// json字符串
					String jsonStr = "{\"islive\":\"\",\"desc\":\"\",\"hasLiveStreamingURL\":0,\"score\":\"\",\"isHot\":\"\",\"actor\":\"\",\"director\":\"\",\"type\":\"\",\"vodUrlList\":[],\"hasSubid\":0,\"isfav\":\"\",\"emotion\":0,\"up\":0,\"liveYear\":\"\",\"iconid\":\"#iconid#\",\"progid\":\"#id#\",\"instid\":\"#instid#\",\"name\":\"#name#\",\"down\":0,\"view\":0,\"isnew\":\"\",\"comment\":0,\"catid\":\"\",\"hasvodurls\":1,\"cateName\":\"\"}";

					// The placeholders in the template are filled by plain text replacement, so
					// every value must be made safe for JSON first.
					jsonStr = jsonStr.replace("#id#", prog.progID + "");
					jsonStr = jsonStr.replace("#instid#", prog.instID + "");
					// Backslashes are doubled before quotes are escaped; the other order would
					// double the backslash added for each quote. Example: the name a"b becomes
					// a\"b in the JSON.
					jsonStr = jsonStr.replace("#name#", prog.progName.replace("\\", "\\\\").replace("\"", "\\\""));
					// A positive program id makes the id serve as the icon id too, and opens
					// details in program mode.
					if (prog.progID > 0) {
						jsonStr = jsonStr.replace("#iconid#", prog.progID + "");
						intent.putExtra("is_program_or_inst", true);
						intent.putExtra("program_item_string", true);
						// This string replaces the boolean put under the same key on the line
						// above, so the activity receives the JSON text.
						intent.putExtra("program_item_string", jsonStr);
						mContext.startActivity(intent);
					} else {
						if (prog.pictureID != null && !prog.pictureID.equals("")) {
							// Without a program id, the icon id is the picture id without its
							// first three and last four characters. For example, a ten-character
							// id keeps only characters 3 to 5.
							jsonStr = jsonStr
									.replace(
											"#iconid#",
											""
													+ prog.pictureID
															.subSequence(
																	3,
																	prog.pictureID
																			.length() - 4));

							intent.putExtra("is_program_or_inst", false);
							intent.putExtra("programinst_item_string", true);
							intent.putExtra("programinst_item_string", jsonStr);
							mContext.startActivity(intent);
						} else {
							Toast.makeText(mContext, "节目Id为空，没有节目详情！",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if (v.getTag() instanceof PollDetailInfo) {
					Intent intent;
					// Only the Poll type opens the vote page; every other poll type opens the quiz
					// page. The result comes back under request code 109.
					if (((PollDetailInfo) v.getTag()).type == SepgEnum.PollType.Poll) {
						intent = new Intent(mContext,
								SocialVoteDetailActivity.class);
					} else {
						intent = new Intent(mContext,
								SocialQuizDetailActivity.class);
					}
					intent.putExtra("key_polldetailinfo",
							(PollDetailInfo) v.getTag());
					mContext.startActivityForResult(intent, 109);
				} else if (v.getTag() instanceof AttachInfo) { // 查看图片
					String resouceId = ((AttachInfo) v.getTag()).resourceId;
					if (resouceId != null) {
						// Frees the shared bitmap cache and this adapter's pending pictures before
						// the full-screen viewer loads its own images.
						LazyLoadBitmapMng.releaseImageCache();
						picUtil.clear();

						Intent i = new Intent(mContext,
								SocialPicShowListActivity.class);
						i.putExtra("resouce_id", resouceId);
						mContext.startActivity(i);
					}
				}
			}
		}
	};

	/**
	 * Item ids praised successfully during this adapter's life; a second tap on the same id only
	 * shows a toast and sends no request. Access is guarded by synchronizing on the list itself.
	 */
	List<String> itemIdList = new ArrayList<String>();
	/**
	 * Tag layout: [DetailItemInfo, count TextView, praise ImageView]. Any other layout is ignored
	 * without a message.
	 */
	public OnClickListener praiseClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				final Object[] objs = (Object[]) v.getTag();

				SepgUtil.threadPool.execute(new Runnable() {
					@Override
					public void run() {
						if (objs[0] instanceof DetailItemInfo
								&& objs[1] instanceof TextView
								&& objs[2] instanceof ImageView) {
							DetailItemInfo itemInfo = (DetailItemInfo) objs[0];
							BaseResponse praiseResponse = null;
							if (itemInfo == null) {
								return;
							}
							String itemId = itemInfo.id;
							SepgEnum.ItemType itemType = itemInfo.itemType;
							if (itemId != null && itemId.length() > 0
									&& itemType != null) {
								/*
								 * 如果这个ItemId不在已经赞过的列表中，则发送赞请求
								 */
								synchronized (itemIdList) {
								// The lock is held through the network call, so concurrent taps
								// run one at a time, and a second tap on an id already recorded
								// takes the else branch.
								if (!itemIdList.contains(itemId)) {
									// The network call runs on a pool thread. The result is kept
									// in a local of this run, and UI changes are posted
									// back with runOnUiThread.
									praiseResponse = SepgUtil.getInstance()
											.sepgApi()
											.sendPraise(itemId, itemType);
									if (praiseResponse != null) {
										if (praiseResponse.statusCode == 200) {
											// The id is recorded and the model count raised on the
											// pool thread; only the view changes are posted to the
											// UI thread.
											itemIdList.add(itemId);
											itemInfo.isPraised = true;
											itemInfo.praiseCount++;
											mContext.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													TextView textView = (TextView) (objs[1]);
													String praiseString = textView
															.getText()
															.toString();
													// Adds one to the count shown and strips leading
													// zeros, so "4" shows "5" and "0" shows "1".
													String textString = String
															.valueOf(
																	Integer.parseInt(praiseString) + 1)
															.replaceFirst(
																	"^0*", "");
													if (praiseString != null) {
														textView.setText(textString);
													}
													((ImageView) (objs[2]))
															.setImageResource(R.drawable.social_recommend_buddy_praised);
													notifyDataSetChanged();
												}
											});
										} else if (praiseResponse.statusCode == 414) // 已经点赞过
										{
											mContext.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(mContext,
															"已经赞过",
															Toast.LENGTH_SHORT)
															.show();
													((ImageView) (objs[2]))
															.setImageResource(R.drawable.social_recommend_buddy_praised);
													notifyDataSetChanged();
												}
											});
										}
									}
								} else {
									mContext.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(mContext, "已经赞过",
													Toast.LENGTH_SHORT).show();
											((ImageView) (objs[2]))
													.setImageResource(R.drawable.social_recommend_buddy_praised);
											notifyDataSetChanged();
										}
									});
								}
								}
							}
							// Logs the server message and status of this request only; when no
							// request was sent, the local response is null and nothing is logged.
							if (praiseResponse != null) {
								Log.i("",
										"praiseResponse: "
												+ praiseResponse.statusMessage
												+ " errorCode: "
												+ praiseResponse.statusCode);
							}
						}
					}
				});
			}
		}
	};

	public BaseResponse praiseResponse;

	/**
	 * Tag layout: [DetailItemInfo, comment container ViewGroup, TextView]. Valid taps go to
	 * mCommentCallback when one is set, otherwise to fepgCommentCallback.
	 */
	public OnClickListener commentClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				Object[] objs = (Object[]) v.getTag();
				Log.i("", "objs: " + objs[0] + " objs[1]: " + objs[1]);
				if (objs[0] instanceof DetailItemInfo
						&& objs[1] instanceof ViewGroup
						&& objs[2] instanceof TextView) {
					if (mCommentCallback != null) {
						mCommentCallback.showCommentLayout(objs);
					} else if (fepgCommentCallback != null) {
						fepgCommentCallback.showCommentLayout(objs);
					}

				}
			}
		}
	};

	public BaseResponse commentResponse;
	/**
	 * Tag layout: [item, comment container, expand TextView, collapse TextView]. It fetches the
	 * full item on a pool thread and then adds the remaining comments.
	 */
	public OnClickListener commentExpandClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				final Object[] objs = (Object[]) v.getTag();

				SepgUtil.threadPool.execute(new Runnable() {
					@Override
					public void run() {
						if (objs[0] instanceof DetailItemInfo
								&& objs[1] instanceof ViewGroup) {
							DetailItemInfo itemInfo = (DetailItemInfo) objs[0];

							if (itemInfo == null) {
								return;
							}
							String itemId = itemInfo.id;
							SepgEnum.ItemType itemType = itemInfo.itemType;
							if (itemId != null && itemId.length() > 0
									&& itemType != null) {
								/*
								 * 向服务器请求评论的内容
								 */
								final RecommendInfoResponse recInfoResponse = itemType
										.equals(SepgEnum.ItemType.Recomm) ? SepgUtil
										.getInstance().sepgApi().getRecommendInfo(itemId)
										: null;
								final ShareInfoResponse shareInfoResponse = itemType
										.equals(SepgEnum.ItemType.Share) ? SepgUtil
										.getInstance().sepgApi().getShareInfo(itemId)
										: null;
								if (recInfoResponse != null) {
									if (recInfoResponse.statusCode == 200) {
										mContext.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												final ViewGroup viewGroup = (ViewGroup) (objs[1]);
												final TextView commentExpand = (TextView) (objs[2]);
												final TextView commentUp = (TextView) (objs[3]);
												commentExpand
														.setVisibility(View.GONE);
												commentUp
														.setVisibility(View.VISIBLE);
												if (recInfoResponse.detailItemInfo.commentList != null) { 
													// The first two comments are assumed to be shown in
													// the row already, so indexes from 2 onward are
													// added. For example, with 5 comments the loop runs
													// for i = 0 to 2 and adds items 2, 3 and 4; with
													// fewer than 3 comments it adds none.
													for (int i = 0; i < recInfoResponse.detailItemInfo.commentList
															.size() - 2; i++) {
														addCommentView(
																recInfoResponse.detailItemInfo.commentList
																		.get(i + 2),
																viewGroup);

													}
												}

											}
										});
									} else {
										mContext.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(mContext,
														"服务器返回错误",
														Toast.LENGTH_SHORT)
														.show();
											}
										});
									}
								}
								if (shareInfoResponse != null) {
									if (shareInfoResponse.statusCode == 200) {
										mContext.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												final ViewGroup viewGroup = (ViewGroup) (objs[1]);
												final TextView commentExpand = (TextView) (objs[2]);
												final TextView commentUp = (TextView) (objs[3]);
												commentExpand
														.setVisibility(View.GONE);
												commentUp
														.setVisibility(View.VISIBLE);
												if (shareInfoResponse.detailItemInfo.commentList != null) {
													for (int i = 0; i < shareInfoResponse.detailItemInfo.commentList
															.size() - 2; i++) {
														addCommentView(
																shareInfoResponse.detailItemInfo.commentList
																		.get(i + 2),
																viewGroup);
													}
												}
												// Only the share path sets isExpand; the
												// recommendation path leaves it as it was.
												isExpand = true;
											}
										});
									} else {
										mContext.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(mContext,
														"服务器返回错误",
														Toast.LENGTH_SHORT)
														.show();
											}
										});
									}
								}
							}
						}
					}
				});
			}
		}
	};
	public RecommendInfoResponse recInfoResponse;
	public ShareInfoResponse shareInfoResponse;
	public BaseResponse reportRecommRefresh;
	public BaseResponse reportShareRefresh;

	/**
	 * Collapses expanded comments by invalidating the data set, so the list rebuilds its rows from
	 * the adapter instead of keeping the views added on expand.
	 */
	public OnClickListener commentUpClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			notifyDataSetInvalidated();
		}

	};

	/**
	 * The tag must be a BuddyInfo; its user id goes to the friend request screen.
	 */
	public OnClickListener addFriendsClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof BuddyInfo) {
				BuddyInfo buddy = (BuddyInfo) v.getTag();
				Intent intent = new Intent(mContext,
						SocialFriendsAddVerifyActivity.class);
				intent.putExtra("buddy_id", buddy.userId);
				mContext.startActivity(intent);
			}
		}
	};

	String getMenuName() {
		return mMenuItem != null ? " " + mMenuItem.subMenuName : " menu null";
	}

    /**
     * Adds one reason row under an item, labelled by whether the item is a share or a
     * recommendation; any other type leaves the layout's default label. It is static and inflates
     * with the shared mContext, so setContext must have run first.
     */
    public static void addOneCommentView(DetailItemInfo item,
            ViewGroup viewGroup, SepgEnum.ItemType type) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.social_sepg_comment_item, null);
        TextView commentName = (TextView) view.findViewById(R.id.comment_name);
        TextView commentMatter = (TextView) view
                .findViewById(R.id.comment_matter);

        if (type.equals(SepgEnum.ItemType.Share)) {
            commentName.setText("分享的理由： ");
        } else if (type.equals(SepgEnum.ItemType.Recomm)) {
            commentName.setText("推荐的理由： ");
        }
        commentMatter.setText(item.comments);

        viewGroup.addView(view);
    }

	public static void addCommentView(ContentInfo item, ViewGroup viewGroup) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.social_sepg_comment_item, null);
		TextView commentName = (TextView) view.findViewById(R.id.comment_name);
		TextView commentMatter = (TextView) view
				.findViewById(R.id.comment_matter);

		// An empty sender name with non-empty text gets no "name: " prefix, so no lone colon is
		// shown. Every other case, including both fields empty, shows the name followed by a
		// colon.
		if (item.sender.nickName.equals("") && !item.comments.equals("")) {
			commentName.setText(item.sender.nickName);
			commentMatter.setText(item.comments);
		} else {
			commentName.setText(item.sender.nickName + ":" + " ");
			commentMatter.setText(item.comments);
		}

		viewGroup.addView(view);
	}
}
