package com.talritor.tvguide.common;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talritor.tvguide.ChannelClickCallback;

public class MobeeFragment extends Fragment {
	protected View rootView;
	protected Activity activity;
	protected ChannelClickCallback application;

	public MobeeFragment(Activity activity) {
		this.activity = activity;
		// activity must be non-null, and its Application must implement ChannelClickCallback, or
		// the cast throws.
		application = (ChannelClickCallback) this.activity.getApplication();
	}
}
