package com.melsanor.activity.session.tiny.edit.aiaudioslides;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.TinyAIAudioCacheHelper;
import com.melsanor.dao.TinyAIAudioEffectSetTable;
import com.melsanor.dao.TinyAIAudioPreEdit;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.aiaudio.AIAudioEffectSetHelper;
import app.callback3.ValueResultCallback;
import app.melrivan.AiAudioEffectSet;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * A course's teacher goes on from the AI audio slides maker, whose script and effects are kept
 * from earlier: the course gets an AI audio slides session, its video is being made, and the
 * editor opens on it.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class AIBelbeLorCreateActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
        DaoManager.INSTANCE.close();
    }

    @Test
    public void goingOnFromTheMakerCreatesTheSession() throws InterruptedException {
        // The effect choices as the app fetches and keeps them.
        TinyAIAudioCacheHelper.saveTinyAIAudioEffectSet(new TinyAIAudioEffectSetTable());
        AtomicReference<AiAudioEffectSet> fetched = new AtomicReference<>();
        AIAudioEffectSetHelper.fetchEffectSet(new ValueResultCallback<AiAudioEffectSet>() {
            @Override public void onSuccess(AiAudioEffectSet set) { fetched.set(set); }
            @Override public void onFailure() { }
        });
        MainLooper.waitFor(() -> fetched.get() != null);
        TinyAIAudioPreEdit draft = new TinyAIAudioPreEdit();
        draft.parentId = "501";
        draft.editContent = "Today we learn how loops repeat work.";
        ResourceAIAudioInfo.AIAudioSettingData settings = new ResourceAIAudioInfo.AIAudioSettingData();
        settings.background = "1";
        settings.avatarStatus = "1";
        settings.voiceType = "1";
        settings.speed = "1";
        settings.style = "0";
        settings.language = "en";
        draft.settingData = settings;
        TinyAIAudioCacheHelper.saveTinyAIAudio(draft);
        int before = server.store().sessionsOfGroup("501").size();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goAiBelbeLorCreate(caller, "501", null, "", 1153);
        Intent started = shadowOf(caller).getNextStartedActivity();
        AIBelbeLorCreateActivity page = Robolectric.buildActivity(AIBelbeLorCreateActivity.class, started).setup().visible().get();
        ShadowLooper.idleMainLooper();
        page.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        List<JsonObject> sessions = server.store().sessionsOfGroup("501");
        assertEquals(before + 1, sessions.size());
        JsonObject made = sessions.get(sessions.size() - 1);
        assertEquals(19, made.get("session_type").getAsInt());
        // The server was asked to make the session's video from the saved script resource.
        assertEquals("generating", made.get("ai_audio_status").getAsString());
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertEquals(SessionCreateAIBelbeLorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(made.get("session_id").getAsString(), editor.getStringExtra("element_id"));
    }
}
