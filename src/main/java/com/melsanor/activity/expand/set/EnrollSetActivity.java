/*
 * Edits one enroll setting, the auto-check (audit) switch, and saves it on leaving. onIntentEvent
 * reads the Enroll extra, closing the screen if it is absent, and records its autoCheck value,
 * using 1 when it is null. onCreate shows that value as the switch state. Both the toolbar up
 * button and the back key go through saveAndExit. That method finishes at once when the switch is
 * unchanged; otherwise it writes the new value into the enroll, sends it to the server and, on
 * success, posts an EnrollHolder event carrying the updated enroll.
 */
package com.melsanor.activity.expand.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import app.dialog3.ClickThrottle;
import app.event.EnrollHolder;
import app.http.callback.ResponseHandler;
import app.orientation.OrientationLock;

import com.library.base.BaseActivity;
import com.rey.material.widget.Switch;
import com.melsanor.R;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.Enroll;
import com.melsanor.util.PadLayoutUtil;

import org.greenrobot.eventbus.EventBus;

public class EnrollSetActivity extends BaseActivity {

    public Enroll enroll;
    /**
     * The value at entry, 1 for on and 0 for off; saveAndExit compares against it to decide
     * whether to save.
     */
    public int autoCheck;

    public Switch autoCheckSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_set);
        PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));
        setSupportActionBar(findViewById(com.melsanor.support.ui.R.id.toolbar));

        ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(com.melsanor.i18n.R.string.more_settings));
        ab.setDisplayHomeAsUpEnabled(true);

        autoCheckSwitch = findViewById(R.id.switch_enroll_audit);
        // Only the value 1 shows as on; any other value shows as off.
        autoCheckSwitch.setChecked(autoCheck == 1);

        // The whole row toggles the switch, so a tap anywhere on it flips the state.
        findViewById(R.id.rl_enroll_audit).setOnClickListener((View view) -> {
            toggleAutoCheck(view);
        });

        // The back key goes through the same save path as the up button instead of finishing
        // directly.
        onKeyBack(() -> {
            saveAndExit();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OrientationLock.instance.unlock(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        enroll = (Enroll) intent.getSerializableExtra("enroll");
        if(enroll == null){
            finish();
            return;
        }
        Integer autoCheckTmp = enroll.autoCheck;
        // A null autoCheck counts as on.
        autoCheck = autoCheckTmp == null ? 1 : autoCheckTmp;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            saveAndExit();
            // Returns true so the up press is consumed here and not passed to the base class.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void toggleAutoCheck(View v){
        autoCheckSwitch.setChecked(!autoCheckSwitch.isChecked());
    }

    // 审核开关有变化时保存后退出
    public final void saveAndExit(){
        // Repeated presses within 1000 ms are ignored, so only one save request starts.
        if(!ClickThrottle.canClick(this, 1000)) {
            return;
        }
        // Example: an entry value of 1 with the switch turned off gives 0, which differs, so the
        // enroll is updated and saved; turning the switch off and on again gives 1 and just
        // finishes.
        int checking = autoCheckSwitch.isChecked() ? 1 : 0;
        if(autoCheck == checking){
            finish();
            return;
        }
        if(enroll != null) {
            enroll.autoCheck = checking;
        }
        HttpRequestData.saveEnroll(enroll, new ResponseHandler(){

            private boolean failed;

            @Override
            public void sendSuccess(boolean success, String action, String data) {
                // Listeners receive the same enroll object this screen updated.
                EventBus.getDefault().post(new EnrollHolder(getEnroll(EnrollSetActivity.this)));
            }

            @Override
            public void sendFailure(boolean customCode, String action, String code, String msg) {
                failed = true;
            }

            @Override
            public void onStart() {
                EnrollSetActivity.this.showProgressBar();
            }

            @Override
            public void onEnd() {
                EnrollSetActivity.this.hideProgressBar();
                // The screen closes after the request ends only if it succeeded. On failure the
                // request's own toast tells the user, and the screen stays open for another try.
                if (!failed) {
                    EnrollSetActivity.this.finish();
                }
            }
        });
    }

    public static Enroll getEnroll(EnrollSetActivity that) {
        return that.enroll;
    }
}
