/*
 * Parses one learning task from a JSON string into mostly string fields plus a list of teacher
 * avatar URLs. responseJson reads every field by hand with org.json, so the SerializedName
 * annotation takes no part in that path.
 */
package com.component.homepage.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

/**
 * 学习任务item
 */
public class ItemStudyTaskBean implements JsonResponseCallback, Serializable {
    //企业认证任务 是=1，否=0
    @SerializedName("is_enterprise_certificate_task")
    public int isEnterpriseCertificateTask;

    public String learn_status;
    public String teacher_name;//老师名称
    public String due_time;
    public String finish_time;
    public String over_due;
    public String session_num;
    public String participate;
    public String finish_ratio;
    public String stage_num;
    public String group_num;
    public List<String> teacher_avatar_arr;//头像
    public String task_type;//任务类型
    public String title;

    public String open_module;//项目使用的场景

    //当前展示封面是什么
    public String show_pic;

    public String assign_url;
    //入口链接
    public String session_url;

    /**
     * responseJson never sets this field, so it stays 0 unless it is assigned directly.
     */
    public int cardVerticalPosition;

    @Override
    public void responseJson(String responseJsonStr) {
        try {
            // If the string is not valid JSON, the constructor throws, the catch prints the error,
            // and no field changes. Missing keys become empty strings.
            JSONObject jsonObject = new JSONObject(responseJsonStr);
            learn_status = jsonObject.optString("learn_status");
            teacher_name = jsonObject.optString("teacher_name");
            due_time = jsonObject.optString("due_time");
            finish_time = jsonObject.optString("finish_time");
            over_due = jsonObject.optString("over_due");
            session_num = jsonObject.optString("session_num");
            participate = jsonObject.optString("participate");
            finish_ratio = jsonObject.optString("finish_ratio");
            // A missing or non-array key makes optJSONArray return null, and that null is what
            // JsonUtil2.toStringList receives.
            teacher_avatar_arr = JsonUtil2.toStringList(jsonObject.optJSONArray("teacher_avatar_arr"));
            title = jsonObject.optString("title");
            task_type = jsonObject.optString("task_type");
            stage_num = jsonObject.optString("stage_num");
            group_num = jsonObject.optString("group_num");
            assign_url = jsonObject.optString("assign_url");
            open_module = jsonObject.optString("open_module");

            show_pic = jsonObject.optString("show_pic");
            session_url = jsonObject.optString("session_url");
            // optInt defaults to 0, which matches the not-enterprise-task value when the key is
            // absent.
            isEnterpriseCertificateTask = jsonObject.optInt("is_enterprise_certificate_task");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }
}
