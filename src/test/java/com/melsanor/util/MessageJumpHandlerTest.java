package com.melsanor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.BaseActivity;
import com.library.base.XApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import account.AccountHelper;
import app.push.PushPayload;

/** A tapped push notification opens the screen its payload names, through MessageJumpHandler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class MessageJumpHandlerTest {

    /** The intent a notification's tap starts (PushNotifier): the payload in "extra", and the message id. */
    private static Intent tapped(String payload) {
        return new Intent().putExtra("extra", "{\"pType\":1,\"obj\":" + payload + "}").putExtra("INTENT_RECEIVER_NOTIFY_MID", "m1");
    }

    @After
    public void tearDown() {
        AccountHelper.clearToken();
        PushPayload.setCurrent(null);
    }

    @Test
    public void likeNotificationOpensTheMessageCentreAtItsDrawer() {
        AccountHelper.setToken("tk-1");
        Activity activity = Robolectric.buildActivity(BaseActivity.class, tapped("{\"jump_type\":1}")).setup().get();
        assertTrue(MessageJumpHandler.handleIntentNotification(activity));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.melsanor.activity.home.MessageMainActivity", opened.getComponent().getClassName());
        assertEquals("LIKE", opened.getStringExtra("drawer_type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnAccountThePayloadWaitsAndAChatOpensLater() {
        AccountHelper.clearToken();
        Activity activity = Robolectric.buildActivity(Activity.class,
                tapped("{\"type\":824,\"msg_info\":{\"from_umu_id\":\"u42\"}}")).setup().get();
        assertFalse(MessageJumpHandler.handleIntentNotification(activity));
        assertTrue(PushPayload.getCurrent().isValid());

        MessageJumpHandler.handlePendingNotification(activity);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.melsanor.activity.im.pm.PrivateMessageChatActivity", opened.getComponent().getClassName());
        assertEquals("u42", opened.getStringExtra("id"));
    }
}
