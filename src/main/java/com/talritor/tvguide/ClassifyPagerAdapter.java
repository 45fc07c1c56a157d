package com.talritor.tvguide;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talritor.tvguide.activity.fragment.second.ClassifyPageFragment;

import java.util.Arrays;
import java.util.List;

/**
 * This class is responsible for the classify module.
 * This is an adapter for sub menu which is used to select the specify category.<br>
 * In this adapter, it will create the fragments based on the sub menu id.<br>
 */
public final class ClassifyPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * After setSubMenus there is one slot per sub menu item, and a slot stays null until
     * instantiateItem fills it.
     */
    private ClassifyPageFragment[] classifyFragments;
    private Activity activity;
    private List subMenuItems;
    private ChannelTimeListener selectionListener;
    private ChannelListener itemListener;

    public ClassifyPagerAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        classifyFragments = new ClassifyPageFragment[0];
        selectionListener = null;
        itemListener = null;
        this.activity = activity;
    }

    /**
     * The page of the category with this id, or null when there is none or it is not made yet.
     */
    public static ClassifyPageFragment getFragment(ClassifyPagerAdapter adapter, String subMenuId) {
        if (adapter.subMenuItems != null) {
            for (int i = 0; i < adapter.subMenuItems.size() && i < adapter.classifyFragments.length; i++) {
                if (((SubMenuItem) adapter.subMenuItems.get(i)).id.equals(subMenuId)) {
                    return adapter.classifyFragments[i];
                }
            }
        }
        return null;
    }

    /**
     * getItem reads selectionListener, so set it before the pager asks for pages.
     */
    public final void setListeners(ChannelTimeListener listener, ChannelListener channelListener) {
        selectionListener = listener;
        itemListener = channelListener;
    }

    /**
     * Delivers programs to the first page whose id matches subMenuId. A missing id, or a page not
     * yet instantiated or without its view yet, only logs a warning and the items are dropped.
     */
    public final void updateSubData(String subMenuId, List items, boolean append) {
        boolean found;
        int i;
        if (subMenuItems == null || subMenuItems.size() <= 0) {
            found = false;
            i = 0;
        } else {
            found = false;
            for (i = 0; i < subMenuItems.size(); i++) {
                SubMenuItem hme = (SubMenuItem) subMenuItems.get(i);
                if (hme.id.equals(subMenuId)) {
                    MobeeLog.logInfo((new StringBuilder()).append("updateSubData subMenuId:").append(subMenuId)
                            .append(", name:").append(hme.name).toString());
                    found = true;
                    break;
                }
            }

        }
        if (found) {
            ClassifyPageFragment classifyFragment = classifyFragments[i];
            if (classifyFragment == null) {
                MobeeLog.logWarning("updateSubData flagment null return");
            } else if (classifyFragment.adapter == null || classifyFragment.listView == null) {
                MobeeLog.logWarning("updateSubData flagment view not created return");
            } else {
                classifyFragment.adapter.updateSubData(items, append);
                // A replace refreshes the whole list, while an append calls runOnUiComplete
                // instead.
                if (!append) {
                    classifyFragment.listView.runOnUiRefresh();
                } else {
                    classifyFragment.listView.runOnUiComplete();
                }
            }
        } else {
            MobeeLog.logWarning((new StringBuilder()).append("updateSubData subMenuId:").append(subMenuId)
                    .append(" not found return").toString());
        }
    }

    public final void setSubMenus(List menu) {
        subMenuItems = menu;
        // Fragments survive at positions that still exist, even if the menus differ. A new size
        // drops those beyond it.
        if (classifyFragments.length != menu.size()) {
            classifyFragments = Arrays.copyOf(classifyFragments, menu.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        MobeeLog.logVerbose((new StringBuilder()).append("FragmentAdapter destroyItem(")
                .append(position).append(")").toString());
        // Removes the fragment through its own manager, then releases download callbacks held for
        // the fragment, its list view and its adapter.
        FragmentTransaction trans = ((Fragment) object).getFragmentManager().beginTransaction();
        trans.remove((Fragment) object);
        trans.commit();
        ClassifyPageFragment fragment = (ClassifyPageFragment) object;
        DownloadCallbackNotifier.releaseObject(fragment);
        if (fragment.listView != null) {
            DownloadCallbackNotifier.releaseObject(fragment.listView);
        }
        if (fragment.adapter != null) {
            DownloadCallbackNotifier.releaseObject(fragment.adapter);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {
        return classifyFragments.length;
    }

    @Override
    public final Fragment getItem(int position) {
        // Returns only the fragment stored by instantiateItem, and tells the listener to load that
        // category every time it does. An unfilled slot gives null.
        if (position < classifyFragments.length) {
            if (classifyFragments[position] == null) {
                MobeeLog.logWarning("getItem flagment null return");
                return null;
            }
            if (position < subMenuItems.size()) {
                SubMenuItem item = (SubMenuItem) subMenuItems.get(position);
                selectionListener.onChannelTimeChanged("classify", item.id);
                return classifyFragments[position];
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        // The default POSITION_UNCHANGED keeps existing pages across notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    /**
     * Pages are built again from the sub menus, so none is kept across a restart of the screen.
     */
    @Override
    public final android.os.Parcelable saveState() {
        return null;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The slot is filled before super.instantiateItem, which calls getItem only when no
        // fragment is saved for this position. A throwing constructor leaves the slot unchanged.
        if (subMenuItems != null) {
            SubMenuItem hme = (SubMenuItem) subMenuItems.get(position);
            try {
                classifyFragments[position] = new ClassifyPageFragment(activity, hme, itemListener);
            } catch (Exception e) {
                MobeeLog.logWarning((new StringBuilder()).append("instantiateItem() mAdapter error:")
                        .append(e.toString()).toString());
                e.printStackTrace();
            }
        }
        return super.instantiateItem(container, position);
    }
}
