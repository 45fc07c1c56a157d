/*
 * Shows one channel's program schedule as a list split into seven day tabs (today plus six), and
 * lets the user add the channel to or remove it from favorites. onCreate reads the channel from
 * the launching intent and builds the adapter, then starts a ProgramEachOfProgramRefreshTask on a
 * new thread; onPrepare asks the base class's manager for the schedule, and onPrepareState routes
 * each finished request by its action name. Parsed results come back through worker threads and
 * ProgramEventHandler messages. The static methods that take an instance give those helper classes
 * and the listeners access to this activity's private state. selectDay filters allPrograms down to
 * one day's events and hands them to the adapter.
 */
package com.talritor.tvguide.program.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.ProgramEachOfProgramRefreshTask;
import com.talritor.tvguide.ProgramItemClickListener;
import com.talritor.tvguide.ProgramTabClickListener;
import com.talritor.tvguide.ChannelDailyEventLoader;
import com.talritor.tvguide.ProgramSubscribeClickListener;
import com.talritor.tvguide.ConfirmDialogClickListener;
import com.talritor.tvguide.DismissDialogClickListener2;
import com.talritor.tvguide.ProgramEventHandler;
import com.talritor.tvguide.ProgramScrollToCurrentRunnable;
import com.talritor.tvguide.ProgramProgressAdapter;
import com.talritor.tvguide.ProgramEventDefinitionItem;
import com.talritor.tvguide.GuideCategory;
import com.talritor.tvguide.GuideChannelInfo;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.R;
import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;
import com.talritor.tvguide.MobeeLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProgramEachOfProgramActivity extends BasicActivity
{
    /**
     * Message codes posted to ProgramEventHandler, which decides what each one does on the UI.
     */
    private static final int NOTIFY_FILL_ADAPTER = 2;
    private static final int NOTIFY_UI_SHOW_REFRESH_LATER = 5;
    private static final int NOTIFY_UI_SHOW_ERROR = 6;
    private static final int NOTIFY_COLLECTED_SUCCESS = 102;
    private static final int NOTIFY_NOT_COLLECTED_SUCCESS = 103;
    /**
     * The err_code value in a result bundle that means the request succeeded.
     */
    private static final int REQUEST_SUCCESS_ERR = 0;
    /**
     * The err_code value for a network failure; it leads to a "refresh later" message instead of
     * the generic error.
     */
    private static final int NETWORK_ERR = -3;
    /**
     * Request codes that onActivityResult compares against.
     */
    private static final int REQUEST_CODE_LOGIN = 1001;
    private static final int REQUEST_CODE_MODIFY = 4446;
    private static final int REQUEST_CODE_BUILD = 4445;
    private static final int REQUEST_CODE_SELECT = 44444;
    /**
     * Intent extra holding the channel as JSON; onCreate finishes the activity when it does not
     * yield a channel.
     */
    private static final String CHANNEL_CONTENT_JSON = "program_channel_string";
    /**
     * Intent extra flag copied into fromDetail; it defaults to false when absent.
     */
    private static final String FORM_DEAIL = "program_form_detail";
    private GuideChannelInfo channel;
    private List classifyList;
    private TextView channelNameView;
    private ListView listView;
    private ImageView collectIcon;
    private TextView todayTab;
    private TextView dayTab1;
    private TextView dayTab2;
    private TextView dayTab3;
    private TextView dayTab4;
    private TextView dayTab5;
    private TextView dayTab6;
    
    /**
     * Shared formatters used by getDayStartMillis and isProgramInRange; program times must match
     * the second pattern to be placed in a day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Calendar calendar;
    /**
     * Calendar.DAY_OF_WEEK from onCreate, 1 for Sunday up to 7 for Saturday; the day-tab code
     * treats a negative value as unknown.
     */
    private int dayOfWeek;
    
    private LinearLayout contentLayout;
    private TextView emptyView;
    private LinearLayout progressLayout;
    private Logger2 logger = LoggerFactory.getLogger();
    private Context context;
    /**
     * Read by refreshViewState; either one set means emptyView shows messageResId instead of the
     * list.
     */
    private boolean showErrorMessage = false;
    private boolean showEmptyMessage = false;
    private int messageResId = 0;
    /**
     * Every event of the channel, set through setAllPrograms; loadDayPrograms filters a copy of it
     * per day.
     */
    private List allPrograms;
    /**
     * Events for the currently selected tab, replaced on each selectDay and cleared in onDestroy.
     */
    private List dayPrograms;
    /**
     * When true, the back key finishes with RESULT_OK so the caller can tell something changed.
     */
    private boolean dataChanged = false;
    private ProgramProgressAdapter adapter;
    /**
     * Category id to display name, filled by buildClassifyMap and passed to the adapter when it is
     * built.
     */
    private Map classifyNames = new HashMap();
    private String userId;
    /**
     * Task ids of favorite requests still in flight; onPrepareState removes an id when its result
     * arrives. The int ids are autoboxed, so lookups match by value.
     */
    private Set pendingChannelIds = new HashSet();
    private Dialog dialog = null;
    /**
     * Per-tab day offset, one slot per tab; computeDayOffsets fills it with -1, 0 or 1 relative to
     * dayOfWeek.
     */
    private int[] dayOffsets = {0, 0, 0, 0, 0, 0, 0};
    /**
     * Tab selection flags, index 0 being today; selectDay keeps exactly one true by setting the
     * new index and clearing lastSelectedDay.
     */
    private boolean[] dayChecked = {true, false, false, false, false, false, false};
    /**
     * Tab index that is currently true in dayChecked, so selectDay knows which flag to clear.
     */
    private int lastSelectedDay = 0;
    /**
     * Offset taken from dayOffsets for the chosen tab, and passed to the adapter when it is built.
     */
    private int selectedDay = 0;
    private ViewGroup headerContainer;
    private ViewGroup collectContainer;
    private boolean fromDetail = false;
    /**
     * Seven localized weekday names ordered Sunday first, so index = Calendar.DAY_OF_WEEK - 1.
     */
    private ArrayList weekNames = null;
    
    /**
     * These listeners and the handler keep a reference to this activity and reach its state
     * through the static accessors below.
     */
    private View.OnClickListener tabClickListener = new ProgramTabClickListener(
            this);
    private View.OnClickListener containerClickListener = new ProgramSubscribeClickListener(
            this);
    private Handler handler = new ProgramEventHandler(this);
    
    /**
     * Static accessors that take the instance explicitly let the listener, handler and task
     * classes read and write the private fields.
     */
    public static ImageView getCollectIcon(ProgramEachOfProgramActivity instances)
    {
        return instances.collectIcon;
    }

    public static ListView getListView(ProgramEachOfProgramActivity instances)
    {
        return instances.listView;
    }

    public static ProgramProgressAdapter getAdapter(ProgramEachOfProgramActivity instances)
    {
        return instances.adapter;
    }

    public static Map getClassifyNames(ProgramEachOfProgramActivity instances)
    {
        return instances.classifyNames;
    }

    public static int[] getDayOffsets(ProgramEachOfProgramActivity instances)
    {
        return instances.dayOffsets;
    }

    /**
     * Repaints the tab backgrounds from dayChecked; it does not change the selection.
     */
    public static void refreshDayTabs(ProgramEachOfProgramActivity instances)
    {
        instances.notifyIfBackground();
    }

    public static int getSelectedDay(ProgramEachOfProgramActivity instances)
    {
        return instances.selectedDay;
    }

    /**
     * Returns the value just stored, so a caller can assign and use it in one expression.
     */
    public static int setSelectedDay(ProgramEachOfProgramActivity instances, int day)
    {
        instances.selectedDay = day;
        return day;
    }

    public static Dialog getDialog(ProgramEachOfProgramActivity instances)
    {
        return instances.dialog;
    }

    /**
     * Swaps the progress view for content. The error and empty cases look the same; both need
     * messageResId to be a real string resource, because setText with resource id 0 throws.
     */
    public static void refreshViewState(ProgramEachOfProgramActivity instances)
    {
        instances.progressLayout.setVisibility(View.GONE);
        instances.contentLayout.setVisibility(View.VISIBLE);
        if (instances.showErrorMessage)
        {
            instances.emptyView.setVisibility(View.VISIBLE);
            instances.emptyView.setText(instances.messageResId);
            instances.listView.setVisibility(View.GONE);
        }
        else if (instances.showEmptyMessage)
        {
            instances.emptyView.setVisibility(View.VISIBLE);
            instances.emptyView.setText(instances.messageResId);
            instances.listView.setVisibility(View.GONE);
        }
        else
        {
            instances.emptyView.setVisibility(View.GONE);
            instances.listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares each tab index 0..6 with dayOfWeek (1..7): lower indices get 1, an equal index gets
     * 0 and also resets selectedDay to 0, and higher indices get -1. Example, dayOfWeek 3: indices
     * 0-2 give 1, index 3 gives 0, indices 4-6 give -1. For Saturday (7) no index is equal, so
     * every slot becomes 1 and selectedDay is left unchanged.
     */
    public static void computeDayOffsets(ProgramEachOfProgramActivity instances)
    {
        int day = instances.dayOfWeek;
        // An unknown day leaves the offsets at their previous values.
        if (day < 0) 
        {
            return;
        }
        final int count = instances.dayOffsets.length;
        for (int i = 0; i < count; i++) 
        {
            if (day < i) 
            {
                instances.dayOffsets[i] = -1;
            } 
            else if (day == i) 
            {
                instances.dayOffsets[i] = 0;
                instances.selectedDay = instances.dayOffsets[i];
            } 
            else 
            {
                instances.dayOffsets[i] = 1;
            }
        }
    }

    /**
     * Labels the six tabs after "today" with the names of the next six weekdays. Today's name sits
     * at index dayOfWeek - 1, so the list restarts at index dayOfWeek and wraps to Sunday.
     */
    public static void setDayLabels(ProgramEachOfProgramActivity instances)
    {
        instances.todayTab.setText(R.string.today);
        ArrayList dayNames = null;
        // With no known day the full seven-name list is used and only its first six entries are
        // shown.
        if(instances.dayOfWeek < 0)
        {
            dayNames = instances.weekNames;
        }else
        {
            dayNames= new ArrayList();
            
            // Sunday (1): indices 1..6 give Monday to Saturday, six names with no wrap needed.
            if (instances.dayOfWeek ==1) 
            {
                dayNames.addAll(instances.weekNames.subList(instances.dayOfWeek, instances.weekNames.size()));
            }
            else if(instances.dayOfWeek ==7)
            {
                dayNames.addAll(instances.weekNames.subList(0,instances.dayOfWeek-1));
            }
            else 
            {
                // Any other day, for example Tuesday (3): indices 3..6 (Wednesday to Saturday) and
                // then 0..1 (Sunday, Monday) make six names.
                dayNames.addAll(instances.weekNames.subList(instances.dayOfWeek, instances.weekNames.size()));
                dayNames.addAll(instances.weekNames.subList(0,instances.dayOfWeek-1));
            }
        }
        
        instances.dayTab1.setText((CharSequence) dayNames.get(0));
        instances.dayTab2.setText((CharSequence) dayNames.get(1));
        instances.dayTab3.setText((CharSequence) dayNames.get(2));
        instances.dayTab4.setText((CharSequence) dayNames.get(3));
        instances.dayTab5.setText((CharSequence) dayNames.get(4));
        instances.dayTab6.setText((CharSequence) dayNames.get(5));
    }

    /**
     * Uses the view fields, so bindViews must run first or these calls hit null views.
     */
    public static void bindListeners(ProgramEachOfProgramActivity instances)
    {
        instances.headerContainer.setOnClickListener(instances.containerClickListener);
        instances.collectContainer.setOnClickListener(instances.containerClickListener);
        instances.todayTab.setOnClickListener(instances.tabClickListener);
        instances.dayTab1.setOnClickListener(instances.tabClickListener);
        instances.dayTab2.setOnClickListener(instances.tabClickListener);
        instances.dayTab3.setOnClickListener(instances.tabClickListener);
        instances.dayTab4.setOnClickListener(instances.tabClickListener);
        instances.dayTab5.setOnClickListener(instances.tabClickListener);
        instances.dayTab6.setOnClickListener(instances.tabClickListener);
        // Each list row click goes to ProgramItemClickListener, which gets this activity.
        instances.listView.setOnItemClickListener(new ProgramItemClickListener(
                instances));
    }

    /**
     * Looks up every view this activity drives, fills the header from the channel when one is set,
     * and attaches the adapter, which onCreate must already have created.
     */
    public static void bindViews(ProgramEachOfProgramActivity instances)
    {
        instances.headerContainer = (ViewGroup) instances.findViewById(R.id.program_header_c1);
        instances.collectIcon = (ImageView) instances.findViewById(R.id.program_channel_collect);
        instances.collectContainer = (ViewGroup) instances.findViewById(R.id.program_collect_c2);
        instances.listView = (ListView) instances.findViewById(R.id.program_list);
        instances.contentLayout = (LinearLayout) instances.findViewById(R.id.program_event_list_visiable);
        instances.progressLayout = (LinearLayout) instances.findViewById(R.id.program_progress_layout);
        instances.emptyView = (TextView) instances.findViewById(R.id.program_empty_text);
        instances.channelNameView = (TextView) instances.findViewById(R.id.program_channel_name);
        instances.todayTab = (TextView) instances.findViewById(R.id.program_tab_today);
        instances.dayTab1 = (TextView) instances.findViewById(R.id.program_tab_1);
        instances.dayTab2 = (TextView) instances.findViewById(R.id.program_tab_2);
        instances.dayTab3 = (TextView) instances.findViewById(R.id.program_tab_3);
        instances.dayTab4 = (TextView) instances.findViewById(R.id.program_tab_4);
        instances.dayTab5 = (TextView) instances.findViewById(R.id.program_tab_5);
        instances.dayTab6 = (TextView) instances.findViewById(R.id.program_tab_6);
        if (instances.channel != null)
        {
            instances.channelNameView.setText(instances.channel.channelName);
            // An isCollected value of "0" selects the collected icon; any other value, null
            // included, selects the not-collected icon.
            if ("0".equalsIgnoreCase(instances.channel.isCollected))
            {
                instances.collectIcon.setImageResource(R.drawable.program_bt_collect_focused);
            } else
            {
                instances.collectIcon.setImageResource(R.drawable.program_bt_not_collect_focused);
            }
        }
        instances.listView.setAdapter(instances.adapter);
    }

    /**
     * Opens the login screen with the extras that screen reads; it is started without a request
     * code.
     */
    public static void openLoginActivity(ProgramEachOfProgramActivity instances)
    {
        Intent intent = new Intent(instances.context, UserUnionLoginActivity.class);
        intent.putExtra("view_from_register", 4);
        intent.putExtra("source", true);
        instances.context.startActivity(intent);
    }

    public static Context getActivityContext(ProgramEachOfProgramActivity instances)
    {
        return instances.context;
    }

    public static GuideChannelInfo getChannel(ProgramEachOfProgramActivity instances)
    {
        return instances.channel;
    }

    public static boolean isDataChanged(ProgramEachOfProgramActivity instances)
    {
        return instances.dataChanged;
    }

    /**
     * The one place besides refreshViewState that decides list versus emptyView; it always hides
     * the progress view.
     */
    private void setEmptyState(boolean isEmpty)
    {
        contentLayout.setVisibility(View.VISIBLE);
        if (isEmpty)
        {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else
        {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Gives helper classes the 1/2/3 status from queryProgramStatus for one program's times.
     */
    public static int getProgramStatus(ProgramEachOfProgramActivity instances, String starttime,
            String endtime)
    {
        return instances.queryProgramStatus(starttime, endtime);
    }

    /**
     * True when the program's parsed start or end falls strictly inside (start, end). A show
     * running 23:30 to 00:30 appears on both days. One starting exactly at midnight is excluded by
     * its start, because it is not greater than start, and is kept only if its end falls inside
     * the day.
     */
    private boolean isProgramInRange(ProgramEventDefinitionItem item, long start, long end)
    {
        if (item != null
                && ((item.timeStart != null && item.timeStart.length() > 0) || (item.timeEnd != null && item.timeEnd
                        .length() > 0)))
        {
            try
            {
                // A missing time counts as 0, which lies inside no range; the other one still decides.
                long startTime = item.timeStart == null || item.timeStart.length() == 0 ? 0
                        : dateTimeFormat.parse(item.timeStart).getTime();
                long endTime = item.timeEnd == null || item.timeEnd.length() == 0 ? 0
                        : dateTimeFormat.parse(item.timeEnd).getTime();
                // The range is taken from getDayStartMillis, which returns 0 for a bad day; then
                // end is 0, nothing can be below it, and the day comes out empty.
                if ((startTime > start && startTime < end) || (endTime > start && endTime < end))
                {
                    return true;
                }
            } catch (ParseException e)
            {
                // A time that does not match the pattern drops the whole item from the day, rather
                // than falling back to the other time.
                logger.logIfEnabled("ParseException e: " + e);
            }
        }
        return false;
    }

    /**
     * Midnight today plus num whole days, in milliseconds. Today's date is formatted and reparsed
     * with 00:00:00 to cut off the time of day. Example: num 2 gives midnight plus 172,800,000 ms.
     * A num outside 0..7 or a parse failure returns 0.
     */
    private long getDayStartMillis(int num)
    {
        long tempLong = 0;
        try
        {
            if(num>=0&&num<=7)
            {
                Date date = new Date();
                String temp = dateFormat.format(date) + " 00:00:00";
                logger.logIfEnabled("temp: " + temp);
                // The product is computed in int up to num*86400 (at most 604,800) before the long
                // 1000l widens it, so it cannot overflow.
                tempLong = dateTimeFormat.parse(temp).getTime() + num * 24 * 60 * 60 * 1000l;
                logger.logIfEnabled("tempLong: " + tempLong);
            }else
            {
                logger.logIfEnabled("param is error, num : "+num);
            }
        } catch (ParseException e)
        {
            logger.logError("ParseException e: " + e.toString());
        }
        return tempLong;
    }

    /**
     * Resets all seven tabs, then highlights only the first index that is true in dayChecked.
     */
    private void notifyIfBackground()
    {
        todayTab.setBackgroundResource(R.drawable.common_background_default);
        dayTab1.setBackgroundResource(R.drawable.common_background_default);
        dayTab2.setBackgroundResource(R.drawable.common_background_default);
        dayTab3.setBackgroundResource(R.drawable.common_background_default);
        dayTab4.setBackgroundResource(R.drawable.common_background_default);
        dayTab5.setBackgroundResource(R.drawable.common_background_default);
        dayTab6.setBackgroundResource(R.drawable.common_background_default);
        if (dayChecked[0])
        {
            todayTab.setBackgroundResource(R.drawable.common_background_hilight);
        } else if (dayChecked[1])
        {
            dayTab1.setBackgroundResource(R.drawable.common_background_hilight);
        } else if (dayChecked[2])
        {
            dayTab2.setBackgroundResource(R.drawable.common_background_hilight);
        } else if (dayChecked[3])
        {
            dayTab3.setBackgroundResource(R.drawable.common_background_hilight);
        } else if (dayChecked[4])
        {
            dayTab4.setBackgroundResource(R.drawable.common_background_hilight);
        } else if (dayChecked[5])
        {
            dayTab5.setBackgroundResource(R.drawable.common_background_hilight);
        } else if (dayChecked[6])
        {
            dayTab6.setBackgroundResource(R.drawable.common_background_hilight);
        }
    }

    /**
     * Switches to tab index period (0..6). Reselecting the current tab only logs an error.
     * Otherwise the flags are swapped and the list is refilled with that tab's day. Example:
     * period 2 calls loadDayPrograms(3), which covers midnight plus two days up to midnight plus
     * three days.
     */
    public static void selectDay(ProgramEachOfProgramActivity instances, int period)
    {
        if (instances.dayChecked[period])
        {
            instances.logger.logError("it is choosed ! today: " + instances.selectedDay
                    + ", day[i]: " + instances.dayOffsets[period]);
        } else
        {
            instances.dayChecked[period] = true;
            instances.dayChecked[instances.lastSelectedDay] = false;
            instances.lastSelectedDay = period;
            instances.selectedDay = instances.dayOffsets[instances.lastSelectedDay];
            instances.notifyIfBackground();
            // The previous day's list is emptied and dropped before the new one is built.
            if (instances.dayPrograms != null)
            {
                instances.dayPrograms.clear();
                instances.dayPrograms = null;
            }
            instances.dayPrograms = instances.loadDayPrograms(period + 1);
            boolean isEmpty = true;
            if (instances.dayPrograms != null&&instances.dayPrograms.size()>0)
            {
                isEmpty = false;
            }
            instances.setEmptyState(isEmpty);
            // The adapter always receives a non-null list here, because loadDayPrograms returns an
            // empty list rather than null.
            instances.adapter.updateData(instances.dayPrograms, 0);
        }
    }

    /**
     * Period is 1-based: day period covers getDayStartMillis(period - 1) to
     * getDayStartMillis(period), so 1 means today. It loops over a copy of allPrograms, skips null
     * items, and returns an empty list when there is nothing to filter.
     */
    private ArrayList loadDayPrograms(int period)
    {
        ArrayList dayProgramsList = new ArrayList();
        ArrayList totalProgramsList = new ArrayList();
        if (allPrograms != null && allPrograms.size() > 0)
        {
            totalProgramsList.addAll(allPrograms);
        }
        if (totalProgramsList.size() > 0)
        {
            long startTime = getDayStartMillis(period - 1);
            long endTime = getDayStartMillis(period);
            final int size = totalProgramsList.size();
            for (int i = 0; i < size; i++)
            {
                ProgramEventDefinitionItem item = (ProgramEventDefinitionItem) totalProgramsList.get(i);
                if (item == null)
                {
                    continue;
                }
                if (isProgramInRange(item, startTime, endTime))
                {
                    dayProgramsList.add(item);
                }
            }
        }
        return dayProgramsList;
    }

    /**
     * The period argument is ignored; this always returns today's events.
     */
    public static ArrayList getTodayPrograms(ProgramEachOfProgramActivity instances, int period)
    {
        return instances.loadDayPrograms(1);
    }

    /**
     * Called by the base class with the result bundle of a request. It first drops the task id
     * from pendingChannelIds; a missing id reads as -1111. It then branches on action_name, which
     * must be present because it is dereferenced. The xml text is turned into bytes with the
     * default charset, which on Android is UTF-8, the encoding parseStatus declares.
     */
    @Override
    protected final void onPrepareState(Bundle state)
    {
        String action = state.getString("action_name");
        int errCode = state.getInt("err_code", 0);
        int taskId = state.getInt("task_id", -1111);
        if (this.pendingChannelIds.contains(taskId))
        {
            this.pendingChannelIds.remove(taskId);
        }
        if (action.equalsIgnoreCase("action_each_guide_classify_list"))
        {
            if (errCode == REQUEST_SUCCESS_ERR)
            {
                String xml = state.getString("return_request_data");
                if (xml != null && xml.length() > 0)
                {
                    ByteArrayInputStream out = new ByteArrayInputStream(xml
                            .getBytes());
                    StringBuffer code = new StringBuffer();
                    classifyList = GuideCategory.parseXml(out, code);
                    // The category map is rebuilt only from non-empty data; on failure it keeps
                    // its earlier contents.
                    buildClassifyMap();
                }
            } else if (NETWORK_ERR == errCode)
            {
                handler.sendEmptyMessage(NOTIFY_UI_SHOW_REFRESH_LATER);
            } else
            {
                handler.sendEmptyMessage(NOTIFY_UI_SHOW_ERROR);
            }
            // Posted after the success branch and after either error branch alike, so the adapter
            // fill runs every time a category result arrives.
            handler.sendEmptyMessage(NOTIFY_FILL_ADAPTER);
        } else if (action.equalsIgnoreCase("program_add_collect_channel"))
        {
            logger.logIfEnabled("errCode: " + errCode);
            if (errCode == REQUEST_SUCCESS_ERR)
            {
                String xml = state.getString("return_request_data");
                if (xml != null && xml.length() > 0)
                {
                    ByteArrayInputStream out = new ByteArrayInputStream(xml
                            .getBytes());
                    String status = parseStatus(out);
                    if (status != null && status.length() > 0)
                    {
                        // Only a status of "0" counts as success; any other status, or an
                        // unparsable reply, posts nothing.
                        if ("0".equalsIgnoreCase(status))
                        {
                            handler.sendEmptyMessage(NOTIFY_COLLECTED_SUCCESS);
                        }
                    }
                }
            } else if (NETWORK_ERR == errCode)
            {
                handler.sendEmptyMessage(NOTIFY_UI_SHOW_REFRESH_LATER);
            } else
            {
                handler.sendEmptyMessage(NOTIFY_UI_SHOW_ERROR);
            }
        } else if (action.equalsIgnoreCase("program_delete_collect_channel"))
        {
            if (errCode == REQUEST_SUCCESS_ERR)
            {
                String xml = state.getString("return_request_data");
                if (xml != null && xml.length() > 0)
                {
                    ByteArrayInputStream out = new ByteArrayInputStream(xml
                            .getBytes());
                    String status = parseStatus(out);
                    if (status != null && status.length() > 0)
                    {
                        if ("0".equalsIgnoreCase(status))
                        {
                            handler.sendEmptyMessage(NOTIFY_NOT_COLLECTED_SUCCESS);
                        }
                    }
                }
            } else if (NETWORK_ERR == errCode)
            {
                handler.sendEmptyMessage(NOTIFY_UI_SHOW_REFRESH_LATER);
            } else
            {
                handler.sendEmptyMessage(NOTIFY_UI_SHOW_ERROR);
            }
        }else if (action.equalsIgnoreCase("channel daily event"))
        {
            if (errCode == REQUEST_SUCCESS_ERR)
            {
                String xml = state.getString("return_request_data");
                if (xml != null && xml.length() > 0)
                {
                    if (xml != null && xml.length() > 0)
                    {
                        // Parsing the schedule can be slow, so the XML goes to
                        // ChannelDailyEventLoader on its own thread, which then reports back.
                        new Thread(new ChannelDailyEventLoader(this, xml)).start();
                    }
                }
            } else if (NETWORK_ERR == errCode)
            {
                // On failure the list is shown rather than emptyView, and the error message is
                // posted.
                setEmptyState(false) ;
                handler.sendEmptyMessage(NOTIFY_UI_SHOW_REFRESH_LATER);
            } else
            {
                setEmptyState(false) ;
                handler.sendEmptyMessage(NOTIFY_UI_SHOW_ERROR);
            }
        }
    }
    
    /**
     * Flattens the category tree into classifyNames, covering only the top level and its direct
     * subItems. For an id that repeats, the last put wins. Null entries are skipped, and a null or
     * empty list leaves the map untouched.
     */
    private void buildClassifyMap()
    {
        if (classifyList == null||classifyList.size()<=0) {
            return;
        }
        
        if(classifyNames==null)
        {
            classifyNames = new HashMap();
        }
        
        for(Iterator iterator = classifyList.iterator();iterator.hasNext();)
        {
            GuideCategory classify = (GuideCategory) iterator.next();
            if(classify==null)
            {
                continue;
            }
            classifyNames.put(classify.id, classify.name);
            if(classify.subItems!=null&&classify.subItems.size()>0)
            {
                for(Iterator subIterator = classify.subItems.iterator();subIterator.hasNext();)
                {
                    GuideCategory subClassify = (GuideCategory) subIterator.next();
                    if(subClassify == null)
                    {
                        continue;
                    }
                    classifyNames.put(subClassify.id, subClassify.name);
                }
            }
        }
    }
    
    /**
     * Starts a ProgramScrollToCurrentRunnable on a new thread with the given list; a null or empty
     * list starts nothing.
     */
    public static void saveProgramsInBackground(ProgramEachOfProgramActivity guideEachOfProgramActivity, List dayPrograms)
    {
        if(dayPrograms!=null&&dayPrograms.size()>0)
        {
            new Thread(new ProgramScrollToCurrentRunnable(guideEachOfProgramActivity, dayPrograms)).start();
        }
    }
    
    public static List setDayPrograms(ProgramEachOfProgramActivity instances, List dayPrograms)
    {
        instances.dayPrograms = dayPrograms;
        return dayPrograms;
    }

    public static List getAllPrograms(ProgramEachOfProgramActivity instances)
    {
        return instances.allPrograms;
    }

    public static List setAllPrograms(ProgramEachOfProgramActivity instances, List allPrograms)
    {
        instances.allPrograms = allPrograms;
        return allPrograms;
    }

    public static boolean isFromDetail(ProgramEachOfProgramActivity instances)
    {
        return instances.fromDetail;
    }

    public static void updateEmptyState(ProgramEachOfProgramActivity instances, boolean vstate)
    {
        instances.setEmptyState(vstate);
    }

    /**
     * Sends a favorite-add request whose action name matches the onPrepareState branch that reads
     * its status, and records the task id when the manager accepts it (id >= 0).
     */
    public static void addCollectChannel(ProgramEachOfProgramActivity instances, String userid, String channelid)
    {
        if(channelid != null)
        {
            channelid.length();
        }
        String url = ApiUrls2.getFavAddUrl(instances.context, userid, channelid);
        if (url != null)
        {
            url.length();
        }
        int taskId = instances.manager.requestCommon(url, "program_add_collect_channel");
        if (taskId >= 0)
        {
            if (instances.pendingChannelIds == null)
            {
                instances.pendingChannelIds = new HashSet();
            }
            instances.pendingChannelIds.add(taskId);
        }
    }

    public static boolean setDataChanged(ProgramEachOfProgramActivity instances, boolean status)
    {
        instances.dataChanged = status;
        return instances.dataChanged;
    }

    /**
     * Same flow as addCollectChannel for removal, but it sends nothing when the channel id or the
     * built URL is null or empty.
     */
    public static void deleteCollectChannel(ProgramEachOfProgramActivity instances, String userid, String channelid)
    {
        if(channelid != null&&channelid.length()>0)
        {
            String url = ApiUrls2.getFavDelUrl(instances.context, userid, channelid);
            if (url != null&&url.length()>0)
            {
                int taskId = instances.manager.requestCommon(url, "program_delete_collect_channel");
                if (taskId >= 0) {
                    if (instances.pendingChannelIds == null)
                    {
                        instances.pendingChannelIds = new HashSet();
                    }
                    instances.pendingChannelIds.add(taskId);
                }
            }
        }
    }

    public static Logger2 getLogger(ProgramEachOfProgramActivity instances)
    {
        return instances.logger;
    }

    public static Dialog setDialog(ProgramEachOfProgramActivity instances,Dialog dialog)
    {
        instances.dialog =  dialog;
        return instances.dialog;
    }
    
    public static List getDayPrograms(ProgramEachOfProgramActivity instances)
    {
        return instances.dayPrograms;
    }
    
    /**
     * The argument is ignored; the error flag is always cleared.
     */
    public static boolean clearShowErrorMessage(
            ProgramEachOfProgramActivity instances, boolean vStateCode)
    {
        instances.showErrorMessage = false;
        return instances.showErrorMessage;
    }

    public static boolean setShowEmptyMessage(
            ProgramEachOfProgramActivity instances, boolean vStateCode)
    {
        instances.showEmptyMessage = vStateCode;
        return instances.showEmptyMessage;
    }

    /**
     * The argument is ignored; the message is always R.string.program_no_data_on_server.
     */
    public static int setMessageResId(ProgramEachOfProgramActivity instances, int messageResId)
    {
        instances.messageResId = R.string.program_no_data_on_server;
        return instances.messageResId;
    }

    /**
     * Always returns null.
     */
    public static List getPlaceholderList(ProgramEachOfProgramActivity programInfosActivity)
    {
        return null;
    }

    /**
     * Always returns true, whatever the flag.
     */
    public static boolean canShow(ProgramEachOfProgramActivity instances,boolean changed)
    {
        return true;
    }
    
    /**
     * Requests the channel's schedule under the action "channel daily event", which onPrepareState
     * handles. It dereferences channel, so it relies on onCreate having found one; a null or empty
     * schedule URL sends nothing.
     */
    @Override
    protected final void onPrepare()
    {
        String id = channel.channelId;
        Context context = this.context;
        
        String scheduleUrl = TvGuideHelper.getScheduleUrl(id);
        if(scheduleUrl !=null&&scheduleUrl.length()>0)
        {
            manager.requestCommon(scheduleUrl, "channel daily event");
        }
    }
    
    /**
     * Login and selection results reload room data for userId, and only on RESULT_OK. A successful
     * modify passes is_close_activity back to the caller and closes this screen. The build request
     * code has no handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent date)
    {
        super.onActivityResult(requestCode,resultCode, date);
        if (requestCode == REQUEST_CODE_LOGIN)
        {
            if(resultCode == RESULT_OK)
            {
                GuideDataAccess.getRoomData(getContentResolver(),
                        userId);
            }
        } else if (REQUEST_CODE_MODIFY == requestCode)
        {
            if (resultCode == RESULT_OK)
            {
                Intent intent = new Intent();
                intent.putExtra("is_close_activity", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (REQUEST_CODE_BUILD == requestCode)
        {
            
        } else if (REQUEST_CODE_SELECT == requestCode)
        {
            if(resultCode == RESULT_OK)
            {
                GuideDataAccess.getRoomData(getContentResolver(),
                        userId);
                GuideDataAccess.logInvalidRoomId(context.getContentResolver(), userId);
            }
        }
    }
    
    /**
     * Returns 2 when now lies within [start, end] inclusive, 3 when now is before start, and 1
     * otherwise: after end, either time missing, or a parse failure. Example with 20:00-21:00:
     * 20:30 gives 2, 19:00 gives 3, 21:30 gives 1.
     */
    private int queryProgramStatus(String starttime,
            String endtime)
    {
        int status = 1;
        long curTime = Calendar.getInstance().getTimeInMillis();
        // A local formatter is built for each call instead of using the shared dateTimeFormat.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (starttime != null&&starttime.length()>0 && endtime != null&&endtime.length()>0)
        {
            try
            {
                Date startTimes = dataFormat.parse(starttime);
                Date endTimes = dataFormat.parse(endtime);
                if (curTime <= endTimes.getTime())
                {
                    if (curTime >= startTimes.getTime()&& curTime <= endTimes.getTime())
                    {
                        status = 2;
                    }else if (curTime < startTimes.getTime()) {
                        status = 3;
                    }
                }
            } catch (ParseException e)
            {
                logger.logError("ParseException e: " + e.toString());
            }
        }
        return status;
    }
    /**
     * Pulls the text of a "status" element from a reply. It returns null for a null stream or any
     * parser exception, and "" when no status element occurs. If status occurs more than once, the
     * last text read wins.
     */
    private String parseStatus(InputStream inputStream)
    {
        String status = null;
        if (inputStream != null)
        {
            String statusText = "";
            try
            {
                XmlPullParserFactory factory = XmlPullParserFactory
                        .newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(inputStream, "UTF-8");
                int eventType = parser.getEventType();
                String currentTagName = "";
                boolean supposeStartTag = false;
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if (eventType == XmlPullParser.START_TAG)
                    {
                        currentTagName = parser.getName();
                        supposeStartTag = true;
                    } else if (eventType == XmlPullParser.TEXT)
                    {
                        if (currentTagName == null || parser.getText() == null)
                        {
                            eventType = parser.next();
                            continue;
                        }
                        // Text outside an open element is skipped. This covers whitespace after a
                        // closing tag, where currentTagName still holds the old name.
                        if (!supposeStartTag)
                        {
                            eventType = parser.next();
                            continue;
                        }
                        if (currentTagName.equalsIgnoreCase("status"))
                        {
                            statusText = parser.getText();
                        } else if (currentTagName.equalsIgnoreCase("msg"))
                        {

                        }
                    } else if (eventType == XmlPullParser.END_TAG)
                    {
                        // Clearing the flag here keeps text that follows </status> from
                        // overwriting the value already captured.
                        supposeStartTag = false;
                    }
                    eventType = parser.next();
                }
                status = statusText;
            } catch (Exception ex)
            {
                logger.logError("Exception, ex: " + ex.toString());
            }
        }
        return status;
    }
    
    /**
     * Sets up state in an order the later steps depend on. The week names and day come first,
     * context next, then the adapter, which receives the classifyNames map and selectedDay (still
     * 0 here). The channel is read from the intent last. Without a channel the activity finishes
     * and returns before the refresh task starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        MobeeLog.logAlloc(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.each_of_program_activity);
        ActivityStack.getInstance().pushActivity(this);
        
        weekNames = new ArrayList();
        weekNames.add((String) this.getText(R.string.week_seven));
        weekNames.add((String) this.getText(R.string.week_one));
        weekNames.add((String) this.getText(R.string.week_two));
        weekNames.add((String) this.getText(R.string.week_three));
        weekNames.add((String) this.getText(R.string.week_four));
        weekNames.add((String) this.getText(R.string.week_five));
        weekNames.add((String) this.getText(R.string.week_six));

        calendar = Calendar.getInstance();
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String weekDate= null;
        // Works out the date of this week's Sunday by subtracting (dayOfWeek - 1) days. Example: a
        // Wednesday subtracts 3 × 86,400,000 ms. The largest product, Saturday's 518,400,000,
        // still fits in int.
        switch(dayOfWeek) {
        case Calendar.SUNDAY:
            weekDate = dateFormat.format(calendar.getTimeInMillis());
            break;
        case Calendar.MONDAY:
            weekDate = dateFormat.format(calendar.getTimeInMillis() - 60 * 60 * 24 * 1000);
            break;
        case Calendar.TUESDAY:
            weekDate =dateFormat.format(calendar.getTimeInMillis() - 60 * 60 * 24 * 1000 * 2);
            break;
        case Calendar.WEDNESDAY:
            weekDate =dateFormat.format(calendar.getTimeInMillis() - 60 * 60 * 24 * 1000 * 3);
            break;
        case Calendar.THURSDAY:

            weekDate =dateFormat.format(calendar.getTimeInMillis() - 60 * 60 * 24 * 1000 * 4);
            break;

        case Calendar.FRIDAY:

            weekDate =dateFormat.format(calendar.getTimeInMillis() - 60 * 60 * 24 * 1000 * 5);
            break;
        case Calendar.SATURDAY:
            weekDate = dateFormat.format(calendar.getTimeInMillis() -60 *60 * 24 * 1000 * 6);
            break; 
        default:
            weekDate =dateFormat.format(calendar.getTimeInMillis()); 
            break;
        }
        // context must be set before AccountPrefs and the adapter use it below.
        context = this;
        if(classifyNames ==null)
        {
            classifyNames = new HashMap();
        }
        userId = AccountPrefs.getCurrentRoomId(context);
        // Room data is loaded for the id stored in AccountPrefs before the screen is built.
        GuideDataAccess.getRoomData(getContentResolver(), userId);
        adapter = new ProgramProgressAdapter(context, new ArrayList(), classifyNames, selectedDay);
        Intent intent = getIntent();
        if (intent != null)
        {
            channel = GuideChannelInfo.fromJson(intent.getStringExtra(CHANNEL_CONTENT_JSON));
            fromDetail = intent.getBooleanExtra(FORM_DEAIL, false);
        }
        if (channel == null)
        {
            finish();
            return;
        }
        // The refresh task runs off the UI thread, so no channel data is set up yet when onCreate
        // returns.
        new Thread(new ProgramEachOfProgramRefreshTask(this)).start();
    }
    
    /**
     * Removes this activity from ActivityStack, empties the day list and dismisses any open dialog
     * before the base class tears down.
     */
    @Override
    protected void onDestroy()
    {
        ActivityStack.getInstance().removeActivity(this);
        
        if(dayPrograms!=null)
        {
            dayPrograms.clear();
            dayPrograms = null;
        }
        
        if (dialog != null)
        {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Back returns RESULT_OK only when dataChanged is set, then finishes. Every key, back
     * included, is still passed to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
        {
            if(dataChanged)
            {
                setResult(RESULT_OK);
            }
            finish();
            break;
        }
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds, but does not show, a titleless confirm/cancel dialog with the given message under
     * the collect-error title. The width is 300 density-independent pixels converted to pixels;
     * for example, density 2.0 gives 600.
     */
    public static Dialog createMessageDialog(
            final ProgramEachOfProgramActivity context, final String message)
    {
        final Dialog dialog = new Dialog(context.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.program_dialog_layout);
        TextView title = (TextView)dialog.findViewById(R.id.program_dialog_title);
        TextView text = (TextView)dialog.findViewById(R.id.program_dialog_message);
        title.setText(R.string.user_collect_error_title);
        text.setText(message);
        TextView confirmBtn = (TextView)dialog.findViewById(R.id.program_dialog_confirm);
        TextView cancelBtn= (TextView)dialog.findViewById(R.id.program_dialog_cancel);
        confirmBtn.setOnClickListener(new ConfirmDialogClickListener(context,dialog));
        cancelBtn.setOnClickListener(new DismissDialogClickListener2(context, dialog));
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.common_dialog_bg);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (300.0F*DeviceUtils.getDensity(context.context));
        return dialog;
    }

    public static ProgramProgressAdapter setAdapter(ProgramEachOfProgramActivity instances, ProgramProgressAdapter adapter)
    {
        instances.adapter = adapter;
        return instances.adapter;
    }

    public static Handler getHandler(ProgramEachOfProgramActivity instances)
    {
        return instances.handler;
    }
}
