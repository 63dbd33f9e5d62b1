package com.melsanor.activity.session.normal.show.homework.student.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.HostUtil;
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

import java.util.HashMap;
import java.util.Map;

import app.http.callback.RetrofitClient;
import homework.save.HomeworkApi;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** After submitting, the learner's result page shows the submission as handed in; Done closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class HomeworkSubmitFinishActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theSubmissionIsShownAsHandedIn() throws InterruptedException {
        // The learner hands the homework in twice, as the submit pages save it: the page shows the second.
        Map<String, Object> save = new HashMap<>();
        save.put("parent_id", "9012");
        save.put("submit_status", "1");
        String homeworkId = null;
        for (int i = 0; i < 2; i++) {
            homeworkId = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(HomeworkApi.class)
                    .saveHomework(save).blockingFirst().getHomeworkId();
        }
        ElementDataBean element = new ElementDataBean();
        element.elementId = "9012";
        element.setup = new ElementSetupBean();
        element.setup.homeworkType = "1";
        element.setup.allowInteractivityScope = "0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkSubmitFinishActivity.class)
                .putExtra("element_id", "9012").putExtra("homework_session_id", homeworkId).putExtra("element_data", (android.os.Parcelable) element);

        HomeworkSubmitFinishActivity page = Robolectric.buildActivity(HomeworkSubmitFinishActivity.class, intent)
                .setup().visible().get();
        MainLooper.waitFor(() -> page.headView != null && page.headView.getVisibility() == View.VISIBLE);

        assertEquals(homeworkId, page.homeworkItem.homework_id);
        TextView hint = page.headView.findViewById(com.melsanor.R.id.homework_hint_submitted);
        assertEquals(page.getString(com.melsanor.i18n.R.string.homework_hint_submitted), hint.getText().toString());
        page.finishWithResult();
        assertTrue(page.isFinishing());
    }
}
