/*
 * Pull-to-refresh header with an arrow icon, hint, update time and progress bar.
 * RecommendScrollView builds it through the Context constructor and hides it with negative top
 * padding. Each show* method sets the views for one pull stage and returns its code, which the
 * scroll view stores as pullState. showIdle and showReleased turn the arrow 180 degrees over 250
 * ms only when flipped says it points the other way, so repeated calls for one stage do not
 * restart the turn.
 */
package com.talritor.tvguide.program.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.R;

/**
 * 视频推荐列表提拉刷新内容头部页面
 */
public class ProgramRecommendHeaderView extends LinearLayout {

	public ProgramRecommendHeaderView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	public ProgramRecommendHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.program_recommend_list_layout_header, this);
        initViews();
    }

	/* 用来更新箭头方向 */
	private boolean flipped = true;

	/* 刷新时间或文字内容 */
	private TextView updateTimeView;

	/* 加载时显示的进度条 */
	private ProgressBar progressBar;

	/* 提示文字 */
	private TextView hintView;

	/* 刷新等提示图标 */
	private ImageView iconView;

	private void initViews() {
        MobeeLog.logAlloc(this);
        iconView = (ImageView) findViewById(R.id.header_arrow);
        // Minimum 49x80 pixels, the same 80 that getHeaderHeight returns.
        iconView.setMinimumWidth(49);
        iconView.setMinimumHeight(80);

        progressBar = (ProgressBar) findViewById(R.id.header_progressBar);

        hintView = (TextView) findViewById(R.id.header_hint_textview);

        updateTimeView = (TextView) findViewById(R.id.header_hint_textview2);

        setUpdateTime(DeviceUtils.getCurrentTimeString());
    }

	public static int getHeaderHeight() {
        // A fixed value, not the measured height; RecommendScrollView measures the header itself.
        return 80;
	}

	/* 下拉状态：显示箭头和下拉刷新提示 */
    public final int showIdle() {
        iconView.setVisibility(VISIBLE);
        iconView.clearAnimation();
        hintView.setVisibility(VISIBLE);
        updateTimeView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        hintView.setText(R.string.refresh_program_pull_to_reload);
		if (!flipped) {
			RotateAnimation anim = new RotateAnimation(-180.0F, 0.0F, 1,
					0.5F, 1, 0.5F);
			anim.setInterpolator(new LinearInterpolator());
			anim.setDuration(250L);
			// Fill-after keeps the arrow at its final angle once the animation ends.
			anim.setFillAfter(true);
			iconView.clearAnimation();
			iconView.setAnimation(anim);
		}
		flipped = true;
		return 0;
	}

	public final int showReleased() {
		iconView.setVisibility(VISIBLE);
        hintView.setVisibility(VISIBLE);
        updateTimeView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        hintView.setText(R.string.refresh_program_release_to_reload);
		if (flipped) {
			RotateAnimation rotateAnimation = new RotateAnimation(
					0.0F, -180.0F, 1, 0.500F, 1, 0.500F);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setDuration(250L);
			rotateAnimation.setFillAfter(true);
			iconView.clearAnimation();
			iconView.setAnimation(rotateAnimation);
		}
		setUpdateTime(DeviceUtils.getCurrentTimeString());
		flipped = false;
		return 1;
	}

	public final int showLoading() {
        iconView.clearAnimation();
        // The arrow is hidden while loading; showDone leaves it hidden, and only showIdle or
        // showReleased make it visible again.
        iconView.setVisibility(GONE);
        hintView.setVisibility(VISIBLE);
        updateTimeView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        hintView.setText(R.string.refresh_program_Loading);
        return 2;
    }

	public final int showDone() {
        progressBar.setVisibility(GONE);
        iconView.clearAnimation();
        // Swaps the arrow image for this drawable, which later stages keep because none of them
        // set the image back.
        iconView.setImageResource(R.drawable.program_recommend_plane);
        hintView.setText(R.string.refresh_program_pull_to_reload);
        updateTimeView.setVisibility(VISIBLE);
        setUpdateTime(DeviceUtils.getCurrentTimeString());
        return 3;
    }

	public void setPaddingTop(int paddingTop) {
        // Also zeroes left, right and bottom padding. Minus the header height hides it above the
        // parent's top; 0 shows it fully.
        setPadding(0, paddingTop, 0, 0);
    }

	public void setUpdateTime(String updateTimeString) {
		if (updateTimeView != null) {
			String updateTime = getContext().getString(R.string.program_update_time);
			updateTimeView.setText(updateTime + updateTimeString);
		}
	}

	public void setVisiableHeight(int height) {

	}

}
