package com.melsanor.activity.session.normal.show.photo.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.photo.ElementShowPhotoActivity;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.callbacks.Navigation;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A learner opens a photo's comments from the photo wall and comments on the photo. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class PhotoCommentDetailsActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aCommentOnAPhotoIsKeptForThePhoto() throws Exception {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "502";
        NavigationUtil.goSessionShowByType(course, group, "9013", 4, false);
        ElementShowPhotoActivity wall = Robolectric.buildActivity(ElementShowPhotoActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        MainLooper.waitFor(() -> !wall.photoAdapter.getItems().isEmpty());
        ElementPhotoCartBean photo = wall.photoAdapter.getItems().get(0);

        // the photo's comment count, as its cell opens it
        NavigationUtil.goPhotoCommentDetails(wall, wall.groupData, wall.sessionData, photo, photo.photoInfoBean.id, true);
        Intent started = shadowOf(wall).getNextStartedActivity();
        PhotoCommentDetailsActivity page = Robolectric.buildActivity(PhotoCommentDetailsActivity.class, started).setup().visible().get();
        page.findViewById(R.id.ll_bottom).findViewById(R.id.tv_bottom_speak).performClick();
        // the box opens a moment after the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        EditText input = page.findViewById(R.id.et_reply);
        input.setText("Great view from the back row");
        page.findViewById(R.id.bt_reply).performClick();
        MainLooper.waitFor(() -> input.getText().length() == 0);

        JsonObject kept = server.store().commentsOf("9013").stream()
                .filter(c -> "Great view from the back row".equals(c.get("comment").getAsString())).findFirst().get();
        assertEquals("7003", kept.get("subject_id").getAsString());

        // the teacher approves it; the photo's comments, opened again, are all on one page
        kept.addProperty("status", "1");
        NavigationUtil.goPhotoCommentDetails(wall, wall.groupData, wall.sessionData, photo, photo.photoInfoBean.id, false);
        PhotoCommentDetailsActivity again = Robolectric.buildActivity(PhotoCommentDetailsActivity.class, shadowOf(wall).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = again.findViewById(R.id.recyclerView);
        // header, bar, the comment and the footer, which the learner scrolls to
        MainLooper.waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.scrollToPosition(3);
        MainLooper.waitFor(() -> "No more".equals(footerText(again)));
        assertEquals("No more", footerText(again));
    }

    private static String footerText(Activity page) {
        TextView footer = page.findViewById(com.melsanor.support.ui.R.id.footer_textview);
        return footer == null ? null : footer.getText().toString();
    }

    /** The page opened again after its data is gone (the app's process restarted): it closes. */
    @Test
    public void aPageWithoutItsDataCloses() {
        Intent intent = new Intent(XApplication.getInstance(), PhotoCommentDetailsActivity.class).putExtra("large_data_id", 424242);
        PhotoCommentDetailsActivity page = Robolectric.buildActivity(PhotoCommentDetailsActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
    }
}
