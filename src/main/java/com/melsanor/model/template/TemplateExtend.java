/*
 * Holds the extra data of a template and of each of its items: the multi-submit flag, an optional
 * TemplateSetup and a list of ResourceResult materials. responseJson reads these keys through
 * JsonParser and resultJSONObj writes them back. TemplateData.hasEvalSubmit reads the flag from
 * the template-level instance, while toQuestionArr and toTemplateData work with the item-level
 * setup and first material.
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
 * 模板扩展字段
 * </p>
 */
public class TemplateExtend implements Serializable, JsonParsable {

    /**
     * 是否允许学员提交多次量表
     * 1:允许
     */
    public String has_multi_eval_submit;

    /**
     * 题目设置信息
     */
    public TemplateSetup setup;

    /**
     * 素材列表
     */
    public List<ResourceResult> list;

    /**
     * 构造模板扩展
     * @param questionExtendData 模板扩展
     */
    @Override
    public void responseJson(String questionExtendData) {
        // A failure is printed and swallowed, leaving later fields unchanged from before the call.
        try {
            JSONObject questionExtendObject = new JSONObject(questionExtendData);
            //是否允许学员提交多次量表
            has_multi_eval_submit = questionExtendObject.optString("has_multi_eval_submit");
            //题目扩展设置
            setup = (TemplateSetup) JsonParser.parseObject(questionExtendObject.optJSONObject("setup"),TemplateSetup.class);
            //扩展素材
            list = JsonParser.parseList(questionExtendObject.optJSONArray("resource_arr"),ResourceResult.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成模板扩展json 对象
     * @return questionExtendObject json对象
     */
    public JSONObject resultJSONObj() {
        JSONObject questionExtendObject = new JSONObject();
        try {
            // Each key is written only when its field is non-null, so an item built by
            // toTemplateData omits "has_multi_eval_submit"; unlike TemplateAnswerExtend, a null
            // list means no "resource_arr" key at all.
            if (setup != null) {
                questionExtendObject.put("setup",setup.resultJSONObj());
            }
            if (has_multi_eval_submit != null) {
                questionExtendObject.put("has_multi_eval_submit",has_multi_eval_submit);
            }

            if (list != null) {
                JSONArray resourceArr = new JSONArray();
                for (ResourceResult resourceResult : list) {
                    resourceArr.put(resourceResult.resultJSONObj());
                }
                questionExtendObject.put("resource_arr",resourceArr);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return questionExtendObject;
    }

    /**
     * 生成模板扩展json字符串
     * @return questionExtendData json字符串
     */
   public String resultJson() {
        return resultJSONObj().toString();
   }
}
