/*
 * Pager adapter that serves fragments straight from a public array that callers assign.
 */
package com.melsanor.widget.multi;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FragmentArrayPagerAdapter extends FragmentPagerAdapter {

    public Fragment[] fragments;

    protected FragmentArrayPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // A null array counts as zero pages, so the pager stays empty until fragments is set.
        return fragments == null ? 0 : fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // No bounds check is made here; the position is used directly as the array index.
        return fragments[position];
    }
}
