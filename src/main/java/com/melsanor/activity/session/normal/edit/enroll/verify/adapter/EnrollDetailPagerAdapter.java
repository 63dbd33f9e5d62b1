/*
 * Supplies one detail fragment per enrolled student to a ViewPager and caches each fragment by
 * page position until the pager destroys that page. setPrimaryItem records the page now shown, and
 * showPreviousPage and showNextPage step one page from it. It also runs the primary fragment's
 * initData, but only while that fragment's initDataCanRun flag is set, then clears the flag. A
 * null student list counts as zero pages.
 */
package com.melsanor.activity.session.normal.edit.enroll.verify.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.library.base.BaseActivity;
import com.library.base.BaseFragment;
import com.melsanor.activity.session.normal.edit.enroll.verify.EnrollDetailFragment;
import com.melsanor.model.EnrollStudent;

import java.util.List;

/**
 * 报名成员详情适配器
 */
public class EnrollDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * Maps page position to its fragment. destroyItem removes the entry, so the next getItem call
     * for that position builds a fresh fragment.
     */
    public SparseArray fragmentCache = new SparseArray();
    public final List students;
    /**
     * Written only by setPrimaryItem; it stays 0 until the pager first reports a primary page.
     */
    public int currentPosition;
    public final String enrollId;
    public final String enrollName;
    public final boolean isOfficialSession;
    public Activity activity;
    public ViewPager viewPager;

    public EnrollDetailPagerAdapter(BaseActivity baseActivity, ViewPager viewPager, String enrollId, List students, String enrollName, boolean officialSession) {
        super(baseActivity.getSupportFragmentManager());
        activity = baseActivity;
        this.viewPager = viewPager;
        this.enrollId = enrollId;
        this.students = students;
        this.enrollName = enrollName;
        isOfficialSession = officialSession;
    }

    /**
     * 显示上一页
     */
    public void showPreviousPage() {
        // Clamped at 0, so on the first page the call asks for page 0 again instead of a negative
        // index.
        viewPager.setCurrentItem(Math.max(0, currentPosition - 1), true);
    }

    /**
     * 显示下一页
     */
    public void showNextPage() {
        // Clamped at the last index: with 3 students at position 2, min(2, 3) keeps page 2.
        viewPager.setCurrentItem(Math.min(getCount() - 1, currentPosition + 1), true);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cache entry is dropped before the fragment is removed, so getItem cannot hand back a
        // fragment the pager has already destroyed.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return students == null ? 0 : students.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Reuses the fragment cached for this position when there is one, so repeated calls
        // get the same instance.
        EnrollDetailFragment enrollDetailFragment = (EnrollDetailFragment) fragmentCache.get(position);
        if (enrollDetailFragment == null) {
            enrollDetailFragment = EnrollDetailFragment.newInstance(enrollId, (EnrollStudent) students.get(position), enrollName, isOfficialSession);
            enrollDetailFragment.onAttach(activity);
            fragmentCache.put(position, enrollDetailFragment);
        }
        return enrollDetailFragment;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Recorded before the rest of the method runs so that the previous/next navigation always
        // steps from the page now in front.
        currentPosition = position;
        super.setPrimaryItem(container, position, object);

        // Clearing the flag after initData means a page loads its data once, not every time it
        // becomes primary again.
        final BaseFragment baseFragment = (BaseFragment) object;
        if (baseFragment.isInitDataCanRun()) {
            baseFragment.initData();
            baseFragment.setInitDataCanRun(false);
        }
    }
}
