/*
 * Holds the setup of an answer option, one flag, and maps it to and from a JSON object with a
 * single "require" key.
 */
package com.melsanor.model.template;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonParsable;

/**
 * <p>
 * 模板答案扩展字段-设置
 * </p>
 */
public class TemplateAnswerSetup implements Serializable, JsonParsable {

    /**
     * 是否需要填写文字说明
     */
    public String extra_required;

    /**
     * 构造模扩展答案设置
     * @param answerExtendSetupData 模扩展答案
     */
    @Override
    public void responseJson(String answerExtendSetupData) {
        try {
            JSONObject answerExtendSetupObject = new JSONObject(answerExtendSetupData);
            // The JSON key is "require" even though the field is extra_required; a missing key
            // gives the empty string through optString.
            extra_required = answerExtendSetupObject.optString("require");
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成模板问题json 对象
     * @return answerExtendSetupObject json对象
     */
    public JSONObject resultJSONObj() {
        JSONObject answerExtendSetupObject = new JSONObject();
        try {
            // A null flag is dropped from the output by org.json rather than written.
            answerExtendSetupObject.put("require",extra_required);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return answerExtendSetupObject;
    }

    /**
     * 生成模板问题json字符串
     * @return answerExtendData json字符串
     */
   public String resultJson() {
        return resultJSONObj().toString();
   }
}
