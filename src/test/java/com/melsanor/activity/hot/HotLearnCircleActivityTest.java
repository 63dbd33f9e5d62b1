package com.melsanor.activity.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.component.homepage.api.model.CategoryModel;
import com.library.base.XApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A category's Watch all of its learning circles: the page is titled Learning circle and its back arrow closes it. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class HotLearnCircleActivityTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void thePageIsTitledLearningCircleAndItsArrowGoesBack() throws Exception {
        server = AppServer.startAsTeacher();
        CategoryModel leadership = new CategoryModel();
        leadership.id = "11";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HotLearnCircleActivity.start(caller, leadership);
        HotLearnCircleActivity page = Robolectric.buildActivity(HotLearnCircleActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        MainLooper.settle();
        Toolbar bar = page.findViewById(com.melsanor.support.ui.R.id.toolbar);
        assertEquals("Learning circle", bar.getTitle().toString());
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(page.isFinishing());
    }
}
