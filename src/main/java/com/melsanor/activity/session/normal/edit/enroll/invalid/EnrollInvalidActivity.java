/*
 * Shows the enrollment audit list under the "already invalid" title by hosting an
 * EnrollAuditFragment, and keeps one GroupPayInfo read from the launch intent. The fragment
 * reports back through AuditListener: batchAudit opens the detail screen, and updateCounts writes
 * into the shared GroupPayInfo. Audit results posted on EventBus change that same object's counts.
 * On a configuration change the object is written back into the intent, so the recreated activity
 * starts from the updated values.
 */
package com.melsanor.activity.session.normal.edit.enroll.invalid;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.enroll.EnrollAuditFragment;
import com.melsanor.util.NavigationUtil;

import app.event.StudentStatusEvent;

import app.jalrodex.GroupPayInfo;
import app.jalrodex.GroupPayIntents;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EnrollInvalidActivity extends BaseActivity implements EnrollAuditFragment.AuditListener {
    /**
     * Parsed from the intent in onCreate before the fragment is built and before EventBus
     * registration, because both the listener callbacks and the event handler dereference it.
     */
    public GroupPayInfo enrollParams;
    public EnrollAuditFragment auditFragment;

    private void initActionBar() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.already_invalid));
    }

    @Override
    public void batchAudit(int status, int usedCount, int freeQuota, List ids) {
        // Passes this screen's group data, source mark, user quota and current remaining count
        // along with the selected ids. Consume and restore events that arrived earlier are
        // therefore already reflected in the counts the detail screen starts with.
        NavigationUtil.goEnrollDetail(this,
                enrollParams.groupData,
                status,
                usedCount,
                freeQuota,
                ids,
                10,
                enrollParams.sourceMark,
                enrollParams.userQuota,
                enrollParams.getRemainCount(),
                false);
    }

    @Override
    public void updateCounts(int i, int freeQuota, int pendingCount, int passedCount, int usedCount, int refuseCount, String payFrom) {
        enrollParams.setUsedCount(freeQuota);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enrollParams = GroupPayIntents.fromIntent(getIntent());
        setContentView(R.layout.activity_enroll_list_invalid);

        initActionBar();
        addAuditFragment();
        // Registered last, once enrollParams exists, because onEventMainThread reads it at once;
        // onDestroy unregisters to pair with this.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        menu.findItem(R.id.menu_refresh).setTitle(getString(com.melsanor.i18n.R.string.refresh));

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only when the activity is being recreated: the new instance reuses this intent, so
        // saving enrollParams here keeps counts changed by events since launch.
        if (isChangingConfigurations()) {
            GroupPayIntents.updateGroupData(getIntent(), enrollParams);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(StudentStatusEvent event) {
        if (event == null) return;
        // 9: enrollment audit event
        if (event.type != 9) return;
        if (TextUtils.isEmpty(event.enrollId)) return;
        // Events for other enrollments are ignored. Action 1 is posted for a pass and 2 for a
        // refusal, so a pass calls consume and a refusal calls restore; any other action changes
        // nothing.
        if (!event.enrollId.equals(enrollParams.getEnrollId())) return;

        if (event.action == 1) {
            enrollParams.consume();
        } else if (event.action == 2) {
            enrollParams.restore();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.menu_refresh) {
            if (auditFragment != null) {
                auditFragment.refreshData();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    public final void addAuditFragment() {
        // The arguments are passed through unchanged. The new fragment replaces whatever is in
        // fl_body, and commitAllowingStateLoss avoids the exception a plain commit throws once
        // state has been saved.
        auditFragment = EnrollAuditFragment.newInstance(enrollParams.groupData, enrollParams.payOpen, 3, enrollParams.sourceMark, enrollParams.courseExpireTime);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_body, auditFragment)
                .commitAllowingStateLoss();
    }
}
