/*
 * Holds one recommended-channel list panel inside a given container. showList and refreshList
 * store the items and image callback and post message 100 to MoreChannelHandler, which builds the
 * views on first use and binds the data. The handler and its listeners read and write this
 * object's package-private fields directly. filter forwards a query to the adapter, and hide
 * collapses the container.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

import java.util.ArrayList;

public class MoreChannelPanel {

	private static final String TAG = MoreChannelPanel.class.getSimpleName();
	public ListView listView = null;
	String progIconId;
	String annotation;
	ProgramMoreChannelActivity activity;
	View footerView = null;
	String instanceId;
	ViewGroup contentLayout;
	String programName;
	ViewGroup emptyLayout;
	String programId;
	RecommendAdapter adapter;
	ArrayList items;
	ChannelListener loader;
	ImageSource callback;
	Context context;
	ViewGroup container;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the panel must be
	 * built on a thread that has one, such as the main thread.
	 */
	Handler handler = new MoreChannelHandler(this);

	public MoreChannelPanel(ProgramMoreChannelActivity activity,
			ViewGroup container,String instId,String programId, String annotation, 
			String prog_icon_id, String program_name,
			ChannelListener loader, ImageSource callback) {
		MobeeLog.logAlloc(this);
		this.activity = activity;
		// The activity also serves as the Context for inflating views and building the adapter.
		this.context = activity;
		this.container = container;
		this.instanceId = instId;
		this.programName = program_name;
		this.programId = programId;
		this.annotation = annotation;
		this.progIconId = prog_icon_id;
		this.loader = loader;
		this.callback = callback;
	}

	public final void hide() {
		// Hidden as GONE, so the container also gives up its layout space.
		container.setVisibility(View.GONE);
	}

	/**
	 * Does nothing until a message 100 has created the adapter.
	 */
	public final void filter(String query) {
		if (adapter == null)
			return;
		else {
			adapter.loadIcon(query);
			return;
		}
	}

	public final void showList(ArrayList items, ImageSource callback) {
		this.items = items;
		this.callback = callback;
		// A null list becomes empty, so the adapter always gets a list and the empty layout is
		// shown.
		if (this.items == null)
			this.items = new ArrayList();
		// Building and binding the list happen later on the handler, not inside
		// this call.
		container.setVisibility(View.VISIBLE);
		handler.sendEmptyMessage(100);
	}

	/**
	 * Works like showList but leaves the container's visibility unchanged.
	 */
	public final void refreshList(ArrayList items, ImageSource callback) {
		this.items = items;
		this.callback = callback;
		if (this.items == null)
			this.items = new ArrayList();
		handler.sendEmptyMessage(100);
		// footerView exists only after a message 100 has been handled. Setting it INVISIBLE
		// hides the load-more footer.
		footerView.setVisibility(View.INVISIBLE);
	}

}
