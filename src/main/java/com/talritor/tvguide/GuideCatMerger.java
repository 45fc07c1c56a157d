/*
 * Merges a cached, user-edited category layout with a freshly given flat category list.
 * loadSelectedCats reads the cached JSON and gets per-group lists plus the comma-joined group ids
 * from GuideCatParser.parseJsonCatIds. It then cuts the given list into groups with splitGroups,
 * which records each group's catId and its position in catIndexMap. Each cached group is paired by
 * id with a given group and merged through mergeCatItems, and the output follows the cached order.
 * Given groups left unpaired follow at the end. catIndexMap is created just before splitGroups
 * runs, because splitGroups writes into it.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public final class GuideCatMerger
{
    private Logger2 logger = LoggerFactory.getLogger();
    
    /**
     * Cached group ids in cached order. Entry i names the list at index i returned by
     * parseJsonCatIds, because that method appends an id only for each group it keeps.
     */
    private ArrayList catOrder = null;
    
    /**
     * Maps a trimmed group catId to that group's index in the list splitGroups returns, stored as
     * a decimal string, e.g. "1" for the second group.
     */
    private HashMap catIndexMap = null;
    
    /**
     * 分割字串
     */
    private static ArrayList splitCommaList(StringBuffer srcStr)
    {
        // Splits on commas and drops empty pieces, so "G1,,G2," gives [G1, G2]. Pieces are not
        // trimmed here; the caller trims each one when reading it. Null or empty input gives an
        // empty list.
        ArrayList list = new ArrayList();
        
        if (srcStr == null || srcStr.length() < 1)
        {
            return list;
        }
        
        String temp = srcStr.toString();
        String[] splits = temp.split(",");
        
        for (String item : splits)
        {
            if (item == null || item.length() < 1)
            {
                continue;
            }
            
            list.add(item);
        }
        
        return list;
    }
    
    /**
     * 合併频道
     */
    private ArrayList mergeCatItems(ArrayList local, ArrayList server)
    {
        // Returns the entries of local that have no matching id in server. As a side effect, each
        // matched server slot is overwritten with the local entry, so server ends up holding
        // local's objects. An empty local returns server itself and an empty server returns local
        // itself, both unchanged.
        if (local == null || local.size() < 1)
        {
            logger.logIfEnabled("the needSortData is null");
            return server;
        }
        
        if (server == null || server.size() < 1)
        {
            logger.logIfEnabled("the needSortData is null");
            return local;
        }
        
        // 1.prepare check item
        ArrayList checkList = new ArrayList();
        GuideCatItem guideCatItem;
        
        // checkList runs parallel to server: slot i holds server item i's catId for a group row or
        // its childId for a child row.
        int len = server.size();
        for (int i = 0; i < len; i++)
        {
            guideCatItem = (GuideCatItem)server.get(i);
            // Every server index first gets a fresh placeholder, so checkList stays index-aligned
            // with server even for null or skipped items. A new Object equals no string, so a
            // placeholder can never be matched.
            checkList.add(new Object());
            
            if (guideCatItem == null)
            {
                continue;
            }
            
            if (TextUtils.isEmpty(guideCatItem.catId) && TextUtils.isEmpty(guideCatItem.childId))
            {
                // skip invalid item
                continue;
            }
            
            // A row with both ids set keeps its placeholder and is never matched.
            if (TextUtils.isEmpty(guideCatItem.childId))
            {
                // group item
                checkList.set(i, guideCatItem.catId);
            }
            else if (TextUtils.isEmpty(guideCatItem.catId))
            {
                checkList.set(i, guideCatItem.childId);
            }
        }
        
        // 2.check local data with check item
        ArrayList result = new ArrayList();
        len = local.size();
        for (int i = 0; i < len; i++)
        {
            guideCatItem = (GuideCatItem)local.get(i);
            
            if (guideCatItem == null)
            {
                continue;
            }
            
            if (TextUtils.isEmpty(guideCatItem.catId) && TextUtils.isEmpty(guideCatItem.childId))
            {
                continue;
            }
            
            // The check list holds only non-empty ids and placeholders, so an empty catId or childId never counts
            // as a match.
            if (!checkList.contains(guideCatItem.catId) && !checkList.contains(guideCatItem.childId))
            {
                logger.logIfEnabled("add one!");
                // item not found in the other list
                result.add(guideCatItem);
                continue;
            }
            
            // A group row is located by its catId. Otherwise the row matched through its childId,
            // and that index is used below.
            if (!TextUtils.isEmpty(guideCatItem.catId))
            {
                // replace with the local item
                int checkIndex = checkList.indexOf(guideCatItem.catId);
                if (-1 != checkIndex)
                {
                    server.set(checkIndex, guideCatItem);
                }
            }
            else
            {
                // keep the unselected state of the other item
                int checkIndex = checkList.indexOf(guideCatItem.childId);
                
                // An unselected state carries over from the server row being replaced, so false on
                // either side wins. E.g. server a(false) and local a(true) leave local a, now
                // false, in server's slot.
                GuideCatItem item = (GuideCatItem)server.get(checkIndex);
                
                if (item != null && !item.isSelect)
                {
                    guideCatItem.isSelect = false;
                }
                
                if (-1 != checkIndex)
                {
                    server.set(checkIndex, guideCatItem);
                }
            }
        }
        
        return result;
    }
    
    /**
     * 分割合并的组
     */
    private ArrayList splitGroups(ArrayList needGroupData, boolean isNeedClear)
    {
        // Cuts a flat list into consecutive groups, each starting at a row with a non-empty catId,
        // and numbers the groups from 0 in catIndexMap. For [G1, a, b, G2, c] it returns [[G1, a,
        // b], [G2, c]] and maps G1 to "0" and G2 to "1". Empty input returns an empty list and
        // leaves the map untouched.
        ArrayList splitList = new ArrayList();
        
        if (needGroupData == null || needGroupData.size() < 1)
        {
            logger.logDebug("the needSplitData is null!");
            return splitList;
        }
        
        int maxLen = needGroupData.size();
        ArrayList groupItem = null;
        GuideCatItem guideGroupItem = null;
        int sortId = 0;
        
        for (int groupIndex = 0; groupIndex < maxLen; groupIndex++)
        {
            guideGroupItem = (GuideCatItem)needGroupData.get(groupIndex);
            
            // Rows that are null or have neither id are placed in no group.
            if (guideGroupItem == null
                    || (TextUtils.isEmpty(guideGroupItem.catId) && TextUtils.isEmpty(guideGroupItem.childId)))
            {
                // skip invalid item
                logger.logIfEnabled("it is invalid!");
                continue;
            }
            
            // a group item starts a new group
            if (!TextUtils.isEmpty(guideGroupItem.catId))
            {
                // The first group row opens the working list. Each later one first stores a copy
                // of the finished group, then clears and reuses the same list. The last group is
                // stored as the working list itself.
                if (groupItem == null || groupItem.size() < 1)
                {
                    groupItem = new ArrayList();
                    
                    // map the group id to its sort index
                    catIndexMap.put(guideGroupItem.catId.trim(), sortId + "");
                    sortId++;
                }
                else
                {
                    // store the finished group
                    splitList.add((ArrayList)groupItem.clone());
                    groupItem.clear();
                    
                    // map the group id to its sort index
                    catIndexMap.put(guideGroupItem.catId.trim(), sortId + "");
                    sortId++;
                }
            }
            
            groupItem.add(guideGroupItem);
        }
        
        // add the last group
        splitList.add((ArrayList)groupItem);
        
        return splitList;
    }
    
    /**
     * Returns catList merged with the cached layout. For each cached group paired with a given
     * group, the result keeps the cached order and unselected flags, drops children missing from
     * the given list and appends the given group's new children.
     */
    public ArrayList loadSelectedCats(ArrayList catList, Context context)
    {
        // Every early exit returns catList itself, except when catList holds no groups; then the
        // flat cached list is returned instead.
        ArrayList result = catList;
        // path of the cached category file
        String catListPath = AppStorage.getCatListPath("share_cat_selected");
        
        // return if the file does not exist
        if (!FileUtils.exists(catListPath))
        {
            return result;
        }
        
        // cat_list_time is only checked for presence, and its value is compared with nothing. With
        // none stored, the cache file is deleted, so later calls stop at the exists check.
        String fileOldTime = AppStorage.getTvGuideString(context, "cat_list_time");
        // if the oldTime is null, delete the file
        if (fileOldTime == null || fileOldTime.length() < 1)
        {
            FileUtils.deleteFile(catListPath);
            logger.logIfEnabled("fileOldTime is null");
            return result;
        }
        
        // open the cached file
        InputStream inputStream= FileUtils.openStream(catListPath);
        
        // read string from inputstream
        String responseTxt = TvGuideHelper.readStreamToString(inputStream);
        
        // return if the stream could not be opened
        if (inputStream == null)
        {
            logger.logIfEnabled("the mInputStream is null");
            return result;
        }
        
        // The cache text is parsed twice when catList has no groups: once into per-group lists
        // here, and once flat below.
        catIndexMap = new HashMap();
        
        // collects the group ids
        StringBuffer strBuffer = new StringBuffer();
        
        // change json to arraylist data
        ArrayList tempSplitLocaList = GuideCatParser.parseJsonCatIds(responseTxt, strBuffer);
        
        // split the group ids
        catOrder = splitCommaList(strBuffer);
        
        // split the given list into groups
        ArrayList needSrotSplitList = splitGroups(catList, false);
        
        // check the cached data
        if (tempSplitLocaList == null || tempSplitLocaList.size() < 1)
        {
            logger.logIfEnabled("the tempSplitLocaList is null!");
            return result;
        }
        
        // no groups to sort, use the cached data
        if (needSrotSplitList == null || needSrotSplitList.size() < 1)
        {
            logger.logIfEnabled("the needSrotSplitList is null!");
            
            // With no group rows in catList, the cached layout is used alone, flattened back into
            // group-then-children rows.
            result = GuideCatParser.parseJsonCats(responseTxt);
            
            return result;
        }
        
        // deleteIds collects the leading catId of each given group that was paired with a cached
        // group.
        ArrayList deleteIds = new ArrayList();
        result = new ArrayList();
        
        GuideCatItem guideGroupItem = null;
        
        ArrayList sortGroup = null;
        
        ArrayList dataSplitList = null;
        
        // traverse the arraylist
        int length = tempSplitLocaList.size();
        // Walks the cached groups in cached order. Each removal from tempSplitLocaList steps
        // length and i back, so the entry that moves into index i is not skipped.
        for (int i = 0; i < length; i++)
        {
            // check out of bound
            if (i >= catOrder.size())
            {
                logger.logIfEnabled("it is out of bound!");
                break;
            }
            
            String tempStr = (String)catOrder.get(i);
            tempStr = tempStr.trim();
            
            // check tempStr
            if (TextUtils.isEmpty(tempStr))
            {
                // log and remove
                logger.logIfEnabled("the tempStr is null !");
                // A blank id is removed together with its cached group, so catOrder and
                // tempSplitLocaList stay aligned.
                tempSplitLocaList.remove(i);
                catOrder.remove(i);
                length--;
                i--;
                continue;
            }
            
            // A cached group whose id is absent from the given list is skipped and never reaches
            // the result.
            if (!catIndexMap.containsKey(tempStr))
            {
                continue;
            }
            
            String temp = (String)catIndexMap.get(tempStr);
            
            // check string get from map
            if (TextUtils.isEmpty(temp))
            {
                // log and remove
                logger.logIfEnabled("the temp is null!");
                tempSplitLocaList.remove(i);
                length--;
                i--;
                continue;
            }
            
            // The stored index is range-checked against the number of given groups before it is
            // used to fetch one.
            int sortId = DeviceUtils.parseIntOrDefault(temp, -1);
            
            // invalid sort index
            if (sortId < 0 || sortId >= needSrotSplitList.size())
            {
                logger.logIfEnabled("the sortId is error!");
                tempSplitLocaList.remove(i);
                length--;
                i--;
                continue;
            }
            
            // Example: cached [G1, a(unselected), b] and given [G1, a, c]. The first merge returns
            // [c] and puts the given G1 and a, now unselected, into the cached list. The second
            // merge returns [b]. Removing b and appending c leaves [G1, a(unselected), c].
            dataSplitList = (ArrayList)tempSplitLocaList.get(i);
            sortGroup = (ArrayList)needSrotSplitList.get(sortId);
            
            // merge start
            ArrayList needDeleteList = mergeCatItems(sortGroup, dataSplitList);
            
            // Runs second, so it sees the cached list already holding the given objects. It
            // returns the cached rows missing from the given group and writes the matched cached
            // rows into sortGroup's slots.
            ArrayList needAddList =  mergeCatItems(dataSplitList, sortGroup);
            
            // remove
            if (dataSplitList.containsAll(needAddList))
            {
                dataSplitList.removeAll(needAddList);
                needAddList.clear();
            }
            
            // add
            if (!dataSplitList.containsAll(needDeleteList))
            {
                dataSplitList.addAll(needDeleteList);
                needDeleteList.clear();
            }
            
            // add dataSplitList to result
            if (!result.contains(dataSplitList))
            {
                // addAll copies the row references, so clearing dataSplitList afterwards does not
                // empty result.
                result.addAll(dataSplitList);
                dataSplitList.clear();
            }
            
            if (sortGroup != null && sortGroup.size() > 0)
            {
                guideGroupItem = (GuideCatItem)sortGroup.get(0);
                if (guideGroupItem != null)
                {
                    String tempId = guideGroupItem.catId;
                    
                    // add to delete
                    if (tempId != null && tempId.length() >= 1)
                    {
                        deleteIds.add(tempId);
                    }
                }
            }
            
            // Clearing sortGroup empties the paired given group inside needSrotSplitList. The
            // final loop skips empty groups, so that group is not appended a second time.
            dataSplitList.clear();
            sortGroup.clear();
        }
        
        // remove the deleted groups
        length = deleteIds.size();
        // Visits needSrotSplitList positions 0 to deleteIds.size()-1 and removes a non-empty group
        // whose leading catId is in deleteIds. Paired groups were already cleared above and are
        // skipped as empty.
        for (int i = 0; i < length; i++)
        {
            if (i < 0 || i >= needSrotSplitList.size())
            {
                logger.logIfEnabled("It is out of bound!");
                continue;
            }
            
            dataSplitList = (ArrayList)needSrotSplitList.get(i);
            if (dataSplitList == null || dataSplitList.size() < 1)
            {
                continue;
            }
            
            guideGroupItem = (GuideCatItem)dataSplitList.get(0);
            
            if (guideGroupItem == null)
            {
                logger.logIfEnabled("the guideGroupItem is null!");
                continue;
            }
            
            String tempStr = guideGroupItem.catId;
            
            // log and skip
            if (TextUtils.isEmpty(tempStr))
            {
                logger.logIfEnabled("the mtempStr is null !");
                continue;
            }
            
            if (deleteIds.contains(tempStr))
            {
                // i-- revisits the index after a removal. length is not reduced, and the bound
                // check above skips indices past the shrunk list.
                needSrotSplitList.remove(i);
                i--;
            }
        }
        
        if (needSrotSplitList == null || needSrotSplitList.size() < 1)
        {
            logger.logIfEnabled("the needSrotSplitList is null!");
            return result;
        }
        
        // append the remaining groups
        length = needSrotSplitList.size();
        // Given groups with no cached counterpart are appended after the merged ones, in their
        // given order.
        for (int i = 0; i < length; i++)
        {
            dataSplitList = (ArrayList)needSrotSplitList.get(i);
            if (dataSplitList == null || dataSplitList.size() < 1)
            {
                continue;
            }
            
            // add it to result
            result.addAll(dataSplitList);
        }
        
        return result;
    }
    
}
