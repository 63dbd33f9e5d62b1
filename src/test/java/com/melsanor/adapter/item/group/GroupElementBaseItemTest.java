package com.melsanor.adapter.item.group;

import static stubserver.Screen.texts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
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

import app.callbacks.Navigation;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A learner taps a session of the course: the session's page opens, and its load counts as her learning. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class GroupElementBaseItemTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        ServiceLoader.put(app.callbacks.PermissionHandler.class, "com.melsanor.util.CommonServiceImpl", com.melsanor.util.CommonServiceImpl.class, true);
        // the profile, loaded as the app does after log-in (the course page reads it)
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aLearnersSessionRowOpensTheSessionsPage() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "502");
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> texts(list).contains("Opening a talk"));

        View row = byText(list, "Opening a talk");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();

        String url = shadowOf(page).getNextStartedActivity().getStringExtra("web_url");
        assertEquals(server.url() + "/m/session/9011", url);
        // the video's page as the web view loads it, with the app's headers: Sam has learned it
        java.net.URLConnection load = new java.net.URL(url).openConnection();
        ((java.util.Map<String, String>) app.network.CommonHeaders.getHeaderMapCopy()).forEach(load::setRequestProperty);
        load.getInputStream().readAllBytes();
        assertEquals("[\"1002\"]", String.valueOf(server.store().session("9011").get("learned_by")));
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
