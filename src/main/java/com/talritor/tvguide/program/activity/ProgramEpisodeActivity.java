/*
 * Shows one program's episodes as tabs of ten above a grid, with a description area below.
 * onCreate reads either a program definition or a program instance from the launching intent,
 * fills the titles and posts DOWNLOAD to uiHandler; onPrepare later starts an EpisodeLoadTask
 * thread. requestEpisodeList and sendSectionDescRequest send tagged requests through manager and
 * keep each non-negative task id in pendingTaskIds. onPrepareState receives the results, matches
 * the tag, parses the XML into episodeList or descList, and posts progress or error codes back to
 * uiHandler. The many static accessors give classes outside this one access to its private views,
 * dialogs and state.
 */
package com.talritor.tvguide.program.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.ChannelAdapter;
import com.talritor.tvguide.EpisodeActionClickListener;
import com.talritor.tvguide.EpisodeItemClickListener;
import com.talritor.tvguide.EpisodeLoadTask;
import com.talritor.tvguide.EpisodeMessageHandler;
import com.talritor.tvguide.EpisodeScrollTouchListener;
import com.talritor.tvguide.EpisodeTabClickListener;
import com.talritor.tvguide.EpisodeViewHolder;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.MobeeApplication;
import com.talritor.tvguide.ProgramDefinitionItem;
import com.talritor.tvguide.ProgramInstanceData;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.widget.ChangeSize;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProgramEpisodeActivity extends BasicActivity {
    /**
     * Message code posted to uiHandler as the last step of onCreate.
     */
    private static final int DOWNLOAD = 1;
    /**
     * Message codes posted to uiHandler; the request methods post INT_REQUEST_SENT and
     * onPrepareState posts the others.
     */
    private static final int INT_NET_PROBLEM = 10;
    private static final int INT_REQUEST_ERROR = 11;
    private static final int INT_REQUEST_SENT = 14;
    private static final int INT_REQUEST_DONE = 15;
    private static final int INT_EPISODE_LIST_START = 16;
    private static final int INT_EPISODE_LIST_END = 17;
    /**
     * Values of the bundle's err_code that onPrepareState checks: ERR_NETWORK posts only
     * INT_REQUEST_DONE, and ERR_NET_PROBLEM posts INT_NET_PROBLEM instead of INT_REQUEST_ERROR.
     */
    private static final int ERR_NETWORK = -2;
    private static final int ERR_NET_PROBLEM = -3;
    /**
     * Set in onCreate from getApplication() and passed to the ChannelAdapter that bindViews
     * creates.
     */
    public MobeeApplication app;
    /**
     * Field initializer, so it exists before onCreate runs; every status message in this class
     * goes through it.
     */
    private Handler uiHandler = new EpisodeMessageHandler(this);

    private ProgressBar progressBar = null;
    /**
     * Holds the Integer task ids returned by requestCommon; onPrepareState removes an id when its
     * bundle carries a matching task_id.
     */
    private Set pendingTaskIds = new HashSet();
    /**
     * Set to true at the end of onCreate; notifyIfBackground uses it to choose RESULT_OK or
     * RESULT_CANCELED.
     */
    private boolean changed = false;
    /**
     * Read from the intent; true means programItem is filled, false means programInstItem is
     * filled.
     */
    private boolean isProgram = false;
    private Dialog loadingDialog = null;
    private Dialog errorDialog = null;

    /**
     * Set to this in onCreate before any static helper reads it for resources or URLs.
     */
    private Context context;

    private ViewGroup outerLayout;
    private ViewGroup gridContainer;
    private ViewGroup scrollContainer;
    private ImageView leftArrow;
    private LinearLayout sectionLayout;
    private ImageView rightArrow;
    private ViewGroup headerLayout;
    private TextView titleView;
    private TextView subtitleView;
    private TextView infoView;

    private GridView episodeGrid;
    private TextView descView;

    private ChannelAdapter episodeAdapter;

    /**
     * Only one of these two is set, depending on isProgram; updateEpisodeTitle falls back to its
     * desc.
     */
    private ProgramDefinitionItem programItem;
    private ProgramInstanceData programInstItem;
    /**
     * Replaced by the parsed result of each program_get_episode_list reply.
     */
    public List episodeList;
    /**
     * bindViews creates this list for the adapter; a nonempty progam_get_episode_desc reply
     * replaces the field with the newly parsed list.
     */
    public List descList;

    /**
     * One instance shared by every tab layout that buildSubSections creates.
     */
    private View.OnClickListener subSectionClickListener = new EpisodeTabClickListener(this);

    /**
     * One EpisodeViewHolder per tab, in tab order, so the tag string set on a tab is its index
     * here.
     */
    public ArrayList subSectionViews = new ArrayList();

    /**
     * bindViews creates it, and onPrepareState appends each parsed episode's instId.
     */
    private List episodeNameList;

    public int[] episodeIds;

    /**
     * Rebuilt from scratch on each sendSectionDescRequest call.
     */
    private StringBuffer descBuffer;
    public int pageCount;
    public int currentPage;
    /** Width of one episode cell in pixels, set when the grid is laid out. */
    public int requestCount;

    /**
     * Sets the grid's height to the sum of the heights of its items.
     */
    public static final void fitGridHeight(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        // Returns with nothing changed when there is no adapter or at most one item.
        if ((adapter == null) || (adapter.getCount() <= 1)) {
            return;
        }

        // Integer.MIN_VALUE is the bit pattern of MeasureSpec.AT_MOST, so each child may be up to
        // the grid's width wide.
        int width = grid.getWidth(),
                widthSpec = View.MeasureSpec.makeMeasureSpec(width, Integer.MIN_VALUE), height = 0, tmpHeight = 0;
        View child = null;

        for (int i = 0; i < adapter.getCount(); i++) {
            // The previous child is handed back as the convertView, so the adapter may reuse one
            // view for the whole measuring pass.
            child = adapter.getView(i, child, grid);
            // A height spec of 0 is MeasureSpec.UNSPECIFIED, so each child reports its full
            // natural height.
            child.measure(widthSpec, 0);
            tmpHeight = child.getMeasuredHeight();
            height += tmpHeight;
        }

        ViewGroup.LayoutParams params = grid.getLayoutParams();
        // Adds one pixel per gap between consecutive items; three items of 40 px give 120 + 2 =
        // 122. The sum covers every item as if each sits on its own row.
        params.height = (height + adapter.getCount() - 1);
        grid.setLayoutParams(params);
        grid.requestLayout();
    }

    /**
     * Joins the instIds of a tab's items into one id string and asks the server for their text
     * info under the action tag progam_get_episode_desc.
     */
    private void sendSectionDescRequest(EpisodeViewHolder holder) {
        MobeeLog.logDebug("prog_episode getProgramDesc oneGroup " + holder.title.getText());

        // Only a null item list returns here; an empty list goes on and builds an empty id string.
        if (holder.items == null || holder.items.size() < 0) {
            return;
        } else {
            descBuffer = new StringBuffer();

            for (ProgramInstanceData item : (List<ProgramInstanceData>) holder.items) {
                // Items that are null or have an empty instId add nothing to the string.
                if (item != null && item.instId.length() > 0) {
                    descBuffer.append(item.instId);

                    // A comma follows every id whenever the tab holds more than one item, so ids a
                    // and b give "a,b,"; a single item gives just "a".
                    if (1 != holder.items.size()) {
                        descBuffer.append(",");
                    }
                }
            }

            String seriesIds = descBuffer.toString();
            MobeeLog.logDebug("prog_episode sendProgramDescToServer instId:" + seriesIds);

            if (seriesIds == null || seriesIds.length() < 0) {
                return;
            }

            // ApiUrls2 builds the request URL; a null or empty result means no request is sent and
            // no message is posted.
            String requestString = ApiUrls2.getProgramInstTextInfoUrl(context, seriesIds);

            if ((requestString != null) && (requestString.length() > 0)) {
                int taskId;
                // This action string must match the one onPrepareState compares against, character
                // for character, or the reply is ignored.
                taskId = manager.requestCommon(requestString,
                        "progam_get_episode_desc");
                // The sent message goes out even when the request returns a negative task id. Only
                // non-negative ids are tracked as pending.
                uiHandler.sendEmptyMessage(INT_REQUEST_SENT);

                if (taskId >= 0) {
                    // Recreates the set if it has been set to null, so the id is never dropped.
                    if (pendingTaskIds != null) {
                        pendingTaskIds.add(taskId);
                    } else {
                        pendingTaskIds = new HashSet();
                        pendingTaskIds.add(taskId);
                    }
                }
            }
        }
    }

    /**
     * Static entry point to the private sendSectionDescRequest for callers outside this class.
     */
    public static final void requestSectionDesc(ProgramEpisodeActivity s, EpisodeViewHolder v) {
        s.sendSectionDescRequest(v);
    }

    /**
     * Requests the episode list for progId under the tag program_get_episode_list, which
     * onPrepareState matches to parse the reply.
     */
    public static final void requestEpisodeList(ProgramEpisodeActivity episodeActivity, String progId) {
        MobeeLog.logDebug("prog_episode getProgramEpisodeList " + progId);
        String requestString;

        // Only a null id stops the request; an empty id is still passed to ApiUrls2.
        if (progId == null || progId.length() < 0) {
            return;
        } else {
            requestString = ApiUrls2.getProgramSubidListUrl(episodeActivity.context,
                    progId);

            if ((requestString != null) && (requestString.length() > 0)) {
                int taskId;
                // Task ids are kept the same way as in sendSectionDescRequest: the sent message
                // always goes out, and only ids of 0 or more are tracked.
                taskId = episodeActivity.manager.requestCommon(requestString,
                        "program_get_episode_list");
                episodeActivity.uiHandler
                        .sendEmptyMessage(INT_REQUEST_SENT);

                if (taskId >= 0) {
                    if (episodeActivity.pendingTaskIds != null) {
                        episodeActivity.pendingTaskIds.add(taskId);
                    } else {
                        episodeActivity.pendingTaskIds = new HashSet();
                        episodeActivity.pendingTaskIds.add(taskId);
                    }
                }
            }
        }
    }

    /**
     * Splits the episodes into sections of ten and adds a tab for each section.
     */
    public static final void buildSubSections(ProgramEpisodeActivity episodeActivity, List node) {
        if (node == null || node.size() < 0) {
            return;
        } else {
            // Section count is the ceiling of size/10; 23 items give remainder 3, 23 / 10 = 2,
            // plus one, so 3 tabs.
            int remainder = node.size() % 10;
            int sectionCount = 0;

            // With zero items the count stays 0 and no tab is built; the call after the loop reads
            // the first tab, so node must hold at least one item.
            if (node.size() > 0) {
                sectionCount = node.size() / 10;
            }

            if (remainder > 0) {
                sectionCount++;
            }

            // More than five tabs shows the right arrow and aligns the tab row for scrolling; five
            // or fewer are centered with no arrow. updateArrowVisibility uses the same five-tab
            // limit.
            if (sectionCount > 5) {
                episodeActivity.rightArrow.setVisibility(View.VISIBLE);
                episodeActivity.sectionLayout.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                episodeActivity.rightArrow.setVisibility(View.GONE);
                episodeActivity.sectionLayout.setGravity(Gravity.CENTER);
            }

            // This local array shadows the field of the same name, and only each tab's first and
            // last indexes are filled.
            int[] episodeIds = new int[node.size()];
            int sectionStart = 0;

            // Old tabs and holders are removed first, so a second call rebuilds the row instead of
            // appending to it.
            episodeActivity.sectionLayout.removeAllViews();
            episodeActivity.subSectionViews.clear();

            for (int section = 0; section < sectionCount; section++) {
                // Each section covers indexes sectionStart to sectionEnd inclusive. The last section is clipped
                // to the final index, so 23 items give 0-9, 10-19 and 20-22.
                int sectionEnd = sectionStart + 10 - 1;

                if (sectionEnd >= node.size()) {
                    sectionEnd = node.size() - 1;
                }

                String title = "";

                // The tab title comes from the volIds of the tab's first and last episodes, for
                // example volIds 1 and 10 give "1-10". Integer.valueOf throws
                // NumberFormatException if a volId is not a plain integer.
                episodeIds[sectionStart] = Integer.valueOf(((ProgramInstanceData) node.get(sectionStart)).volId);
                episodeIds[sectionEnd] = Integer.valueOf(((ProgramInstanceData) node.get(sectionEnd)).volId);
                title = episodeIds[sectionStart] + "-"
                        + episodeIds[sectionEnd];

                LinearLayout programEpisodeSubSectionLayout = new LinearLayout(episodeActivity);
                // Each tab is 18% of the screen width; a 1080 px screen gives (int) 194.4 = 194
                // px.
                LinearLayout.LayoutParams subSectionLayoutParams = new LinearLayout.LayoutParams(
                        (int) ((ChangeSize.dm.widthPixels) * 0.18),
                        LinearLayout.LayoutParams.MATCH_PARENT);

                programEpisodeSubSectionLayout.setLayoutParams(subSectionLayoutParams);

                programEpisodeSubSectionLayout.setGravity(Gravity.CENTER);
                programEpisodeSubSectionLayout.setOrientation(LinearLayout.VERTICAL);

                TextView textView = new TextView(episodeActivity.context);
                ImageView imageView = new ImageView(episodeActivity.context);

                LinearLayout.LayoutParams episodeTitleParams;

                episodeTitleParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(episodeTitleParams);
                imageView.setLayoutParams(episodeTitleParams);

                textView.setText(title);

                EpisodeViewHolder holder = new EpisodeViewHolder(episodeActivity);
                holder.title = textView;
                holder.logo = imageView;
                // subList is a view backed by node, not a copy, so the holder's items follow node.
                holder.items = node.subList(sectionStart, sectionEnd + 1);

                episodeActivity.subSectionViews.add(holder);
                sectionStart = sectionEnd + 1;

                // After the last section, sectionStart is clamped so it can't pass the end of the list.
                if (sectionStart >= node.size()) {
                    sectionStart = node.size() - 1;
                }

                // Text size is picked by screen width band. Exactly 800 px falls in the (768, 800]
                // branch and exactly 720 px in the (480, 720] branch.
                if (1080 <= ChangeSize.dm.widthPixels) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, episodeActivity.context.getResources()
                            .getDimension(2131296276));
                } else if (800 < ChangeSize.dm.widthPixels
                        && ChangeSize.dm.widthPixels < 1080) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, episodeActivity.context.getResources()
                            .getDimension(2131296272));
                } else if (768 < ChangeSize.dm.widthPixels
                        && ChangeSize.dm.widthPixels <= 800) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, episodeActivity.context.getResources()
                            .getDimension(2131296273));
                } else if (720 < ChangeSize.dm.widthPixels
                        && ChangeSize.dm.widthPixels <= 768) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, episodeActivity.context.getResources()
                            .getDimension(2131296272));
                } else if (480 < ChangeSize.dm.widthPixels
                        && ChangeSize.dm.widthPixels <= 720) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, episodeActivity.context.getResources()
                            .getDimension(2131296272));
                } else if (320 < ChangeSize.dm.widthPixels
                        && ChangeSize.dm.widthPixels <= 480) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, episodeActivity.context.getResources()
                            .getDimension(2131296274));
                } else if (320 >= ChangeSize.dm.widthPixels) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, episodeActivity.context.getResources()
                            .getDimension(2131296275));
                }
                // Every tab first gets the normal text color; only tab 0 is then recolored and has
                // its indicator image shown, marking it as selected.
                textView.setTextColor(episodeActivity.context.getResources().getColor(2131165229));
                textView.setGravity(Gravity.CENTER);

                programEpisodeSubSectionLayout.addView(textView);
                programEpisodeSubSectionLayout.addView(imageView);
                episodeActivity.sectionLayout.addView(programEpisodeSubSectionLayout);
                if (0 == section) {
                    textView.setTextColor(episodeActivity.context.getResources().getColor(
                            2131165230));
                    holder.logo.setBackgroundResource(2131165230);
                    holder.logo.setVisibility(View.VISIBLE);
                }
                // The tag is the tab's index as a string, matching its position in
                // subSectionViews.
                programEpisodeSubSectionLayout.setTag(Integer.toString(section));
                programEpisodeSubSectionLayout.setOnClickListener(episodeActivity.subSectionClickListener);

                Log.i("programEpisodeSubSectionLayout",
                        "programEpisodeSubSectionLayout: "
                                + episodeActivity.sectionLayout.getChildAt(0)
                                + " textView.getText(): " + textView.getText().toString());
            }

            MobeeLog.logDebug("prog_episode getProgramDesc 0 ");

            // Only the first tab's descriptions are requested now.
            episodeActivity.sendSectionDescRequest((EpisodeViewHolder) episodeActivity.subSectionViews.get(0));
            // The touch listener is attached only after the tabs exist.
            episodeActivity.scrollContainer.setOnTouchListener(new EpisodeScrollTouchListener(episodeActivity));

        }
    }

    public static final void updateEpisodeTitle(ProgramEpisodeActivity episodeActivity, List episodes, int i) {
        // i must be a valid index into episodes. Only null is screened here.
        if (episodes == null || episodes.size() < 0) {
            return;
        } else {
            // A volId of "-1", null or empty leaves infoView as it was.
            // "-1".equalsIgnoreCase(null) is false, so a null volId falls through to the null
            // check. Otherwise the volId replaces "{0}" in a string resource.
            if (!"-1".equalsIgnoreCase(((ProgramInstanceData) episodes.get(i)).volId)
                    && ((ProgramInstanceData) episodes.get(i)).volId != null
                    && ((ProgramInstanceData) episodes.get(i)).volId.length() > 0) {
                String episodeNum = episodeActivity.context
                        .getString(2131427594)
                        .replace("{0}", ((ProgramInstanceData) episodes.get(i)).volId);
                episodeActivity.infoView.setText(episodeNum);
            }

            // A description of one character or less counts as missing. It falls back to the
            // description of programItem or programInstItem, chosen by isProgram, and then to a
            // fixed string resource.
            if (((ProgramInstanceData) episodes.get(i)).desc == null
                    || ((ProgramInstanceData) episodes.get(i)).desc.length() <= 1) {
                if (episodeActivity.isProgram) {
                    if (episodeActivity.programItem == null
                            || episodeActivity.programItem.desc == null || episodeActivity.programItem.desc.length() <= 1) {
                        episodeActivity.descView.setText(2131427677);
                    } else {
                        episodeActivity.descView.setText(episodeActivity.programItem.desc);
                    }
                } else {
                    if (episodeActivity.programInstItem == null
                            || episodeActivity.programInstItem.desc == null
                            || episodeActivity.programInstItem.desc.length() <= 1) {
                        episodeActivity.descView.setText(2131427677);
                    } else {
                        episodeActivity.descView.setText(episodeActivity.programInstItem.desc);
                    }
                }
            } else {
                episodeActivity.descView.setText(((ProgramInstanceData) episodes.get(i)).desc);
            }
        }

    }

    /**
     * Setters like this one store the value and return it, so a caller can assign and use it in
     * one expression.
     */
    public static final Dialog setLoadingDialog(ProgramEpisodeActivity s, Dialog d) {
        s.loadingDialog = d;

        return s.loadingDialog;
    }

    public static final ChannelAdapter getEpisodeAdapter(ProgramEpisodeActivity s) {
        return s.episodeAdapter;
    }

    public static final ChannelAdapter setEpisodeAdapter(ProgramEpisodeActivity s, ChannelAdapter a) {
        s.episodeAdapter = a;

        return s.episodeAdapter;
    }

    public static final Dialog setErrorDialog(ProgramEpisodeActivity s, Dialog d) {
        s.errorDialog = d;
        return s.errorDialog;
    }

    /**
     * Same path as the back key: sets the result code and finishes.
     */
    public static final void closeActivity(ProgramEpisodeActivity s) {
        s.notifyIfBackground();
    }

    public static final Context getContext(ProgramEpisodeActivity s) {
        return s.context;
    }

    /**
     * Sets RESULT_OK when changed, otherwise RESULT_CANCELED, and finishes the
     * activity.
     */
    private void notifyIfBackground() {

        // The returned intent carries no extras; only the result code tells the caller anything.
        Intent returnIntent = new Intent();

        // changed becomes true once onCreate ends, so calls after that always report RESULT_OK.
        if (changed) {
            this.setResult(RESULT_OK, returnIntent);
        } else {
            this.setResult(RESULT_CANCELED);
        }

        finish();
    }

    public static final ViewGroup getScrollContainer(ProgramEpisodeActivity s) {
        return s.scrollContainer;
    }

    public static final ImageView getLeftArrow(ProgramEpisodeActivity s) {
        return s.leftArrow;
    }

    public static final LinearLayout getSectionLayout(ProgramEpisodeActivity s) {
        return s.sectionLayout;
    }

    public static final ImageView getRightArrow(ProgramEpisodeActivity s) {
        return s.rightArrow;
    }

    public static final ViewGroup getHeaderLayout(ProgramEpisodeActivity s) {
        return s.headerLayout;
    }

    public static final void updateArrowVisibility(ProgramEpisodeActivity s) {
        // Both arrows are hidden first, then each is shown again only if its test passes.
        s.leftArrow.setVisibility(View.INVISIBLE);
        s.rightArrow.setVisibility(View.INVISIBLE);

        // The left arrow shows once the row is scrolled at all to the right.
        if (s.scrollContainer.getScrollX() <= 0) {
            s.leftArrow.setVisibility(View.INVISIBLE);
        } else {
            s.leftArrow.setVisibility(View.VISIBLE);
        }
        // The right arrow hides at the end of the scroll range or with five tabs or fewer; a 1000
        // px row in a 600 px view shows it while scrollX is under 400.
        if (s.scrollContainer.getScrollX() >= s.sectionLayout.getWidth()
                - s.scrollContainer.getWidth() || s.sectionLayout.getChildCount() <= 5) {
            s.rightArrow.setVisibility(View.INVISIBLE);
        } else {
            s.rightArrow.setVisibility(View.VISIBLE);
        }
    }

    public static final boolean isProgram(ProgramEpisodeActivity s) {
        return s.isProgram;
    }

    public static final ProgramDefinitionItem getProgramItem(ProgramEpisodeActivity s) {
        return s.programItem;
    }

    public static final ProgramInstanceData getProgramInstItem(ProgramEpisodeActivity s) {
        return s.programInstItem;
    }

    public static final void bindViews(ProgramEpisodeActivity s) {
        // Must run after setContentView, and after context and app are set, because the adapter is
        // built from them.
        s.outerLayout = (ViewGroup) s.findViewById(R.id.prog_episode_wrapper_layout);

        s.gridContainer = (ViewGroup) s.findViewById(R.id.program_episode_grid_container);
        s.scrollContainer = (ViewGroup) s.findViewById(R.id.program_episode_subsection_scrollview);
        s.headerLayout = (ViewGroup) s.findViewById(R.id.program_episode_header_layout);

        s.sectionLayout = (LinearLayout) s.findViewById(R.id.pragram_episode_subsection_layout);
        s.leftArrow = (ImageView) s.findViewById(R.id.prog_episode_left_arrow);
        s.rightArrow = (ImageView) s.findViewById(R.id.prog_episode_right_arrow);

        s.episodeGrid = (GridView) s.findViewById(R.id.prog_episode_grid);
        s.descView = (TextView) s.findViewById(R.id.prog_episode_desc);
        s.progressBar = (ProgressBar) s.findViewById(R.id.episode_update_progressbar);
        s.episodeList = new ArrayList();
        s.descList = new ArrayList();
        new ArrayList();
        s.episodeNameList = new ArrayList();

        // The containers take focus instead of the grid; ColorDrawable(0) is fully transparent, so
        // selected grid cells show no highlight.
        s.sectionLayout.setFocusable(true);
        s.gridContainer.setFocusable(true);

        s.episodeGrid.setFocusable(false);
        s.episodeGrid.setSelector(new ColorDrawable(0));

        // An adapter already set through setEpisodeAdapter is kept; a new one is built only when
        // none exists.
        if (s.episodeAdapter == null) {
            s.episodeAdapter = new ChannelAdapter(s.context, s.descList, s.app);
        }
        s.episodeGrid.setAdapter(s.episodeAdapter);
        s.episodeGrid.setOnItemClickListener(new EpisodeItemClickListener(s));

        s.outerLayout.setOnClickListener(new EpisodeActionClickListener(s));
    }

    public static final ViewGroup getGridContainer(ProgramEpisodeActivity s) {
        return s.gridContainer;
    }

    public static final GridView getEpisodeGrid(ProgramEpisodeActivity s) {
        return s.episodeGrid;
    }

    public static final Dialog getLoadingDialog(ProgramEpisodeActivity s) {
        return s.loadingDialog;
    }

    public static final Dialog getErrorDialog(ProgramEpisodeActivity s) {
        return s.errorDialog;
    }

    public static final ProgressBar getProgressBar(ProgramEpisodeActivity s) {
        return s.progressBar;
    }

    public ProgramEpisodeActivity() {
        super();
    }

    /**
     * Called when the request service is connected.
     */
    @Override
    protected final void onPrepare() {
        // Runs once the request service is connected; the load task runs on its own thread, not
        // the UI thread.
        super.onPrepare();
        MobeeLog.logDebug("prog_episode onRequestConnected");
        new Thread(new EpisodeLoadTask(this)).start();
    }

    /**
     * Handles the result of a request and updates the UI.
     */
    @Override
    protected final void onPrepareState(Bundle bundle) {
        if (bundle != null) {
            String action = bundle.getString("action_name");
            int errCode = bundle.getInt("err_code", 0);
            // -1111 is the default when the bundle has no task id; no id is added to
            // pendingTaskIds unless it is 0 or more.
            int taskId = bundle.getInt("task_id", -1111);

            // The int is autoboxed, so it matches the Integer stored by the request methods.
            if (pendingTaskIds.contains(taskId)) {
                pendingTaskIds.remove(taskId);
            }

            String requestData;

            MobeeLog.logDebug("prog_episode onRequestCallback action:" + action + " errCode:" + errCode);

            // A network failure posts only the done message, with no error message and no parsing.
            if (ERR_NETWORK == errCode) {
                uiHandler.sendEmptyMessage(INT_REQUEST_DONE);
            } else {
                // Past this point the bundle must carry action_name, since the comparison is
                // called on it.
                if (action.equalsIgnoreCase("program_get_episode_list")) {
                    uiHandler.sendEmptyMessage(INT_REQUEST_DONE);
                    if (errCode == 0) {
                        requestData = bundle.getString("return_request_data");
                        if (requestData != null && requestData.length() > 0) {
                            StringBuffer error = new StringBuffer();

                            // The reply text is turned back into bytes in the platform's default
                            // charset and parsed as XML.
                            episodeList = ProgramInstanceData.parseXml(new ByteArrayInputStream(requestData.getBytes()),
                                    error);
                            boolean valid = episodeList != null
                                    && episodeList.size() > 0;

                            if (valid) {
                                // An item without an instId stops the loop and marks the list
                                // invalid, but instIds added before it stay in episodeNameList.
                                for (ProgramInstanceData instItem : (List<ProgramInstanceData>) episodeList) {
                                    if (instItem == null || (null == instItem.instId)
                                            || instItem.instId.length() <= 0) {
                                        valid = false;

                                        break;
                                    } else {
                                        episodeNameList.add(instItem.instId);
                                    }
                                }
                                if (valid) {
                                    // Posted only when the list is nonempty and every item has an
                                    // instId.
                                    uiHandler.sendEmptyMessage(INT_EPISODE_LIST_START);
                                }
                            }
                        }
                    } else {
                        MobeeLog.logWarning("prog_episode onRequestCallback PROGRAM_GET_EPISODE_LIST action:" + action + " errCode:"
                                + errCode);
                        if (ERR_NET_PROBLEM == errCode) {
                            uiHandler.sendEmptyMessage(INT_NET_PROBLEM);
                        } else {
                            uiHandler.sendEmptyMessage(INT_REQUEST_ERROR);
                        }
                    }
                }

                // A separate if, not an else-if; an action string matches at most one of the two
                // tags.
                if (action.equalsIgnoreCase("progam_get_episode_desc")) {
                    uiHandler.sendEmptyMessage(INT_REQUEST_DONE);
                    if (errCode == 0) {
                        requestData = bundle.getString("return_request_data");
                        if (requestData != null && requestData.length() > 0) {
                            StringBuffer error = new StringBuffer();

                            descList = ProgramInstanceData.parseXml(new ByteArrayInputStream(requestData.getBytes()),
                                    error);

                            boolean valid = descList != null
                                    && descList.size() > 0;

                            if (valid) {
                                // Posted only when the parsed description list is nonempty; an
                                // empty or unparsable reply posts only the done message.
                                uiHandler.sendEmptyMessage(INT_EPISODE_LIST_END);
                            }
                        }
                    } else {
                        MobeeLog.logWarning("prog_episode onRequestCallback PROGRAM_GET_EPISODE_DESC action:" + action + " errCode:"
                                + errCode);
                        if (ERR_NET_PROBLEM == errCode) {
                            uiHandler.sendEmptyMessage(INT_NET_PROBLEM);
                        } else {
                            uiHandler.sendEmptyMessage(INT_REQUEST_ERROR);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes straight to the base class with no handling of its own.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MobeeLog.logAlloc(this);
        MobeeLog.logDebug("prog_episode onCreate");
        super.onCreate(savedInstanceState);
        // context must be set before bindViews or any static helper runs.
        context = this;
        app = (MobeeApplication) getApplication();

        // The layout must be set before the findViewById calls below.
        this.setContentView(2130903148);

        ActivityStack.getInstance().pushActivity(this);

        Intent intent = getIntent();

        // With no intent the activity finishes, but execution still goes on to post DOWNLOAD and
        // set changed.
        if (intent == null) {
            finish();
        } else {
            titleView = (TextView) findViewById(R.id.program_episode_title);
            subtitleView = (TextView) findViewById(R.id.program_episode_sub_title);
            infoView = (TextView) findViewById(R.id.program_episode_info);
            // The flag decides which intent extra is parsed. The true branch reads a
            // ProgramDefinitionItem and the false branch reads a ProgramInstanceData, and each is used
            // later as the description fallback.
            this.isProgram = intent.getBooleanExtra("is_program_or_inst", false);

            if (this.isProgram) {
                programItem = ProgramDefinitionItem.fromJson(
                        intent.getStringExtra("program_item_string"));

                // A program definition shows its name as both the title and the subtitle.
                titleView.setText(programItem.name);
                subtitleView.setText(programItem.name);

                String progId = programItem.programId;

            } else {
                programInstItem = ProgramInstanceData.parseJson(
                        intent.getStringExtra("programinst_item_string"));

                titleView.setText(programInstItem.name);
                // The subtitle is the name up to the first marker character given by the escape.
                // The name must contain it, because indexOf returns -1 otherwise and substring(0,
                // -1) throws.
                subtitleView.setText(programInstItem.name.substring(0, programInstItem.name.indexOf("\u7b2c")));
                infoView.setText(programInstItem.volId);

                String progId = programInstItem.progId;
            }
        }

        // Posted after the title views and item fields are set, so the handler can read them.
        uiHandler.sendEmptyMessage(DOWNLOAD);

        changed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the result and finishes, and the event is still passed to super afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                notifyIfBackground();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
