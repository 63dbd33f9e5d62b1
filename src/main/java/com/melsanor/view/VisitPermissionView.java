/*
 * A clickable row that shows a visit-permission state and opens the permission editor for either a
 * group or a session. One of the bind methods must set mode before setPermissionState or a click,
 * since both call mode.equals. In group mode a click shows a message dialog for locked or expired
 * groups and otherwise navigates with requestCode. In session mode it first saves a session that
 * has no id, then navigates. The host passes the returned result to handleVisitPermissionResult,
 * which updates the state, the label and the listener.
 */
package com.melsanor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.SupportContact;
import app.dialog3.DialogHelper;
import app.http.callback.ResponseHandler;

import com.melsanor.R;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.support.ui.IFrameLayout;
import com.melsanor.util.NavigationUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class VisitPermissionView extends IFrameLayout implements View.OnClickListener {
    public RelativeLayout visitLayout;
    public TextView stateText;

    /**
     * Notified on every setPermissionState call, after the label is updated.
     */
    public PermissionStateListener permissionStateListener;

    public String groupId;

    /**
     * Holds "group" or "session" as set by bindGroup or bindSessionInfo; it stays null until one
     * of them runs.
     */
    public String mode;

    public Activity activity;

    public int permissionState;

    /**
     * Raw list taken from the result intent and sent back unchanged on the next navigation.
     */
    public ArrayList permissionCodeList;

    public GroupData groupData;

    public String sessionId;

    public SessionData sessionData;

    public int sessionType;

    /**
     * Sent with each navigation and matched in handleVisitPermissionResult; it is 2201 unless
     * setRequestCode changes it.
     */
    public int requestCode = 2201;

    public VisitPermissionView(Context context) {
        super(context);
    }

    public VisitPermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisitPermissionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getInflateLayoutId() {
        return R.layout.include_fl_visit_permission;
    }

    @Override
    public void initView() {
        stateText = (TextView) findViewById(R.id.tv_permission_visit_state);
        visitLayout = (RelativeLayout) findViewById(R.id.rl_permission_visit);

        TextView descriptionTv = findViewById(R.id.visit_permission_description_tv);
        descriptionTv.setText(getContext().getString(com.melsanor.i18n.R.string.visit_permission_description));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // onClick acts only on clicks on visitLayout.
        visitLayout.setOnClickListener(this);
    }

    public int getPermissionState() {
        return permissionState;
    }

    /**
     * Returns true only when the request code matches and data is non-null. The state defaults to
     * 1 when the extra is missing, and the code list is replaced by whatever the extra holds.
     */
    public boolean handleVisitPermissionResult(int requestCode, int resultCode, Intent data) {
        if (this.requestCode == requestCode && data != null) {
            setPermissionState(data.getIntExtra("permission_code", 1));
            permissionCodeList = data.getIntegerArrayListExtra("visit_permission_code_list");
            return true;
        }
        return false;
    }

    public void bindGroup(Activity activity, String groupId, GroupData groupData) {
        this.activity = activity;
        this.groupId = groupId;
        this.groupData = groupData;
        mode = "group";
    }

    public void bindSessionInfo(Activity activity, String groupId, String sessionId, int sessionType) {
        this.activity = activity;
        this.groupId = groupId;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        mode = "session";
    }

    /**
     * mode and the ids are set only when sessionData carries sessionInfo; otherwise mode keeps its
     * earlier value.
     */
    public void bindSession(Activity activity, GroupData groupData, SessionData sessionData) {
        this.activity = activity;
        this.groupData = groupData;
        this.sessionData = sessionData;
        if (sessionData != null && sessionData.sessionInfo != null) {
            bindSessionInfo(activity, sessionData.sessionInfo.groupId, sessionData.sessionInfo.sessionId, sessionData.sessionInfo.sessionType);
        }
    }

    public void setPermissionState(int state) {
        this.permissionState = state;
        String visitPermissionText = null;
        // In group mode, state 1 uses the state_open string. Every other group state, and every
        // session state, takes its text from ConstantDisplayUtil.getOpenStateText.
        if (mode.equals("group")) {
            if (permissionState == 1) {
                visitPermissionText = getContext().getString(com.melsanor.i18n.R.string.state_open);
            } else {
                visitPermissionText = ConstantDisplayUtil.getOpenStateText(context, state);
            }
        } else if (mode.equals("session")) {
            visitPermissionText = ConstantDisplayUtil.getOpenStateText(context, state);
        }
        // A null or empty text leaves the label unchanged, for example when mode is neither value,
        // but the listener is still notified.
        if (!TextUtils.isEmpty(visitPermissionText)) {
            stateText.setText(visitPermissionText);
        }
        if (permissionStateListener != null) {
            permissionStateListener.onPermissionStateChanged(state);
        }
    }

    public void setPermissionStateBack(PermissionStateListener permissionStateListener) {
        this.permissionStateListener = permissionStateListener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Nothing happens until an activity is bound.
        if (v == visitLayout && activity != null) {
            if (mode.equals("group")) {
                // The lock check runs before the outer-expiry check, so a group that is both
                // locked and expired shows the lock message.
                if (groupData != null && groupData.groupInfo != null && groupData.groupInfo.isLocked()) {
                    DialogHelper.showMessage(activity, "",
                            getContext().getString(com.melsanor.i18n.R.string.dialog_content_course_lock_change_access_permission, SupportContact.getSupportEmail()), getContext().getString(com.melsanor.i18n.R.string.all_right));
                } else if (groupData != null && groupData.groupInfo != null && groupData.groupInfo.isOuterExpire()) {
                    DialogHelper.showMessage(activity, "",
                            getContext().getString(com.melsanor.i18n.R.string.dialog_content_outer_course_expired_unable_open_permission), getContext().getString(com.melsanor.i18n.R.string.all_right));
                } else {
                    // The enterprise flag is true only when groupInfo exists and isEnterpriseOwn
                    // returns true.
                    NavigationUtil.goVisitGroupPermission(activity, groupId, permissionState, permissionCodeList, false, (null == groupData || null == groupData.groupInfo || !groupData.groupInfo.isEnterpriseOwn()) ? false : true, requestCode);
                }
            } else if (mode.equals("session")) {
                // An unsaved session is saved first so the permission page gets its new id
                if (TextUtils.isEmpty(sessionId)
                        && sessionData != null) {
                    // The save runs through a callback, so navigation happens only in sendSuccess.
                    // sendFailure is empty, so a failed save leaves the user on this view.
                    HttpRequestData.saveSession(groupData, sessionId, sessionData, new ResponseHandler() {
                        @Override
                        public void onStart() {
                            NavigationUtil.showProgressBar4(activity);
                        }

                        @Override
                        public void onEnd() {
                            NavigationUtil.hideProgressBar3(activity);
                        }

                        @Override
                        public void sendSuccess(boolean success, String unifyMessage, String bizData) {
                            // A null body ends the callback without navigating.
                            if (bizData == null) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(bizData);
                                // opt returns null when session_id is absent, which leaves
                                // sessionID null and passes null to navigation.
                                Object id = jsonObject.opt("session_id");
                                String sessionID = null;
                                if (id != null) {
                                    sessionID = id.toString();
                                }

                                String shareQrc = null;
                                String shareUrl = null;
                                JSONObject sessionInfo = jsonObject.optJSONObject("session_info");
                                if (sessionInfo != null) {
                                    // optJSONObject gives null when "sessionInfo" is absent, so the
                                    // share links stay null.
                                    JSONObject sessionInfo1 = sessionInfo.optJSONObject("sessionInfo");
                                    if (sessionInfo1 != null) {
                                        shareUrl = sessionInfo1.optString("shareUrl");
                                        shareQrc = sessionInfo1.optString("shareQrc");
                                    }
                                }

                                // Writes the new id and share links into the bound sessionData. A
                                // null sessionInfo throws here, and the catch below ends the
                                // callback before navigation.
                                getSessionDataOf(VisitPermissionView.this).sessionInfo.sessionId = sessionID;
                                getSessionDataOf(VisitPermissionView.this).sessionInfo.shareUrl = shareUrl;
                                getSessionDataOf(VisitPermissionView.this).sessionInfo.shareQrc = shareQrc;

                                // The static accessors read this view's fields from inside the
                                // anonymous handler.
                                NavigationUtil.goVisitSessionWithPermission(getActivityOf(VisitPermissionView.this),
                                        getGroupIdOf(VisitPermissionView.this),
                                        sessionID,
                                        getSessionTypeOf(VisitPermissionView.this),
                                        getPermissionStateOf(VisitPermissionView.this),
                                        getPermissionCodeListOf(VisitPermissionView.this),
                                        getRequestCodeOf(VisitPermissionView.this));
                            } catch (Exception e) {
                                // Any JSON or null-field exception is printed and navigation is
                                // skipped.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void sendFailure(boolean success, String unifyErrorCode, String unifyMessage, String bizData) {

                        }
                    });
                } else {
                    // A session that already has an id, or has no sessionData, navigates at once
                    // with the stored fields.
                    NavigationUtil.goVisitSessionWithPermission(activity, groupId, sessionId, sessionType,
                            permissionState, permissionCodeList, requestCode);
                }
            }
        }
    }

    /**
     * Static accessors used by the save callback in onClick to read the view's current fields.
     */
    public static Activity getActivityOf(VisitPermissionView visitPermissionView) {
        return visitPermissionView.activity;
    }

    public static String getGroupIdOf(VisitPermissionView visitPermissionView) {
        return visitPermissionView.groupId;
    }

    public static SessionData getSessionDataOf(VisitPermissionView visitPermissionView) {
        return visitPermissionView.sessionData;
    }

    public static int getPermissionStateOf(VisitPermissionView visitPermissionView) {
        return visitPermissionView.permissionState;
    }

    public static ArrayList getPermissionCodeListOf(VisitPermissionView visitPermissionView) {
        return visitPermissionView.permissionCodeList;
    }

    public static int getSessionTypeOf(VisitPermissionView visitPermissionView) {
        return visitPermissionView.sessionType;
    }

    public static int getRequestCodeOf(VisitPermissionView visitPermissionView) {
        return visitPermissionView.requestCode;
    }

    /**
     * Changes both the code sent with navigation and the one handleVisitPermissionResult accepts.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Callback that receives each new permission state.
     */
    public interface PermissionStateListener {
        void onPermissionStateChanged(int state);
    }
}
