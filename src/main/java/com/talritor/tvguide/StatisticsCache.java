package com.talritor.tvguide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Process-wide cache built once from the file at AppStorage.getGeneratePlayPath().
 */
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

  /**
   * Only the first caller that finds no instance inside the lock builds it. The file is therefore
   * read once per process.
   */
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
      byte[] b = FileUtils.readBytes(FileUtils.openStream(AppStorage.getGeneratePlayPath()));
      if ((b != null) && (b.length > 0))
      {
        // Decoded with the platform default charset, the same as readRawData.
        String rawData = new String(b);
        this.log.logDebug("rawData : " + rawData);
        String[] strArray = rawData.split(",");
        if ((strArray != null) && (strArray.length > 0))
        {
          List list = new ArrayList();
          int i = strArray.length;
          for (int j = 0; j < i; j++)
          {
            String str1 = strArray[j];
            list.add(str1);
          }
          if ((list != null) && (list.size() > 0))
          {
            int k = list.size();
            this.log.logDebug("size : " + k);
            if (this.statistics == null)
            {
            	this.statistics = new HashMap();
            }
            // An entry has the form group.item:count. For example, "a.b:3" gives group "a", item
            // "b" and count 3.
            for (int m = 0; m < k; m++)
            {
              String temp = (String)list.get(m);
              String[] arrayOfString2 = temp.split(":");
              String[] str = arrayOfString2[0].split("\\.");
              Iterator localIterator1 = this.statistics.entrySet().iterator();
              while (localIterator1.hasNext())
              {
                Map.Entry localEntry = (Map.Entry)localIterator1.next();
                localEntry.getKey();
                String groupKey = str[0];
                Map localObject = (Map)localEntry.getValue();
                Iterator localIterator2 = localObject.entrySet().iterator();
                while (localIterator2.hasNext())
                {
                  Map.Entry localEntry1 = (Map.Entry)localIterator2.next();
                  localEntry1.getKey();
                  String itemKey = str[1];
                  ((Integer)localEntry1.getValue()).intValue();
                  // A count that does not parse as an int becomes 0.
                  int n = DeviceUtils.parseIntOrDefault(arrayOfString2[1], 0);
                  localObject = new HashMap();
                  localObject.put(itemKey, Integer.valueOf(n));
                }
                this.statistics.put(groupKey, (HashMap)localObject);
              }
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
    catch (Exception localException)
    {
      // Any read or parse error is only logged. The cache keeps whatever was built so far, and
      // statistics may still be null.
      this.log.logError("ex : " + localException.toString());
    }
  }

  /**
   * Returns the file text as is. A missing, empty or unreadable file gives an empty string.
   */
  public final String readRawData()
  {
    String str = "";
    try
    {
      byte[] b = FileUtils.readBytes(FileUtils.openStream(AppStorage.getGeneratePlayPath()));
      if ((b != null) && (b.length > 0))
      {
        str = new String(b);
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
    return str;
  }
}
