/*
 * Reads a section's colour and position settings from a JSON string into plain string fields, used
 * as the viewStyleModel of StyleInfoModel.
 */
package com.component.homepage.api.model;

import java.io.Serializable;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

/**
 * 栏目页面 数据 样式
 */
public class ViewStyleModel implements JsonResponseCallback, Serializable {
    /**背景色*/
    public String bg_color;
    /**文字颜色*/
    public String txt_color;
    /**标题颜色*/
    public String title_color;
    /**按钮颜色*/
    public String btn_color;
    /**位置*/
    public String position;
    /**内容字体颜色*/
    public String content_color;

    @Override
    public void responseJson(String responseJsonStr) {
        try{
            // Each missing key becomes an empty string. A string that is not valid JSON is caught
            // below and leaves every field as it was.
            JSONObject jsonObject = new JSONObject(responseJsonStr);
            bg_color = jsonObject.optString("bg_color");
            txt_color = jsonObject.optString("txt_color");
            title_color = jsonObject.optString("title_color");
            btn_color = jsonObject.optString("btn_color");
            position = jsonObject.optString("position");
            content_color = jsonObject.optString("content_color");
        }catch(Exception e){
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
