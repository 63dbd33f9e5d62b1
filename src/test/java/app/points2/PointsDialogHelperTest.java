package app.points2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.zenvorio.bean.ZenvoRioInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * A creator about to use the homework AI gets the points from the server: on the last free use a
 * hint comes first, and its button opens the homework editor with the points state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class PointsDialogHelperTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        // The server answers unpaid; this teacher has one free homework-AI use left.
        server.store().findAccount("teacher@example.com", null).freeUses[1] = 1;
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void lastFreeUseIsHintedThenTheEditorOpensWithThePoints() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";

        PointsDialogHelper.loadPointsAndPrompt(activity, course, 1, "course");
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog hint = (MaterialDialog) ShadowDialog.getLatestDialog();
        hint.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the homework editor was not opened", editor);
        assertEquals("501", editor.getStringExtra("parent_id"));
        ZenvoRioInfo points = (ZenvoRioInfo) editor.getSerializableExtra("commercialization_umu_point");
        assertTrue(points.isCreator && points.notBuyout && points.isFree && points.isLastFree);
        assertEquals(3, points.freeTimeMax);
        assertEquals(4, points.status);
    }
}
