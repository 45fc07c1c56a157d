/*
 * One category block of the recommendation page: a clickable title header above a grid of
 * programmes. bindView must run after the layout's children exist. It looks them up, sizes the
 * grid from the screen, attaches a new CategoryAdapter each time and stores the category as the
 * header's tag. openMore starts RecommSecondListPageActivity for a given category using this
 * view's context.
 */
package com.talritor.tvguide.program.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.CategoryAdapter;
import com.talritor.tvguide.CategoryClickListener;
import com.talritor.tvguide.ImageLoadCallback;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RecommendCategory;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.program.activity.RecommSecondListPageActivity;


import java.io.Serializable;

/**
 * 推荐页面每个子项的layout
 */
public class RecommendCategoryLinearLayout extends LinearLayout {

    private ImageLoadCallback callback;
    private CategoryAdapter adapter;

    /* 当前栏目标题  */
    private TextView titleView;

    /* 当前栏目标题包含的布局 */
    private ViewGroup headerContainer;

    /* 当前栏目包含的GridView  */
    private RecommendCategoryProgramGridView gridView;

    /* 子项尺寸 */
    private int itemSize;

    private Context context;

    public RecommendCategoryLinearLayout(Context context) {
        super(context);
        MobeeLog.logAlloc(this);
        this.context = context;
    }

	public RecommendCategoryLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        MobeeLog.logAlloc(this);
        this.context = context;
    }

    /**
	 * 栏目标题点击监听
	 */
    private OnClickListener moreClickListener = new CategoryClickListener(this);

    public final void openMore(RecommendCategory category) {
        Intent intent = new Intent(context, RecommSecondListPageActivity.class);
        // Extras are the category id, an explicit null subMenuList and a fixed title string.
        intent.putExtra("second_menu_id", category.id);
        intent.putExtra("subMenuList", (Serializable) null);
        intent.putExtra("title", "\u63a8\u8350");
        context.startActivity(intent);
    }

    public void setRecommendCat(RecommendCategory category) {
    }

	public final void bindView(RecommendCategory category, boolean flag, ImageLoadCallback callback) {
        MobeeLog.logDebug("initView() " + category.id + " " + category.name);
        this.callback = callback;
        titleView = (TextView) findViewById(R.id.text);
        headerContainer = (ViewGroup) findViewById(R.id.headerContainer);
        gridView = (RecommendCategoryProgramGridView) findViewById(R.id.scroll_view);
        // expansion_view is always made invisible, whatever the category holds.
        View expansionView = findViewById(R.id.expansion_view);
        if (category.name != null) {
        }
        expansionView.setVisibility(INVISIBLE);
        titleView.setText(category.name);

        adapter = new CategoryAdapter(context, category, this.callback);

        // 47% of the shorter screen side, so the size is the same in both orientations: on
        // 1080x1920, 1080 * 0.47 = 507.6, truncated to 507.
        if (ChangeSize.dm.widthPixels > ChangeSize.dm.heightPixels) {
			itemSize = (int) (ChangeSize.dm.heightPixels * 0.47);
		} else {
			itemSize = (int) (ChangeSize.dm.widthPixels * 0.47);
		}
        // Grid height follows item size: 507 / 1.6 = 316.875, times 1.35 = 427.78, truncated to
        // 427 pixels.
        int height = (int) ((itemSize/1.6) * 1.35);
        // RelativeLayout params, so scroll_view must be a direct child of a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        int padding = (int)(ChangeSize.dm.widthPixels * 0.1);
        gridView.setLayoutParams(params);
        // Column width adds 10% of the screen width as spacing: 108 + 507 = 615 on a 1080-wide
        // screen.
        gridView.setColumnWidth(padding + itemSize);
        gridView.setAdapter(adapter);
        // The tag carries the category to whichever click listener reads it from the header.
        headerContainer.setTag(category);
        headerContainer.setOnClickListener(moreClickListener);
    }
}
