package com.melsanor.activity.live.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.activity.live.show.LiveShowActivity;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.GroupElement;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.main.MainPageService;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.callbacks.Navigation;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The live's teacher renames it on the live edit page (its action bar titled Live, Done in its menu); the live page shows the new title. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class LiveEditActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theTeacherRenamesTheLive() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goLiveEdit(caller, "9301", false);
        LiveEditActivity page = Robolectric.buildActivity(LiveEditActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(page.getString(com.melsanor.i18n.R.string.live), page.getSupportActionBar().getTitle().toString());
        EditText title = page.findViewById(R.id.et_session_title);
        MainLooper.waitFor(() -> "Weekly live Q&A".equals(title.getText().toString()));

        title.setText("Friday live Q&A");
        shadowOf(page).clickMenuItem(R.id.menu_done);
        MainLooper.waitFor(page::isFinishing);

        NavigationUtil.skipShow(caller, "9301");
        LiveShowActivity show = Robolectric.buildActivity(LiveShowActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        View content = show.findViewById(R.id.v_content);
        MainLooper.waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("Friday live Q&A", ((TextView) show.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Renamed from its course's page (Erin's 503), the live keeps its one row there, with the new title. */
    @Test
    public void theCoursePageKeepsOneRowOfTheRenamedLive() throws InterruptedException {
        AppServer.logIn("erin@example.com", "corp-pass-6");
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "503");
        GroupDetailActivity course = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        MainLooper.waitFor(() -> titlesOf(course).contains("Live Q&A with HR"));

        NavigationUtil.goLiveEdit(course, "9035", false);
        LiveEditActivity page = Robolectric.buildActivity(LiveEditActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        EditText title = page.findViewById(R.id.et_session_title);
        MainLooper.waitFor(() -> "Live Q&A with HR".equals(title.getText().toString()));
        title.setText("New title");
        shadowOf(page).clickMenuItem(R.id.menu_done);
        MainLooper.waitFor(() -> titlesOf(course).contains("New title"));
        List<String> titles = titlesOf(course);
        assertEquals(titles.toString(), 1, titles.stream().filter("New title"::equals).count());
        assertEquals(titles.toString(), -1, titles.indexOf("Live Q&A with HR"));
    }

    private static List<String> titlesOf(GroupDetailActivity course) {
        List<String> titles = new ArrayList<>();
        if (course.adapter != null) {
            for (ElementDataBean session : GroupElement.getSessions((List<GroupElement>) course.adapter.getData())) {
                titles.add(session.title);
            }
        }
        return titles;
    }
}
