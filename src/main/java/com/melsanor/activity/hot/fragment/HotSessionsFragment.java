/*
 * Hosts the hot-session tabs: one HotSessionFragment per title in the hot_session_type array, all
 * for the same category and each with its own type id. createPagerAdapter pairs tab i with the id
 * at index i of a fixed list of four. initView keeps neighbouring pages alive so that switching
 * tabs does not rebuild them.
 */
package com.melsanor.activity.hot.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.component.homepage.api.model.CategoryModel;
import com.library.adapter.XFragmentPagerAdapter;
import com.melsanor.business.common.fragment.XBaseTabsFragment;
import com.melsanor.i18n.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HotSessionsFragment extends XBaseTabsFragment {

    public CategoryModel categoryModel;

    public static HotSessionsFragment newInstance(CategoryModel categoryModel) {
        HotSessionsFragment fragment = new HotSessionsFragment();
        fragment.categoryModel = categoryModel;
        return fragment;
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        List<String> tabTypes = getTabTypes();
        String[] ids = {"1", "2", "3", "4"};
        List<String> idList = Arrays.asList(ids);
        List<Fragment> fragments = new ArrayList<>();

        // Tab i receives idList.get(i), so at most four titles are supported; a fifth would throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < tabTypes.size(); i++) {
            HotSessionFragment sessionFragment = HotSessionFragment.newInstance(categoryModel, idList.get(i));
            fragments.add(sessionFragment);
        }
        return new XFragmentPagerAdapter(getChildFragmentManager(), fragments, getTabTypes());
    }

    @Override
    public String getTitle() {
        return getString(com.melsanor.i18n.R.string.hot_session);
    }

    public List<String> getTabTypes() {
        List<String> tabTypes = new ArrayList<>();
        tabTypes = Arrays.asList(getResources().getStringArray(R.array.hot_session_type));
        return tabTypes;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // A limit of 3 on each side of the current page keeps all four session pages alive from
        // any tab.
        viewPager.setOffscreenPageLimit(3);
    }

}
