/*
 * Pages a list of Performance entries with one PerformancePageFragment per entry, and takes the
 * page count from the list size.
 */
package com.belrerel.montero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrerel.montero.db.entity.Performance;
import com.belrerel.montero.fragment.PerformancePageFragment;

import java.util.List;

public class PerformanceFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Stays null with the one-argument constructor. getItem and getCount dereference it, so only
     * the two-argument form gives a working adapter.
     */
    private List<Performance> mList;

    public PerformanceFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public PerformanceFragmentAdapter(FragmentManager fm, List<Performance> list) {
        super(fm);
        this.mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return PerformancePageFragment.newInstance(mList.get(position));
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
