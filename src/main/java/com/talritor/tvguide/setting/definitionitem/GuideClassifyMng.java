/*
 * Rebuilds the editable category list so that it follows an order the user saved earlier.
 * getLocationSortList reads the saved selection file. splitList cuts the current flat list into
 * groups that each start with a header item, and fills sortList with each header id's group index.
 * getNeedCatList then works out which entries each saved group gains or loses compared with the
 * current one. Saved groups come first, in saved order, followed by current groups the saved file
 * lacks. dataChange separately flattens group data into the header-then-children form these
 * methods take, and locationList and sortList are instance state rebuilt during each
 * getLocationSortList call.
 */
package com.talritor.tvguide.setting.definitionitem;

import android.content.Context;
import android.text.TextUtils;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.common.LocalFileMng;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功    能 ：负责自定义栏目，里面定义调用该类的一些公共方法
 */

public class GuideClassifyMng {

	private Logger2 log = LoggerFactory.getLogger();
	/**
	 * Header catIds of the saved groups, in saved order; index i matches group i of the parsed
	 * saved list, so entries are removed from both together.
	 */
	private ArrayList<String> locationList = null;

	// 这两个变量必须是成对的
	private HashMap<String, String> sortList = null;

	/**
	 * 功 能 ：获得 定位栏目的排序集合
	 * 参 数 ：@param needSortData ：未排序的数据
	 * 参 数 ：@param mContext ：上下文
	 * 返 回 值 ：ArrayList<GuideGroupAndChildItem>
	 */
	public ArrayList<GuideGroupAndChildItem> getLocationSortList(ArrayList<GuideGroupAndChildItem> needSortData, Context mContext) {
		// 1.td：判断所选的栏目文件是否存在，如果不存在，那么使用默认列表进行展示即可
		// 类型为选择列表类型
		String mPathStr = LocalFileMng.guideCatListPath("share_cat_selected");
		// Without a saved file the input list is returned unchanged, so the default order is
		// shown.
		if (FileUtils.exists(mPathStr)) {
			// 2.td：判断时间戳是否存在
			String fileOldTime = LocalFileMng.getSharedPreference(mContext, "cat_list_time");
			// A saved file without the time stamp preference is treated as stale: it is deleted
			// and the input is returned as is.
			if (fileOldTime == null || 1 > fileOldTime.length()) {
				FileUtils.deleteDir(mPathStr);
				log.logInfo("fileOldTime is null");
				return needSortData;
			}
			InputStream mInputStream = FileUtils.openStream(mPathStr);
			String mChannelStr = UserGuideConst.inputStream2String(mInputStream);

			// 3.td:保证数据的有效性
			if (mInputStream == null) {
				log.logInfo("the mInputStream is null");
				return needSortData;
			}

			// Must exist before splitList(..., false) runs, because that call writes each current
			// header catId with its group index into it.
			sortList = new HashMap<String, String>();
			ArrayList<ArrayList<GuideGroupAndChildItem>> needSrotSplitList = null;

			// 4.td:解析出需要进行栏目排序的集合
			StringBuffer tempBuf = new StringBuffer();
			// Parses the saved text into one list per saved group and writes the groups' header
			// ids, comma separated, into tempBuf.
			ArrayList<ArrayList<GuideGroupAndChildItem>> tempSplitLocoList = GuideGroupDataItem.getCatJsonParseOf2D(mChannelStr, tempBuf);
			this.locationList = getCatIdList(tempBuf);
			needSrotSplitList = splitList(needSortData, false);

			// 5.td:判断这两个解析的集合是否有效
			if (tempSplitLocoList == null || 1 > tempSplitLocoList.size()) {
				log.logInfo("the tempSplitLocaList is null!");
				return needSortData;
			}
			// When the current list yields no groups, the saved file alone is returned as a flat
			// list.
			if (needSrotSplitList == null || 1 > needSrotSplitList.size()) {
				log.logInfo("the needSrotSplitList is null!");
				needSortData = GuideGroupDataItem.getCatJsonParseSimpeList(mChannelStr);
				return needSortData;
			}

			ArrayList<String> tempPostionList = new ArrayList<String>();
			ArrayList<GuideGroupAndChildItem> templist = new ArrayList<GuideGroupAndChildItem>();
			ArrayList<GuideGroupAndChildItem> tempSortlistItem = null;

			int tempSplitLocoListSize = tempSplitLocoList.size();
			// Walks saved groups in saved order; each one whose header id is still in the current
			// list is merged and appended to templist, and the others are dropped. Example: saved
			// B,b1,A,a1,a2 and current A,a1,a2,B,b1,C,c1 give sortList {A:0, B:1, C:2}; B and then
			// A are merged, and C,c1 is appended at the end, giving B,b1,A,a1,a2,C,c1.
			for (int i = 0; i < tempSplitLocoListSize; i++) {

				if (i >= locationList.size()) {
					log.logInfo("it is out of bound!");
					break;
				}

				String tempStr = locationList.get(i).trim();
				if (TextUtils.isEmpty(tempStr)) {
					log.logInfo("the tempStr is null !");
					// Removing index i from both parallel lists and stepping i back makes the loop
					// look at the element that moved into slot i.
					tempSplitLocoList.remove(i);
					locationList.remove(i);
					tempSplitLocoListSize = tempSplitLocoListSize - 1;
					i = i - 1;
					continue;
				}

				// 准备根据获得的数据与传进来的参数进行比对，看看该栏目是那么样的状态
				if (sortList.containsKey(tempStr)) {

					String temp = sortList.get(tempStr);
					if (TextUtils.isEmpty(temp)) {
						log.logInfo("the temp is null!");
						tempSplitLocoList.remove(i);
						tempSplitLocoListSize = tempSplitLocoListSize - 1;
						i = i - 1;
						continue;
					}

					// sortList values are decimal strings written by splitList, so this is the
					// group's index in needSrotSplitList; a missing or out-of-range index drops
					// the saved group.
					int tempPostion = Utils.String2Int(temp, -1);
					if (tempPostion < 0 || tempPostion >= needSrotSplitList.size()) {
						log.logInfo("the sortId is error!");
						tempSplitLocoList.remove(i);
						tempSplitLocoListSize = tempSplitLocoListSize - 1;
						i = i - 1;
						continue;
					}

					ArrayList<GuideGroupAndChildItem> tempLocationlistItem = tempSplitLocoList.get(i);
					tempSortlistItem = needSrotSplitList.get(tempPostion);

					// 6.td：比对需要进行添加和删除的集合
					ArrayList<GuideGroupAndChildItem> tempaddCatList = getNeedCatList(tempSortlistItem, tempLocationlistItem);
					ArrayList<GuideGroupAndChildItem> tempdeleteCatList = getNeedCatList(tempLocationlistItem, tempSortlistItem);

					// 删除需要删除的数据
					if (tempLocationlistItem.containsAll(tempdeleteCatList)) {
						tempLocationlistItem.removeAll(tempdeleteCatList);
						tempdeleteCatList.clear();
					}

					// 添加需要添加的数据
					if (!tempLocationlistItem.containsAll(tempaddCatList)) {
						tempLocationlistItem.addAll(tempaddCatList);
						tempaddCatList.clear();
					}

					// 保存当前的数据
					if (!templist.contains(tempLocationlistItem)) {
						templist.addAll(tempLocationlistItem);
						// 满足元素互斥性以后，将其进行释放
						tempLocationlistItem.clear();
					}

					// 将已经存在的位置信息保存，保证数据的有效性
					if (tempSortlistItem != null && tempSortlistItem.size() > 0) {
						// The current group's header id is remembered so step 7 can drop that
						// group from the leftovers.
						GuideGroupAndChildItem guideGroupItem = tempSortlistItem.get(0);
						if (guideGroupItem != null) {
							String mtempStr = guideGroupItem.catId;
							if (mtempStr != null && 1 <= mtempStr.length()) {
								tempPostionList.add(mtempStr);
							}
						}
					}

					// 将临时的数据进行删除
					tempLocationlistItem.clear();

					// Clearing the current group empties it inside needSrotSplitList, so step 8
					// adds nothing for it.
					tempSortlistItem.clear();
				}
			}

			// 7.td：将已经存在的位置信息进行删除，保证数据的有效性
			int tempPostionListSize = tempPostionList.size();
			for (int i = 0; i < tempPostionListSize; i++) {
				if (i < 0 || i >= needSrotSplitList.size()) {
					log.logInfo("It is out of bound!");
					continue;
				}
				ArrayList<GuideGroupAndChildItem> mtempSortlistItem = needSrotSplitList.get(i);
				if (mtempSortlistItem == null || 1 > mtempSortlistItem.size()) {
					continue;
				}
				GuideGroupAndChildItem guideGroupItem = mtempSortlistItem.get(0);
				if (guideGroupItem == null) {
					log.logInfo("the guideGroupItem is null!");
					continue;
				}
				String mtempStr = guideGroupItem.catId;
				if (TextUtils.isEmpty(mtempStr)) {
					log.logInfo("the mtempStr is null !");
					continue;
				}
				// 然后进行删除该数据
				if (tempPostionList.contains(mtempStr)) {
					// Stepping i back after a removal keeps the next group from being skipped.
					needSrotSplitList.remove(i);
					i = i - 1;
				}
			}

			if (needSrotSplitList == null || 1 > needSrotSplitList.size()) {
				log.logInfo("the needSrotSplitList is null!");
				return templist;
			}

			// 8.保存最后的数据
			int tempneedSrotSplitListSize = needSrotSplitList.size();
			// Leftover current groups, the ones absent from the saved file, are appended after the
			// saved ones in their current order.
			for (int i = 0; i < tempneedSrotSplitListSize; i++) {
				ArrayList<GuideGroupAndChildItem> mTempSortlistItem = needSrotSplitList.get(i);
				if (mTempSortlistItem == null || 1 > mTempSortlistItem.size()) {
					continue;
				}
				templist.addAll(mTempSortlistItem);
			}
			needSortData = templist;
		}
		return needSortData;
	}

	/**
	 * 功 能 ：将所解析出来的数据放进集合中，方便后续进行排序使用
	 * 参 数 ：@param tempBuf
	 * 参 数 ：@return
	 * 返 回 值 ：ArrayList<String>
	 */
	private ArrayList<String> getCatIdList(StringBuffer tempBuf) {
		ArrayList<String> tempList = new ArrayList<String>();
		if (tempBuf == null || 1 > tempBuf.length()) {
			return tempList;
		}
		// Empty pieces between commas are skipped; ids are not trimmed here, because
		// getLocationSortList trims each one when it reads it.
		String[] tempStrs = tempBuf.toString().split(",");
		int tempStrslength = tempStrs.length;
		for (int i = 0; i < tempStrslength; i++) {
			String temp = tempStrs[i];
			if (temp == null || 1 > temp.length()) {
				continue;
			}
			tempList.add(temp);
		}
		return tempList;
	}

	/**
	 * 功 能 ：根据id进行将集合进行分割成集合的集合
	 * 参 数 ：@param needSplitData ：数据需要分割的集合
	 * 参 数 ：@param isLocaton ：是否需要将位置信息放进去
	 * 参 数 ：@return
	 * 返 回 值 ：ArrayList<ArrayList<GuideGroupAndChildItem>>
	 */
	private ArrayList<ArrayList<GuideGroupAndChildItem>> splitList(ArrayList<GuideGroupAndChildItem> needSplitData, boolean isLocaton) {
		// Splits a flat list into groups that each begin at an item with a catId; for example,
		// A,a1,B,b1 becomes [[A,a1],[B,b1]]. isLocaton chooses whether header ids are appended to
		// locationList or mapped to their group index in sortList, so the matching field must
		// already exist.
		ArrayList<ArrayList<GuideGroupAndChildItem>> tempList = new ArrayList<ArrayList<GuideGroupAndChildItem>>();
		if (needSplitData == null || 1 > needSplitData.size()) {
			log.logDebug("the needSplitData is null!");
			return tempList;
		}
		int j = 0;
		ArrayList<GuideGroupAndChildItem> tempItemList = null;
		int needSplitDataSize = needSplitData.size();
		for (int i = 0; i < needSplitDataSize; i++) {
			GuideGroupAndChildItem item = needSplitData.get(i);
			// Items with neither id are dropped.
			if (item == null || (TextUtils.isEmpty(item.catId) && TextUtils.isEmpty(item.childId))) {
				log.logInfo("it is invalid!");
				continue;
			}

			if (!TextUtils.isEmpty(item.catId)) {
				if (tempItemList != null && 1 <= tempItemList.size()) {
					// The group is copied before tempItemList is cleared and reused, so stored
					// groups keep their items.
					ArrayList<GuideGroupAndChildItem> tempItemListClone = (ArrayList<GuideGroupAndChildItem>) tempItemList.clone();
					tempList.add(tempItemListClone);
					tempItemList.clear();
					if (isLocaton) {
						locationList.add(item.catId.trim());
					} else {
						// j counts the headers seen so far, which equals the index the group will
						// get in tempList; a repeated catId overwrites the earlier index.
						sortList.put(item.catId.trim(), j + "");
						j++;
					}
				} else {
					tempItemList = new ArrayList<GuideGroupAndChildItem>();
					if (isLocaton) {
						locationList.add(item.catId.trim());
					} else {
						sortList.put(item.catId.trim(), j + "");
						j++;
					}
				}
			}
			tempItemList.add(item);
		}
		// The last open group is stored only here, after the loop.
		tempList.add(tempItemList);
		return tempList;
	}

	/**
	 * 功 能 ：数据集合转换
	 * 参 数 ：@param mGroupData
	 * 参 数 ：@return
	 * 返 回 值 ：ArrayList<GuideGroupAndChildItem>
	 */
	public ArrayList<GuideGroupAndChildItem> dataChange(ArrayList<GuideGroupDataItem> mGroupData) {
		// Flattens groups into a header item (catId and childName taken from the group, isGroup
		// true) followed by its children; a null or empty input gives an empty list.
		ArrayList<GuideGroupAndChildItem> tempList;
		// 当还不存在下拉列表的时候
		if (mGroupData != null && 1 <= mGroupData.size()) {
			tempList = new ArrayList<GuideGroupAndChildItem>();
			int groupSize = mGroupData.size();
			for (int i = 0; i < groupSize; i++) {
				GuideGroupDataItem item = mGroupData.get(i);
				// Groups lacking an id, a name or children are skipped entirely; a group whose
				// children are all invalid still adds its header.
				if (item == null || TextUtils.isEmpty(item.groupId) || TextUtils.isEmpty(item.groupName) || item.guideSubListData == null
						|| 1 > item.guideSubListData.size()) {
					continue;
				}
				GuideGroupAndChildItem groupClassificatiomItem = new GuideGroupAndChildItem();
				groupClassificatiomItem.catId = item.groupId;
				groupClassificatiomItem.childName = item.groupName;
				groupClassificatiomItem.isGroup = true;
				tempList.add(groupClassificatiomItem);

				int childSize = item.guideSubListData.size();
				for (int j = 0; j < childSize; j++) {
					GuideSubListDataItem childItem = item.guideSubListData.get(j);
					if (childItem == null || TextUtils.isEmpty(childItem.childId) || TextUtils.isEmpty(childItem.childName)) {
						continue;
					}
					GuideGroupAndChildItem childClassificatiomItem = new GuideGroupAndChildItem();
					childClassificatiomItem.childId = childItem.childId;
					childClassificatiomItem.childName = childItem.childName;
					childClassificatiomItem.isSelect = childItem.isSelect;
					tempList.add(childClassificatiomItem);
				}
			}
		} else {
			tempList = new ArrayList<GuideGroupAndChildItem>();
		}
		return tempList;
	}

	/**
	 * 功 能 ：获取需要处理的排序数据
	 * 参 数 ：@param needSortData ：未排好序的集合
	 * 参 数 ：@param locationData ：需要进行参照的集合
	 * 参 数 ：@return
	 * 返 回 值 ：ArrayList<GuideGroupAndChildItem>
	 */
	private ArrayList<GuideGroupAndChildItem> getNeedCatList(ArrayList<GuideGroupAndChildItem> needSortData, ArrayList<GuideGroupAndChildItem> locationData) {
		// Returns the entries of needSortData whose id is not found in locationData. As a side
		// effect, it puts each matched needSortData entry into locationData at the matching
		// position.
		ArrayList<GuideGroupAndChildItem> tempCatList;
		// With either list empty, the other list itself is returned rather than a copy, so
		// clearing the result clears that argument.
		if (needSortData == null || 1 > needSortData.size()) {
			log.logInfo("the needSortData is null");
			tempCatList = locationData;
			return tempCatList;
		}
		if (locationData == null || 1 > locationData.size()) {
			log.logInfo("the needSortData is null");
			tempCatList = needSortData;
			return tempCatList;
		}

		// 进行过滤，设置标记
		ArrayList<Object> tempLocationDataIdS = new ArrayList<Object>();
		int locationDataSize = locationData.size();
		for (int i = 0; i < locationDataSize; i++) {
			GuideGroupAndChildItem tempCat = locationData.get(i);
			// a placeholder keeps the indices in step with locationData
			tempLocationDataIdS.add(new Object());
			if (tempCat == null || (TextUtils.isEmpty(tempCat.catId) && TextUtils.isEmpty(tempCat.childId))) {
				continue;
			}

			// An entry's key is its catId if it has no childId, or its childId if it has no catId;
			// an entry with both keeps its placeholder and so never matches.
			if (TextUtils.isEmpty(tempCat.childId)) {
				tempLocationDataIdS.set(i, tempCat.catId);
			} else if (TextUtils.isEmpty(tempCat.catId)) {
				tempLocationDataIdS.set(i, tempCat.childId);
			}
		}

		tempCatList = new ArrayList<GuideGroupAndChildItem>();
		int needSortDataSize = needSortData.size();
		for (int i = 0; i < needSortDataSize; i++) {
			GuideGroupAndChildItem tempCat = needSortData.get(i);
			if (tempCat == null || (TextUtils.isEmpty(tempCat.catId) && TextUtils.isEmpty(tempCat.childId))) {
				continue;
			}

			if (!tempLocationDataIdS.contains(tempCat.catId) && !tempLocationDataIdS.contains(tempCat.childId)) {

				log.logInfo("add one!");
				tempCatList.add(tempCat);
			} else {

				// 自定义栏目的时候是否进行先前的勾选状态的保持
				if (!TextUtils.isEmpty(tempCat.catId)) {
					int tempPosition = tempLocationDataIdS.indexOf(tempCat.catId);
					if (-1 != tempPosition) {
						locationData.set(tempPosition, tempCat);
					}

				} else {
					int tempPosition = tempLocationDataIdS.indexOf(tempCat.childId);
					GuideGroupAndChildItem tempChildItem = locationData.get(tempPosition);
					// A child that was unchecked in locationData stays unchecked in the entry that
					// replaces it.
					if (tempChildItem != null && (!tempChildItem.isSelect)) {
						tempCat.isSelect = false;
					}

					if (-1 != tempPosition) {
						locationData.set(tempPosition, tempCat);
					}
				}
			}
		}

		return tempCatList;
	}
}
