/*
 * Base screen for a session shown as one list. reloadData starts a session request, a setup
 * request and, for some session types, a participate-status request, each answering on its own.
 * renderIfReady waits until both session and setup are non-null, then ends the progress display,
 * refreshes the menu, calls setSession and replays any stored participate status. The status
 * callback defers in the same way, so whichever response arrives last triggers the display.
 * Subclasses create the adapter in their own code and override setSession,
 * onParticipateStatusLoaded and onItemRemoved.
 */
package com.melsanor.activity.session.normal.show;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.adapter.SessionShowBaseAdapter;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.constants.GroupDataListener;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiElementSetupGet;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import app.subtitle3.SubmissionManager;
import app.http.callback.ApiCallback2;

public abstract class SessionShowSingleListActivity<T> extends SessionShowBaseActivity {

    public SessionShowBaseAdapter adapter;
    public Filled2ButtonGroup buttonGroup;
    public UmuButton leftButton;
    public UmuButton rightButton;
    public RecyclerView recyclerView;

    /**
     * Reset on each reload and set together with participateStatus when the status request
     * answers, so renderIfReady can replay a status that came before the session and setup.
     */
    public boolean participateStatusLoaded = false;
    public SubmissionTimeBean participateStatus = null;

    /**
     * Clearing setup and session first makes renderIfReady wait for both fresh responses instead
     * of pairing a new one with a stale one.
     */
    @Override
    public void reloadData(boolean showProgress) {
        if (showProgress) {
            showProgressBar();
        }
        setup = null;
        session = null;
        participateStatusLoaded = false;
        // The participate status is requested only for session types 1 and 10.
        if (sessionType == 1
                || sessionType == 10) {
            requestParticipateStatus(sessionId);
        }
        // The second argument is true only for session types 2 and 3.
        HttpRequestData.httpSessionResult(true, (sessionType == 2
                || sessionType == 3)
                , sessionId, new ApiCallback2() {
                    @Override
                    public void onStart() {

                    }

                    public void onSessionLoaded(boolean fromCache, SessionData data) {
                        // A response that arrives after the screen has started finishing is
                        // dropped.
                        if (isFinishing()) {
                            return;
                        }
                        session = data;
                        renderIfReady();
                        // If no group is loaded yet, it is fetched by the session's group id and
                        // only stored; nothing is re-rendered when it arrives, so code that reads
                        // group earlier sees null.
                        if (group == null && data != null) {
                            SessionInfo sessionInfo = data.sessionInfo;
                            if (sessionInfo != null) {
                                GroupSessionHelper.loadGroup(sessionInfo.groupId, new GroupDataListener() {
                                    @Override
                                    public void onGroupData(GroupData groupData) {
                                        group = groupData;
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onSuccess(boolean fromCache, Object data) {
                        onSessionLoaded(fromCache, (SessionData) data);
                    }

                    @Override
                    public void onFailure(String caches, String requestType) {
                        // A failure of either request ends the progress display; no retry is made
                        // here.
                        onLoadFailed();

                    }

                    @Override
                    public void onFinish() {
                    }
                });

        ApiElementSetupGet httpSetupForSession = new ApiElementSetupGet();
        httpSetupForSession.parent_id = sessionId;
        httpSetupForSession.parent_type = "4";
        ApiAgent.request(httpSetupForSession.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void success(String content, String flag, ApiObj apiObj) {
                if (isFinishing()) {
                    return;
                }
                // The parsed setup is read from the request object itself, not from the callback
                // arguments.
                setup = httpSetupForSession.elementSetupBean;
                renderIfReady();
            }

            @Override
            public void failure(String content, String flag, String reason) {
                onLoadFailed();
            }

            @Override
            public void end() {

            }
        });
    }

    /**
     * Also called by renderIfReady on success, because it is what hides the progress bar and stops
     * the pull-to-refresh spinner.
     */
    public void onLoadFailed() {
        hideProgressBar();
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
        }
    }

    public int getLayoutResId() {
        return R.layout.activity_session_show_single_list;
    }

    public void onParticipateStatusLoaded(SubmissionTimeBean participateStatus) {
    }


    private void requestParticipateStatus(String sessionId) {
        SubmissionManager manager = new SubmissionManager();
        manager.requestSubmissionTime(sessionId, this::handleParticipateStatus);
    }

    /**
     * Stores the status even when session or setup is still missing; renderIfReady then shows it
     * once both arrive.
     */
    public final void handleParticipateStatus(SubmissionTimeBean submissionTimeBean) {
        if (isFinishing()) {
            return;
        }
        UMULog.e("SessionShowSingle", "requestParticipateStatus : " + submissionTimeBean.toString());
        this.participateStatus = submissionTimeBean;
        participateStatusLoaded = true;
        if (null != setup && null != session) {
            onParticipateStatusLoaded(submissionTimeBean);
        }
    }

    public void onItemRemoved(Object item) {
    }

    /**
     * Example: setup arrives first and the method returns; the session arrives, both are set and
     * the screen renders; a status arriving later then calls onParticipateStatusLoaded itself from
     * handleParticipateStatus.
     */
    public void renderIfReady() {
        if (isFinishing() || null == setup || null == session) {
            return;
        }
        onLoadFailed();
        supportInvalidateOptionsMenu();
        setSession(session);
        if (participateStatusLoaded && null != participateStatus) {
            onParticipateStatusLoaded(participateStatus);
        }
    }

    /**
     * Prefers the loaded group's id. A missing or empty one falls back to the session's group id,
     * and the result is null when neither is available.
     */
    @Override
    public String getGroupId() {
        String groupId = null;
        if (null != group && null != group.groupInfo) {
            groupId = group.groupInfo.groupId;
        }
        if (TextUtils.isEmpty(groupId)) {
            if (null != session && null != session.sessionInfo) {
                groupId = session.sessionInfo.groupId;
            }
        }
        return groupId;
    }

    /**
     * Without a button group, leftButton and rightButton stay null.
     */
    @Override
    public void initView() {
        super.initView();
        buttonGroup = findViewById(R.id.button_group);
        if (null != buttonGroup) {
            leftButton = buttonGroup.getLeftButton();
            rightButton = buttonGroup.getRightButton();
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
    }

    /**
     * The layout comes from getLayoutResId, so a subclass can swap it and still keep the padding
     * adjustment on the root view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
    }

    /**
     * Shows the list and passes the base sessionInUse flag to the adapter when one exists.
     */
    @Override
    public void setSession(SessionData sessionData) {
        super.setSession(sessionData);
        if (null != sessionData) {
            recyclerView.setVisibility(View.VISIBLE);
            if (null != adapter) {
                adapter.setExtraFlag(sessionInUse);
            }
        }
    }


}
