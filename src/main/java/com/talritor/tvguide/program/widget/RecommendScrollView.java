/*
 * ScrollView with pull-down-to-refresh. init wraps a hidden ProgramRecommendHeaderView and an
 * items container in one vertical LinearLayout, since a ScrollView takes a single child, and rows
 * arrive through addContentView. dispatchTouchEvent turns cancel into up, and
 * onInterceptTouchEvent leaves mostly horizontal drags to children. Once setOnPullListener
 * supplies a listener, onTouchEvent drives pullState through the codes the header's show* methods
 * return. Releasing when ready calls the listener; the state then stays loading until
 * setheaderViewReset.
 */
package com.talritor.tvguide.program.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.ChannelListener;
import com.talritor.tvguide.ScrollGestureListener;

/*
 * 视频（分类）列表scrollview
 */
public class RecommendScrollView extends ScrollView {

	/**
	 * Scroll offset at the last down. A pull starts only when this was 0, so a drag that began
	 * mid-list never opens the header.
	 */
	private int downScrollY = -1;

	/* 内容页 */
    private LinearLayout contentLayout;
    /* 内容条目容器  */
    private LinearLayout itemsContainer;

    /* 顶部头部提示 */
    private ProgramRecommendHeaderView headerView;

    /**
     * Finger position at the last down. Moves are compared to these, not to the previous move, so
     * each distance is the drag since the down.
     */
    private int lastTouchX;
    private int lastTouchY;

    /* 头部提示的高度 */
    private int headerHeight;
    /* 提拉事件监听 */
    private ChannelListener pullListener;
    /* 上下文参数 */
    private Context context;

    /* 拖拉状态
        0 = 下拉中
        1 = 松开即可刷新
        2 = 正在加载
        3 = 初始状态
     */
    private int pullState;

    /* 提拉功能是否启用 */
    private boolean pullEnabled;
    /* 触摸判定阈值 */
    private int touchSlop = 0;

    public RecommendScrollView(Context context) {
        super(context);
        MobeeLog.logAlloc(this);
        init(context);
    }

    public RecommendScrollView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        MobeeLog.logAlloc(this);
        new GestureDetector(context, new ScrollGestureListener(this));
        setFadingEdgeLength(0);
        init(context);
    }

    /**
     * This constructor calls init, so the header and containers are built.
     */
    public RecommendScrollView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MobeeLog.logAlloc(this);
        init(context);
    }

    private void init(Context ctx) {
        context = ctx;
        contentLayout = new LinearLayout(ctx);
        contentLayout
                .setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        headerView = new ProgramRecommendHeaderView(context);

        // The header has no parent yet, so its params may be null; fall back to match-parent width
        // and wrap-content height.
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 means size 0 in UNSPECIFIED mode, leaving a match-parent or
        // wrap-content width unconstrained. A non-positive height is also measured UNSPECIFIED to
        // get the header's natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int height = lp.height;
        int childHeightSpec;
        if (height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        headerView.measure(childWidthSpec, childHeightSpec);

        headerHeight = headerView.getMeasuredHeight();
        // Top padding of minus the measured height pushes the header fully above the content, e.g.
        // -120 for a 120-pixel header; pulling raises it toward 0.
        headerView.setPaddingTop(headerHeight * -1);
        headerView.invalidate();
        contentLayout.addView(headerView);
        addView(contentLayout);

        itemsContainer = new LinearLayout(ctx);
        itemsContainer
                .setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        itemsContainer.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(itemsContainer);

        // Starts in state 3 with pulling off until setOnPullListener gives a listener.
        pullState = 3;
        pullEnabled = false;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void addContentView(View view) {
        itemsContainer.addView(view);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // Rewrites cancel as up in place, so an interrupted gesture is handled as a release; in
        // state 1 onTouchEvent's up branch then starts a refresh.
        if (event.getAction() == MotionEvent.ACTION_CANCEL)
            event.setAction(MotionEvent.ACTION_UP);
        return super.dispatchTouchEvent(event);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downScrollY = getScrollY();
                lastTouchY = (int) event.getY();
                lastTouchX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                // A drag that is more horizontal than vertical since the down, e.g. dx 40 and dy
                // 15, is never intercepted, so child grids and galleries keep it. Otherwise
                // ScrollView's own logic decides.
                boolean result = (Math.abs(event.getX() - lastTouchX) > Math
                        .abs(event.getY() - lastTouchY));
                if (result) {
                    return false;
                }
            }
                break;
            case MotionEvent.ACTION_CANCEL:
                event.setAction(MotionEvent.ACTION_UP);
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        int initY = 0;
        // With no listener the view behaves as a plain ScrollView.
        if (!pullEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_MOVE: {
                int moveY = (int) event.getY();
                // The state blocks below run in order, so a state set by one is re-examined by the
                // later blocks in the same move, e.g. 3 becomes 0 and the padding step then
                // applies at once.
                if (Math.abs(moveY - lastTouchY) > touchSlop) {
                    // 阻止父类拦截
                    requestDisallowInterceptTouchEvent(true);

                    // 正在加载时不处理下拉
                    if (pullState == 2)
                        break;

                    // 如果pullState==1 松开即可刷新
                    if (pullState == 1) {
                        // 如果是下拉刷新并且拉出层尚未显示到最大
                        if (moveY - lastTouchY > 0 && headerView.getPaddingTop() <= 0) {
                            // 重置所有
                            pullState = headerView.showIdle();
                        }
                        // 放弃更新
                        else if (moveY - lastTouchY <= 0) {
                            // 重置所有,，但是不触发监听
                            pullState = headerView.showDone();
                            // Restores the initial negative padding so the header is hidden again.
                            headerView.setPadding(0, headerHeight * -1, 0, 0);
                        }
                    }

                    // 如果pullState==0 图标已经转换完成,确定是否可以松手让其开始刷新
                    if (pullState == 0) {
                        //如果拉出层图片可以露出完整一个item
                        if (headerView.getBottom() > headerHeight * 1 / 1) {
                            // 松开就进入提拉刷新模式
                            pullState = headerView.showReleased();
                        }
                        // 未拉出完整一个图片的情况
                        else if (moveY - lastTouchY <= 0) {
                            // 重置所有,，但是不触发监听
                            pullState = headerView.showDone();
                            headerView.setPadding(0, headerHeight * -1, 0, 0);
                        }
                    }

                    // 如果pullState==3，确定是否可以下拉
                    if (pullState == 3) {
                        // 如果是下拉，并且初始页面滚动到最上面
                        if (moveY - lastTouchY > 0 && downScrollY == 0) {
                            // Entering state 0 here falls through to the padding step below in
                            // this same event.
                            pullState = headerView.showIdle();
                        }
                    }
                    // 如果从顶部图标状态拉动
                    if (pullState == 0) {
                        // The header follows the finger one to one: with height 80, a 50-pixel
                        // drag gives padding -30 and shows 50 pixels of header.
                        initY = headerHeight * -1 + (moveY - lastTouchY);
                        headerView.setPadding(0, initY, 0, 0);
                    }
                    // 如果松开刷新状态
                    if (pullState == 1) {
                        // Past the release threshold the header grows at half speed and never
                        // below 0: with height 80, a 200-pixel drag gives (200 - 80) / 2 = 60.
                        initY = (moveY - lastTouchY - headerHeight) / 2;
                        headerView
                                .setPadding(0, (initY < 0 ? 0 : initY), 0, 0);
                    }
                    // After break ScrollView's onTouchEvent still runs, so content keeps scrolling
                    // during a pull and while loading.
                    break;
                }
                // 移动距离未超过阈值时直接消费事件
                return true;
            }

            case MotionEvent.ACTION_DOWN: {
                lastTouchY = (int) event.getY();
                downScrollY = getScrollY();
                break;
            }

            // Releases during loading change nothing, so a second refresh cannot start before
            // setheaderViewReset.
            case MotionEvent.ACTION_UP: {
                if (pullState != 2) {
                    // 未拉到可刷新位置，直接复位
                    if (pullState == 0) {
                        pullState = headerView.showDone();
                        headerView.setPadding(0, headerHeight * -1, 0, 0);
                    }
                    // 如果用户放手
                    if (pullState == 1) {
                        pullState = headerView.showLoading();
                        // Padding 0 keeps the whole header in view while loading.
                        headerView.setPaddingTop(0);
                        // pullListener is non-null here, because pullEnabled is only true after a
                        // non-null listener was set.
                        pullListener.onLoaded("");
                    }
                }
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    public void setOnPullListener(ChannelListener listener) {
        // Listener and pullEnabled always change together; null turns the pull handling off.
        if (listener != null) {
            pullListener = listener;
            pullEnabled = true;
            return;
        }
        pullListener = null;
        pullEnabled = false;
    }

    /**
     * Leaves loading after a refresh: showIdle's returned code is discarded, the header is hidden,
     * and the state is forced back to 3.
     */
    public void setheaderViewReset() {
        headerView.showIdle(); //恢复到初始的界面状态
        headerView.setPaddingTop(headerHeight * -1); //恢复到不显示状态，使之隐藏
        pullState = 3; //还原回到初始的
    }

}
