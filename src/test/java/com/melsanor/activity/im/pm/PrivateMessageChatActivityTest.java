package com.melsanor.activity.im.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.im.pm.adapter.PrivateMessageChatAdapter;
import com.melsanor.activity.im.pm.bean.Msg;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * A private chat opened from a conversation row: the two people's messages from the server, an emoji picked from the
 * emoji panel, and a typed message sent to the other one.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class PrivateMessageChatActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theChatShowsTheConversationAndSendsATypedMessage() throws InterruptedException, IOException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goPrivateChat(caller, "1001");
        Intent started = shadowOf(caller).getNextStartedActivity();
        PrivateMessageChatActivity chat = Robolectric.buildActivity(PrivateMessageChatActivity.class, started).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> list.getAdapter() != null && ((PrivateMessageChatAdapter) list.getAdapter()).getMessages() != null
                && ((PrivateMessageChatAdapter) list.getAdapter()).getMessages().size() >= 2);
        List<Msg> messages = ((PrivateMessageChatAdapter) list.getAdapter()).getMessages();
        assertEquals("Hi Sam, how is the Java course going?", messages.get(0).getContent());
        assertEquals("Good, HashMap next!", messages.get(1).getContent());

        // The emoji panel shows the emoji, and a picked one goes into the message as its tag.
        chat.findViewById(R.id.iv_chat_input_emoji).performClick();
        ViewGroup emoji = (ViewGroup) chat.inputPanel.emoticonPicker.getChildAt(0);
        assertEquals(7, emoji.getChildCount());
        emoji.getChildAt(0).performClick();
        assertEquals("[微笑]", ((EditText) chat.findViewById(R.id.et_chat_input_message)).getText().toString());

        // Nothing typed: no send button to send an empty message with.
        ((EditText) chat.findViewById(R.id.et_chat_input_message)).setText("");
        assertEquals(View.GONE, chat.findViewById(R.id.tv_chat_input_send).getVisibility());
        ((EditText) chat.findViewById(R.id.et_chat_input_message)).setText("See you in class");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_chat_input_send).getVisibility());
        chat.findViewById(R.id.tv_chat_input_send).performClick();
        // Sent once the server has given it its id (a parsed message has status 2).
        PrivateMessageChatAdapter adapter = (PrivateMessageChatAdapter) list.getAdapter();
        MainLooper.waitFor(() -> adapter.getMessages().size() == 3 && adapter.getMessages().get(2).getStatus() == 2);
        Msg sent = adapter.getMessages().get(2);
        assertEquals("See you in class", sent.getContent());
        assertTrue(Long.parseLong(sent.getId()) >= 100000);
    }

    /** Two messages that another user sends with no org_id of their own (as the web sends them) are two in the chat. */
    @Test
    public void twoMessagesSentWithoutAnOrgIdBothShow() throws Exception {
        String ivy = post("account/login", "username=ivy%40example.com&passwd=corp-pass-7", null).replaceAll("(?s).*\"token\":\"([^\"]+)\".*", "$1");
        post("napi/private-message/messages/send", "content=Hello Sam&other_umu_id=1002", ivy);
        post("napi/private-message/messages/send", "content=Are you there?&other_umu_id=1002", ivy);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goPrivateChat(caller, "1006");
        PrivateMessageChatActivity chat = Robolectric.buildActivity(PrivateMessageChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> list.getAdapter() != null && ((PrivateMessageChatAdapter) list.getAdapter()).getMessages() != null
                && !((PrivateMessageChatAdapter) list.getAdapter()).getMessages().isEmpty());
        List<Msg> messages = ((PrivateMessageChatAdapter) list.getAdapter()).getMessages();
        assertEquals(2, messages.size());
        assertEquals("Are you there?", messages.get(1).getContent());
    }

    /** A long press on a message offers Copy and Delete: Copy puts its text on the clipboard, a confirmed Delete takes it out of the chat, also opened again. */
    @Test
    public void aHeldMessageIsCopiedAndDeleted() throws Exception {
        RecyclerView list = chatWithTina().findViewById(R.id.recyclerView);
        View held = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) // Sam's, the last
                .itemView.findViewById(R.id.fl_message_content);
        held.performLongClick();
        pick("Copy");
        assertEquals("Good, HashMap next!", ((ClipboardManager) held.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        held.performLongClick();
        pick("Del");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        MainLooper.waitFor(() -> ((PrivateMessageChatAdapter) list.getAdapter()).getMessages().size() == 1);
        RecyclerView again = chatWithTina().findViewById(R.id.recyclerView);
        assertEquals("Hi Sam, how is the Java course going?", ((PrivateMessageChatAdapter) again.getAdapter()).getMessages().get(0).getContent());
        assertEquals(1, ((PrivateMessageChatAdapter) again.getAdapter()).getMessages().size());
    }

    private static PrivateMessageChatActivity chatWithTina() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goPrivateChat(caller, "1001");
        PrivateMessageChatActivity chat = Robolectric.buildActivity(PrivateMessageChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> list.getAdapter() != null && ((PrivateMessageChatAdapter) list.getAdapter()).getMessages() != null
                && !((PrivateMessageChatAdapter) list.getAdapter()).getMessages().isEmpty() && list.getChildCount() > 1);
        return chat;
    }

    /** Taps the shown pop-up menu's item. */
    private static void pick(String item) {
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (item.equals(((TextView) menu.getChildAt(i)).getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }
    }

    /** A request to the stub server as another device sends it (token: that device's log-in). */
    private String post(String path, String form, String token) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/" + path).openConnection();
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("tk", token);
        }
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
}
