/*
 * Hosts three StudentDataBaseFragment pages for one group, one each for types 0, 1 and 2, in a
 * ViewPager tied to a tab layout with two-line tabs. The group id, starting type and initial
 * counts come from the intent. The counts label the tabs at first and are replaced through
 * updateTabCounts whenever one of the fragments receives a list response.
 */
package com.melsanor.activity.course.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.library.adapter.BasePageAdapter;
import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.model.GroupColor;
import com.melsanor.support.ui.widget.UMUTabLayout;
import com.melsanor.util.PadLayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class StudentDataManageActivity extends BaseActivity {
    public UMUTabLayout tabLayout;
    public ViewPager viewPager;

    public BasePageAdapter pageAdapter;
    /**
     * Holds fragments in the order 0, 1, 2, which matches the tab indexes that updateTabCounts
     * writes to.
     */
    public List fragments;
    public String groupId;
    public int manageType;
    /**
     * Initial tab counts read from the intent, each defaulting to 0 when the extra is absent.
     */
    public int countAll;
    public int countFinish;
    public int countUnfinish;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_student_manage);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
    }

    @Override
    public void initView() {
        setSupportActionBar((Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.all_student_title));
        tabLayout = findViewById(R.id.group_student_data_manage_tab);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 covers all three pages, so none is destroyed while swiping and each loads
        // its own list.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        GroupColor.installGroupTheme(StudentDataManageActivity.this);
        groupId = intent.getStringExtra("group_id");
        manageType = intent.getIntExtra("manage_type", 0);
        countAll = intent.getIntExtra("count_all", 0);
        countFinish = intent.getIntExtra("count_finish", 0);
        countUnfinish = intent.getIntExtra("count_Un_finish", 0);
    }

    @Override
    public void initData() {
        fragments = new ArrayList();
        fragments.add(StudentDataBaseFragment.newInstance(groupId, 0));
        fragments.add(StudentDataBaseFragment.newInstance(groupId, 1));
        fragments.add(StudentDataBaseFragment.newInstance(groupId, 2));
        int currentItem = 0;
        // Maps manageType to the starting page; any value outside 0 to 2 leaves page 0. Example:
        // manageType 2 opens the third tab.
        switch (manageType) {
            case 0:
                currentItem = 0;
                break;
            case 1:
                currentItem = 1;
                break;
            case 2:
                currentItem = 2;
                break;
        }
        pageAdapter = new BasePageAdapter(getSupportFragmentManager(), null, fragments);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(currentItem);
        viewPager.setOffscreenPageLimit(3);
        // The intent counts stay on the tabs until a fragment's response replaces them.
        updateTabCounts(countAll, countFinish, countUnfinish);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The home button closes the screen without setting a result.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 更新 TabLayout 中 Tab 的计数
     */
    public void updateTabCounts(int totalCount, int finishCount, int unfinishCount) {
        // Guards against calls made before initView assigns tabLayout; in that case the counts are
        // not shown.
        if (tabLayout == null) return;

        // 更新第一个 Tab（全部）
        UMUTabLayout.TwoLineTabView tab1 = tabLayout.getTwoLineTabView(0);
        if (tab1 != null) {
            tab1.setHint(String.valueOf(totalCount));
            tab1.setTitle(getString(com.melsanor.i18n.R.string.reply_tab_all));
        }

        // 更新第二个 Tab（已完成）
        UMUTabLayout.TwoLineTabView tab2 = tabLayout.getTwoLineTabView(1);
        if (tab2 != null) {
            tab2.setHint(String.valueOf(finishCount));
            tab2.setTitle(getString(com.melsanor.i18n.R.string.required_complete));
        }

        // 更新第三个 Tab（未完成）
        UMUTabLayout.TwoLineTabView tab3 = tabLayout.getTwoLineTabView(2);
        if (tab3 != null) {
            tab3.setHint(String.valueOf(unfinishCount));
            tab3.setTitle(getString(com.melsanor.i18n.R.string.required_in_complete));
        }

        // 刷新 TabLayout
        tabLayout.adjustHeight();
    }
}
