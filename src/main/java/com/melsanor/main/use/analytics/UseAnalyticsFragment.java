/*
 * Builds a tabbed analytics screen in which every tab is a web fragment loading a host-relative
 * URL tagged with the platform se_id. initView looks up the tab layout and pager and fixes the
 * title, then initData fills the tab list and binds it. initData dereferences viewPager and
 * tabLayout, so initView must have run first. PadLayoutUtil then pads the pager once the view
 * exists.
 */
package com.melsanor.main.use.analytics;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.library.adapter.XFragmentPagerAdapter;
import com.library.util.HostUtil;
import com.library.util.HttpUrlPathUtils;
import com.melsanor.activity.home.fragment.MainFragment;
import com.melsanor.activity.web.fragment.UmuWebFragment;
import com.melsanor.i18n.R;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.support.ui.widget.UMUTabLayout;
import com.melsanor.support.ui.widget.viewpager.UMUViewPager;
import com.melsanor.util.PadLayoutUtil;

import java.util.ArrayList;

public class UseAnalyticsFragment extends MainFragment {

    public XFragmentPagerAdapter pagerAdapter;
    public UMUTabLayout tabLayout;
    public UMUViewPager viewPager;

    @Override
    public int getLayoutId() {
        return com.melsanor.component.homepage.R.layout.homepage_fragment_analytics;
    }

    /**
     * Titles and fragments are appended in step, so index i of both lists describes the same tab.
     * The adapter relies on this pairing.
     */
    public final void addTab(int resId, String url, ArrayList<String> fragmentTitles, ArrayList<Fragment> fragments) {
        fragmentTitles.add(getString(resId));
        // The se_id parameter is added here, so every tab URL carries it, including URLs that
        // already have a query such as "?ums=1".
        url = HttpUrlPathUtils.appendParam(url, "se_id", Teacher.getPlatformSeId());
        fragments.add(UmuWebFragment.newInstance(url, "WebViewScene/HomeTab", true, false, false, true));
    }

    @Override
    public void initData() {
        super.initData();
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> fragmentTitles = new ArrayList<>();

        Teacher teacher = Teacher.newInstance();
        // The null check guards only isDepartmentManager, so role type 4 alone is enough. A user
        // matching either test gets the three management tabs before the personal one, which makes
        // four tabs. Anyone else gets only the personal tab.
        if (TeacherUtil.getRoleType() == 4 || (teacher != null && teacher.isDepartmentManager())) {
            // 数据总览
            addTab(R.string.overview, HostUtil.HOST_M + "node-micro/analytics/overview", fragmentTitles, fragments);
            // 能力分布
            addTab(R.string.skills_and_knowledge_points, HostUtil.HOST_M + "node-micro/analytics/ability?ums=1", fragmentTitles, fragments);
            // 管理者工作数据
            addTab(R.string.manager_data, HostUtil.HOST_M + "node-micro/analytics/manager-data", fragmentTitles, fragments);
        }

        // 个人能力概览
        addTab(R.string.mine_dashboard, HostUtil.HOST_M + "multi-capability/profile/" + TeacherUtil.getEncryptAccountId(), fragmentTitles, fragments);

        // The adapter is built from the finished lists, so tabs added after this line would not
        // appear.
        pagerAdapter = new XFragmentPagerAdapter(getChildFragmentManager(), fragments, fragmentTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        tabLayout = root.findViewById(com.melsanor.component.homepage.R.id.tabs);
        viewPager = root.findViewById(com.melsanor.component.homepage.R.id.viewPager);
        // Scrolling is turned off as soon as the pager is found, before any adapter is attached in
        // initData.
        viewPager.setScrollable(false);
        //ActionBar
        setActionBarTitle(getString(R.string.data));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PadLayoutUtil.adjustRootPad(viewPager);
    }
}
