/*
 * Backs a pager with one page per SubMenuItem and keeps the fragment for each position in the
 * flagments array, which is sized once from the menu list given to the constructor.
 * instantiateItem builds a fresh fragment and a new RecommSecondPageBaseAdapter for the menu item
 * before delegating to the superclass. The superclass either takes that fragment through getItem
 * or returns one restored from saved state, and whichever comes back is bound to the adapter and
 * menu item. destroyItem removes the fragment, releases the adapter and the fragment, then calls
 * the superclass.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talritor.tvguide.MobeeLog;
import com.talritor.common.util.WeObject;
import com.talritor.tvguide.GlobalFunction;
import com.talritor.tvguide.program.activity.RecommSecondListPageFragment;
import com.talritor.tvguide.program.widget.SubMenuItem;

import java.util.List;

public class RecommSecondListPageFragmentAdapter extends FragmentStatePagerAdapter
{
    private Context mContext;
    private GlobalFunction mGlobal;
    public List<SubMenuItem> mMenuList = null;
    /**
     * Indexed by page position; its length is fixed at the menu size at construction, so a later
     * change to mMenuList's size is not reflected here.
     */
    public RecommSecondListPageFragment[] flagments = null;

    public RecommSecondListPageFragmentAdapter(Context ctx, FragmentManager fm,
            List<SubMenuItem> menuList, GlobalFunction global)
    {
        super(fm);
        MobeeLog.logAlloc(this);
        mContext = ctx;
        mGlobal = global;

        this.mMenuList = menuList;
        flagments = new RecommSecondListPageFragment[mMenuList.size()];
    }

    /**
     * Log label only: the menu name plus whether that slot is empty, or " null" for an
     * out-of-range position.
     */
    String getMenuName(int position)
    {
        return position >= 0 && position < mMenuList.size() ? mMenuList.get(position).subMenuName + " null?" + (flagments[position] == null) : " null";
    }

    @Override
    public int getItemPosition(Object object)
    {
        // The superclass default is POSITION_UNCHANGED, so existing pages are kept when
        // notifyDataSetChanged runs.
        int position = super.getItemPosition(object);

        return position;
    }
    @Override
    public RecommSecondListPageFragment getItem(int position)
    {
        MobeeLog.logVerbose("FragmentAdapter getItem("+position+") " + getMenuName(position));

        // Returns the fragment that instantiateItem stored just before calling
        // super.instantiateItem, which calls getItem when it holds no fragment for the position.
        return flagments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        MobeeLog.logVerbose("FragmentAdapter instantiateItem("+position+") "+ getMenuName(position));
        SubMenuItem menuItem = mMenuList.get(position);
        // The slot must be filled before super.instantiateItem below, because that call may take
        // its fragment from getItem. A failure in reflection or init is only logged, and the slot
        // keeps whatever it held before.
        try
        {
            flagments[position] = (RecommSecondListPageFragment) menuItem.mFragmentClass
                    .newInstance();
            menuItem.mAdapter = new RecommSecondPageBaseAdapter(mContext, mGlobal);
            flagments[position].onAdapterSeted(menuItem.mAdapter);
            flagments[position].init(menuItem);
        }
        catch (Exception e)
        {
            MobeeLog.logWarning("instantiateItem() mAdapter error:" + e.toString());
            e.printStackTrace();
        }
        Object item = super.instantiateItem(container, position);
        if (item != flagments[position] && item instanceof RecommSecondListPageFragment)
        {
            // The superclass returned a fragment restored from saved state; bind it instead.
            flagments[position] = (RecommSecondListPageFragment) item;
            flagments[position].onAdapterSeted(menuItem.mAdapter);
            flagments[position].init(menuItem);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        MobeeLog.logVerbose("FragmentAdapter destroyItem("+position+") " + getMenuName(position));
        FragmentManager manager =((Fragment) object).getFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove((Fragment) object);
        trans.commit();

        WeObject.releaseObj(mMenuList.get(position).mAdapter);
        WeObject.releaseObj(flagments[position]);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount()
    {
        return mMenuList.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Generate title based on item position
        return mMenuList.get(position).subMenuName;
    }
}
