package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.melsanor.R;
import com.melsanor.activity.home.fragment.GroupFragment;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.activity.service.UserBaseProperties;
import com.melsanor.business.dynamic.config.service.HeaderConfigService;
import com.melsanor.featureflag.FeatureFlagServiceImpl;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.main.MainPageService;
import com.melsanor.util.CommonServiceImpl;
import com.sankuai.waimai.router.service.ServiceLoader;
import com.melsanor.model.PlanStatusInfo;
import com.melsanor.model.TeacherBean;
import com.melsanor.widget.atomic.EmptyViewType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.callbacks.AppInfo2;
import app.callbacks.DeviceInfo2;
import app.callbacks.PermissionHandler;
import app.common.TimeFormat;
import app.session.host.RouteRegistry;
import calratro.FlutterPluginBridge;
import stubserver.AppServer;
import stubserver.StubServer;

/** The create menu of "My courses": a course creator adds a course from it; the AGL course entry follows the plan's quota. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CreateMenuHelperTest {
    private StubServer server;
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        // the services and feature flags the menu's path asks, as RouterInit and RouteRegistry register them
        ServiceLoader.put(MainPageService.class, "com.melsanor.main.util.MainPageServiceImpl", MainPageServiceImpl.class, true);
        ServiceLoader.put(AppInfo2.class, "com.melsanor.business.dynamic.config.service.HeaderConfigService", HeaderConfigService.class, true);
        ServiceLoader.put(DeviceInfo2.class, "com.melsanor.activity.service.UserBaseProperties", UserBaseProperties.class, true);
        ServiceLoader.put(PermissionHandler.class, "com.melsanor.util.CommonServiceImpl", CommonServiceImpl.class, true);
        ServiceLoader.put(FlutterPluginBridge.class, "com.melsanor.featureflag.FeatureFlagServiceImpl", FeatureFlagServiceImpl.class, true);
        RouteRegistry.registerRoutes(RuntimeEnvironment.getApplication());
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1001\",\"userName\":\"Tina\"}", TeacherBean.class), "0", 1);
        Teacher.invalidate();
        EmptyViewType.init(() -> false);
        // the app's language, as the application sets it at start (the menu's texts are chosen by it)
        com.library.util.LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        server.close();
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    private PopupWindow shownMenu() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aCreatorPicksACourseTemplateFromTheAddButton() {
        GroupFragment fragment = GroupFragment.newInstance(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.addButton.performClick();
        shownMenu().getContentView().findViewById(R.id.pop_select_course_template).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("umu://course/template/select", page.getStringExtra("url"));
    }

    @Test
    public void theAglEntryOpensTheAglPageOrExplainsAnExhaustedQuota() {
        CreateMenuHelper.showCreateMenu(activity, activity.getWindow().getDecorView(), true, false, null);
        shownMenu().getContentView().findViewById(R.id.pop_create_agl_course).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("web_url").startsWith(HostUtil.HOST_M + "agl/"));

        PlanStatusInfo plan = new Gson().fromJson("{\"status\":\"active\",\"remaining_quota\":0,\"next_refresh_date\":\"1700000000\"}", PlanStatusInfo.class);
        assertTrue(CreateMenuHelper.isPlanExhausted(plan));
        CreateMenuHelper.showCreateMenu(activity, activity.getWindow().getDecorView(), true, true, plan);
        shownMenu().getContentView().findViewById(R.id.pop_create_agl_course).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getContentView().getText().toString().contains(TimeFormat.formatDateString(1700000000000L)));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("web_url").contains("plan/paymentAgl"));
    }
}
