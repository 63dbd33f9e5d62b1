/*
 * Pages through students' exam results, one StudentExamDetailFragment per ExaminationStudent in
 * dataList, each given examId and sourceId. Fragments are built on demand and cached by position
 * until destroyItem drops them. setPrimaryItem tracks the shown page in currentPosition for
 * nextPage and previousPage, and runs the page's initData once while its flag allows.
 */
package com.melsanor.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.library.base.BaseActivity;
import com.library.base.BaseFragment;
import com.trello.rxlifecycle4.components.support.RxFragment;
import com.melsanor.activity.web.fragment.StudentExamDetailFragment;
import com.melsanor.model.ExaminationStudent;

import java.util.List;

public class StudentExamResultDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * Updated only in setPrimaryItem; nextPage and previousPage step from it.
     */
    public int currentPosition;

    public Activity activity;
    public final String examId;
    public final String sourceId;
    /**
     * Raw list; elements are cast to ExaminationStudent in getItem.
     */
    public final List dataList;
    public ViewPager viewPager;
    /**
     * Keeps one fragment per position, so getItem returns the same instance for a position.
     * Entries are removed in destroyItem.
     */
    public SparseArray fragmentCache = new SparseArray<>();

    public StudentExamResultDetailPagerAdapter(BaseActivity activity, ViewPager viewPager, String examId, String sourceId, List dataList){
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.viewPager = viewPager;
        this.examId = examId;
        this.dataList = dataList;
        this.sourceId = sourceId;
    }

    public void nextPage() {
        // Stops at the last page: 3 pages at position 2 give min(2, 3) = 2.
        viewPager.setCurrentItem(Math.min(getCount()-1,currentPosition+1),true);
    }

    public void previousPage() {
        // Stops at the first page; from 0 the target stays 0.
        viewPager.setCurrentItem(Math.max(0,currentPosition-1),true);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }


    @Override
    public Fragment getItem(int position) {
        // Reuses a cached fragment when one exists for this position.
        RxFragment fragment = (StudentExamDetailFragment)fragmentCache.get(position);
        if (fragment == null) {
            fragment = StudentExamDetailFragment.newInstance(examId, (ExaminationStudent) dataList.get(position),sourceId);
            // onAttach is called directly with the activity before the fragment is cached and
            // returned.
            fragment.onAttach(activity); //手动添加
            fragmentCache.put(position,fragment);
        }
        return fragment;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.currentPosition = position;
        super.setPrimaryItem(container, position, object);
        BaseFragment fragment = (BaseFragment) object;
        // initData runs only while the fragment's flag is set, and clearing it keeps later
        // selections from repeating the load.
        if (fragment.isInitDataCanRun()) {
            fragment.initData();
            fragment.setInitDataCanRun(false);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removed after the super call, so a later getItem for this position creates a fresh
        // fragment.
        fragmentCache.remove(position);
    }
}
