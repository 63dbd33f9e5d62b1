package com.melsanor.mitaren.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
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

/** The department board: a manager sees her department's name, its member count and the board's five tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MitaRenFragmentTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aManagersBoardShowsHerDepartmentAndItsTabs() throws Exception {
        server = AppServer.startAsTeacher();
        EmptyViewType.init(() -> false);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        MitaRenFragment fragment = new MitaRenFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        MainLooper.waitFor(() -> fragment.pageAdapter != null);
        assertEquals("Sales", fragment.titleView.getText().toString());
        assertEquals(View.VISIBLE, fragment.switchIcon.getVisibility());
        MainLooper.waitFor(() -> fragment.memberCountView.getText().length() > 0);
        assertEquals(fragment.getString(com.melsanor.i18n.R.string.members_count, 3), fragment.memberCountView.getText().toString());
        assertEquals(5, fragment.tabLayout.getTabCount());
        assertEquals(fragment.getString(com.melsanor.i18n.R.string.department_member), fragment.tabLayout.getTabAt(4).getText().toString());
        assertEquals(View.VISIBLE, fragment.viewPager.getVisibility());
    }
}
