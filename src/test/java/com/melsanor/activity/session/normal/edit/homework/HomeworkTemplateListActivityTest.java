package com.melsanor.activity.session.normal.edit.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.evaluate.question.EvaluateQuestionShowActivity;
import com.melsanor.util.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The homework evaluation templates: the system's template is listed under its section, and opens on its show page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class HomeworkTemplateListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theSystemTemplateIsListedAndOpens() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.goHomeworkTemplateList(caller, "0");
        HomeworkTemplateListActivity page = Robolectric.buildActivity(HomeworkTemplateListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        MainLooper.waitFor(() -> page.adapter.getItemCount() > 0);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // a section title, then the template's card
        assertEquals(2, page.adapter.getItemCount());
        TextView title = list.getChildAt(1).findViewById(R.id.tv_mould_title);
        assertEquals("Presentation skills", title.getText().toString());

        list.getChildAt(1).findViewById(R.id.rl_card).performClick();
        EvaluateQuestionShowActivity show = Robolectric.buildActivity(EvaluateQuestionShowActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("Presentation skills", show.getSupportActionBar().getTitle().toString());
        assertEquals(3, show.adapter.getItems().size());
        // it can be used: the list closes, as the homework editor takes it
        assertEquals(View.VISIBLE, show.rightButton.getVisibility());
        show.rightButton.performClick();
        assertTrue(page.isFinishing());
    }
}
