/*
 * Serves one ImageSliderView fragment for each string in the supplied list, so the pager's page
 * count equals the list size.
 */
package com.belrerel.montero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrerel.montero.view.ImageSliderView;

import java.util.List;

public class ImageSliderAdapter extends FragmentPagerAdapter {

    private List<String> mImageStr;

    public ImageSliderAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the caller's list itself. The one-argument constructor leaves it null, and getCount
     * reads it.
     */
    public ImageSliderAdapter(FragmentManager fm, List<String> image) {
        super(fm);
        mImageStr = image;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a page whose fragment the FragmentManager does
        // not already hold, so the string at that position is wrapped once per page.
        return ImageSliderView.newInstance(mImageStr.get(position));
    }

    @Override
    public int getCount() {
        return mImageStr.size();
    }
}
