/*
 * Serves a list of fragments with matching tab titles, filled in pairs by addFragment, to a
 * ViewPager. getItem returns the stored instance for a position rather than building a new one.
 * When a page becomes primary, its fragment's initData runs once while its flag allows it, then
 * the flag is cleared.
 */
package com.melsanor.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.library.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TinyCommentPagerAdapter extends FragmentPagerAdapter {

    /**
     * fragments and titles are parallel lists: the title at index i belongs to the fragment at
     * index i.
     */
    public final List<BaseFragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TinyCommentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adding both together keeps the two lists the same length, which getPageTitle relies on.
     */
    public void addFragment(BaseFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if position has no title, which cannot happen while titles are only added through
        // addFragment.
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Reads the fragment from the list by position, which is the same instance getItem gave
        // the pager.
        BaseFragment fragment = (BaseFragment) getItem(position);
        // initData runs at most once per fragment until its flag is set again.
        if (fragment.isInitDataCanRun()) {
            fragment.initData();
            fragment.setInitDataCanRun(false);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
