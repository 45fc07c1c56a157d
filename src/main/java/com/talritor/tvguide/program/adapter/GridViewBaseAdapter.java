/*
 * Supplies the tiles of a sub-menu gallery, each showing an icon, a name, a focus highlight and a
 * new-notice badge. getView reads the application-wide notice response on every bind. When the
 * main menu id is "social", it shows a badge wherever an unread count is above zero. Rendering a
 * tile at selectedPosition marks its category as seen in per-category flags that persist across
 * binds. Those flags feed two aggregate flags, selectCircle and selectMySelf. getView stamps the
 * aggregates onto each bound item and reports them to the optional notice callback, so results
 * depend on which tiles have already been drawn.
 */
package com.talritor.tvguide.program.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.MobeeApplication;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.program.widget.SubMenuItem;
import com.talritor.tvguide.social.widget.MenuGroupItem;
import com.obbetia.sepg.api.response.social.SocialNewNoticeResponse;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class GridViewBaseAdapter extends BaseAdapter {

	private Logger2 log = LoggerFactory.getLogger();
	private Activity ctx;
	private List<SubMenuItem> subMenuItems;
	private String mMainMenuId = "";
	/**
	 * Set only by the four-argument constructor; with the two-argument constructor it stays null
	 * and getView skips the notification.
	 */
	ProgramGuideCallback.NewNoticeCallback mNewNoticeCallback;
	/**
	 * True means the friends-circle aggregate badge is hidden. getView rewrites it from the counts
	 * and the seen flags on every bind.
	 */
	public boolean selectCircle = true;
	public boolean selectMySelf = true;
	/**
	 * Seen flags for the individual social categories. getView sets one to true when that tile is
	 * rendered at selectedPosition, and nothing in this class sets them back to false.
	 */
	private boolean selectRecomm = false;
	private boolean selectShare = false;
	private boolean selectPoll = false;
	private boolean selectQuiz = false;
	private boolean selectFriends = false;
	/** record the first show selected item position **/
	private int selectedPosition = 0;
	MobeeApplication application;
	private SocialNewNoticeResponse newNoticeResponse;

	/**
	 * ctx must be an Activity whose Application is a MobeeApplication, otherwise the cast below
	 * throws ClassCastException.
	 */
	public GridViewBaseAdapter(Activity context, String mainMenuId,
			ProgramGuideCallback.NewNoticeCallback newNoticeCallback, List<SubMenuItem> pSubMenuItems) {
		MobeeLog.logAlloc(this);
		this.ctx = context;
		mMainMenuId = mainMenuId;
		mNewNoticeCallback = newNoticeCallback;
		subMenuItems = pSubMenuItems;
		application = (MobeeApplication) ctx.getApplication();
	}

	/**
	 * Leaves the main menu id non-null, so getView's comparison with "social" is false and every
	 * badge stays hidden.
	 */
	public GridViewBaseAdapter(Activity context, List<SubMenuItem> pSubMenuItems) {
		MobeeLog.logAlloc(this);
		this.ctx = context;
		subMenuItems = pSubMenuItems;
		application = (MobeeApplication) ctx.getApplication();
	}

	/**
	 * 
	 * 功能描述 ： 设置默认选择项
	 * 
	 * @param position
	 *          传入的位置
	 */
	public void setSelectedPosition(int position) {
		// Only stores the value; the highlight moves on the next getView, so callers need a redraw
		// such as notifyDataSetChanged.
		this.selectedPosition = position;
	}

	public void notifyDataChanged(List<SubMenuItem> pSubMenuItems) {
		this.subMenuItems = pSubMenuItems;
		this.notifyDataSetChanged();
	}

	/**
	 * menuId is not used; the call only forces a redraw.
	 */
	public void setCurrentIndex(String menuId) {
		this.notifyDataSetChanged();
	}

	/**
	 * Replaces, in the caller's own list, every entry whose subMenuId matches, and only for the
	 * two aggregate ids. It does not redraw, so the change appears at the next getView.
	 */
	public void updateSubMenuNewNotice(MenuGroupItem item) {
		if (item != null && item.subMenuId != null) {
			if (item.subMenuId.equals("social_friends_circle")) {
				for (int i = 0; i < subMenuItems.size(); i++) {
					if (item.subMenuId.equals(subMenuItems.get(i).subMenuId)) {
						subMenuItems.set(i, item);
					}
				}
			} else if (item.subMenuId.equals("social_myself")) {
				for (int i = 0; i < subMenuItems.size(); i++) {
					if (item.subMenuId.equals(subMenuItems.get(i).subMenuId)) {
						subMenuItems.set(i, item);
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		// A null list yields an empty gallery.
		return subMenuItems != null ? subMenuItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return subMenuItems != null && subMenuItems.size() >= 1 ? subMenuItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell items apart.
		return 0;
	}

	/**
	 * Binds one tile in a fixed order: resolve the item, decide badge visibility from the counts,
	 * apply the selection and seen rules, recompute the aggregates, then set the text, icon and
	 * size. Later steps may hide a badge that earlier steps showed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates only when there is no recycled view; the ViewHolder kept in the tag avoids
		// repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.program_guide_custom_gallery_social_item, null);
			viewHolder = new ViewHolder();
			viewHolder.itemImageView = (ImageView) convertView.findViewById(R.id.gallery_item_imageview);
			viewHolder.itemTextView = (TextView) convertView.findViewById(R.id.gallery_item_textView);
			viewHolder.galleryLayout = (ViewGroup) convertView.findViewById(R.id.gallery_item_layout);
			viewHolder.itemFocus = convertView.findViewById(R.id.gallery_item_focus);
			viewHolder.itemNewNotice = (ImageView) convertView.findViewById(R.id.gallery_item_new_notice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// SubMenu显示内容
		if (subMenuItems != null && subMenuItems.size() > 0) {
			// The modulo wraps large positions onto the list: with 5 items, position 7 shows item
			// 2.
			SubMenuItem subMenuItem = subMenuItems.get(position % subMenuItems.size());
			if (subMenuItem == null) {
				log.logError("subMenuItem is null ");
			} else {
				// Re-read on every bind so the badges follow the latest counts held by the
				// application.
				newNoticeResponse = application.getNewNoticeResponse();
				if (newNoticeResponse != null) {
					Log.i("newNoticeResponse", "newNoticeResponse adapter statusCode: " + newNoticeResponse.statusCode
							+ " newShareCount: " + newNoticeResponse.newShareCount + " newRecommCount: "
							+ newNoticeResponse.newRecommCount);
				}

				if (mMainMenuId.equalsIgnoreCase("social")) {
					viewHolder.itemNewNotice.setVisibility(View.VISIBLE);
					
					if (newNoticeResponse != null) {
						// Counts are used only when statusCode is 200; any other status hides the
						// badge.
						if (newNoticeResponse.statusCode == 200) {
							// 朋友圈 We关注是否有新推荐，是否有新分享信息
							if (subMenuItem.subMenuId.equalsIgnoreCase("social_friends_circle")) {
								// The circle badge hides when both counts are at most zero, or
								// when both recommend and share have been seen. For example, 3 new
								// shares with only selectRecomm true keeps it visible and
								// selectCircle false.
								if (newNoticeResponse.newRecommCount <= 0 && newNoticeResponse.newShareCount <= 0) {
									viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
									selectCircle = true;
								} else {
									if (selectRecomm == true && selectShare == true) {
										viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
										selectCircle = true;
									} else {
										viewHolder.itemNewNotice.setVisibility(View.VISIBLE);
										selectCircle = false;
									}
								}
							}
							// 我 我关注是否有新投票，是否有新竞答，是否有新好友请求
							else if (subMenuItem.subMenuId.equalsIgnoreCase("social_myself")) {
								// The same rule for the myself aggregate over poll, quiz and
								// friend-request counts, which needs all three seen flags.
								if (newNoticeResponse.newPollCount <= 0 && newNoticeResponse.newQuizCount <= 0
										&& newNoticeResponse.newFriendReqCount <= 0) {
									viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
									selectMySelf = true;
								} else {
									if (selectPoll == true && selectQuiz == true && selectFriends == true) {
										viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
										selectMySelf = true;
									} else {
										viewHolder.itemNewNotice.setVisibility(View.VISIBLE);
										selectMySelf = false;
									}
								}
							}
							// 亲友推荐
							else if (subMenuItem.subMenuId.equalsIgnoreCase("social_friends_recomm")) {
								// Each individual category shows its badge only for a positive
								// count of its own kind.
								if (newNoticeResponse.newRecommCount > 0) {
									viewHolder.itemNewNotice.setVisibility(View.VISIBLE);
								} else {
									viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
								}
								
							}
							// 亲友分享
							else if (subMenuItem.subMenuId.equalsIgnoreCase("social_friends_share")) {
								if (newNoticeResponse.newShareCount > 0) {
									viewHolder.itemNewNotice.setVisibility(View.VISIBLE);
								} else {
									viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
								}
							}
							// 投票
							else if (subMenuItem.subMenuId.equalsIgnoreCase("social_poll")) {
								if (newNoticeResponse.newPollCount > 0) {
									viewHolder.itemNewNotice.setVisibility(View.VISIBLE);
								} else {
									viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
								}
							}
							// 竞答
							else if (subMenuItem.subMenuId.equalsIgnoreCase("social_quiz")) {
								if (newNoticeResponse.newQuizCount > 0) {
									viewHolder.itemNewNotice.setVisibility(View.VISIBLE);
								} else {
									viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
								}
							}
							// 我的好友
							else if (subMenuItem.subMenuId.equalsIgnoreCase("social_my_friends")) {
								if (newNoticeResponse.newFriendReqCount > 0) {
									viewHolder.itemNewNotice.setVisibility(View.VISIBLE);
								} else {
									viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
								}
							} else {
								viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
							}
						} else {
							viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
						}
					} else {
						viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
					}
				} else {
					viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
				}

				// 点亮该栏目
				if (selectedPosition == position) {
					viewHolder.itemTextView.setSelected(true);
					viewHolder.itemTextView.setPressed(true);
					
					viewHolder.itemFocus.setVisibility(View.VISIBLE);
					if (mMainMenuId.equalsIgnoreCase("social")
							&& !subMenuItem.subMenuId.equalsIgnoreCase("social_friends_circle")
							&& !subMenuItem.subMenuId.equalsIgnoreCase("social_myself")) {
						if (subMenuItem.subMenuId.equalsIgnoreCase("social_friends_recomm")) {
							selectRecomm = true;
						} else if (subMenuItem.subMenuId.equalsIgnoreCase("social_friends_share")) {
							selectShare = true;
						} else if (subMenuItem.subMenuId.equalsIgnoreCase("social_poll")) {
							selectPoll = true;
						} else if (subMenuItem.subMenuId.equalsIgnoreCase("social_quiz")) {
							selectQuiz = true;
						} else if (subMenuItem.subMenuId.equalsIgnoreCase("social_my_friends")) {
							selectFriends = true;
						}
						viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
					}
				} else {
					viewHolder.itemTextView.setSelected(false);
					viewHolder.itemTextView.setPressed(false);
					viewHolder.itemFocus.setVisibility(View.INVISIBLE);
					// For unselected tiles, an already-seen category hides its badge even when its
					// count is still positive.
					if (mMainMenuId.equalsIgnoreCase("social")) {
						if (subMenuItem.subMenuId.equalsIgnoreCase("social_friends_recomm")) {
							if (selectRecomm == true) {
								viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
							}
						} else if (subMenuItem.subMenuId.equalsIgnoreCase("social_friends_share")) {
							if (selectShare == true) {
								viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
							}
						} else if (subMenuItem.subMenuId.equalsIgnoreCase("social_poll")) {
							if (selectPoll == true) {
								viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
							}
						} else if (subMenuItem.subMenuId.equalsIgnoreCase("social_quiz")) {
							if (selectQuiz == true) {
								viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
							}
						} else if (subMenuItem.subMenuId.equalsIgnoreCase("social_my_friends")) {
							if (selectFriends == true) {
								viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
							}
						}
					}
				}

				// An aggregate flag only turns true here once every one of its component flags is
				// set; otherwise it stays false.
				if (!selectCircle) {
					if (selectShare == true && selectRecomm == true) {
						selectCircle = true;
					} else {
						selectCircle = false;
					}
				}

				if (!selectMySelf) {
					if (selectPoll == true && selectQuiz == true && selectFriends == true) {
						selectMySelf = true;
					} else {
						selectMySelf = false;
					}
				}

				// The current aggregates are written onto every bound item, not only onto the two
				// aggregate tiles.
				subMenuItem.setSelectCircle(selectCircle);
				subMenuItem.setSelectMySelf(selectMySelf);

				// Hides an aggregate badge that was shown earlier in this bind when its flag has
				// since become true.
				if (subMenuItem.isSelectCircle() == true && subMenuItem.subMenuId.equalsIgnoreCase("social_friends_circle")) {
					viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
				}

				if (subMenuItem.isSelectMySelf() == true && subMenuItem.subMenuId.equalsIgnoreCase("social_myself")) {
					viewHolder.itemNewNotice.setVisibility(View.INVISIBLE);
				}
				
				// Fires on each bind, so a single layout pass can call it many times.
				if (null != mNewNoticeCallback) {
					mNewNoticeCallback.newNoticeCallback(selectCircle, selectMySelf);
				}

				// An item without a name gets blank text, and its icon and text size are left as
				// the recycled view had them.
				if (subMenuItem.subMenuName != null && subMenuItem.subMenuName.length() >= 1) {
					viewHolder.itemTextView.setText(subMenuItem.subMenuName);
					// A resource id of 0 means no icon; GONE also removes the space the icon would
					// take.
					if (subMenuItem.subMenuIconResId != 0) {
						viewHolder.itemImageView.setVisibility(View.VISIBLE);
						viewHolder.itemImageView.setImageResource(subMenuItem.subMenuIconResId);
					} else {
						viewHolder.itemImageView.setVisibility(View.GONE);
					}
					// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel dimension is applied
					// directly. The brackets cover all widths: 1080 uses textView6, 800 uses
					// textView3, 720 uses textView2 and 320 uses textView5.
					if (1080 <= ChangeSize.getWidth()) {
						viewHolder.itemTextView.setTextSize(0, ctx.getResources().getDimension(R.dimen.gallery_item_textView6));
					} else if ((800 < ChangeSize.getWidth()) && (ChangeSize.getWidth() < 1080)) {
						viewHolder.itemTextView.setTextSize(0, ctx.getResources().getDimension(R.dimen.gallery_item_textView2));
					} else if ((768 < ChangeSize.getWidth()) && (ChangeSize.getWidth() <= 800)) {
						viewHolder.itemTextView.setTextSize(0, ctx.getResources().getDimension(R.dimen.gallery_item_textView3));
					} else if ((720 < ChangeSize.getWidth()) && (ChangeSize.getWidth() <= 768)) {
						viewHolder.itemTextView.setTextSize(0, ctx.getResources().getDimension(R.dimen.gallery_item_textView2));
					} else if ((480 < ChangeSize.getWidth()) && (ChangeSize.getWidth() <= 720)) {
						viewHolder.itemTextView.setTextSize(0, ctx.getResources().getDimension(R.dimen.gallery_item_textView2));
					} else if ((320 < ChangeSize.getWidth()) && (ChangeSize.getWidth() <= 480)) {
						viewHolder.itemTextView.setTextSize(0, ctx.getResources().getDimension(R.dimen.gallery_item_textView4));
					} else if ((320) >= ChangeSize.getWidth()) {
						viewHolder.itemTextView.setTextSize(0, ctx.getResources().getDimension(R.dimen.gallery_item_textView5));
					}

				} else {
					viewHolder.itemTextView.setText("");
				}
			}
		}

		return convertView;
	}

	static class ViewHolder {
		ViewGroup galleryLayout;
		ImageView itemImageView;
		TextView itemTextView;
		View itemFocus;
		ImageView itemNewNotice;
	}
}
