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

    public void updateChannelDetailsTime2(String channelNo, String timeShow) {
        AppLog.logVerbose("updateChannelDetailsTime(" + channelNo + ", " + timeShow + ")");
        pageHost.updateChannelData(channelNo, timeShow);
    }

    public void updateChannelData2(List list, String menuId) {
        AppLog.logVerbose("updateChannelData() subMenuId:" + menuId + ", size:" + list.size());
        ChannelPageFragment fragment = ChannelPagerAdapter.findChannelFragment(pageHost, menuId);
        if (fragment == null) {
            AppLog.logWarning("updateSubData flagment null return");
            return;
        } else if (fragment.adapter == null) {
            AppLog.logWarning("updateSubData flagment.mAdapter null return");
            return;
        } else {
        	fragment.adapter.setData(list);
        	if (fragment.listView == null) {
        		AppLog.logWarning("updateSubData flagment.mListView null return");
        		return;
        	} else {
        		fragment.listView.onRefreshComplete();
        		return;
        	}
        }
    }

    public void updateAllPlayBillData(Map map) {
        AppLog.logVerbose("updateAllChannelPlayBillData() size:" + map.size());
        Iterator it = this.pageHost.channelFragments.iterator();
        while (it.hasNext()) {
            ChannelPageFragment fragment = (ChannelPageFragment) it.next();
            if (fragment != null) {
                this.pageHost.activity.runOnUiThread(new ChannelDataUpdateTask(this, fragment, map));
            }
        }
    }
}
