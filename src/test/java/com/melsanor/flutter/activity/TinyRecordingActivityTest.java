package com.melsanor.flutter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.idlefish.flutterboost.FlutterBoost;
import com.library.base.XApplication;
import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.dao.TinyCourse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import flutter.bridge2.FlutterBoostSetup;
import io.flutter.plugin.common.MethodChannel;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * The micro-course recording page (a Flutter page): a new course's recording becomes an element of
 * its course on the server, its audio segments are joined in their order, and the background music
 * page follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class TinyRecordingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aNewRecordingIsSavedAsAnElementAndGoesOnToTheMusicPage() throws Exception {
        File segments = new File(app.getCacheDir(), "segments");
        segments.mkdirs();
        Files.write(new File(segments, "rec_2_a.pcm").toPath(), new byte[]{3, 4});
        Files.write(new File(segments, "rec_1_a.pcm").toPath(), new byte[]{1, 2});
        Files.write(new File(segments, "rec_1_a.mp3").toPath(), new byte[]{9});
        AudioCreateIntentBundle bundle = new AudioCreateIntentBundle();
        bundle.parentId = "501";
        bundle.tinyCourse = new TinyCourse();
        bundle.tinyCourse.title = "Pitch basics";

        FlutterBoostSetup.setup2(app, null);
        MethodChannel dart = new MethodChannel(
                FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel");
        Robolectric.buildActivity(TinyRecordingActivity.class,
                new Intent(app, TinyRecordingActivity.class).putExtra("bundle", bundle)).setup();
        Map<String, Object> audio = new HashMap<>();
        // The page drops the path's first eight characters (its "file:///" prefix).
        audio.put("path", "file:///" + segments.getPath() + "/");
        audio.put("duration", 42_000);
        Map<String, Object> args = new HashMap<>();
        args.put("uniqueId", "s1");
        args.put("audio", audio);
        dart.invokeMethod("saveMicroCourse", args);
        MainLooper.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TinyBgmActivity.class.getName(), next.getComponent().getClassName());
        AudioCreateIntentBundle sent = next.getParcelableExtra("bundle");
        assertFalse(sent.elementId.isEmpty());
        assertEquals("42000", sent.tinyCourse.audioDuration);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(sent.tinyCourse.spareAudioUrl).toPath()));
    }
}
