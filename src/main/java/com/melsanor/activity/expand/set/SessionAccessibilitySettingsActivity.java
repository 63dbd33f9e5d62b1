/*
 * Shows and edits a session's access permission and links to its share settings, returning the
 * updated session info to the caller. onIntentEvent takes the group and session data from
 * CacheHolder under the intent's "large_data_id", and finishes if either is missing. initView
 * relies on the sessionInfo set there, binds the permission view and share rows, and routes back
 * and toolbar home through submitPermissionChange. That method either finishes at once or saves
 * the new permission through SessionPermissionHelper before finishing. On a configuration change,
 * onDestroy puts the data back into the cache so the recreated activity can take it again.
 */
package com.melsanor.activity.expand.set;

import app.session.host.CacheHolder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.orientation.OrientationLock;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.VisitPermissionView;

import app.event.SessionCounter;
import app.event.EnrollState;

import app.http.callback.ResponseHandler;

import app.callback3.VoidResultCallback;

import org.greenrobot.eventbus.ThreadMode;

import tj.SessionPermissionHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SessionAccessibilitySettingsActivity extends BaseActivity {
    public GroupData groupData;
    public SessionData sessionData;

    public String groupId;
    public int sessionType;
    public SessionInfo sessionInfo;

    public VisitPermissionView permissionView;
    /**
     * Last permission known to be saved for this session. It is compared with the view's current
     * state to decide whether a request is needed, and is updated only after a successful save.
     */
    public int accessPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lock is taken before super.onCreate and released after super.onDestroy, so it spans
        // the whole lifecycle.
        OrientationLock.INSTANCE.lock(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessibility_settings_session);
        PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));
        // Paired with the unregister in onDestroy. onEventMainThread only receives EnrollState
        // posts between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Keep the large data in the cache so the recreated activity can pick it up again
        if(isChangingConfigurations()) {
            // This is the same key onIntentEvent read, defaulting to 0 when the extra is absent,
            // so the data goes back under the key it came from.
            int bundleId = getIntent().getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putGroupData(bundleId, groupData);
            CacheHolder.getInstance().putSessionData(bundleId, sessionData);
        }
        super.onDestroy();
        OrientationLock.INSTANCE.unlock(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        int bundleId = intent.getIntExtra("large_data_id", 0);
        groupData = CacheHolder.getInstance().takeGroupData(bundleId);
        sessionData = CacheHolder.getInstance().takeSessionData(bundleId);
        // The group data, the session data and both of their info objects must be present, or the
        // activity finishes instead of building the screen.
        if(groupData != null && groupData.groupInfo != null && sessionData != null && sessionData.sessionInfo != null) {
            groupId = groupData.groupInfo.groupId;
            sessionInfo = sessionData.sessionInfo;
            // An empty group id on the group falls back to the session's group id, which then
            // drives installGroupTheme and isWhiteTheme.
            if(TextUtils.isEmpty(groupId)) {
                groupId = sessionInfo.groupId;
            }
            sessionType = sessionInfo.sessionType;
            accessPermission = sessionInfo.getAccessPermission();
            GroupColor.installGroupTheme(this, groupId);
        }else {
            finish();
        }
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(groupId);
    }

    @Override
    public void initView() {
        setSupportActionBar(findViewById(com.melsanor.support.ui.R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.permission_set_in_menu));
        initPermissionView();
        initShareViews();

        // Leaving by the back key goes through the same path as toolbar home, so any change is
        // submitted before the screen closes.
        onKeyBack(this::submitPermissionChange);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionView.handleVisitPermissionResult(requestCode, resultCode, data);
    }

    private void initPermissionView() {
        permissionView = findViewById(com.melsanor.foundation.framework.R.id.public_visit_permission);
        // A session with no id yet is bound through a minimal local GroupData holding only
        // groupId, which shadows the field, plus the full sessionData. Otherwise the view is bound
        // by ids.
        if (TextUtils.isEmpty(sessionInfo.sessionId)) {
            GroupData groupData = new GroupData();
            groupData.groupInfo = new GroupInfo();
            groupData.groupInfo.groupId = groupId;
            permissionView.bindSession(activity, groupData, sessionData);
        } else {
            permissionView.bindSessionInfo(activity, groupId, sessionInfo.sessionId, sessionType);
        }
        permissionView.setPermissionState(sessionInfo.getAccessPermission());
    }

    private void submitPermissionChange() {
        // Two cases finish without a request: the state is unchanged, or the session has no id. In
        // the second case the chosen state is only stored in sessionInfo and handed back by
        // finishWithResult.
        if (accessPermission == permissionView.getPermissionState() || TextUtils.isEmpty(sessionInfo.sessionId)) {
            if (TextUtils.isEmpty(sessionInfo.sessionId)) {
                sessionInfo.setShareStates(permissionView.getPermissionState());
            }
            finishWithResult();
            return;
        }
        // The value is captured once, so the success callback stores exactly the permission that
        // was sent.
        int permission = permissionView.getPermissionState();
        SessionPermissionHelper.setPermissionWithConfirm(sessionInfo.sessionId, permission,
                new ResponseHandler() {

                    @Override
                    public void onStart() {
                        showProgressBar();
                    }

                    @Override
                    public void onEnd() {

                    }

                    @Override
                    public void sendSuccess(boolean fromCache, String res, String info) {
                        hideProgressBar();
                        // Updating the baseline means a later submit with the same state skips the
                        // request. SessionCounter is posted before the confirm step, and both
                        // outcomes of that step finish with the result.
                        accessPermission = permission;
                        sessionInfo.setShareStates(permission);
                        EventBus.getDefault().post(new SessionCounter(sessionData, 1));
                        GroupSessionHelper.confirmAssignedTaskClose(activity, permission, "session", sessionInfo.sessionId, info, new VoidResultCallback() {
                            @Override
                            public void onSuccess() {
                                finishWithResult();
                            }

                            @Override
                            public void onFailure() {
                                finishWithResult();
                            }
                        });
                    }

                    @Override
                    public void sendFailure(boolean httpSource, String res, String info, String debugInfo) {
                        // On failure only the progress bar is hidden and the activity stays open,
                        // so leaving again retries the request.
                        hideProgressBar();
                    }
                });
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // sessionInfo carries any state set via setShareStates, plus setup copied in by
        // onEventMainThread, back to the caller with RESULT_OK.
        data.putExtra("session_info", sessionInfo);
        setResult(RESULT_OK, data);
        finish();
    }

    private void initShareViews() {
        // Session type 20 has no share settings
        boolean visible = sessionType != 20;
        findViewById(R.id.ll_root_share).setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }

        // Type 10 switches both labels to the examination texts.
        boolean isExam = sessionType == 10;
        TextView share = findViewById(R.id.tv_share);
        share.setText(isExam ? getString(com.melsanor.i18n.R.string.share_examination_setting) : getString(com.melsanor.i18n.R.string.share_set_2));
        share.setOnClickListener(this::onShareSettingClick);

        TextView shareResult = findViewById(R.id.tv_share_result);
        // Result sharing is offered for exams and for type 1 sessions that are in use
        boolean wrong = isExam || (sessionType == 1 && sessionInfo.isSessionInUse());
        shareResult.setVisibility(wrong ? View.VISIBLE : View.GONE);
        if (!wrong) {
            return;
        }

        shareResult.setText(isExam ? getString(com.melsanor.i18n.R.string.share_examination_setting_answer) : getString(com.melsanor.i18n.R.string.share_result_set));
        shareResult.setOnClickListener(this::onShareResultClick);
    }

    public final void onShareSettingClick(View view) {
        // Both share entries open the same screen and differ only in the last argument: 1 here and
        // 2 in onShareResultClick.
        ActivityNavigator.goShareSession(activity, groupData, sessionData, 1);
    }

    public final void onShareResultClick(View view) {
        ActivityNavigator.goShareSession(activity, groupData, sessionData, 2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home submits just like back. The super call still runs afterwards, and its result is
            // returned whatever the submit did.
            submitPermissionChange();
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnrollState eventState) {
        // The null checks ignore events that arrive before the data is loaded. Only the setup of a
        // "session" event is copied, and it goes into the same sessionInfo object that
        // finishWithResult returns.
        if ("session".equals(eventState.key)
                && eventState.session != null
                && eventState.session.setup != null
                && sessionData != null
                && sessionData.sessionInfo != null) {
            sessionData.sessionInfo.setup = eventState.session.setup;
        }
    }

}
