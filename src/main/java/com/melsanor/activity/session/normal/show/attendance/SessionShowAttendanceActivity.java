/*
 * Runs a session's attendance screen: three tabs (review, passed, blocked), each a fragment, under
 * a header of counts. reloadData starts two requests at once, element setup and session data, and
 * loadSessionAndGroup goes on only when both have arrived, loading the group first if it is still
 * missing. bindSessionData then either computes counts from the session info or, for enroll
 * groups, fetches them from the server, and ends by loading the current tab's list.
 * loadAttendanceList posts that list over EventBus to the fragment whose type matches the tab.
 * Student status events adjust the tab counts locally.
 */
package com.melsanor.activity.session.normal.show.attendance;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.activity.session.normal.show.SessionShowMultiListActivity;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiElementSetupGet;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInData;
import com.melsanor.model.SessionInfo;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.widget.UMUTabLayout;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.rth.RthCache;
import com.melsanor.view.rth.RthView;
import com.melsanor.view.rth.bean.RthAction;

import app.event.CodedText;
import app.event.CountedTitledList;
import app.event.StudentStatusEvent;

import app.http.callback.ApiCallback2;
import app.http.callback.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 课堂点名
 */
public class SessionShowAttendanceActivity extends SessionShowMultiListActivity<List<String>> implements ViewPager.OnPageChangeListener {

    /**
     * Stays -1 until a tab is known; values 0, 1 and 2 map to the status strings "0", "1" and "2"
     * sent with the list request.
     */
    public int currentTab;
    /**
     * These three counts feed the tab hints. They are kept non-negative by updateTabCounts and are
     * moved up and down by student status events.
     */
    public int reviewNum;
    public int passNum;
    public int forbidNum;
    /**
     * Filled from the server's unsign_count and passed on when the watch row is clicked.
     */
    public int unAttendanceNum;
    /**
     * Set in bindSessionData when the group has an enrollId and enrollStatus "1". Nothing here
     * sets it back to false, so it stays true for the rest of the activity's life.
     */
    public boolean isPointActivity;
    /**
     * Cleared at the start of each reload. Together with a non-null setup, it gates
     * loadSessionAndGroup.
     */
    private boolean sessionLoaded;

    public SessionShowAttendanceActivity() {
        // Starts at -1 so the first loadAttendanceList call takes the tab from the pager instead
        // of requesting a list.
        currentTab = -1;
    }

    @Override
    public ArrayList createFragmentTitles() {
        ArrayList titles = new ArrayList<>();
        titles.add(getString(R.string.Review));
        titles.add(getString(R.string.attendance_success));
        titles.add(getString(R.string.Blocked));
        return titles;
    }

    @Override
    public ArrayList createFragments() {
        ArrayList fragments = new ArrayList<>();
        String groupId = getGroupId();
        fragments.add(SessionShowAttendanceFragment.newInstance(sessionId, 0, groupId));
        fragments.add(SessionShowAttendanceFragment.newInstance(sessionId, 1, groupId));
        fragments.add(SessionShowAttendanceFragment.newInstance(sessionId, 2, groupId));
        return fragments;
    }

    @Override
    public void initHeadView(View headLayout) {
        super.initHeadView(headLayout);
        // The watch view is reused as a text label for unsubmitted attendance. Its drawables are
        // removed and its horizontal padding replaced.
        this.watchView.setText(getString(R.string.unsubmit_attendance));
        this.watchView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        int spacingNormal = getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_normal);
        this.watchView.setPaddingRelative(spacingNormal, 0, spacingNormal, 0);
    }

    @Override
    public void initView() {
        super.initView();
        TextView tv_submit = (TextView) findViewById(com.melsanor.R.id.tv_submit);
        // The submit button is relabelled as share, and clicking it opens the session page.
        tv_submit.setText(getString(R.string.share));
        tv_submit.setOnClickListener(this::onShareClick);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Lets onPageSelected keep currentTab in step with the pager.
        this.viewPager.addOnPageChangeListener(this);
    }

    private void onShareClick(View view) {
        openSessionPage();
    }

    @Override
    public void reloadData(boolean showProgress) {
        if (showProgress) {
            showProgressBar();
        }
        // Both gates are reset before the requests start. The two responses can arrive in either
        // order, and whichever arrives second triggers the bind. A failure in either request ends
        // the refresh without binding.
        this.setup = null;
        this.sessionLoaded = false;
        ApiElementSetupGet apiElementSetupGet = new ApiElementSetupGet();
        apiElementSetupGet.parent_id = this.sessionId;
        apiElementSetupGet.parent_type = "4";

        ApiAgent.request(apiElementSetupGet.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
            }

            @Override
            public void failure(String errorCode, String errorMessage, String data) {
                finishRefresh();
            }

            @Override
            public void success(String errorCode, String errorMessage, ApiObj apiObj) {
                // Store setup, then try to continue. This call returns early if the session
                // response has not come back yet.
                setup = apiElementSetupGet.elementSetupBean;
                loadSessionAndGroup();
            }
        });

        HttpRequestData.getSessionData(this.sessionId, new ApiCallback2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(boolean isCache, Object response) {
                handleSession(isCache, (SessionData) response);
            }

            public void handleSession(boolean isCache, SessionData sessionData) {
                // A null session ends the refresh and leaves the screen as it was.
                if (sessionData == null) {
                    finishRefresh();
                    return;
                }
                session = sessionData;
                sessionLoaded = true;
                loadSessionAndGroup();
            }

            @Override
            public void onFailure(String code, String message) {
                finishRefresh();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public final void loadSessionAndGroup() {
        // If the group is still unknown and the session names one, the group is loaded
        // asynchronously and binding moves to onGroupLoaded. The group is kept across reloads, so
        // later reloads bind directly. With no sessionInfo, binding goes ahead without a group.
        if (this.setup != null && this.sessionLoaded) {
            if (this.group == null) {
                SessionInfo sessionInfo = this.session.sessionInfo;
                if (sessionInfo != null) {
                    GroupSessionHelper.loadGroup(sessionInfo.groupId, this::onGroupLoaded);
                    return;
                }
            }
            bindSessionData(this.session);
        }
    }

    public final void onGroupLoaded(GroupData groupData) {
        this.group = groupData;
        bindSessionData(this.session);
    }

    public final void bindSessionData(SessionData sessionData) {
        if (this.group != null) {
            GroupInfo groupInfo = this.group.groupInfo;
            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.enrollId) && "1".equals(groupInfo.enrollStatus)) {
                this.isPointActivity = true;
            }
        }
        if (this.countLayout != null) {
            // The second count's caption switches between enroll wording and viewed wording,
            // depending on the enroll mode.
            this.countLayout.setDescText(2, getString(this.isPointActivity ? R.string.tiny_count_enroll : R.string.in_viewed));
        }
        setSession(sessionData);
        SessionInfo sessionInfo = sessionData.sessionInfo;
        if (sessionInfo != null) {
            // Tabs and pager are shown only while the session is in use. This visibility decides,
            // further down, whether a list is loaded or the refresh simply ends.
            if (sessionInfo.isSessionInUse()) {
                this.tabLayout.setVisibility(View.VISIBLE);
                this.viewPager.setVisibility(View.VISIBLE);
            } else {
                this.tabLayout.setVisibility(View.GONE);
                this.viewPager.setVisibility(View.GONE);
            }
        }
        // Non-enroll path: the counts come from the session info itself.
        if (!this.isPointActivity) {
            this.coordinatorLayout.setVisibility(View.VISIBLE);
            this.watchLayout.setVisibility(View.GONE);
            if (!(sessionInfo == null || this.countLayout == null)) {
                int totalUserCount = NumberUtil.parseInt(sessionInfo.totalUserCount);
                int onlineUserCount = NumberUtil.parseInt(sessionInfo.onlineUserCount);
                this.countLayout.setCountText(1, NumberUtil.formatNumber(totalUserCount, LanguageUtil.isLanguageChina()));
                this.countLayout.setCountText(2, NumberUtil.formatNumber(onlineUserCount, LanguageUtil.isLanguageChina()));
                // Guards the division below; with no online users the rate reads "0.0%".
                if (onlineUserCount == 0) {
                    this.countLayout.setCountText(3, "0.0%");
                } else {
                    // total / online × 100, capped at 100. For example, total 3 and online 4 give
                    // 75.0%. Total 5 and online 4 give 125, which is capped to 100.
                    float percent = Math.min(100.0f, (((float) totalUserCount) * 1.0f) / ((float) onlineUserCount) * 100.0f);
                    String percentText = NumberUtil.floatToBigDecimal(percent, 1);
                    // Only an exact 100 loses its decimal: "100.0" becomes "100", while "75.0"
                    // stays.
                    if ("100.0".equals(percentText)) {
                        percentText = "100";
                    }
                    this.countLayout.setCountText(3, percentText + "%");
                }
            }
            invalidateOptionsMenu();
            if (this.tabLayout.getVisibility() == View.VISIBLE) {
                loadAttendanceList();
            } else {
                finishRefresh();
            }
        } else {
            // Enroll path: the counts come from a separate request. The coordinator layout is made
            // visible only if that request succeeds.
            watchLayout.setVisibility(View.VISIBLE);
            HttpRequestData.getEnrollUnAttendanceCount(sessionId, new ResponseHandler() {
                @Override
                public void sendSuccess(boolean isCache, String code, String body) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    try {
                        JSONObject counts = new JSONObject(body);
                        // unsign_count drives the badge, which is hidden when the count is zero or
                        // missing.
                        unAttendanceNum = NumberUtil.parseInt(counts.opt("unsign_count"));
                        if (unAttendanceNum > 0) {
                            watchCountView.setVisibility(View.VISIBLE);
                            watchCountView.setText(String.valueOf(unAttendanceNum));
                        } else {
                            watchCountView.setVisibility(View.GONE);
                        }
                        // Each count is written only when its key is present, so any missing key
                        // keeps the old text. If the body fails to parse, the error is logged and
                        // the list still loads.
                        if (countLayout != null) {
                            Object signCount = counts.opt("sign_count");
                            if (signCount != null) {
                                countLayout.setCountText(1, signCount.toString());
                            }
                            Object enrolledCount = counts.opt("enrolled_count");
                            if (enrolledCount != null) {
                                countLayout.setCountText(2, enrolledCount.toString());
                            }
                            Object completePercent = counts.opt("complete_percent");
                            if (completePercent != null) {
                                countLayout.setCountText(3, completePercent + "%");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    invalidateOptionsMenu();
                    if (tabLayout.getVisibility() == View.VISIBLE) {
                        loadAttendanceList();
                    } else {
                        finishRefresh();
                    }
                }

                @Override
                public void sendFailure(boolean isCache, String code, String body, String createTime) {
                    finishRefresh();
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onEnd() {
                }

                @Override
                public void onToast(int errorCode, String message) {
                }
            });
        }
    }

    /**
     * Ends both the progress bar and pull-to-refresh. Every path that stops loading ends here.
     */
    public void finishRefresh() {
        hideProgressBar();
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
    }

    public final void loadAttendanceList() {
        // Maps the tab to the status string, for example tab 1 gives status "1".
        String status;
        int tab = this.currentTab;
        if (tab == 0) {
            status = "0";
        } else if (tab == 1) {
            status = "1";
        } else if (tab != 2) {
            // No tab chosen yet: take the pager's current page and stop here
            switch (this.viewPager.getCurrentItem()) {
                case 0:
                    this.currentTab = 0;
                    break;
                case 1:
                    this.currentTab = 1;
                    break;
                case 2:
                    this.currentTab = 2;
                    break;
            }
            finishRefresh();
            return;
        } else {
            status = "2";
        }
        // The local tab is captured so the posted event names the tab that was requested, even if
        // the user switches tabs before the reply arrives.
        HttpRequestData.getAttendanceList(activity, sessionId, status, 1, new ApiCallback2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(boolean isCache, Object response) {
                handleAttendance(isCache, (SessionInData) response);
            }

            public void handleAttendance(boolean isCache, SessionInData sessionInData) {
                if (sessionInData == null) {
                    finishRefresh();
                    return;
                }
                SessionInData.TotalList totalList = sessionInData.total_list;
                // Tab counts are updated only when the response carries total_list.
                if (totalList != null) {
                    updateTabCounts(NumberUtil.parseInt(totalList.wait), NumberUtil.parseInt(totalList.pass), NumberUtil.parseInt(totalList.forbid));
                }
                // The fragment whose sessionId equals this id and whose type equals tab replaces
                // its items with this list.
                EventBus.getDefault().post(new CountedTitledList(sessionId, tab, sessionInData.list));
            }

            @Override
            public void onFailure(String code, String message) {
            }

            @Override
            public void onFinish() {
                finishRefresh();
            }
        });
    }

    @Override
    public void onSessionChanged() {
        super.onSessionChanged();
        // The guide view is built once, and only for demo groups that have cached "060" cards and
        // a head view. It is inserted at the top of the head, with operation enabled only while
        // the session is not in use. If any check fails, addFirstCard is skipped.
        if (this.rthView == null) {
            if (this.group == null || !this.group.isDemo()) {
                return;
            }
            List rthCards = RthCache.getCards("060");
            if (rthCards == null || rthCards.isEmpty() || this.headView == null) {
                return;
            }
            this.rthView = RthView.create(this.activity, filterRthBeans(rthCards), false, false, rthAction -> onRthAction((RthAction) rthAction));
            this.rthView.setOperation(!this.sessionInUse);
            this.headView.addView(this.rthView, 0);
        }
        this.rthView.addFirstCard();
    }

    public final void onRthAction(RthAction rthAction) {
        // Only act_type "11" is handled; it opens editing for this group and session.
        if (rthAction != null && !TextUtils.isEmpty(rthAction.act_type) && rthAction.act_type.equals("11")) {
            NavigationUtil.goSessionEditByType(this.activity, this.group, this.session);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the unsubmitted list with the count from the last enroll count request.
        if (v.getId() == com.melsanor.R.id.rl_watch) {
            NavigationUtil.goEnrollUnAttendance(this.activity, this.sessionId, this.unAttendanceNum);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the fragment on the current page receives the result.
        if (this.pagerAdapter != null && this.viewPager != null) {
            this.pagerAdapter.getItem(this.viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StudentStatusEvent studentStatusEvent) {
        // Handles only type 6 events for this session. When oldStatus is 0 the student leaves
        // review. Otherwise the student moves between passed and blocked. For example, review 3,
        // pass 1, forbid 0 with oldStatus 0 and action 2 becomes 2, 1, 1.
        if (studentStatusEvent != null && studentStatusEvent.type == 6 && !TextUtils.isEmpty(studentStatusEvent.sessionId) && studentStatusEvent.sessionId.equals(this.sessionId)) {
            if (studentStatusEvent.oldStatus == 0) {
                this.reviewNum--;
                if (studentStatusEvent.action == 2) {
                    this.forbidNum++;
                } else {
                    this.passNum++;
                }
            } else if (studentStatusEvent.action == 2) {
                this.forbidNum++;
                this.passNum--;
            } else {
                this.forbidNum--;
                this.passNum++;
            }
            updateTabCounts(this.reviewNum, this.passNum, this.forbidNum);
        }
    }

    public void updateTabCounts(int reviewCount, int passCount, int forbidCount) {
        // Clamps each count to zero, so a pass count of 0 decremented to -1 shows 0. All three
        // titles are rewritten along with the hints, then the tab height is adjusted to fit.
        this.reviewNum = Math.max(0, reviewCount);
        this.passNum = Math.max(0, passCount);
        this.forbidNum = Math.max(0, forbidCount);
        UMUTabLayout.TwoLineTabView twoLineTabView = this.tabLayout.getTwoLineTabView(0);
        if (twoLineTabView != null) {
            twoLineTabView.setTitle(getString(R.string.Review));
            twoLineTabView.setHint(String.valueOf(this.reviewNum));
        }
        UMUTabLayout.TwoLineTabView twoLineTabView2 = this.tabLayout.getTwoLineTabView(1);
        if (twoLineTabView2 != null) {
            twoLineTabView2.setTitle(getString(R.string.attendance_success));
            twoLineTabView2.setHint(String.valueOf(this.passNum));
        }
        UMUTabLayout.TwoLineTabView twoLineTabView3 = this.tabLayout.getTwoLineTabView(2);
        if (twoLineTabView3 != null) {
            twoLineTabView3.setTitle(getString(R.string.Blocked));
            twoLineTabView3.setHint(String.valueOf(this.forbidNum));
        }
        this.tabLayout.adjustHeight();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodedText codedText) {
        // Updates only the badge; unAttendanceNum keeps the value from the last count request.
        if (codedText != null && !TextUtils.isEmpty(codedText.text) && codedText.text.equals(this.sessionId) && this.watchCountView != null) {
            int count = codedText.code;
            if (count > 0) {
                this.watchCountView.setVisibility(View.VISIBLE);
                this.watchCountView.setText(String.valueOf(count));
                return;
            }
            this.watchCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0..2 leave currentTab unchanged.
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    this.currentTab = 2;
                    return;
                }
                return;
            }
            this.currentTab = 1;
            return;
        }
        this.currentTab = 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
