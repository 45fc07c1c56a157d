/*
 * Shared base for the social list adapters. setup binds an adapter to its activity and menu item
 * and builds the image data manager. The post and show methods hand list changes to the activity's
 * UI thread through small Runnables, and do nothing while no activity is set. A set of click
 * listeners, each holding this adapter, routes item clicks back through its listener fields. Two
 * static helpers inflate comment rows, using the shared static activity.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talritor.tvguide.social.SocialSecondListPageActivity;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.ContentInfo;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.response.social.RecommendInfoResponse;
import com.obbetia.sepg.api.response.social.ShareInfoResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base adapter for the lists of the social pages.
 */
public abstract class SocialBaseAdapter extends BaseAdapter {
    /**
     * Static, so every adapter instance shares one activity. Each setup call replaces it, and the
     * static view helpers and all UI-thread posting use whichever activity was set last.
     */
    public static Activity activity;
    public PageInfo menuItem;
    protected int pageIndex;
    protected int pageSize;
    protected int total;
    /**
     * Recomputed by each checkFullPage call and read through isFullPage.
     */
    private boolean fullPage = false;
    protected boolean loaded;
    /** Set once all comments of a shared item have been shown. */
    boolean commentsExpanded;
    /** Data manager of the page. */
    public ImageLoader2 dataManager;
    /**
     * Preferred by SocialItemTagClickListener; actionListener is used only when this one is null.
     */
    CommentPanelController itemClickListener;
    AdapterListener actionListener;
    /**
     * Static and created only on the first setup call, so all adapters share one formatter.
     */
    protected static SimpleDateFormat dateFormat;

    // Resource data from server request.
    public RecommendInfoResponse recommendInfo;
    /**
     * Written on a worker thread by SocialItemInfoLoadTask and kept between clicks, along with
     * recommendInfo.
     */
    public ShareInfoResponse shareInfo;

    /**
     * Binds the adapter to its activity and menu item and creates the data
     * manager.
     * 
     * @param activity
     *            The activity showing the list.
     */
    public void setup(Activity activity, PageInfo menuItem) {
        MobeeLog.logAlloc(this);
        // Overwrites the shared static activity, so this adapter's setup also redirects other
        // adapters' UI posts.
        SocialBaseAdapter.activity = activity;
        this.menuItem = menuItem;
        // Must run before refreshPage, which calls into this manager.
        dataManager = new ImageLoader2(activity, this.menuItem);

        // Initialize the date format.
        if (dateFormat == null) {
            // Fixed Locale.US keeps the digits and the pattern's parsing independent of the device
            // language.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.US);
        }
    }

    public final void setListeners(AdapterCallback invokeListener,
            InputCallback reloadListener) {
        this.invokeListener = invokeListener;
        this.reloadListener = reloadListener;
    }

    /**
     * Read by SocialAdapterRefreshTask after each refresh. Either listener may stay null, and the
     * task then skips it.
     */
    AdapterCallback invokeListener;
    InputCallback reloadListener;

    public final void setActionListener(AdapterListener listener) {
        actionListener = listener;
    }

    public final void setItemClickListener(CommentPanelController listener) {
        itemClickListener = listener;
    }

    public final void refreshPage() {
        dataManager.loadPendingImages();
    }

    public final void resetPaging(int index, int size) {
        pageIndex = index;
        pageSize = size;
    }

    /**
     * Opens the second list page for the given menu item.
     * 
     * @param pageInfo
     *            Menu item of the page to open.
     */
    public final void openSecondList(PageInfo pageInfo) {
        // The second list page gets the chosen item's id, this adapter's menu name and id, and the
        // whole PageInfo. Its result comes back to the activity with request code 110.
        Intent selectNewsIntent = new Intent(activity,
                SocialSecondListPageActivity.class);
        selectNewsIntent.putExtra("second_menu_id", pageInfo.id);
        selectNewsIntent.putExtra("title", menuItem.name);
        selectNewsIntent.putExtra("subMenuId", menuItem.id);
        selectNewsIntent.putExtra("extra_submenu", pageInfo);
        activity.startActivityForResult(selectNewsIntent, 110);
    }

    /**
     * Marks the page as full when the list holds at least a page of items.
     * 
     * @param list
     *            Items of the page.
     */
    protected final void checkFullPage(List list) {
        // For example, with pageSize 10, a list of 10 or more items marks the page full, while 9
        // items or a null list do not. With pageSize 0, even an empty list counts as full.
        if (list != null && list.size() >= pageSize) {
            fullPage = true;
        } else {
            fullPage = false;
        }
    }

    /**
     * Posts a list update to the UI thread.
     */
    public final void postUpdate(List items, List list, String msg) {
        // Before setup has set an activity, the update is dropped without notice.
        if (activity != null) {
            activity.runOnUiThread(new ListAppendTask(this, items, list,
                    msg));
        }
    }
    
    public void refreshOnUiThread() {
    	if (activity != null) {
    		activity.runOnUiThread(new SocialAdapterRefreshTask(this));
    	}
    }

    /**
     * Posts a page update to the UI thread, where list replaces the contents of items.
     */
    public final void postPageUpdate(List items, List list,
            String timestamp) {
        if (activity != null) {
            // Same posting rule as postUpdate, but it uses the task that, per the note above,
            // replaces the contents rather than appending.
            activity.runOnUiThread(new ListAppendTaskAlt(this, items, list,
                    timestamp));
        }
    }

    public void showEmpty() {
        if (activity != null) {
            activity.runOnUiThread(new AdapterRefreshTask(this));
        }
    }

    List items = new ArrayList();

    public final boolean isFullPage() {
        return fullPage;
    }

    public final int getTotal() {
        return total;
    }

    /**
     * Each listener is built with this adapter at construction, so the listeners exist before
     * setup runs.
     */
    View.OnClickListener commentClickListener = new ItemClickHandler(this);
    public View.OnClickListener headerClickListener = new RefreshClickListener(this);
    public View.OnClickListener footerClickListener = new BuddyAddClickListener(this);
    public View.OnClickListener itemTagClickListener = new SocialItemTagClickListener(this);
    public View.OnClickListener itemActionListener = new SocialItemActionListener(this);
    public View.OnClickListener voteClickListener = new PraiseClickListener(this);
    public View.OnClickListener detailClickListener = new TagClickListener(this);

    public static void addCommentView(ContentInfo contentInfo,
            ViewGroup viewGroup) {
        // Inflated with no parent, so the row takes its layout from viewGroup only when it is
        // added below.
        View view = LayoutInflater.from(activity).inflate(
                2130903229, null);
        TextView nickName = (TextView) view.findViewById(R.id.tv_comment_name);

        TextView comment = (TextView) view.findViewById(R.id.tv_comment);
        // The name is shown without the ": " separator only when it is null or empty and the
        // comment is not empty. For example, sender "Ann" with comment "hi" shows "Ann: " and
        // "hi".
        if ((contentInfo.sender.nickName == null || contentInfo.sender.nickName.equals(""))
                && !contentInfo.comments.equals("")) {
            nickName.setText(contentInfo.sender.nickName);
            comment.setText(contentInfo.comments);
        } else {
            nickName.setText(contentInfo.sender.nickName + ": ");
            comment.setText(contentInfo.comments);
        }

        viewGroup.addView(view);
    }

    public static void addReasonView(DetailItemInfo detailItemInfo,
            ViewGroup viewGroup, SepgEnum.ItemType itemType) {
        View view = LayoutInflater.from(activity).inflate(
                2130903229, null);
        TextView nickName = (TextView) view.findViewById(R.id.tv_comment_name);
        TextView comment = (TextView) view.findViewById(R.id.tv_comment);
        // Only Share and Recomm items get a label. Any other item type keeps the name view as
        // inflated.
        if (itemType.equals(SepgEnum.ItemType.Share)) {
            nickName.setText("分享的理由： ");
        } else if (itemType.equals(SepgEnum.ItemType.Recomm)) {
            nickName.setText("推荐的理由： ");
        }
        comment.setText(detailItemInfo.comments);
        viewGroup.addView(view);
    }

    @Override
    public void notifyDataSetChanged() {
        // Logs the menu name, or an empty string before setup, so the log shows which page
        // refreshed.
        MobeeLog.logVerbose("", "notifyDataSetChanged() "
                + (menuItem != null ? menuItem.name : ""));
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        MobeeLog.logVerbose("", "notifyDataSetInvalidated() "
                + (menuItem != null ? menuItem.name : ""));
        super.notifyDataSetInvalidated();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        MobeeLog.logVerbose("social_adapter unregisterDataSetObserver()");
        super.unregisterDataSetObserver(observer);
    }
}
