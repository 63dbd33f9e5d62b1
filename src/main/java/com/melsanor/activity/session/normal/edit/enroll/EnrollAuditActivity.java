/*
 * Shows the enrollment review screen. It reads group data from a shared cache by an intent id,
 * loads the enroll settings and enroll detail together, then builds one audit tab per status.
 * Counts reach updateCounts from three places: the cached group data right after the tabs are
 * built, each list page a fragment loads, and local adjustments on review events. The tabs, count
 * layout and enrollInfo must all exist before updateCounts runs, which is why the pager is only
 * built after the merged load completes. Batch review results come back through onActivityResult
 * to the visible fragment.
 */
package com.melsanor.activity.session.normal.edit.enroll;

import app.session.host.CacheHolder;
import app.session.host.GroupDataProvider;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.enroll.EnrollApi;
import app.dialog3.ClickThrottle;
import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.event.EnrollUpdateEvent;
import app.http.callback.RetrofitClient;
import app.router3.RouterHelper;

import com.google.android.material.tabs.TabLayout;
import com.library.base.BaseActivity;
import com.library.util.HostUtil;
import com.library.util.NumberUtil;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.enroll.api.bean.EnrollDetail;
import com.melsanor.activity.session.normal.edit.enroll.api.bean.EnrollInfo;
import com.melsanor.adapter.AuditPagerAdapter;
import com.melsanor.model.GroupData;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.widget.UMUTabLayout;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.countlayout.EnrollCountLayout;

import io.reactivex.rxjava3.schedulers.Schedulers;
import app.rx.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import org.greenrobot.eventbus.ThreadMode;

import routing.RouterParamsBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EnrollAuditActivity extends BaseActivity implements GroupDataProvider,
        EnrollAuditFragment.AuditListener {

    public GroupData groupData;
    public EnrollInfo enrollInfo;
    public EnrollDetail enrollDetail;// 用于判断是否存在无效报名，只有存在时才显示无效报名入口
    public EnrollCountLayout countLayout;
    public UMUTabLayout tabLayout;
    public View invalidLayout; // 无效入口布局
    public AuditPagerAdapter pagerAdapter;

    public int reviewCount; // 待审核
    public int approvedCount; // 已通过
    public int refusedCount; // 已拒绝
    public int invalidCount; // 已失效
    public int cancelledCount; // 已取消
    public int overdueCount; // 已过期
    public String totalAmount; // 报名费
    public int remainCount; // 剩余名额

    /**
     * Taken from the cached group data; update events carrying any other enrollId are ignored.
     */
    public String enrollId;
    public boolean payOpen;
    public boolean hasCancelled; // 是否显示已取消
    public boolean hasOverdue; // 是否显示已过期

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_audit);
        PadLayoutUtil.adjustRootPad(findViewById(R.id.root));

        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // The cached GroupData is looked up by the id passed in the intent, 0 when absent. If
        // nothing is found, groupData stays null and enrollId stays unset, and getGroupId then
        // returns null.
        payOpen = intent.getBooleanExtra("payOpen", false);
        int id = intent.getIntExtra("large_data_id", 0);
        groupData = CacheHolder.getInstance().takeGroupData(id);
        if (groupData != null && groupData.enroll != null) {
            enrollId = groupData.enroll.enrollId;
        }
    }

    @Override
    public void initData() {}

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.enroll_watch));

        countLayout = findViewById(R.id.enrollCountLayout);
        invalidLayout = findViewById(R.id.ll_show_invalid);
        findViewById(R.id.tv_show_invalid).setOnClickListener(this::onShowInvalidClicked);

        // The pager is not built here; it is created only once the enroll info load completes.
        loadEnrollInfo();
    }

    /**
     * 获取报名设置、无效报名数量
     */
    public final void loadEnrollInfo() {
        showProgressBar();

        EnrollApi api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(EnrollApi.class);
        // Both requests run at the same time, and merge emits each result as it arrives in no
        // fixed order, so accept sorts them by type. bindUntilEvent ends the subscription on
        // destroy, so no callback reaches a finished activity.
        Observable.merge(api.getEnrollInfo(getGroupId()), api.getEnrollDetail(enrollId))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer() {
                    @Override
                    public void accept(Object val) {
                        UMULog.d("loadEnrollInfo", "result : " + val.toString());
                        if (val instanceof EnrollInfo) {
                            enrollInfo = (EnrollInfo) val;
                        } else if (val instanceof EnrollDetail) {
                            enrollDetail = (EnrollDetail) val;
                        }
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean error) {
                        // On failure the progress bar is hidden but setupViewPager never runs, so
                        // the screen has no tabs until it is opened again.
                        hideProgressBar();
                        UMULog.e("loadEnrollInfo", "throwable : " + error.toString());
                        return super.onInterceptHandleException(error);
                    }
                }, new BaseConsumer() {
                    @Override
                    public void run() {
                        // Runs once, after both requests complete. The cancelled and overdue tabs
                        // depend on the setup flags, which count as false when the setup is
                        // missing.
                        hideProgressBar();
                        setupViewPager(hasInvalidEnrollCount(),
                                enrollInfo.getSetup() != null &&
                                        enrollInfo.getSetup().isAllowEnrollCancel,
                                enrollInfo.getSetup() != null &&
                                        enrollInfo.getSetup().enableExpiry);
                    }
                });
    }

    /**
     * List<Integer> count; // [0]审核中, [1]通过，[2]拒绝，[3]无效，[4]取消，[5]过期
     *
     * @return true: 有无效报名数量
     */
    public final boolean hasInvalidEnrollCount() {
        // Index 3 holds the invalid count. For example, [2, 5, 1, 3] gives true, while [2, 5, 1,
        // 0], a three-entry list or a missing detail gives false.
        if (enrollDetail == null) {
            return false;
        }
        List<Integer> list = enrollDetail.getCount();
        if (list == null || list.size() < 4) {
            return false;
        }

        return list.get(3) > 0;
    }

    public final void setupViewPager(boolean hasInvalid, boolean hasCancelled, boolean hasOverdue) {
        // Stored because updateCounts later needs them to decide which count belongs on tab index
        // 3.
        this.hasCancelled = hasCancelled;
        this.hasOverdue = hasOverdue;

        invalidLayout.setVisibility(hasInvalid ? View.VISIBLE : View.GONE);
        ViewPager viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new AuditPagerAdapter(getSupportFragmentManager());

        String sourceMark = enrollInfo.getSourceMark();
        long expireTime = enrollInfo.getCourseExpireTime();

        // Tabs are added in a fixed order: review (type 0), approved (1), refused (2), then
        // cancelled (4) and overdue (5) only when enabled. Type 3 is left to the invalid list.
        // Every fragment gets the same group data, pay flag, source mark and expire time.
        EnrollAuditFragment fragment
                = EnrollAuditFragment.newInstance(groupData, payOpen, 0,
                sourceMark, expireTime);
        pagerAdapter.addPage(fragment, getString(com.melsanor.i18n.R.string.Review));

        fragment = EnrollAuditFragment.newInstance(groupData, payOpen, 1,
                sourceMark, expireTime);
        pagerAdapter.addPage(fragment, getString(com.melsanor.i18n.R.string.Approved));

        fragment = EnrollAuditFragment.newInstance(groupData, payOpen, 2,
                sourceMark, expireTime);
        pagerAdapter.addPage(fragment, getString(com.melsanor.i18n.R.string.refused));

        if (hasCancelled) {
            fragment = EnrollAuditFragment.newInstance(groupData, payOpen,
                    4, sourceMark, expireTime);
            pagerAdapter.addPage(fragment, getString(com.melsanor.i18n.R.string.already_cancelled));
        }

        if (hasOverdue) {
            fragment = EnrollAuditFragment.newInstance(groupData, payOpen,
                    5, sourceMark, expireTime);
            pagerAdapter.addPage(fragment, getString(com.melsanor.i18n.R.string.overdue));
        }

        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current tab alive, so nearby tabs keep their loaded
        // lists.
        viewPager.setOffscreenPageLimit(2);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // More than four tabs occurs only when both cancelled and overdue are shown. The five tabs
        // then scroll, and the bar wraps its content instead of filling the width.
        if (pagerAdapter.getCount() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tabLayout.setLayoutParams(params);
        }

        // Fills the header and tab hints from the cached group data at once, before any fragment
        // has loaded its list; it needs tabLayout, which is assigned just above.
        refreshCounts();
    }

    /** The enroll setup's user quota, 0 when there is no setup. */
    private int userQuota() {
        return enrollInfo.getSetup() == null ? 0 : NumberUtil.parseInt(enrollInfo.getSetup().getUserQuota());
    }

    public final void refreshCounts() {
        // With no count list, or fewer than three entries, every count is reset to zero. The
        // amount is still formatted when the enroll object exists and is "0" otherwise. Example:
        // ["5", "3", "1"] gives 5, 3, 1 and zeros for invalid, cancelled and overdue; ["5", "3"]
        // gives all zeros.
        if (groupData == null || groupData.enroll == null ||
                groupData.enroll.count == null || groupData.enroll.count.size() <= 2) {
            String amount = "0";
            if (groupData != null && groupData.enroll != null) {
                amount = NumberUtil.getFormatAmount(groupData.enroll.totalAmount);
            }
            updateCounts(0, 0, 0, 0, 0, 0, amount);
            return;
        }

        List<String> list = groupData.enroll.count;
        updateCounts(NumberUtil.parseInt(list.get(0)),// 待审核
                NumberUtil.parseInt(list.get(1)),// 已通过
                NumberUtil.parseInt(list.get(2)),// 已拒绝
                list.size() > 3 ? NumberUtil.parseInt(list.get(3)) : 0,// 已失效
                list.size() > 4 ? NumberUtil.parseInt(list.get(4)) : 0,// 已取消
                list.size() > 5 ? NumberUtil.parseInt(list.get(5)) : 0,// 已过期
                NumberUtil.getFormatAmount(groupData.enroll.totalAmount));
    }

    @Override
    public void batchAudit(int enrollType, int strategy, int position, List checkedItem) {
        // The 10 is the request code the fragment checks in onActivityResult to run its pending
        // refresh. The remaining quota passed here is the one last computed by updateCounts.
        ActivityNavigator.goEnrollDetail(this, getGroupData(),
                enrollType, strategy, position, checkedItem, 10,
                enrollInfo.getSourceMark(), userQuota(), remainCount, hasOverdue);
    }

    @Override
    public GroupData getGroupData() {
        return groupData;
    }

    @Override
    public String getGroupId() {
        return groupData == null || groupData.groupInfo == null
                ? null : groupData.groupInfo.groupId;
    }

    @Override
    public void updateCounts(int reviewCount,
                             int approvedCount,
                             int refusedCount,
                             int invalidCount,
                             int cancelledCount,
                             int overdueCount,
                             String totalAmount) {
        // Stored so that review events can later adjust the counts locally and call back in with
        // the changed values.
        this.reviewCount = reviewCount;
        this.approvedCount = approvedCount;
        this.refusedCount = refusedCount;
        this.invalidCount = invalidCount;
        this.cancelledCount = cancelledCount;
        this.overdueCount = overdueCount;
        this.totalAmount = totalAmount;

        int userQuota = userQuota();
        // Example: a quota of 50 with 12 approved leaves 38. With no setup the quota is 0, giving
        // -12, but the quota row is hidden because it needs a quota above 0.
        remainCount = userQuota - approvedCount;

        countLayout.setShowPayAmount(payOpen)
                .setPayAmount(totalAmount)
                .setShowQuota(enrollInfo.getRemainUserQuota() > -1 && userQuota > 0)
                .setTotalQuota(userQuota)
                .setRemainQuota(remainCount)
                .refresh();

        // Tab hints follow the tab order built in setupViewPager. Index 3 shows cancelled when
        // that tab exists and overdue otherwise; index 4 exists only when both are shown and is
        // always overdue. Example: with only overdue enabled, the hints are review, approved,
        // refused and overdue.
        int tabCount = tabLayout.getTabCount();
        UMUTabLayout.TwoLineTabView tabView;
        int count;
        for (int i = 0; i < tabCount; i++) {
            tabView = tabLayout.getTwoLineTabView(i);
            if (tabView != null) {
                tabView.setTitle(pagerAdapter.getPageTitle(i).toString());
                count = 0;
                if (i == 0) { // 待审核
                    count = reviewCount;
                } else if (i == 1) { // 已通过
                    count = approvedCount;
                } else if (i == 2) { // 已拒绝
                    count = refusedCount;
                } else if (i == 3) { // 已取消或已过期
                    count = hasCancelled ? cancelledCount : overdueCount;
                } else if (i == 4) { // 已过期
                    count = overdueCount;
                }
                tabView.setHint(String.valueOf(count));
            }
        }
        tabLayout.adjustHeight();
    }

    private void onShowInvalidClicked(View view) {
        if (!ClickThrottle.check()) {
            return;
        }
        openInvalidList();
    }

    public final void openInvalidList() {
        // GroupData is stored in CacheHolder under a fresh id, and only that id travels in the
        // route parameters. The pay flag, source mark, expire time, quota and remaining count go
        // with it as they stand at the time of the click.
        int groupDataLargeId = CacheHolder.nextId();
        CacheHolder.getInstance().putGroupData(groupDataLargeId, groupData);
        Map<String, Object> params = new HashMap<>();
        params.put("INTENT_GROUP_DATA", groupDataLargeId);
        params.put("INTENT_PAY_OPEN", payOpen);
        params.put("INTENT_SOURCE_MARK", enrollInfo.getSourceMark());
        params.put("INTENT_COURSE_EXPIRE_TIME", enrollInfo.getCourseExpireTime());
        params.put("INTENT_USER_QUOTA", userQuota());
        params.put("INTENT_REMAIN_COUNT", remainCount);
        RouterHelper.dispatchUriWithProvider(activity, "umu://umu/app/enroll-invalid-list",
                new RouterParamsBuilder().fromMap(params));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh, menu);
        menu.findItem(R.id.menu_refresh).setTitle(getString(com.melsanor.i18n.R.string.refresh));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.menu_refresh) {
            // Before the enroll info load completes there is no adapter, so refresh does nothing.
            // Otherwise only the visible tab reloads, and refreshData skips a tab that has never
            // loaded.
            if (pagerAdapter != null) {
                EnrollAuditFragment fragment =
                        (EnrollAuditFragment) pagerAdapter.getCurrentFragment();
                fragment.refreshData();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // On a configuration change, groupData is put back under the same intent id so the
        // recreated activity finds it again in onIntentEvent.
        if (isChangingConfigurations()) {
            // 屏幕旋转
            int groupDataLargeId = getIntent().getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putGroupData(groupDataLargeId, groupData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnrollUpdateEvent event) {
        // Only type 9 events for this enrollId are handled; all others leave the counts untouched.
        if (event == null || event.type != 9) {
            return;
        }
        if (TextUtils.isEmpty(event.enrollId) || !event.enrollId.equals(enrollId)) {
            return;
        }

        // The counts are adjusted locally, with no reload. result 2 means refused; any other
        // result counts as approved. Example: review 5, approved 3, refused 1 with preStatus 0 and
        // result 2 gives 4, 3, 2. Any other preStatus except 3 and 4 moves one entry between
        // approved and refused.
        if (event.preStatus == 0) {
            reviewCount--;
            if (event.result == 2) {
                refusedCount++;
            } else {
                approvedCount++;
            }
        } else if (event.preStatus == 3) {
            invalidCount--;
            if (event.result == 2) {
                refusedCount++;
            } else {
                approvedCount++;
            }
        } else if (event.preStatus == 4){
            // do nothing
        } else {
            if (event.result == 2) {
                refusedCount++;
                approvedCount--;
            } else {
                refusedCount--;
                approvedCount++;
            }
        }
        // Also recomputes the remaining quota and the tab hints, even when preStatus 4 left the
        // counts unchanged.
        updateCounts(reviewCount, approvedCount, refusedCount, invalidCount,
                cancelledCount, overdueCount, totalAmount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the tab currently shown; before the pager exists, nothing receives
        // them.
        if (pagerAdapter != null) {
            pagerAdapter.getCurrentFragment().onActivityResult(requestCode,
                    resultCode, data);
        }
    }
}
