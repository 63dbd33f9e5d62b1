package app.aiaudio;

import android.app.Activity;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.dao.TinyAIAudioCacheHelper;
import com.melsanor.dao.TinyAIAudioEffectSetTable;
import com.melsanor.i18n.R;

import app.melrivan.AiAudioEffectSet;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Builds a user-visible summary string for an AI audio selection.
 *
 * <p>The summary is composed from selected background, avatar (co version only), voice,
 * speed, and language.</p>
 *
 * <p>Avatar and speed text are only appended while the activity held via
 * {@link WeakReference} is still alive.</p>
 */
public class AIAudioSummaryBuilder implements Summarizable {

    /** Audio settings (avatar, background, voice, etc.); may be null. */
    public ResourceAIAudioInfo.AIAudioSettingData settingData;

    /** Weak reference to the activity; avatar and speed text are only appended while it is alive. */
    public WeakReference activityRef;

    /** AI audio effect set (speed, background, avatar, voice types); may be null. */
    public TinyAIAudioEffectSetTable effectSet;

    /**
     * settingData is not set here, so getSummary returns "" until setSettingData is called.
     */
    public AIAudioSummaryBuilder(TinyAIAudioEffectSetTable effectSet, Activity activity) {
        activityRef = new WeakReference(activity);
        this.effectSet = effectSet;
    }

    /**
     * Builds a human-readable summary of the current audio selection.
     *
     * @return summary string (background, optional avatar (co), voice, speed, language); empty when settingData/effectSet missing or invalid
     */
    @Override
    public String getSummary() {
        // If any required setting is missing, the result is "" rather than a partial summary.
        // avatarStatus and language are not required.
        if (settingData == null
                || TextUtils.isEmpty(settingData.background)
                || TextUtils.isEmpty(settingData.speed)
                || TextUtils.isEmpty(settingData.style)
                || TextUtils.isEmpty(settingData.voiceType)
                || effectSet == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        int i = Integer.parseInt(settingData.background);
        // An out-of-range background index is skipped, with no title appended.
        if (settingData.background != null && i < effectSet.background.size()) {
            sb.append(effectSet.background.get(i).title).append("/");
        }

        // The avatar is added only in the co version and while the activity is alive. Its text is
        // read through the top context, not the held activity.
        if (VersionUtil.isCo() && !TextUtils.isEmpty(settingData.avatarStatus)) {
            int index = Integer.parseInt(settingData.avatarStatus);
            if (settingData.avatarStatus != null && index < effectSet.avatar_status.size() && activityRef.get() != null) {
                sb.append(effectSet.avatar_status.get(index))
                        .append(XApplication.getTopContext().getString(R.string.ai_audio_slides_right_icon_text))
                        .append("/");
            }
        }

        // The voice list depends on the language. For example, language "en" mapped to ["a","b"]
        // with voiceType "1" gives "b". Without a list for that language, the same index is used
        // on voice_type. An index out of range gives null, and nothing is appended.
        int index2 = Integer.parseInt(settingData.voiceType);
        String voiceType;
        // 优先从 voiceTypeMapping 获取
        if (effectSet.voiceTypeMapping != null) {
            List<String> langVoiceTypes = effectSet.voiceTypeMapping.get(settingData.language);
            if (langVoiceTypes != null && !langVoiceTypes.isEmpty()) {
                voiceType = getItemAt(langVoiceTypes, index2);
            } else {
                // voiceTypeMapping 中无数据，从 voice_type 获取
                voiceType = getItemAt(effectSet.voice_type, index2);
            }
        } else {
            // voiceTypeMapping 为 null，从 voice_type 获取
            voiceType = getItemAt(effectSet.voice_type, index2);
        }
        if (!TextUtils.isEmpty(voiceType)) {
            sb.append(voiceType).append("/");
        }

        // Speed has no trailing "/" because the language, when present, adds its own leading
        // separator.
        int index3 = Integer.parseInt(settingData.speed);
        if (effectSet.speed != null && index3 < effectSet.speed.size() && activityRef.get() != null) {
            sb.append(XApplication.getTopContext().getString(R.string.ai_audio_slides_effect_speed, effectSet.speed.get(index3)));
        }

        // The language text comes from the cached effect set, not from effectSet. The first
        // matching key wins.
        TinyAIAudioEffectSetTable table = TinyAIAudioCacheHelper.queryTinyAIAudioEffectSet();
        if (table != null && table.language != null) {
            for (AiAudioEffectSet.Language language : table.language) {
                if (language.getKey().equals(settingData.language)) {
                    sb.append("/").append(language.getText());
                    break;
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns null for a null or empty list or an out-of-range index, and callers treat null as
     * "skip".
     */
    public final String getItemAt(List<String> list, int index) {
        if (list == null || list.isEmpty() || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public void setSettingData(ResourceAIAudioInfo.AIAudioSettingData settingData) {
        this.settingData = settingData;
    }
}
