package com.melsanor.activity.course.display.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.library.util.ImageUtil;
import com.melsanor.R;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.course.detail.certificate.CertificateLayout;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.main.MainPageService;
import com.melsanor.util.NavigationUtil;
import com.melsanor.widget.atomic.EmptyViewType;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.callbacks.Navigation;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * From the course page's operations the teacher browses the certificate: who completed the course
 * and who not yet, and turns the certificate off.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class CertificateBrowseActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        // the empty-page art, as the application sets it up
        EmptyViewType.init(ImageUtil::showPoliticalCorrectImage);
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void learnersAreSortedByCompletionAndTheCertificateTurnsOff() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity course = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView list = course.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.findViewById(R.id.ll_certificate) != null;
        });
        list.findViewById(R.id.ll_certificate).performClick();
        Intent started = shadowOf(course).getNextStartedActivity();

        CertificateBrowseActivity page = Robolectric.buildActivity(CertificateBrowseActivity.class, started).setup().get();
        ViewPager tabs = page.findViewById(R.id.vp);
        // Of course 501's two learners neither has learned all three sessions yet.
        MainLooper.waitFor(() -> "Not completed(2)".equals(String.valueOf(tabs.getAdapter().getPageTitle(1))));
        assertEquals("Completed(0)", String.valueOf(tabs.getAdapter().getPageTitle(0)));
        assertEquals("Not completed(2)", String.valueOf(tabs.getAdapter().getPageTitle(1)));

        TextView hint = page.findViewById(R.id.tv_certificate_hint);
        page.findViewById(R.id.tv_certificate_open).performClick();
        MainLooper.waitFor(() -> hint.getText().toString().equals(page.getString(com.melsanor.i18n.R.string.hint_certificate_close)));
        assertEquals(page.getString(com.melsanor.i18n.R.string.hint_certificate_close), hint.getText().toString());
    }

    @Test
    public void learnersShowTheirShareOfTheCourseAndTheEditorOpens() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CertificateBrowseActivity.start(caller, "501", true, false, false);
        CertificateBrowseActivity page = Robolectric.buildActivity(CertificateBrowseActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ViewPager tabs = page.findViewById(R.id.vp);
        MainLooper.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() > 1);
        tabs.setCurrentItem(1);
        // Sam learned two of the course's three sessions: 66%, from the server's fraction.
        String sam = page.getString(R.string.group_must_complete_2) + page.getString(R.string.CommonColon) + "66%";
        MainLooper.waitFor(() -> stubserver.Screen.texts(tabs).contains(sam));

        page.findViewById(R.id.tv_certificate_edit).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        CertificateEditActivity editor = Robolectric.buildActivity(CertificateEditActivity.class, edit).setup().get();
        assertEquals(editor.getString(R.string.edit_certificate_style), editor.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aLandscapeCertificateFromTheServerIsShownLandscape() throws Exception {
        JsonObject theme = new JsonObject();
        theme.addProperty("display_style", 2);
        JsonObject certificate = new JsonObject();
        certificate.add("theme_info", theme);
        server.store().group("501").add("certificate", certificate);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CertificateBrowseActivity.startWithRequestInfo(caller, "501", true);
        CertificateBrowseActivity page = Robolectric.buildActivity(CertificateBrowseActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        CertificateLayout layout = page.findViewById(R.id.l_certificate);
        MainLooper.waitFor(() -> Boolean.TRUE.equals(layout.landscape));
        assertTrue(layout.landscape);
    }
}
