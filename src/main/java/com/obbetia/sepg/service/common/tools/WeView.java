/*
 * Static view helpers: inflating a layout, walking a view tree depth-first either to log its class
 * names or to find the first SurfaceView, switching a TextView's bold style, and recycling the
 * bitmap behind an ImageView.
 */
package com.obbetia.sepg.service.common.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.sepg.api.tools.SepgLog;

public class WeView {
	public static android.view.View Inflater(Context mActivity,int r_layout,ViewGroup root){
		android.view.LayoutInflater factory = (android.view.LayoutInflater)mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
		android.view.LayoutInflater inflater = android.view.LayoutInflater.from(mActivity);
		// With a non-null root the new view is attached to root and root is returned; with null
		// the inflated view itself is returned.
		android.view.View r_view = inflater.inflate(r_layout,root);
		return r_view;
	}
	public static void testViews(ViewGroup layout ){
		SepgLog.d("test views count "+layout.getChildCount());
		// Goes down into each child group before its later siblings, logging each parent and child
		// class name.
		for(int i=0;i<layout.getChildCount();++i){
			View view=layout.getChildAt(i);
			SepgLog.d("test views "+layout.getClass().getSimpleName()+" "+view.getClass().getSimpleName());
			if(view instanceof ViewGroup){
				testViews((ViewGroup)view);
			}
		}
	}
	public static SurfaceView getSurfaceView(ViewGroup layout){
		// Depth-first search: a SurfaceView nested in an earlier child group is returned before a
		// later sibling; returns null if none is found.
		for(int i=0;i<layout.getChildCount();++i){
			View view=layout.getChildAt(i);
			if(view instanceof SurfaceView){
				return (SurfaceView)view;
			}else if(view instanceof ViewGroup){	
				SurfaceView found=getSurfaceView((ViewGroup)view);
				if(found!=null){
					return found;
				}
			}
		}
		return null;
	}
	public static void setTextBold(TextView textView,boolean isBold){
		if (isBold) {
			// Sets both the typeface style and the paint's fake-bold flag; the null typeface keeps
			// the default family with the chosen style.
			textView.setTypeface(null, Typeface.BOLD);
			textView.getPaint().setFakeBoldText(true);
		} else {
			textView.setTypeface(null, Typeface.NORMAL);
			textView.getPaint().setFakeBoldText(false);
		}
	}
	public static void recycleImageViewBitmap_(ImageView iv){
		Drawable d=iv.getDrawable();
		// A null or non-bitmap drawable is left alone.
		if(d instanceof BitmapDrawable){
			BitmapDrawable bd=(BitmapDrawable)d;
			Bitmap b=bd.getBitmap();
			// The drawable stays on the ImageView, so the recycled bitmap must not be drawn again;
			// clear or replace it before the view redraws.
			b.recycle();
		}
	}
}
