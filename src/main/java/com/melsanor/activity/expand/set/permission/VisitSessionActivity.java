/*
 * Session visibility screen. Incoming codes 2 and 3 are turned into 1, and the labels for codes 0
 * and 1 use session wording. On back, if a session id exists and the pick changed, the new code
 * goes through SessionPermissionHelper first, and the screen returns a result only on success.
 * Otherwise it returns the result directly.
 */
package com.melsanor.activity.expand.set.permission;

import android.content.Intent;
import android.text.TextUtils;

import com.melsanor.i18n.R;
import com.melsanor.model.GroupColor;
import com.melsanor.util.NavigationUtil;

import selection.SelectAdapter;

import app.http.callback.ResponseHandler;

import tj.SessionPermissionHelper;

/**
 * 会话可见性
 */
public class VisitSessionActivity extends VisitBaseActivity implements SelectAdapter.ItemClickCallback {

    public String sessionId;
    public int sessionType;
    /**
     * Derived from sessionId; when false, back skips the server call.
     */
    public boolean hasSessionId;

    @Override
    public void initData() {
        super.initData();
        adapter.setItemClickCallback(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        GroupColor.installGroupTheme(this);
        sessionId = intent.getStringExtra("session_id");
        sessionType = intent.getIntExtra("session_type", 0);
        hasSessionId = !TextUtils.isEmpty(sessionId);
        // Runs after super, so it overrides the permission_code read there; e.g. 3 becomes 1, and
        // hasChanged then compares against 1.
        if (selectedOption == 2 ||
                selectedOption == 3) {
            //企业公开和指定用户可见时改为公开
            selectedOption = 1;
        }
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(this);
    }


    @Override
    public void fetchPermissionOptions() {
        requestPermissionOptions(sessionId, "session");
    }

    @Override
    public void handleBack() {
        if (hasSessionId && hasChanged()) {
            // Sends the adapter's pick; e.g. opened at 1 and switched to 0, the call is made.
            SessionPermissionHelper.setPermissionWithConfirm(sessionId, getSelectedCode(), new ResponseHandler() {
                @Override
                public void sendSuccess(boolean need, String code, String data) {
                    finishWithResult();
                }

                @Override
                public void sendFailure(boolean need, String code, String errorCode, String msg) {
                    // On failure the screen closes without calling setResult.
                    finish();
                }

                @Override
                public void onStart() {
                    showProgressBar();
                }

                @Override
                public void onEnd() {
                    hideProgressBar();
                }
            });
        } else {
            finishWithResult();
        }
    }

    @Override
    public void onSelectionChanged(int selectedType) {
        // 无障碍播报选项被变更
        int strRes = 0;
        // Codes other than 0 and 1 leave the state text unchanged.
        switch (selectedType) {
            case 0: {
                strRes = R.string.accessibility_session_close;
                break;
            }
            case 1: {
                strRes = R.string.accessibility_session_open;
                break;
            }
            default:
                break;
        }
        if (strRes != 0) {
            permissionStateView.setText(getString(strRes));
        }
    }

    @Override
    public void onItemClicked(int selectedType) {
        if (selectedType == 3) {
            // The group id is read straight from the launching Intent, not from a field.
            NavigationUtil.goAssignSet(activity, getIntent().getStringExtra("group_id"), sessionId, "session", requestCode);
        }
    }

    /**
     * Enterprise and non-enterprise owners see the same session labels for codes 0 and 1.
     */
    @Override
    public String getEnterpriseCloseText() {
        return getString(R.string.state_close_detail_for_session);
    }

    @Override
    public String getCloseText() {
        return getString(R.string.state_close_detail_for_session);
    }

    @Override
    public String getEnterpriseOpenText() {
        return getString(R.string.state_open_detail_session);
    }

    @Override
    public String getOpenText() {
        return getString(R.string.state_open_detail_session);
    }
}
