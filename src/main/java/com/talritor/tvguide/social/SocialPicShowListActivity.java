/*
 * Shows the downloaded pictures for one resource as a scrolling grid of square thumbnails, three
 * to a row. loadPictures looks for a local folder named after the resource id. If the folder is
 * missing it shows the loading view and starts a PicDownloadTask thread; otherwise it lists the
 * folder, keeps .jpg and .png names and builds the rows. The task, the handler and the click
 * listener reach the file list, folder path and resource id through the static accessors, and
 * refreshPictures runs loadPictures again.
 */
package com.talritor.tvguide.social;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.ImageLoader2;
import com.talritor.tvguide.PicListHandler;
import com.talritor.tvguide.R;
import com.talritor.tvguide.FinishListClickListener;
import com.talritor.tvguide.OpenPicDetailClickListener;
import com.talritor.tvguide.PicDownloadTask;
import com.talritor.tvguide.MobeeLog;

import java.io.File;
import java.util.ArrayList;

public class SocialPicShowListActivity extends FragmentActivity{

	/**
	 * Read in onCreate from the Intent extra keyed "resouce_id"; it must be set before
	 * loadPictures builds the folder path.
	 */
	private String resourceId;
	private String picDirPath;
	private ArrayList fileNames;
	private LinearLayout picListLayout;
    private ViewGroup loadingContainer;
	
	/**
	 * Copies the array into a mutable list, because filterImageFiles then removes entries from it.
	 */
	private static ArrayList toArrayList(String[] arr) {
	    ArrayList ar = new ArrayList();
	    for(String str:arr){
		      ar.add(str);
	    }
	    return ar;
	 }
	
	private void loadPictures() {
	    // The folder is the storage path followed by mobeeTvGuide/icons/pics_ and the resource id,
	    // with a trailing slash so file names can be appended directly.
	    picDirPath = DeviceUtils.getStoragePath() + "mobeeTvGuide/icons/pics_" + resourceId + "/";
	    File dir = new File(picDirPath);
	    // A missing folder means nothing is shown yet: the loading view stays visible and the
	    // download runs on a new thread, not on the UI thread.
	    if (!dir.exists()) {
	        loadingContainer.setVisibility(View.VISIBLE);
	        new Thread(new PicDownloadTask(this)).start();
	    } else {
	        loadingContainer.setVisibility(View.GONE);
	        fileNames = toArrayList(dir.list());
	        filterImageFiles(fileNames);
	        DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        // Three cells each carry 10-pixel left and right margins, 60 in all, so each side is
	        // (width - 60) / 3; with 720 pixels that gives 220.
	        int shortReal_width = (dm.widthPixels - 60) / 3;
	        // 每行放三张缩略图
	        for (int i = 0; i < fileNames.size(); i = i + 3) {
	            LinearLayout layout = new LinearLayout(this);
	            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.FILL_PARENT,
	                    LinearLayout.LayoutParams.WRAP_CONTENT);
	            layout.setLayoutParams(layoutparams);
	            layout.setOrientation(LinearLayout.HORIZONTAL);
	            // Every row always gets three cells; when the file count is not a multiple of
	            // three, the extra cells are blank images with no tag or listener, so the last row
	            // keeps the same column widths.
	            for (int j = i; j <= i + 2; j++) {
	                LinearLayout.LayoutParams imagelayoutparams = new LinearLayout.LayoutParams(
	                        shortReal_width, shortReal_width);
	                imagelayoutparams.leftMargin = 10;
	                imagelayoutparams.rightMargin = 10;
	                imagelayoutparams.topMargin = 10;
	                imagelayoutparams.bottomMargin = 10;
	                imagelayoutparams.weight = 1;
	                ImageView image = new ImageView(this);
	                image.setScaleType(ImageView.ScaleType.CENTER);
	                if (j < fileNames.size()) {
	                    // Each file is decoded scaled to about the cell size, then center-cropped
	                    // to a square; OPTIONS_RECYCLE_INPUT frees the scaled bitmap once the crop
	                    // is made.
	                    Bitmap bitmap = ImageLoader2.decodeScaledBitmap(picDirPath
	                            + fileNames.get(j), shortReal_width);
	                    bitmap = ThumbnailUtils.extractThumbnail(bitmap,
	                            shortReal_width, shortReal_width,
	                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	                    image.setImageBitmap(bitmap);
	                    // The tag holds the index into fileNames, which the click listener can use
	                    // to find the picture.
	                    image.setTag(j);
	                    image.setOnClickListener(picClickListener);
	                }
	                layout.addView(image, imagelayoutparams);
	            }
	            picListLayout.addView(layout);
	        }
	    }

	}
	
    private static void filterImageFiles(ArrayList fileNames) {
        for (int i = 0; i < fileNames.size(); i++) {
            String fileName = (String) fileNames.get(i);
            if (!fileName.endsWith(".jpg") && !fileName.endsWith(".png")) {
                // After a removal the next name has moved into index i, so i is stepped back to
                // check that position again.
                fileNames.remove(i);
                i--;
            }
        }
    }
	
	private View.OnClickListener picClickListener = new OpenPicDetailClickListener(this);

    @SuppressLint("HandlerLeak")
    public Handler handler = new PicListHandler(this);
	
	public static ArrayList getFileNames(SocialPicShowListActivity activity) {
		return activity.fileNames;
	}
	
	public static String getPicDirPath(SocialPicShowListActivity activity) {
		return activity.picDirPath;
	} 
	
	/**
	 * Lets the download task or handler rebuild the view once the folder exists, by running the
	 * same check-and-build logic again.
	 */
	public static void refreshPictures(SocialPicShowListActivity activity) {
		activity.loadPictures();
	}
	
	public static String getResourceId(SocialPicShowListActivity activity) {
		return activity.resourceId;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_pic_show_list);
		resourceId = getIntent().getStringExtra("resouce_id");
		findViewById(R.id.customize_back).setOnClickListener(new FinishListClickListener(this));
		loadingContainer = (ViewGroup) this.findViewById(R.id.loading_container);
        picListLayout = (LinearLayout)findViewById(R.id.pic_list);
		loadPictures();		
	}
	
}
