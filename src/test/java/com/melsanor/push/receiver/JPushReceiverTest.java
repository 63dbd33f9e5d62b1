package com.melsanor.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.util.MessageJumpHandler;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.AppServer;
import stubserver.StubServer;

/** Pushes that arrive while the app is open are shown, each in its own notification; a tap opens the message screen it names (replies). */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class JPushReceiverTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void shownPushOpensTheRepliesWhenTapped() {
        BaseActivity open = Robolectric.buildActivity(BaseActivity.class).setup().get();
        shadowOf(open.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        new JPushReceiver().onReceive(open, new Intent().putExtra("message_id", "m-1")
                .putExtra("message", "Lee replied to your comment")
                .putExtra("extra", "{\"pType\":1,\"obj\":{\"jump_type\":2}}"));

        // a second message, a second later, is shown beside the first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        new JPushReceiver().onReceive(open, new Intent().putExtra("message_id", "m-2")
                .putExtra("message", "Ivy liked your comment")
                .putExtra("extra", "{\"pType\":1,\"obj\":{\"jump_type\":1}}"));

        NotificationManager manager = (NotificationManager) open.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getNotification("m-1", 0);
        assertEquals("Lee replied to your comment", shadowOf(shown).getContentText().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Activity tapped = Robolectric.buildActivity(Activity.class, tap).create().get();
        assertTrue(MessageJumpHandler.handleIntentNotification(tapped));

        Intent screen = shadowOf(tapped).getNextStartedActivity();
        assertEquals("com.melsanor.activity.home.MessageMainActivity", screen.getComponent().getClassName());
        assertEquals("COMMENT_REPLY", screen.getStringExtra("drawer_type"));
    }
}
