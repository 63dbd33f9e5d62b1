package com.melsanor.activity.session.normal.show.homework.student.gesture.end;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.student.submit.MivoViaHomeworkSubmitActivity;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.homework.GestureScoreDetail;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.model.TeacherBean;
import com.melsanor.widget.composite.Filled2ButtonGroup;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import account.AccountHelper;
import app.mivovia.data.DataProvider;
import app.router3.FallbackUriHandler;
import app.router3.NativePageInterceptor;
import app.router3.RouterHelper;
import app.router4.AiPageUriHandler;
import app.session.host.CacheHolder;
import gestureresult.GestureResultProvider;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.Clicks;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A gesture practice that passed its limit is handed in from its end page: the homework is saved with its gesture score (GestureScoreApi). */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
@LooperMode(LooperMode.Mode.PAUSED)
public class GestureHomeworkSubmitTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Clicks.forget();
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1002\",\"userName\":\"Sam\"}", TeacherBean.class), "eid1", 1);
    }

    @After
    public void tearDown() throws Exception {
        Clicks.forget();
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
        AccountHelper.clearToken();
        server.close();
    }

    @Test
    public void aPassedPracticeIsHandedInWithItsGestureScore() throws Exception {
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        UriAnnotationHandler routes = root.getUriAnnotationHandler();
        routes.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false, new NativePageInterceptor());
        routes.register("", "", "dispatch_app_handler_path", new AiPageUriHandler(), false);
        routes.register("umu", "umu", "/app/ai_gesture_record_end_page", GestureRecordEndActivity.class, false);
        Router.init(null, root);

        File video = new File(app.getCacheDir(), "practice.mp4");
        Files.write(video.toPath(), new byte[1024]);
        // The device's media engine gives the recording's length and a frame for the covers.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ElementDataBean element = new ElementDataBean();
        element.elementId = "9003";
        element.setup = new ElementSetupBean();
        element.setup.aiGesturePracticeFullScore = "100";
        element.setup.aiGesturePracticeScoreLimit = "60";
        GestureResultProvider result = new GestureResultProvider(video.getPath(), 0.75, Arrays.asList(
                new GestureScoreDetail(1, "Wave", new ArrayList<>()), new GestureScoreDetail(2, "Bow", new ArrayList<>())));
        int dataKey = CacheHolder.nextId();
        CacheHolder.getInstance().putObject(dataKey, new DataProvider("9003", null, element, null));
        int resultKey = CacheHolder.nextId();
        CacheHolder.getInstance().putObject(resultKey, result);
        Map<String, Object> params = new HashMap<>();
        params.put("gesture_record_end_data_provider", dataKey);
        params.put("gesture_record_end_gesture_provider", resultKey);
        RouterHelper.dispatchUri(app, "umu://umu/app/ai_gesture_record_end_page", params, 0);
        shadowOf(Looper.getMainLooper()).idle();

        GestureRecordEndActivity end = Robolectric.buildActivity(GestureRecordEndActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The score shows after the page's 1.5 s analysis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        end.bottomRightButton.performClick();
        Intent submit = shadowOf(end).getNextStartedActivity();
        assertEquals(MivoViaHomeworkSubmitActivity.class.getName(), submit.getComponent().getClassName());

        MivoViaHomeworkSubmitActivity page = Robolectric.buildActivity(MivoViaHomeworkSubmitActivity.class, submit).setup().get();
        MainLooper.waitFor(() -> page.titleEdit != null);
        ((Filled2ButtonGroup) page.findViewById(R.id.button_group)).getRightButton().performClick();
        MainLooper.waitFor(page::isFinishing);
        MainLooper.waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        JsonObject homework = server.store().homeworkOf("9003", "1002");
        assertNotNull(homework);
        assertTrue(homework.get("gesture_score").getAsString().startsWith("75"));
        assertEquals(2, homework.getAsJsonArray("gesture_detail").size());
    }
}
