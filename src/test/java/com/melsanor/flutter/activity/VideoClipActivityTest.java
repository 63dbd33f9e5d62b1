package com.melsanor.flutter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.idlefish.flutterboost.FlutterBoost;
import com.library.base.XApplication;
import com.melsanor.componentffmpeg.impl.NativeHandlerServiceImpl;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.callbacks.ImageRequester;
import flutter.bridge2.FlutterBoostSetup;
import io.flutter.plugin.common.MethodChannel;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The video clip page (a Flutter page): a clip of a video on the server is cut by the server and answered with the new resource. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class VideoClipActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        ServiceLoader.put(ImageRequester.class, "/ffmpeg_service", NativeHandlerServiceImpl.class, true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aServerVideosClipIsCutByTheServer() throws Exception {
        FlutterBoostSetup.setup2(app, null);
        MethodChannel dart = new MethodChannel(
                FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel");
        Robolectric.buildActivity(VideoClipActivity.class, new Intent(app, VideoClipActivity.class)
                .putExtra("video_path", "https://media.example/talk.mp4").putExtra("duration", 10_000)
                .putExtra("clip_module_type", 3).putExtra("resource_id", "r7").putExtra("resource_type", 1)).setup();

        Map<String, Object> args = new HashMap<>();
        args.put("uniqueId", "c1");
        args.put("path", "https://media.example/talk.mp4");
        args.put("locate", 2000);
        args.put("duration", 5000);
        AtomicReference<Object> reply = new AtomicReference<>();
        dart.invokeMethod("methodClipVideo", args, new MethodChannel.Result() {
            @Override public void success(Object result) { reply.set(result); }
            @Override public void error(String code, String message, Object details) { reply.set(code); }
            @Override public void notImplemented() { reply.set("not implemented"); }
        });
        MainLooper.waitFor(() -> reply.get() != null);

        Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) reply.get()).get("data");
        assertEquals(1, ((Number) data.get("status")).intValue());
        assertFalse(((String) data.get("resourceId")).isEmpty());
    }
}
