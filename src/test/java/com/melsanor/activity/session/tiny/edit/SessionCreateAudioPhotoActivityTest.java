package com.melsanor.activity.session.tiny.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.XApplication;
import com.melsanor.activity.session.tiny.edit.create.SessionCreateAudioActivity;
import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.flutter.activity.TinyRecordingActivity;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The course's add menu's audio item (type 7) starts a new micro-course of that course from its slides' photos (the audio editor needs them). */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class SessionCreateAudioPhotoActivityTest {

    @Test
    public void aNewAudioSessionStartsFromItsPhotos() {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.createSessionByType(caller, course, 7, null);
        Intent started = shadowOf(caller).getNextStartedActivity();

        assertEquals(SessionCreateAudioPhotoActivity.class.getName(), started.getComponent().getClassName());
        SessionCreateAudioPhotoActivity page = Robolectric.buildActivity(SessionCreateAudioPhotoActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        AudioCreateIntentBundle bundle = started.getParcelableExtra("bundle");
        assertEquals("501", bundle.parentId);
        // a new session of the course: its editor's save (TinySessionCreateAudioPresenter.onSaveSuccess) opens the course's page
        assertEquals(3, bundle.state);
    }

    /** The photos' next step records the micro-course (its editor needs the recording); a recorded one goes to the editor. */
    @Test
    public void aMicroCourseIsRecordedBeforeItsEditor() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AudioCreateIntentBundle bundle = new AudioCreateIntentBundle();
        NavigationUtil.goAudioCreate(caller, bundle);
        assertEquals(TinyRecordingActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());

        bundle.tinyCourse.spareAudioUrl = "/cache/record.pcm";
        NavigationUtil.goAudioCreate(caller, bundle);
        assertEquals(SessionCreateAudioActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }
}
