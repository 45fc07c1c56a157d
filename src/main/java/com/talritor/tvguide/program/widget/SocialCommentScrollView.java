/*
 * A ListView with a hidden pull-down header and pull-up footer. Both are measured at construction
 * and hidden by a negative padding equal to their height. When a listener is set, onTouchEvent
 * runs a numeric state machine held in pullState. The header uses the values 0 to 3, the footer
 * uses 4 to 6, and 3 is the shared starting value. Header and footer padding follow the drag, and
 * on release the state's view and listener calls run. Cancels are turned into ups so that release
 * logic still runs. Horizontal-dominant drags are left uncaptured for ancestors.
 * setheaderViewReset returns the header to the hidden value 3.
 */
package com.talritor.tvguide.program.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.ChannelListener;
import com.talritor.tvguide.ScrollGestureListener2;

public class SocialCommentScrollView extends ListView implements AbsListView.OnScrollListener {
  private Context context;
  private LinearLayout headerContainer;
  private LinearLayout footerContainer;
  private int headerHeight;
  private int footerHeight;
  /**
   * The new state after each transition is whatever the header or footer view's show method
   * returns, so its meaning depends on those views.
   */
  private int pullState;
  private boolean pullEnabled;
  private ProgramRecommendHeaderView headerView;
  private ProgramRecommendFooterView footerView;
  private ChannelListener pullListener;
  /**
   * Last total reported to onScroll, used to detect that the last row is visible before a footer
   * pull.
   */
  private int totalItemCount;
  private int touchSlop = 0;
  private int touchDownY;
  private int touchDownX;
  /**
   * Stored at ACTION_DOWN. A pull from value 3 starts only when this was 0.
   */
  private int scrollYAtDown = -1;

  public SocialCommentScrollView(Context context) {
    super(context);
    this.init(context);
  }

  public SocialCommentScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Only this constructor drops the fading edge.
    new GestureDetector(context, new ScrollGestureListener2(this));
    setFadingEdgeLength(0);
    this.init(context);
  }

  public SocialCommentScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.init(context);
  }

  private void init(Context context) {
    MobeeLog.logAlloc(this);
    this.context = context;

    this.headerContainer = new LinearLayout(context);
    this.headerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    this.headerContainer.setOrientation(LinearLayout.VERTICAL);
    this.headerView = new ProgramRecommendHeaderView(this.context);
    // Measuring before the header is added gives its natural height, which sets the negative
    // padding that keeps it out of sight.
    measureView(this.headerView);
    this.headerHeight = this.headerView.getMeasuredHeight();
    this.headerView.setPaddingTop(this.headerHeight * -1);
    this.headerView.invalidate();

    this.addHeaderView(this.headerView);

    this.footerView = new ProgramRecommendFooterView(this.context);
    measureView(this.footerView);
    this.footerHeight = this.footerView.getMeasuredHeight();
    this.footerView.setPaddingBottom(this.footerHeight * -1);
    this.footerView.invalidate();
    this.addFooterView(this.footerView);

    this.footerContainer = new LinearLayout(context);
    this.footerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    this.footerContainer.setOrientation(LinearLayout.VERTICAL);
    this.footerContainer.addView(this.footerContainer);

    this.pullState = 3;
    this.pullEnabled = false;
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  private static void measureView(View v) {
    ViewGroup.LayoutParams p = v.getLayoutParams();
    if (p == null) {
      // Views with no layout params are measured as MATCH_PARENT wide and WRAP_CONTENT high.
      p = new ViewGroup.LayoutParams(-1, -2);
    }
    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
    int lpHeight = p.height;
    int childHeightSpec;
    if (lpHeight > 0) {
      // A positive fixed height is measured EXACTLY. Otherwise the height is UNSPECIFIED, so the
      // view takes its wrapped height.
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, 1073741824);
    } else {
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
    }
    v.measure(childWidthSpec, childHeightSpec);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
      // Turning a cancel into an up makes onTouchEvent run its release handling, so a pulled
      // header or footer is not left half shown.
      ev.setAction(MotionEvent.ACTION_UP);
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
    case MotionEvent.ACTION_DOWN:
      this.scrollYAtDown = getScrollY();
      this.touchDownY = (int) ev.getY();
      this.touchDownX = (int) ev.getX();
      break;
    case MotionEvent.ACTION_MOVE:
      // When a move is more horizontal than vertical, the list does not intercept, so the gesture
      // can stay with a child or be taken by an ancestor.
      if (Math.abs(ev.getX() - this.touchDownX) > Math.abs(ev.getY() - this.touchDownY)) {
        return false;
      }
      break;
    case MotionEvent.ACTION_CANCEL:
      ev.setAction(MotionEvent.ACTION_UP);
      break;
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    this.totalItemCount = totalItemCount;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {}

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Without a listener, every event goes straight to the base ListView.
    if (this.pullEnabled) {
      int deltaY;
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        this.touchDownY = (int) event.getY();
        this.scrollYAtDown = getScrollY();
        break;

      case MotionEvent.ACTION_UP: {
        // Header value 2 skips release handling. Value 0 hides the header again. Value 1 pins it
        // at padding 0 and calls onLoaded. pullListener is non-null here, because pullEnabled is
        // only true with a listener.
        if (this.pullState != 2) {
          int previousState = this.pullState;
          if (this.pullState == 0) {
            this.pullState = this.headerView.showDone();
            this.headerView.setPadding(0, this.headerHeight * -1, 0, 0);
          }
          if (this.pullState == 1) {
            this.pullState = this.headerView.showLoading();
            this.headerView.setPaddingTop(0);
            this.pullListener.onLoaded("");
          }
        }

        // The footer mirrors the header: 6 skips, 4 hides the footer, and 5 pins it at padding 0
        // and calls onFailed.
        if (this.pullState != 6) {
          int previousState = this.pullState;
          if (this.pullState == 4) {
            this.pullState = this.footerView.showDone();
            this.footerView.setPadding(0, 0, 0, this.footerHeight * -1);
          }
          if (this.pullState == 5) {
            this.pullState = this.footerView.showLoading();
            this.footerView.setPaddingBottom(0);
            this.pullListener.onFailed("");
          }
        }

        break;
      }

      case MotionEvent.ACTION_MOVE: {
        int y = (int) event.getY();
        deltaY = y - this.touchDownY;
        // Past the touch slop the gesture belongs to this list, so ancestors are told not to
        // intercept.
        if (Math.abs(deltaY) > this.touchSlop) {
          requestDisallowInterceptTouchEvent(true);
          if (this.getFirstVisiblePosition() == 0) {
            ProgramRecommendHeaderView.getHeaderHeight();
            if (this.pullState != 2) {
              // From 1, dragging back up collapses the header. From 0, once the header's bottom
              // passes its full height, the state comes from showReleased.
              if (this.pullState == 1) {
                if (y - this.touchDownY > 0 && this.headerView.getPaddingTop() <= 0) {
                  this.pullState = this.headerView.showIdle();
                } else if (y - this.touchDownY <= 0) {
                  this.pullState = this.headerView.showDone();
                  this.headerView.setPadding(0, this.headerHeight * -1, 0, 0);
                }
              }
              if (this.pullState == 0) {
                if (this.headerView.getBottom() > this.headerHeight * 1 / 1) {
                  this.pullState = this.headerView.showReleased();
                } else if (y - this.touchDownY <= 0) {
                  this.pullState = this.headerView.showDone();
                  this.headerView.setPadding(0, this.headerHeight * -1, 0, 0);
                }
              }
              // From 3, a downward pull starts the header only if the list was unscrolled at touch
              // down. Otherwise break ends the move without touching padding.
              if (this.pullState == 3) {
                if (y - this.touchDownY > 0) {
                  if (this.scrollYAtDown == 0) {
                    this.pullState = this.headerView.showIdle();
                  } else {
                    break;
                  }
                }
              }
              if (this.pullState == 0) {
                // The padding tracks the drag. With a header height of 80, value 0 and a 50 px
                // drag give paddingTop -30, partly revealing the header. Value 1 with a 200 px
                // drag gives (200 - 80) / 2 = 60, halving further pulling, and negative results
                // are clamped to 0.
                int paddingTop = this.headerHeight * -1 + (y - this.touchDownY);
                this.headerView.setPadding(0, paddingTop, 0, 0);
              }
              if (this.pullState == 1) {
                int v = (int) ((y - this.touchDownY - this.headerHeight) / 2);
                v = v < 0 ? 0 : v;
                this.headerView.setPadding(0, v, 0, 0);
              }
            }

          }

          else if (this.getLastVisiblePosition() == this.totalItemCount - 1
              && (this.footerView.getBottomMargin() > 0 || deltaY < 0)) {
            // The footer branch runs only when the last row is visible and either the footer has a
            // bottom margin or the drag is upward. It mirrors the header transitions with 4, 5 and
            // 6.
            if (this.pullState != 6) {
              if (this.pullState == 5) {
                if (y - this.touchDownY > 0 && this.footerView.getPaddingBottom() >= 0) {
                  this.pullState = this.footerView.showIdle();
                } else if (y - this.touchDownY <= 0) {
                  this.pullState = this.footerView.showDone();
                  this.footerView.setPadding(0, 0, 0, this.footerHeight * -1);
                }
              }
              if (this.pullState == 4) {
                if (this.footerView.getBottom() > this.footerHeight * 1 / 1) {
                  this.pullState = this.footerView.showReleased();
                } else if (y - this.touchDownY <= 0) {
                  this.pullState = this.footerView.showDone();
                  this.footerView.setPadding(0, 0, 0, this.footerHeight * -1);
                }
              }
              if (this.pullState == 3) {
                if (y - this.touchDownY < 0) {
                  if (this.scrollYAtDown == 0) {
                    this.pullState = this.footerView.showIdle();
                  }
                }
              }

              if (this.pullState == 4) {
                // The footer padding uses the same signed drag delta as the header, with the
                // footer's own height.
                int paddingBottom = this.footerHeight * -1 + (y - this.touchDownY);
                this.footerView.setPadding(0, 0, 0, paddingBottom);
              }
              if (this.pullState == 5) {
                int v = (int) ((y - this.touchDownY - this.footerHeight) / 2);
                v = v < 0 ? 0 : v;
                this.footerView.setPadding(0, 0, 0, v);
              }
            }
          }
          break;
        } else {
          // Movement within the touch slop is consumed here
          return true;
        }
      }
      default:
        break;
      }
    }

    return super.onTouchEvent(event);
  }

  /**
   * Setting null turns the whole pull state machine off.
   */
  public void setOnPullListener(ChannelListener listener) {
    this.pullListener = listener;
    if (listener != null) {
      this.pullListener = listener;
      this.pullEnabled = true;
    } else {
      this.pullListener = null;
      this.pullEnabled = false;
    }
  }

  /**
   * The header goes back to hidden and pullState back to 3, ready for a new pull.
   */
  public void setheaderViewReset() {
    this.headerView.showIdle();
    this.headerView.setPaddingTop(this.headerHeight * -1);
    this.pullState = 3;
  }
}
