/*
 * Holds fragments and their titles in two parallel lists, filled together by addPage, and serves
 * them to a ViewPager. Each time a page becomes the primary item, its position is recorded and the
 * fragment's initData runs if the fragment's flag allows it, after which the flag is cleared.
 * getCurrentFragment reads the recorded position, so it follows the page last made primary.
 */
package com.melsanor.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.library.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * description 只加载当前页面的Adapter
 */
public class AuditPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index i in fragments and in titles describes the same page; addPage is the only method here
     * that adds to them, and it keeps both lists the same length.
     */
    public final List<BaseFragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    /**
     * Zero until setPrimaryItem first runs, so getCurrentFragment returns page 0 before any page
     * has been made primary.
     */
    public int currentPosition;

    public AuditPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
    public void addPage(BaseFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public Fragment getCurrentFragment(){
        return getItem(currentPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Recorded before the superclass call so getCurrentFragment already reports the new page
        // during the rest of this method.
        currentPosition = position;
        super.setPrimaryItem(container, position, object);
        BaseFragment baseFragment = (BaseFragment) getItem(position);
        // initData runs only while the fragment says it may; clearing the flag afterwards means
        // returning to the page does not load it again.
        if(baseFragment.isInitDataCanRun()){
            baseFragment.initData();
            baseFragment.setInitDataCanRun(false);
        }
    }
}
