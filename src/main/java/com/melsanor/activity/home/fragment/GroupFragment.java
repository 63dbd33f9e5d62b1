/*
 * Builds the group page of the home screen: a ViewPager with a created-groups tab and a
 * participated-groups tab, plus a header with search and add buttons. For teacher role the created
 * tab is never added, so only the participate page remains and a plain title replaces the tab
 * strip. onCreate reads the hideMenu argument, initView finds the views, and initData builds the
 * pages and sets visibility from the role and hideMenu, so initView must run before initData or
 * its view fields are null. Tab callbacks from the host are forwarded to the participate page to
 * refresh it or stop its logging.
 */
package com.melsanor.activity.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.library.adapter.XFragmentPagerAdapter;
import com.melsanor.R;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.support.ui.widget.UMUTabLayout;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

import app.menu.CreateMenuHelper;

import java.util.ArrayList;

/**
 * 主页 -> 内容管理
 *
 */
public class GroupFragment extends MainFragment implements View.OnClickListener, PageTabListener {

    public ViewPager viewPager;
    public XFragmentPagerAdapter pagerAdapter;

    public UMUTabLayout tabLayout;
    public ImageButton addButton;
    public ImageButton searchButton;
    public View lineView;
    public boolean hideMenu;
    public View groupHeader;
    public View titleView;

    public GroupParticipateFragment participateFragment;


    /**
     * The flag goes into the arguments bundle so it survives the fragment being recreated;
     * onCreate reads it back into hideMenu.
     */
    public static GroupFragment newInstance(boolean hideMenu) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("hideMenu", hideMenu);

        GroupFragment fragment = new GroupFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group;
    }

    /**
     * True only when the created tab is showing: for teacher role that tab is never added, so
     * index 0 is the participate page and this returns false.
     */
    public boolean isCreatedTabActive() {
        return viewPager.getCurrentItem() == 0 && !TeacherUtil.isTeacherRole();
    }

    @Override
    public void initData() {
        super.initData();
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        ArrayList<String> titleList = new ArrayList<>();

        // Tab order matters here, because isCreatedTabActive assumes the created tab, when
        // present, sits at index 0.
        if (!TeacherUtil.isTeacherRole()) {
            fragmentList.add(GroupCreatedFragment.newInstance());
            titleList.add(getString(com.melsanor.i18n.R.string.my_create));
        }

        // Kept in a field so the tab callbacks below can reach this page; it is added for every
        // role.
        participateFragment = GroupParticipateFragment.newInstance();
        fragmentList.add(participateFragment);
        titleList.add(getString(com.melsanor.i18n.R.string.my_participate));

        pagerAdapter = new XFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        // With a single page there is nothing to switch between, so the title shows instead of
        // tabs; otherwise the tab strip is linked to the pager and takes its titles from the
        // adapter.
        boolean teacherRole = TeacherUtil.isTeacherRole();
        if (teacherRole) {
            titleView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(viewPager);
        }

        // hideMenu hides both buttons; without it only the add button can be hidden, and only when
        // CreateMenuHelper reports the home entry visible.
        if (hideMenu) {
            searchButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        } else {
            // 首页入口可见时，隐藏添加按钮
            if (CreateMenuHelper.isHomeEntryVisible(activity)) {
                addButton.setVisibility(View.GONE);
            }
        }

        // For teacher role with hideMenu the tabs and both buttons are already gone, so the whole
        // header is hidden as well.
        if (hideMenu && teacherRole) {
            groupHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // These lookups fill the fields that initData, onClick and onViewCreated use; both buttons
        // route their clicks to onClick.
        groupHeader = view.findViewById(R.id.l_group_header);
        addButton = view.findViewById(R.id.ib_add);
        addButton.setOnClickListener(this);
        searchButton = view.findViewById(R.id.ib_search);
        searchButton.setOnClickListener(this);
        lineView = view.findViewById(R.id.v_line);
        titleView = view.findViewById(R.id.tv_title);
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewPager);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The search button opens the create page, passing whether the created tab is the current
        // one.
        if (id == R.id.ib_search) {
            CreateMenuHelper.openCreatePage(activity, isCreatedTabActive());
        } else if (id == R.id.ib_add) {
            // The add button loads a plan through CreateMenuHelper and then shows the menu, with
            // lineView handed along.
            CreateMenuHelper.loadPlanThenShowMenu(activity, lineView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment is built without newInstance; hideMenu then keeps
        // its default of false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            hideMenu = arguments.getBoolean("hideMenu");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //适配PAD
        if (!hideMenu) {
            PadLayoutUtil.adjustRootPad(viewPager);
            //适配系统栏安全区域
            WindowInsetsUtil.setInsetsPaddingListener(groupHeader, false, true, false, false, false, false);
        }
    }

    @Override
    public void onTabSelected() {
        // participateFragment is null until initData runs, so a tab event arriving earlier is
        // ignored.
        if (participateFragment != null) {
            // Passing true lets the child refresh if stale and start logging, but only once its
            // own visibleToUser flag is set.
            participateFragment.setVisibleForUser(true);
        }
    }

    @Override
    public void onTabDeselected() {
        if (participateFragment != null) {
            participateFragment.stopLogging();
        }
    }

    @Override
    public void onTabReselected() {

    }
}
