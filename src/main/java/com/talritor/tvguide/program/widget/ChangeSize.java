/*
 * Caches the default display's metrics once and sizes views from the screen width, scaled against
 * a 1080-pixel reference, and also gives a font size from the display density. init must run
 * first, because the getters read dm directly and throw while it is null.
 */
package com.talritor.tvguide.program.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ChangeSize {

	public static final double IMAGE_COMMON_WIDTHP = 1.6;
	public static final int IMAGE_COMMON_PROPORTION = 400;
	public static DisplayMetrics dm;

	public static void init(Context mContext){
		// Only the first call fills dm; later calls, even with another context, keep the cached
		// metrics.
		if (dm == null){
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
		}
	}
	
	public static void changeViewWidth(View mView){
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		// The integer division happens before the multiply, so a width of 1080 gives 180 * 5.2 =
		// 936.
		lp.width = (int) (ChangeSize.getWidth() / 6 * 5.2);
		mView.setLayoutParams(lp);	
	}
	
	public static void changeView(View mView , int mProportion){
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		// The result is square: a width of 720 with proportion 400 gives 720 * 400 / 1080 = 266
		// for both sides.
		lp.width = (ChangeSize.getWidth() * mProportion / 1080);
		lp.height = lp.width;
		mView.setLayoutParams(lp);
	}
	
	public static void changeViewHeight(View mView , int mProportion , double mWidthProportion){
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		lp.height = (int) (ChangeSize.getWidth() * mProportion / 1080 / mWidthProportion);
		mView.setLayoutParams(lp);
	}
	
	public static int adjustFontSize( float density) {	
		int fontSize;
		// A density of 1.5 gives 15 and 3 gives 25, while 0.75 gives 7, which is raised to the
		// floor of 10.
		if(density < 2){
			fontSize=(int)(10*density);
		}else{
			fontSize=(int)(8.5*density);
		}
		if(fontSize<10){
			fontSize=10;
		}
		return fontSize;
	}
	
	public static float getDensity(){
		return dm.density;
	}

	public static int getWidth(){
		return dm.widthPixels;
	}
	
	public static int getHeight(){
		return dm.heightPixels;
	}
}
