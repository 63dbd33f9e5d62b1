package com.melsanor.activity.home.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseFragment;
import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.melsanor.R;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.activity.expand.preview.QrCodePreviewActivity;
import com.melsanor.activity.home.fragment.GroupCreatedFragment;
import com.melsanor.business.common.activity.SingleFragmentWithTitleActivity;
import com.melsanor.course.delete.CourseDeleteHelper;
import com.melsanor.model.GroupCreate;
import com.melsanor.model.GroupInfo;
import com.melsanor.support.ui.widget.UMUInputBox;
import com.melsanor.widget.atomic.EmptyViewType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.Clicks;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The teacher's created courses and the menu of a course's row: copy, pin to the top, collect as a template, notices off, favourite, publish, delete (stub: cloneGroup, group/setgrouptop, has-meeting-or-live, add-template, v1/message/close, v1/course/delete). */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class CourseMenuTest {
    private StubServer server;
    private GroupCreatedBaseAdapter list;
    private ActivityController<Courses> courses;

    /** Hosts the created courses as the courses tab does. */
    public static class Courses extends SingleFragmentWithTitleActivity {
        @Override
        public BaseFragment createFragment() {
            return GroupCreatedFragment.newInstance();
        }

        @Override
        public String getTitleText() {
            return "";
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        Clicks.forget();
        EmptyViewType.init(() -> false);
        // the app's language, as the application sets it at start (the list's month headers are written in it)
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
        courses = Robolectric.buildActivity(Courses.class).setup();
        GroupCreatedFragment fragment = (GroupCreatedFragment) courses.get().fragment;
        MainLooper.waitFor(() -> fragment.adapter != null && fragment.adapter.groups != null && fragment.adapter.groups.size() >= 2);
        list = fragment.adapter;
    }

    @After
    public void tearDown() throws Exception {
        // the list leaves the app's event bus with its page, so later tests' course events don't reach it
        courses.pause().stop().destroy();
        Clicks.forget();
        server.close();
    }

    private GroupCreate row(String title) {
        for (GroupCreate created : list.groups) {
            if (title.equals(created.groupInfo.title)) {
                return created;
            }
        }
        throw new AssertionError(title + " is not listed");
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (GroupCreate created : list.groups) {
            ids.add(created.groupInfo.groupId);
        }
        return ids;
    }

    private void choose(GroupCreate row, int label) {
        list.new MenuItemClickListener(row).onItemSelected(null, list.activity.getString(label));
    }

    @Test
    public void rowCountsTheCourseLearners() {
        assertEquals("Participate count 2", list.getParticipateText(row("Java basics").groupInfo));
    }

    @Test
    public void copyOpensTheNewCourse() throws Exception {
        choose(row("Java basics"), R.string.Copy);
        Intent[] opened = new Intent[1];
        MainLooper.waitFor(() -> (opened[0] = shadowOf(list.activity).getNextStartedActivity()) != null);
        assertEquals(GroupDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        assertNotEquals("501", opened[0].getStringExtra("group_id"));
        assertTrue(ids().contains(opened[0].getStringExtra("group_id")));
    }

    @Test
    public void qrCodePageShowsTheCourseLinkAsAnImage() throws Exception {
        choose(row("Java basics"), R.string.qr_code_download);
        Intent opened = shadowOf(list.activity).getNextStartedActivity();
        assertEquals(QrCodePreviewActivity.class.getName(), opened.getComponent().getClassName());
        QrCodePreviewActivity page = Robolectric.buildActivity(QrCodePreviewActivity.class, opened).setup().get();
        MainLooper.waitFor(() -> page.qrLoaded);
        assertTrue(page.qrLoaded);
        assertTrue(page.qrImage.getDrawable() != null);
    }

    @Test
    public void pinnedCourseMovesToTheTop() throws Exception {
        String last = ids().get(ids().size() - 1);
        GroupCreate pinned = list.groups.get(list.groups.size() - 1);
        choose(pinned, R.string.top);
        MainLooper.waitFor(() -> ids().get(0).equals(last));
        assertEquals("1", pinned.groupInfo.is_top);
    }

    @Test
    public void collectSavesTheCourseAsATemplate() throws Exception {
        choose(row("Java basics"), R.string.collect);
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog collect = ShadowDialog.getLatestDialog();
        ((UMUInputBox) collect.findViewById(R.id.template_name_edit)).setInputText("Java starter");
        collect.findViewById(R.id.submit).performClick();
        MainLooper.waitFor(() -> list.activity.getString(R.string.saved_template).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noticesOfTheCourseTurnOff() throws Exception {
        GroupCreate course = row("Java basics");
        assertEquals("1", course.groupInfo.message_close_status);
        choose(course, R.string.dialog_notice_close_title);
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        MainLooper.waitFor(() -> "0".equals(course.groupInfo.message_close_status));
    }

    @Test
    public void aFirstFavouriteShowsWhereFavouritesAre() throws Exception {
        GroupCreate course = row("Java basics");
        choose(course, R.string.add_favorite);
        MainLooper.waitFor(() -> "1".equals(course.groupInfo.isFavorite));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.have_add_to_favorite);
        assertEquals(list.activity.getString(R.string.have_add_to_favorite), title.getText().toString());
    }

    @Test
    public void publishAsksWithTheCourseThenPublishesIt() throws Exception {
        GroupCreate course = row("Java basics");
        choose(course, R.string.publish);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(R.id.tv_type_title)).getText().toString().contains("Java basics"));
        ((MaterialDialog) ask).getActionButton(DialogAction.POSITIVE).performClick();
        MainLooper.waitFor(() -> course.groupInfo.getPublishState() == GroupInfo.PublishState.AUDIT_PASS);
    }

    @Test
    public void deletedCourseLeavesTheList() throws Exception {
        // what the menu's Delete runs once its dialog is confirmed
        CourseDeleteHelper.requestDelete(list.activity, row("Presenting with confidence").groupInfo);
        MainLooper.waitFor(() -> !ids().contains("502"));
        assertFalse(ids().contains("502"));
    }
}
