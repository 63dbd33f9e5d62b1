package com.melsanor.activity.home.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melsanor.R;
import com.melsanor.activity.home.fragment.MessageFragment;
import com.melsanor.activity.login.LoginActivity;
import com.melsanor.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.account.AccountHelper;
import app.socket4.ReconnectHelper;
import privatemsg.PrivateMessageHelper;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * The messages tab with private messages on: its private-message tab lists the account's conversation from the server,
 * and a new one that the message socket tells of.
 * Its badge shows the account's unread messages that the main screen asks the server for.
 */
@RunWith(MessageTabPrivateMessagesTest.OwnProcess.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = "retrofit2.")
public class MessageTabPrivateMessagesTest {
    /** The manifest's application in a sandbox of this class's own, as StartPathTest.FreshProcess does (keyed on a name no code loads). */
    public static class OwnProcess extends AndroidVmRunner {
        public OwnProcess(Class<?> c) throws InitializationError {
            super(c);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass(MessageTabPrivateMessagesTest.class.getName() + "$OwnSandbox").build();
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        AppServer.pointAt(server.baseUrl());
        AccountHelper.clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void thePrivateMessageTabListsTheConversation() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_email)).setText("teacher@example.com");
        ((TextView) login.findViewById(R.id.et_password)).setText("teach-pass-1");
        login.findViewById(R.id.bt_submit).performClick();
        Intent[] next = new Intent[1];
        MainLooper.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        MainLooper.waitFor(() -> main.currentFragment != null);
        // The account's private messages are turned on (the flag the messages tab reads).
        PrivateMessageHelper.enablePrivateMessage();

        // home, courses, learning circle, department board, messages, profile
        main.tabContainer.getChildAt(4).performClick();
        MainLooper.waitFor(() -> main.currentFragment instanceof MessageFragment
                && main.findViewById(R.id.tv_message_tab_private) != null);
        main.findViewById(R.id.tv_message_tab_private).performClick();
        MessagePrivateMessageFragment[] privateMessages = new MessagePrivateMessageFragment[1];
        MainLooper.waitFor(() -> (privateMessages[0] = find(main.currentFragment)) != null && privateMessages[0].isVisible());
        RecyclerView list = privateMessages[0].getView().findViewById(R.id.recycler_view);
        MainLooper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(privateMessages[0].getView().findViewById(R.id.ll_private_message_body).getVisibility() == View.VISIBLE);
        assertEquals(list.getParent(), privateMessages[0].getView().findViewById(com.melsanor.homepage.R.id.public_swipe));

        // Ivy's new message, pushed over the message socket that the log-in connected, adds her conversation to the open list
        MainLooper.waitFor(() -> ReconnectHelper.reconnector.isConnected());
        Thread.sleep(500); // the socket's token is accepted
        int before = list.getAdapter().getItemCount();
        String ivy = post("account/login", "username=ivy%40example.com&passwd=corp-pass-7", null)
                .replaceAll("(?s).*\"token\":\"([^\"]+)\".*", "$1");
        post("napi/private-message/messages/send", "content=Hello&other_umu_id=1001", ivy);
        // the list reloads at most every two seconds (by the real clock and a delayed task): both clocks move as on a device
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals(before + 1, list.getAdapter().getItemCount());
        // the messages tab's badge counts her unread message too (and the teacher's one system message)
        TextView badge = main.tabContainer.getChildAt(4).findViewById(R.id.tv_tab_badge);
        MainLooper.waitFor(() -> "2".equals(badge.getText().toString()));
        assertEquals("2", badge.getText().toString());

        // hiding her conversation (its row's Hide, confirmed) reads it down, also at the next count (home, then messages)
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && "Ivy Intern".contentEquals(name.getText())) {
                list.getChildAt(i).findViewById(R.id.tv_delete).performClick();
            }
        }
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        MainLooper.waitFor(() -> "1".equals(badge.getText().toString()));
        main.tabContainer.getChildAt(0).performClick();
        main.tabContainer.getChildAt(4).performClick();
        assertBadgeAfterTheCount("1", badge);
    }

    /** The badge after the counts asked for so far have answered (the private one on the app's one-at-a-time request queue). */
    private static void assertBadgeAfterTheCount(String count, TextView badge) throws InterruptedException {
        MainLooper.answerQueued();
        MainLooper.settle();
        assertEquals(count, badge.getText().toString());
    }

    /** A request to the stub server as another device sends it (token: that device's log-in). */
    private String post(String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("tk", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The teacher has no private list (private messages off): Sam's private message to her is not counted. */
    @Test
    public void theMessagesTabShowsTheUnreadCount() throws Exception {
        String sam = post("account/login", "username=student%40example.com&passwd=learn-pass-2", null)
                .replaceAll("(?s).*\"token\":\"([^\"]+)\".*", "$1");
        post("napi/private-message/messages/send", "content=Hello Tina&other_umu_id=1001", sam);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_email)).setText("teacher@example.com");
        ((TextView) login.findViewById(R.id.et_password)).setText("teach-pass-1");
        login.findViewById(R.id.bt_submit).performClick();
        Intent[] next = new Intent[1];
        MainLooper.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // the messages tab's badge: the teacher's one unread message in the seed (a system message)
        TextView badge = main.tabContainer.getChildAt(4).findViewById(R.id.tv_tab_badge);
        MainLooper.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertBadgeAfterTheCount("1", badge);
    }

    private static MessagePrivateMessageFragment find(Fragment parent) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (child instanceof MessagePrivateMessageFragment) {
                return (MessagePrivateMessageFragment) child;
            }
            MessagePrivateMessageFragment found = find(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
