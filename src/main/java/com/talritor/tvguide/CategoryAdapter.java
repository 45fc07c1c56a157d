package com.talritor.tvguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.tvguide.program.widget.ChangeSize;

/**
 * The programmes (ProgramDefinitionItem) of one recommended category, one poster and name per
 * cell. A tap on a cell goes to the callback's onItemSelected, which opens the details.
 */
public final class CategoryAdapter extends BaseAdapter {
    private Context context;
    private RecommendCategory category;
    private ImageLoadCallback callback;
    private ImageLoader imageLoader;

    public CategoryAdapter(Context context, RecommendCategory category, ImageLoadCallback callback) {
        MobeeLog.logAlloc(this);
        this.context = context;
        this.category = category;
        this.callback = callback;
        Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.show_grid);
        this.imageLoader = new ImageLoader(placeholder, new KeyConverter() {
            @Override
            public String translate(String iconId) {
                return AppStorage.getProgramGuideIconPath(iconId);
            }
        });
    }

    @Override
    public int getCount() {
        return category.programs == null ? 0 : category.programs.size();
    }

    @Override
    public Object getItem(int position) {
        return category.programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_guide_custom_part_prog_listview_item, null);
            ImageView poster = (ImageView) convertView.findViewById(R.id.category_first_program_image);
            // The poster is 46% of the shorter screen side wide, at 1.6:1.
            int width = (int) (Math.min(ChangeSize.dm.widthPixels, ChangeSize.dm.heightPixels) * 0.46);
            poster.setLayoutParams(new android.widget.FrameLayout.LayoutParams(width, (int) (width / 1.6)));
            poster.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        final ProgramDefinitionItem item = (ProgramDefinitionItem) category.programs.get(position);
        ImageView poster = (ImageView) convertView.findViewById(R.id.category_first_program_image);
        ((TextView) convertView.findViewById(R.id.category_first_program_name)).setText(item.name);
        ((ImageView) convertView.findViewById(R.id.category_first_program_live_television_itemImageView))
                .setVisibility(item.hasVodUrls > 0 ? View.VISIBLE : View.INVISIBLE);
        if (callback != null) {
            callback.loadImage(poster, item.iconId, IconType.Prog, imageLoader);
        }
        View cell = convertView.findViewById(R.id.category_first_program_layout);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemSelected(item);
                }
            }
        });
        return convertView;
    }
}
