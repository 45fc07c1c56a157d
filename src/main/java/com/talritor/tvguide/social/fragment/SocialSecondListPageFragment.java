package com.talritor.tvguide.social.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.tvguide.AppContext;
import com.talritor.tvguide.LoaderConfig;
import com.talritor.tvguide.Logger3;
import com.talritor.tvguide.PreferenceStore;
import com.talritor.tvguide.R;
import com.talritor.tvguide.SecondListRefreshTask;
import com.talritor.tvguide.SocialAdapter;
import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;

/**
 * Base page fragment that shows one list, described by pageData, in a ProgramGuideCustomListView.
 */
public class SocialSecondListPageFragment extends Fragment {

	public Activity activity;
	public LoaderConfig pageData = null;
	protected View rootView = null;
	public ProgramGuideCustomListView listView = null;
	public String nickname = "";

	private String describeList() {
		// Log suffix; reads " menu null" when no config has been set yet.
		return pageData != null ? " " + pageData.title : " menu null";
	}

	/**
	 * Needs rootView inflated and pageData set with a loader and callback. It returns its argument
	 * unchanged.
	 */
	protected final View setupListView(View uselessView) {

		activity = getActivity();
		nickname = PreferenceStore.getAccountValue(activity, "nickname");
		
		listView = (ProgramGuideCustomListView) rootView.findViewById(R.id.listview);
		// The loader gets the current activity before the list view takes it as adapter.
		pageData.loader.setup(getActivity(), pageData);
		listView.currentQuery = pageData.query;
		listView.setOnRefreshListener(pageData.callback);
		listView.setAdapter(pageData.loader);

		Logger3.logVerbose("social_fragment onCreateView() view " + (uselessView != null) + describeList());

		return uselessView;
	}

	public void bindAdapter(SocialAdapter adapter) {
		// do nothing
	}

	/**
	 * Must be called before the view is created, since setupListView reads pageData.
	 */
	public final void setPageData(LoaderConfig pageData) {
		this.pageData = pageData;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger3.logAlloc(this);
		super.onActivityCreated(savedInstanceState);
		Logger3.logVerbose("social_fragment onActivityCreated()" + describeList());
		Logger3.logVerbose("social_fragment doLoadData() " + describeList());
		// Executors are reset each time before the refresh task is queued.
		AppContext.resetExecutors();
		AppContext.searchExecutor.execute(new SecondListRefreshTask(this));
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
		Logger3.logVerbose("social_fragment onDestroy()" + describeList());
		super.onDestroy();
	}
}
