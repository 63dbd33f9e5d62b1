package com.melsanor.business.common.ugc.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.i18n.R;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** Blocking content from its menu: the server takes the block, the pages hear of it, a blocked course sends the user home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class UgcBlockHelperTest {
    private StubServer server;
    private final List<UgcBlockedEvent> blocked = new ArrayList<>();
    private Page page;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        // the home route as UriAnnotationInit registers it
        DefaultRootUriHandler root = new DefaultRootUriHandler(RuntimeEnvironment.getApplication(), "umu", "umu");
        root.getUriAnnotationHandler().register("", "main", "index", "com.melsanor.main.MainActivity", false);
        Router.init(null, root);
        EventBus.getDefault().register(this);
        page = Robolectric.buildActivity(Page.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.close();
    }

    @Subscribe
    public void onBlocked(UgcBlockedEvent event) {
        blocked.add(event);
    }

    @Test
    public void aBlockedSessionIsAnnouncedToTheCoursePage() throws Exception {
        new UgcBlockHelper().submitBlock(page, UGCBlockType.SESSION, "9003");
        MainLooper.waitFor(() -> !blocked.isEmpty());
        assertEquals(UGCBlockType.SESSION, blocked.get(0).type);
        assertEquals("9003", blocked.get(0).content);
        assertNull(blocked.get(0).groupId);
        assertNull("only a course block explains itself", ShadowDialog.getLatestDialog());
    }

    @Test
    public void aBlockedCourseSendsTheUserBackHome() throws Exception {
        new UgcBlockHelper().submitBlock(page, UGCBlockType.COURSE, "501");
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.ugc_course_blocked_success), notice.getContentView().getText().toString());
        assertEquals("501", blocked.get(0).groupId);

        notice.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("the pages above the home page close", page.isFinishing());
        assertEquals("com.melsanor.main.MainActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A screen of the app with a block entry in its menu. */
    public static class Page extends BaseActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }
}
