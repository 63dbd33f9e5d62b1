/*
 * Pages through student detail records, one StudentDetailShowFragment per entry in dataList, built
 * on demand and kept in fragmentCache by position. setPrimaryItem records the current page in
 * currentPosition, which nextPage and previousPage use to step one page with clamping. It also
 * runs the shown fragment's initData once while its flag allows it, then clears the flag so
 * returning to the page does not reload it.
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
import com.melsanor.activity.session.normal.edit.enroll.StudentDetailShowFragment;
import com.melsanor.model.IStudentDetail;

import java.util.List;

/**
 * 签到查看学生ViewPager适配器
 */
public class StudentDetailShowPagerAdapter extends FragmentPagerAdapter {

    /**
     * Raw list; each element is cast to IStudentDetail when its page is built.
     */
    public final List dataList;
    public Activity activity;
    public ViewPager viewPager;
    public final int mode;
    /**
     * Keeps one fragment per position, so repeated getItem calls return the same instance.
     * Entries are dropped in destroyItem.
     */
    public SparseArray fragmentCache = new SparseArray<>();
    /**
     * Set only in setPrimaryItem, so it follows the page the ViewPager currently shows.
     */
    public int currentPosition;
    public final String sourceId;

    public StudentDetailShowPagerAdapter(BaseActivity activity, ViewPager viewPager, int mode, String sourceId, List dataList) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.viewPager = viewPager;
        this.mode = mode;
        this.sourceId = sourceId;
        this.dataList = dataList;
    }

    public void nextPage() {
        // Clamped to the last page: with 5 pages and currentPosition 4, min(4, 5) keeps the pager
        // on page 4.
        viewPager.setCurrentItem(Math.min(getCount() - 1, currentPosition + 1), true);
    }

    public void previousPage() {
        // Clamped at the first page: from position 0, max(0, -1) stays at 0.
        viewPager.setCurrentItem(Math.max(0, currentPosition - 1), true);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the cache entry makes the next getItem for this position build a new fragment.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }


    @Override
    public Fragment getItem(int position) {
        // The cache only ever holds StudentDetailShowFragment instances put there below.
        RxFragment fragment = (StudentDetailShowFragment) fragmentCache.get(position);
        if (fragment == null) {
            fragment = StudentDetailShowFragment.newInstance(position, mode, sourceId, (IStudentDetail) dataList.get(position));
            // onAttach is called directly with the activity before the fragment is returned to the
            // pager.
            fragment.onAttach(activity); // 手动添加
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.currentPosition = position;
        super.setPrimaryItem(container, position, object);
        // The pager passes the object made for this position, which must be a BaseFragment for
        // this cast.
        BaseFragment fragment = (BaseFragment) object;
        // The flag check limits initData to one run per fragment instance until something sets the
        // flag again.
        if (fragment.isInitDataCanRun()) {
            fragment.initData();
            fragment.setInitDataCanRun(false);
        }
    }
}
