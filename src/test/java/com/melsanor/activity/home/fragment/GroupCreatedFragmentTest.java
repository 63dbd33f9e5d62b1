package com.melsanor.activity.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupCreate;
import com.melsanor.model.TeacherBean;
import com.melsanor.widget.atomic.EmptyViewType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.api.setup.SessionSetupApi;
import app.http.callback.ServiceFactory;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.Screen;
import stubserver.StubServer;

/** "My courses", the created tab of a teacher: the courses she created, from the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupCreatedFragmentTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.close();
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    @Test
    public void aTeacherSeesTheCoursesSheCreated() throws Exception {
        GroupCreatedFragment fragment = showCreatedCourses();
        Set<String> titles = new HashSet<>();
        for (GroupCreate created : fragment.adapter.groups) {
            titles.add(created.groupInfo.groupTitle);
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("Java basics", "Presenting with confidence")), titles);
    }

    @Test
    public void aCourseRowShowsItsSessionCountFromTheServer() throws Exception {
        GroupCreatedFragment fragment = showCreatedCourses();
        // Java basics has three sessions on the server; the row's info line shows the number
        String sessions = fragment.getResources().getQuantityString(R.plurals.session_count, 3, "3");
        assertTrue(sessions, sessions.contains("3"));
        List<String> texts = Screen.texts(fragment.requireView());
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith(sessions)));
    }

    /** The default sort reads "Sort last modify time" (Java basics, last edited, first); "Sort create time" lists by creation. */
    @Test
    public void eachSortLabelNamesTheOrderItAsksFor() throws Exception {
        GroupCreatedFragment fragment = showCreatedCourses();
        assertEquals("Sort last modify time", fragment.sortText.getText().toString());
        assertEquals("Java basics", fragment.adapter.groups.get(0).groupInfo.groupTitle);
        fragment.onItemSelected(null, "Sort create time");
        MainLooper.waitFor(fragment.sortText::isEnabled);
        assertEquals("Presenting with confidence", fragment.adapter.groups.get(0).groupInfo.groupTitle);
    }

    /** A sort chosen while the list still loads (a pull to refresh) lists in that order once the load ends. */
    @Test
    public void aSortChosenDuringARefreshListsInThatOrder() throws Exception {
        GroupCreatedFragment fragment = showCreatedCourses();
        fragment.onRefresh();
        fragment.onItemSelected(null, "Sort create time");
        MainLooper.waitFor(() -> fragment.sortText.isEnabled()
                && "Presenting with confidence".equals(fragment.adapter.groups.get(0).groupInfo.groupTitle));
        assertEquals("Sort create time", fragment.sortText.getText().toString());
        assertEquals("Presenting with confidence", fragment.adapter.groups.get(0).groupInfo.groupTitle);
    }

    /** A session saved into Presenting with confidence modifies it: it moves first on "Sort last modify time". */
    @Test
    public void aSessionSavedIntoACourseMovesItFirstByModifyTime() throws Exception {
        GroupCreatedFragment fragment = showCreatedCourses();
        HashMap<String, Object> params = new HashMap<>();
        params.put("group_id", "502");
        params.put("session_data", "{\"sessionInfo\":{\"sessionTitle\":\"Opening quiz\",\"sessionType\":10}}");
        ServiceFactory.createHostApiService(SessionSetupApi.class).saveSession(params).execute();
        fragment.onItemSelected(null, "Sort last modify time");
        MainLooper.waitFor(fragment.sortText::isEnabled);
        assertEquals("Presenting with confidence", fragment.adapter.groups.get(0).groupInfo.groupTitle);
    }

    private GroupCreatedFragment showCreatedCourses() throws Exception {
        server = AppServer.startAsTeacher();
        // the app's language, as the application sets it at start (the month headers are written in it)
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1001\",\"userName\":\"Tina\"}", TeacherBean.class), "0", 1);
        Teacher.invalidate();
        EmptyViewType.init(() -> false);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        GroupCreatedFragment fragment = GroupCreatedFragment.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        MainLooper.waitFor(() -> fragment.adapter.groups != null && fragment.adapter.groups.size() == 2);
        return fragment;
    }
}
