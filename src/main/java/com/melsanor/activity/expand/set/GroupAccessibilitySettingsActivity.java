/*
 * Lets the user change who can see a group and when its visibility switches automatically, and
 * saves both to the server when the screen is left. Startup is a callback chain: initView shows
 * progress and loads the group, and onGroupDataLoaded keeps the stored GroupInfo plus an editable
 * clone. fetchAccessSetting then loads the timing setting plus a backup clone,
 * fetchPermissionOptions loads the allowed options, and only then are the views bound and the
 * scroll view shown. Edits go to editedGroupInfo and accessSetting, while groupInfo and
 * accessSettingBackup keep the loaded values that the change checks compare against. Leaving runs
 * handleBack, then checkAutoTimeExpired, checkAccessSettingChanged and saveGroupPermission, and
 * each step can stop the chain.
 */
package com.melsanor.activity.expand.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.orientation.OrientationLock;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.util.HostUtil;
import com.library.util.NumberUtil;
import com.rey.material.widget.Switch;
import com.melsanor.R;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.VisitPermissionView;

import app.event.EnrollState;

import app.http.callback.ResponseHandler;
import app.http.callback.RetrofitClient;

import certificate.CourseApi;

import app.access.OpenAccessInfo;

import app.callback3.ObjectCallback;
import app.callback3.VoidResultCallback;

import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.rx.UiSchedulers;

import app.homework.result.ResponseBodyWrapper;

import app.dialog3.DialogHelper;

import app.common.SupportContact;
import app.common.TimeFormat;

import app.router3.RouterHelper;

import intentutil.ActivityResultHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupAccessibilitySettingsActivity extends BaseActivity {

    /**
     * Set from the "group_id" intent extra in onIntentEvent; every request and the theme lookup
     * use it.
     */
    public String groupId;

    /**
     * Stays hidden until all three loads succeed; handleBack uses its visibility to tell a
     * finished load from an unfinished one.
     */
    public View scrollView;

    public GroupData groupData;
    public GroupInfo groupInfo;
    /**
     * Clone of groupInfo that receives the user's visibility choice; comparing it with groupInfo
     * tells whether a save request is needed.
     */
    public GroupInfo editedGroupInfo;

    public VisitPermissionView publicVisitPermission;
    public Switch permissionSyncSwitch;
    public RelativeLayout permissionSyncLayout;
    public TextView autoSwitchTitle;
    public TextView autoSwitchText;
    public TextView autoOpenVisitPermissionText;
    public TextView autoSwitchHint;

    /**
     * Timing setting from the server, edited in place by the pickers; openTime and closeTime are
     * seconds, multiplied by 1000 before formatting and before comparison with currentTimeMillis.
     */
    public OpenAccessInfo accessSetting;

    /**
     * Clone of accessSetting taken right after loading; checkAccessSettingChanged and
     * checkAutoTimeExpired compare against it.
     */
    public OpenAccessInfo accessSettingBackup;

    public View autoOpenVisitPermissionLayout;

    /**
     * Raw list of Integer options from filterPermissionOptions, handed to the permission picker;
     * left unchanged when the response has no "permission_option" array.
     */
    public ArrayList permissionOptions;

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.permission_set_in_menu));

        // Sends the back key through the same save chain as the toolbar's home button.
        onKeyBack(this::handleBack);

        this.scrollView = findViewById(R.id.scrollView);

        // Progress stays up through the load chain; onAccessSettingReady or a failure branch hides
        // it.
        showProgressBar();
        loadGroupData(result -> onGroupDataReady((Boolean) result));
    }

    @Override
    public boolean isWhiteTheme() {
        // Depends on groupId, which onIntentEvent sets.
        return GroupColor.isWhiteTheme(this.groupId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10003 is the code set on publicVisitPermission in initPermissionViews, so that view
        // handles its own result.
        if (requestCode == 10003) {
            publicVisitPermission.handleVisitPermissionResult(requestCode, resultCode, data);
        } else if (requestCode == 10002 && data != null) {
            // Result of the picker opened by onAutoOpenVisitPermissionClick; any result code is
            // accepted as long as data is non-null, and a missing extra falls back to 1.
            accessSetting.openAccessPermission = data.getIntExtra("permission_code", 1);
            refreshAccessPermissionText();
        } else if (requestCode == 10001 && resultCode == Activity.RESULT_OK && data != null) {
            Object o = ActivityResultHelper.getActivityResult(data);
            if (o instanceof Map) {
                Map<String, Object> result = (Map<String, Object>) o;
                // The picker returns milliseconds; -1 is stored as 0, which the views show as not
                // set.
                long value = NumberUtil.parseLong(result.get("value"));
                if (value != -1) {
                    // Converts to seconds and rounds down to a whole minute: 90500 ms becomes 90
                    // s, then 90 - 30 = 60.
                    value = value/1000;
                    value = value - (value % 60);
                } else {
                    value = 0;
                }
                // With access_permission 0 the picked time is the open time. Otherwise it is the
                // close time, moved to the last second of the chosen minute: 60 becomes 59 + 60 =
                // 119, while 0 stays 0 so not set is kept.
                if (NumberUtil.parseInt(editedGroupInfo.access_permission) == 0) {
                    accessSetting.openTime = value;
                } else {
                    accessSetting.closeTime = value==0? 0 : 60 - 1 + value;
                }
                refreshAutoSwitchViews();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The lock is taken before super.onCreate and released after super.onDestroy.
        OrientationLock.instance.lock(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessibility_settings_group);

        PadLayoutUtil.adjustRootPad(scrollView);
        // Pairs with unregister in onDestroy; without it onEventMainThread never runs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        OrientationLock.instance.unlock(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnrollState state) {
        // Receives EnrollState events on the main thread, including the one saveGroupPermission
        // posts, and copies only the group's setup into the cached group data; other keys or
        // missing parts are ignored.
        if ("group".equals(state.key)) {
            GroupInfo info = state.group;
            if (info != null && info.setup != null && groupData != null && groupData.groupInfo != null) {
                groupData.groupInfo.setup = info.setup;
            }
        }
    }

    @Override
    public void onIntentEvent(Intent data) {
        super.onIntentEvent(data);
        groupId = data.getStringExtra("group_id");
        // Without a group id nothing can load, so the activity closes before any theming.
        if (TextUtils.isEmpty(groupId)) {
            finish();
        } else {
            GroupColor.installGroupTheme(this, groupId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // Home runs the save chain, but the method still returns super's result rather than true.
        if (id == android.R.id.home) {
            handleBack();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void handleBack() {
        // A hidden scroll view means loading never completed, so there is nothing to save and the
        // screen just closes.
        if (scrollView.getVisibility() != View.VISIBLE) {
            finish();
        } else {
            // An expired automatic time shows a dialog and stops here; once the dialog clears the
            // time, the user must press back again.
            if (checkAutoTimeExpired()) return;

            // The timing setting is saved first, and only its success leads to
            // saveGroupPermission.
            checkAccessSettingChanged(result -> onSaveConfirmed((Boolean) result));
        }
    }

    public final boolean checkAutoTimeExpired() {
        // An access_permission of 0 in the edited copy selects the open time, and any other value
        // selects the close time.
        boolean opened = NumberUtil.parseInt(editedGroupInfo.access_permission) == 0;
        boolean opened1 = NumberUtil.parseInt(groupInfo.access_permission) == 0;
        // True when exactly one of the loaded and edited values is 0, so the switch direction
        // changed.
        boolean stateChanged = (opened && !opened1) || (!opened && opened1);

        // Without a state change, the active time counts as edited only when it differs from the
        // backup.
        boolean o = !stateChanged && (opened ? (accessSetting.openTime != accessSettingBackup.openTime) : (accessSetting.closeTime != accessSettingBackup.closeTime));

        long autoSwitchValue = opened ? accessSetting.openTime : accessSetting.closeTime;
        // A time of 0 means not set and never expires. Example: edited 0, loaded 3 and openTime 60
        // give 60000 ms, which is far below the current time, so the dialog appears and true is
        // returned.
        boolean expired = autoSwitchValue > 0 && autoSwitchValue * 1000 <= System.currentTimeMillis();
        if (stateChanged || o) {//状态有改变，需要检查一下自动切换时间，如果自动切换时间已经过了则必须重选一下自动切换时间
            if (expired) {//状态切换的时间已经过了
                new MaterialDialog.Builder(activity)
                        .title(getString(com.melsanor.i18n.R.string.resetTheTime))
                        .content(getString(opened ? com.melsanor.i18n.R.string.autoOpenTimeHasExpired : com.melsanor.i18n.R.string.autoCloseTimeHasExpired))
                        .positiveText(getString(com.melsanor.i18n.R.string.iknow))
                        .onPositive((dialog, which) -> {
                            // Clearing the expired time lets the next back press pass this check,
                            // because 0 never expires.
                            if (opened) {
                                accessSetting.openTime = 0;
                            } else {
                                accessSetting.closeTime = 0;
                            }
                            refreshAutoSwitchViews();
                        })
                        .show();
                return true;
            }
        }
        return false;
    }

    public final void refreshAutoSwitchViews() {
        // Every label depends on which time is active, so this runs after any change to the access
        // value or to the times.
        boolean opened = NumberUtil.parseInt(editedGroupInfo.access_permission) == 0;

        autoSwitchTitle.setText(getString(opened ? com.melsanor.i18n.R.string.autoOpenTime : com.melsanor.i18n.R.string.autoCloseTime));
        // Times are seconds, scaled to milliseconds for formatting; a value of 0 shows the not-set
        // text.
        autoSwitchText.setText((opened && accessSetting.openTime > 0) || (!opened && accessSetting.closeTime > 0) ? TimeFormat.formatDateTimeMinuteLocal((opened ? accessSetting.openTime : accessSetting.closeTime) * 1000) : getString(com.melsanor.i18n.R.string.not_set));

        // The auto-open permission row only applies when there is an open time to apply it at.
        autoOpenVisitPermissionLayout.setVisibility(opened && accessSetting.openTime > 0 ? View.VISIBLE : View.GONE);

        autoSwitchHint.setText(getString(opened ? com.melsanor.i18n.R.string.groupSettingAutoOpenTimeDescription : com.melsanor.i18n.R.string.groupSettingAutoCloseTimeDescription));
    }

    public final void loadGroupData(ObjectCallback callback) {
        // GroupSessionHelper delivers the result, and onGroupDataLoaded turns it into a true or
        // false callback.
        GroupSessionHelper.loadGroup(groupId, result -> onGroupDataLoaded(callback, result));
    }

    public final void onGroupDataLoaded(ObjectCallback callback, GroupData result) {
        // A closing activity gets no callback at all, so the chain simply stops.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (result == null || result.groupInfo == null) {
            callback.callback(false);
            return;
        }

        this.groupData = result;
        this.groupInfo = result.groupInfo;
        try {
            // The clone keeps edits out of groupInfo until the server accepts them; a failed clone
            // counts as a failed load.
            this.editedGroupInfo = this.groupInfo.clone();
        } catch (Exception e) {
            e.printStackTrace();
            callback.callback(false);
            return;
        }

        callback.callback(true);
    }

    public final void onGroupDataReady(Boolean success) {
        // A failed group load closes the screen outright.
        if (!success) {
            hideProgressBar();
            finish();
        } else {
            fetchAccessSetting(result -> onPermissionOptionsReady((Boolean) result));
        }
    }

    /**
     * Requests the timing setting on the io scheduler and handles the reply on the main thread. A
     * failure reports false to the callback, then falls through to the consumer's default error
     * handling. The completion action does nothing.
     */
    public final void fetchAccessSetting(ObjectCallback callback) {
        ((CourseApi) RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(CourseApi.class))
                .getTimingSwitch(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(
                        new NoOpConsumer<OpenAccessInfo>() {
                            @Override
                            public void accept(OpenAccessInfo setting) {
                                accessSetting = setting;
                                try {
                                    accessSettingBackup = accessSetting.clone();
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                callback.callback(true);
                            }
                        },
                        new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                        callback.callback(false);
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                },
                        new BaseConsumer() {
                    @Override
                    public void run() {
                    }
                });

    }

    /**
     * Runs after fetchAccessSetting. A failure only hides progress and leaves the content hidden,
     * so a later back press just finishes.
     */
    public final void onPermissionOptionsReady(Boolean success) {
        if (success) {
            fetchPermissionOptions(result -> onAccessSettingReady((Boolean) result));
        } else {
            hideProgressBar();
        }
    }

    public final void onAccessSettingReady(Boolean success) {
        hideProgressBar();

        // Views are bound only here because they read accessSetting, permissionOptions and
        // groupInfo, which the earlier steps set.
        if (success) {
            initPermissionViews();
            bindShareButton();
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    public final void fetchPermissionOptions(ObjectCallback callback) {
        HttpRequestData.getAccessPermissionOption(groupId, "group", new ResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void sendSuccess(boolean isCache, String flag, String statusCode) {
                try {
                    // statusCode carries the JSON response body; the start and end hooks above do
                    // nothing.
                    JSONObject jo = new JSONObject(statusCode);
                    JSONArray permissionOption = jo.optJSONArray("permission_option");
                    if (permissionOption != null) {
                        List<Integer> list = new ArrayList<>();
                        for (int i = 0; i < permissionOption.length(); i++) {
                            list.add(permissionOption.optInt(i));
                        }

                        permissionOptions = filterPermissionOptions(list);
                        // A stored auto-open permission of 0 is replaced by the first allowed
                        // option; for example, options [3] give 3.
                        if (accessSetting.openAccessPermission == 0 && !permissionOptions.isEmpty()) {
                            accessSetting.openAccessPermission = (Integer) permissionOptions.get(0);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, and the callback still reports success, so
                    // the screen opens with whatever options were already set.
                    e.printStackTrace();
                }
                callback.callback(true);
            }

            @Override
            public void sendFailure(boolean isCache, String flag, String errorMsg, String url) {
                callback.callback(false);
            }
        });
    }

    /**
     * Keeps only the known options in the server's order: 1 and 3, plus 2 when all options may be
     * shown, less 1 for an outer group. Unknown values are dropped, and null or empty input gives
     * an empty list.
     */
    public final ArrayList filterPermissionOptions(List list) {
        ArrayList options = new ArrayList();
        if (list != null && !list.isEmpty()) {
            if (!TeacherUtil.isEnterprise()) {
                for(Object p : list) {
                    // Each element is unboxed to int, so the list must hold Integers; the two
                    // loops differ only in accepting 2.
                    switch((int)p) {
                        case 1:
                            options.add(1);
                            break;
                        case 3:
                            options.add(3);
                            break;
                    }
                }
            } else {
                for(Object p : list) {
                    switch((int)p) {
                        case 1:
                            options.add(1);
                            break;
                        case 2:
                            options.add(2);
                            break;
                        case 3:
                            options.add(3);
                            break;
                    }
                }
            }

            // outer groups cannot be opened to all, so option 1 is removed
            if (groupData != null && groupData.groupInfo != null && groupData.groupInfo.isOuter()) {
                // Integer.valueOf makes remove drop the value 1, not the element at index 1; for
                // example, [1, 3] becomes [3].
                options.remove(Integer.valueOf(1));
            }
        }

        return options;
    }

    public final void initPermissionViews() {
        permissionSyncSwitch = findViewById(R.id.switch_permission_sync);
        // The sync switch starts checked on every load.
        permissionSyncSwitch.setChecked(true);
        permissionSyncLayout = findViewById(R.id.rl_permission_sync);
        permissionSyncLayout.setOnClickListener(this::onPermissionSyncClick);
        autoSwitchTitle = findViewById(R.id.tv_auto_switch_title);
        autoSwitchText = findViewById(R.id.tv_auto_switch);
        findViewById(R.id.l_auto_switch).setOnClickListener(this::onAutoSwitchClick);
        autoOpenVisitPermissionLayout = findViewById(R.id.rl_auto_open_visit_permission);
        autoOpenVisitPermissionLayout.setOnClickListener(this::onAutoOpenVisitPermissionClick);
        autoOpenVisitPermissionText = findViewById(R.id.tv_auto_open_visit_permission);
        refreshAccessPermissionText();

        publicVisitPermission = findViewById(com.melsanor.foundation.framework.R.id.public_visit_permission);
        // Request code 10003 lets onActivityResult send this view's result back to it.
        publicVisitPermission.bindGroup(activity, groupId, groupData);
        publicVisitPermission.setRequestCode(10003);
        // The view starts from the loaded value, not from the edited copy.
        int accessPermission = NumberUtil.parseInt(groupInfo.access_permission);
        publicVisitPermission.setPermissionState(accessPermission);
        //切换到仅企业成员可见时，默认勾选同步权限
        permissionSyncLayout.setVisibility(accessPermission == 3 ? View.VISIBLE : View.GONE);
        // Later choices made in the view reach onPermissionStateChanged.
        publicVisitPermission.setPermissionStateBack(this::onPermissionStateChanged);

        autoSwitchHint = findViewById(R.id.tv_auto_switch_hint);
        refreshAutoSwitchViews();
    }

    public final void refreshAccessPermissionText() {
        String text;
        // Value 1 uses a fixed label, and every other value is named by ConstantDisplayUtil.
        if (accessSetting.openAccessPermission == 1) {
            text = getString(com.melsanor.i18n.R.string.state_open);
        } else {
            text = ConstantDisplayUtil.getOpenStateText(activity, accessSetting.openAccessPermission);
        }
        autoOpenVisitPermissionText.setText(text);
    }

    public final void onPermissionStateChanged(int permissionState) {
        // Only the edited copy changes, so groupInfo still holds the server value for the change
        // checks.
        editedGroupInfo.access_permission = String.valueOf(permissionState);

        // The sync row shows when the choice differs from the loaded value or equals 3.
        permissionSyncLayout.setVisibility(
                TeacherUtil.isStringChanged(groupInfo.access_permission, editedGroupInfo.access_permission)
                        || permissionState == 3 ? View.VISIBLE : View.GONE);
        refreshAutoSwitchViews();
    }

    public final void onPermissionSyncClick(View v) {
        permissionSyncSwitch.setChecked(!permissionSyncSwitch.isChecked());
    }

    public final void onAutoSwitchClick(View v) {
        showDurationPicker();
    }

    public final void showDurationPicker() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("leftButtonText", getString(com.melsanor.i18n.R.string.not_set));
        // The picker starts 5 minutes ahead: 5 * 60 * 1000 = 300000 ms past now.
        params.put("startValue", System.currentTimeMillis() + 5 * 60 * 1000);
        boolean opened = NumberUtil.parseInt(editedGroupInfo.access_permission) == 0;
        // The current time is passed, in milliseconds, only when the group has setup data; 0 means
        // none was chosen.
        if (editedGroupInfo.setup != null) {
            long value =  (opened ? accessSetting.openTime : accessSetting.closeTime) * 1000;
            params.put("value", String.valueOf(value));
        }
        // Code 10001 sends the picked time back to onActivityResult; the zero transitions turn off
        // the animation.
        RouterHelper.dispatchUri(this, "umu://common/duration-pick", params, 10001);
        overridePendingTransition(0, 0);
    }

    public final void onAutoOpenVisitPermissionClick(View v) {
        // Opens the option picker with the current auto-open value and the filtered options; the
        // choice returns under 10002.
        NavigationUtil.goVisitGroupPermission(activity, groupId,
                accessSetting.openAccessPermission, permissionOptions, true,
                groupInfo.isEnterpriseOwn(), 10002);
    }

    public final void bindShareButton() {
        findViewById(R.id.tv_share).setOnClickListener(this::openShareDialog);
    }

    public final void openShareDialog(View v) {
        // Shares the loaded group data, which the load chain sets before this button is bound.
        ActivityNavigator.goShareSession(activity, groupData, null, 4);
    }

    public final void onSaveConfirmed(Boolean save) {
        // False means the timing save failed, so the screen stays open.
        if (save) {
            saveGroupPermission();
        }
    }

    public final void saveGroupPermission() {
        // Unchanged visibility skips the request and closes the screen, hiding the progress that
        // checkAccessSettingChanged may have shown.
        if (!TeacherUtil.isStringChanged(groupInfo.access_permission, editedGroupInfo.access_permission)) {
            hideProgressBar();
            finish();
            return;
        }

        // The value sent is read from the view, which matches editedGroupInfo through
        // onPermissionStateChanged.
        int state = publicVisitPermission.getPermissionState();
        // The third argument is "1" when the sync switch is checked and "0" otherwise.
        HttpRequestData.setGroupPermission(groupId, String.valueOf(state),
                permissionSyncSwitch.isChecked() ? "1" : "0", new ResponseHandler() {
                    @Override
                    public void onStart() {
                        showProgressBar();
                    }

                    @Override
                    public void onEnd() {

                    }

                    @Override
                    public void sendSuccess(boolean isCache, String flag, String statusCode) {
                        hideProgressBar();
                        // groupInfo is updated only after the server accepts the change, then
                        // broadcast; the event's enabled flag is true only when the sync row was
                        // visible and the switch checked.
                        groupInfo.access_permission = String.valueOf(publicVisitPermission.getPermissionState());
                        EnrollState es = new EnrollState("group");
                        es.setEnabled(permissionSyncLayout.isShown() && permissionSyncSwitch.isChecked());
                        es.group = groupInfo;
                        EventBus.getDefault().post(es);

                        // Either outcome of this follow-up closes the screen.
                        GroupSessionHelper.confirmAssignedTaskClose(activity, state, "group", groupId, statusCode,
                                new VoidResultCallback() {
                            @Override
                            public void onSuccess() {
                                finish();
                            }

                            @Override
                            public void onFailure() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void sendFailure(boolean isCache, String flag, String errorMsg, String url) {
                        hideProgressBar();
                        // On failure the screen stays open; only a flag that parses to 6008 shows
                        // a message with the support phone number.
                        if (6008 == NumberUtil.parseInt(flag)) {
                            DialogHelper.showMessage(activity, "", getString(com.melsanor.i18n.R.string.dialog_content_course_lock_change_access_permission,
                                    SupportContact.getSupportPhone()), getString(com.melsanor.i18n.R.string.all_right));
                        }
                    }
                });
    }

    public final void checkAccessSettingChanged(ObjectCallback callback) {
        // When neither time nor the auto-open permission changed, the chain goes on without a
        // request.
        if (!TeacherUtil.isLongChanged(accessSetting.openTime, accessSettingBackup.openTime)
                && !TeacherUtil.isLongChanged(accessSetting.closeTime, accessSettingBackup.closeTime)
                && !TeacherUtil.isIntegerChanged(accessSetting.openAccessPermission, accessSettingBackup.openAccessPermission)) {
            callback.callback(true);
            return;
        }

        // All three values are sent together even if only one changed. Progress is not hidden on
        // success, because saveGroupPermission hides it or the screen closes.
        showProgressBar();
        ((CourseApi) RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(CourseApi.class))
                .setTimingSwitch(groupId, accessSetting.openTime, accessSetting.closeTime, accessSetting.openAccessPermission)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(
                        new NoOpConsumer<ResponseBodyWrapper>() {
                            @Override
                            public void accept(ResponseBodyWrapper wrapper) {
                                callback.callback(true);
                            }
                        },
                        new FailureConsumer() {
                            @Override
                            public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                                // Reports false so onSaveConfirmed keeps the screen open, then
                                // defers to the default error handling.
                                callback.callback(false);
                                hideProgressBar();
                                return super.onInterceptHandleException(errorInfoBean);
                            }
                        },
                        new BaseConsumer() {
                            @Override
                            public void run() {

                            }
                        });
    }
}
