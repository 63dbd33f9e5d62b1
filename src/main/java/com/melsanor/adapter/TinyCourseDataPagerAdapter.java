/*
 * Serves a fixed, caller-filled list of fragments to a ViewPager, returning the stored instance
 * for each position. When a page becomes primary, its fragment's initData runs once while its flag
 * allows it, then the flag is cleared so revisiting the page does not repeat it.
 */
package com.melsanor.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.library.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TinyCourseDataPagerAdapter extends FragmentPagerAdapter {

    /**
     * Filled only through addFragment; its order is the page order.
     */
    public final List<BaseFragment> fragments = new ArrayList<>();

    public TinyCourseDataPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(BaseFragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance, so the pager reuses the fragments the caller supplied.
        return fragments.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Looks the fragment up by position in the list rather than casting the pager's object.
        BaseFragment fragment = (BaseFragment) getItem(position);
        // The flag check makes initData a one-time load per fragment.
        if (fragment.isInitDataCanRun()) {
            fragment.initData();
            fragment.setInitDataCanRun(false);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates to the base class; nothing is cached here to clear.
        super.destroyItem(container, position, object);
    }
}
