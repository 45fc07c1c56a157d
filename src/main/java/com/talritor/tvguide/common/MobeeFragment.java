/*
 * Base fragment that holds the view root, the host activity, and the application cast to
 * ImageLoadCallback. onAttach sets both again, so subclasses made with the no-argument constructor
 * still have them once attached.
 */
package com.talritor.tvguide.common;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talritor.tvguide.ImageLoadCallback;

public class MobeeFragment extends Fragment {
	protected View rootView;
	protected Activity activity;
	protected ImageLoadCallback application;

	public MobeeFragment() {
	}

	public MobeeFragment(Activity activity) {
		this.activity = activity;
		// activity must be non-null, and its Application must implement ImageLoadCallback, or
		// the cast throws.
		application = (ImageLoadCallback) this.activity.getApplication();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		application = (ImageLoadCallback) activity.getApplication();
	}
}
