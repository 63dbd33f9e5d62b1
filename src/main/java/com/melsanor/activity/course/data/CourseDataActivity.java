/*
 * Screen showing a group's course statistics in three tabs (participation, satisfaction and
 * upvotes) under a pull-to-refresh layout. initView binds the views and links the tabs to the
 * pager. initData builds the three fragments in that order, selects the tab given by the intent's
 * type extra and loads the group state. Each load fetches the group by the intent's group_id. A
 * non-null result is stored, written into the tab headers by updateStats, posted on the EventBus
 * as a GroupDataHolder and handed to each fragment.
 */
package com.melsanor.activity.course.data;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseActivity;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.course.data.participate.CourseDataParticipateFragment;
import com.melsanor.activity.course.data.satisfaction.CourseDataSatisfactionFragment;
import com.melsanor.activity.course.data.upvote.CourseDataUpvoteFragment;
import com.melsanor.adapter.TinyCourseDataPagerAdapter;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupWeikeStat;
import com.melsanor.support.ui.widget.UMUTabLayout;
import com.melsanor.support.ui.widget.viewpager.UMUViewPager;
import com.melsanor.util.PadLayoutUtil;

import app.event.GroupDataHolder;

import app.http.callback.ApiCallback2;

import org.greenrobot.eventbus.EventBus;

public class CourseDataActivity extends BaseActivity implements  SwipeRefreshLayout.OnRefreshListener{

    public int type;
    public View bodyView;
    public UMUTabLayout tabLayout;
    public UMUViewPager viewPager;
    public SwipeRefreshLayout refreshLayout;
    public GroupData groupData;

    public CourseDataParticipateFragment participateFragment;
    public CourseDataSatisfactionFragment satisfactionFragment;
    public CourseDataUpvoteFragment upvoteFragment;

    public GroupData getGroupData(){
        return groupData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData later uses this value as the starting pager index, so 0 opens participation, 1
        // satisfaction and 2 upvotes.
        type = getIntent().getIntExtra("type", 0);
        GroupColor.installGroupTheme(this);
        setContentView(R.layout.activity_tiny_course_data);
        PadLayoutUtil.adjustRootPad(findViewById(R.id.swipeRefreshLayout));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GroupColor.installGroupTheme(this);
    }

    @Override
    public void initData() {
        TinyCourseDataPagerAdapter mAdapter = new TinyCourseDataPagerAdapter(getSupportFragmentManager());
        // The order in which pages are added fixes the page indices that setCurrentItem(type)
        // relies on, and the tab indices 0, 1 and 2 that updateStats writes to.
        mAdapter.addFragment(participateFragment = new CourseDataParticipateFragment());
        mAdapter.addFragment(satisfactionFragment = new CourseDataSatisfactionFragment());
        mAdapter.addFragment(upvoteFragment = new CourseDataUpvoteFragment());
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(type);
        // Passing true shows the activity progress bar during the first load. A swipe refresh
        // passes false, because the refresh layout shows its own spinner.
        loadGroupState(true);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getString(com.melsanor.i18n.R.string.tiny_data_course_2));
        bodyView = findViewById(R.id.ll_body);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        tabLayout = (UMUTabLayout) findViewById(R.id.tinyDataTabLayout);
        viewPager = (UMUViewPager) findViewById(R.id.viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 2 keeps both neighbours of any page alive, so with three pages all fragments
        // stay created while switching tabs.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarBuilder.build();
        return true;
    }

    @Override
    public void onRefresh() {
        loadGroupState(false);
    }

    public void loadGroupState(boolean isViewUpdate) {
        HttpRequestData.httpGetGroupState(activity, getIntent().getStringExtra("group_id"), new ApiCallback2() {


            // Called from onSuccess with the cast result. A null group only stops the loading
            // indicators and leaves the body visibility and any earlier groupData as they were.
            public void onData(boolean isSuccess, GroupData data) {
                if(data == null){
                    finishLoading();
                    return;
                }
                bodyView.setVisibility(View.VISIBLE);
                groupData = data;
                if(groupData.groupInfo != null){
                    updateStats(groupData.groupInfo.weikeStat);
                }
                EventBus.getDefault().post(new GroupDataHolder(groupData));
                // Each fragment receives the same GroupData instance that was stored in groupData
                // and posted on the bus.
                if(participateFragment != null){
                    participateFragment.setGroupData(groupData);
                }
                if(satisfactionFragment != null){
                    satisfactionFragment.setGroupData(groupData);
                }
                if(upvoteFragment != null){
                    upvoteFragment.setGroupData(groupData);
                }
            }

            @Override
            public void onStart() {
                if (isViewUpdate) {
                    activity.showProgressBar();
                }
            }

            @Override
            public void onSuccess(boolean b, Object result) {
                onData(b, (GroupData) result);
            }

            @Override
            public void onError() {
                finishLoading();
            }

            @Override
            public void onFailure(String code, String message) {

            }

            @Override
            public void onFinish() {
                finishLoading();
            }

            // Hides the activity progress bar and stops the swipe spinner together, so one call
            // ends both the first load and a refresh.
            public void finishLoading() {
                activity.hideProgressBar();
                refreshLayout.setRefreshing(false);
            }
        });
    }
    public final void updateStats(GroupWeikeStat weikeStat){
        // A null stat counts as 0. Otherwise the text is parsed, so participate 1234 becomes 1234
        // and is then formatted in a style chosen by whether the app language is Chinese.
        String participateStr = String.valueOf( (weikeStat == null) ? 0 : NumberUtil.parseInt(weikeStat.participate));
        UMUTabLayout.TwoLineTabView participateTab = tabLayout.getTwoLineTabView(0);
        if(participateTab != null){
            participateTab.setHint(NumberUtil.formatNumber(Integer.valueOf(participateStr),LanguageUtil.isLanguageChina()));
            participateTab.setTitle(getString(com.melsanor.i18n.R.string.Participated));
        }

        // The no-data string stays unless the average parses to a nonzero value, so an average of
        // 0 shows the same as having no stat at all.
        String averageStar = getString(com.melsanor.i18n.R.string.has_no);
        if(weikeStat != null && NumberUtil.parseFloat(weikeStat.averageStar) != 0){
            averageStar = NumberUtil.floatToFractionDigits(weikeStat.averageStar,2);
        }

        UMUTabLayout.TwoLineTabView rateTab = tabLayout.getTwoLineTabView(1);
        if(rateTab != null){
            rateTab.setHint(averageStar);
            rateTab.setTitle(getString(com.melsanor.i18n.R.string.course_content_judge));
        }

        // praiseCount starts as 0 for a null stat and is parsed again at each use below.
        String praiseCount = "0";
        if(weikeStat != null){
            praiseCount = weikeStat.like;
        }

        UMUTabLayout.TwoLineTabView likeTab = tabLayout.getTwoLineTabView(2);
        if(likeTab != null){
            likeTab.setHint(NumberUtil.formatNumber(NumberUtil.parseInt(praiseCount),LanguageUtil.isLanguageChina()));
            // The parsed count both selects the plural form and fills its placeholder, so 1 picks
            // the singular label and 5 the plural one, following the locale's plural rules.
            likeTab.setTitle(getResources().getQuantityString(com.melsanor.i18n.R.plurals.count_like, NumberUtil.parseInt(praiseCount), NumberUtil.parseInt(praiseCount)));
        }
        // Runs once, after all three tabs have their new hint and title texts.
        tabLayout.adjustHeight();
    }
}
