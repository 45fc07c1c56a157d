/*
 * Base fragment for a second-level social list page backed by a PageInfo whose loader is the list
 * adapter. pageData must be set through setPageData or by a subclass before onCreateView, and
 * rootView must be inflated before setupListView runs. Once the activity is created, a
 * SecondListRefreshTask for this fragment is queued on a freshly reset search executor.
 */
package com.talritor.tvguide.social.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.PageInfo;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.R;
import com.talritor.tvguide.SecondListRefreshTask;
import com.talritor.tvguide.SocialBaseAdapter;
import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;

public class SocialSecondListPageFragment extends Fragment {

	public Activity activity;
	public PageInfo pageData = null;
	protected View rootView = null;
	public ProgramGuideCustomListView listView = null;
	public String nickname = "";

	/**
	 * Page name for log lines, or a marker when pageData is null.
	 */
	private String describeList() {
		return pageData != null ? " " + pageData.name : " menu null";
	}

	/**
	 * Binds pageData's loader, query id and refresh callback to the listview inside rootView, then
	 * returns the given view unchanged.
	 */
	protected final View setupListView(View uselessView) {

		activity = getActivity();
		nickname = AccountPrefs.getAccountValue(activity, "nickname");
		
		listView = (ProgramGuideCustomListView) rootView.findViewById(R.id.listview);
		pageData.loader.setup(getActivity(), pageData);
		listView.currentQuery = pageData.id;
		listView.setOnRefreshListener(pageData.callback);
		listView.setAdapter(pageData.loader);

		MobeeLog.logVerbose("social_fragment onCreateView() view " + (uselessView != null) + describeList());

		return uselessView;
	}

	/**
	 * Hook for subclasses; SocialCommentFragment uses it to set an item click listener.
	 */
	public void bindAdapter(SocialBaseAdapter adapter) {
		// do nothing
	}

	public final void setPageData(PageInfo pageData) {
		this.pageData = pageData;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onActivityCreated(savedInstanceState);
		MobeeLog.logVerbose("social_fragment onActivityCreated()" + describeList());
		MobeeLog.logVerbose("social_fragment doLoadData() " + describeList());
		// Executors are reset before the refresh task is queued, so the task runs on the new
		// searchExecutor.
		TVGuideManager.resetExecutors();
		TVGuideManager.searchExecutor.execute(new SecondListRefreshTask(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.program_second_list_page, container, false);
		return setupListView(rootView);
	}

	@Override
	public void onDestroy() {
		MobeeLog.logVerbose("social_fragment onDestroy()" + describeList());
		super.onDestroy();
	}
}
