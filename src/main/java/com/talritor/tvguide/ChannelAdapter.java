/*
 * Binds a list of channel entries to rows showing a logo, a channel-number label and a selection
 * mark. setItems swaps the list and refreshes. setSelectedPosition only records which row gets the
 * mark and the selected text colour, so the change shows once rows are redrawn. getView reuses row
 * views through ChannelViewHolder. When a reused row switches to another logo URL, it frees the
 * old bitmap before requesting the new one through imageLoadCallback with the base class's
 * imageLoader.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.widget.ChangeSize;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Lists ProgramInstanceData channels with one highlighted row at selectedPosition. Logos are sized from
 * the screen and loaded through imageLoadCallback.
 */
public final class ChannelAdapter extends BaseImageAdapter {
    private Context adapterContext;
    private List items; // ProgramInstanceData
    /**
     * Starts at 0, so the first row carries the mark until another position is set.
     */
    private int selectedPosition = 0;
    private ImageLoadCallback imageLoadCallback;

    public ChannelAdapter(Context context, List items, ImageLoadCallback imageLoader) {
        super(context);
        MobeeLog.logAlloc(this);
        this.adapterContext = context;
        this.items = items;
        this.imageLoadCallback = imageLoader;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        super.loadImage(url, imageView);
    }
    
    public void setItems(List items) {
        this.items = items;
        super.notifyDataSetChanged();
    }
    
    @Override
    protected boolean isDefaultBitmap(Bitmap b){
    	return super.isDefaultBitmap(b);
    }
    
    @Override
    protected void removeImage(String url){
    	super.removeImage(url);
    }

	@Override
	public boolean clearImageCache(){
		return super.clearImageCache();
	}
	
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder holder;
		// Inflation and logo sizing happen only for new views; a recycled view brings its holder
		// back through its tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(adapterContext);
			convertView = inflater.inflate(R.layout.channel_item, null);
			holder = new ChannelViewHolder();
			holder.logo = (ImageView) convertView
					.findViewById(R.id.channel_item_logo);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.channel_item_name);
			holder.selectedMark = (ImageView) convertView
					.findViewById(R.id.channel_item_selected_mark);
			// logo width follows the shorter screen side
			if (ChangeSize.dm.widthPixels > ChangeSize.dm.heightPixels) {
				// Example: a 1080×1920 portrait screen gives 1080 × 0.43 = 464 px wide after
				// truncation, and the height becomes 464 / 1.6 = 290 px.
				holder.width = (int) (ChangeSize.dm.heightPixels * 0.43);
			} else {
				holder.width = (int) (ChangeSize.dm.widthPixels * 0.43);
			}
			holder.height = (int) ((double) holder.width / 1.6);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.width, holder.height);
			holder.logo.setLayoutParams(params);
			// FIT_XY stretches every logo to the fixed box, whatever the bitmap's own aspect
			// ratio.
			holder.logo.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(holder);
		} else {
			holder = (ChannelViewHolder) convertView.getTag();
		}
		// Mark and colour are set on every bind, not only on creation, because a recycled view
		// still carries the previous row's state.
		if (selectedPosition == position) {
			holder.selectedMark.setVisibility(View.VISIBLE);
			holder.nameText.setTextColor(adapterContext.getResources().getColor(
					R.color.channel_name_selected_text));
		} else {
			holder.selectedMark.setVisibility(View.INVISIBLE);
			holder.nameText.setTextColor(adapterContext.getResources().getColor(
					R.color.channel_name_unselected_text));
		}
		// get ProgramInstanceData
		ProgramInstanceData item = (ProgramInstanceData) items.get(position);
		if (item != null) {
			// free the previous logo when the view is reused for another one
			if (holder.logoUrl != null && !holder.logoUrl.equals("")
					&& !holder.logoUrl.equals(item.iconId)) {
				// Only a loaded logo is recycled and its URL passed to removeImage; the default
				// bitmap is left untouched.
				Drawable drawable = holder.logo.getDrawable();
				if (drawable != null
						&& drawable instanceof BitmapDrawable) {
					Bitmap b = ((BitmapDrawable) drawable).getBitmap();
					if (b != null) {
						if (!super.isDefaultBitmap(b)) {
							b.recycle();
							super.removeImage(holder.logoUrl);
						}
					}
				}
			}
			// Recorded before loading so the next rebind of this view can compare the new URL
			// against it.
			holder.logoUrl = item.iconId;
			imageLoadCallback.loadImage(holder.logo, item.iconId,
					IconType.ProgInst, this.imageLoader);

			// An empty volId or "-1" leaves nameText empty. Otherwise volId replaces "{0}" in
			// the label template.
			holder.nameText.setText("");
			if (item.volId != null && item.volId.length() > 0){
				if(!"-1".equalsIgnoreCase(item.volId)){
					// String.replace swaps every "{0}" in the label, so volId "12" puts 12
					// wherever the template has the placeholder.
					String progNo = adapterContext.getString(R.string.prog_id_label).replace("{0}", item.volId);
					holder.nameText.setText(progNo);
				}
			}
		}

		return convertView;
	}   
    
	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}
    
}
