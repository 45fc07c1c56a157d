/*
 * Shows one page of classified listings. The constructor only stores the sub-menu item and the
 * refresh listener. onCreateView inflates the same list layout as the channel page, wires the
 * listener, uses the item's id as the list's current query and attaches a new MainMenuAdapter.
 * Unlike the channel page, the adapter is made here, so the public adapter field stays null until
 * the view is first built and is replaced each time the view is rebuilt.
 */
package com.talritor.tvguide.activity.fragment.second;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.tvguide.ChannelListener;
import com.talritor.tvguide.MainMenuAdapter;
import com.talritor.tvguide.R;
import com.talritor.tvguide.SubMenuItem;
import com.talritor.tvguide.common.MobeeFragment;
import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;

@SuppressLint("ValidFragment")
public class ClassifyPageFragment extends MobeeFragment {
	public ProgramGuideCustomListView listView;
	public MainMenuAdapter adapter;
	private SubMenuItem item;

	private ChannelListener refreshListener;

	public ClassifyPageFragment() {
	}

	public ClassifyPageFragment(Activity activity, SubMenuItem item, ChannelListener listener) {
		super(activity);
		this.item = item;
		this.refreshListener = listener;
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
		// The adapter starts with null data. It uses the activity field, which onAttach has set by
		// the time the view is created.
		this.adapter = new MainMenuAdapter(activity, null, application, 2);
		listView.setAdapter(adapter);

		return rootView;
	}
}
