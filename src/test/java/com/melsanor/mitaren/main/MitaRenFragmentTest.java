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

    /** A followed task pinned from its card's menu: the card's menu then offers to unpin it. */
    @Test
    public void aTaskPinnedFromItsCardsMenuThenOffersToUnpinIt() throws Exception {
        server = AppServer.startAsTeacher();
        EmptyViewType.init(() -> false);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        MitaRenFragment fragment = new MitaRenFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        MainLooper.waitFor(() -> fragment.pageAdapter != null);
        fragment.viewPager.setCurrentItem(1, false);
        MainLooper.waitFor(() -> ((androidx.fragment.app.Fragment) fragment.pageAdapter.fragments.get(1)).getView() != null);
        androidx.recyclerview.widget.RecyclerView list =
                ((com.melsanor.mitaren.assignment.AssignmentFragment) fragment.pageAdapter.fragments.get(1)).recyclerView;
        MainLooper.waitFor(() -> list.findViewById(com.melsanor.component.mitaren.R.id.iv_more) != null);

        assertEquals("Top", tapMenuItem(list, "Top"));
        MainLooper.waitFor(() -> list.findViewById(com.melsanor.component.mitaren.R.id.iv_pin) != null
                && list.findViewById(com.melsanor.component.mitaren.R.id.iv_pin).getVisibility() == View.VISIBLE);
        assertEquals("Top cancel", tapMenuItem(list, null));
    }

    /** Opens the first card's menu and taps its item of that text (none for null); returns its pin item's text. */
    private static String tapMenuItem(androidx.recyclerview.widget.RecyclerView list, String text) throws Exception {
        View more = list.findViewById(com.melsanor.component.mitaren.R.id.iv_more);
        more.performClick();
        java.lang.reflect.Field field = list.findContainingViewHolder(more).getClass().getDeclaredField("popupMenu");
        field.setAccessible(true);
        android.view.ViewGroup items = ((popup2.ItemListPopup) field.get(list.findContainingViewHolder(more))).container;
        String pin = null;
        View tap = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            java.util.List<String> texts = stubserver.Screen.texts(items.getChildAt(i));
            if (texts.contains("Top") || texts.contains("Top cancel")) {
                pin = texts.contains("Top") ? "Top" : "Top cancel";
            }
            if (text != null && texts.contains(text)) {
                tap = items.getChildAt(i);
            }
        }
        if (tap != null) {
            tap.performClick();
        }
        MainLooper.settle();
        return pin;
    }
}
