package com.melsanor.activity.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.fragment.bean.module.HotGroupInfo;
import com.component.homepage.hot.fragment.HotGroupFragment;
import com.library.base.XApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A category's hot courses page, under its own bar titled Hot course, lists the courses from the server; tapping one opens its share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HotGroupsActivityTest {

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
    public void theHotCoursesListAndATappedCourseIsShared() throws Exception {
        CategoryModel category = new CategoryModel();
        category.id = "12";
        category.name = "Sales";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotGroupsActivity.class)
                .putExtra("category", category);
        HotGroupsActivity activity = Robolectric.buildActivity(HotGroupsActivity.class, intent).setup().get();
        HotGroupFragment[] tab = new HotGroupFragment[1];
        MainLooper.waitFor(() -> (tab[0] = firstTab(activity)) != null
                && tab[0].getData() != null && !tab[0].getData().isEmpty());

        Toolbar bar = activity.findViewById(com.melsanor.support.framework.R.id.inner_toolbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Hot course", bar.getTitle().toString());
        List<HotGroupInfo> courses = tab[0].getData();
        assertEquals("Java basics", courses.get(0).title);
        tab[0].dispatchItemClick(0, courses.get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    private static HotGroupFragment firstTab(HotGroupsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof HotGroupFragment && child.isAdded()) {
                    return (HotGroupFragment) child;
                }
            }
        }
        return null;
    }
}
