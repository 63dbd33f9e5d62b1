/*
 * Holds an image-and-text resource on top of the ResourceBaseBean fields: a page count plus a list
 * of ResourceImgtxtInfo pages, with the type set to 4 by the constructor. responseJson parses the
 * pages. resultJSONObj extends the base JSON with total_num and the page list. The parcel methods
 * append the count and the list after the base fields.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.library.util.JsonUtil;
import com.melsanor.business.common.resource.ResourceBaseBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

/**
 * 功能:
 * "resource_data": {
 * resource_id: 图片文字id
 * total_num: 总页数
 * list: ResourceImgtxtInfo
 * }
 */
public class ResourceImgtxtBean extends ResourceBaseBean implements JsonResponseCallback, Parcelable {

    //总页数
    public long total_num;
    /**
     * Pages as received. Each entry serialises itself through its own resultJSONObj and CREATOR.
     */
    public List<ResourceImgtxtInfo> list;

    public ResourceImgtxtBean() {
        this.resource_type = 4;
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The current resource_id is kept when the JSON lacks the key.
            resource_id = jsonObject.optString("resource_id", resource_id);
            total_num = jsonObject.optInt("total_num");
            list = JsonUtil2.parseList(jsonObject.optJSONArray("list"), ResourceImgtxtInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject resultJSONObj() {
        JSONObject jsonObject = super.resultJSONObj();
        try {
            jsonObject.put("total_num", total_num);
            JSONArray jsonArray = new JSONArray();
            // list is always written; a null list becomes an empty JSON array.
            if (list != null) {
                for (ResourceImgtxtInfo info : list) {
                    jsonArray.put(info.resultJSONObj());
                }
            }
            jsonObject.put("list", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String resultJson() {
        // Serialises through JsonUtil.object2Json on the whole object rather than through
        // resultJSONObj.
        return JsonUtil.object2Json(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields come first, then total_num as a long and then the typed page list, matching
        // the reads in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.total_num);
        dest.writeTypedList(this.list);
    }

    public ResourceImgtxtBean(Parcel in) {
        super(in);
        this.total_num = in.readLong();
        this.list = in.createTypedArrayList(ResourceImgtxtInfo.CREATOR);
    }

    public static final Parcelable.Creator<ResourceImgtxtBean> CREATOR = new Parcelable.Creator<ResourceImgtxtBean>() {
        @Override
        public ResourceImgtxtBean createFromParcel(Parcel source) {
            return new ResourceImgtxtBean(source);
        }

        @Override
        public ResourceImgtxtBean[] newArray(int size) {
            return new ResourceImgtxtBean[size];
        }
    };
}
