package app.aiaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.library.base.XApplication;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.TinyAIAudioCacheHelper;
import com.melsanor.dao.TinyAIAudioEffectSetTable;
import com.melsanor.dao.TinyAIAudioPreEdit;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.callback3.ValueResultCallback;
import app.melrivan.AiAudioEffectSet;
import stubserver.MainLooper;
import stubserver.AppServer;
import stubserver.StubServer;

/** The AI audio-slides effect set fetched from the server and kept on the device, and the drafts kept there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AIAudioEffectSetCacheTest {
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
    public void fetchedOptionsAreCachedAndSummariseASessionsSettings() throws Exception {
        TinyAIAudioCacheHelper.saveTinyAIAudioEffectSet(new TinyAIAudioEffectSetTable());
        AtomicReference<AiAudioEffectSet> fetched = new AtomicReference<>();
        AIAudioEffectSetHelper.fetchEffectSet(new ValueResultCallback<AiAudioEffectSet>() {
            @Override public void onSuccess(AiAudioEffectSet set) { fetched.set(set); }
            @Override public void onFailure() { }
        });
        MainLooper.waitFor(() -> fetched.get() != null);

        assertEquals(2, fetched.get().background.size());
        TinyAIAudioEffectSetTable cached = TinyAIAudioCacheHelper.queryTinyAIAudioEffectSet();
        assertEquals(Arrays.asList("Emma", "Brian"), cached.voiceTypeMapping.get("en"));
        assertEquals("Office", cached.background.get(1).title);

        ResourceAIAudioInfo.AIAudioSettingData settings = new ResourceAIAudioInfo.AIAudioSettingData();
        settings.background = "1";
        settings.avatarStatus = "1";
        settings.voiceType = "1";
        settings.speed = "1";
        settings.style = "0";
        settings.language = "en";
        AIAudioSummaryBuilder summary = new AIAudioSummaryBuilder(cached, null);
        summary.setSettingData(settings);
        // The voice comes from the language's own list (Brian), not from voice_type (Male).
        String text = summary.getSummary();
        assertTrue(text, text.startsWith("Office/") && text.contains("Brian/") && text.endsWith("/English"));
    }

    @Test
    public void aDraftIsReplacedForTheSameParentAndElement() {
        TinyAIAudioPreEdit first = new TinyAIAudioPreEdit();
        first.parentId = "g1";
        first.elementId = "e1";
        first.editContent = "old";
        TinyAIAudioCacheHelper.saveTinyAIAudio(first);
        TinyAIAudioPreEdit second = new TinyAIAudioPreEdit();
        second.parentId = "g1";
        second.elementId = "e1";
        second.editContent = "new";
        second.settingData = new ResourceAIAudioInfo.AIAudioSettingData();
        second.settingData.voiceType = "2";
        TinyAIAudioCacheHelper.saveTinyAIAudio(second);

        TinyAIAudioPreEdit draft = TinyAIAudioCacheHelper.queryTinyAIAudio("g1", "e1");
        assertEquals("new", draft.editContent);
        assertEquals("2", draft.settingData.voiceType);
        assertEquals(1, DaoManager.INSTANCE.getDaoSession().getTinyAIAudioPreEditDao().count());
        assertNull(TinyAIAudioCacheHelper.queryTinyAIAudio("g1", "e2"));
    }
}
