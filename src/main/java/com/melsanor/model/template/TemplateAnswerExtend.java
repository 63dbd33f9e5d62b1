/*
 * Carries the extra data of an answer option: an optional TemplateAnswerSetup and a list of
 * ResourceResult materials. responseJson reads "setup" and the "resource_arr" array through
 * JsonParser, and resultJSONObj writes them back, nesting each child's own JSON.
 * TemplateData.toQuestionArr reads only the first material, and toTemplateData fills setup only
 * for answers where isAnswerOther() holds.
 */
package com.melsanor.model.template;

import com.melsanor.bean.ResourceResult;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import json.JsonParsable;
import json.JsonParser;

/**
 * <p>
 * 模板答案扩展字段
 * </p>
 */
public class TemplateAnswerExtend implements Serializable, JsonParsable {

    /**
     * 题目设置信息
     */
    public TemplateAnswerSetup setup;

    /**
     * 答案素材
     */
    public List<ResourceResult> list;

    /**
     * 构造模扩展答案
     * @param answerExtendData 模扩展答案
     */
    @Override
    public void responseJson(String answerExtendData) {
        // Exceptions are printed and swallowed; if setup parsing throws, list keeps its earlier
        // value.
        try {
            JSONObject answerExtendObject = new JSONObject(answerExtendData);
            //扩展-设置
            setup = (TemplateAnswerSetup) JsonParser.parseObject(answerExtendObject.optJSONObject("setup"),TemplateAnswerSetup.class);
            //答案素材
            list = JsonParser.parseList(answerExtendObject.optJSONArray("resource_arr"),ResourceResult.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成模板问题json 对象
     * @return answerExtendObject json对象
     */
    public JSONObject resultJSONObj() {
        JSONObject answerExtend = new JSONObject();
        try {
            if (setup != null) {
                answerExtend.put("setup",setup.resultJSONObj());
            }

            // Unlike setup, "resource_arr" is always written, as an empty array when list is null,
            // so the output never lacks the key.
            JSONArray resourceArr = new JSONArray();
            if (list != null) {
                for (ResourceResult resourceResult : list) {
                    resourceArr.put(resourceResult.resultJSONObj());
                }
            }
            answerExtend.put("resource_arr",resourceArr);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return answerExtend;
    }

    /**
     * 生成模板问题json字符串
     * @return answerExtendData json字符串
     */
   public String resultJson() {
        return resultJSONObj().toString();
   }
}
