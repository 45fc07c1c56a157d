/*
 * Lazily created singleton that, when first created, reads a comma-separated statistics file into
 * a two-level map from group key to item key to count. readRawData reads the same file again on
 * each call and returns its whole text.
 */
package com.talritor.tvguide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatisticsCache
{
  private static StatisticsCache instance = null;
  private Logger2 log = LoggerFactory.getLogger();
  private HashMap statistics = null;

  private StatisticsCache()
  {
    this.log.logDebug("read statistics data from file ");
    loadFromFile();
  }

  public static StatisticsCache getInstance()
  {
    if (instance == null)
      synchronized (StatisticsCache.class)
      {
        if (instance == null)
        {
          instance = new StatisticsCache();
        }
      }
    return instance;
  }

  /**
   * Reads the stored "group.item:count" entries, separated by commas.
   */
  private void loadFromFile()
  {
    try
    {
      byte[] bytes = FileUtils.readBytes(FileUtils.openStream(AppStorage.getGeneratePlayPath()));
      if ((bytes != null) && (bytes.length > 0))
      {
        String rawData = new String(bytes);
        this.log.logDebug("rawData : " + rawData);
        // For example, "a.b:3,a.c:5" yields statistics {a: {b: 3, c: 5}}.
        String[] entries = rawData.split(",");
        if ((entries != null) && (entries.length > 0))
        {
          List entryList = new ArrayList();
          int entryCount = entries.length;
          for (int j = 0; j < entryCount; j++)
          {
            String entry = entries[j];
            entryList.add(entry);
          }
          if ((entryList != null) && (entryList.size() > 0))
          {
            int size = entryList.size();
            this.log.logDebug("size : " + size);
            if (this.statistics == null)
            {
            	this.statistics = new HashMap();
            }
            for (int m = 0; m < size; m++)
            {
              String entry = (String)entryList.get(m);
              // An entry without ":" or "." throws on the array index; the outer catch logs it and
              // skips the remaining entries, while earlier ones stay in the map.
              String[] keyAndCount = entry.split(":");
              // The dot is escaped because split takes a regular expression.
              String[] groupAndItem = keyAndCount[0].split("\\.");
              String groupKey = groupAndItem[0];
              HashMap items = (HashMap)this.statistics.get(groupKey);
              // A group seen before reuses its inner map, so items of one group merge, and a
              // repeated item key keeps the last count.
              if (items == null)
              {
                items = new HashMap();
              }
              // Count text that does not parse gets 0 passed as the fallback.
              int count = DeviceUtils.parseIntOrDefault(keyAndCount[1], 0);
              items.put(groupAndItem[1], Integer.valueOf(count));
              this.statistics.put(groupKey, items);
            }
          }
        }
        else
        {
          this.log.logDebug("strArray is null ");
        }
      }
      else
      {
        this.log.logDebug("b is null ");
      }
    }
    catch (Exception e)
    {
      this.log.logError("ex : " + e.toString());
    }
  }

  public final String readRawData()
  {
    // Empty bytes or any failure leave the result as the empty string.
    String text = "";
    try
    {
      byte[] bytes = FileUtils.readBytes(FileUtils.openStream(AppStorage.getGeneratePlayPath()));
      if ((bytes != null) && (bytes.length > 0))
      {
        text = new String(bytes);
      }
      else
      {
        this.log.logDebug("b is null ");
      }
    }
    catch (Exception e)
    {
      this.log.logDebug("ex : " + e.toString());
    }
    return text;
  }
}
