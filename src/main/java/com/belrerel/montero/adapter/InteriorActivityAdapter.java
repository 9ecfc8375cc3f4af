/*
 * Supplies a ViewPager with one InteriorPageFragment for each Interior entry, and builds each page
 * from the entry at its position.
 */
package com.belrerel.montero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrerel.montero.db.entity.Interior;
import com.belrerel.montero.fragment.InteriorPageFragment;

import java.util.List;

public class InteriorActivityAdapter extends FragmentPagerAdapter {

    /**
     * Left null by the one-argument constructor. getItem and getCount both read it, so it must be
     * set before the pager uses the adapter.
     */
    List<Interior> list;

    public InteriorActivityAdapter(FragmentManager fm) {
        super(fm);
    }

    public InteriorActivityAdapter(FragmentManager fm, List<Interior> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return InteriorPageFragment.newInstance(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
