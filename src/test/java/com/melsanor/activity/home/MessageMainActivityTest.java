package com.melsanor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.home.msg.adapter.DynamicMessageAdapter;
import com.melsanor.activity.home.msg.item.MessageBaseItem;
import com.melsanor.activity.home.msg.item.MessageImgTxtItem;
import com.melsanor.activity.home.msg.util.MessageConstant;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.model.msg.MessageObj;
import com.melsanor.service.main.MainPageService;
import com.melsanor.service.main.UnreadMessageCount;
import com.melsanor.util.CommonServiceImpl;
import com.melsanor.util.MessageJumpHandler;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.List;

import app.callbacks.PermissionHandler;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * A message drawer lists its channel's messages from the server; marking all read reads them all; a message's card
 * opens its session; a drawer of two types opens at the one asked for.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class MessageMainActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theSystemDrawerListsItsMessagesAndMarksThemAllRead() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goMessage(caller, new UnreadMessageCount(), MessageConstant.MessageDrawerType.SYSTEM);
        Intent started = shadowOf(caller).getNextStartedActivity();

        MessageMainActivity page = Robolectric.buildActivity(MessageMainActivity.class, started).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        MainLooper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        DynamicMessageAdapter adapter = (DynamicMessageAdapter) list.getAdapter();
        // The student's two system messages, newest first; only the newer one is unread.
        assertEquals(2, adapter.getItems().size());
        assertEquals("3002", adapter.getItems().get(0).id);
        assertEquals("3001", adapter.getItems().get(1).id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();

        page.findViewById(R.id.tv_mark_all_read).performClick();
        MainLooper.waitFor(() -> adapter.getItems().get(0).isRead());
        for (MessageObj message : adapter.getItems()) {
            assertTrue(message.isRead());
        }
        ShadowLooper.idleMainLooper();
        // The mark-all-read row folds away (the list's header, which a folded row may leave unattached).
        assertEquals(View.INVISIBLE, ((View) adapter.headerView.findViewById(R.id.tv_unread_count).getParent()).getVisibility());
    }

    @Test
    public void aRecreatedPageHoldsOneMessagePage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goMessage(caller, new UnreadMessageCount(), MessageConstant.MessageDrawerType.SYSTEM);
        ActivityController<MessageMainActivity> controller =
                Robolectric.buildActivity(MessageMainActivity.class, shadowOf(caller).getNextStartedActivity()).setup();

        // A turn of the screen: the fragment manager puts the drawer back.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        int pages = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_content) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }

    @Test
    public void aHomeworkMessageOpensTheHomework() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goMessage(caller, new UnreadMessageCount(), MessageConstant.MessageDrawerType.SYSTEM);
        MessageMainActivity page = Robolectric.buildActivity(MessageMainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        MainLooper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();

        // 3002, the new homework of session 9003 (session_type 16): tapping its row opens the homework.
        MessageBaseItem row = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder instanceof MessageBaseItem && "3002".equals(((MessageBaseItem) holder).message.id)) {
                row = (MessageBaseItem) holder;
            }
        }
        row.bodyView.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("com.melsanor.activity.session.normal.show.homework.student.StudentShowHomeworkActivity", opened.getComponent().getClassName());
    }

    @Test
    public void aCardOpensItsSession() throws InterruptedException {
        // 3016 to Erin: Ivy answered the questionnaire 9028; its card names it and opens it
        AppServer.logIn("erin@example.com", "corp-pass-6");
        MessageBaseItem answered = row(MessageConstant.MessageDrawerType.COMMENT_REPLY, "3016");
        assertEquals("How was your first week?", ((TextView) answered.cardView.findViewById(R.id.tv_card_title)).getText().toString());
        answered.cardView.performClick();
        assertEquals("com.melsanor.activity.session.normal.show.SessionShowQuestionnaireActivity",
                shadowOf(answered.activity).getNextStartedActivity().getComponent().getClassName());

        // 3013 to Ivy: a learning task's reminder to watch the video 9021 opens the session's page
        ServiceLoader.put(PermissionHandler.class, "com.melsanor.util.CommonServiceImpl", CommonServiceImpl.class, true);
        AppServer.logIn("ivy@example.com", "corp-pass-7");
        MessageBaseItem reminder = row(MessageConstant.MessageDrawerType.STUDY_TASK, "3013");
        assertEquals("Welcome aboard", ((TextView) reminder.cardView.findViewById(R.id.tv_card_title)).getText().toString());
        reminder.cardView.performClick();
        assertEquals(server.url() + "/m/session/9021", shadowOf(reminder.activity).getNextStartedActivity().getStringExtra("web_url"));
    }

    @Test
    public void aPhotoCardLoadsItsPhoto() throws InterruptedException {
        // 3012 to Erin: Ivy's photo 7021 on the photo wall 9034, a file of the server (64 x 48; the placeholder is square)
        AppServer.logIn("erin@example.com", "corp-pass-6");
        ImageView photo = ((MessageImgTxtItem) row(MessageConstant.MessageDrawerType.LIKE, "3012")).photoView;
        MainLooper.waitFor(() -> photo.getDrawable().getIntrinsicWidth() * 3 == photo.getDrawable().getIntrinsicHeight() * 4);
        assertEquals(photo.getDrawable().getIntrinsicWidth() * 3, photo.getDrawable().getIntrinsicHeight() * 4);
    }

    /** The row of message id in the drawer's list, laid out. */
    private static MessageBaseItem row(MessageConstant.MessageDrawerType drawer, String id) throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goMessage(caller, new UnreadMessageCount(), drawer);
        MessageMainActivity page = Robolectric.buildActivity(MessageMainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        MainLooper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder instanceof MessageBaseItem && id.equals(((MessageBaseItem) holder).message.id)) {
                return (MessageBaseItem) holder;
            }
        }
        throw new AssertionError("no row of message " + id);
    }

    @Test
    public void aReplyPushOpensTheCommentsAndRepliesDrawerAtItsReplies() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MessageJumpHandler.handleJumpType(caller, 2);
        Intent started = shadowOf(caller).getNextStartedActivity();

        MessageMainActivity page = Robolectric.buildActivity(MessageMainActivity.class, started).setup().get();
        Fragment drawer = page.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        List<Fragment> pages = drawer.getChildFragmentManager().getFragments();
        // One list per type of the drawer (comments, replies), the replies shown.
        assertEquals(2, pages.size());
        assertTrue(pages.get(0).isHidden());
        assertFalse(pages.get(1).isHidden());
        assertTrue(((ViewGroup) page.findViewById(R.id.ll_message_drawer_tabs)).getChildAt(1).isSelected());
    }
}
