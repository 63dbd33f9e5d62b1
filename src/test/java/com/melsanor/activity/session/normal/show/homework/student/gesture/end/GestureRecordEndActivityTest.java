package com.melsanor.activity.session.normal.show.homework.student.gesture.end;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.student.submit.MivoViaHomeworkSubmitActivity;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.homework.GestureScoreDetail;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.mivovia.data.DataProvider;
import app.router3.FallbackUriHandler;
import app.router3.NativePageInterceptor;
import app.router3.RouterHelper;
import app.router4.AiPageUriHandler;
import app.session.host.CacheHolder;
import gestureresult.GestureResultProvider;
import stubserver.Clicks;

/** The end of a gesture practice: the link opens the report; a score under the homework's limit asks for a new recording. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GestureRecordEndActivityTest {

    @Test
    public void aPracticeScoredUnderTheLimitShowsItsReportAndOnlyReRecording() {
        ElementDataBean element = new ElementDataBean();
        element.elementId = "e1";
        element.setup = new ElementSetupBean();
        element.setup.aiGesturePracticeFullScore = "100";
        element.setup.aiGesturePracticeScoreLimit = "80";
        GestureRecordEndActivity page = open(element);

        assertEquals("75", ((TextView) page.findViewById(R.id.tv_gesture_score)).getText().toString());
        assertEquals(View.VISIBLE, page.limitTipsView.getVisibility());
        assertTrue(page.limitTipsView.getText().toString().contains("80"));
        assertEquals(View.GONE, page.bottomRightButton.getVisibility());
        assertEquals(View.GONE, page.headRightView.getVisibility());
        assertEquals(2, page.reportView.detailLayout.getChildCount());
    }

    /** A homework with no setup has no limit: after the analysis, Next opens the hand-in page. */
    @Test
    public void aPracticeWithoutSetupGoesOnToTheHandIn() throws Exception {
        Clicks.forget();
        ElementDataBean element = new ElementDataBean();
        element.elementId = "e1";
        GestureRecordEndActivity page = open(element);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        page.bottomRightButton.performClick();
        Intent submit = shadowOf(page).getNextStartedActivity();
        Clicks.forget();
        assertEquals(MivoViaHomeworkSubmitActivity.class.getName(), submit.getComponent().getClassName());
    }

    private static GestureRecordEndActivity open(ElementDataBean element) {
        Application app = RuntimeEnvironment.getApplication();
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        UriAnnotationHandler routes = root.getUriAnnotationHandler();
        routes.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false, new NativePageInterceptor());
        routes.register("", "", "dispatch_app_handler_path", new AiPageUriHandler(), false);
        routes.register("umu", "umu", "/app/ai_gesture_record_end_page", GestureRecordEndActivity.class, false);
        Router.init(null, root);

        GestureScoreDetail wave = new GestureScoreDetail(1, "Wave", new ArrayList<>());
        GestureScoreDetail bow = new GestureScoreDetail(2, "Bow", new ArrayList<>());
        // Three of four gestures done: 75 of 100 points.
        GestureResultProvider result = new GestureResultProvider(
                app.getCacheDir() + "/practice.mp4", 0.75, Arrays.asList(wave, bow));
        int dataKey = CacheHolder.nextId();
        CacheHolder.getInstance().putObject(dataKey, new DataProvider("e1", null, element, null));
        int resultKey = CacheHolder.nextId();
        CacheHolder.getInstance().putObject(resultKey, result);

        Map<String, Object> params = new HashMap<>();
        params.put("gesture_record_end_data_provider", dataKey);
        params.put("gesture_record_end_gesture_provider", resultKey);
        RouterHelper.dispatchUri(app, "umu://umu/app/ai_gesture_record_end_page", params, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GestureRecordEndActivity.class.getName(), started.getComponent().getClassName());

        GestureRecordEndActivity page = Robolectric.buildActivity(GestureRecordEndActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
