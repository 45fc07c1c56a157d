/*
 * refreshOnUiThread hands the fetched buddy-watching list to postPageUpdate together with
 * watchingPrograms. getView builds each row through bindView from a WatchingProgInfo, which
 * carries a program and the buddies watching it. Each row's layout is tagged with that program for
 * the shared detailClickListener.
 */
package com.talritor.tvguide;
import com.talritor.tvguide.program.widget.ChangeSize;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;
import com.obbetia.sepg.api.model.social.WatchingProgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the programs buddies are watching. Rows are bound straight from watchingPrograms, so getItem and
 * getItemId carry nothing.
 */
public class WatchingProgAdapter extends SocialBaseAdapter {
	private List watchingPrograms = new ArrayList();
	
	@Override
	public final void setup(Activity activity, PageInfo config) {
		super.setup(activity, config);
	}
	
	/**
	 * The API call runs on the calling thread, and only the list update is posted to the UI
	 * thread, where the new list replaces the old one. With no activity nothing is posted.
	 */
	@Override
	public final void refreshOnUiThread() {
		TVGuideManager manager = TVGuideManager.getInstance();
		List<WatchingProgInfo> src = manager.loginAndGetApi().getBuddyWatchingProgList().list;
		postPageUpdate(watchingPrograms, src, "social_friends_watching");
	}
	
	/**
	 * Reuses the WatchingViewHolder of a recycled view; otherwise it inflates the row layout,
	 * looks up the child views once and sizes the snapshot.
	 */
	public static View bindView(SocialBaseAdapter adapter, WatchingProgInfo watchingProgs, View convertView) {
		WatchingViewHolder holder;  
        
        if (convertView == null) {
        	convertView = View.inflate(activity, R.layout.social_friends_watching_item, null);
        	holder = new WatchingViewHolder();        	
			holder.itemLayout = (ViewGroup) convertView.findViewById(R.id.social_friends_watching_item_layout);
			
			convertView.findViewById(R.id.social_friends_watching_upper_part);
			convertView.findViewById(R.id.social_friends_watching_lower_part);
			
			holder.titleText = (TextView) convertView.findViewById(R.id.social_friends_watching_item_title);
			holder.channelText = (TextView) convertView.findViewById(R.id.social_friends_watching_item_channel);
			holder.dateText = (TextView) convertView.findViewById(R.id.social_friends_watching_item_date);
			holder.friendsText = (TextView) convertView.findViewById(R.id.social_friends_watching_item_friends);
            
			holder.snapshotView = (AutoLoadImageView) convertView.findViewById(R.id.social_friends_watching_item_snapshot);
			ChangeSize.changeViewHeight(holder.snapshotView, 400, 1.6);
			
            convertView.setTag(holder);
        } else {
        	holder = (WatchingViewHolder) convertView.getTag();  
        }
        
        //设置一些变量和值
        try {
        	if (!(watchingProgs.watchingProg.progName == null || watchingProgs.watchingProg.progName.length() <= 0))
        		holder.titleText.setText(watchingProgs.watchingProg.progName);
        	if (!(watchingProgs.watchingProg.channelName == null || watchingProgs.watchingProg.channelName.length() <= 0))
        		holder.channelText.setText(watchingProgs.watchingProg.channelName);
        	if (!(watchingProgs.watchingProg.startTime == null || watchingProgs.watchingProg.startTime.length() <= 0) &&
        			!(watchingProgs.watchingProg.endTime == null || watchingProgs.watchingProg.endTime.length() <= 0)) {
        		// Characters 11 to 15 of each time are shown, which is the HH:mm part when the
        		// text has the form yyyy-MM-dd HH:mm:ss; a shorter string throws and lands in the
        		// catch.
        		holder.dateText.setText(watchingProgs.watchingProg.startTime.substring(11, 16) + "--" 
        		+ watchingProgs.watchingProg.endTime.substring(11, 16));
        	} else {
        		holder.dateText.setText("");
        	}
        	// Nicknames are joined with "、" and the trailing separator is cut off; for example,
        	// Ann and Bo give "Ann、Bo".
        	if (watchingProgs.buddyList!=null&&watchingProgs.buddyList.size() > 0) {
        		String txt = "";
        		for (int i=0; i < watchingProgs.buddyList.size(); i++) {
        			txt = txt + watchingProgs.buddyList.get(i).nickName + "、";
        		}
        		holder.friendsText.setText(txt.subSequence(0, txt.length()-1));
        	} else {
        		holder.friendsText.setText("");
        	}
        	
        	adapter.dataManager.displayImageWithLoading(holder.snapshotView, watchingProgs.watchingProg.pictureID);
        	
        	holder.itemLayout.setTag(watchingProgs.watchingProg);
        	holder.itemLayout.setOnClickListener(adapter.detailClickListener);
        	
        } catch(Exception e) {
        	e.printStackTrace();
        }
        
		return convertView;
	}
	
	@Override
	public int getCount() {
		if (watchingPrograms != null)
			return watchingPrograms.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position past the end or a null entry returns convertView untouched.
		if (watchingPrograms!=null && watchingPrograms.size() > position) { 
			WatchingProgInfo watchingProgs = (WatchingProgInfo) watchingPrograms.get(position);
        	if (watchingProgs != null)
        		convertView = WatchingProgAdapter.bindView(this, watchingProgs, convertView);
        }

		return convertView;
	}

}
