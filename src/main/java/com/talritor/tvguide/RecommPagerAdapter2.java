/*
 * Supplies a ViewPager with one RecommSecondListPageFragment for each SubMenuItem in the given
 * list. instantiateItem builds a fresh fragment from the item's fragmentClass, gives it a new
 * ProgramGridAdapter2 that is also stored on the item, and caches the fragment in the fragments
 * array. getItem returns the cached fragment to the base class. destroyItem removes the fragment
 * and passes both the item's adapter and the cached fragment to
 * DownloadCallbackNotifier.releaseObject. The array is sized from the list at construction, so the
 * list must not grow afterwards.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talritor.tvguide.program.activity.RecommSecondListPageFragment;

import java.util.List;

public final class RecommPagerAdapter2 extends FragmentStatePagerAdapter {
    private Context context;
    private ImageLoadCallback callback;
    /**
     * Each entry is cast to SubMenuItem. Its name is the page title, and its adapter field is
     * overwritten every time the page is instantiated.
     */
    private List pageInfos = null;
    private RecommSecondListPageFragment[] fragments = null;

    public RecommPagerAdapter2(Context ctx, FragmentManager fm, List items, ImageLoadCallback cb) {
        super(fm);
        MobeeLog.logAlloc(this);
        this.context = ctx;
        this.callback = cb;
        this.pageInfos = items;
        this.fragments = new RecommSecondListPageFragment[this.pageInfos.size()];
    }

    /**
     * Builds a log label from the item name and whether the cached fragment is null, such as "News
     * null? false". An out-of-range position gives " null" instead of throwing.
     */
    private String describePage(int position) {
        if (position < 0 || position >= this.pageInfos.size()) {
            return " null";
        }
        return new StringBuilder().append(((SubMenuItem) this.pageInfos.get(position)).name).append(" null?").append(
                fragments[position] == null).toString();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        MobeeLog.logVerbose("FragmentAdapter destroyItem(" + position + ") " + describePage(position));
        Fragment f = (Fragment) object;
        // The fragment is removed in its own committed transaction before the base class runs its
        // own destroy logic for the same page.
        FragmentTransaction ft = f.getFragmentManager().beginTransaction();
        ft.remove(f);
        ft.commit();
        DownloadCallbackNotifier.releaseObject(((SubMenuItem) this.pageInfos.get(position)).adapter);
        DownloadCallbackNotifier.releaseObject(this.fragments[position]);
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {
        return this.pageInfos.size();
    }

    @Override
    public final Fragment getItem(int position) {
        MobeeLog.logVerbose("FragmentAdapter getItem(" + position + ") " + describePage(position));
        // Returns the fragment that instantiateItem put in this slot. This works because
        // instantiateItem fills the slot before calling the base instantiateItem, which is what
        // asks getItem for a page.
        return this.fragments[position];
    }

    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        SubMenuItem item = (SubMenuItem) this.pageInfos.get(position);
        return item.name;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        MobeeLog.logVerbose("FragmentAdapter instantiateItem(" + position + ") " + describePage(position));
        SubMenuItem item = (SubMenuItem) this.pageInfos.get(position);
        // If building the fragment or its adapter throws, the error is logged and the slot keeps
        // its previous value, null on first use. The identity check below then compares against
        // that value.
        try {
            this.fragments[position] = (RecommSecondListPageFragment) item.fragmentClass.newInstance();
            item.adapter = new ProgramGridAdapter2(this.context, this.callback);
            this.fragments[position].onDataChanged(item.adapter);
            this.fragments[position].setMenuItem(item);
        } catch (Exception e) {
            MobeeLog.logWarning("instantiateItem() mAdapter error:" + e.toString());
            e.printStackTrace();
        }
        Object page = super.instantiateItem(container, position);
        if (page != this.fragments[position]) {
            // The base class holds a page restored from saved state; put the new one in its place.
            super.destroyItem(container, position, page);
            // With the restored page destroyed, this second base call asks getItem again and
            // returns the newly built fragment.
            page = super.instantiateItem(container, position);
        }
        return page;
    }
}
