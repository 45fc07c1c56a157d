/*
 * Shows the programs of one recommendation category in a list. The owner must call setMenuItem
 * before the view is created; without a menu item, onCreateView returns no view. When the menu
 * item is set, onCreateView inflates the layout, initialises the menu item's adapter and binds it
 * to the list. onActivityCreated then reloads the category's programs from the application into
 * that adapter and refreshes the list.
 */
package com.talritor.tvguide.program.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.MobeeApplication;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.BaseImageAdapter;
import com.talritor.tvguide.ProgramGridAdapter2;
import com.talritor.tvguide.R;
import com.talritor.tvguide.SubMenuItem;
import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;

import java.util.ArrayList;

/**
 * The second level menu fragment for recommendation menu.
 */
public class RecommSecondListPageFragment extends Fragment {
    private Activity activity;
    private SubMenuItem menuItem = null;
    private View rootView = null;
    private ProgramGuideCustomListView listView = null;

    /**
     * Returns a suffix for log lines only.
     */
    private String describeMenu() {
        return menuItem != null ? (" " + menuItem.name) : " menu null";
    }

    public final void onDataChanged(BaseImageAdapter adapter) {
    }

    /**
     * Must be called before onCreateView, which depends on this item and its adapter.
     */
    public final void setMenuItem(SubMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MobeeLog.logAlloc(this);
        MobeeLog.logVerbose("social_fragment onActivityCreated()"
                + describeMenu());
        MobeeLog.logVerbose("social_fragment doLoadData() " + describeMenu());
        // The adapter is cast to ProgramGridAdapter2, so a menu item carrying any other adapter
        // type throws ClassCastException here.
        if (this.menuItem != null && this.menuItem.adapter != null) {
            ArrayList recommPrograms = ((MobeeApplication) getActivity()
                    .getApplication()).getProgramData().getPrograms(
                    menuItem.id);
            ((ProgramGridAdapter2) menuItem.adapter).setItems(recommPrograms);
        }
        // listView is set in onCreateView, which runs before this callback, unless the page was
        // restored without its menu item.
        if (listView != null) {
            listView.runOnUiRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A page restored with the activity has no menu item; the pager puts a new page in its
        // place.
        if (this.menuItem == null) {
            return null;
        }
        this.rootView = inflater.inflate(R.layout.social_fragment, container,
                false);
        View root = rootView;
        activity = this.getActivity();
        AccountPrefs.getAccountValue(activity, "nickname");
        listView = (ProgramGuideCustomListView) rootView
                .findViewById(R.id.social_fragment_listview);

        // The adapter is initialised with the menu item before it is set on the list. The list's
        // query is the category id, and its refresh listener is cleared.
        this.menuItem.adapter.init(this.getActivity(), this.menuItem);
        this.listView.currentQuery = this.menuItem.id;
        this.listView.setOnRefreshListener(null);
        this.listView.setAdapter(this.menuItem.adapter);
        MobeeLog.logVerbose("social_fragment onCreateView() view "
                + (root != null) + describeMenu());
        return root;
    }

    @Override
    public void onDestroy() {
        MobeeLog.logVerbose("social_fragment onDestroy()" + describeMenu());
        super.onDestroy();
    }
}
