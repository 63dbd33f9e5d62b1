/*
 * Loads the AI audio effect options from the server and turns them into an AiAudioEffectSet with
 * JsonUtil. It then reads the same JSON a second time to fill the language fields by hand. That
 * pass builds a language list, a voice-name list per language key and a speak-id list per key. The
 * speak-id map goes to the shared HashMapHolder.instance, and the other two go on the model. The
 * model is copied field by field into a TinyAIAudioEffectSetTable and saved through
 * TinyAIAudioCacheHelper before the callback receives it.
 */
package app.aiaudio;

import app.melrivan.AiAudioEffectSet;

import app.callback3.ValueResultCallback;

import app.http.callback.ResponseHandler;
import app.http.callback.ServiceFactory;

import com.library.util.JsonUtil;
import com.melsanor.dao.TinyAIAudioCacheHelper;
import com.melsanor.dao.TinyAIAudioEffectSetTable;
import com.melsanor.support.log.UMULog;

import tc.AiBelbeLorApi;

import cache2.HashMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AIAudioEffectSetHelper {

    /**
     * Only delegates to parseLanguageConfig; fetchEffectSet calls it on every successful parse.
     */
    public static void applyLanguageConfig(String rawData, AiAudioEffectSet model) {
        parseLanguageConfig(rawData, model);
    }

    /**
     * Example:
     * {"language_config":[{"key":"en","text":"English","voice":["A","B"],"speak_ids":[3,7]}]}
     * gives language [en/English], voiceTypeMapping {en:[A,B]} and holder map {en:[3,7]}.
     */
    public static void parseLanguageConfig(String rawData, AiAudioEffectSet model) {
        try {
            JSONObject root = new JSONObject(rawData);
            JSONArray languages = root.optJSONArray("language_config");
            // When language_config is missing or empty nothing is written, so the model and
            // HashMapHolder keep whatever values they had.
            if (languages != null && languages.length() != 0) {
                Map<String, List<String>> voiceTypeMapping = new HashMap<>();
                HashMap<String, List<Integer>> voiceTypeMapping2 = new HashMap<>();
                List<AiAudioEffectSet.Language> languageList = new ArrayList<>();
                for (int i = 0; i < languages.length(); i++) {
                    // Each entry must be a JSON object; any other entry leads into the catch
                    // below, and then none of the maps are stored.
                    JSONObject obj = languages.optJSONObject(i);

                    // optString returns "" for a missing key, so keyless entries share the key "",
                    // and later ones overwrite earlier ones in both maps. languageList still gets
                    // every entry.
                    String key = obj.optString("key");
                    String text = obj.optString("text");
                    AiAudioEffectSet.Language language = new AiAudioEffectSet.Language();
                    language.setKey(key);
                    language.setText(text);
                    languageList.add(language);

                    JSONArray voices = obj.optJSONArray("voice");
                    // A language with no voices gets no entry in voiceTypeMapping;
                    // AIAudioSummaryBuilder then falls back to the flat voice_type list for it.
                    if (voices != null && voices.length() > 0) {
                        List<String> voiceList = new ArrayList<>();
                        for (int j = 0; j < voices.length(); j++) {
                            voiceList.add(voices.optString(j));
                        }
                        voiceTypeMapping.put(key, voiceList);
                    }

                    JSONArray speakIds = obj.optJSONArray("speak_ids");
                    if (speakIds != null && speakIds.length() > 0) {
                        List<Integer> ids = new ArrayList<>();
                        for (int j = 0; j < speakIds.length(); j++) {
                            // optInt yields 0 for an element that is not a number.
                            ids.add(speakIds.optInt(j));
                        }
                        voiceTypeMapping2.put(key, ids);
                    }
                }

                // Both maps are published only after the loop finishes, so a parse that fails
                // midway leaves the earlier state intact.
                HashMapHolder.instance.setMap(voiceTypeMapping2);
                model.voiceTypeMapping = voiceTypeMapping;
                model.language = languageList;
            }
        } catch (Throwable throwable) {
            // Any error is printed and swallowed; the caller goes on with whatever JsonUtil
            // already put on the model.
            throwable.printStackTrace();
        }
    }

    public static void fetchEffectSet(final ValueResultCallback callback) {
        ServiceFactory.enqueueWithCallback(
                ServiceFactory.createHostMService(AiBelbeLorApi.class).getOptions(),
                new ResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void sendSuccess(boolean isCache, String tag, String data) {
                        UMULog.d("AIAudioEffectSetHelper", "code: " + tag + "\n" + "result: " + data);
                        // If Json2Object returns null, nothing is cached and the callback gets
                        // neither onSuccess nor onFailure.
                        AiAudioEffectSet model = JsonUtil.Json2Object(data, AiAudioEffectSet.class);
                        if (model != null) {
                            AIAudioEffectSetHelper.applyLanguageConfig(data, model);
                            UMULog.d("AIAudioEffectSetHelper", "toString: " + model);

                            // voiceType and avatarStatus map to voice_type and avatar_status in
                            // the table; the language data is copied as well so cached readers can
                            // look up language text.
                            TinyAIAudioEffectSetTable table = new TinyAIAudioEffectSetTable();
                            table.speed = model.speed;
                            table.style = model.style;
                            table.background = model.background;
                            table.voice_type = model.voiceType;
                            table.avatar_status = model.avatarStatus;
                            table.language = model.language;
                            table.voiceTypeMapping = model.voiceTypeMapping;
                            // The cache write happens before the callback, so code reacting to
                            // onSuccess already sees the new table in TinyAIAudioCacheHelper.
                            TinyAIAudioCacheHelper.saveTinyAIAudioEffectSet(table);
                            if (callback != null) {
                                callback.onSuccess(model);
                            }
                        }
                    }

                    @Override
                    public void sendFailure(boolean isCache, String tag, String result, String router) {
                        // The failure body is logged, but the callback gets only a bare onFailure.
                        UMULog.d("AIAudioEffectSetHelper", "code: " + tag + "\n" + "result: " + result);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onEnd() {
                    }
                }
        );
    }
}
