/*
 * Shows a program's comments inside a host ViewGroup owned by ProgramMoreChannelActivity. The
 * list, its footer and the send-comment input are built lazily by the first MSG_REFRESH_LIST_VIEW
 * message. setCommentShow, updateCommentData and setCommentData only store the list and click
 * callback, then post that message, so all view work happens in mHandler. When scrolling stops at
 * the bottom, the footer appears and loadMoreCallback asks for the next page, gated by the
 * activity's static page counters. Tapping the input opens SocialCommentActivity for a result.
 */
package com.talritor.tvguide.program.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.definitionItem.ProgramCommentItem;
import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;
import com.talritor.tvguide.share.adapter.ProgramLookCommentAdapter;

import java.util.ArrayList;
import java.util.Set;

public class ProgramCommentMng {

    /**
     * Request code for startActivityForResult when opening SocialCommentActivity, so the host
     * activity can tell that result apart from others.
     */
    public static final int REQUEST_CODE_SEND_COMMENT = 1000;
    /**
     * Intent extra keys shared with the comment screen for the program instance id and program id.
     */
    public static final String SEND_COMMENT_INSTANCE_ID = "send_comment_instance_id";
    public static final String SEND_COMMENT_PROGRAM_ID = "send_comment_program_id";

    private static final String TAG = ProgramCommentMng.class.getSimpleName();
    private ViewGroup commentViewGroup;
    public ListView commentListView = null;
    private ProgramLookCommentAdapter commentAdapter;
    /**
     * Message codes for mHandler; MSG_SHOW_PROGRESS_HEADER has no case in handleMessage, so it
     * reaches default and does nothing.
     */
    private final int MSG_REFRESH_LIST_VIEW = 100;
    private Context context;
    private String programInstId;
    private String programName;
    private String annotation;
    private String programId;
    private String programIconId;
    private int nTaskDownLoadIconID = -1;
    private ArrayList<ProgramCommentItem> commentList;
    private ViewGroup setHaveViewGroup;
    private ViewGroup setNoViewGroup;
    private final int MSG_SHOW_PROGRESS_FOOTER = 20;
    private ProgramGuideCallback.ListViewRefreshListener loadMoreCallback;
    private final int MSG_SHOW_PROGRESS_HEADER = 21;
    private ProgramGuideCallback.ProgramItemClickInterface programItemClickCallBack;
    /**
     * Set by the idle-scroll bottom check, cleared by updateCommentData, read by toLoadMore.
     */
    private boolean isToLoadMore = false;
    private View listFooter = null;
    private ProgressBar loadProgressBar;
    private TextView loadedComment;
    private ProgramMoreChannelActivity moreChannelActivity;

    /**
     * Only stores arguments; commentListView stays null until the first refresh message runs
     * initView.
     */
    public ProgramCommentMng(ProgramMoreChannelActivity moreChannel, ViewGroup coment,
            String programInstId, String programId, String annotation, String programIconId,
            String programName, ProgramGuideCallback.ListViewRefreshListener loadMoreCallback,
            ProgramGuideCallback.ProgramItemClickInterface programItemClickCallBack) {
        MobeeLog.logAlloc(this);
        this.moreChannelActivity = moreChannel;
        this.context = moreChannel;
        this.commentViewGroup = coment;
        this.programInstId = programInstId;
        this.programName = programName;
        this.programId = programId;
        this.annotation = annotation;
        this.programIconId = programIconId;
        this.loadMoreCallback = loadMoreCallback;
        this.programItemClickCallBack = programItemClickCallBack;
    }

    public void setCommentHide() {
        commentViewGroup.setVisibility(View.GONE);
    }

    /**
     * Inflates the panel into commentViewGroup; it runs only when commentListView is still null,
     * which keeps the layout from being added twice.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.program_load_comment, null);
        commentListView = (ListView) view.findViewById(R.id.load_comment_list_view);
        EditText sendCommentView = (EditText) view.findViewById(R.id.send_comment_btn);
        setHaveViewGroup = (ViewGroup) view.findViewById(R.id.set_comment_bk_container);
        setNoViewGroup = (ViewGroup) view.findViewById(R.id.set_comment_bk_no);
        commentViewGroup.addView(view);
        
        commentListView.setFocusable(false);
        commentListView.setClickable(false);
        
        // The footer starts INVISIBLE and sits at the end of the list so its bottom edge can be
        // compared with the list height when scrolling stops.
        listFooter = moreChannelActivity.getLayoutInflater().inflate(
                R.layout.program_search_result_list_footer, null);
        listFooter.setVisibility(View.INVISIBLE);
        loadProgressBar = (ProgressBar) listFooter.findViewById(R.id.load_progress_bar);
        loadedComment = (TextView) listFooter.findViewById(R.id.loaded_comment);
        commentListView.addFooterView(listFooter);

        // The result comes back to ProgramMoreChannelActivity under REQUEST_CODE_SEND_COMMENT
        // because the activity, not the context, starts the intent.
        sendCommentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SocialCommentActivity.class);
                intent.putExtra(SEND_COMMENT_PROGRAM_ID, programId);
                intent.putExtra(SEND_COMMENT_INSTANCE_ID, programInstId);
                intent.putExtra("annotation", annotation);  
                intent.putExtra("prog_icon_id", programIconId);
                intent.putExtra("program_name", programName);
                moreChannelActivity.startActivityForResult(intent, REQUEST_CODE_SEND_COMMENT);
            }
        });

        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Once scrolling is idle, the footer's bottom is compared with the list
                    // height, e.g. 798 vs 800 differ by 2 (<5), so it counts as the bottom and
                    // requests a page; 790 vs 800 differ by 10 and it does not.
                    int listViewBottom = listFooter.getBottom();
                    int thisListBottom = commentListView.getHeight();
                    if (Math.abs(listViewBottom - thisListBottom) < 5) {//相差/5，就认为到了底部，要加载更多了
                        isToLoadMore = true;
                        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS_FOOTER);
                    } else {
                        isToLoadMore = false;
                        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS_HEADER);
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object; that
     * thread must be the UI thread, since every case touches views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Example: with totalPageCnt 3, pageIndex 0 or 1 loads another page, while pageIndex 2
            // keeps the footer hidden.
            case MSG_SHOW_PROGRESS_FOOTER:
                // Show the footer and request the next page only while more pages remain
                if (loadMoreCallback == null
                        || ProgramMoreChannelActivity.pageIndex >= ProgramMoreChannelActivity.totalPageCnt - 1) {
                    listFooter.setVisibility(View.INVISIBLE);
                } else {
                    listFooter.setVisibility(View.VISIBLE);
                    loadMoreCallback.onLoadMore("");
                }
                break;
            case MSG_REFRESH_LIST_VIEW:
                if (commentListView == null) {
                    initView();
                }
                // Jumps back to the first row only after the list has laid out (posted runnable),
                // then clears the static flag so later refreshes keep their scroll position.
                if (ProgramMoreChannelActivity.isNeedReflesh) {
                    commentListView.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            commentListView.setSelection(0);
                            ProgramMoreChannelActivity.isNeedReflesh = false;
                        }
                    });
                }
                // The first refresh creates and attaches the adapter; later ones hand it the new
                // list, and both re-sort by LENG_DESC before notifying.
                if (commentAdapter == null) {
                    commentAdapter = new ProgramLookCommentAdapter(context, commentList,
                            programItemClickCallBack);
                    commentListView.setAdapter(commentAdapter);
                    commentAdapter.sort(ProgramLookCommentAdapter.SortType.LENG_DESC);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    commentAdapter.updateData(commentList, programItemClickCallBack);
                    commentAdapter.sort(ProgramLookCommentAdapter.SortType.LENG_DESC);
                    commentAdapter.notifyDataSetChanged();
                }
                // The setters replace a null list with an empty one, so this branch normally sees
                // size 0 and swaps in the empty-state group.
                if (commentList == null || commentList.size() < 1) {
                    setNoViewGroup.setVisibility(View.VISIBLE);
                    setHaveViewGroup.setVisibility(View.INVISIBLE);
                } else {
                    setNoViewGroup.setVisibility(View.INVISIBLE);
                    setHaveViewGroup.setVisibility(View.VISIBLE);
                }
                break;
            default:
            }
        }
    };

    @SuppressWarnings("unused")
    private void toLoadMore() {
        if (isToLoadMore) {
            mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS_FOOTER);
        }
    }

    /**
     * Returns the portraitId of the first comment, in list order, found in downLoadSet; a null
     * set, an empty list or no match gives "".
     */
    private String getPortraitId(Set<String> downLoadSet) {
        if (downLoadSet == null) {
            return "";
        }
        String retStr = "";
        if (commentList != null && commentList.size() > 0) {
            for (int i = 0; i < commentList.size(); i++) {
                retStr = commentList.get(i).portraitId;
                if (downLoadSet.contains(commentList.get(i).portraitId)) {
                    return retStr;
                }
            }
        }
        return "";
    }

    /**
     * Forwarded only once the adapter exists; calls before the first refresh are dropped.
     */
    public void resetPortraitFromNet(String portraitId) {
        if (commentAdapter != null) {
            commentAdapter.resetPortraitFromNet(portraitId);
        }
    }

    /**
     * Same as setCommentData but also makes the host group visible.
     */
    public void setCommentShow(ArrayList<ProgramCommentItem> list,
            ProgramGuideCallback.ProgramItemClickInterface programItemCallBack) {
        commentList = list;
        programItemClickCallBack = programItemCallBack;
        if (commentList == null) {
            commentList = new ArrayList<ProgramCommentItem>();
        }
        commentViewGroup.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessage(MSG_REFRESH_LIST_VIEW);
    }

    /**
     * Also resets the load-more flag and hides the footer, so the footer shown while a page loads
     * disappears when the new data is delivered.
     */
    public void updateCommentData(ArrayList<ProgramCommentItem> list,
            ProgramGuideCallback.ProgramItemClickInterface programItemCallBack) {
        commentList = list;
        programItemClickCallBack = programItemCallBack;
        if (commentList == null) {
            commentList = new ArrayList<ProgramCommentItem>();
        }
        mHandler.sendEmptyMessage(MSG_REFRESH_LIST_VIEW);
        isToLoadMore = false;
        listFooter.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the list and callback and refreshes without changing visibility or footer state.
     */
    public void setCommentData(final ArrayList<ProgramCommentItem> list,
            final ProgramGuideCallback.ProgramItemClickInterface programItemCallBack) {
        commentList = list;
        programItemClickCallBack = programItemCallBack;
        if (commentList == null) {
            commentList = new ArrayList<ProgramCommentItem>();
        }
        mHandler.sendEmptyMessage(MSG_REFRESH_LIST_VIEW);
    }
}
