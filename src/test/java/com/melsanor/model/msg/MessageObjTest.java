package com.melsanor.model.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.melsanor.i18n.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.sankuai.waimai.router.service.ServiceLoader;
import com.melsanor.util.CommonServiceImpl;

import app.callbacks.PermissionHandler;
import stubserver.MainLooper;

/** A message-centre message as the list hands it over: its type picks the parse class and the card that words and opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class MessageObjTest {

    /** The web page's link check, registered as the app's router does at start. */
    @Before
    public void setUp() {
        ServiceLoader.put(PermissionHandler.class, "com.melsanor.util.CommonServiceImpl", CommonServiceImpl.class, true);
    }

    private static MessageObj message(String type, String msgInfo) throws Exception {
        MessageObj message = new MessageObj();
        message.type = type;
        message.jsonToObj(new JSONObject("{\"msg_info\":" + msgInfo + "}"));
        return message;
    }

    private static String openedUrl(Activity activity) {
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.melsanor.activity.web.activity.UmuWebActivity", opened.getComponent().getClassName());
        return opened.getStringExtra("web_url");
    }

    @Test
    public void anExpiredCircleNoticeNamesTheCircleAndOpensItsLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String link = HostUtil.HOST_M + "learning-circle/c1/topic/7/";
        MessageObj message = message("823", "{\"title\":\"Sales team\",\"url\":\"" + link + "\"}");
        assertTrue(message.msgInfo instanceof NormalMessageInfo);
        assertEquals(activity.getString(R.string.planet_expired_notice_title, "Sales team"), message.getTitle(activity).toString());
        message.onItemClick(activity);
        assertEquals(link, openedUrl(activity));
    }

    @Test
    public void aCircleNoticeWithoutALinkOpensTheCircleHomePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        message("823", "{\"title\":\"Sales team\",\"encrypted_circle_id\":\"c1\"}").onItemClick(activity);
        assertEquals(HostUtil.HOST_M + "learning-circle/c1/index/", openedUrl(activity));
    }

    @Test
    public void aSentBackHomeworkWithoutItsInfoIsStillWorded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageObj message = message("26", "null");
        assertEquals(activity.getString(R.string.message_ai_homework_send_back_title), message.getTitle(activity).toString());
    }

    @Test
    public void aFailedVideoDownloadClosesItsProgressAndSaysSo() throws Exception {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        String saveFileName = page.getCacheDir() + "/pitch.mp4";
        MessageObj.downloadForMessage(message("307", "{}"), page, "http://127.0.0.1:1/pitch.mp4", saveFileName);
        MainLooper.waitFor(() -> !page.isProgressDialogShowing());

        assertFalse(page.isProgressDialogShowing());
        assertEquals(page.getString(R.string.ushow_save_fail), ShadowToast.getTextOfLatestToast());
    }
}
