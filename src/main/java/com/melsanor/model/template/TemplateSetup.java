/*
 * Holds the per-question settings of a template item, all as strings: whether it is required,
 * option count limits, and the numeric range, default and range labels. responseJson reads each
 * key with optString and resultJSONObj writes all eight back under the same names.
 * TemplateData.toQuestionArr parses the number fields into ints, and toTemplateData turns them
 * back into strings with String.valueOf.
 */
package com.melsanor.model.template;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonParsable;

/**
 * <p>
 * 模板扩展字段-设置
 * </p>
 */
public class TemplateSetup implements Serializable, JsonParsable {

    /**
     * 是否必答
     */
    public String require ;

    /**
     * 限制-最少几个选项
     */
    public String limit_options_min;

    /**
     * 限制-最多几个选项
     */
    public String limit_options_max;

    /**
     * 数字最小值
     */
    public String number_min;

    /**
     * 数字最大值
     */
    public String number_max;

    /**
     * 数字默认值
     */
    public String number_default ;

    /**
     * 数字最小值描述
     */
    public String number_min_tag;

    /**
     * 数字最大值描述
     */
    public String number_max_tag;

    /**
     * 构造模板问题设置
     * @param templateSetup 问题设置
     */
    @Override
    public void responseJson(String templateSetup) {
        try {
            // optString turns each missing key into the empty string, so after a full parse no
            // field is null; a failure partway leaves the later fields unchanged.
            JSONObject templateSetupResponse = new JSONObject(templateSetup);
            require=templateSetupResponse.optString("require");
            limit_options_min=templateSetupResponse.optString("limit_options_min");
            limit_options_max=templateSetupResponse.optString("limit_options_max");
            number_min=templateSetupResponse.optString("number_min");
            number_max=templateSetupResponse.optString("number_max");
            number_default=templateSetupResponse.optString("number_default");
            number_min_tag=templateSetupResponse.optString("number_min_tag");
            number_max_tag=templateSetupResponse.optString("number_max_tag");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成模板问题json 对象
     * @return templateSetup json对象
     */
    public JSONObject resultJSONObj() {
        JSONObject templateSetupResult= new JSONObject();
        try {
            // Every key is written, but org.json drops a null field; when toTemplateData had no
            // QuestionSetupBean, require, number_default and both option limits are null and so
            // are absent.
            templateSetupResult.put("require",require);
            templateSetupResult.put("limit_options_min",limit_options_min);
            templateSetupResult.put("limit_options_max",limit_options_max);
            templateSetupResult.put("number_min",number_min);
            templateSetupResult.put("number_max",number_max);
            templateSetupResult.put("number_default",number_default);
            templateSetupResult.put("number_min_tag",number_min_tag);
            templateSetupResult.put("number_max_tag",number_max_tag);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return templateSetupResult;
    }

    /**
     * 生成模板问题json字符串
     * @return templateSetup json字符串
     */
   public String resultJson() {
        return resultJSONObj().toString();
   }
}
