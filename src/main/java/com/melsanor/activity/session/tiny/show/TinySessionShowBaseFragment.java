/*
 * Shared base for fragments that show one session: it reads the session id from its arguments,
 * loads the session, fills the common header views and resolves the session's group. loadData
 * takes one of two paths. For the playable types it sends an element request and a stats request
 * side by side and merges them once both have arrived; for other types it makes a single session
 * request. Both paths end in onSessionResolved, which clears the loading state, binds the header
 * through applySession and then hands the data to the subclass through onBindSession. Group data
 * is cached on the hosting TinySessionShowActivity and reused by fetchGroup for tracking, the edit
 * entry, sharing and the playback check.
 */
package com.melsanor.activity.session.tiny.show;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseActivity;
import com.library.base.BaseFragment;
import com.melsanor.R;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.widget.ElementIconView;
import com.melsanor.constants.ShareHelper;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiElementStat;
import com.melsanor.http.api.body.ApiGroupGetWrap;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionWeikeStat;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.DescShowLinearLayout;
import com.melsanor.view.player.TinyPlayerView;

import app.event.AccessPermissionEvent;

import app.http.callback.ApiCallback2;

import app.callback3.ObjectCallback;

import app.dialog3.ClickThrottle;
import app.dialog3.DialogHelper;

import app.ui.helper.CooperationPermission;

import media.playback.MediaControl;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class TinySessionShowBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MediaControl, View.OnClickListener {

    /**
     * Set by loadData and cleared only in hideLoading; while it is true, any further loadData
     * call, including a swipe refresh, returns without sending a request.
     */
    public boolean loading;
    public SessionData sessionData;
    /**
     * elementData and weikeStat hold the two halves of a playable-type load; onSessionResolved
     * binds only when both are non-null.
     */
    public ElementDataBean elementData;
    public SessionWeikeStat weikeStat;

    /**
     * Read from the "sessionId" argument in onCreate; it keys every request and filters the
     * access-permission events.
     */
    public String sessionId;
    /**
     * Never assigned in this class; subclasses set it (the document fragment does so in onAttach),
     * and it picks the load path, the icon type and the player layout.
     */
    public int sessionType;
    public SwipeRefreshLayout refreshLayout;
    public TinyPlayerView playerView;
    public DescShowLinearLayout descLayout;
    public View visibleView;
    public View shareInfoView;
    public TextView titleView;
    public View descriptionLine;
    public ElementIconView typeIcon;
    public TextView typeNameView;
    public TextView editView;


    @Override
    public void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        refreshLayout = v.findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(this);
    }

    public void onSessionSet() {
    }

    /**
     * Subclasses return true to change the pause and resume handling; with the default false,
     * onResume stops the video and onPause schedules a resume.
     */
    public boolean shouldKeepPlaying() {
        return false;
    }

    public boolean isPlayableType() {
        // Only these four types use the element and stats requests in loadData; every other type
        // uses the plain session request.
        return sessionType == 7 || sessionType == 11 || sessionType == 15 || sessionType == 19;
    }

    /**
     * showLoading decides whether the activity's progress bar appears; onRefresh passes false
     * because the pull-to-refresh spinner is already showing.
     */
    public void loadData(boolean showLoading) {
        if (loading) {
            return;
        }
        loading = true;

        if (isPlayableType()) {
            if (showLoading && activity != null) {
                activity.showProgressBar();
            }
            // Clearing both results first means values left from a previous load cannot pass the
            // both-present check in onSessionResolved.
            elementData = null;
            weikeStat = null;

            final ApiElementGet request = new ApiElementGet();
            request.element.elementId = sessionId;
            ApiAgent.request(request.buildApiObj(), new ApiCallback() {
                @Override
                public void success(String requestName, String desc, ApiObj obj) {
                    // The request object fills dataResult itself; a null result ends the load
                    // without binding anything.
                    elementData = request.dataResult;
                    if (elementData == null) {
                        hideLoading();
                        return;
                    }
                    sessionData = elementData.toSession();
                    // The two requests can finish in either order: if the stats came first they
                    // are attached here, otherwise the stats handler attaches them.
                    if (weikeStat != null && sessionData != null && sessionData.sessionInfo != null) {
                        sessionData.sessionInfo.totalStat = weikeStat;
                    }
                    // Runs after each response; when the element arrives first this call does
                    // nothing, and the stats handler's later call does the binding.
                    onSessionResolved();
                }

                @Override
                public void start() {
                }

                @Override
                public void end() {
                }

                @Override
                public void failure(String requestName, String code, String desc) {
                    // A failure of either request ends the load, and the half that is still
                    // missing keeps the other response from binding if it succeeds later.
                    hideLoading();
                }
            });

            final ApiElementStat stat = new ApiElementStat();
            stat.elementId = String.valueOf(sessionId);
            ApiAgent.request(stat.buildApiObj(), new ApiCallback() {
                @Override
                public void success(String requestName, String desc, ApiObj obj) {
                    // The stats are kept even if the element has not arrived yet; they are copied
                    // onto sessionInfo only once the session has been built.
                    weikeStat = stat.stat;
                    if (elementData != null && sessionData != null && sessionData.sessionInfo != null) {
                        sessionData.sessionInfo.totalStat = weikeStat;
                    }
                    onSessionResolved();
                }

                @Override
                public void start() {
                }

                @Override
                public void end() {
                }

                @Override
                public void failure(String requestName, String code, String desc) {
                    hideLoading();
                }
            });
        } else {
            HttpRequestData.httpSessionResult(true, sessionId, new ApiCallback2<SessionData>() {
                @Override
                public void onSuccess(boolean isHit, SessionData data) {
                    // A result without sessionInfo is handled like a failure, so the load guard is
                    // still released.
                    if (data != null && data.sessionInfo != null) {
                        sessionData = data;
                        onSessionResolved();
                    } else {
                        hideLoading();
                    }
                }

                @Override
                public void onFailure(String code, String desc) {
                    hideLoading();
                }

                @Override
                public void onStart() {
                    // Here the progress bar is shown from onStart rather than before the call, and
                    // only when an activity is attached.
                    if (showLoading && activityForLoadStart(TinySessionShowBaseFragment.this) != null) {
                        activityForShowLoading(TinySessionShowBaseFragment.this).showProgressBar();
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    public void onSessionResolved() {
        // For playable types this waits until both halves are present; other types resolve on the
        // first call.
        if (!isPlayableType() || (elementData != null && weikeStat != null)) {
            hideLoading();
            // Assumes the host is a TinySessionShowActivity; the group is fetched for tracking
            // only when the activity has no group id yet.
            if (TextUtils.isEmpty(((TinySessionShowActivity) activity).getGroupId())) {
                fetchGroup(false, r -> trackGroup((GroupData) r));
            }
            // A response can arrive after the fragment has been removed, so views are bound only
            // while it is still added.
            if (isAdded()) {
                applySession(sessionData);
                onBindSession(sessionData);
            }
        }
    }

    /**
     * Each way loadData can finish passes through here, releasing the guard and stopping both the
     * progress bar and the refresh spinner.
     */
    public void hideLoading() {
        loading = false;
        activity.hideProgressBar();
        refreshLayout.setRefreshing(false);
    }

    public void setRefreshEnabled(boolean e) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(e);
        }
    }

    /**
     * Called after applySession, so the shared header views are already filled when subclasses
     * bind their own views.
     */
    public abstract void onBindSession(SessionData data);

    /**
     * Finds the group in three steps: the copy cached on the activity, then null if the session
     * has no group id, then a network fetch. On each of these paths a non-null callback receives
     * either the group or null.
     */
    public void fetchGroup(boolean showLoading, ObjectCallback callback) {
        if (callback == null) {
            return;
        }
        GroupData groupData = ((TinySessionShowActivity) activity).getGroupData();
        if (groupData != null) {
            callback.callback(groupData);
            return;
        }
        // Before the session has loaded there is no group id, so callers at that point get null
        // unless the activity already holds a group.
        String groupId = sessionData != null && sessionData.sessionInfo != null ? sessionData.sessionInfo.groupId : null;
        if (TextUtils.isEmpty(groupId)) {
            callback.callback(null);
            return;
        }
        ApiGroupGetWrap.getGroup(groupId, false, false, true, new ApiCallback2<GroupData>() {
            @Override
            public void onSuccess(boolean isHit, GroupData data) {
                // Only a non-null result is cached on the activity, so after a failure the next
                // call fetches again.
                if (data != null) {
                    ((TinySessionShowActivity) activityForGroupFetch(TinySessionShowBaseFragment.this)).setGroupData(data);
                }
                callback.callback(data);
            }

            @Override
            public void onFailure(String code, String desc) {
                callback.callback(null);
            }

            @Override
            public void onStart() {
                // The progress bar is shown in onStart and hidden in onFinish, both only when
                // showLoading is set.
                if (showLoading) {
                    activityForShowProgress(TinySessionShowBaseFragment.this).showProgressBar();
                }
            }

            @Override
            public void onFinish() {
                if (showLoading) {
                    activityForHideProgress(TinySessionShowBaseFragment.this).hideProgressBar();
                }
            }
        });
    }

    @Override
    public void play2() {
    }

    @Override
    public void stop() {
    }

    public void applySession(SessionData data) {
        if (data != null && isAdded()) {
            bindSessionInfo(data);
        }
    }

    /**
     * A private session shows icon type 0 and the visibility row instead of the share row;
     * onEventMainThread repeats the same toggle when access changes.
     */
    public void bindSessionInfo(SessionData data) {
        if (data == null || data.sessionInfo == null) {
            return;
        }
        final SessionInfo info = data.sessionInfo;
        titleView.setText(info.sessionTitle);
        typeIcon.setType(info.isPrivate() ? 0 : sessionType);
        String typeTextStr = data.getDisplayTypeName(activity);
        typeNameView.setText(typeTextStr);
        if (activity instanceof TinySessionShowActivity) {
            ((TinySessionShowActivity) activity).updateToolbarTitle(typeTextStr);
        }

        if (descLayout != null && descriptionLine != null) {
            // Type 13 never shows a description. Type 19 makes the block visible, but its text is
            // not set here.
            if (info.hasDescription() && info.sessionType != 13) {
                descLayout.setVisibility(View.VISIBLE);
                descriptionLine.setVisibility(View.VISIBLE);
                if (info.sessionType != 19) {
                    descLayout.setData(info, getString(com.melsanor.i18n.R.string.tiny_introduce_colon));
                }
            } else {
                descLayout.setVisibility(View.GONE);
                descriptionLine.setVisibility(View.GONE);
            }
        }

        if (info.isPrivate()) {
            visibleView.setVisibility(View.VISIBLE);
            shareInfoView.setVisibility(View.GONE);
        } else {
            visibleView.setVisibility(View.GONE);
            shareInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isReady() {
        GroupData groupData = ((TinySessionShowActivity) activity).getGroupData();
        if (groupData == null) {
            fetchGroup(false, null);
            return true;
        }
        boolean outerExpired = groupData.groupInfo != null && groupData.groupInfo.isOuterExpire();
        if (outerExpired) {
            DialogHelper.showMessage(activity, "", getString(com.melsanor.i18n.R.string.dialog_title_outer_course_expired_cannot_watch_video), getString(com.melsanor.i18n.R.string.OK));
        }
        return !outerExpired;
    }

    /**
     * editView, visibleView and shareInfoView are used without null checks, so every layout passed
     * here must contain them; the player view is optional.
     */
    public void bindViews(View v) {
        titleView = v.findViewById(R.id.tv_title);
        descLayout = v.findViewById(R.id.ll_desc);
        descriptionLine = v.findViewById(R.id.v_description_line);
        visibleView = v.findViewById(R.id.tv_visible);
        shareInfoView = v.findViewById(R.id.rl_share_info);
        typeIcon = v.findViewById(R.id.iv_type);
        typeNameView = v.findViewById(R.id.tv_type_name);
        playerView = v.findViewById(R.id.playView);
        if (playerView != null) {
            playerView.initContentLayout(sessionType != 7, sessionType == 19);
            playerView.setOnPlayListener(this);
        }
        editView = v.findViewById(R.id.tv_edit);
        editView.setOnClickListener(this);

        // This may run before the session has loaded, in which case showGroupMenu gets null unless
        // the activity already holds a group.
        fetchGroup(false, r -> showGroupMenu((GroupData) r));
        visibleView.setOnClickListener(this);
        shareInfoView.setOnClickListener(this);
    }

    /**
     * Despite its name, this opens the session edit screen; a null group, for example after a
     * failed fetch, does nothing.
     */
    public final void shareGroup(GroupData data) {
        if (data != null) {
            ActivityNavigator.goTinySessionEdit(activity, data, sessionData);
        }
    }

    public final void openGroupManage(GroupData groupData) {
        ShareHelper.shareSession(activity, groupData, sessionData);
    }

    public void openShareInfo() {
        fetchGroup(true, r -> openGroupManage((GroupData) r));
    }

    /**
     * Tracking is reported only when both the group and its info are present.
     */
    public final void trackGroup(GroupData data) {
        if (data == null || data.groupInfo == null) {
            return;
        }
        activity.track();
    }

    /**
     * Dispatches on the group's cooperation permission: the first two callbacks leave the edit
     * entry visible and the last two hide it.
     */
    public final void showGroupMenu(GroupData data) {
        CooperationPermission.dispatchByGroupData(data,
                () -> {
                },
                () -> {
                },
                this::hideEditView,
                this::hideEditEntry);
    }

    public final void hideEditView() {
        editView.setVisibility(View.GONE);
    }

    public final void hideEditEntry() {
        editView.setVisibility(View.GONE);
    }

    /**
     * Each of these static helpers returns the fragment's activity field as it is when the
     * callback runs, not when the request was sent.
     */
    public static BaseActivity activityForShowProgress(TinySessionShowBaseFragment f) {
        return f.activity;
    }

    public static BaseActivity activityForHideProgress(TinySessionShowBaseFragment f) {
        return f.activity;
    }

    public static BaseActivity activityForLoadStart(TinySessionShowBaseFragment f) {
        return f.activity;
    }

    public static BaseActivity activityForShowLoading(TinySessionShowBaseFragment f) {
        return f.activity;
    }

    public static BaseActivity activityForGroupFetch(TinySessionShowBaseFragment f) {
        return f.activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rebinds a session that was already loaded when the fragment attaches again.
        if (sessionData != null) {
            applySession(sessionData);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_visible) {
            ActivityNavigator.goVisitSession(activity, ((TinySessionShowActivity) activity).getGroupId(), sessionId, sessionType);
        } else if (id == R.id.rl_share_info) {
            openShareInfo();
        } else if (id == R.id.tv_edit) {
            // The edit tap is throttled to one per 1000 ms; it fetches the group with a progress
            // bar before opening the edit screen.
            if (ClickThrottle.canClick(1000)) {
                fetchGroup(true, r -> shareGroup((GroupData) r));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments sessionId stays null, and onEventMainThread then ignores every
            // event, because equals(null) is false.
            sessionId = bundle.getString("sessionId");
        }
        // Registered here and unregistered in onDestroy, so both happen once per fragment
        // instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (playerView != null) {
            playerView.pauseAll();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccessPermissionEvent event) {
        // Updates the access state in place without reloading. Permission 0 gets the same views as
        // a private session in bindSessionInfo, and any other value shows the share row.
        if (event == null || TextUtils.isEmpty(event.sessionId) || !event.sessionId.equals(sessionId) || sessionData == null) {
            return;
        }
        int shareStates = event.permission;
        if (elementData != null) {
            elementData.accessPermission = shareStates;
        }
        if (sessionData.sessionInfo != null) {
            sessionData.sessionInfo.setShareStates(shareStates);
        }
        if (shareStates == 0) {
            typeIcon.setType(0);
            visibleView.setVisibility(View.VISIBLE);
            shareInfoView.setVisibility(View.GONE);
        } else {
            typeIcon.setType(sessionType);
            visibleView.setVisibility(View.GONE);
            shareInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the subclass keeps playing, the media is paused; otherwise the player schedules a
        // resume.
        if (shouldKeepPlaying()) {
            if (playerView != null) {
                playerView.pauseMedia();
            }
        } else if (playerView != null) {
            playerView.scheduleResume();
        }
    }

    @Override
    public void onRefresh() {
        // If a load is already running, this refresh is ignored, and the spinner keeps turning
        // until that load ends.
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!shouldKeepPlaying() && playerView != null) {
            playerView.stopVideo();
        }
    }
}
