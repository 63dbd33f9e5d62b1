/*
 * Base editor screen that gathers a group and a session and reveals the body only once the data it
 * needs is ready. onIntentEvent takes the group, and for new or recreated screens the session,
 * from CacheHolder under the intent's large_data_id. onDestroy puts both back there on a
 * configuration change, so the rebuilt activity can take them again. initData then picks one of
 * three paths: a blank session, a cached session optionally filled from a template, or an element
 * id whose setup and session are fetched from the server in parallel. Each path ends in showBody,
 * which first fills defaults through ensureSessionInfo.
 */
package com.melsanor.activity.session.normal.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.event.SessionChangedEvent;
import app.event.SessionCounter;
import app.session.host.CacheHolder;
import app.session.host.GroupDataProvider;
import app.session.host.SessionDataProvider;
import app.http.callback.ApiCallback2;
import app.orientation.OrientationLock;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiElementSetupGet;
import com.melsanor.http.api.body.template.ApiElementTemplateGet;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.DescEditLinearLayout;
import com.melsanor.view.SessionTypeNameEditView;
import com.melsanor.view.rth.RthView;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The provider getters read the fields below and return null while the matching data or its info
 * object is missing.
 */
public abstract class SessionActivity extends BaseActivity implements GroupDataProvider, SessionDataProvider {
    public View bodyView;
    public GroupData groupData;
    public EditText titleEdit;
    public DescEditLinearLayout descLayout;
    public RthView publicGuideView;
    public SessionData sessionData;
    public String elementId;
    /**
     * Filled only by the setup request in loadSessionData; together with sessionData it gates
     * tryShowContent.
     */
    public ElementSetupBean elementSetup;
    public SessionTypeNameEditView typeNameView;
    //是否存在初始数据
    public boolean hasInitialSource;
    public int horizontalSpacing;
    public int verticalSpacing;
    public String templateId;
    /**
     * True when the activity was recreated from saved state; loadSessionData clears it after its
     * first session response.
     */
    private boolean restored;
    /**
     * Set once a template has been merged, and saved in the instance state so a recreated screen
     * does not fetch and merge it again.
     */
    private boolean templateApplied;

    //元素设置或课程数据加载完毕后调用
    public static void notifyDataLoaded(SessionActivity activity) {
        activity.tryShowContent();
    }

    private void tryShowContent() {
        // Both server callbacks in loadSessionData reach this check through notifyDataLoaded, and
        // it acts only once both fields are non-null, so the body appears after whichever response
        // arrives second.
        if (elementSetup != null && sessionData != null) {
            hideProgressBar();
            supportInvalidateOptionsMenu();
            showBody();
        }
    }

    public void setTypeName(int elementType, String typeName) {
        if (this.typeNameView != null) {
            this.typeNameView.setTypeWithName(elementType, typeName);
        }
    }

    public void initHeadView(View headView) {
        if (headView == null) {
            return;
        }
        TextView tvPromptTitle = headView.findViewById(com.melsanor.R.id.tv_prompt_title);
        if (tvPromptTitle != null) {
            tvPromptTitle.setText(getString(R.string.session_title_label));
        }
        typeNameView = headView.findViewById(com.melsanor.R.id.sessionTypeNameEditView);
        titleEdit = headView.findViewById(com.melsanor.R.id.et_session_title);
        descLayout = headView.findViewById(com.melsanor.R.id.descEditLinearLayout);
        if (descLayout != null) {
            descLayout.setTitle(getString(R.string.session_explain_1));
            descLayout.setHint(getString(R.string.create_session_desc_hint_1));
        }
        publicGuideView = headView.findViewById(com.melsanor.foundation.framework.R.id.public_guide);
    }

    public void bindHeader() {

    }

    @Override
    public String getGroupId() {
        if (groupData != null && groupData.groupInfo != null) {
            return groupData.groupInfo.groupId;
        }
        return null;
    }

    @Override
    public GroupData getGroupData() {
        return groupData;
    }

    @Override
    public SessionData getSession() {
        return sessionData;
    }

    @Override
    public String getSessionId() {
        if (sessionData != null && sessionData.sessionInfo != null) {
            return sessionData.sessionInfo.sessionId;
        }

        return null;
    }

    /**
     * Posts a SessionCounter with a count of 1 only when the group info exists and the session has
     * a non-empty id; for a session that has no id yet nothing is posted.
     */
    public void postSessionUpdate() {
        if (groupData == null || groupData.groupInfo == null) {
            return;
        }
        if (sessionData == null || sessionData.sessionInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(sessionData.sessionInfo.sessionId)) {
            return;
        }
        EventBus.getDefault().post(new SessionCounter(sessionData, 1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 is the one openSessionInfoEditor passes, so only results from the session
        // settings screen replace sessionInfo; a missing session_info extra leaves the current
        // info untouched.
        if (data == null || requestCode != 7) {
            return;
        }
        if (sessionData != null) {
            SessionInfo sessionInfo = (SessionInfo) data.getSerializableExtra("session_info");
            if (sessionInfo != null) {
                sessionData.sessionInfo = sessionInfo;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These flags are set before super.onCreate so that any hook the base class runs during
        // its own onCreate already sees them.
        restored = savedInstanceState != null;
        templateApplied = restored && savedInstanceState.getBoolean("template_applied");
        // The orientation lock taken here is released at the end of onDestroy.
        OrientationLock.instance.lock(this);
        super.onCreate(savedInstanceState);
        this.horizontalSpacing = (int) getResources().getDimension(com.melsanor.support.ui.R.dimen.spacing_normal);
        this.verticalSpacing = (int) getResources().getDimension(com.melsanor.support.ui.R.dimen.spacing_normal);
        // Registration is paired with the unregister in onDestroy and is what lets the
        // SessionChangedEvent subscriber below receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("template_applied", templateApplied);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Only a configuration change stashes the data, under the same large_data_id that
        // onIntentEvent reads in the new instance to take it back out; on a real finish nothing is
        // cached.
        if (this.isChangingConfigurations()) {
            int id = getIntent().getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putGroupData(id, groupData);
            CacheHolder.getInstance().putSessionData(id, sessionData);
        }
        OrientationLock.instance.unlock(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionChangedEvent event) {
        // Any SessionChangedEvent closes this editor; TQBaseActivity.onSessionSaved posts one
        // after a save.
        finish();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        int id = intent.getIntExtra("large_data_id", 0);
        groupData = CacheHolder.getInstance().takeGroupData(id);
        elementId = intent.getStringExtra("element_id");
        // With an element id, the session comes from the server in loadSessionData, so the cached
        // session is only taken here when the activity is being recreated.
        if (TextUtils.isEmpty(elementId) || restored) {
            sessionData = CacheHolder.getInstance().takeSessionData(id);
        }
        // An element id counts as initial data even though its session is not loaded yet, so only
        // a launch with neither an id nor a cached session leads initData to the blank-session
        // path.
        hasInitialSource = !TextUtils.isEmpty(elementId) || sessionData != null;
        if (sessionData != null) {
            // Without an element id, this templateId decides in initData whether a template is
            // fetched.
            templateId = sessionData.templateId;
        }
    }

    /**
     * Creates an empty setup on demand so callers get a non-null bean whenever sessionInfo exists;
     * returns null only if the session or its info is missing.
     */
    public SessionSetupBean getSessionSetup() {
        if (sessionData == null || sessionData.sessionInfo == null) {
            return null;
        }
        if (sessionData.sessionInfo.setup == null) {
            sessionData.sessionInfo.setup = new SessionSetupBean();
        }
        return sessionData.sessionInfo.setup;
    }

    public void openSessionInfoEditor() {
        NavigationUtil.goSessionSettings(activity, groupData, sessionData, 7);
    }

    /**
     * bodyView is not assigned in this class, so a subclass must set it before showBody runs.
     */
    public void showBody() {
        ensureSessionInfo();
        bodyView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills in what the editor needs so later code can use sessionData.sessionInfo without null
     * checks: is_require defaults to "1", and a newly created setup takes its share state from the
     * group.
     */
    public void ensureSessionInfo() {
        if (sessionData == null) {
            sessionData = new SessionData();
        }
        if (sessionData.sessionInfo == null) {
            sessionData.sessionInfo = new SessionInfo();
        }
        sessionData.sessionInfo.setAutoCheckDef();
        if (TextUtils.isEmpty(sessionData.sessionInfo.is_require)) {
            sessionData.sessionInfo.is_require = "1";
        }
        if (sessionData.sessionInfo.setup == null) {
            sessionData.sessionInfo.setup = new SessionSetupBean();
            if(groupData != null && groupData.groupInfo != null && !TextUtils.isEmpty(groupData.groupInfo.access_permission)) {
                // A group permission that parses to 0 stays 0 and any other value becomes 1, so
                // "0" gives 0 and "2" gives 1; the same value goes to access_permission and the
                // share state. An existing setup is left alone and keeps its own share state.
                int permission = NumberUtil.parseInt(groupData.groupInfo.access_permission) == 0 ? 0 : 1;
                sessionData.sessionInfo.access_permission = String.valueOf(permission);
                //跟着默认的权限走
                sessionData.sessionInfo.setup.setShareStat(permission);
            } else {
                sessionData.sessionInfo.access_permission = "1";
                sessionData.sessionInfo.setup.setShareStat(1);
            }
        }
    }

    public void initFootView(View footView) {

    }

    @Override
    public void initData() {
        super.initData();
        // No element id and no cached session: a blank session built by ensureSessionInfo is shown
        // without any request.
        if (!hasInitialSource) {
            showBody();
            return;
        }
        if (TextUtils.isEmpty(elementId)) {
            // Skipped when there is no template or it was already merged before recreation, so a
            // restored screen keeps the user's edits.
            if (TextUtils.isEmpty(templateId) || templateApplied) {
                supportInvalidateOptionsMenu();
                showBody();
            } else {
                // The body stays hidden while the template loads.
                bodyView.setVisibility(View.GONE);
                ApiElementTemplateGet templateGet = new ApiElementTemplateGet();
                templateGet.templateId = templateId;
                templateGet.action = "create";
                ApiAgent.request(templateGet.buildApiObj(), new ApiCallback() {
                    @Override
                    public void success(String code, String msg, ApiObj apiObj) {

                    }

                    @Override
                    public void failure(String code, String msg, String desc) {

                    }

                    @Override
                    public void start() {
                    }

                    @Override
                    public void end() {
                        // The merge runs in end(), so the body is shown once the request finishes
                        // even if mouldData stayed null. sessionData is non-null here because this
                        // branch is only reached with a cached session. Template questions replace
                        // questionArr and sectionArr only where the template supplies them.
                        if (templateGet.mouldData != null) {
                            SessionData data = templateGet.mouldData.toSession();
                            if (data.questionArr != null) {
                                sessionData.questionArr = data.questionArr;
                            }
                            if (data.sectionArr != null) {
                                sessionData.sectionArr = data.sectionArr;
                            }

                            if (templateGet.mouldData.extendData != null) {
                                if (sessionData != null && sessionData.sessionInfo != null) {
                                    if (sessionData.sessionInfo.setup == null) {
                                        sessionData.sessionInfo.setup = new SessionSetupBean();
                                    }
                                    // Keyword lists from the template's extended data overwrite
                                    // the session's shield and like tags.
                                    sessionData.sessionInfo.setup.shieldTags = templateGet.mouldData.extendData.shielded_keyword;
                                    sessionData.sessionInfo.setup.likeTags = templateGet.mouldData.extendData.like_keyword;
                                }

                            }
                        }
                        // Marked applied before the body is shown, so state saved from now on
                        // stops the template being merged a second time.
                        templateApplied = true;
                        supportInvalidateOptionsMenu();
                        showBody();
                    }
                });
            }
        } else {
            // Kept hidden until both responses in loadSessionData have arrived.
            bodyView.setVisibility(View.GONE);
            loadSessionData();
        }
    }

    /**
     * Starts two independent requests, the element setup with parent type "4" and the session
     * result, each of whose successes calls notifyDataLoaded. The progress bar started here is
     * hidden by tryShowContent once both succeed, or by either failure, which leaves the body
     * hidden.
     */
    public final void loadSessionData() {
        showProgressBar();
        final ApiElementSetupGet setupGet = new ApiElementSetupGet();
        setupGet.parent_id = elementId;
        setupGet.parent_type = "4";
        ApiObj elementSetupObj = setupGet.buildApiObj();
        ApiAgent.request(elementSetupObj, new ApiCallback() {
            @Override
            public void success(String code, String msg, ApiObj apiObj) {
                elementSetup = setupGet.elementSetupBean;
                notifyDataLoaded(SessionActivity.this);
            }

            @Override
            public void failure(String code, String msg, String desc) {
                hideProgressBar();
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }
        });
        HttpRequestData.httpSessionResult(true, elementId, new ApiCallback2<SessionData>() {
            @Override
            public void onSuccess(boolean tips, SessionData sessionData) {
                // On a recreated screen the cached session holds unsaved edits, so it wins over
                // the server copy; otherwise the server session is used. restored is then cleared,
                // so any later reload takes the server data.
                if (!restored || SessionActivity.this.sessionData == null) {
                    SessionActivity.this.sessionData = sessionData;
                }
                restored = false;
                notifyDataLoaded(SessionActivity.this);
            }

            @Override
            public void onFailure(String code, String msg) {
                hideProgressBar();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });

    }
}
