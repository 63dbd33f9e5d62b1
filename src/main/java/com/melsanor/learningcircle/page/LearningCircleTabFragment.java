/*
 * Shows two web tabs, the learning feed and the user's own circles, in a `ViewPager` linked to a
 * tab layout. It also shows a create button that opens the circle-creation web page. `initView`
 * binds the views and sets the button's visibility. `initData` then builds the pages into those
 * views. Activity results are forwarded to every page.
 */
package com.melsanor.learningcircle.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.library.adapter.XFragmentPagerAdapter;
import com.library.base.BaseFragment;
import com.library.util.HostUtil;
import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.constants.UserConfig;
import com.melsanor.support.ui.UmuAppBarLayout;
import com.melsanor.support.ui.widget.UMUTabLayout;

import java.util.ArrayList;

/**
 * @description: 学习圈Tab
 */
public class LearningCircleTabFragment extends BaseFragment implements View.OnClickListener {

    public UMUTabLayout tabLayout;
    public ViewPager viewPager;
    public View createButton;
    public ArrayList fragments;

    public final void setupTabs() {
        // `true` only when the host activity's local class name equals this exact string. The flag
        // is passed to each web page, where it sets the open-in-new-page flag and the extra user
        // agent.
        boolean fromMain = activity.getLocalClassName().equals("com.melsanor.main.MainActivity");
        // Rebuilt on every call. Index 0 is the feed and index 1 is the owned circles, matching
        // the order of titles below.
        fragments = new ArrayList<>();
        // 学习流
        fragments.add(LearningCircleWebFragment.newInstance(HostUtil.HOST_M + "learning-circle/my/feed?hideTab=1",
                fromMain));
        // 我的圈子
        fragments.add(LearningCircleWebFragment.newInstance(HostUtil.HOST_M + "learning-circle/my/owned?hideTab=1",
                fromMain));
        // tab标题
        ArrayList titles = new ArrayList<>();
        titles.add(getString(com.melsanor.i18n.R.string.learning_flow));
        titles.add(getString(com.melsanor.i18n.R.string.my_circles));

        // Uses the child manager because the pages are nested in this fragment. The adapter pairs
        // `fragments` and `titles` by position.
        XFragmentPagerAdapter pagerAdapter = new XFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Tabs are created from the adapter's pages and titles, so their count and labels follow
        // the two lists.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        super.initData();
        // Needs `tabLayout` and `viewPager` to be bound by `initView` first, or the `setAdapter`
        // call fails on null.
        setupTabs();
    }

    @Override
    public void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);

        UmuAppBarLayout appBarLayout = root.findViewById(com.melsanor.support.ui.R.id.appBarLayout);
        boolean fromMain = activity.getLocalClassName().equals("com.melsanor.main.MainActivity");
        // The app bar gets safe padding only when hosted by the main activity, using the same
        // check as `setupTabs`.
        appBarLayout.setSafePadding(fromMain);

        createButton = root.findViewById(R.id.v_add);
        createButton.setOnClickListener(this);
        tabLayout = root.findViewById(R.id.tabs);
        viewPager = root.findViewById(R.id.viewPager);
        TextView composeTextView = root.findViewById(R.id.create_tv);
        composeTextView.setText(getString(com.melsanor.i18n.R.string.create));
        boolean canAdd = UserConfig.canCreateCircle();
        // `GONE` removes the button from the layout when the user may not create circles.
        createButton.setVisibility(canAdd ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.learningcircle_fragment_tab, container, false);
    }

    @Override
    public void onClick(View v) {
        // The create button is the only view that registers this listener.
        if (v == createButton) {
            //创建
            String u = HostUtil.HOST_M + "learning-circle/create";
            // Opens the creation page in a separate web activity with sharing turned off.
            new UmuWebActivity.WebActivityBuilder(activity, u)
                    .setCanShare(false)
                    .open();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // `fragments` is null until `setupTabs` runs. Each page receives every result, whatever
        // its request code.
        if (fragments != null) {
            for (Object o : fragments) {
                Fragment fragment = (Fragment) o;
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
