package com.melsanor.support.camera.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.media.pick.UmuTakePhoto;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import permission.PermissionGroups;

/** The record screen that the media picker opens: record, stop, and the file goes back to the caller; a photo's path likewise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class RecordActivityTest {

    private Intent launch(int orientation) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new BaseRecordActivity.RecordLauncher(caller, orientation).setRequestCode(7).start();
        return shadowOf(caller).getNextStartedActivityForResult().intent;
    }

    private static void click(Activity activity, int id) {
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        activity.findViewById(id).performClick();
    }

    @Test
    public void recordsAVideoAndReturnsItsFile() {
        Intent intent = launch(2);
        assertEquals(RecordVerticalActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.videoPermission(),
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<RecordVerticalActivity> controller = Robolectric.buildActivity(RecordVerticalActivity.class, intent).setup();
        RecordVerticalActivity activity = controller.get();

        click(activity, R.id.fl_video);
        assertTrue(activity.isRecording);
        assertEquals(View.INVISIBLE, activity.cancelContainer.getVisibility());

        click(activity, R.id.fl_video);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getData().getPath();
        assertNotNull(path);
        assertTrue(new File(path).isFile());
    }

    @Test
    public void takesAPhotoAndReturnsItsPath() {
        // as the private chat's camera opens it
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new UmuTakePhoto().createIntent(caller, 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.photoPermission(), Manifest.permission.CAMERA);
        RecordVerticalActivity activity = Robolectric.buildActivity(RecordVerticalActivity.class, intent).setup().get();

        click(activity, R.id.fl_video);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertNotNull(new UmuTakePhoto().parseResult(shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent()));
    }

    private static int[] denied(int count) {
        int[] results = new int[count];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        return results;
    }

    @Test
    public void closesWithoutResultWhenTheCameraIsDenied() {
        RecordAutoActivity activity = Robolectric.buildActivity(RecordAutoActivity.class, launch(0)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                denied(asked.requestedPermissions.length));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
