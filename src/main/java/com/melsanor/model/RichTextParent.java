/*
 * Base for models whose description may also point to a rich-text multimedia item. QuestionInfo
 * calls this responseJson first and overrides the output methods.
 */
package com.melsanor.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.library.util.NumberUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class RichTextParent implements Serializable, JsonResponseCallback {


    public String desc;
    @SerializedName("multimedia_id")
    public String multiMediaId;
    @SerializedName("multimedia_type")
    public String multiMediaType;

    public boolean hasDescription() {
        // True for plain text, or for a rich-text link even when desc is empty.
        return !TextUtils.isEmpty(desc) || isRichText();
    }

    // 多媒体类型 1 表示富文本
    public boolean isRichText() {
        // Both parts must hold. For example, type "1" with id "0" is not rich text.
        return NumberUtil.parseInt(multiMediaType) == 1 && NumberUtil.parseInt(multiMediaId) != 0;
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            desc = jo.optString("desc");
            multiMediaId = jo.optString("multimedia_id");
            multiMediaType = jo.optString("multimedia_type");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both output methods return null here; subclasses override them.
     */
    public String resultJson() {
        return null;
    }

    public JSONObject resultJSONObj() {
        return null;
    }
}
