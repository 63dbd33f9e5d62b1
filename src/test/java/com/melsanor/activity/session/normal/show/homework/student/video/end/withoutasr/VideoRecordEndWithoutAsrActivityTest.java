package com.melsanor.activity.session.normal.show.homework.student.video.end.withoutasr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.library.base.XApplication;
import com.melsanor.activity.service.UserBaseProperties;
import com.melsanor.activity.service.UserExpandPropertiesService;
import com.sankuai.waimai.router.service.ServiceLoader;
import com.melsanor.activity.session.normal.show.homework.student.submit.MivoViaHomeworkSubmitActivity;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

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
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.callbacks.AccountInfo;
import app.callbacks.DeviceInfo2;
import app.router3.FallbackUriHandler;
import app.router3.NativePageInterceptor;
import app.router3.RouterHelper;
import app.router4.AiPageUriHandler;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A recording whose speech could not be recognised: the ASR-error link opens its end page, whose Next opens the submit page with the video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class VideoRecordEndWithoutAsrActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        // The account and device services as the app's router setup registers them.
        ServiceLoader.put(DeviceInfo2.class, "com.melsanor.activity.service.UserBaseProperties", UserBaseProperties.class, true);
        ServiceLoader.put(AccountInfo.class, "com.melsanor.activity.service.UserExpandPropertiesService",
                UserExpandPropertiesService.class, true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theAsrErrorLinkOpensTheEndPageAndNextOpensTheSubmitPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The routes as UriAnnotationInit registers them.
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        UriAnnotationHandler routes = root.getUriAnnotationHandler();
        routes.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false, new NativePageInterceptor());
        routes.register("", "", "dispatch_app_handler_path", new AiPageUriHandler(), false);
        routes.register("umu", "umu", "/app/homework-video-record-end-asr-error", VideoRecordEndWithoutAsrActivity.class, false);
        Router.init(null, root);

        File video = new File(app.getCacheDir(), "talk.mp4");
        Files.write(video.toPath(), new byte[512]);
        Map<String, Object> params = new HashMap<>();
        params.put("element_id", "9003");
        params.put("outputPath", video.getPath());
        RouterHelper.dispatchUri(app, "umu://umu/app/homework-video-record-end-asr-error", params, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoRecordEndWithoutAsrActivity.class.getName(), started.getComponent().getClassName());

        VideoRecordEndWithoutAsrActivity page = Robolectric.buildActivity(VideoRecordEndWithoutAsrActivity.class, started)
                .setup().get();
        MainLooper.waitFor(() -> page.dataReady);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.rightButton.performClick();

        Intent submit = shadowOf(page).getNextStartedActivity();
        assertEquals(MivoViaHomeworkSubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals(video.getPath(), submit.getStringExtra("outputPath"));
    }
}
