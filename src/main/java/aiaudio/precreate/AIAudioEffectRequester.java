/*
 * Requests an AI audio preview for chosen settings and reports the parsed result through a
 * ValueResultCallback. applyAudioSettings copies style, voice type and background into a request
 * map and sends it through the host service's getPreview call. It then parses the JSON body into
 * AIAudioGlobalEffectData. The callback gets onSuccess with that bean only when it carries at
 * least one audio URL; a transport failure or an unusable body ends in onFailure.
 */
package aiaudio.precreate;

import com.library.util.JsonUtil;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.AIAudioGlobalEffectData;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.support.log.UMULog;

import app.callback3.ValueResultCallback;
import app.http.callback.ResponseHandler;
import app.http.callback.ServiceFactory;

import effect.AIAudioEffectView;

import tc.AiBelbeLorApi;

import java.util.HashMap;

public class AIAudioEffectRequester implements AIAudioEffectView {

    @Override
    public void applyAudioSettings(ResourceAIAudioInfo.AIAudioSettingData aiAudioSettingData, final ValueResultCallback callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Speed is sent as the fixed string "2" rather than taken from the settings.
        hashMap.put("speed", "2");
        hashMap.put("style", aiAudioSettingData.style);
        hashMap.put("voice_type", aiAudioSettingData.voiceType);
        hashMap.put("background", aiAudioSettingData.background);
        ServiceFactory.enqueueWithCallback(ServiceFactory.createHostMService(AiBelbeLorApi.class).getPreview(hashMap), new ResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void sendSuccess(boolean fromCache, String code, String result) {
                UMULog.e("AIAudioEffectSetM", "code : " + code + " *** result: " + result);
                AIAudioGlobalEffectData bean = JsonUtil.Json2Object(result, AIAudioGlobalEffectData.class);
                // A body that parses to null, or a bean whose audio URL list is null or empty,
                // counts as a failed preview, so onSuccess never receives a bean without URLs.
                if (bean == null || bean.getAudio_urls() == null || bean.getAudio_urls().isEmpty()) {
                    if (callback != null) {
                        callback.onFailure();
                        return;
                    }
                    return;
                }
                UMULog.e("AIAudioEffectSetM", "toString : " + bean.toString());
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void sendFailure(boolean fromCache, String code, String message, String result) {
                UMULog.e("AIAudioEffectSetM", "code : " + code + " *** result: " + message);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onEnd() {
            }
        });
    }
}
