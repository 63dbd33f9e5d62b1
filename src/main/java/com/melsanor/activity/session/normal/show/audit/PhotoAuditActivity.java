/*
 * Shows the photo review area for one session as three tabs, pending, approved and blocked, each a
 * PhotoAuditFragment of type 0, 1 or 2. onIntentEvent fetches group and session objects from
 * LargeDataStorage by the int ids in the intent, takes the session id from the session, and
 * finishes when it is empty. initView creates the fragments in tab order, so tab index equals
 * fragment type; the fragments call back into updateTabBadge with their counts. The refresh menu
 * reloads all three pages, and activity results go only to the selected tab's fragment. The
 * provider interfaces let fragments read the group data through the host.
 */
package com.melsanor.activity.session.normal.show.audit;

import app.session.host.GroupDataProvider;
import app.session.host.SessionDataProvider;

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
import com.melsanor.i18n.R;
import com.melsanor.adapter.TinyCommentPagerAdapter;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.support.ui.widget.UMUTabLayout;
import com.melsanor.util.PadLayoutUtil;

import app.intent.BundleRoute;
import app.intent.LargeDataStorage;

/**
 * Lists the two extra keys that onIntentEvent reads as LargeDataStorage ids.
 */
@BundleRoute({
        "intent_group_data_id",
        "intent_session_data_id"})
public class PhotoAuditActivity extends BaseActivity implements GroupDataProvider, SessionDataProvider {

    // Either object is null when its id is missing or holds no entry in LargeDataStorage.
    public GroupData groupData;
    public SessionData session;
    // Comes from session.sessionInfo.sessionId; every fragment is created with this value.
    public String sessionId;

    public UMUTabLayout tabLayout;
    // Tab to open first, from the "currentItem" extra; initView resets an index past the last tab
    // to 0.
    public int currentItem;

    /** 待审 Fragment */
    public PhotoAuditFragment reviewFragment;
    /** 已通过 Fragment */
    public PhotoAuditFragment approvedFragment;
    /** 被屏蔽 Fragment */
    public PhotoAuditFragment blockedFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_photo_audit);
        PadLayoutUtil.adjustRootLight(findViewById(com.melsanor.R.id.viewPager));
    }

    @Override
    public void initView() {
        setSupportActionBar((Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar));
        ActionBar toolbar = getSupportActionBar();
        toolbar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.Review_area));

        ViewPager viewPager = (ViewPager) findViewById(com.melsanor.R.id.viewPager);
        final TinyCommentPagerAdapter fragmentAdapter = new TinyCommentPagerAdapter(getSupportFragmentManager());

        // 创建三个 Fragment
        reviewFragment = PhotoAuditFragment.newInstance(sessionId, 0);
        // Adding in type order makes tab positions 0, 1 and 2 match types 0, 1 and 2, which
        // updateTabBadge and onActivityResult depend on.
        fragmentAdapter.addFragment(reviewFragment, getString(R.string.Review));

        approvedFragment = PhotoAuditFragment.newInstance(sessionId, 1);
        fragmentAdapter.addFragment(approvedFragment, getString(R.string.Approved));

        blockedFragment = PhotoAuditFragment.newInstance(sessionId, 2);
        fragmentAdapter.addFragment(blockedFragment, getString(R.string.Blocked));

        viewPager.setAdapter(fragmentAdapter);
        // 预加载所有 Fragment
        viewPager.setOffscreenPageLimit(2);

        tabLayout = (UMUTabLayout) findViewById(com.melsanor.R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // For example, an extra of 5 with three pages opens tab 0.
        if (currentItem >= fragmentAdapter.getCount()) {
            currentItem = 0;
        }
        viewPager.setCurrentItem(currentItem);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(com.melsanor.R.menu.refresh, menu);
        MenuItem refresh = menu.findItem(com.melsanor.R.id.menu_refresh);
        refresh.setTitle(getString(R.string.refresh));
        // Returning true shows the refresh item.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            // Handled here, so super is not called for home.
            return true;
        } else if (itemId == com.melsanor.R.id.menu_refresh) {
            // 刷新所有页面数据
            refreshFragments();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 刷新所有页面
     */
    private void refreshFragments() {
        if (reviewFragment != null) {
            // Passing true shows each page's loading view during the reload.
            reviewFragment.loadPhotos(true);
        }
        if (approvedFragment != null) {
            approvedFragment.loadPhotos(true);
        }
        if (blockedFragment != null) {
            blockedFragment.loadPhotos(true);
        }
    }

    /**
     * 更新 Tab 徽章
     *
     * @param tabPosition Tab 位置 (0=待审, 1=已通过, 2=被屏蔽)
     * @param count 数量
     */
    public void updateTabBadge(int tabPosition, int count) {
        // Calls that come before initView has found the tabs are ignored.
        if (tabLayout == null) {
            return;
        }

        // 格式化数量显示：>99 显示为 99+
        String countText = count > 99 ? "99+" : String.valueOf(count);

        // Positions other than 0, 1 and 2 leave the tabs unchanged.
        switch (tabPosition) {
            case 0:
                TabLayout.Tab reviewTab = tabLayout.getTabAt(0);
                if (reviewTab != null) {
                    reviewTab.setText(getString(R.string.Review) + "  " + countText);
                }
                break;
            case 1:
                TabLayout.Tab approvedTab = tabLayout.getTabAt(1);
                if (approvedTab != null) {
                    approvedTab.setText(getString(R.string.Approved) + "  " + countText);
                }
                break;
            case 2:
                TabLayout.Tab blockedTab = tabLayout.getTabAt(2);
                if (blockedTab != null) {
                    blockedTab.setText(getString(R.string.Blocked) + "  " + countText);
                }
                break;
        }
    }

    @Override
    public void onIntentEvent(final Intent intent) {
        super.onIntentEvent(intent);
        // A missing extra reads as id 0.
        groupData = (GroupData) LargeDataStorage.INSTANCE.get(intent.getIntExtra("intent_group_data_id", 0));
        session = (SessionData) LargeDataStorage.INSTANCE.get(intent.getIntExtra("intent_session_data_id", 0));
        currentItem = intent.getIntExtra("currentItem", 0);
        if (session != null && session.sessionInfo != null) {
            sessionId = session.sessionInfo.sessionId;
        }
        // Without a session id the screen closes, since every page lists photos by that id.
        if (TextUtils.isEmpty(sessionId)) {
            finish();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将结果传递给当前显示的 Fragment
        int currentTabPosition = tabLayout.getSelectedTabPosition();
        switch (currentTabPosition) {
            case 0:
                if (reviewFragment != null) {
                    reviewFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 1:
                if (approvedFragment != null) {
                    approvedFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 2:
                if (blockedFragment != null) {
                    blockedFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public GroupData getGroupData() {
        return this.groupData;
    }

    @Override
    public String getSessionId() {
        return this.sessionId;
    }

    @Override
    public SessionData getSession() {
        return this.session;
    }

    @Override
    public String getGroupId() {
        // Null when the group data or its group info is missing.
        if (this.groupData != null && this.groupData.groupInfo != null) {
            return this.groupData.groupInfo.groupId;
        }
        return null;
    }
}
