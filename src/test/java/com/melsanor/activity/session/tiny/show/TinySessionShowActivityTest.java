package com.melsanor.activity.session.tiny.show;

import static stubserver.Screen.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.web.activity.PdfBrowseActivity;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.ResourceLog;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.init.router.RouterInit;
import com.melsanor.util.ElementClickHelper;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.player.TinyPlayerView;
import com.sankuai.waimai.router.service.ServiceLoader;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.callbacks.Navigation;
import app.session.host.RouteRegistry;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A learner opens an article session from the course's list: the micro-session page shows it from the server; a comment is posted, a blank one cannot be; a document's page opens it in the PDF browser. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class TinySessionShowActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        // the learning track the fetched course is handed to, as RouterInit registers it
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
    }

    @After
    public void tearDown() throws InterruptedException {
        // the page's requests still under way answer now, not after the server is closed (a failure's toast in the next test)
        MainLooper.settle();
        server.close();
    }

    @Test
    public void anArticleSessionShowsItsTitle() throws Exception {
        TinySessionShowActivity page = open(13, "9002", "Classes and objects");

        assertEquals(TinySessionShowArticleFragment.class, page.contentFragment.getClass());
        assertEquals("Classes and objects", title(page));
    }

    @Test
    public void aCommentIsPostedAndABlankOneCannotBe() throws Exception {
        TinySessionShowActivity page = open(13, "9002", "Classes and objects");
        View comments = page.contentFragment.getView().findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> texts(comments).contains("Is a record a class too?"));

        page.contentFragment.getView().findViewById(R.id.tv_bottom_note).performClick();
        EditText input = page.findViewById(R.id.et_reply);
        TextView send = page.findViewById(R.id.bt_reply);
        input.setText("   ");
        assertFalse(send.isEnabled());
        input.setText("Records are classes, then.");
        send.performClick();

        MainLooper.waitFor(() -> texts(comments).contains("Records are classes, then."));
    }

    @Test
    public void anAiAudioSlidesSessionShowsItsHead() throws Exception {
        // the services the app registers at its start (the player asks them)
        RouterInit.init();
        RouteRegistry.registerRoutes(RuntimeEnvironment.getApplication());
        AppServer.logIn("ivy@example.com", "corp-pass-7");
        Activity message = Robolectric.buildActivity(Activity.class).setup().get();
        // as its message card opens it
        NavigationUtil.goTinySessionShow(message, null, "9026", 19);
        TinySessionShowActivity page = Robolectric.buildActivity(TinySessionShowActivity.class, shadowOf(message).getNextStartedActivity()).setup().get();
        MainLooper.waitFor(() -> page.contentFragment.sessionData != null && page.contentFragment.getView() != null
                && "Benefits explained".equals(title(page)));

        assertEquals("Benefits explained", title(page));
        assertNotNull(page.contentFragment.getView().findViewById(R.id.ll_play_card));
    }

    @Test
    public void aVideoSessionPlaysItsVideoWithItsSubtitles() throws Exception {
        RouterInit.init();
        RouteRegistry.registerRoutes(RuntimeEnvironment.getApplication());
        AppServer.logIn("ivy@example.com", "corp-pass-7");
        TinySessionShowActivity page = open(11, "9021", "Welcome aboard");
        TinyPlayerView player = page.contentFragment.playerView;
        // the session's video, fetched by its owner, is bound to the inline player with its AI subtitles (and their translation)
        MainLooper.waitFor(() -> player.player != null && player.extraParams != null,
                MainLooper::callsUnderWay);

        assertEquals(server.url() + "/media/res9021.mp4", player.getVideoResourceUIBean().videoUrl);
        assertEquals(server.url() + "/media/sub9021-en-us.srt", player.extraParams.get("en-us"));
        assertEquals(server.url() + "/media/sub9021-fr-fr.srt", player.extraParams.get("fr-fr"));
    }

    @Test
    public void aDocumentOpensInThePdfBrowser() throws Exception {
        AppServer.logIn("ivy@example.com", "corp-pass-7");
        // the web page's link check, as RouterInit registers it
        ServiceLoader.put(app.callbacks.PermissionHandler.class, "com.melsanor.util.CommonServiceImpl", com.melsanor.util.CommonServiceImpl.class, true);
        TinySessionShowActivity page = open(14, "9024", "Employee handbook");
        page.contentFragment.getView().findViewById(R.id.tv_watch_detail).performClick();

        Intent pdf = shadowOf(page).getNextStartedActivity();
        assertEquals(PdfBrowseActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(server.url() + "/m/session/9024", pdf.getStringExtra("web_url"));
    }

    @Test
    public void aDocumentsTeacherSeesWhoDownloadedIt() throws Exception {
        // Ivy downloads it once more (her seed's two), logged as the session menu's download logs it
        AppServer.logIn("ivy@example.com", "corp-pass-7");
        ResourceLog.logDownload(ResourceLog.ResourceOriginType.SessionDetail, 2, "res9024", server.url() + "/media/res9024.pdf");
        MainLooper.settle();
        AppServer.logIn("erin@example.com", "corp-pass-6");
        TinySessionShowListFragment list = (TinySessionShowListFragment) open(14, "9024", "Employee handbook").contentFragment;
        MainLooper.waitFor(() -> list.downloadRecord != null);
        assertTrue(list.downloadRecord.isAllowDownloadHistory());
        assertEquals(1, list.downloadRecord.getTotalCount());
        assertTrue(list.downloadRecord.getList().get(0).toString().contains("downloadCnt=3"));
    }

    @Test
    public void aSessionsPageCountsItsRowsParticipantsFinishersAndLikers() throws Exception {
        AppServer.logIn("erin@example.com", "corp-pass-6");
        TinySessionShowListFragment list = (TinySessionShowListFragment) open(11, "9021", "Welcome aboard").contentFragment;
        View counts = list.getView().findViewById(R.id.listenerCountLayout);
        MainLooper.waitFor(() -> list.listenerInfo != null && texts(counts).contains("Count people finish"));
        // Ivy learned it (a member, so she finished it) and liked it
        assertEquals(java.util.List.of("0", "Tiny count play", "1", "Session likes total", "1", "Tiny count participate", "1", "Count people finish"), texts(counts));
        assertEquals("Ivy Intern", list.listenerInfo.like.list.get(0).userName);
    }

    @Test
    public void anAudioSessionsPlayerShowsAgainWhenARefreshCannotFetchItsAudio() throws Exception {
        AppServer.logIn("ivy@example.com", "corp-pass-7");
        TinySessionShowAudioFragment audio = (TinySessionShowAudioFragment) open(7, "9022", "A word from the CEO").contentFragment;
        View loading = audio.flutterPlayer.loadingBar;
        // the player is set up a second after the audio is fetched
        BooleanSupplier shown = () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return loading.getVisibility() == View.GONE;
        };
        MainLooper.waitFor(shown);
        assertEquals(View.GONE, loading.getVisibility());

        // a refresh whose audio request fails goes on with the audio fetched before
        AppServer.failing(server, "napi/v1/resource/list");
        audio.onRefresh();
        assertEquals(View.VISIBLE, loading.getVisibility());
        MainLooper.waitFor(shown);
        assertEquals(View.GONE, loading.getVisibility());
    }

    private static TinySessionShowActivity open(int type, String sessionId, String title) throws Exception {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        ElementDataBean bean = new ElementDataBean();
        bean.type = type;
        bean.elementId = sessionId;
        ElementClickHelper.openElementByType(course, null, bean);
        Intent started = shadowOf(course).getNextStartedActivity();

        TinySessionShowActivity page = Robolectric.buildActivity(TinySessionShowActivity.class, started).setup().get();
        MainLooper.waitFor(() -> page.contentFragment.sessionData != null
                && page.contentFragment.getView() != null
                && title.equals(title(page)));
        return page;
    }

    private static String title(TinySessionShowActivity page) {
        TextView title = page.contentFragment.getView().findViewById(R.id.tv_title);
        return title == null ? null : title.getText().toString();
    }
}
