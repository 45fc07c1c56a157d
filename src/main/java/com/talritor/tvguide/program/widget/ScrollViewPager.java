/*
 * A ViewPager that shares horizontal drags with its parent and hands out its adapter's pooled list
 * views as the left, current and right pages. setAdapter must run before the other methods,
 * because they read the adapter's listViews array and count. dispatchTouchEvent keeps the parent
 * from intercepting while a drag can still move this pager, and gives the drag back at the first
 * or last page. setViewPos fills the three page slots. It reuses views that already show the
 * wanted query, then falls back to free views and resets their adapters. Last, it stores each
 * slot's page position in selectedIndex.
 */
package com.talritor.tvguide.program.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.ProgramGuidePagerAdapter;
import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;

public class ScrollViewPager extends ViewPager {
  /**
   * Cast from whatever setAdapter receives, so every adapter set on this pager must be a
   * ProgramGuidePagerAdapter.
   */
  private ProgramGuidePagerAdapter adapter;
  private ProgramGuideCustomListView leftView = null;
  private ProgramGuideCustomListView currentView = null;
  private ProgramGuideCustomListView rightView = null;
  /**
   * The view chosen as current by the last setViewPos call. A later call reuses it first when no
   * view matches the new current query.
   */
  private ProgramGuideCustomListView lastCurrentView = null;
  /**
   * Set to 1 on ACTION_DOWN and to 0 once the drag is handed to the parent. It stays 0 until the
   * next down.
   */
  private int touchState;
  private float touchStartX;

  public ScrollViewPager(Context context) {
    super(context);
  }

  public ScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * With any pages it returns currentPosition - 1, so position 0 gives -1. With no pages it also
   * gives -1.
   */
  public final int getPreviousPosition(int currentPosition) {
    if (this.adapter.getCount() == 0) {
      return -1;
    }
    return currentPosition - 1;
  }

  public final ProgramGuideCustomListView getLeftView() {
    if (this.leftView != null) {
      return this.leftView;
    }
    return null;
  }

  /**
   * Returns the first pooled view whose currentQuery equals the tag. Views with a null query are
   * skipped, and null is returned when none match.
   */
  public final ProgramGuideCustomListView findViewByTag(String tag) {
    for (ProgramGuideCustomListView v : this.adapter.listViews) {
      if ((v.currentQuery != null) && (v.currentQuery.equals(tag))) {
        return v;
      }
    }
    return null;
  }

  /**
   * Returns -1 for an empty adapter or past the last page. With 5 pages, position 4 gives 5, which
   * equals the count, so the result is -1.
   */
  public final int getNextPosition(int currentPosition) {
    if (this.adapter.getCount() == 0) {
      return -1;
    }
    int result = currentPosition + 1;
    if (result == this.adapter.getCount()) {
      return -1;
    }
    return result;
  }

  public final ProgramGuideCustomListView getRightView() {
    if (this.rightView != null) {
      return this.rightView;
    }
    return null;
  }

  /**
   * Before setViewPos has picked a current view, this falls back to the first pooled list view.
   */
  public final ProgramGuideCustomListView getCurrentView() {
    if (this.currentView != null) {
      return this.currentView;
    }
    return this.adapter.listViews[0];
  }

  @SuppressLint("NewApi")
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    float curruntX = ev.getX();
    switch (ev.getAction()) {
    case MotionEvent.ACTION_MOVE:
      if (touchState == 1) {
        // A drag of more than 5 px to the right on the first page, or to the left on the last
        // page, has no page to move to. So touchState drops to 0 and the parent may intercept
        // again.
        if ((curruntX - touchStartX) > 5.0f && getCurrentItem() == 0) {
          touchState = 0;
          getParent().requestDisallowInterceptTouchEvent(false);
        }

        if ((curruntX - touchStartX) < -5.0f && getCurrentItem() == getAdapter().getCount() - 1) {
          touchState = 0;
          getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Only a drag still owned by this pager keeps the parent blocked on each move.
        if (touchState == 1) {
          getParent().requestDisallowInterceptTouchEvent(true);
        }
      }
      break;
    case MotionEvent.ACTION_DOWN:
      // Each new gesture starts by blocking the parent and storing the start X that the move
      // checks compare against.
      getParent().requestDisallowInterceptTouchEvent(true);
      touchState = 1;
      touchStartX = curruntX;
      break;
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_UP:
      // A lifted or cancelled gesture always releases the parent.
      getParent().requestDisallowInterceptTouchEvent(false);
      break;
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Any exception from the base interception is printed and treated as not intercepting.
    try {
      boolean b = super.onInterceptTouchEvent(ev);
      // Once the pager claims the gesture, ancestors are kept from taking it away.
      if (b) {
        getParent().requestDisallowInterceptTouchEvent(true);
      }
      return b;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    boolean b = super.onTouchEvent(ev);
    if (b) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    return b;
  }

  @Override
  public void setAdapter(PagerAdapter adapter) {
    super.setAdapter((PagerAdapter) adapter);
    MobeeLog.logAlloc(this);
    this.adapter = ((ProgramGuidePagerAdapter) adapter);
  }

  @Override
  public void setCurrentItem(int item, boolean smoothScroll) {
    android.util.Log.d("", "SSubMenuId viewpager setCurrentItem " + item + " smooth " + smoothScroll);
    super.setCurrentItem(item, smoothScroll);
  }

  public void setViewPos(int position, String leftQuery, String currentQuery, String rightQuery) {
    // Slots are cleared first, so each call rebuilds the left/current/right assignment from
    // scratch.
    Log.i("", "SSubMenuId AA left: " + leftQuery + " current: " + currentQuery + " right: " + rightQuery);
    this.leftView = null;
    this.currentView = null;
    this.rightView = null;
    // Reuse list views that already show the requested queries
    for (ProgramGuideCustomListView v : this.adapter.listViews) {
      if (this.currentView == null) {
        // Each view can fill at most one slot, because every test excludes views already held by
        // the other two slots. A null left or right query leaves that slot empty in this pass.
        if ((v.currentQuery.equals(currentQuery)) && (v != this.leftView) && (v != this.rightView)) {
          this.currentView = v;
          Log.v("", "SS pager current view re use");
        }
      }
      if ((this.leftView == null) && (leftQuery != null)) {
        if ((v.currentQuery.equals(leftQuery)) && (v != this.rightView) && (v != this.currentView)) {
          this.leftView = v;
          Log.v("", "SS pager left view re use");
        }
      }
      if ((this.rightView == null) && (rightQuery != null)) {
        if ((v.currentQuery.equals(rightQuery)) && (v != this.currentView) && (v != this.leftView)) {
          this.rightView = v;
          Log.v("", "SS pager right view re use");
        }
      }
    }
    // No view shows the current query, so the previous current view is reused and its adapter is
    // reset for new content.
    if (this.currentView == null) {
      for (ProgramGuideCustomListView v : this.adapter.listViews) {
        if ((v == this.leftView) || (v == this.rightView)) {
          continue;
        }
        if (v == this.lastCurrentView) {
          this.currentView = v;
          this.currentView.resetAdapter();
          break;
        }
      }
    }
    // Any view not held as left or right is taken next, again with its adapter reset.
    if (this.currentView == null) {
      for (ProgramGuideCustomListView v : this.adapter.listViews) {
        if ((v != this.leftView) && (v != this.rightView)) {
          this.currentView = v;
          this.currentView.resetAdapter();
          break;
        }
      }
    }
    // The side slots are filled only when a query was given, using the first free view, whose
    // adapter is reset.
    if ((this.leftView == null) && (leftQuery != null)) {
      for (ProgramGuideCustomListView v : this.adapter.listViews) {
        if ((v != this.currentView) && (v != this.rightView)) {
          this.leftView = v;
          this.leftView.resetAdapter();
          break;
        }
      }
    }
    if ((this.rightView == null) && (rightQuery != null)) {
      for (ProgramGuideCustomListView v : this.adapter.listViews) {
        if ((v != this.currentView) && (v != this.leftView)) {
          this.rightView = v;
          this.rightView.resetAdapter();
          break;
        }
      }
    }
    this.lastCurrentView = this.currentView;
    // Pooled views left outside all three slots are reset as well.
    for (ProgramGuideCustomListView v : this.adapter.listViews) {
      if ((v != this.leftView) && (v != this.currentView) && (v != this.rightView)) {
        v.resetAdapter();
      }
    }
    // Position 3 gives current 3, left 2 and right 4. On the last page getNextPosition gives -1
    // for the right view.
    if (this.currentView != null) {
      this.currentView.selectedIndex = position;
    }
    if (this.leftView != null) {
      this.leftView.selectedIndex = getPreviousPosition(position);
    }
    if (this.rightView != null) {
      this.rightView.selectedIndex = getNextPosition(position);
    }
  }
}
