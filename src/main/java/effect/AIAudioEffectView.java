package effect;

import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;

import app.callback3.ValueResultCallback;

/**
 * The AI audio-slides effect model (AIAudioEffectRequester): asks the server for the sample audio
 * of a choice of settings; the callback gets an AIAudioGlobalEffectData.
 */
public interface AIAudioEffectView {

    void applyAudioSettings(ResourceAIAudioInfo.AIAudioSettingData settingData, ValueResultCallback callback);
}
