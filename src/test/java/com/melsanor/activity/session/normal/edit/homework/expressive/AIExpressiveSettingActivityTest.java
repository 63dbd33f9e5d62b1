package com.melsanor.activity.session.normal.edit.homework.expressive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.homework.HomeworkEditModel;
import com.melsanor.activity.session.normal.edit.homework.expressive.bean.HomeworkExpressiveSetupBean;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItem;
import com.melsanor.view.HomeworkAiFeedbackView;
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

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.router3.FallbackUriHandler;
import app.router3.NativePageInterceptor;
import app.router3.RouterHelper;
import app.router4.AiPageUriHandler;
import stubserver.AppServer;
import stubserver.Clicks;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A teacher's AI expressiveness setup: the editor's link opens the page, which hands the new full mark back and weighs the aspects by the loaded feedback templates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class AIExpressiveSettingActivityTest {

    @Before
    @After
    public void forgetClicks() throws ReflectiveOperationException {
        Clicks.forget();
    }

    @Test
    public void theExpressiveSetupLinkOpensThePageAndTheNewFullMarkGoesBack() {
        HomeworkExpressiveSetupBean setup = new HomeworkExpressiveSetupBean();
        setup.setFullMarkScore(100);
        Map<String, Object> params = new HashMap<>();
        params.put("homework_ai_expressive_setup", setup);
        params.put("homework_is_in_use", false);
        AIExpressiveSettingActivity page = open(params);
        EditText fullMark = page.findViewById(R.id.et_expressive_full_mark);
        assertEquals("100", fullMark.getText().toString());
        fullMark.setText("60");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.tv_submit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        HomeworkExpressiveSetupBean back = (HomeworkExpressiveSetupBean) shadowOf(page).getResultIntent()
                .getSerializableExtra("homework_ai_expressive_setup_back");
        assertEquals(60, back.getFullMarkScore());
    }

    /** The homework editor's feedback templates (the system's) are loaded, and the page weighs the homework's aspects by them. */
    @Test
    public void theEditorsFeedbackTemplatesWeighTheAspects() throws Exception {
        try (StubServer server = AppServer.startAsTeacher()) {
            HomeworkEditModel model = new HomeworkEditModel();
            model.loadAiFeedbackTemplates(null);
            MainLooper.waitFor(() -> model.aiFeedbackTemplates != null);
            HomeworkAiFeedbackView feedback = open(model.buildExpressiveParams()).findViewById(R.id.ll_ai_feedback_template);
            // a homework without its own weights takes the default ones, which the preview's link carries
            assertEquals(AiFeedbackTemplateItem.getDefault().resultJson(), feedback.getAiLabel().resultJson());
        }
    }

    /** The page, opened by the editor's link with its params (the routes as UriAnnotationInit registers them). */
    private static AIExpressiveSettingActivity open(Map params) {
        Application app = RuntimeEnvironment.getApplication();
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        UriAnnotationHandler routes = root.getUriAnnotationHandler();
        routes.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false, new NativePageInterceptor());
        routes.register("", "", "dispatch_app_handler_path", new AiPageUriHandler(), false);
        routes.register("umu", "umu", "/app/homework-ai-expressive-setup/setting", AIExpressiveSettingActivity.class, false);
        Router.init(null, root);
        RouterHelper.dispatchUri(app, "umu://umu/app/homework-ai-expressive-setup/setting", params, 8004);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AIExpressiveSettingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AIExpressiveSettingActivity.class, started).setup().get();
    }
}
