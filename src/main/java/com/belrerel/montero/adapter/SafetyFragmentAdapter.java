/*
 * Feeds a ViewPager one SafePageFragment for each Safety entry, and creates each page from the
 * entry at its position.
 */
package com.belrerel.montero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrerel.montero.db.entity.Safety;
import com.belrerel.montero.fragment.SafePageFragment;

import java.util.List;

public class SafetyFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Set only by the two-argument constructor. getItem and getCount both read it, so it must be
     * non-null before the pager asks for pages.
     */
    private List<Safety> mList;

    public SafetyFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public SafetyFragmentAdapter(FragmentManager fm, List<Safety> list) {
        super(fm);
        this.mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return SafePageFragment.newInstance(mList.get(position));
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
