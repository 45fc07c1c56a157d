/*
 * Runs a TV program search screen: a keyword box, a search button, and a ViewPager whose pages
 * hold the prompt and history lists and a result list built in code. Requests go out through
 * manager.requestCommon under an action name. Their completions come back to onPrepareState, which
 * routes each raw response to a parsing runnable on a new thread. The listener, runnable and
 * handler classes reach this activity's private state only through the static accessors that take
 * the activity as their first argument. Outstanding request IDs are kept in one shared set, so a
 * new search or prompt request cancels the others first. Searched words are stored per user in the
 * search_history SQLite table and mirrored in a static in-memory list shown by the history
 * adapter.
 */
package com.talritor.tvguide.program.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.CategoryTextAdapter;
import com.talritor.tvguide.ChannelTextAdapter;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.KeywordClickListener;
import com.talritor.tvguide.KeywordPromptAdapter;
import com.talritor.tvguide.KeywordResultRunnable;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeApplication;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.ProgramItemClickListener3;
import com.talritor.tvguide.R;
import com.talritor.tvguide.ResultScrollListener;
import com.talritor.tvguide.SearchButtonClickListener;
import com.talritor.tvguide.SearchGestureListener;
import com.talritor.tvguide.SearchHistoryDao;
import com.talritor.tvguide.SearchHistoryDbHelper;
import com.talritor.tvguide.SearchPagerAdapter;
import com.talritor.tvguide.SearchResultHandler;
import com.talritor.tvguide.SearchResultRunnable;
import com.talritor.tvguide.SearchSuggestionRunnable;
import com.talritor.tvguide.SearchTextWatcher2;
import com.talritor.tvguide.SearchTouchListener;
import com.talritor.tvguide.StreamSearchRunnable;
import com.talritor.tvguide.SuggestionClickListener;
import com.talritor.tvguide.HistoryClickListener;
import com.talritor.tvguide.TitleBarBackClickListener;
import com.talritor.tvguide.TvGuideHelper;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ProgramSearchActivity extends BasicActivity {

    private Context context;

    public MobeeApplication application;

    private AutoCompleteTextView keywordInput;
    private TextView searchButton;

    private ViewGroup backContainer;

    private ViewPager viewPager;
    private View resultsPage;
    private ListView promptList;
    private ListView historyList;

    private ListView resultListView;
    private View footerView;

    private TextView emptyView;
    private TextView historyEmptyView;
    private TextView backText;
    private ViewGroup menuContainer;

    private ProgressBar progressBar;

    /**
     * Holds the boxed Integer task IDs of requests started by startSearch and
     * requestKeywordPrompt. An ID leaves the set when onPrepareState sees its completion, or when
     * cancelPendingTasks or requestKeywordPrompt cancels the whole set.
     */
    private Set pendingTaskIds = new HashSet();

    private String roomId;
    private String userId;

    private CategoryTextAdapter promptAdapter;
    private KeywordPromptAdapter suggestionAdapter;
    private CategoryTextAdapter historyAdapter;

    /**
     * Used as the first argument of the keyword prompt URL; requestKeywordPrompt does nothing
     * while this is null or empty.
     */
    private String searchKeyword;

    /**
     * The keyword that loadMoreResults sends again when it asks for the next page of results.
     */
    private String pendingKeyword;

    /**
     * Read only through getPageSize; the searches started in this class pass a page size of 10.
     */
    private int pageSize = 200;
    /**
     * Paging state for the result list. resetResultState zeroes it. loadMoreResults only asks for
     * more while loadedCount is below totalCount.
     */
    private int pageNumber = 0;
    private int totalCount = 0;
    private int loadedCount = 0;
    private boolean isLoadingMore = false;

    /**
     * Shared by every instance. Once it is non-null, onPrepare skips both the cache and the
     * network and only signals uiHandler.
     */
    private static List hotKeywords = null;
    private List keywordPrompts;
    private List searchResults;

    /**
     * Shared by every instance. onCreate replaces it with the user's stored history, and
     * historyAdapter wraps the same list, so startSearch's in-place edits appear after
     * notifyDataSetChanged.
     */
    private static List historyKeywords = null;
    private SearchHistoryDao historyDao;

    private List loadedItems;

    /**
     * Helper classes post numbered messages here through getUiHandler; this class sends 22, 20 and
     * 11111.
     */
    private Handler uiHandler = new SearchResultHandler(ProgramSearchActivity.this);
    private GestureDetector.OnGestureListener gestureListener = new SearchGestureListener(ProgramSearchActivity.this);
    private ChannelTextAdapter hotKeywordAdapter;
    /**
     * Bound to handlerThread's looper in onCreate, so work posted here runs off the UI thread;
     * startSearch removes pendingRunnable from it.
     */
    private Handler taskHandler;
    private Runnable pendingRunnable;

    private int pageOffset = 0;
    private int promptOffset = 0;

    private int resultTotal = 0;

    /**
     * The room ID captured at creation; finishWithResult compares it with the current one to
     * detect a room change made while this screen was open.
     */
    private String previousRoomId = null;

    private boolean isChangeCatID = false;
    private boolean isSort = false;

    private GestureDetector gestureDetector;
    /**
     * Started in onCreate and quit in onDestroy, which ends the looper that taskHandler posts to.
     */
    private HandlerThread handlerThread;
    private Logger2 logger = LoggerFactory.getLogger();

    /**
     * Returns the shared static list, which stays null until a helper stores it through
     * setHotKeywords.
     */
    public static List getHotKeywords() {
        return hotKeywords;
    }

    /**
     * Like the other setters here, it returns the value it assigned, so a caller can assign and
     * use the value in one expression.
     */
    public static List setHotKeywords(List hotKeywords) {
        return ProgramSearchActivity.hotKeywords = hotKeywords;
    }

    @Override
    protected final void onPrepare() {
        // Hot keywords are loaded only when no instance has stored them yet. The cached file is
        // used if it is fresh, and the network is used otherwise.
        if (hotKeywords == null) {
            if (roomId != null && roomId.length() > 0) {
                boolean needDownload = true;
                if (roomId != null && roomId.length() > 0) {
                    File hotKeywordsFile = new File(AppStorage.getHotKeywordXmlPath("searchhotkeyword_" + roomId));
                    String timestamp = AppStorage.getTvGuideString(context, "hot_keyword_cache_time_stamp" + roomId);
                    // File.length() is 0 for a missing file, so an absent cache forces a download.
                    // For example, a non-empty file whose stamp DeviceUtils.isExpired(30, ...)
                    // reports as not expired sets needDownload to false. cacheHotKeyword writes
                    // both the file and the stamp.
                    if (hotKeywordsFile.length() != 0l && !DeviceUtils.isExpired(30, timestamp)) {
                        needDownload = false;
                    }
                } else {
                    logger.logError("roomId is null!");
                }

                if (needDownload == false) {
                    logger.logError("Hot keyword Cache Available");
                    if (roomId != null && roomId.length() > 0) {
                        String filePath = AppStorage.getHotKeywordXmlPath("searchhotkeyword_" + roomId);
                        StringBuffer sb = new StringBuffer();
                        // The stream is opened on the calling thread, then parsed by
                        // StreamSearchRunnable on a new thread, which is given the activity and an
                        // empty buffer.
                        InputStream is = FileUtils.openStream(filePath);
                        new Thread(new StreamSearchRunnable(ProgramSearchActivity.this, is, sb)).start();
                    } else {
                        logger.logError("roomId is null!");
                    }

                } else {
                    // The response returns through onPrepareState under the action
                    // "search_get_hot_keyword" and is parsed there by SearchSuggestionRunnable.
                    String requestUrl = ApiUrls2.getHotKeywordUrl(roomId);
                    if (requestUrl != null && requestUrl.length() > 0) {
                        int taskID = manager.requestCommon(requestUrl, "search_get_hot_keyword");
                        if (taskID < 0) {
                            logger.logError("start download hot keyword failed");
                        } else {
                            if (pendingTaskIds == null) {
                                pendingTaskIds = new HashSet();
                            }
                        }
                    } else {
                        logger.logError("request url is null!");
                    }
                }
            } else {
                logger.logError("invalid param:roomID is null!");
            }
        } else {
            // The keywords are already in memory, so only message 11111 is sent and nothing is
            // reloaded.
            uiHandler.sendEmptyMessage(11111);
        }
        // Text placed in the box by onCreate runs a search right away, by going through the
        // button's own click listener.
        if (keywordInput.getText().length() > 0) {
            searchButton.performClick();
        }
    }

    @Override
    protected final void onPrepareState(Bundle bundle) {

        if (bundle != null) {
            // A missing err_code counts as 0, which means success, and a missing task_id becomes
            // -1111, which matches no stored ID.
            String actionName = bundle.getString("action_name");
            int code = bundle.getInt("err_code", 0);
            int taskID = bundle.getInt("task_id", -1111);

            // The int is autoboxed to Integer, so it matches the boxed IDs that were added.
            // Removing it keeps a later cancelPendingTasks from cancelling a request that has
            // already finished.
            if (pendingTaskIds.contains(taskID)) {
                pendingTaskIds.remove(taskID);
            }

            // Code -3 is checked before the action name and shows dialog 257, which onCreateDialog
            // builds as the no-network dialog. If a results page was outstanding, it also sends 22
            // and clears isRequesting, so loadMoreResults can fire again.
            if (code == -3) {
                showDialog(257);
                progressBar.setVisibility(View.GONE);
                if (isRequesting) {
                    uiHandler.sendEmptyMessage(22);
                    isRequesting = false;
                }
            } else if (actionName.equalsIgnoreCase("search_get_result")) {
                // On success, the raw response is parsed by SearchResultRunnable on a new thread.
                // isRequesting is cleared even when the data is empty, so paging is never left
                // blocked.
                if (code == 0) {
                    String requestData = bundle.getString("return_request_data");

                    StringBuffer sb = new StringBuffer();

                    if (requestData != null && requestData.length() > 0) {
                        new Thread(new SearchResultRunnable(ProgramSearchActivity.this, requestData, sb)).start();
                    }

                    isRequesting = false;
                } else if (isRequesting) {
                    uiHandler.sendEmptyMessage(22);
                    isRequesting = false;
                }
            } else if (actionName.equalsIgnoreCase("search_get_keyword_prompt")) {
                // Only success is handled for prompts; any other code leaves the screen unchanged.
                if (code == 0) {
                    String requestData = bundle.getString("return_request_data");
                    StringBuffer sb = new StringBuffer();
                    if (requestData != null && requestData.length() > 0) {
                        new Thread(new KeywordResultRunnable(ProgramSearchActivity.this, requestData, sb)).start();
                    }
                }
            } else if (actionName.equalsIgnoreCase("search_get_hot_keyword")) {
                if (code == 0) {
                    String requestData = bundle.getString("return_request_data");
                    StringBuffer sb = new StringBuffer();
                    if (requestData != null && requestData.length() > 0) {
                        new Thread(new SearchSuggestionRunnable(ProgramSearchActivity.this, requestData, sb)).start();
                    }
                }
            }
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The legacy showDialog mechanism calls this; ID 257 is the only dialog this class creates
        // itself.
        switch (id) {
            case 257:
                return TvGuideHelper.createNoNetDialog(context);
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MobeeLog.logAlloc(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_program_activity);

        context = ProgramSearchActivity.this;

        application = (MobeeApplication) getApplication();

        // Registered here and removed in onDestroy.
        ActivityStack.getInstance().pushActivity(this);

        // Both fields start as the same room ID, so finishWithResult broadcasts only if the room
        // changes while this screen is open.
        previousRoomId = AccountPrefs.getCurrentRoomId(context);
        roomId = AccountPrefs.getCurrentRoomId(context);
        userId = AccountPrefs.getAccountValue(this, "userid");

        progressBar = (ProgressBar) findViewById(R.id.search_program_progress_bar);

        keywordInput = (AutoCompleteTextView) findViewById(R.id.search_program_input_field);
        searchButton = (TextView) findViewById(R.id.search_program_search_button);
        // the header's word, in the box before the typing watcher is set; onPrepare searches it
        keywordInput.setText(getIntent().getStringExtra("search_keyword"));
        backContainer = (ViewGroup) findViewById(R.id.global_title_bar_back_container);

        backText = (TextView) findViewById(R.id.global_title_bar_back_text);
        menuContainer = (ViewGroup) findViewById(R.id.global_title_bar_menu_container);

        LayoutInflater inflater = getLayoutInflater();

        viewPager = (ViewPager) findViewById(R.id.search_program_view_pager);

        // Inflated with no parent; it holds the prompt list, the history list and its empty text,
        // and the pager adapter reaches it through getResultsPage.
        resultsPage = inflater.inflate(R.layout.search_program_results_page, null);
        promptList = (ListView) resultsPage.findViewById(R.id.search_program_prompts_page_list_view);
        historyList = (ListView) resultsPage.findViewById(R.id.search_history_results_page_list_view);

        historyEmptyView = (TextView) resultsPage.findViewById(R.id.search_history_empty_view);

        // The result list is built in code rather than inflated; SearchPagerAdapter reaches it
        // through getResultListView.
        resultListView = new ListView(this);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        resultListView.setLayoutParams(params);
        resultListView.setCacheColorHint(0);
        resultListView.setFastScrollEnabled(true);
        resultListView.setDivider(null);
        resultListView.setBackgroundColor(getResources().getColor(android.R.color.white));

        // The footer is added before any adapter is attached to this list, which older ListView
        // versions require.
        footerView = inflater.inflate(R.layout.search_loading, null);
        resultListView.addFooterView(footerView);

        // The same message 22 is sent when a request fails, so the results screen starts in that
        // state.
        uiHandler.sendEmptyMessage(22);

        gestureDetector = new GestureDetector(gestureListener);
        // The touch listener gets the activity, and gestureDetector, created just above, is
        // reachable through getGestureDetector.
        resultListView.setOnTouchListener(new SearchTouchListener(ProgramSearchActivity.this));

        resultListView.setOnItemClickListener(new ProgramItemClickListener3(ProgramSearchActivity.this));
        resultListView.setOnScrollListener(new ResultScrollListener(ProgramSearchActivity.this));

        viewPager.setAdapter(new SearchPagerAdapter(ProgramSearchActivity.this));

        viewPager.setCurrentItem(0);

        backText.setVisibility(View.INVISIBLE);
        menuContainer.setVisibility(View.INVISIBLE);

        TextView titleBarText = (TextView) findViewById(R.id.global_title_bar_title_text);
        titleBarText.setText(R.string.search_program_text);

        backContainer.setOnClickListener(new TitleBarBackClickListener(ProgramSearchActivity.this));
        SearchButtonClickListener searchListener = new SearchButtonClickListener(ProgramSearchActivity.this);
        searchButton.setOnClickListener(searchListener);
        SearchTextWatcher2 textWatcher = new SearchTextWatcher2(this);

        keywordInput.addTextChangedListener(textWatcher);

        keywordInput.setOnItemClickListener(new KeywordClickListener(this));

        HistoryClickListener promptListener = new HistoryClickListener(ProgramSearchActivity.this);
        promptList.setOnItemClickListener(promptListener);

        SuggestionClickListener suggestionClickListener = new SuggestionClickListener(ProgramSearchActivity.this);
        historyList.setOnItemClickListener(suggestionClickListener);

        userId = AccountPrefs.getAccountValue(this, "userid");

        historyDao = new SearchHistoryDao(this);

        // Loads the stored words for this user into the shared static list that startSearch later
        // edits.
        historyKeywords = historyDao.getSearchHistory(this, userId);

        historyAdapter = new CategoryTextAdapter(context, R.layout.search_program_history_items, historyKeywords);
        historyList.setAdapter(historyAdapter);

        // A null or empty history shows the empty-text view in place of the list.
        if (historyKeywords == null || historyKeywords.size() == 0) {
            historyEmptyView.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
        } else {
            historyEmptyView.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
        }

        // This thread must be started before getLooper, so that taskHandler has a running looper
        // to post to.
        handlerThread = new HandlerThread("task_handler_thread");
        handlerThread.start();

        taskHandler = new Handler(handlerThread.getLooper());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so, unlike finishWithResult, no extras reach the
        // caller and no room-change broadcast is sent.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        // quit stops the looper and drops any work still queued on taskHandler.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        super.onDestroy();
    }

    public static void finishWithResult(ProgramSearchActivity activity) {
        String roomId = AccountPrefs.getCurrentRoomId(activity.context);

        // The broadcast goes out only when both IDs are non-null and differ; for example, a
        // previous room "a" and a current room "b" send "tvguide_room_id_change".
        if (roomId != null && (activity.previousRoomId != null) && (!roomId.equals(activity.previousRoomId))) {
            activity.sendBroadcast(new Intent("tvguide_room_id_change"));
        }

        Intent intent = new Intent();
        // Both extras are always false, and the log line records those same constants.
        intent.putExtra("program_again_disable_guide_classify", false);
        intent.putExtra("is_sorted_guideclassify", false);
        activity.logger.logIfEnabled("isChangeCatID: " + false + ", isSort: " + false);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public static void resetResultState(ProgramSearchActivity activity) {
        // Clears the shown results and all paging counters before a new search. It leaves
        // isRequesting alone, which onPrepareState or loadMoreResults manages.
        activity.resultListView.setVisibility(View.INVISIBLE);
        activity.loadedItems = null;
        activity.pageNumber = 0;
        activity.totalCount = 0;
        activity.loadedCount = 0;
        activity.isLoadingMore = false;
    }

    private boolean isRequesting = false;

    public static void loadMoreResults(ProgramSearchActivity activity) {

        // More is fetched only when a helper has set isLoadingMore, rows remain, and no page
        // request is in flight. For example, with loadedCount 10 and totalCount 25 the request
        // goes out, and with 25 of 25 nothing happens.
        if (activity.isLoadingMore && (activity.loadedCount < activity.totalCount) && !activity.isRequesting) {

            activity.uiHandler.sendEmptyMessage(20);
            activity.isRequesting = true;

            // The third argument is (pageNumber + 1) * 10, so pageNumber 0 gives 10 and pageNumber
            // 1 gives 20. This method does not advance pageNumber; nextPageNumber does.
            boolean isSuccess = activity.startSearch(activity.pendingKeyword, activity.roomId, (activity.pageNumber + 1) * 10, 10);

            // On a start failure, isRequesting is reset here. On success, it stays set until
            // onPrepareState handles the response.
            if (!isSuccess) {
                activity.isRequesting = false;
            }

            // Cleared whether or not the request started, so a helper must set it again before the
            // next page is tried.
            activity.isLoadingMore = false;

        }
    }

    public static void hideSoftKeyboard(ProgramSearchActivity activity) {
        // peekDecorView can return null before the window exists, and without a window token there
        // is no keyboard to hide.
        View view = activity.getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Stores the keyword in the search history, then requests the matching results.
    private boolean startSearch(String searchKeyword, String roomId, int pageIndex, int pageSize) {
        // An empty keyword returns false before anything is written to history or the network.
        if (searchKeyword == null || searchKeyword.length() <= 0) {
            logger.logError("invalid param:keyword is null!");
            return false;
        }

        SearchHistoryDao dao = historyDao;
        String userId = this.userId;

        SQLiteOpenHelper helper = new SearchHistoryDbHelper(dao, this);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Rows match on both user and word. An existing row only gets its time refreshed,
        // otherwise a new row is inserted, so repeated searches of one word keep a single row per
        // user.
        String selection = "user_id = " + userId + " and history_word = ?";
        String[] selectionArgs = new String[] { searchKeyword };

        Cursor cursor = db.query("search_history", null, selection, selectionArgs, null, null, null);
        if (cursor.moveToNext()) {
            ContentValues values = new ContentValues();

            values.put("time", System.currentTimeMillis());

            db.update("search_history", values, selection, selectionArgs);

        } else {
            ContentValues values = new ContentValues();

            values.put("user_id", userId);
            values.put("history_word", searchKeyword);
            values.put("time", System.currentTimeMillis());

            db.insert("search_history", null, values);
        }

        cursor.close();
        helper.close();
        db.close();

        // The in-memory list is edited only once onCreate has loaded it; a null list leaves only
        // the database row changed.
        if (historyKeywords != null) {
            if (historyKeywords.contains(searchKeyword)) {
                // Each earlier entry shifts down one slot, then the keyword goes to slot 0. For
                // example, searching "c" in [a, b, c] gives index 2, then [a, a, b] after the
                // loop, then [c, a, b].
                int index = historyKeywords.indexOf(searchKeyword);

                // move the keyword to the top of the history list
                for (; index > 0; index--) {
                    String newWord = (String) historyKeywords.get(index - 1);
                    historyKeywords.set(index, newWord);
                }

                historyKeywords.set(0, searchKeyword);
            } else {
                // A new word drops the last entry once the list holds five or more, so [a, b, c,
                // d, e] plus "f" becomes [f, a, b, c, d].
                if (historyKeywords.size() >= 5) {
                    historyKeywords.remove(historyKeywords.size() - 1);
                }

                historyKeywords.add(0, searchKeyword);
            }

            historyAdapter.notifyDataSetChanged();
            // The list now has at least one word, so the empty-text view is swapped out for the
            // list.
            historyEmptyView.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
        }

        String requestUrl = ApiUrls2.getSearchUrl(searchKeyword, roomId, pageIndex, pageSize);
        if (requestUrl != null && requestUrl.length() > 0) {

            // Switches to pager page 1 with a smooth scroll, but only when another page is
            // showing.
            if (viewPager.getCurrentItem() != 1) {
                viewPager.setCurrentItem(1, true);
            }

            // Suggestions are cleared for a new search but kept while a later page is loading.
            if (suggestionAdapter != null && !isLoadingMore) {
                suggestionAdapter.clear();
            }

            // Drops any queued pendingRunnable, so work scheduled before this search does not run
            // after it.
            if (taskHandler != null && pendingRunnable != null) {
                taskHandler.removeCallbacks(pendingRunnable);
            }

            // Every tracked request is cancelled, so only this search's ID remains in the set.
            cancelPendingTasks();

            int taskID = manager.requestCommon(requestUrl, "search_get_result");
            // A negative task ID means the request never started; loadMoreResults then resets
            // isRequesting.
            if (taskID < 0) {
                logger.logError("start search failed");
                return false;
            }

            if (pendingTaskIds == null) {
                pendingTaskIds = new HashSet();
            }
            pendingTaskIds.add(taskID);
        } else {
            logger.logError("request url is null!");
            return false;
        }
        return true;
    }

    public static void requestKeywordPrompt(ProgramSearchActivity activity, String keyword) {
        // Both the stored searchKeyword and the typed keyword must be non-empty, and they go into
        // the prompt URL in that order.
        if (activity.searchKeyword == null || activity.searchKeyword.length() <= 0 || keyword == null || keyword.length() <= 0) {
            activity.logger.logError("invalid param:keyword or roomID is null!");
            return;
        }

        String requestUrl = ApiUrls2.getKeywordPromptUrl(activity.searchKeyword, keyword);
        if (requestUrl == null || requestUrl.length() <= 0) {
            activity.logger.logError("request url is null!");
            return;
        }

        Iterator i;

        // Cancels every tracked request before asking for prompts, including a search still in
        // flight; removing through the iterator avoids a concurrent-modification failure.
        if (activity.pendingTaskIds.size() > 0) {
            i = activity.pendingTaskIds.iterator();

            while (i.hasNext()) {
                int taskID = (Integer) i.next();

                activity.manager.cancelRequest(taskID);
                i.remove();
            }
        }

        // The prompt response returns through onPrepareState under "search_get_keyword_prompt" and
        // is parsed by KeywordResultRunnable.
        int taskID = activity.manager.requestCommon(requestUrl, "search_get_keyword_prompt");
        if (taskID < 0) {
            activity.logger.logError("start download keyword prompt failed");
        } else {
            if (activity.pendingTaskIds == null) {
                activity.pendingTaskIds = new HashSet();
            }
            activity.pendingTaskIds.add(taskID);
        }
    }

    private void cancelPendingTasks() {
        // Each tracked request is cancelled, then removed through the iterator, which leaves the
        // set empty.
        if (pendingTaskIds.size() > 0) {
            Iterator i = pendingTaskIds.iterator();

            while (i.hasNext()) {
                int taskID = (Integer) i.next();

                manager.cancelRequest(taskID);
                i.remove();
            }
        }
    }

    /**
     * The static accessors from here on give helper classes read and write access to private
     * fields, and each setter returns the value it stored.
     */
    public static CategoryTextAdapter getHistoryAdapter(ProgramSearchActivity activity) {
        return activity.historyAdapter;
    }

    public static View getResultsPage(ProgramSearchActivity activity) {
        return activity.resultsPage;
    }

    /**
     * A post-increment: with pageNumber 2 it returns 2 and leaves the field at 3.
     */
    public static int nextPageNumber(ProgramSearchActivity activity) {
        return activity.pageNumber++;
    }

    public static GestureDetector getGestureDetector(ProgramSearchActivity activity) {
        return activity.gestureDetector;
    }

    public static int setTotalCount(ProgramSearchActivity activity, int totalCount) {
        return activity.totalCount = totalCount;
    }

    public static TextView setEmptyView(ProgramSearchActivity activity, TextView emptyView) {
        return activity.emptyView = emptyView;
    }

    public static int setPageOffset(ProgramSearchActivity activity, int pageOffset) {
        return activity.pageOffset = pageOffset;
    }

    public static int setResultTotal(ProgramSearchActivity activity, int resultTotal) {
        return activity.resultTotal = resultTotal;
    }

    public static int getPageOffset(ProgramSearchActivity activity) {
        return activity.pageOffset;
    }

    public static int getResultTotal(ProgramSearchActivity activity) {
        return activity.resultTotal;
    }

    public static Context getContext(ProgramSearchActivity activity) {
        return activity.context;
    }

    public static String getRoomId(ProgramSearchActivity activity) {
        return activity.roomId;
    }

    public static ProgressBar getProgressBar(ProgramSearchActivity activity) {
        return activity.progressBar;
    }

    public static int getTotalCount(ProgramSearchActivity activity) {
        return activity.totalCount;
    }

    public static ChannelTextAdapter setHotKeywordAdapter(ProgramSearchActivity activity, ChannelTextAdapter hotKeywordAdapter) {
        return activity.hotKeywordAdapter = hotKeywordAdapter;
    }

    public static CategoryTextAdapter setPromptAdapter(ProgramSearchActivity activity, CategoryTextAdapter promptAdapter) {
        return activity.promptAdapter = promptAdapter;
    }

    public static KeywordPromptAdapter setSuggestionAdapter(ProgramSearchActivity activity, KeywordPromptAdapter suggestionAdapter) {
        return activity.suggestionAdapter = suggestionAdapter;
    }

    public static Runnable setPendingRunnable(ProgramSearchActivity activity, Runnable pendingRunnable) {
        return activity.pendingRunnable = pendingRunnable;
    }

    public static String setSearchKeyword(ProgramSearchActivity activity, String searchKeyword) {
        return activity.searchKeyword = searchKeyword;
    }

    public static List setLoadedItems(ProgramSearchActivity activity, List loadedItems) {
        return activity.loadedItems = loadedItems;
    }

    public static AutoCompleteTextView getKeywordInput(ProgramSearchActivity activity) {
        return activity.keywordInput;
    }

    public static CategoryTextAdapter getPromptAdapter(ProgramSearchActivity activity) {
        return activity.promptAdapter;
    }

    public static ListView getPromptList(ProgramSearchActivity activity) {
        return activity.promptList;
    }

    public static View getFooterView(ProgramSearchActivity activity) {
        return activity.footerView;
    }

    public static int getPageNumber(ProgramSearchActivity activity) {
        return activity.pageNumber;
    }

    public static ViewPager getViewPager(ProgramSearchActivity activity) {
        return activity.viewPager;
    }

    public static String getSearchKeyword(ProgramSearchActivity activity) {
        return activity.searchKeyword;
    }

    public static Runnable getPendingRunnable(ProgramSearchActivity activity) {
        return activity.pendingRunnable;
    }

    public static Handler getTaskHandler(ProgramSearchActivity activity) {
        return activity.taskHandler;
    }

    public static int getPageSize(ProgramSearchActivity activity) {
        return activity.pageSize;
    }

    public static ListView getResultListView(ProgramSearchActivity activity) {
        return activity.resultListView;
    }

    public static TextView getEmptyView(ProgramSearchActivity activity) {
        return activity.emptyView;
    }

    public static int getPromptOffset(ProgramSearchActivity activity) {
        return activity.promptOffset;
    }

    /**
     * Returns the new total; for example, an offset of 5 plus 10 returns and stores 15.
     */
    public static int addToPromptOffset(ProgramSearchActivity activity, int promptoffset) {
        return activity.promptOffset += promptoffset;
    }

    /**
     * Returns the running count that loadMoreResults compares with totalCount.
     */
    public static int addToLoadedCount(ProgramSearchActivity activity, int count) {
        return activity.loadedCount += count;
    }

    public static List getLoadedItems(ProgramSearchActivity activity) {
        return activity.loadedItems;
    }

    public static List setKeywordPrompts(ProgramSearchActivity activity, List keywordPrompts) {
        return activity.keywordPrompts = keywordPrompts;
    }

    public static boolean setLoadingMore(ProgramSearchActivity activity, boolean isloadingMore) {
        return activity.isLoadingMore = isloadingMore;
    }

    /**
     * Returns its flag unchanged and does not read the activity.
     */
    public static boolean passThrough(ProgramSearchActivity activity, boolean b) {
        return b;
    }

    public static int setPromptOffset(ProgramSearchActivity activity, int promptOffset) {
        return activity.promptOffset = promptOffset;
    }

    public static Handler getUiHandler(ProgramSearchActivity activity) {
        return activity.uiHandler;
    }

    public static List setSearchResults(ProgramSearchActivity activity, List searchResults) {
        return activity.searchResults = searchResults;
    }

    /**
     * Forwards to the private startSearch, always passing 10 as the page size whatever pageSize
     * holds.
     */
    public static boolean startSearch(ProgramSearchActivity activity, String pendingKeyword, String roomId, int pageNumber, int pageSize) {
        return activity.startSearch(pendingKeyword, roomId, pageNumber, 10);
    }

    public static List getKeywordPrompts(ProgramSearchActivity activity) {
        return activity.keywordPrompts;
    }

    public static List getSearchResults(ProgramSearchActivity activity) {
        return activity.searchResults;
    }

    public static String setPendingKeyword(ProgramSearchActivity activity, String pendingKeyword) {
        return activity.pendingKeyword = pendingKeyword;
    }

    public static KeywordPromptAdapter getSuggestionAdapter(ProgramSearchActivity activity) {
        return activity.suggestionAdapter;
    }

    public static Logger2 getLogger(ProgramSearchActivity activity) {
        return activity.logger;
    }

    public static String getPendingKeyword(ProgramSearchActivity activity) {
        return activity.pendingKeyword;
    }

    public static ChannelTextAdapter getHotKeywordAdapter(ProgramSearchActivity activity) {
        return activity.hotKeywordAdapter;
    }

    /**
     * Writes to the same file that onPrepare reads. The stamp is saved only when the write
     * succeeds, so a failed write leaves the previous stamp in place, and the next freshness check
     * still reads that previous stamp.
     */
    public static void cacheHotKeyword(ProgramSearchActivity activity, String contentString, String roomId) {
        if (roomId != null && roomId.length() > 0) {
            String filePath = AppStorage.getHotKeywordXmlPath("searchhotkeyword_" + roomId);
            if (FileUtils.writeString(filePath, contentString)) {
                AppStorage.saveTvGuideString(activity.context, "hot_keyword_cache_time_stamp" + roomId, DeviceUtils.getCurrentTimeString());
            }
        } else {
            activity.logger.logError("roomId is null!");
        }
    }

}
