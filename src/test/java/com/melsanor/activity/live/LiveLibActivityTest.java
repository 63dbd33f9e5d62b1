package com.melsanor.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.adapter.LiveLibAdapter;
import com.melsanor.bean.LiveLib;
import com.melsanor.business.widget.recycle.MultiRecyclerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A live session's materials: loaded for its element, shown in order, hidden ones left out of the numbering. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveLibActivityTest {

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
    public void theMaterialsAreListedAndOnlyVisibleOnesNumbered() throws Exception {
        Intent intent = new Intent(XApplication.getInstance(), LiveLibActivity.class).putExtra("element_id", "9301");
        LiveLibActivity page = Robolectric.buildActivity(LiveLibActivity.class, intent).setup().get();
        MultiRecyclerLayout layout = page.findViewById(R.id.multiRecyclerLayout);
        LiveLibAdapter adapter = (LiveLibAdapter) layout.getRecyclerView().getAdapter();
        MainLooper.waitFor(() -> adapter.getItemCount() == 3);

        assertEquals(3, adapter.getItemCount());
        LiveLib slide1 = (LiveLib) adapter.items.get(0);
        LiveLib hiddenSlide = (LiveLib) adapter.items.get(1);
        LiveLib quiz = (LiveLib) adapter.items.get(2);
        assertEquals(1, slide1.order);
        assertTrue(hiddenSlide.hide);
        assertEquals(2, quiz.order);
        assertFalse(quiz.hide);
        assertEquals("Warm-up quiz", quiz.title);
    }
}
