package com.melsanor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.session.host.CacheHolder;

/** The element screens that NavigationUtil picks by the element's type, with the extras those screens read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationUtilByTypeTest {
    private Activity activity;
    private GroupData group;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "g1";
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static SessionData session(String id, int type) {
        SessionData session = new SessionData();
        session.sessionInfo = new SessionInfo();
        session.sessionInfo.sessionId = id;
        session.sessionInfo.sessionType = type;
        return session;
    }

    @Test
    public void aDiscussionIsShownOnTheQuestionScreenAndThePhotoWallOnItsOwn() {
        NavigationUtil.goSessionShowByType(activity, group, "e3", 3, false);
        Intent talk = next();
        assertEquals(NavigationUtil.SHOW_QUESTION_AND_TALK, talk.getComponent().getClassName());
        assertEquals("e3", talk.getStringExtra("sessionName"));
        assertEquals("g1", CacheHolder.getInstance().takeGroupData(talk.getIntExtra("large_data_id", 0)).groupInfo.groupId);

        NavigationUtil.goSessionShowByType(activity, group, "e4", 4, false);
        Intent photo = next();
        assertEquals(NavigationUtil.SHOW_PHOTO, photo.getComponent().getClassName());
        assertEquals("e4", photo.getStringExtra("session_id"));
    }

    @Test
    public void anExistingExamIsLoadedAgainByItsEditorAndANewOneStartsBlank() {
        NavigationUtil.goSessionEditByType(activity, group, session("x1", 10));
        Intent existing = next();
        assertEquals(NavigationUtil.EDIT_EXAM, existing.getComponent().getClassName());
        assertEquals("x1", existing.getStringExtra("element_id"));

        NavigationUtil.createSessionByType(activity, group, 10, "c1");
        Intent created = next();
        assertEquals(NavigationUtil.EDIT_EXAM, created.getComponent().getClassName());
        assertNull(created.getStringExtra("element_id"));
        // no session handed over: the editor builds a blank one
        assertNull(CacheHolder.getInstance().takeSessionData(created.getIntExtra("large_data_id", 0)));
    }

    @Test
    public void aHomeworksSettingsFollowItsHomeworkType() {
        SessionData homework = session("h1", 16);
        homework.sessionInfo.setup = new SessionSetupBean();
        homework.sessionInfo.setup.homework_type = "2";
        NavigationUtil.goSessionSettings(activity, group, homework, 204);
        Intent intent = next();
        assertEquals("com.melsanor.element.homework.moresetting.HomeworkVideoSettingActivity", intent.getComponent().getClassName());
        assertEquals("h1", ((SessionInfo) intent.getSerializableExtra("session_info")).sessionId);
    }

    @Test
    public void anAIAudioSlidesSettingsOpenTheAIVideoPageThatReadsItsAudioInfo() {
        NavigationUtil.goSessionSettings(activity, group, session("a1", 19), 204);
        assertEquals("com.melsanor.element.ai_video.moresetting.MivoViaSettingActivity", next().getComponent().getClassName());
    }
}
