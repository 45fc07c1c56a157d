/*
 * Base list adapter that owns an ImageLoader set up with a rounded placeholder bitmap and a key
 * converter that maps icon keys to local program-guide paths. Its list methods report an empty
 * list, so subclasses such as ProgramGridAdapter override them. Images reach views on two paths:
 * the deprecated loadImage(ImageView, String) hands the loader a callback that forwards to the
 * ImageSource listener, while loadImage(String, ImageView) asks the loader to download the icon
 * directly.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class BaseImageAdapter extends BaseAdapter {
    protected ImageLoader imageLoader;
    /**
     * Held softly so the placeholder can be reclaimed under memory pressure; once it is cleared,
     * get() returns null.
     */
    private SoftReference defaultBitmap;
    /**
     * Field initializers run before the constructor body, so this is non-null when the
     * constructors pass it to the ImageLoader.
     */
    private KeyConverter urlResolver = new UrlResolverImpl(this);

    @Deprecated
    private ImageDisplayer loadListener = new ImageLoadCallbackImpl(this);
    
    private Logger2 log = LoggerFactory.getLogger();

    /**
     * Shared by every instance and created once, on the first init call of any adapter.
     */
    private static SimpleDateFormat dateFormat;

    protected Context context;
    
    @Deprecated
    ImageSource listener;

    public BaseImageAdapter(Context context) {
        MobeeLog.logAlloc(this);
        this.context = context;

        defaultBitmap =
                new SoftReference(ImageUtil.loadRoundedBitmap(this.context,
                 R.drawable.show_grid,  10.0F));
        imageLoader = new ImageLoader((Bitmap) defaultBitmap.get(), urlResolver);
    }
    
    @Deprecated
    public BaseImageAdapter(Context context, ImageSource listener) {
        MobeeLog.logAlloc(this);
        this.context = context;

        defaultBitmap =
                new SoftReference(ImageUtil.loadRoundedBitmap(this.context,
                 R.drawable.show_grid,  10.0F));
        imageLoader = new ImageLoader((Bitmap) defaultBitmap.get(), urlResolver);
        this.listener = listener;
    }

    public final void init(Context context, SubMenuItem subItem) {
        this.context = context;

        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        MobeeLog.logVerbose("notifyDataSetChanged  " + this.getClass().getSimpleName());
    }
    
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Deprecated
    public void loadImage(ImageView view, String url) {
        if (imageLoader != null) {
            imageLoader.displayBitmapCallback(url, view, loadListener);
        }
    }
    
    public void loadImage(String url, ImageView view) {
        if(imageLoader != null && view != null){
            imageLoader.downloadIcon(url, view);
        }
        // Notifies even when the loader or the view is null and nothing was requested.
        notifyDataSetChanged();
    }

   protected boolean isDefaultBitmap(Bitmap bitmap) {
        // bitmap must be non-null, since equals is called on it.
        return bitmap.equals(defaultBitmap.get());
    }

    protected void removeImage(String url) {
        if (imageLoader != null) {
            imageLoader.recycleViewIcon(url);
        }
    }

    public boolean clearImageCache() {
        if (imageLoader != null) {
            // Clears the loader's shared cache through a static call; the result is always false.
            ImageLoader.releaseMemoryCache();
        }
        log.logIfEnabled("clearCache");
        return false;
    }

}
