/*
 * Full-screen pager for browsing pictures. initView reads "pic_paths", "pic_dir" and
 * "pic_currposition" from the intent and builds one zoomable GestureImageView per path, loading
 * each bitmap from the directory plus the path. It then installs a PicPagerAdapter and a
 * PicPageChangeListener and opens the starting page. If memory runs out while loading, it shows a
 * toast, clears the ImageLoader memory cache, asks for garbage collection and finishes. The static
 * getters expose the paths, the title view and the page views.
 */
package com.talritor.tvguide.social;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.tvguide.BitmapCache;
import com.talritor.tvguide.ImageLoader;
import com.talritor.tvguide.FinishOnClickListener;
import com.talritor.tvguide.PicPageChangeListener;
import com.talritor.tvguide.PicPagerAdapter;
import com.talritor.tvguide.R;
import com.talritor.tvguide.MobeeLog;
import com.polites.android.GestureImageView;

import java.util.ArrayList;
import java.util.List;

public class SocialPicDetialActivity extends Activity {

	private ViewPager viewPager;
	/**
	 * One view per picture path, in the same order as picPaths.
	 */
	private List views;
	private PicPagerAdapter pagerAdapter;
	private ImageView closeButton;
	private TextView titleView;
	private int currentPosition;
	/**
	 * Must be supplied; the loop reads its size without a null check.
	 */
	private ArrayList picPaths;
	private String picDir;
	private ViewPager.OnPageChangeListener pageChangeListener=new PicPageChangeListener(this);

	private void initView() {
		setContentView(R.layout.activity_social_picdetial);
		picPaths = this.getIntent().getStringArrayListExtra("pic_paths");
		picDir = this.getIntent().getStringExtra("pic_dir");
		currentPosition = this.getIntent().getIntExtra("pic_currposition", 0);
		try {
			views = new ArrayList();
			for (int i = 0; i < picPaths.size(); i++) {
				GestureImageView image = new GestureImageView(this);
				// Users can zoom between 0.75x and 10x.
				image.setMinScale(0.75f);
				image.setMaxScale(10.0f);
				// Plain string concatenation, so the directory must end with a separator, e.g.
				// "pics/" plus "a.jpg".
				image.setImageBitmap(BitmapCache.loadFile(picDir+ (String) picPaths.get(i)));
				views.add(image);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Toast.makeText(this.getApplication(), this.getString(R.string.memory_insufficient), Toast.LENGTH_LONG).show();
			ImageLoader.clearMemoryCache();
			System.gc();
			// finish() does not leave initView, so the pager is still set up with the pictures
			// loaded before the error.
			this.finish();
		}
		titleView=(TextView) findViewById(R.id.img_title);
		closeButton = (ImageView) findViewById(R.id.close_btn);
		closeButton.setOnClickListener(new FinishOnClickListener(this));
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new PicPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// Starts at the given index, which defaults to 0 when the extra is absent.
		viewPager.setCurrentItem(currentPosition);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		initView();
	}

	public static ArrayList getPicPaths(SocialPicDetialActivity activity){
		return activity.picPaths;
	}
	
	public static TextView getTitleView(SocialPicDetialActivity activity){
		return activity.titleView;
	}

	public static List getViews(SocialPicDetialActivity activity) {
		return activity.views;
	}
	
}
