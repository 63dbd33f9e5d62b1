/*
 * Holds four greenDAO property converters that store list or map fields as JSON text in one column
 * and parse them back on read. Each converter writes through JsonUtil. Three of them read through
 * Gson TypeTokens that carry the element type (Background, Language or String). The map converter
 * uses a separate JsonUtil parser and logs the text in both directions.
 */
package com.melsanor.dao;

import com.google.gson.reflect.TypeToken;
import com.library.util.JsonUtil;
import com.melsanor.support.log.UMULog;

import java.util.List;
import java.util.Map;

import app.melrivan.AiAudioEffectSet;

import org.greenrobot.greendao.converter.PropertyConverter;

public class AIAudioEffectBgConverter {

    /**
     * 转换为list
     */
    public static class AIAudioEffectBgStringConverter implements PropertyConverter<List<AiAudioEffectSet.Background>, String> {
        @Override
        public List<AiAudioEffectSet.Background> convertToEntityProperty(String s) {
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds Background objects rather than untyped maps.
            return JsonUtil.Json2ListObject(s, new TypeToken<List<AiAudioEffectSet.Background>>(){});
        }

        @Override
        public String convertToDatabaseValue(List<AiAudioEffectSet.Background> effectBgList) {
            return JsonUtil.ListObject2Json(effectBgList);
        }
    }

    public static class AIAudioEffectLanguageStringConverter implements PropertyConverter<List<AiAudioEffectSet.Language>, String> {
        @Override
        public List<AiAudioEffectSet.Language> convertToEntityProperty(String s) {
            // Same round trip as the Background converter, with Language as the element type.
            return JsonUtil.Json2ListObject(s, new TypeToken<List<AiAudioEffectSet.Language>>(){});
        }

        @Override
        public String convertToDatabaseValue(List<AiAudioEffectSet.Language> effectLanguageList) {
            return JsonUtil.ListObject2Json(effectLanguageList);
        }
    }

    public static class AIAudioListStringToStringConverter implements PropertyConverter<List<String>, String> {
        @Override
        public List<String> convertToEntityProperty(String s) {
            // The element type here is plain String, so each JSON array entry comes back as one
            // string.
            return JsonUtil.Json2ListObject(s, new TypeToken<List<String>>(){});
        }

        @Override
        public String convertToDatabaseValue(List<String> effectLanguageList) {
            return JsonUtil.ListObject2Json(effectLanguageList);
        }
    }

    public static class AIAudioEffectMapListStringConverter implements PropertyConverter<Map<String, List<String>>, String> {
        @Override
        public Map<String, List<String>> convertToEntityProperty(String databaseValue) {
            // On every read, the raw column text is logged with the debug tag
            // MapListStringConverter before it is parsed.
            UMULog.d("MapListStringConverter", "convertToEntityProperty : " + databaseValue);
            return JsonUtil.json2MapTypeListString(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(Map<String, List<String>> enrichBean) {
            // The value is a map, so it goes through object2Json rather than the list serializer
            // the other converters use.
            final String json = JsonUtil.object2Json(enrichBean);
            UMULog.d("MapListStringConverter", "convertToDatabaseValue : " + json);
            return json;
        }
    }
}
