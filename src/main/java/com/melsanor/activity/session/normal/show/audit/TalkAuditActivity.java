/*
 * Shows the comment review area of one session as three ViewPager tabs (review, approved,
 * blocked), each a TalkAuditFragment built with type 1, 2 or 3, and keeps a count on each tab.
 * initView builds the pages from groupData and sessionData, so onIntentEvent must have loaded them
 * first. Counts come from one server request and are then adjusted locally from LevelCommentList
 * events that the fragments post after bulk allow or disapprove actions. The three count fields
 * are therefore the shared state between server reloads. On first load the review count decides
 * which tab opens, unless the user has already picked a tab.
 */
package com.melsanor.activity.session.normal.show.audit;

import app.event.LevelCommentList;
import app.callback3.ObjectCallback;
import app.intent.BundleRoute;
import app.intent.LargeDataStorage;
import app.session.host.GroupDataProvider;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.adapter.TinyCommentPagerAdapter;
import com.melsanor.http.api.body.ApiBannerInfo;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.widget.UMUTabLayout;
import com.melsanor.util.PadLayoutUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BundleRoute({"intent_group_data_id", "intent_session_data_id"})
public class TalkAuditActivity extends BaseActivity implements GroupDataProvider, TabLayout.BaseOnTabSelectedListener {
    public GroupData groupData;
    public SessionData sessionData;
    // Tab index taken from the "currentItem" extra and clamped in initView; initData's callback
    // compares against this value, not the pager's live position.
    public int currentItem;
    public UMUTabLayout tabLayout;
    public TalkAuditFragment reviewFragment;
    public TalkAuditFragment approvedFragment;
    public TalkAuditFragment blockedFragment;
    // Set by any tab selection and never cleared, so once true the count callback in initData
    // never switches tabs again.
    public boolean tabSelected;
    public ViewPager viewPager;
    // Last counts written by updateTabCount after clamping at 0; the event handler adds to and
    // subtracts from these values.
    public int reviewCount;
    public int approvedCount;
    public int blockedCount;
    // Returns null when the session or its info is missing; count requests then stop early, and
    // events never match because their title must be non-empty.
    private String getSessionId() {
        if (sessionData != null && sessionData.sessionInfo != null) {
            return sessionData.sessionInfo.sessionId;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiny_comment);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.viewPager));
        // 初始化事件监听
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the register in onCreate, so a destroyed activity receives no
        // more LevelCommentList events.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LevelCommentList levelCommentList) {
        if (levelCommentList == null) {
            return;
        }

        // Events carry the session id in title; events for another session, or with no title, are
        // ignored.
        if (TextUtils.isEmpty(levelCommentList.title) || !levelCommentList.title.equals(getSessionId())) {
            return;
        }

        // update tab
        int totalNum = levelCommentList.comments != null ? levelCommentList.comments.size() : 0;
        // Each case reads the counts as they were before this event. updateTabCount clamps the
        // result at 0. For example, approved 5, blocked 1 and position 1 with 3 comments gives
        // approved 2 and blocked 4. Comments moved from the review list (level 1) leave its count.
        boolean fromReview = levelCommentList.level == 1;
        switch (levelCommentList.position) {
            // Position 1 is what the fragments post after Disapprove all: the moved comments leave
            // the review tab (or the approved tab for any other level) and are added to blocked.
            case 1:
                updateTabCount(fromReview ? 1 : 2, (fromReview ? reviewCount : approvedCount) - totalNum);
                updateTabCount(3, blockedCount + totalNum);
                break;
            // Position 2 follows Allow all: approved grows by the list size while the source tab,
            // review for level 1 and blocked otherwise, shrinks by the same amount.
            case 2:
                updateTabCount(2, approvedCount + totalNum);
                updateTabCount(fromReview ? 1 : 3, (fromReview ? reviewCount : blockedCount) - totalNum);
                break;
            // Positions 3 and 10 add exactly one to approved whatever the list size, position 9
            // takes the whole list size off approved, and any other position changes no count.
            case 3:
            case 10:
                updateTabCount(2, approvedCount + 1);
                break;
            case 9:
                updateTabCount(2, approvedCount - totalNum);
                break;
            default:
        }
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // The extras hold integer keys into LargeDataStorage rather than the objects themselves; a
        // missing extra reads key 0.
        groupData = (GroupData) LargeDataStorage.INSTANCE.get(intent.getIntExtra("intent_group_data_id", 0));
        sessionData = (SessionData) LargeDataStorage.INSTANCE.get(intent.getIntExtra("intent_session_data_id", 0));
        currentItem = intent.getIntExtra("currentItem", 0);
    }

    @Override
    public void initData() {
        // The callback runs only after a successful count request. If no tab was selected yet, a
        // review count above 0 moves to the review tab; otherwise a start on the review tab moves
        // to approved, and any other start tab is kept. For example, a review count of 0 with
        // currentItem 0 shows tab 1.
        requestCommentCounts(new ObjectCallback() {
            public void onCommentCounts(ApiBannerInfo apiCommentList) {
                if (isTabSelected()) {
                    return;
                }
                if (apiCommentList != null && apiCommentList.result_comment_audit_count > 0) {
                    if (getCurrentItem() != 0) {
                        getViewPager().setCurrentItem(0);
                    }
                } else {
                    if (getCurrentItem() == 0) {
                        getViewPager().setCurrentItem(1);
                    }
                }
            }

            @Override
            public void callback(Object object) {
                onCommentCounts((ApiBannerInfo) object);
            }
        });
    }

    @Override
    public void initListener() {
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void initView() {
        Toolbar mToolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.Review_area));

        viewPager = findViewById(R.id.viewPager);
        TinyCommentPagerAdapter tinyCommentPagerAdapter = new TinyCommentPagerAdapter(getSupportFragmentManager());
        // Types 1, 2 and 3 match the index values of updateTabCount, and page order must stay in
        // step with getTwoLineTabView positions 0, 1 and 2.
        reviewFragment = TalkAuditFragment.newInstance(groupData, sessionData, 1);
        tinyCommentPagerAdapter.addFragment(reviewFragment, getString(com.melsanor.i18n.R.string.Review));
        approvedFragment = TalkAuditFragment.newInstance(groupData, sessionData, 2);
        tinyCommentPagerAdapter.addFragment(approvedFragment, getString(com.melsanor.i18n.R.string.Approved));
        blockedFragment = TalkAuditFragment.newInstance(groupData, sessionData, 3);
        tinyCommentPagerAdapter.addFragment(blockedFragment, getString(com.melsanor.i18n.R.string.Blocked));
        viewPager.setAdapter(tinyCommentPagerAdapter);
        // A limit of 2 keeps all three pages alive, so every fragment stays registered for
        // LevelCommentList events and can refresh while off screen.
        viewPager.setOffscreenPageLimit(2);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // An out-of-range extra, such as 5 with three pages, falls back to the review tab.
        if (currentItem >= tinyCommentPagerAdapter.getCount()) {
            currentItem = 0;
        }
        viewPager.setCurrentItem(currentItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        menu.findItem(R.id.menu_refresh).setTitle(getString(com.melsanor.i18n.R.string.refresh));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home closes the screen; refresh reloads counts and every list.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        if (itemId == R.id.menu_refresh) {
            refreshFragments();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Reloads the tab counts and restarts each fragment from its first page with the loading view
    // shown; fragments not yet created are skipped.
    private void refreshFragments() {
        reloadCounts();
        if (reviewFragment != null) {
            reviewFragment.refreshPage(true);
        }

        if (approvedFragment != null) {
            approvedFragment.refreshPage(true);
        }

        if (blockedFragment != null) {
            blockedFragment.refreshPage(true);
        }
    }

    // Refreshes tab counts only; with no callback there is no tab switching.
    public void reloadCounts() {
        requestCommentCounts(null);
    }

    // Does nothing without a session id. On success the three counts are read back from the same
    // request object and written to tabs 1 to 3 before the optional callback runs; on failure
    // nothing changes and the callback is never called.
    public void requestCommentCounts(final ObjectCallback callback) {
        final String sessionId = getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        final ApiBannerInfo request = new ApiBannerInfo();
        request.element_id = sessionId;
        ApiObj apiObj = request.buildApiObj();
        ApiAgent.request(apiObj, new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void success(String url, String msg, ApiObj obj) {
                updateTabCount(1, request.result_comment_audit_count);
                updateTabCount(2, request.result_comment_normal_count);
                updateTabCount(3, request.result_comment_shield_count);
                if (callback != null) {
                    callback.callback(request);
                }
            }

            @Override
            public void failure(String errorCode, String errorMessage, String url) {

            }

            @Override
            public void end() {

            }
        });
    }

    // Index 1, 2 or 3 maps to tab position 0, 1 or 2, and other indexes only re-measure the
    // layout. Before initView sets tabLayout the call is dropped entirely, so the stored count is
    // not updated either. Counts are clamped at 0 and shown as 99+ above 99: -3 shows 0, 99 shows
    // 99 and 100 shows 99+.
    public void updateTabCount(int index, int count) {
        if (tabLayout == null) {
            return;
        }

        count = Math.max(0, count);
        String displayCount = count > 99 ? "99+" : String.valueOf(count);
        switch (index) {
            case 1:
                reviewCount = count;
                UMUTabLayout.TwoLineTabView tabView1 = tabLayout.getTwoLineTabView(0);
                if (tabView1 != null) {
                    tabView1.setTitle(getString(com.melsanor.i18n.R.string.Review));
                    tabView1.setHint(displayCount);
                }
                break;
            case 2:
                approvedCount = count;
                UMUTabLayout.TwoLineTabView tabView2 = tabLayout.getTwoLineTabView(1);
                if (tabView2 != null) {
                    tabView2.setTitle(getString(com.melsanor.i18n.R.string.Approved));
                    tabView2.setHint(displayCount);
                }
                break;
            case 3:
                blockedCount = count;
                UMUTabLayout.TwoLineTabView tabView3 = tabLayout.getTwoLineTabView(2);
                if (tabView3 != null) {
                    tabView3.setTitle(getString(com.melsanor.i18n.R.string.Blocked));
                    tabView3.setHint(displayCount);
                }
                break;
            default:
        }

        // Runs for every index, including unknown ones.
        tabLayout.adjustHeight();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tabSelected = true;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public GroupData getGroupData() {
        return groupData;
    }

    @Override
    public String getGroupId() {
        // Null when the group or its info is missing.
        return groupData != null && groupData.groupInfo != null ? groupData.groupInfo.groupId : null;
    }

    private int getCurrentItem() {
        return currentItem;
    }

    private boolean isTabSelected() {
        return tabSelected;
    }

    private ViewPager getViewPager() {
        return viewPager;
    }
}
