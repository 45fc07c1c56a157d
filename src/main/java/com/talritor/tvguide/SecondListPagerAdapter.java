/*
 * Pager adapter that builds each page on demand from a list of PageInfo. instantiateItem() creates
 * the page fragment and its loader from the classes in PageInfo, wires the loader to the shared
 * callbacks and binds both. Only then does it let FragmentStatePagerAdapter fetch the page through
 * getItem(). destroyItem() removes the fragment and releases the loader and page.
 */
package com.talritor.tvguide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talritor.tvguide.social.fragment.SocialSecondListPageFragment;

import java.util.List;

public final class SecondListPagerAdapter extends FragmentStatePagerAdapter {

    private List items = null;

    private SocialSecondListPageFragment[] pages = null;
    
    private AdapterCallback sessionListener;
    private InputCallback errorListener;

    public SecondListPagerAdapter(FragmentManager fm, List pageInfo,
            AdapterCallback cb, InputCallback eb) {
        super(fm);
        MobeeLog.logAlloc(this);

        items = pageInfo;
        // pages is sized once from the list, so the list must not grow while the adapter is in
        // use.
        pages = new SocialSecondListPageFragment[items.size()];
        
        sessionListener = cb;
        errorListener = eb;
    }
    
    /**
     * Log text only; e.g. a page named Friends with no fragment yet gives "Friends null?true", and
     * an out-of-range position gives " null".
     */
    private String describeItem(final int position) {
        if (position < 0 || position >= items.size())
            return " null";

        StringBuilder sb = new StringBuilder();
        sb.append(((PageInfo)items.get(position)).name).append(" null?").append(pages[position] == null);
        return sb.toString();
    }

    public SocialSecondListPageFragment getPage(int position) {
        MobeeLog.logVerbose("FragmentAdapter getItem(" + position + ") " + describeItem(position));
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MobeeLog.logVerbose("FragmentAdapter destroyItem(" + position + ") " + describeItem(position));

        FragmentManager fm = ((Fragment) object).getFragmentManager();
        FragmentTransaction fts = fm.beginTransaction();
        fts.remove((Fragment) object);
        fts.commit();

        // Release happens after the removal is queued; the commit itself runs later, since
        // FragmentTransaction.commit() is asynchronous.
        DownloadCallbackNotifier.releaseObject(((PageInfo)items.get(position)).loader);
        DownloadCallbackNotifier.releaseObject(pages[position]);

        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Never creates a fragment: it returns what instantiateItem() stored, so it relies on
        // being reached through super.instantiateItem().
        return getPage(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((PageInfo)items.get(position)).name;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MobeeLog.logVerbose("FragmentAdapter instantiateItem(" + position + ") " + describeItem(position));
        PageInfo info = (PageInfo)items.get(position);
        try {
            // Each call makes a new fragment and loader; both classes need accessible no-argument
            // constructors for newInstance() to succeed.
            pages[position] = (SocialSecondListPageFragment)info.fragmentClass.newInstance();
            info.loader = (SocialBaseAdapter)info.loaderClass.newInstance();
            info.loader.setListeners(sessionListener, errorListener);
            pages[position].bindAdapter(info.loader);
            pages[position].setPageData(info);
        } catch (Exception e) {
            MobeeLog.logWarning("instantiateItem() mAdapter error:" + e.toString());
            e.printStackTrace();
        }

        return super.instantiateItem(container, position);
    }
}
