/*
 * Holds two lists of programme events, recommended and booked, each sorted by start time. The put
 * methods replace a list with the entries that have a well-formed start time. The get methods are
 * called with the current second: they return the events starting exactly then and drop every
 * event at or before that second from the head of the list. A missed second therefore discards its
 * events without ever returning them.
 */
package com.obbetia.sepg.service.common.task;

import com.obbetia.sepg.api.model.ProgEventInfo;
import com.obbetia.sepg.api.model.RecommendCategoryInfo;
import com.obbetia.sepg.api.tools.SepgLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotificationTask {

	/**
	 * Set only when putBookProgList receives a non-null list.
	 */
	public long lastUpdateBookEventListMillis=0;
	public List<ProgEventInfo> recommendRrogList = new ArrayList<ProgEventInfo>();
	public List<ProgEventInfo> bookProgList = new ArrayList<ProgEventInfo>();

	public NotificationTask() {

	}

	/**
	 * Counts calls that reach the log step, so the next-event line is logged on the 1st, 6th, 11th
	 * such call and so on.
	 */
	int ii_r=0;
	/**
	 * 
	 * @param dateTime
	 *            精确到秒的字符串, 格式 "2014-07-06 11:22:33"
	 * @return 开始时间等于dateTime的推荐节目
	 */
	public ArrayList<ProgEventInfo> getRecommendNotification(String dateTime) {

		ArrayList<ProgEventInfo> recommendList = new ArrayList<ProgEventInfo>();
		// Relies on the list being sorted: entries equal to dateTime are collected, earlier ones
		// are only counted, and the walk stops at the first later one. Example: [11:00:00,
		// 11:22:33, 11:22:33, 12:00:00] with 11:22:33 returns two events, pos is 3, and only
		// 12:00:00 remains.
		if (recommendRrogList.size() != 0) {
			int pos = 0;
			for (ProgEventInfo pei : recommendRrogList) {
				if (pei.startTime.equals(dateTime)) {
					recommendList.add(pei);
				} else if (dateTime.compareTo(pei.startTime) < 0) {
					break;
				}
				pos++;
			}
			if (pos > 0) {
				for (int i = 0; i < pos; i++) {
					// Removes from index 0 pos times, dropping exactly the walked prefix.
					recommendRrogList.remove(0);
				}
			}
			if (recommendRrogList.size() > 0) {
				ProgEventInfo pei =  recommendRrogList.get(0);
				if(ii_r++%5==0){
					SepgLog.v("notification_util current recommend alert size " + recommendList.size() + ", next "+pei.progName+" "+pei.startTime);
				}
			}
		}
		return recommendList;
	}

	int ii_b=0;
	/**
	 * Works the same way as getRecommendNotification, but on bookProgList with its own log
	 * counter.
	 */
	public ArrayList<ProgEventInfo> getBookNotification(String dateTime) {
		
		ArrayList<ProgEventInfo> bookList = new ArrayList<ProgEventInfo>();
		if (bookProgList.size() != 0) {
			int pos = 0;
			for (ProgEventInfo pei : bookProgList) {
				if (pei.startTime.equals(dateTime)) {
					bookList.add(pei);
				} else if (dateTime.compareTo(pei.startTime) < 0) {
					break;
				}
				pos++;
			}
			if (pos > 0) {
				for (int i = 0; i < pos; i++) {
					bookProgList.remove(0);
				}
			}
			if (bookProgList.size() > 0) {
				ProgEventInfo pei =  bookProgList.get(0);
				if(ii_b++%5==0){
					SepgLog.v("notification_util current book alert size " + bookList.size() + " , next "+pei.progName+" "+pei.startTime);
				}
			}
		}
		return bookList;
	}

	private void clearRecommendProgList() {
		// The list fields are public and may have been set to null from outside, so null is
		// replaced with a new list.
		if (recommendRrogList == null) {
			recommendRrogList = new ArrayList<ProgEventInfo>();
		} else {
			recommendRrogList.clear();
		}
	}

	private void clearBookProgList() {
		if (bookProgList == null) {
			bookProgList = new ArrayList<ProgEventInfo>();
		} else {
			bookProgList.clear();
		}
	}

	/**
	 * A null argument leaves the current list untouched. Otherwise each category's progList is
	 * flattened into one list.
	 */
	public void putRecommendProgList(List<RecommendCategoryInfo> recommendCategoryList) {
		if (recommendCategoryList != null) {
			clearRecommendProgList();
			for (RecommendCategoryInfo rci : recommendCategoryList) {
				for (ProgEventInfo pei : rci.progList) {
					if (isValidDateStr(pei.startTime)) {
						recommendRrogList.add(pei);
					}
				}
			}
			Collections.sort(recommendRrogList, progDatetimeComparator);
			SepgLog.i("notification_util put recommend progs size " + recommendRrogList.size());
		}
	}

	public void putBookProgList(List<ProgEventInfo> progEventList) {
		if (progEventList != null) {
			lastUpdateBookEventListMillis = System.currentTimeMillis();
			clearBookProgList();
			for (ProgEventInfo pei : progEventList) {
				if (isValidDateStr(pei.startTime)) {
					bookProgList.add(pei);
				}
			}
			Collections.sort(bookProgList, progDatetimeComparator);
			SepgLog.i("notification_util put book progs size " + bookProgList.size());
		}
	}

	private boolean isValidDateStr(String dateStr) {
		// Accepts only non-null strings that are 19 characters long and start with "2", the length
		// of "yyyy-MM-dd HH:mm:ss". This keeps null start times away from the comparator and the
		// get methods.
		return !(dateStr == null || dateStr.length() != 19 || !dateStr.startsWith("2"));
	}

	/**
	 * For that fixed-width format, comparing strings orders times chronologically.
	 */
	private Comparator<ProgEventInfo> progDatetimeComparator = new Comparator<ProgEventInfo>() {
		@Override
		public int compare(ProgEventInfo lhs, ProgEventInfo rhs) {
			return lhs.startTime.compareTo(rhs.startTime);
		}
	};
}
