/*
 * Holds one enterprise's purchase record for a course: its id, display name, purchase limit,
 * participant and finisher counts, status, and a start and end time. Every value is kept as a
 * string, whether numeric or not, so responseJson and resultJSONObj copy the values across
 * unchanged under the same eight keys.
 */
package com.melsanor.bean;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class CoursePurchasedEnterprise implements JsonResponseCallback {

    /** 企业id */
    public String enterprise_id;
    /** 企业展示名称 */
    public String enterprise_show_name;
    /** 采购数量 */
    public String purchase_account_limit;
    /** 参与人数 */
    public String participate_num;
    /** 完成人数 */
    public String finish_num;
    /** 状态 */
    public String status;
    /** 开始时间 */
    public String begin_time;
    /** 结束时间 */
    public String end_time;

    @Override
    public void responseJson(String json) {
        // Any exception, not only JSONException, is caught and printed, and a malformed string
        // leaves all fields unchanged.
        try {
            JSONObject data = new JSONObject(json);
            // optString gives an empty string for a missing key and turns a numeric JSON value
            // into its text, so a count such as participate_num arrives as a string like "12".
            this.enterprise_id = data.optString("enterprise_id");
            this.enterprise_show_name = data.optString("enterprise_show_name");
            this.purchase_account_limit = data.optString("purchase_account_limit");
            this.participate_num = data.optString("participate_num");
            this.finish_num = data.optString("finish_num");
            this.status = data.optString("status");
            this.begin_time = data.optString("begin_time");
            this.end_time = data.optString("end_time");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null field is left out, because org.json's put removes the key for a null value. A
            // field read through responseJson is at least an empty string, so it is always
            // written.
            jsonObject.put("enterprise_id", this.enterprise_id);
            jsonObject.put("enterprise_show_name", this.enterprise_show_name);
            jsonObject.put("purchase_account_limit", this.purchase_account_limit);
            jsonObject.put("participate_num", this.participate_num);
            jsonObject.put("finish_num", this.finish_num);
            jsonObject.put("status", this.status);
            jsonObject.put("begin_time", this.begin_time);
            jsonObject.put("end_time", this.end_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String resultJson() {
        // The result is never null, because resultJSONObj always builds a new object.
        JSONObject jsonObject = resultJSONObj();
        return jsonObject.toString();
    }
}
