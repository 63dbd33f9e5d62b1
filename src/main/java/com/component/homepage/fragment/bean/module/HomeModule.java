/*
 * Describes one homepage module read from JSON, either by Gson through the annotated names or by
 * hand through responseJson, and maps its module name to an integer view type. responseJson fills
 * only module, isOpen and isRequired, and the transient fields hold state set at runtime.
 */
package com.component.homepage.fragment.bean.module;

import android.text.TextUtils;

import com.component.homepage.api.model.CategoryModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class HomeModule<T> implements Serializable , JsonResponseCallback {
    @SerializedName("module")
    public String module;
    @SerializedName("is_open")
    public int    isOpen;
    @SerializedName("is_required")
    public int    isRequired;
    public List<T>        data;
    /**
     * Transient, so Java serialization and Gson's default setup both skip this and the next two
     * fields.
     */
    public transient boolean             isDataLoaded;
    public transient CategoryModel       categoryModel;
    public transient String       pvId;



    /**
     * Returns 100 to 108 for the nine known module names, e.g. "hot_course" gives 103; a null,
     * empty or unknown name gives 0.
     */
    public int getType() {
        if (!TextUtils.isEmpty(module)) {
            switch (module) {
                case "carousel":
                    return 100;
                case "channel_l2":
                    return 101;
                case "hot_session":
                    return 102;
                case "hot_course":
                    return 103;
                case "hot_comment":
                    return 104;
                case "influence_teacher":
                    return 105;
                case "recommend_circle":
                    return 106;
                case "course_groupby_channel_l2":
                    return 107;
                case "total_course":
                    return 108;
            }
        }
        return 0;
    }

    @Override
    public void responseJson(String json) {
        // Missing keys take the opt defaults, "" and 0; malformed JSON is swallowed and leaves
        // every field as it was.
        try {
            JSONObject object = new JSONObject(json);
            module = object.optString("module");
            isOpen = object.optInt("is_open");
            isRequired = object.optInt("is_required");
        } catch (Exception ignored) {}
    }

    public JSONObject resultJSONObj() {
        return null;
    }
}
