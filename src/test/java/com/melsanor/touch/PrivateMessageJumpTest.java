package com.melsanor.touch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.XApplication;
import com.melsanor.activity.im.pm.PrivateMessageChatActivity;
import com.melsanor.init.router.RouterInit;
import com.melsanor.mitaren.subpage.MitaRenUserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.router2.FlutterRouter;
import flutter.bridge2.DartChannel;

/** A learner's page on the department board (a Flutter page) asks for a private chat with the learner: privateMessageJump opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class PrivateMessageJumpTest {

    @Test
    public void theLearnersPageOpensTheChatWithTheLearner() {
        RouterInit.init();
        DartChannel dart = DartChannel.connect(XApplication.getInstance());
        Activity board = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterRouter.openUrl(board, "umu://platformManage/department/dashboard/user/main");
        Intent opened = shadowOf(board).getNextStartedActivity();
        assertEquals(MitaRenUserDetailActivity.class.getName(), opened.getComponent().getClassName());
        MitaRenUserDetailActivity page = Robolectric.buildActivity(MitaRenUserDetailActivity.class, opened).setup().get();

        dart.call("privateMessageJump", "encryptUMUId", "1002");
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(PrivateMessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1002", chat.getStringExtra("id"));
    }
}
