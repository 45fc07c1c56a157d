/*
 * Footer for pull-to-refresh lists. It is built either by XML inflation, where onFinishInflate
 * wires the children, or by the Context constructor, which inflates program_list_layout_footer
 * itself. Each show* method sets visibility and hint text for one stage and returns that stage's
 * code, 0 to 3, for callers to keep as their state. showReleased and showDone also refresh the
 * update-time label, and flipped is set by showIdle and cleared by showReleased.
 */
package com.talritor.tvguide.program.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.R;

/*
 * 视频列表底部提拉刷新页面
 */
public class ProgramRecommendFooterView extends LinearLayout {

	private ProgressBar progressBar;
	private ViewGroup footerContainer; //该页面的整体
	private TextView hintView;
	private TextView updateTimeView;
	private boolean flipped = true;

	public ProgramRecommendFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	public ProgramRecommendFooterView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.program_list_layout_footer, this);
        initViews();
    }

	private void initViews() {
        MobeeLog.logAlloc(this);
        progressBar = (ProgressBar) findViewById(R.id.header_progressBar);
        footerContainer = (ViewGroup) findViewById(R.id.footer_ly);
        hintView = (TextView) findViewById(R.id.header_hint_textview);
        updateTimeView = (TextView) findViewById(R.id.header_hint_textview2);
        // Shows the current time from creation on, before any refresh has happened.
        setUpdateTime(DeviceUtils.getCurrentTimeString());
    }

	public final int showIdle() {
		hintView.setVisibility(VISIBLE);
		updateTimeView.setVisibility(VISIBLE);
		progressBar.setVisibility(GONE);
		// Hides the progress bar and restores the pull hint; the returned 0 is the idle stage
		// code.
		hintView.setText(R.string.refresh_program_pull_to_reload);
		if (!flipped) {
			RotateAnimation anim = new RotateAnimation(-180.0F, 0.0F, 1,
					0.5F, 1, 0.5F);
			anim.setInterpolator(new LinearInterpolator());
			anim.setDuration(250L);
			anim.setFillAfter(true);
		}
		flipped = true;
		return 0;
	}

	public final int showReleased() {
		hintView.setVisibility(VISIBLE);
		updateTimeView.setVisibility(VISIBLE);
		progressBar.setVisibility(GONE);
		hintView.setText(2131427601);

		// Built only when the last stage was idle, so repeated release calls do not create another
		// rotation.
		if (flipped) {
			RotateAnimation rotateAnimation = new RotateAnimation(0.0F, -180.0F,
					1, 0.5F, 1, 0.5F);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setDuration(250L);
			rotateAnimation.setFillAfter(true);
		}
		setUpdateTime(DeviceUtils.getCurrentTimeString());
		flipped = false;
		return 1;
	}

	public final int showLoading() {
		hintView.setVisibility(VISIBLE);
		updateTimeView.setVisibility(VISIBLE);
		progressBar.setVisibility(VISIBLE);
		// Keeps hint and time visible alongside the progress bar, returning the loading code 2.
		hintView.setText(2131427602);
		return 2;
	}

	public final int showDone() {
		progressBar.setVisibility(GONE);
		// Leaves hintView's visibility as it was and stamps the new update time.
		hintView.setText(R.string.refresh_program_pull_to_reload);
		 updateTimeView.setVisibility(VISIBLE);
		setUpdateTime(DeviceUtils.getCurrentTimeString());
		return 3;
	}

	public final int getBottomMargin() {
		// Casts the container's params to LinearLayout.LayoutParams, so footer_ly must sit
		// directly inside a LinearLayout or a ClassCastException follows.
		return ((LinearLayout.LayoutParams) footerContainer.getLayoutParams()).bottomMargin;
	}

	public void setBottomMargin(int bottomMargin) {
        // Negative margins are ignored and the previous margin stays.
        if (bottomMargin < 0) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContainer
                .getLayoutParams();
        lp.bottomMargin = bottomMargin;
        footerContainer.setLayoutParams(lp);
    }

	public void setPaddingBottom(int paddingBottom) {
		// Replaces all padding, so left, top and right become 0.
		setPadding(0, 0, 0, paddingBottom);
	}

	public void setUpdateTime(String updateTimeString) {
		// findViewById returns null when the id is absent, so a layout without this label just
		// leaves the time unset.
		if (updateTimeView != null) {
			String updateTime = getContext().getString(R.string.program_update_time);
			updateTimeView.setText(updateTime + updateTimeString);
		}
	}

}
