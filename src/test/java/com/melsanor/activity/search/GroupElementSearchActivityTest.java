package com.melsanor.activity.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.adapter.item.group.GroupListTopItem;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.init.router.RouterInit;
import com.melsanor.model.GroupData;
import com.melsanor.model.TeacherBean;
import com.melsanor.widget.atomic.EmptyViewType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** Searching the sessions of a course from its list top: the word typed keeps those whose title holds it, and a learner's tap opens one's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupElementSearchActivityTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.close();
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    @Test
    public void aLearnersWordFindsTheCourseSessionsAndOpensTheirPage() throws Exception {
        server = AppServer.start();
        RouterInit.init();
        AppServer.logIn("ivy@example.com", "corp-pass-7");
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1006\",\"userName\":\"Ivy\"}", TeacherBean.class), "0", 1);
        Teacher.invalidate();
        EmptyViewType.init(() -> false);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GroupData course = new Gson().fromJson("{\"groupInfo\":{\"groupId\":\"503\",\"setup\":{}}}", GroupData.class);
        // the course page's list top, with the permissions its adapter gives a learner (isGroupAdmin(), isGrouped())
        GroupListTopItem top = new GroupListTopItem(new FrameLayout(host));
        top.bind(0, course);
        top.setPermissions(true, true);
        top.searchLayout.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        GroupElementSearchActivity search = Robolectric.buildActivity(GroupElementSearchActivity.class, intent).setup().get();

        search.searchView.input.setText("quiz");
        MainLooper.waitFor(() -> search.adapter.getDataSize() > 0);
        assertEquals(1, search.adapter.getDataSize());
        assertEquals("Security basics quiz", ((ElementDataBean) search.adapter.getItems().get(0)).title);

        // a learner's tap opens the session's page
        MainLooper.waitFor(() -> search.getWindow().getDecorView().findViewById(R.id.l_root) != null);
        search.getWindow().getDecorView().findViewById(R.id.l_root).performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(server.url() + "/m/session/" + ((ElementDataBean) search.adapter.getItems().get(0)).elementId,
                page.getStringExtra("web_url"));
    }

    @Test
    public void aCourseWithSessionsShowsTheSearchBeforeItsCountIsSet() throws Exception {
        server = AppServer.start();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GroupData course = new Gson().fromJson("{\"groupInfo\":{\"groupId\":\"503\",\"setup\":{},\"group_count\":{\"session_num\":3}}}", GroupData.class);
        GroupListTopItem top = new GroupListTopItem(new FrameLayout(host));
        top.bind(0, course);
        assertEquals(View.VISIBLE, top.searchLayout.getVisibility());
    }
}
