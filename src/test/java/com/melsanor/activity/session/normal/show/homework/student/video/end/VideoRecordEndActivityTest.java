package com.melsanor.activity.session.normal.show.homework.student.video.end;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.melsanor.activity.session.normal.show.homework.student.submit.MivoViaHomeworkSubmitActivity;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.callbacks.AccountInfo;
import app.callbacks.DeviceInfo2;
import app.task.AiCacheHelper;
import com.melsanor.activity.service.UserBaseProperties;
import com.melsanor.activity.service.UserExpandPropertiesService;
import com.sankuai.waimai.router.service.ServiceLoader;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** After an AI-scored recording: the aspect scores of its point data on the full mark, the praise of the best one, and Next to the hand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoRecordEndActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        // The app's language as IApplication sets it at start: the report's URL names it.
        LanguageUtil.setDefaultLocale(app);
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
    public void thePointScoresAreShownOnTheFullMarkAndTheBestAspectIsPraisedThenNextGoesToTheHandIn() throws Exception {
        File point = new File(AiCacheHelper.getPointPath(app, "9100"));
        point.getParentFile().mkdirs();
        Files.write(point.toPath(), "{\"score\":{\"volume\":\"90\",\"speed\":\"70\",\"smooth\":\"80\"}}".getBytes(StandardCharsets.UTF_8));
        File video = new File(app.getCacheDir(), "talk.mp4");
        Files.write(video.toPath(), new byte[512]);
        ElementDataBean element = new ElementDataBean();
        element.setup = new ElementSetupBean();
        element.setup.ai_expressiveness_evaluation_full_score = "50";
        Bundle map = new Bundle();
        map.putString("element_id", "9100");
        map.putString("outputPath", video.getPath());
        map.putBoolean("is_ai", true);
        map.putParcelable("element_data", element);

        VideoRecordEndActivity page = Robolectric.buildActivity(VideoRecordEndActivity.class,
                new Intent(app, VideoRecordEndActivity.class).putExtra("map", map)).setup().get();
        MainLooper.waitFor(() -> page.reportView.reportUrl != null);
        Uri report = Uri.parse("https://m.example/report?" + page.reportView.reportUrl.replaceFirst("^\\?", ""));
        assertEquals("45", report.getQueryParameter("volume"));
        assertEquals("35", report.getQueryParameter("speed"));
        assertEquals("40", report.getQueryParameter("smooth"));

        // The report page has loaded: the praise names the best aspect.
        shadowOf(page.reportView).getWebViewClient().onPageFinished(page.reportView, "https://m.example/report");
        MainLooper.waitFor(() -> page.praiseView.getText().length() > 0);
        String praise = page.praiseView.getText().toString();
        assertTrue(praise, praise.contains(page.getString(com.melsanor.i18n.R.string.ai_feedback_dimension_volume)));
        assertEquals(View.VISIBLE, page.adviceView.getVisibility());

        // Next, once the report has loaded, goes on to the hand-in.
        page.headRightView.performClick();
        assertEquals(MivoViaHomeworkSubmitActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
