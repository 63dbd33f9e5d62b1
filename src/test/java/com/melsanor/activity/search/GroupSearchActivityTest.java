package com.melsanor.activity.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.activity.home.fragment.GroupFragment;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.init.router.RouterInit;
import com.melsanor.model.GroupParticipateBean;
import com.melsanor.model.TeacherBean;
import com.melsanor.widget.atomic.EmptyViewType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** Searching "my courses" as a learner: the word typed keeps the courses she takes whose title holds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupSearchActivityTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.close();
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    @Test
    public void aWordFindsTheCoursesSheTakesByTitle() throws Exception {
        server = AppServer.start();
        RouterInit.init();
        AppServer.logIn("student@example.com", "learn-pass-2");
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1002\",\"userName\":\"Sam\",\"enterpriseInfo\":{\"role_type\":\"1\"}}", TeacherBean.class), "0", 1);
        Teacher.invalidate();
        EmptyViewType.init(() -> false);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        BaseActivity host = controller.setup().get();
        GroupFragment courses = new GroupFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, courses).commitNow();
        // A learner's "my courses" search button opens the search of the courses she takes.
        courses.searchButton.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("groupStatusType", 0));
        GroupSearchActivity search = Robolectric.buildActivity(GroupSearchActivity.class, intent).setup().get();

        search.searchView.input.setText("java");
        MainLooper.waitFor(() -> search.adapter.getDataSize() > 0);
        assertEquals(1, search.adapter.getDataSize());
        assertEquals("Java basics", ((GroupParticipateBean) search.adapter.getItems().get(0)).groupTitle);
    }
}
