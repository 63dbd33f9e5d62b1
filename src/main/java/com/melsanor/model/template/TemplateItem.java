/*
 * Represents one entry of a template, a paragraph or a question according to its type code, with
 * its answer options. responseJson reads the scalar keys and builds a TemplateExtend from "extend"
 * and a TemplateAnswer list from "list" through JsonParser; resultJSONObj writes the same keys,
 * nesting the children's JSON. TemplateData reads and writes its own "list" array through these
 * methods and converts items to and from QuestionData.
 */
package com.melsanor.model.template;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import json.JsonParsable;
import json.JsonParser;

/**
 * <p>
 * 模板问题实体
 * </p>
 */
public class TemplateItem implements Serializable, JsonParsable {

    /**
     * 问题id
     */
    public String id;

    /**
     * 问题标题
     */
    public String title;

    /**
     * 问题类型
     */
    public String type;

    /**
     * 排序
     */
    public int index;

    /**
     * 扩展字段
     */
    public TemplateExtend extend;

    /**
     * 答案集合
     */
    public List<TemplateAnswer> list;

    /**
     * 构造模板问题
     * @param itemData 问题数据
     */
    @Override
    public void responseJson(String itemData) {
        // Errors are printed and swallowed; fields set before the failure stay set.
        try {
            JSONObject questionItemResponse = new JSONObject(itemData);
            id = questionItemResponse.optString("id");
            //题目标题
            title = questionItemResponse.optString("title");
            //题目类型
            type = questionItemResponse.optString("type");
            //题目排序
            index = questionItemResponse.optInt("index");
            //题目扩展属性
            extend = (TemplateExtend) JsonParser.parseObject(questionItemResponse.optJSONObject("extend"),TemplateExtend.class);
            //答案信息
            list = JsonParser.parseList(questionItemResponse.optJSONArray("list"),TemplateAnswer.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成模板问题json 对象
     * @return questionObject json对象
     */
    public JSONObject resultJSONObj() {
        JSONObject questionObject = new JSONObject();
        try {
            // A null id, as produced by toTemplateData with isAdd true, drops the key from the
            // output.
            questionObject.put("id",id);
            questionObject.put("title",title);
            questionObject.put("type",type);
            questionObject.put("index",index);
            if (extend != null) {
                questionObject.put("extend",extend.resultJSONObj());
            }

            // "list" is always written, as an empty array when there are no answers, while
            // "extend" is left out when null.
            JSONArray answerArr = new JSONArray();
            if (this.list != null) {
                for (TemplateAnswer answer : list) {
                    answerArr.put(answer.resultJSONObj());
                }
            }
            questionObject.put("list",answerArr);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return questionObject;
    }

    /**
     * 生成模板问题json字符串
     * @return questionData json字符串
     */
   public String resultJson() {
        return resultJSONObj().toString();
   }
}
