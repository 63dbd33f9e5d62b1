package app.aiaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.library.base.XApplication;
import com.library.util.JsonUtil;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.TinyAIAudioCacheHelper;
import com.melsanor.dao.TinyAIAudioEffectSetTable;
import com.melsanor.dao.TinyAIAudioPreEdit;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.melrivan.AiAudioEffectSet;

/** The AI audio-slides effect set and drafts kept on the device (greenDAO tables). */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class AIAudioEffectSetCacheTest {

    private static final String OPTIONS = "{\"background\":[{\"title\":\"Blue\",\"origin\":\"http://h/b.png\"}],"
            + "\"speed\":[\"0.8\",\"1.0\"],\"voice_type\":[\"Ann\",\"Bob\"],\"avatar_status\":[\"off\",\"on\"],"
            + "\"language_config\":[{\"key\":\"en\",\"text\":\"English\",\"voice\":[\"Eve\"],\"speak_ids\":[3]}]}";

    @After
    public void tearDown() {
        DaoManager.INSTANCE.close();
    }

    @Test
    public void fetchedOptionsAreKeptAsTheOnlyEffectSetAndSummarised() {
        AiAudioEffectSet set = JsonUtil.Json2Object(OPTIONS, AiAudioEffectSet.class);
        AIAudioEffectSetHelper.applyLanguageConfig(OPTIONS, set);
        TinyAIAudioEffectSetTable table = new TinyAIAudioEffectSetTable();
        table.speed = set.speed;
        table.background = set.background;
        table.voice_type = set.voiceType;
        table.avatar_status = set.avatarStatus;
        table.language = set.language;
        table.voiceTypeMapping = set.voiceTypeMapping;
        TinyAIAudioCacheHelper.saveTinyAIAudioEffectSet(new TinyAIAudioEffectSetTable());
        TinyAIAudioCacheHelper.saveTinyAIAudioEffectSet(table);

        TinyAIAudioEffectSetTable cached = TinyAIAudioCacheHelper.queryTinyAIAudioEffectSet();
        assertEquals(Arrays.asList("Eve"), cached.voiceTypeMapping.get("en"));
        assertEquals("http://h/b.png", cached.background.get(0).origin);

        ResourceAIAudioInfo.AIAudioSettingData settings = new ResourceAIAudioInfo.AIAudioSettingData();
        settings.background = "0";
        settings.avatarStatus = "1";
        settings.voiceType = "0";
        settings.speed = "1";
        settings.style = "0";
        settings.language = "en";
        AIAudioSummaryBuilder summary = new AIAudioSummaryBuilder(cached, null);
        summary.setSettingData(settings);
        // The voice comes from the language's own list (Eve), not from voice_type (Ann).
        String text = (String) summary.getSummary();
        assertEquals(true, text.startsWith("Blue/") && text.contains("Eve/") && text.endsWith("/English"));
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
