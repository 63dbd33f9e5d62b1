/*
 * ViewPager2 adapter that serves pages from a list of fragments, with the given host fragment as
 * the adapter's owner.
 */
package com.melsanor.mitaren.common.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class ViewPageAdapter extends FragmentStateAdapter {

    /**
     * A raw list stored by reference, not copied. Each element must be a Fragment, or the cast in
     * createFragment throws ClassCastException.
     */
    public final List fragments;

    public ViewPageAdapter(Fragment fragment, List fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
