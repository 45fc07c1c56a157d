/*
 * Pushes channel data into the pager's channel page fragments. A time change is forwarded to the
 * pager, and one menu's list goes straight into that menu's fragment. A play-bill map is handed to
 * every existing fragment through a task posted to the activity's UI thread.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.fragment.second.ChannelPageFragment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChannelDataUpdater {
	public final ChannelPagerAdapter pageHost;

    public ChannelDataUpdater(ChannelPagerAdapter pageHost) {
        this.pageHost = pageHost;
    }

    public void updateChannelDetailsTime(String channelNo, String timeShow) {
        MobeeLog.logVerbose("updateChannelDetailsTime(" + channelNo + ", " + timeShow + ")");
        pageHost.updateChannelData(channelNo, timeShow);
    }

    public void updateChannelData2(List list, String menuId) {
        MobeeLog.logVerbose("updateChannelData() subMenuId:" + menuId + ", size:" + list.size());
        // Looks up the fragment by menu id; a missing fragment or adapter drops the list with only
        // a warning.
        ChannelPageFragment fragment = ChannelPagerAdapter.getFragment(pageHost, menuId);
        if (fragment == null) {
            MobeeLog.logWarning("updateSubData flagment null return");
            return;
        } else if (fragment.adapter == null) {
            MobeeLog.logWarning("updateSubData flagment.mAdapter null return");
            return;
        } else {
        	// The list is stored in the adapter before the list view check, so the data is kept
        	// even when there is no view to refresh yet.
        	fragment.adapter.setChannelList(list);
        	if (fragment.listView == null) {
        		MobeeLog.logWarning("updateSubData flagment.mListView null return");
        		return;
        	} else {
        		fragment.listView.runOnUiComplete();
        		return;
        	}
        }
    }

    public void updateAllPlayBillData(Map map) {
        MobeeLog.logVerbose("updateAllChannelPlayBillData() size:" + map.size());
        // Walks the fragment array through a list view of it; null slots are skipped.
        Iterator it = java.util.Arrays.asList(this.pageHost.channelFragments).iterator();
        while (it.hasNext()) {
            ChannelPageFragment fragment = (ChannelPageFragment) it.next();
            if (fragment != null) {
                // Each fragment gets its own task sharing the same map, run later on the UI thread
                // rather than here.
                this.pageHost.activity.runOnUiThread(new ChannelDataUpdateTask(this, fragment, map));
            }
        }
    }
}
