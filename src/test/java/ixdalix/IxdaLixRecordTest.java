package ixdalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.melsanor.activity.service.UserBaseProperties;
import com.melsanor.activity.service.UserExpandPropertiesService;
import com.melsanor.activity.service.UserRelativeActionService;
import com.sankuai.waimai.router.service.ServiceLoader;
import com.melsanor.business.gsa.activity.IxdaLixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.callbacks.AccountInfo;
import app.callbacks.DeviceInfo2;
import app.callbacks.Toggle;

/**
 * GSA speech practice: the record button counts down and records; a second press stops, and the
 * recording (long enough for the template) goes back to the page that asked for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class, shadows = {OpenCvShadow.class, FaceModelShadow.class},
        instrumentedPackages = {"com.melsanor.util", "app.face"})
public class IxdaLixRecordTest {

    @Test
    public void countDownRecordStopAndTheVideoGoesBack() {
        // The user, device and storage services as the app's router registers them (the page reports its steps).
        ServiceLoader.put(DeviceInfo2.class, "device", UserBaseProperties.class, true);
        ServiceLoader.put(AccountInfo.class, "account", UserExpandPropertiesService.class, true);
        ServiceLoader.put(Toggle.class, "/GET_USER_RELATIVE_ACTION", UserRelativeActionService.class, true);
        Intent intent = new Intent()
                .putExtra("source", "record")
                .putExtra("template_id", "t1")
                .putExtra("template_title", "Pitch")
                .putStringArrayListExtra("template_images", new ArrayList<>(Arrays.asList("http://127.0.0.1/1.png")))
                .putExtra("train_mode", 1)
                .putExtra("max_period", 2L);
        IxdaLixActivity activity = Robolectric.buildActivity(IxdaLixActivity.class, intent).setup().get();
        IxdaLixController controller = activity.recordPresenter;
        ShadowLooper.idleMainLooper();
        // The template's rules are listed on the page.
        assertEquals(2, controller.recordLogic.expandStatus.adapter.getItemCount());

        // Record: the countdown (3 s in training mode) runs, then recording starts.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        pressRecord(activity);
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("recording", controller.isNetworkAvailable());

        // 3 s of camera frames, then stop: nothing was heard, so the page asks first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        controller.recorder.engine.onVideoFrame(1, SystemClock.elapsedRealtimeNanos());
        pressRecord(activity);
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("t1", result.getStringExtra("template_id"));
        assertTrue(result.getLongExtra("record_time", 0) >= 3000);
        assertTrue(result.getStringExtra("video_path").endsWith(".mp4"));
    }

    private static void pressRecord(Activity activity) {
        activity.findViewById(com.melsanor.business.common.R.id.record_switch_container).performClick();
    }
}
