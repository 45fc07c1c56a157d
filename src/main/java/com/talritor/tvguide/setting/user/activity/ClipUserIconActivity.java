/*
 * Lets the user pan and pinch-zoom a picture, read from a file path, under a square clip frame,
 * then returns the framed area as PNG bytes. onCreate reads the path and status bar height from
 * the intent, sizes the square frame from the screen width and picks a sample size. loadBitmap
 * decodes and rotates the picture so its shorter side fits the frame. onTouch moves imageMatrix
 * from a snapshot taken at gesture start, and pushes the picture back on lift so it covers the
 * frame. onClick captures the window, crops the frame, scales it to 300x300 and finishes with the
 * bytes.
 */
package com.talritor.tvguide.setting.user.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.R;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.ClipUserIconCancelClick;
import com.talritor.tvguide.setting.user.ClipView;
import com.talritor.tvguide.MobeeLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Acts as the touch listener of the image and the click listener of the confirm button.
 */
public class ClipUserIconActivity extends Activity implements View.OnClickListener, View.OnTouchListener{

	private ImageView iconImage;
	
	/* Matrix*/
	private Matrix imageMatrix = new Matrix();
	/**
	 * Copy of imageMatrix taken when a drag or pinch starts; each move rebuilds imageMatrix from
	 * it, so offsets count from the gesture's start and do not pile up per event.
	 */
	private Matrix savedMatrix = new Matrix();
	private int touchMode = 0;//0为NONE;1为DRAG;2为缩放ZOOM
	/**
	 * First finger position at ACTION_DOWN, the origin of drag offsets.
	 */
	private PointF startPoint = new PointF();	
	/**
	 * Pivot between the two fingers for pinch scaling.
	 */
	private PointF midPoint = new PointF();		
	private float oldDist = 1f;
	
	private ClipView clipView = null;
	private TextView titleView = null;
	private ViewGroup confirmButton = null;
	private ViewGroup cancelButton = null;
	private ViewGroup titleBar = null;
	
	private int screenWidth;
	
	/**
	 * Side of the square frame in pixels: screen width minus clipView.margin on both sides.
	 */
	private int clipSize;
	/**
	 * Size of the bitmap after loadBitmap scaled and rotated it.
	 */
	private float x;
	private float y;
	private boolean isWide = true;
	/**
	 * Tracked shorter side of the shown picture in pixels, updated by each finished pinch.
	 */
	private float maxWidth = 0;
	
	private int titleHeight = 81;
	private int statusBarHeight = 0;
	private int spareInt=0;
	/**
	 * Picture bounds in image view coordinates, refreshed on ACTION_DOWN and on lift.
	 */
	private float x_min = 0;
	private float x_max = 0;
	private float y_min = 0;
	private float y_max = 0;
	/**
	 * Factor of the latest pinch relative to its start, folded into maxWidth on lift.
	 */
	private float scale = 1;

	/**
	 * Distance between the first two pointers; callers only use it while two fingers are down.
	 */
	@SuppressLint("FloatMath")
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	/**
	 * Maps the EXIF orientation tag to clockwise degrees; normal, flipped or missing tags and read
	 * errors all give 0.
	 */
	private static int getExifRotation(String path){
		int angle = 0;
		ExifInterface exifInterface=null;
		try {
			exifInterface = new ExifInterface(path);
			int orientation=exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					angle = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					angle = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					angle = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return angle;
	}
	
	/**
	 * Decodes the file at the given sample size and bakes scale and rotation into a new bitmap.
	 * The view matrix is then only a translation to the frame corner.
	 */
	private void loadBitmap(ImageView imgView,String image, int scale,int rotateAngle){
		
		int temp=scale;
		BitmapFactory.Options options;
		Bitmap selectedImage;
		// 内存不足时加大采样率重新读取
		while(true){
			options = new BitmapFactory.Options();	
			// Starts at the caller's sample size and doubles after each OutOfMemoryError until a
			// decode fits.
			options.inSampleSize = temp;
			try {
				selectedImage = BitmapFactory.decodeFile(image, options);
				/** 需要判断读出的图片是否为0 */ 
				if(options.outWidth<=0||options.outHeight<=0){
					// A picture with no readable size ends the screen with RESULT_FIRST_USER and
					// the original intent.
					setResult(RESULT_FIRST_USER, this.getIntent());
					finish();
					return;
				}
				float scaleX;
				float scaleY;
				//如果图片的宽大于高取高为基准缩放
				if(options.outWidth>options.outHeight){
					isWide=true;
					// Scales by the shorter side, e.g. sampled 2000x1500 with clipSize 1000 gives
					// 1000/1500, about 0.667, so the result is about 1333x1000.
					float percent = (float)clipSize / options.outHeight;
					scaleY = scaleX = percent;
				}else{
					isWide=false;
					float percent = (float)clipSize / options.outWidth;
					scaleY = scaleX = percent;
				}
				imageMatrix.setScale(scaleX, scaleY);
				// Rotation is applied after scaling so the EXIF angle turns the picture upright.
				imageMatrix.postRotate(rotateAngle);
				if (selectedImage != null) {	 			
					Bitmap bt = Bitmap.createBitmap(selectedImage, 0, 0, options.outWidth, options.outHeight, imageMatrix, true);
					selectedImage.isRecycled();
					
					//缩放后图片的大小
					x= bt.getWidth();
					y = bt.getHeight();
					// Right after loading this is about clipSize, the side the scale was chosen to
					// match.
					maxWidth = Math.min(x, y);
					
					//将剪辑图片移到剪辑框内
					imageMatrix = new Matrix(); 
					// A fresh matrix drops the baked-in scale and rotation and only places the
					// bitmap at the frame's top-left corner.
					imageMatrix.postTranslate(clipView.margin, clipView.top);
					imgView.setImageMatrix(imageMatrix);
					imgView.setImageBitmap(bt);
					
				}
				return;
			} catch (OutOfMemoryError e) {
				System.gc();
				temp*=2;
			}		
		}
	} 
	
	/**
	 * Reads what is on screen, not the source file, so the crop matches what the user framed.
	 */
	@Override
	public void onClick(View v) {
		Log.d("", "onClick onClick");
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap cacheBitmap = view.getDrawingCache();

		int clip_y=clipView.top;
		// The capture covers the whole window, so the frame's top, which the touch code compares
		// against image view coordinates, is shifted down by the status bar and title bar heights.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, clipView.margin, clip_y+statusBarHeight+titleHeight, clipSize, clipSize);
		cacheBitmap.recycle();
		Log.d("","clipView.top + titleBarHeight + statusBarHeight:"+statusBarHeight+";titleHeight:"+titleHeight);
		// 缩放成 300 x 300的图片
		float scaleWidth = ((float) 300) / clipSize;
		float scaleHeight = ((float) 300) / clipSize;
		Matrix matrix = new Matrix();
		// With clipSize 1000 both factors are 0.3, giving a 300x300 bitmap.
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, clipSize, clipSize, matrix,true);
		ByteArrayOutputStream out= new ByteArrayOutputStream();
		// The quality argument does not matter for PNG, which is lossless.
		scaledBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
		byte[] iconByte = out.toByteArray();
		bitmap.recycle();
		
		Intent it = new Intent();
		// The caller receives the icon as PNG bytes under this key.
		it.putExtra("user_icon_bitmap", iconByte);
		setResult(RESULT_OK, it);
		finish();
	}
	
	/**
	 * Each step here needs the one before it: title height before clipView.init, clipSize before
	 * the sample size, and both before loadBitmap.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_user_icon_activity);

		Intent it = this.getIntent();
		String image = it.getStringExtra("user_icon_path");	
		// Falls back to 40 pixels when the caller gives no status bar height.
		statusBarHeight = it.getIntExtra("status_height",40);
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED); 
		int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		screenWidth = ChangeSize.dm.widthPixels;
		int screenHeight = ChangeSize.dm.heightPixels;
		titleBar = (ViewGroup) findViewById(R.id.title_bar);
		// Measuring with unspecified specs gives the title bar's natural height before layout,
		// which onClick needs as a crop offset.
		titleBar.measure(w,h);
		titleHeight = titleBar.getMeasuredHeight();
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.string_preview);
		titleView.setVisibility(View.VISIBLE);
		titleView.setBackgroundResource(0);
		titleView.setClickable(false);
		
		cancelButton = (ViewGroup)findViewById(R.id.btn_cancel);
		
		clipView = (ClipView) findViewById(R.id.clipView);
		clipView.init(statusBarHeight,titleHeight);
		iconImage = (ImageView) findViewById(R.id.iconImage);
				
		ImageView imgView = iconImage;		
				
		//获取image的宽高	
		BitmapFactory.Options ooption = new BitmapFactory.Options();
		ooption.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(image,ooption);					
						
		// E.g. a 1080-pixel screen with margin 40 gives clipSize 1000.
		clipSize = screenWidth - clipView.margin*2;
		int widthScale = ooption.outWidth/clipSize;
		int heightScale = ooption.outHeight/clipSize;
		int scale;
		// Sampling only starts when both sides are at least twice the frame; the smaller ratio is
		// used, e.g. 4000x3000 with clipSize 1000 gives ratios 4 and 3, so scale 3.
		if(widthScale>=2&&heightScale>=2){
			scale = widthScale<heightScale?widthScale:heightScale;
			Log.d("", "scale::"+scale+";widthScale:"+widthScale+";heightScale:"+heightScale+";;;voption.outWidth:"+ooption.outWidth);
		}else{
			scale =1;
		}
		
		int rotateAngle = getExifRotation(image);
			
		// May finish the activity when the file cannot be decoded; the rest of setup still runs.
		loadBitmap(imgView,image,scale,rotateAngle);		
			
		imgView.setMinimumHeight(clipSize);
		imgView.setMinimumWidth(clipSize);

		imgView.setOnTouchListener(this);

		confirmButton = (ViewGroup) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(new ClipUserIconCancelClick(this));
	}

	// 设置触摸事件监听器
	@Override
	@SuppressLint("NewApi")
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every event so the image keeps getting the whole gesture; the matrix is
		// applied to the view after whichever case ran.
		ImageView view = (ImageView) v;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 设置拖拉模式
		case MotionEvent.ACTION_DOWN:
			Rect rect = view.getDrawable().getBounds();
			float values[] = new float[9];
			imageMatrix.getValues(values);
			// 图片4个顶点的坐标
			x_min = values[Matrix.MTRANS_X];
			// Height also uses MSCALE_X, as pinches only ever scale both axes by the same factor.
			y_min = values[Matrix.MTRANS_Y];
			x_max = x_min + rect.width() * values[Matrix.MSCALE_X];
			y_max = y_min + rect.height() * values[Matrix.MSCALE_X];
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			Log.d("ClipUserIconActivity", "ACTION_DOWN mode=DRAG");
			// A single finger is a drag until ACTION_POINTER_DOWN finds two fingers far enough
			// apart.
			touchMode = 1;
			break;
		// 抬起时将图片限制在剪辑框内
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			Rect upRect = view.getDrawable().getBounds();
			float upValues[] = new float[9];
			imageMatrix.getValues(upValues);
			// 图片4个顶点的坐标
			x_min = upValues[Matrix.MTRANS_X];
			y_min = upValues[Matrix.MTRANS_Y];
			x_max = x_min + upRect.width() * upValues[Matrix.MSCALE_X];
			y_max = y_min + upRect.height() * upValues[Matrix.MSCALE_X];
			if (touchMode == 2) {
				// E.g. maxWidth 1000 after a pinch of 1.5 becomes 1500.
				maxWidth *= scale;
			}
			touchMode = 0;
			// 图片小于剪辑框时恢复到剪辑框大小
			if (maxWidth < clipSize) {
				// The matrix ends as a plain translation to the frame corner, the placement
				// loadBitmap gave, and maxWidth and scale are reset to match.
				imageMatrix.set(savedMatrix);
				float tempScale = (float) clipSize / maxWidth;
				
				Log.d("ClipUserIconActivity", "MotionEvent.ACTION_POINTER_UP maxWidth="+maxWidth+";;scale:"+tempScale);
				imageMatrix.postScale(tempScale, tempScale);
				imageMatrix.setTranslate(clipView.margin, clipView.top);
				
				maxWidth = clipSize;
				scale = 1;
			} 
			else if (x_min > clipView.margin//左边出现空白
					|| x_max < clipView.right//右边出现空白                    
					|| y_min > clipView.top//上边出现空白
					|| y_max < clipView.bottom) {//下边出现空白

				// Two-edge gaps are checked before single edges, so a corner gap is closed in one
				// move.
				if (x_min > clipView.margin//左边出现空白
						&& y_min > clipView.top) {//上边出现空白
					// E.g. x_min 60, y_min 90 with margin 40 and top 50 moves the picture by (-20,
					// -40).
					imageMatrix.postTranslate(clipView.margin - x_min, clipView.top - y_min);
					// Leaving the switch here skips the log below but still reaches
					// setImageMatrix.
					break;

				} else if (x_min > clipView.margin//左边出现空白
						&& y_max < clipView.bottom//下边出现空白
						) {

					imageMatrix.postTranslate(clipView.margin - x_min, clipView.bottom - y_max);
					break;

				} else if (x_max < clipView.right//右边出现空白
						&& y_min > clipView.top//上边出现空白
						) {

					imageMatrix.postTranslate(clipView.right - x_max, clipView.top - y_min);
					break;

				} else if (x_max < clipView.right//右边出现空白
						&& y_max < clipView.bottom//下边出现空白
						) {

					imageMatrix.postTranslate(clipView.right - x_max, clipView.bottom - y_max);
					break;

				} else if (x_min > clipView.margin//左边出现空白
						) {

					imageMatrix.postTranslate(clipView.margin - x_min, 0);
					break;

				} else if (x_max < clipView.right//右边出现空白
						) {

					imageMatrix.postTranslate(clipView.right - x_max, 0);
					break;

				} else if (y_min > clipView.top//上边出现空白
						) {

					imageMatrix.postTranslate(0, clipView.top - y_min);
					break;

				} else if (y_max < clipView.bottom//下边出现空白
						) {

					imageMatrix.postTranslate(0, clipView.bottom - y_max);
					break;

				}

			}
			Log.d("ClipUserIconActivity", "mode=NONE");
			break;
		// 设置多点触摸模式
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			Log.d("ClipUserIconActivity", "ACTION_POINTER_DOWN oldDist="+oldDist);
			// Fingers within 10 pixels give no stable ratio, so the mode stays as it was.
			if (oldDist > 10f) {
				savedMatrix.set(imageMatrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				touchMode = 2;
				Log.d("ClipUserIconActivity", "mode=ZOOM");
			}
			break;
		case MotionEvent.ACTION_MOVE:
			//处理拖动事件
			if (touchMode == 1) {

				//防止图片移出剪辑框外
				float dy_up;
				float dy_down;
				// Limits downward motion so the top edge cannot pass below the frame top: the
				// smaller of the finger offset and top minus y_min.
				if ((event.getY() - startPoint.y) <= (clipView.top - y_min)) {
					dy_up = event.getY() - startPoint.y;
				} else {
					dy_up = clipView.top - y_min;
				}
				// Limits upward motion so the bottom edge cannot rise above the frame bottom: the
				// larger of the finger offset and bottom minus y_max.
				if ((event.getY() - startPoint.y) >= (clipView.bottom - y_max)) {
					dy_down = event.getY() - startPoint.y;
				} else {
					dy_down = clipView.bottom - y_max;
				}
				// A rightward drag is capped at margin minus x_min, e.g. x_min -100 with margin 40
				// allows 140, so a 200-pixel drag moves 140; if the left edge already sits inside
				// the frame there is no horizontal move.
				if ((event.getX() - startPoint.x) >= 0) {
					if ((event.getY() - startPoint.y) >= 0) {
						if (x_min >= clipView.margin) {
							imageMatrix.set(savedMatrix);
							imageMatrix.postTranslate(0, dy_up);
						} else if (((event.getX() - startPoint.x) > (clipView.margin - x_min))) {

							imageMatrix.set(savedMatrix);
							imageMatrix.postTranslate(clipView.margin - x_min, dy_up);
						} else {
							imageMatrix.set(savedMatrix);
							imageMatrix.postTranslate(event.getX() - startPoint.x, dy_up);
						}
					} else {
						if (x_min >= clipView.margin) {
							imageMatrix.set(savedMatrix);
							imageMatrix.postTranslate(0, dy_down);
						} else if (((event.getX() - startPoint.x) > (clipView.margin - x_min))) {

							imageMatrix.set(savedMatrix);
							imageMatrix.postTranslate(clipView.margin - x_min, dy_down);
						} else {
							imageMatrix.set(savedMatrix);
							imageMatrix.postTranslate(event.getX() - startPoint.x, dy_down);
						}
					}
				} else if ((event.getX() - startPoint.x) <= 0) {
					// A leftward drag is limited in the same way by right minus x_max, which keeps
					// the right edge from moving inside the frame.
					if ((event.getY() - startPoint.y) >= 0) {
						if (x_max <= clipView.right) {
							imageMatrix.set(savedMatrix);
							imageMatrix.postTranslate(0, dy_up);

						} else if (((event.getX() - startPoint.x) < (clipView.right - x_max))) {

							imageMatrix.set(savedMatrix);
							imageMatrix.postTranslate(clipView.right - x_max, dy_up);

						} else {
							imageMatrix.set(savedMatrix);
							imageMatrix.postTranslate(event.getX() - startPoint.x, dy_up);
						}
					} else {
						if (x_max <= clipView.right) {
							imageMatrix.set(savedMatrix);
							imageMatrix.postTranslate(0, dy_down);

						} else if (((event.getX() - startPoint.x) < (clipView.right - x_max))) {

							imageMatrix.set(savedMatrix);
							imageMatrix.postTranslate(clipView.right - x_max, dy_down);

						} else {
							imageMatrix.set(savedMatrix);
							imageMatrix.postTranslate(event.getX() - startPoint.x, dy_down);
						}
					}
				}
			}
			//处理缩放事件
			else if (touchMode == 2) {
				float newDist = spacing(event);
				// Pinching is ignored while the shown picture is under 100 pixels on its shorter
				// side.
				if (newDist > 10f && maxWidth>=100) {
					// E.g. fingers moving from 200 to 300 pixels apart give 1.5, then capped at 2.
					scale = newDist / oldDist;
					imageMatrix.set(savedMatrix);
					
					if (scale > 2) {//最大放大2倍
						scale = 2;
					}
					
					// At twice the frame's resolution or more, the picture may still shrink but
					// not grow.
					if (maxWidth >= clipSize * 2) {//双倍以上分辨率时禁止放大
						if(scale>1){
							scale = 1;
						}
					}
					// Scaling around the fingers' midpoint keeps the spot between them fixed on
					// screen.
					imageMatrix.postScale(scale, scale,midPoint.x, midPoint.y);
					Log.d("ClipUserIconActivity", "MotionEvent.ACTION_MOVE ZOOM maxWidth="+maxWidth+"; mid.x:"+midPoint.x+";:zoomScale:"+scale);
				}
			}
			break;
		}
		view.setImageMatrix(imageMatrix);
		return true;
	}
}
