package com.melsanor.activity.session.normal.edit.homework.scorelimit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.HashMap;
import java.util.Map;

import app.router3.FallbackUriHandler;
import app.router3.NativePageInterceptor;
import app.router3.RouterHelper;
import app.router4.AiPageUriHandler;

/** The lowest score of an AI homework: the link opens the page; a score above the full mark is cut to it and goes back on leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AILimitDraleViaActivityTest {

    @Test
    public void theLowestScoreLinkOpensThePageAndTheChosenScoreGoesBackCutToTheFullMark() {
        Application app = RuntimeEnvironment.getApplication();
        // The routes as UriAnnotationInit registers them.
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        UriAnnotationHandler routes = root.getUriAnnotationHandler();
        routes.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false, new NativePageInterceptor());
        routes.register("", "", "dispatch_app_handler_path", new AiPageUriHandler(), false);
        routes.register("umu", "umu", "/app/homework-ai-limit-score-setup/setting", AILimitDraleViaActivity.class, false);
        Router.init(null, root);

        HomeworkScoreLimitBean keywords = new HomeworkScoreLimitBean();
        keywords.setScoreType(1);
        keywords.setFullMarkScore(80);
        Map<String, Object> params = new HashMap<>();
        params.put("homework_ai_limit_score_setup", keywords);
        RouterHelper.dispatchUri(app, "umu://umu/app/homework-ai-limit-score-setup/setting", params, 8005);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AILimitDraleViaActivity.class.getName(), started.getComponent().getClassName());

        AILimitDraleViaActivity page = Robolectric.buildActivity(AILimitDraleViaActivity.class, started).setup().get();
        // "Not set" and "set a lowest score"; the second starts at 60% of the full mark.
        assertEquals(2, page.itemLayout.getChildCount());
        page.itemLayout.getChildAt(1).performClick();
        EditText score = page.itemLayout.getChildAt(1).findViewById(R.id.et_score);
        assertEquals("48", score.getText().toString());
        score.setText("90");
        assertEquals("80", score.getText().toString());

        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        HomeworkScoreLimitBean back = (HomeworkScoreLimitBean) shadowOf(page).getResultIntent()
                .getSerializableExtra("homework_ai_limit_score_setup_back");
        assertEquals(80, back.getLowestScore());
        assertEquals(1, back.getScoreType());
    }
}
