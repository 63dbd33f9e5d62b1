package app.comment;

import static stubserver.Screen.texts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.dao.Teacher;
import com.melsanor.featureflag.FeatureFlagServiceImpl;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.main.MainPageService;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.callbacks.Navigation;
import calratro.FlutterPluginBridge;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** On the course page the teacher opens the add-element menu and picks a session type, whose editor opens. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class SessionTypeMenuTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        ServiceLoader.put(FlutterPluginBridge.class, "flags", FeatureFlagServiceImpl.class, true);
        Router.getService(FlutterPluginBridge.class).initialize(RuntimeEnvironment.getApplication(), Collections.emptySet());
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void menuListsTheTypesAndOpensTheChosenEditor() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        MainLooper.waitFor(() -> page.findViewById(R.id.tv_right) != null && page.findViewById(R.id.tv_right).isShown());

        page.findViewById(R.id.tv_right).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        View content = menu.findViewById(R.id.nestedScrollView);
        assertTrue(texts(content).toString(), texts(content).contains(page.getString(com.melsanor.i18n.R.string.tiny_video)));

        content.findViewById(11).performClick();
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertNotNull(editor);
    }
}
