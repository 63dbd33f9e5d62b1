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

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.util.MessageJumpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.AppServer;
import stubserver.StubServer;

/** A push that arrives while the app is open is shown; its tap opens the message screen it names (replies). */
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

        NotificationManager manager = (NotificationManager) open.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Lee replied to your comment", shadowOf(shown).getContentText().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Activity tapped = Robolectric.buildActivity(Activity.class, tap).create().get();
        assertTrue(MessageJumpHandler.handleIntentNotification(tapped));

        Intent screen = shadowOf(tapped).getNextStartedActivity();
        assertEquals("com.melsanor.activity.home.MessageMainActivity", screen.getComponent().getClassName());
        assertEquals("COMMENT_REPLY", screen.getStringExtra("drawer_type"));
    }
}
