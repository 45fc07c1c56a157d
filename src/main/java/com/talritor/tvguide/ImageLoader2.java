/*
 * Loads pictures by id into ImageViews using a bitmap cache, a newest-first request queue and a
 * worker pool. showImage tags each view with its id, registers the view and pushes the id onto
 * recentIds. loadPendingImages takes the newest id and either serves it from BitmapCache or hands
 * it to LoadPictureTask on TVGuideManager.imageExecutor. It then reschedules itself through
 * ImageLoaderHandler every 100 ms until the queue is empty. Results reach views on the UI thread
 * by matching view tags against ids. Static helpers also downscale, recompress, zip and unzip
 * image files.
 */
package com.talritor.tvguide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ImageLoader2 {

     /**
      * Shared by every instance and filled once by the first constructor. It is shown for an empty
      * id, and while a view waits for a picture other than the one it last showed.
      */
     static Drawable defaultDrawable;
     private static Drawable loadingDrawable;
    /**
     * showImage consults BitmapCache and starts the queue only while this is true; otherwise ids
     * are just queued.
     */
    public boolean memoryCacheEnabled = true;
     /**
      * recentIds is trimmed to cacheSize + 1 entries, dropping the oldest first. With the default
      * of 20, adding a 22nd id drops the first one so 21 remain.
      */
     public int cacheSize = 20;
    /**
     * Ids passed to showImage since the last clearCache. Being a set, a repeated id is stored
     * once.
     */
    private Set requestedIds = Collections.synchronizedSet(new HashSet());
    /**
     * Pending ids, oldest first. The last element is loaded next, and an id requested again moves
     * to the end, so the newest request is served first.
     */
    private List recentIds = Collections.synchronizedList(new ArrayList());
     /**
      * Every view registered for network results. ApplyBitmapToTaggedViewsTask scans this list and
      * uses each view's tag to pick the right ones. Views are added here but never removed.
      */
     List           imageViews     = Collections.synchronizedList(new ArrayList());
    @SuppressLint({"HandlerLeak"})
    final Handler handler = new ImageLoaderHandler(this);
    /**
     * When non-null, the queue is drained only while its selected flag is set.
     */
    private PageInfo splitAdapter;
    Activity             activity;
    /**
     * Guards loadPendingImages against starting a second pass while one is running.
     */
    private boolean                   isLoading = false;

    /**
     * The two shared drawables are looked up only while still null, so later instances reuse the
     * ones taken from the first activity's resources.
     */
    public ImageLoader2(Activity activity, PageInfo splitAdapter) {
        this.activity = activity;
        this.splitAdapter = splitAdapter;
        if (loadingDrawable == null) {
            loadingDrawable = activity.getResources().getDrawable(2130837846);
        }
        if (defaultDrawable == null) {
            defaultDrawable = activity.getResources().getDrawable(2130838059);
        }
        this.memoryCacheEnabled = true;
    }

    /**
     * Core of displayImage and displayImageWithLoading. A null or empty tag just shows the
     * placeholder. The placeholder is set only when the view's tag differs, so redisplaying the
     * same id keeps the picture already shown. A cache hit is applied at once; a miss starts the
     * queue.
     */
    private void showImage(ImageView imageView, String tag, Drawable defaultDrawable) {
        if ((tag == null) || (tag.equals(""))) {
            imageView.setImageDrawable(defaultDrawable);
            return;
        }
        if ((imageView.getTag() == null) || (!imageView.getTag().toString().equals(tag))) {
            imageView.setImageDrawable(defaultDrawable);
        }
        imageView.setTag(tag);
        if (!this.imageViews.contains(imageView)) {
            this.imageViews.add(imageView);
        }
        if (!this.requestedIds.contains(tag)) {
            this.requestedIds.add(tag);
        }
        // Removing before appending moves a repeated id to the newest position instead of storing
        // it twice. For example, queue [a, b] plus a becomes [b, a].
        if (this.recentIds.contains(tag)) {
            this.recentIds.remove(tag);
        }
        this.recentIds.add(tag);
        // Ids dropped here are not loaded unless requested again, so their views keep the
        // placeholder.
        while (this.recentIds.size() > this.cacheSize + 1) {
            this.recentIds.remove(0);
        }
        if (this.memoryCacheEnabled) {
            Bitmap bm = BitmapCache.getCached(tag);
            if (bm != null) {
                imageView.setImageBitmap(bm);
                MobeeLog.logVerbose("load image from memory cache picId:" + tag);
                return;
            }
            // Returns at once if a pass is already running; the running pass or its scheduled
            // follow-up will pick this id up.
            loadPendingImages();
        }
    }

     /**
      * Queues a LoadPictureTask on the shared image pool. TVGuideManager.resetExecutors or
      * resetImageExecutor discards tasks still waiting there.
      */
     void loadFromNetwork(String tag) {
        TVGuideManager.imageExecutor.execute(new LoadPictureTask(this, tag));
    }

     /**
      * Callable from any thread. It posts to the activity's UI thread, where every registered view
      * tagged with this id receives the bitmap.
      */
     public void showLoadedBitmap(String tag, Bitmap bm) {
        this.activity.runOnUiThread(new ApplyBitmapToTaggedViewsTask(this, tag, bm));
    }

     /**
      * Each pass handles only the newest id, then asks the handler for another pass 100 ms later,
      * so five queued ids finish about 0.4 s after the first. removeMessages keeps at most one
      * follow-up pending. A pass with an empty queue, or with an unselected split adapter,
      * schedules nothing, which ends the loop. Exceptions are printed and isLoading is still
      * cleared.
      */
     public void loadPendingImages() {
        if (!this.isLoading) {
            this.isLoading = true;
            while (this.recentIds.size() > this.cacheSize + 1) {
                this.recentIds.remove(0);
            }
            try {
                // Load the most recently requested picture, then schedule the next one
                if (this.splitAdapter == null) {
                    if (this.recentIds.size() > 0) {
                        String tag = (String) this.recentIds.get(this.recentIds.size() - 1);
                        if (this.recentIds.contains(tag)) {
                            this.recentIds.remove(tag);
                        }
                        // A cached bitmap still goes through showLoadedBitmap, so it is applied on
                        // the UI thread to every registered view tagged with this id, not just
                        // one.
                        Bitmap bm = BitmapCache.getCached(tag);
                        if (bm != null) {
                            showLoadedBitmap(tag, bm);
                        } else {
                            loadFromNetwork(tag);
                        }
                        this.handler.removeMessages(1);
                        this.handler.sendEmptyMessageDelayed(1, 100L);
                    }
                } else if ((this.splitAdapter.selected) && (this.recentIds.size() > 0)) {
                    String tag = (String) this.recentIds.get(this.recentIds.size() - 1);
                    if (this.recentIds.contains(tag)) {
                        this.recentIds.remove(tag);
                    }
                    Bitmap bm = BitmapCache.getCached(tag);
                    if (bm != null) {
                        showLoadedBitmap(tag, bm);
                    } else {
                        loadFromNetwork(tag);
                    }
                    this.handler.removeMessages(1);
                    this.handler.sendEmptyMessageDelayed(1, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.isLoading = false;
        }
    }

     /**
      * Shows the shared default drawable while the picture is pending.
      */
     public void displayImage(ImageView imageView, String tag) {
        showImage(imageView, tag, defaultDrawable);
    }

     /**
      * Same as displayImage, but shows the loading drawable while the picture is pending.
      */
     public void displayImageWithLoading(ImageView imageView, String tag) {
        showImage(imageView, tag, loadingDrawable);
    }

     /**
      * Does not queue the tag. On a cache miss the view is registered, since a network result is
      * applied only to views in imageViews that carry this tag.
      */
     public void displayImageAsync(ImageView imageView, String tag) {
        if ((tag == null) || (tag.equals(""))) {
            imageView.setImageDrawable(defaultDrawable);
            return;
        }
        if ((imageView.getTag() == null) || (!imageView.getTag().toString().equals(tag))) {
            imageView.setImageDrawable(defaultDrawable);
        }
        imageView.setTag(tag);
        Bitmap bm = BitmapCache.getCached(tag);
        if (bm != null) {
            imageView.setImageBitmap(bm);
            MobeeLog.logVerbose("load image from memory cache picId:" + tag);
        } else {
            try {
                bm = BitmapCache.getCached(tag);
                if (bm != null) {
                    this.activity.runOnUiThread(new ApplyBitmapToViewTask(this, imageView, tag, bm));
                } else {
                    if (!this.imageViews.contains(imageView)) {
                        this.imageViews.add(imageView);
                    }
                    loadFromNetwork(tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

     /**
      * Forgets queued and requested ids so no further queued loads start. Registered views,
      * BitmapCache and tasks already on the pool are not touched.
      */
     public void clearCache() {
        MobeeLog.logDebug("doLoadImage() " + (this.splitAdapter != null ? this.splitAdapter.id : "") + " clear()");
        this.requestedIds.clear();
        this.recentIds.clear();
    }

     /**
      * Decodes a file with its longer side reduced by roughly scale. The first pass reads only the
      * dimensions; the second decodes with inSampleSize = round(longer side / scale), at least 1.
      * For a 2000x1000 image and scale 500 that is 4, giving 500x250. Returns null if the file
      * cannot be decoded.
      */
     public static Bitmap decodeScaledBitmap(String file, int scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        int sizeScale = options.outHeight < options.outWidth ? Math.round((float) options.outWidth / scale) : Math.round((float) options.outHeight / scale);

        if (sizeScale <= 0) {
            sizeScale = 1;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sizeScale;
        bitmap = BitmapFactory.decodeFile(file, options);
        return bitmap;
    }

     /**
      * Re-encodes an image into dir at quality 80 and returns the new path. Landscape pictures get
      * a sample size of round(width / 1280), and all others, squares included, round(height /
      * 720), at least 1. So 4000x3000 gives 3 and 3000x4000 gives 6. An undecodable file or any
      * IOException becomes ImageCompressException.
      */
     public static String compressImage(File dir, String filePath) throws ImageCompressException {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            int sizeScale;

            {
                if (options.outHeight < options.outWidth) {
                    sizeScale = Math.round(options.outWidth / 1280.0F);
                    options.outHeight = (options.outHeight * 1280 / options.outWidth);
                    options.outWidth = 1280;
                } else {
                    sizeScale = Math.round(options.outHeight / 720.0F);
                    options.outWidth = (options.outWidth * 720 / options.outHeight);
                    options.outHeight = 720;
                }
            }

            if (sizeScale <= 0) {
                sizeScale = 1;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sizeScale;
            bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap == null) {
                throw new ImageCompressException("图片压缩失败");
            }

            // Named by the current time in milliseconds, or the next one that no file in dir has:
            // two pictures compressed in one millisecond keep their own copies.
            long current = System.currentTimeMillis();
            File file;
            Bitmap.CompressFormat format;
            // The MIME type comes from the bounds-only pass, so PNG input stays PNG and everything
            // else is written as JPEG.
            if ((options.outMimeType != null) && (options.outMimeType.contains("png"))) {
                file = new File(dir, current + ".png");
                format = Bitmap.CompressFormat.PNG;
            } else {
                file = new File(dir, current + ".jpg");
                format = Bitmap.CompressFormat.JPEG;
            }
            while (file.exists()) {
                file = new File(dir, ++current + file.getName().substring(file.getName().indexOf('.')));
            }
            // The stream is closed even when compress fails; the output file may then be left
            // partly written.
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(format, 80, out);
                out.flush();
            } finally {
                out.close();
            }

            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new ImageCompressException("图片压缩失败");
        }
    }

     /**
      * Writes each listed file into a new zip in dir, named by the current millisecond, and
      * returns its path. Entries are flat, named by the text after the last '/', so two inputs
      * with the same file name collide and the duplicate entry throws. Any IOException, including
      * a missing input, becomes ZipPackException.
      */
     public static String packImages(File dir, List imgPaths) throws ZipPackException {
        try {
            File zipFile = new File(dir, System.currentTimeMillis() + ".zip");
            FileOutputStream dest = new FileOutputStream(zipFile);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            try {
                // One 25,600-byte buffer is reused for every file, and each input is closed once
                // its entry has been copied.
                byte[] buffer = new byte[25600];
                for (int i = 0; i < imgPaths.size(); i++) {
                    FileInputStream fi = new FileInputStream((String) imgPaths.get(i));
                    BufferedInputStream origin = new BufferedInputStream(fi, 25600);
                    try {
                        ZipEntry entry = new ZipEntry(((String) imgPaths.get(i)).substring(((String) imgPaths.get(i)).lastIndexOf("/") + 1));
                        out.putNextEntry(entry);
                        int count;
                        while ((count = origin.read(buffer, 0, 25600)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        origin.close();
                    }
                }
            } finally {
                out.close();
            }
            return zipFile.getAbsolutePath();
        } catch (IOException e) {
            throw new ZipPackException("图片打包失败");
        }
    }

    /**
     * Extracts each entry of the zip at path to unzipPath plus the entry name, and reports nothing
     * to the caller because errors are only printed. unzipPath is used as a name prefix, so it
     * normally ends with a separator. An entry that fails is skipped and extraction continues with
     * the next.
     */
    public static void unzipFile(String path, String unzipPath) {
        try {
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(path)));
            try {
                // Appending a character and taking the parent gives the directory the names
                // resolve into: for /a/out/ it is /a/out itself, for /a/out it is /a. The trailing
                // separator added below stops a sibling directory that shares the prefix from
                // matching.
                File baseDir = new File(unzipPath + "x").getAbsoluteFile().getParentFile();
                String basePath = baseDir.getCanonicalPath();
                if (!basePath.endsWith(File.separator)) {
                    basePath = basePath + File.separator;
                }
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    try {
                        byte[] buffer = new byte[25600];
                        String filename = ze.getName();
                        File temp = new File(unzipPath + filename);
                        // Entries whose canonical path falls outside the base directory, such as
                        // names climbing with ../, are skipped without writing anything.
                        if (!temp.getCanonicalPath().startsWith(basePath)) {
                            continue;
                        }
                        // Missing parent directories are created before the file is opened, for
                        // entries whose folders are not listed on their own.
                        File folder = new File(temp.getParent());
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        FileOutputStream out = new FileOutputStream(temp);
                        BufferedOutputStream fout = new BufferedOutputStream(out, 25600);
                        try {
                            int count;
                            while ((count = zis.read(buffer, 0, 25600)) != -1) {
                                fout.write(buffer, 0, count);
                            }
                            fout.flush();
                        } finally {
                            fout.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                zis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
