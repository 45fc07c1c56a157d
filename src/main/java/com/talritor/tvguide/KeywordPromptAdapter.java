package com.talritor.tvguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Search results (ProgramDefinitionItem rows): icon, name and category. While the list flings
 * through more than 30 results the rows keep the placeholder instead of loading icons.
 */
public final class KeywordPromptAdapter extends ArrayAdapter {
    private static final int OPTIMIZE_COUNT = 30;

    private Context context;
    private int layoutRes;
    private ImageLoadCallback loader;
    private ImageLoader imageLoader;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public KeywordPromptAdapter(Context context, int layoutRes, List items, ImageLoadCallback loader) {
        super(context, layoutRes, 0, items);
        MobeeLog.logAlloc(this);
        this.context = context;
        this.layoutRes = layoutRes;
        this.loader = loader;
        Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.program_guide_high_light_background);
        this.imageLoader = new ImageLoader(placeholder, new KeyConverter() {
            @Override
            public String translate(String iconId) {
                return AppStorage.getProgramGuideIconPath(iconId);
            }
        });
    }

    /** The list's scroll state; back to idle the rows are drawn again with their icons. */
    public final void setScrollState(int state) {
        scrollState = state;
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, null);
        }
        ProgramDefinitionItem item = (ProgramDefinitionItem) getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.prog_search_result_icon_imgv);
        ((TextView) convertView.findViewById(R.id.prog_search_result_name_tv)).setText(item.name);
        String category = TvGuideHelper.getGuideClassify(item.catId);
        ((TextView) convertView.findViewById(R.id.prog_search_result_type_tv)).setText(
                category == null || category.length() == 0 ? item.cateName : category);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && getCount() > OPTIMIZE_COUNT) {
            icon.setImageResource(R.drawable.program_guide_high_light_background);
        } else if (loader != null) {
            loader.loadImage(icon, item.iconId, IconType.Prog, imageLoader);
        }
        return convertView;
    }
}
