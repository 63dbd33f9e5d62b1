/*
 * Holds one answer option of a template question and converts it between a JSON object and fields.
 * responseJson fills id, type, title and index from the JSON and hands the "extend" object to
 * JsonParser to build a TemplateAnswerExtend. resultJSONObj writes the same keys back, nesting the
 * extend's own JSON, and TemplateItem reads and writes its "list" array through these methods.
 */
package com.melsanor.model.template;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonParsable;
import json.JsonParser;

/**
 * <p>
 * 模板选项实体
 * </p>
 */
public class TemplateAnswer implements Serializable, JsonParsable {

    /**
     * 选项id
     */
    public String id;

    /**
     * 选项类型
     */
    public String type;

    /**
     * 选项标题
     */
    public String title;

    /**
     * 排序
     */
    public int index;

    /**
     * 扩展字段
     */
    public TemplateAnswerExtend extend;

    /**
     * 构造模板答案
     * @param answerData 答案数据
     */
    @Override
    public void responseJson(String answerData) {
        // A parse failure is printed and swallowed, so fields assigned before the failing step
        // keep their new values and later ones keep what they held before the call.
        try {
            JSONObject answerObject = new JSONObject(answerData);
            id = answerObject.optString("id");
            type = answerObject.optString("type");
            title = answerObject.optString("title");
            index = answerObject.optInt("index");
            //选项扩展字段
            extend = (TemplateAnswerExtend) JsonParser.parseObject(answerObject.optJSONObject("extend"),TemplateAnswerExtend.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成模板问题json 对象
     * @return answerObject json对象
     */
    public JSONObject resultJSONObj() {
        JSONObject answer = new JSONObject();
        try {
            // org.json drops a key whose value is null, so an id left null by
            // TemplateData.toTemplateData with isAdd true is left out of the output.
            answer.put("id",id);
            answer.put("type",type);
            answer.put("title",title);
            answer.put("index",index);
            if (extend != null) {
                answer.put("extend",extend.resultJSONObj());
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return answer;
    }

    /**
     * 生成模板问题json字符串
     * @return answerData json字符串
     */
   public String resultJson() {
       return resultJSONObj().toString();
   }
}
