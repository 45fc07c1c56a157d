/*
 * Parses a program sub-item XML reply and hands the list to the guide adapter manager for the
 * category named by the query's catid. The pos, roomid and start time are also read from the
 * query. When saveToFile is set, only a first page (pos equal to 0) with at least one item is
 * written to the classify file, whose modification time is then set to the query's start time.
 */
package com.talritor.tvguide;

import android.util.Log;

import com.talritor.tvguide.activity.MainActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public final class ProgramSubItemTask implements Runnable {
  private MainActivity activity;
  private String responseBody;
  private StringBuffer buffer;
  private String query;
  private boolean saveToFile;
  
  public ProgramSubItemTask(MainActivity activity, String responseBody, StringBuffer buffer,
                            String query, boolean saveToFile) {
    this.activity = activity;
    this.responseBody = responseBody;
    this.buffer = buffer;
    this.query = query;
    this.saveToFile = saveToFile;
  }

  @Override
  public final void run() {
    ByteArrayInputStream bis = new ByteArrayInputStream(responseBody.getBytes());
    List progInstSubItemList = ProgramDefinitionItem.parseXml(bis, buffer);
    boolean hasOffset = true;
    String pos = UrlParamUtils.getQueryParam(query, "pos");
    // A missing pos or pos 0 means a first page, so hasOffset is false. Any other value, such as
    // pos=20, marks a later page.
    if (pos == null || "0".equalsIgnoreCase(pos)) {
      hasOffset = false;
    }
    String urlRoomId = UrlParamUtils.getQueryParam(query, "roomid");
    long startTime = UrlParamUtils.parseStartTime(query);
    String sub = UrlParamUtils.getQueryParam(query, "catid");
    
    MainActivity.getLogger(activity).logIfEnabled("urlRoomId : " + urlRoomId + ", sub: " + sub + ", pos: " + pos + ", time: " + startTime);
    
    if (MainActivity.getGuideAdapterManager(activity) != null) {
      // A null or empty result is replaced by an empty list, so sendClassifyData never receives
      // null.
      if (null == progInstSubItemList || progInstSubItemList.size() <= 0) {
        progInstSubItemList = new ArrayList(1);
      }
      Log.d("", "SS set_p 3 " + sub + " size " + progInstSubItemList.size());

      MainActivity.getGuideAdapterManager(activity).sendClassifyData(progInstSubItemList, sub, hasOffset);
    }
    if (saveToFile && progInstSubItemList != null && progInstSubItemList.size() > 0) {
      if (progInstSubItemList != null && progInstSubItemList.size() > 0) {
        if (pos != null && "0".equalsIgnoreCase(pos)) {
          String classifyPath = AppStorage.getClassifyPath(urlRoomId, sub);
          boolean changedFlag = FileUtils.writeString(classifyPath, responseBody);
          // The timestamp is set only when writeString reports that the file changed.
          if (changedFlag) {
            FileUtils.setLastModified(classifyPath, startTime);
          }
        }
      } else {
        MainActivity.getLogger(activity).logDebug("progInstSubItemList is null , don't need save into file ");
      }
    } else {
      MainActivity.getLogger(activity).logDebug("progInstSub data don't save");
    }
    
  }

}
