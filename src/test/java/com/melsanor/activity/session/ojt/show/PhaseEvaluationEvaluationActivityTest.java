package com.melsanor.activity.session.ojt.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.idlefish.flutterboost.FlutterBoost;
import com.library.base.XApplication;
import com.melsanor.business.common.ai.business.homework.bean.ImageInfo;
import com.melsanor.init.router.UriAnnotationInit;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.intent.LargeDataStorage;
import app.router3.RouterHelper;
import flutter.bridge2.FlutterBoostSetup;
import io.flutter.plugin.common.MethodChannel;

/**
 * The mentor's evaluation page (a Flutter page) shows the photos of an evaluation: its viewPhoto opens the photo
 * browser at the photo tapped, a local photo shown from its file, an uploaded one from its URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhaseEvaluationEvaluationActivityTest {

    @Test
    public void thePageOpensThePhotoTapped() {
        Application app = RuntimeEnvironment.getApplication();
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        new UriAnnotationInit().init(root.getUriAnnotationHandler());
        Router.init(null, root);
        FlutterBoostSetup.setup2(app, null);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();

        RouterHelper.openUri(detail, "umu://phase-evaluation/evaluation");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhaseEvaluationEvaluationActivity.class.getName(), started.getComponent().getClassName());
        PhaseEvaluationEvaluationActivity page = Robolectric.buildActivity(PhaseEvaluationEvaluationActivity.class, started).setup().get();

        Map<String, Object> uploaded = new HashMap<>();
        uploaded.put("url", "https://example.com/p/1.jpg");
        uploaded.put("thumb_url", "https://example.com/p/1_s.jpg");
        Map<String, Object> local = new HashMap<>();
        local.put("local_path", "/sdcard/DCIM/shelf.jpg");
        local.put("url", "https://example.com/p/2.jpg");
        Map<String, Object> args = new HashMap<>();
        args.put("index", 1);
        args.put("photo_list", Arrays.asList(uploaded, local));
        new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel").invokeMethod("viewPhoto", args);
        shadowOf(Looper.getMainLooper()).idle();

        Intent browse = shadowOf(page).getNextStartedActivity();
        assertTrue(browse.getComponent().getClassName().endsWith("PhotoBrowseWithWatchRawActivity"));
        assertEquals(1, browse.getIntExtra("position", -1));
        List<?> photos = (List<?>) LargeDataStorage.INSTANCE.get(browse.getIntExtra("large_data_id", 0));
        assertEquals("https://example.com/p/1.jpg", ((ImageInfo) photos.get(0)).getRawUrl());
        assertEquals("/sdcard/DCIM/shelf.jpg", ((ImageInfo) photos.get(1)).getRawUrl());
    }
}
