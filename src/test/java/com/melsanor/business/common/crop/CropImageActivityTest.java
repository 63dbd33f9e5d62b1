package com.melsanor.business.common.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

import com.library.base.XApplication;
import com.melsanor.business.widget.R;
import com.melsanor.support.imagehandler.cropper.CropImage;

import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.callbacks.Toggle;
import stubserver.MainLooper;

/** Cropping a picture on the crop screen: a square window, turned right, written out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class, shadows = AssetFontShadow.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CropImageActivityTest {

    /** Whether the user allows files in shared storage (RouterInit registers the app's own). */
    public static class SharedStorageOff implements Toggle {
        @Override public boolean isEnabled() { return false; }
    }

    @Test
    public void aTurnedPictureIsCutAtASquareWindowAndWritten() throws Exception {
        ServiceLoader.put(Toggle.class, "/GET_USER_RELATIVE_ACTION", SharedStorageOff.class, true);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        Intent intent = CropImage.activity(Uri.fromFile(picture)).setAspectRatio(1, 1)
                .getIntent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        MainLooper.waitFor(() -> activity.cropImageView.getCropRect() != null);
        // A square window with a tenth around it, centred: 160 x 160 of 400 x 200.
        assertEquals(new Rect(120, 20, 280, 180), activity.cropImageView.getCropRect());

        activity.findViewById(R.id.ll_rotate_right).performClick();
        activity.findViewById(R.id.tv_save).performClick();
        MainLooper.waitFor(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        CropImage.ActivityResult result = CropImage.getActivityResult(shadow.getResultIntent());
        assertEquals(String.valueOf(result.getError()), Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(90, result.getRotation());
        // Turned, the picture is 200 x 400 and the window starts again in its middle.
        assertEquals(new Rect(20, 120, 180, 280), result.getCropRect());
        assertTrue(new File(result.getUri().getPath()).length() > 0);
    }
}
