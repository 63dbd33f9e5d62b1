package com.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melsanor.util.MemoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class XApplicationTest {

    @Test
    public void baseActivitiesJoinAndLeaveTheStackAndRunTheirSetUpInOrder() {
        XApplication app = XApplication.getInstance();
        assertSame(app, XApplication.getTopContext());
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
        PageActivity page = controller.get();
        assertSame(page, app.getTopActivity());
        assertEquals("intent,view,listener,data", page.steps.toString());
        page.onBackPressed();
        assertTrue("back goes to the listener set with onKeyBack", page.backHandled);
        controller.destroy();
        assertTrue(app.getActivities().isEmpty());
    }

    @Test
    public void aSplashIsOnlyTrackedWhileNoOtherPageIsOpen() {
        XApplication app = XApplication.getInstance();
        Activity other = Robolectric.buildActivity(Activity.class).get();
        app.addActivity(other);
        assertFalse(app.isSplashActivity(other));
        assertTrue(app.hasNonSplashActivity());
        app.addActivity(other);
        assertEquals(1, app.getActivities().size());
        app.removeActivity(other);
        assertTrue(app.getActivities().isEmpty());
    }

    @Test
    public void aShortBackgroundKeepsTheRunStartAndALongOneRestartsIt() {
        XApplication app = XApplication.getInstance();
        MemoryStore.getInstance().put("runStartTime", 100_000L);
        app.backgroundTime = System.currentTimeMillis() - 30_000L;
        app.dispatchForeground();
        long kept = MemoryStore.getInstance().getLong("runStartTime", 0L);
        assertTrue(Math.abs(kept - 130_000L) < 1_000L);
        app.backgroundTime = System.currentTimeMillis() - 120_000L;
        app.dispatchForeground();
        assertTrue(MemoryStore.getInstance().getLong("runStartTime", 0L) > 1_000_000_000_000L);
    }

    @Test
    public void theDefaultToolbarBecomesTheActionBarAndItsBackGoesToTheBackListener() {
        ToolbarActivity page = Robolectric.buildActivity(ToolbarActivity.class).setup().get();
        page.toolbarBuilder.setTitle("Courses").apply();
        assertEquals("Courses", page.getSupportActionBar().getTitle().toString());
        androidx.appcompat.widget.Toolbar toolbar = page.findViewById(com.melsanor.support.ui.R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(page.backHandled);
        assertFalse(page.isFinishing());
    }

    public static class PageActivity extends BaseActivity {
        final StringBuilder steps = new StringBuilder();
        boolean backHandled;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            setContentView(new android.widget.FrameLayout(this));
        }

        @Override
        public void onIntentEvent(android.content.Intent intent) {
            steps.append("intent");
        }

        @Override
        public void initView() {
            steps.append(",view");
        }

        @Override
        public void initListener() {
            steps.append(",listener");
            onKeyBack(() -> backHandled = true);
        }

        @Override
        public void initData() {
            steps.append(",data");
        }
    }

    public static class ToolbarActivity extends BaseActivity {
        boolean backHandled;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            android.widget.FrameLayout bar = new android.widget.FrameLayout(this);
            bar.setId(com.melsanor.support.ui.R.id.appBarLayout);
            setContentView(bar);
            installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
            onKeyBack(() -> backHandled = true);
        }
    }
}
