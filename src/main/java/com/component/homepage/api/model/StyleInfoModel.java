/*
 * Parses one homepage section's settings from JSON into string fields, a nested ViewStyleModel and
 * the raw obj_info object. After parsing, setTotalNum records how many items the section has. It
 * compares that count with show_num to decide whether a view-more entry is needed, so it must run
 * after responseJson has set show_num.
 */
package com.component.homepage.api.model;

import com.library.util.NumberUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

/**
 * 管理信息数据
 */
public class StyleInfoModel implements JsonResponseCallback, Serializable {

    /**id*/
    public String id;
    /**栏目id*/
    public String objId;
    /**栏目名称*/
    public String title;
    /**类型*/
    public String type;
    /**展示类型*/
    public String show_type;
    /**用以显示能显示几个一下元素*/
    public String show_num;
    /**总个数*/
    public String modelTotalNum;
    /**分享的地址*/
    public String share_url;
    /**是否超过展示的数量,需要显示  查看更多*/
    public boolean isShowMore;
    /**页面的样式*/
    public ViewStyleModel viewStyleModel;
    /**项目id*/
    public String program_id;
    /**是否显示搜索*/
    public String is_show_search;
    /**是否显示筛选*/
    public String is_show_filter;
    /**pageInfoModel*/
    public JSONObject pageInfoModelJSONObject;

    @Override
    public void responseJson(String responseJsonStr) {
        try{
            JSONObject jsonObject = new JSONObject(responseJsonStr);
            id = jsonObject.optString("id");
            objId = jsonObject.optString("obj_id");
            title = jsonObject.optString("title");
            type = jsonObject.optString("type");
            show_type = jsonObject.optString("show_type");
            show_num = jsonObject.optString("show_num");
            program_id = jsonObject.optString("program_id");
            share_url = jsonObject.optString("share_url");
            is_show_search = jsonObject.optString("is_show_search");
            is_show_filter = jsonObject.optString("is_show_filter");

            // The same top-level object, not a nested key, is handed to JsonUtil2.parseObject for
            // the style fields. obj_info is kept unparsed and is null when it is absent or not an
            // object.
            viewStyleModel = (ViewStyleModel) JsonUtil2.parseObject(jsonObject,ViewStyleModel.class);
            pageInfoModelJSONObject = jsonObject.optJSONObject("obj_info");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }

    public void setTotalNum(String totalNum) {
        modelTotalNum = totalNum;
        int total = NumberUtil.parseInt(totalNum);
        // Example: show_num "4" and totalNum "10" give 4 < 10, so isShowMore is true. When the
        // total equals show_num, it is false.
        isShowMore = NumberUtil.parseInt(show_num) < total;
    }
}
