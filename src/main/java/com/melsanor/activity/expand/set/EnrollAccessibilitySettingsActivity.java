/*
 * Shows the enroll access settings screen for a group and lets the user share that group. The
 * GroupData arrives through CacheHolder under an integer ticket read from the intent, not as an
 * extra itself. onIntentEvent takes it and closes the screen unless it has groupInfo and enroll.
 * onDestroy puts it back under the same ticket when the activity is being recreated for a
 * configuration change. While alive, the screen listens on EventBus for enroll changes and copies
 * the share setting into its held groupData, which the share button passes on.
 */
package com.melsanor.activity.expand.set;

import app.session.host.CacheHolder;
import app.event.EnrollState;
import app.orientation.OrientationLock;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.model.Enroll;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 报名访问设置
 */
public class EnrollAccessibilitySettingsActivity extends BaseActivity {

    public GroupData groupData;
    public String groupId;

    private void shareGroup(View view){
        // The held groupData, with any share setting copied in by onEventMainThread, is what gets
        // shared.
        NavigationUtil.goShareSession(this.activity, groupData, null, 3);
    }

    @Override
    public void initView() {
        setSupportActionBar((Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar));

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getString(com.melsanor.i18n.R.string.permission_set_in_menu));

        findViewById(R.id.tv_share).setOnClickListener(view -> shareGroup(view));
    }

    @Override
    public boolean isWhiteTheme() {
        // groupId is set in onIntentEvent, so the theme choice follows the group that was loaded.
        return GroupColor.isWhiteTheme(groupId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is locked before super.onCreate and unlocked after super.onDestroy, so the
        // lock spans the whole lifecycle.
        OrientationLock.instance.lock(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessibility_settings_enroll);
        PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));
        // Paired with EventBus.getDefault().unregister(this) at the start of onDestroy. Keep the two together so events
        // reach only a live instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Because onIntentEvent takes the data out of CacheHolder, it must be put back under the
        // same ticket before a configuration change, or the recreated instance would find nothing
        // and finish.
        if(isChangingConfigurations()) {
            int ticket = getIntent().getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putGroupData(ticket, groupData);
        }
        super.onDestroy();
        OrientationLock.instance.unlock(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);

        int ticket = intent.getIntExtra("large_data_id", 0);
        // A missing ticket reads as 0.
        groupData = CacheHolder.getInstance().takeGroupData(ticket);
        if(groupData != null && groupData.groupInfo != null && groupData.enroll != null) {
            groupId = groupData.groupInfo.groupId;
            GroupColor.installGroupTheme(this, groupId);
        }else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnrollState enrollState){
        // Only events with key "enroll" and a non-null setupInfo change anything, and only the
        // share field is copied; the other fields of the group's setup stay as they were.
        if("enroll".equals(enrollState.key)){
            Enroll enroll = enrollState.enroll;
            if(enroll != null){
                SessionSetupBean sessionSetupBean = enroll.setupInfo;
                if(sessionSetupBean !=null && groupData != null){
                    Enroll groupDataEnroll = groupData.enroll;
                    if (groupDataEnroll != null && groupDataEnroll.setupInfo != null) {
                        groupDataEnroll.setupInfo.share = sessionSetupBean.share;
                    }
                }
            }
        }

    }
}
