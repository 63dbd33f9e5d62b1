package popup3;

import static stubserver.Screen.layout;
import static stubserver.Screen.texts;
import static stubserver.Screen.collect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.activity.expand.set.SessionAccessibilitySettingsActivity;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.main.MainPageService;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.Navigation;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * On the course page the teacher deletes a session through its menu: after the confirmation it leaves the course;
 * the menu's access settings save who may see the session; a session saved as a template is told in the server's words
 * (its dialog's Submit is disabled until a name is typed).
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class SessionPopupMenuTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void deletedSessionLeavesTheCourse() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        Intent started = shadowOf(caller).getNextStartedActivity();
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, started).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> rowOf(list, "Classes and objects") != null);

        rowOf(list, "Classes and objects").findViewById(R.id.iv_more).performClick();
        MainLooper.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(menu.getContentView(), page.getString(com.melsanor.i18n.R.string.del));
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        MainLooper.waitFor(() -> rowOf(list, "Classes and objects") == null);
        assertFalse(texts(list).contains("Classes and objects"));
        assertTrue(texts(list).contains("Welcome to Java"));
    }

    @Test
    public void theSessionsAccessSettingsSaveWhoMaySeeIt() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> rowOf(list, "Classes and objects") != null);

        rowOf(list, "Classes and objects").findViewById(R.id.iv_more).performClick();
        MainLooper.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                page.getString(com.melsanor.i18n.R.string.permission_set_in_menu));
        Intent[] opened = new Intent[1];
        MainLooper.waitFor(() -> (opened[0] = shadowOf(page).getNextStartedActivity()) != null);
        SessionAccessibilitySettingsActivity settings = Robolectric.buildActivity(SessionAccessibilitySettingsActivity.class, opened[0]).setup().get();
        // the permission page answers "closed"; leaving saves it for the session
        settings.onActivityResult(settings.permissionView.requestCode, Activity.RESULT_OK, new Intent().putExtra("permission_code", 0));
        settings.onBackPressed();
        MainLooper.waitFor(settings::isFinishing);
        MainLooper.waitFor(() -> server.store().sessionsOfGroup("501").stream()
                .anyMatch(s -> "9002".equals(s.get("session_id").getAsString()) && s.has("access_permission")
                        && "0".equals(s.get("access_permission").getAsString())));
    }

    @Test
    public void aSessionSavedAsTemplateIsToldInTheServersWords() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // the session menu's "Collect" (SessionPopupMenu.addToCourseTemplate)
        new app.publish.CollectSessionDialog(page, "9002").show();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.submit).isEnabled()); // with no name yet, Submit can't be tapped
        ((TextView) dialog.findViewById(R.id.et_input)).setText("Class basics");
        dialog.findViewById(R.id.submit).performClick();

        MainLooper.waitFor(() -> "Template saved".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        org.junit.Assert.assertEquals("Template saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoThatFailsToDownloadClosesTheSavingDialog() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        SessionPopupMenu menu = new SessionPopupMenu(page, page.getWindow().getDecorView(), null, (com.melsanor.model.SessionData) null, false);
        String url = server.url() + "/no/such/video-" + System.nanoTime() + ".mp4";
        // the server answers 404: the saving dialog closes and the failure is told
        menu.saveVideoToFile("clip", 1, "1", url);
        assertTrue(page.isProgressDialogShowing());

        MainLooper.waitFor(() -> !page.isProgressDialogShowing());
        assertFalse(page.isProgressDialogShowing());
        org.junit.Assert.assertEquals(page.getString(com.melsanor.i18n.R.string.ushow_save_fail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(new java.io.File(menu.buildVideoFilePath("clip", url)).exists());
    }

    /** The list's row that shows text, laid out on a phone-sized screen; null when none does. */
    private static View rowOf(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Clicks the visible view showing text, or its nearest clickable parent. */
    private static void clickText(View root, String text) {
        View found = find(root, text);
        while (found != null && !found.isClickable()) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
