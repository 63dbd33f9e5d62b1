/*
 * Turns JSON text or an org.json JSONObject into a CodewordCommonData; the object path serializes
 * to a string first and then reuses the string path.
 */
package app.codeword;

import com.library.util.JsonUtil;

import org.json.JSONObject;

/**
 * 口令信息解析工具类
 *
 */
public abstract class CodewordParser {


    public static CodewordCommonData fromJson(String content) {
        return JsonUtil.Json2Object(content, CodewordCommonData.class);
    }


    public static CodewordCommonData fromJsonObject(JSONObject msgObject) {
        // A null object gives null without calling the JSON library.
        if (null == msgObject) {
            return null;
        }
        return fromJson(msgObject.toString());
    }
}
