package com.melsanor.element.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.idlefish.flutterboost.FlutterBoost;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.i18n.R;
import com.melsanor.model.msg.MessageObj;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.service.ServiceLoader;
import com.melsanor.service.PhotoService;
import com.melsanor.util.PhotoServiceImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.router3.DispatchInterceptor;
import app.router3.FallbackUriHandler;
import app.router3.NativePageInterceptor;
import flutter.bridge2.FlutterBoostSetup;
import io.flutter.plugin.common.MethodChannel;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * An exam-marking message opens the exam's gradebook (the Flutter page umu://exam/gradebook), saying which
 * submission counts as the exam's setup on the server says; from there the exam's statistics open.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class ExaminationGradeBookActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        // as RouterInit registers it: the gradebook's photo channel
        ServiceLoader.put(PhotoService.class, "com.melsanor.util.PhotoServiceImpl", PhotoServiceImpl.class, true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theMarkingMessageOpensTheGradebookAndItsStatistics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The dispatch route as UriAnnotationInit registers it: umu links go to the Flutter router.
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        root.getUriAnnotationHandler().register("", "", "dispatch_handler_path", new FallbackUriHandler(), false,
                new NativePageInterceptor(), new DispatchInterceptor());
        Router.init(null, root);
        FlutterBoostSetup.setup2(app, null);
        MethodChannel dart = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel");
        // The exam counts each learner's highest-scoring submission.
        JsonObject setup = new JsonObject();
        setup.addProperty("exam_result_setting", "1");
        server.store().session("9002").add("setup", setup);

        BaseActivity messages = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MessageObj message = new MessageObj();
        message.type = "19";
        message.jsonToObj(new JSONObject("{\"msg_info\":{\"session_id\":\"9002\"}}"));
        message.onItemClick(messages);
        MainLooper.waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        Intent started = shadowOf(messages).getNextStartedActivity();
        assertEquals(ExaminationGradeBookActivity.class.getName(), started.getComponent().getClassName());
        ExaminationGradeBookActivity gradebook = Robolectric.buildActivity(ExaminationGradeBookActivity.class, started)
                .setup().get();
        assertEquals("9002", gradebook.getUrlParams().get("sessionId"));
        assertEquals(app.getString(R.string.exam_result_list_tip, app.getString(R.string.exam_submit_as_highest_score)),
                gradebook.getUrlParams().get("tip"));

        Map<String, Object> args = new HashMap<>();
        args.put("uniqueId", gradebook.getUniqueId());
        args.put("sessionId", "9002");
        dart.invokeMethod("openExamStatistics", args);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent statistics = shadowOf(gradebook).getNextStartedActivity();
        assertEquals("com.melsanor.activity.session.normal.show.SessionShowQuestionnaireActivity",
                statistics.getComponent().getClassName());
    }
}
