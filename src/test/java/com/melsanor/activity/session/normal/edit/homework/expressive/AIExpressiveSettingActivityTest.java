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
import com.melsanor.activity.session.normal.edit.homework.expressive.bean.HomeworkExpressiveSetupBean;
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
import stubserver.Clicks;

/** A teacher's AI expressiveness setup: the editor's link opens the page, which hands the new full mark back. */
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
        Application app = RuntimeEnvironment.getApplication();
        // The routes as UriAnnotationInit registers them.
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        UriAnnotationHandler routes = root.getUriAnnotationHandler();
        routes.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false, new NativePageInterceptor());
        routes.register("", "", "dispatch_app_handler_path", new AiPageUriHandler(), false);
        routes.register("umu", "umu", "/app/homework-ai-expressive-setup/setting", AIExpressiveSettingActivity.class, false);
        Router.init(null, root);

        HomeworkExpressiveSetupBean setup = new HomeworkExpressiveSetupBean();
        setup.setFullMarkScore(100);
        Map<String, Object> params = new HashMap<>();
        params.put("homework_ai_expressive_setup", setup);
        params.put("homework_is_in_use", false);
        RouterHelper.dispatchUri(app, "umu://umu/app/homework-ai-expressive-setup/setting", params, 8004);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AIExpressiveSettingActivity.class.getName(), started.getComponent().getClassName());

        AIExpressiveSettingActivity page = Robolectric.buildActivity(AIExpressiveSettingActivity.class, started).setup().get();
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
}
