/*
 * Shows one page of channel listings. The four-argument constructor stores the sub-menu item, the
 * program map and the refresh listener, then builds a ChannelGridAdapter over that map right away.
 * onCreateView inflates the list layout, wires the refresh listener, uses the item's id as the
 * list's current query, attaches the adapter and refreshes it. Because the adapter is made in the
 * constructor, the public adapter field is usable before the view exists and survives the view
 * being rebuilt.
 */
package com.talritor.tvguide.activity.fragment.second;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.tvguide.ChannelGridAdapter;
import com.talritor.tvguide.ChannelListener;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.SubMenuItem;
import com.talritor.tvguide.common.MobeeFragment;
import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;

import java.util.Map;

@SuppressLint("ValidFragment")
public class ChannelPageFragment extends MobeeFragment {
	public ProgramGuideCustomListView listView;
	public ChannelGridAdapter adapter;
	private SubMenuItem item;

    /**
     * This is the same map reference given to the adapter; this class keeps it and passes it on
     * without copying.
     */
    public Map channelPrograms;

	private ChannelListener refreshListener;

	private ChannelPageFragment(Activity activity) {
		super(activity);
	}

	public ChannelPageFragment() {
	}

	public ChannelPageFragment(Activity activity, SubMenuItem item, Map channelPrograms, ChannelListener listener) {
		super(activity);
		this.item = item;
		this.channelPrograms = channelPrograms;
		this.refreshListener = listener;
		new ChannelPageFragment(activity).activity = activity;
		// this.activity and application were set by the superclass constructor just above, so both
		// are in place for the adapter.
		this.adapter = new ChannelGridAdapter(this.activity, channelPrograms, application);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A page the system brings back after a restart has no item and shows nothing; the pager
		// builds its pages anew.
		if (item == null) {
			return null;
		}
		rootView = inflater.inflate(R.layout.actmain, container, false);
		listView = (ProgramGuideCustomListView) rootView.findViewById(R.id.actualPlayMainListView);
		listView.setOnRefreshListener(refreshListener);
		listView.currentQuery = item.id;
		listView.setAdapter(adapter);
		adapter.refresh();
		MobeeLog.logVerbose("ChannelPageFragment onCreateView() " + item.id + " " + item.name);

		return rootView;
	}
}
