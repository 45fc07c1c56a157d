/*
 * Counts plays per instance id and channel id in a process-wide singleton and persists the counts
 * to a file as text. getInstance loads the file into the map when it first creates the instance.
 * addPlayCount updates the map in memory. clearData writes the map back, empties it and drops the
 * singleton, so the next getInstance reloads from the file. The file holds comma-separated
 * "instId.channelId:count" entries, written by saveData through structureString and parsed back by
 * readFile.
 */
package com.talritor.tvguide.program.definitionItem;

import android.content.Context;
import android.text.TextUtils;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StatisticsPlayDataItemMng {

	private static StatisticsPlayDataItemMng instance = null;
	private Logger2 log = LoggerFactory.getLogger();
	/**
	 * Maps instId to a map of channelId to count. It is null until the file yields entries or a
	 * count is added, and null again after clearData.
	 */
	private HashMap<String, HashMap<String, Integer>> dataItemHashMap = null;
	private StatisticsPlayDataItemMng() {
		log.logDebug("read statistics data from file ");
		readFile();
	}
	
	public static StatisticsPlayDataItemMng getInstance() {
		if (null == instance) {
			synchronized(StatisticsPlayDataItemMng.class) {
				if (null == instance) {
					instance = new StatisticsPlayDataItemMng();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * save data into file, then clear it and drop the instance
	 */
	public void clearData() {
		log.logDebug("save statistics data into file ");
		saveData();
		if (null != dataItemHashMap) {
			dataItemHashMap.clear();
			dataItemHashMap = null;
		}
		
		// Dropping the reference makes the next getInstance build a new instance that rereads the
		// file; addPlayCount on this old instance recreates its map.
		instance = null;
	}
	
	/**
	 * write into map
	 * 
	 * @param instId
	 * @param channelId
	 */
	public void addPlayCount(String instId, String channelId) {
		if (TextUtils.isEmpty(instId) || TextUtils.isEmpty(channelId)) {
			log.logDebug("param instId or channelId is null ");

			return;
		}

		if (null == dataItemHashMap) {
			log.logDebug("dataItemHashMap is null ");
			dataItemHashMap = new HashMap<String, HashMap<String, Integer>>();
		}

		// The first play of a channel stores 1, and each later play adds 1, so a stored 2 becomes
		// 3.
		int count = 1;
		HashMap<String, Integer> valueMap = dataItemHashMap.get(instId);
		if (valueMap != null && valueMap.containsKey(channelId)) {
			count = valueMap.get(channelId) + 1;
		} else if (valueMap == null) {
			valueMap = new HashMap<String, Integer>();

		}

		valueMap.put(channelId, count);
		dataItemHashMap.put(instId, valueMap);
	}
	
	private void saveData() {
		// With nothing to save, the file is not written, so its earlier contents stay in place.
		if (null == dataItemHashMap || dataItemHashMap.size() < 1) {
			log.logDebug("paramMap is null or paramMap.size less than 1");
			return;
		}

		StringBuffer sb = new StringBuffer();
		for (Iterator<?> it = dataItemHashMap.entrySet().iterator(); it
				.hasNext();) {

			Map.Entry entry = (Map.Entry) it.next();
			String instId = (String) entry.getKey();
			Map<String, Integer> valueMap = (Map)entry.getValue();

			structureString(instId, valueMap, sb) ;
			
		}

		if (FileUtils.writeString(AppStorage.getGeneratePlayPath(),
				sb.toString())) {
			log.logDebug("write data into file successfully");

		} else {
			log.logDebug("write data into file failed");
		}
	}

	// appends "instId.channelId:count" entries, comma separated
	private void structureString(String instId, Map<String, Integer> channelCounts, StringBuffer target) {
		// Entries for one instance are comma-joined here, and a comma goes before them only when
		// target already holds text, e.g. "a.c1:2,a.c2:1" followed by ",b.c3:5".
		StringBuffer sb = new StringBuffer();
		for (Iterator<?> it = channelCounts.entrySet().iterator(); it.hasNext();) {

			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			int value = (Integer) entry.getValue();

			sb.append(instId).append(".").append(key).append(":").append(value);
			if (it.hasNext()) {

				sb.append(",");
			}
		}

		if (0 != target.length()) {
			target.append(",");
		}

		target.append(sb);
	}

	private void readFile() {
		try {
			byte[] b = FileUtils.readBytes(FileUtils
					.openStream(AppStorage.getGeneratePlayPath()));
			// An empty file leaves the map null; addPlayCount creates it lazily.
			if (null == b || b.length <= 0) {
				log.logDebug("b is null ");
			
			} else {
				String rawData = new String(b);
				log.logDebug("rawData : " + rawData);
				String[] strArray = rawData.split(",");
				if (strArray != null && strArray.length > 0) {
					ArrayList<String> tempList = new ArrayList<String>();
					for (String value : strArray) {
						tempList.add(value);

					}

					if (tempList != null && tempList.size() > 0) {
						int size = tempList.size();
						log.logDebug("size : " + size);

						if (null == dataItemHashMap) {
							dataItemHashMap = new HashMap<String, HashMap<String, Integer>>();
						}

						for (int i = 0; i < size; i++) {
							// "a.c1:2" splits into "a.c1" and "2", then into "a" and "c1". Ids
							// must contain no ',', ':' or '.' for this to read back what saveData
							// wrote.
							String[] tempStrArray = tempList.get(i).split(":");
							String[] tempPointArray = tempStrArray[0]
									.split("\\.");
							String instId = tempPointArray[0];
							HashMap<String, Integer> channelCounts = dataItemHashMap.get(instId);
							if (null == channelCounts) {
								channelCounts = new HashMap<String, Integer>();
							}
							// A malformed entry lacking ':' or '.' throws an index exception,
							// which is caught below, leaving the earlier entries loaded.
							int count = Utils.String2Int(tempStrArray[1], 0);
							channelCounts.put(tempPointArray[1], count);
							dataItemHashMap.put(instId, channelCounts);
						}

					}

				} else {
					log.logDebug("strArray is null ");
				
				}
			}
		} catch (Exception ex) {
			log.logError("ex : " + ex.toString());

		}
	}

	/**
	 * read play data from local file
	 * 
	 * @return file content, or empty string
	 */
	public String getPlayDataFromFile(Context ctx) {
		// Returns the raw file text, decoded with the platform default charset, or "" when the
		// file is empty or reading fails; the in-memory map is not consulted.
		String sb = "";
		try {
			byte[] b = FileUtils.readBytes(FileUtils
					.openStream(AppStorage.getGeneratePlayPath()));
			if (null == b || b.length <= 0) {
				log.logDebug("b is null ");

				return sb;
			}

			String rawData = new String(b);
			sb = rawData;
		} catch (Exception ex) {
			log.logDebug("ex : " + ex.toString());
		}

		return sb;
	}
}
