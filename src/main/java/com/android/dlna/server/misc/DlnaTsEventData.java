/*
 * Turns touch MotionEvents into a text message for a remote side. Each pointer's position within a
 * local panel is mapped onto a coordinate box received from that remote side. setRemouteTsBounary
 * must supply the boundary text first, and initCoordSys supplies the panel size; until a boundary
 * exists, getSendDataFromMotionEvent returns null. All state is static, so every caller shares one
 * boundary and one panel.
 */
package com.android.dlna.server.misc;

import android.view.InputDevice;
import android.view.MotionEvent;

public class DlnaTsEventData {
	private static final String tstitle = "TS_EVENT";// 触屏事件的头
	private static final boolean DEBUG = false;
	private static final String TAG = "dlna";
	private static final String DUMPTAG = "action";
	private static final String statedown = "0";
	private static final String stateup = "1";
	private static String touchstate = stateup;
	private static boolean isinitboundary = false;// 是否初始化本地的边界
	private static float local_ts_minx = 0;
	private static float local_ts_maxx = 0;
	private static float local_ts_miny = 0;
	private static float local_ts_maxy = 0;
	private static boolean isinitedlocoltsboundary = false;
	/**
	 * Built from the text given to setRemouteTsBounary; its minx/maxx/miny/maxy fields are the
	 * target range for every converted coordinate.
	 */
	private static DlnaTsBoundary ts_boundary = null;// 客户端如在边界内没有变，只初始化一次即可
	private static float local_panel_x, local_panel_y, local_panel_w, local_panel_h;// 父组件的起点和宽高

	/**
	 * Fields are joined by "\n\r" in this order: the header, event time, masked action, action
	 * index and pointer count, then an x and a y for each pointer. Two fingers give five header
	 * fields followed by four numbers.
	 */
	public static String getSendDataFromMotionEvent(MotionEvent motionEvent) {
		String ret = null;
		if (null == ts_boundary) {
			ret = null;
		} else {
			// The device ranges are read only on the first event handled after a boundary is set,
			// and they are never read again.
			if (!isinitedlocoltsboundary) {
				isinitedlocoltsboundary = true;
				initLocalBounary(motionEvent);
			}
			int fingernum = motionEvent.getPointerCount();
			ret = tstitle + "\n\r" + motionEvent.getEventTime() + "\n\r" + motionEvent.getActionMasked() + "\n\r" + motionEvent.getActionIndex() + "\n\r" + fingernum;
			float tmpxi, tmpyi;
			int xConver, yConver;
			for (int i = 0; i < fingernum; i++) {
				tmpxi = motionEvent.getX(i);
				tmpyi = motionEvent.getY(i);
				xConver = convertPositionX(tmpxi);
				yConver = convertPositionY(tmpyi);
				ret += "\n\r" + xConver + "\n\r" + yConver;
			}
		}
		return ret;
	}

	public static void setRemouteTsBounary(String tsboundaryinfo) {
		ts_boundary = new DlnaTsBoundary(tsboundaryinfo);
	}

	private static void initLocalBounary(MotionEvent motionEvent) {
		InputDevice inputDev = motionEvent.getDevice();
		// Ranges 0 and 1 are the X and Y axes in MotionEvent's axis numbering.
		InputDevice.MotionRange mrangeone = inputDev.getMotionRange(0);// x的范围
		local_ts_maxx = mrangeone.getMax();
		local_ts_minx = mrangeone.getMin();
		mrangeone = inputDev.getMotionRange(1);

		local_ts_maxy = mrangeone.getMax();
		local_ts_miny = mrangeone.getMin();
	}

	// 转化x坐标,以为是从0起点的,data为父组件的相对位置
	private static int convertPositionX(float data) {
		float real_data;
		// Example with remote minx 0, maxx 1920 and a panel width of 960: x = 480 gives 0 + 1920 *
		// 480 / 960 = 960. Any x above 960 is clamped to 960 and maps to 1920, and a negative x
		// maps to minx.
		if (data < 0) {
			data = 0;
		}
		if (data > local_panel_w) {
			real_data = local_panel_w;
		} else {
			real_data = data;
		}
		int ret;
		// The width stays 0 until initCoordSys runs, so before then every X comes out 0 instead of
		// being divided by zero.
		if (0 == local_panel_w) {// 宽度错误
			ret = 0;
		} else {
			ret = (int) (ts_boundary.minx + (ts_boundary.maxx - ts_boundary.minx) * real_data / local_panel_w);// PS:一般不用考虑当前的缩放因素，只要点的真实位置(相对位置)对就成
		}
		return ret;
	}

	// 转化y坐标,以为是从0起点的,data为父组件的相对位置
	private static int convertPositionY(float data) {
		// Y is handled the same way as X: the value is clamped to 0..local_panel_h and then scaled
		// into miny..maxy.
		float real_data;
		if (data < 0) {
			data = 0;
		}
		if (data > local_panel_h) {
			real_data = local_panel_h;
		} else {
			real_data = data;
		}
		int ret;
		if (0 == local_panel_h) {// 高度有问题
			ret = 0;
		} else {
			ret = (int) (ts_boundary.miny + (ts_boundary.maxy - ts_boundary.miny) * real_data / local_panel_h);// 同X的说明
		}
		return ret;
	}

	// 需要父组件的,x,y,和长 宽 数据
	public static void initCoordSys(float x, float y, float w, float h) {
		// Event positions are treated as relative to this panel, starting at 0, and are scaled by
		// w and h.
		local_panel_x = x;
		local_panel_y = y;
		local_panel_w = w;
		local_panel_h = h;
	}

	private static void dumpAction(MotionEvent movent) {
		int action = movent.getAction();
		int pointerCount = movent.getPointerCount();
		float xi, yi;
		for (int i = 0; i < pointerCount; i++) {
			xi = movent.getX(i);
			yi = movent.getY(i);
		}
		int actioncode = action & MotionEvent.ACTION_MASK;
		int pointid = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	}
}
