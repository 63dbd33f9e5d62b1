/*
 * Carries a cloud resource's id and type, and moves them between JSON, a Parcel and value
 * comparisons. responseJson fills the fields from a JSON string, while resultJSONObj and
 * resultJson write them back out. writeToParcel pairs with the Parcel constructor through CREATOR.
 * ResourceImageBean extends each of these by calling the superclass first, so the base fields lead
 * both its JSON object and its parcel.
 */
package com.melsanor.business.common.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.library.util.Res;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class ResourceBaseBean implements JsonResponseCallback, Parcelable, Serializable {

    /**
     * 数据类型：视频/文件/图片等
     */
    @Res.ResourceType
    public int resource_type;

    /**
     * 云端文件id
     */
    public String resource_id;

    @Override
    public void responseJson(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            // optString gives an empty string rather than null when the key is missing.
            resource_id = json.optString("resource_id");
            // The current value is the fallback, so a type preset by a subclass constructor
            // survives JSON that has no resource_type key.
            resource_type = json.optInt("resource_type", resource_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject object = new JSONObject();
        try {
            // A null id is left out of the object, while the type is always written.
            if (resource_id != null) {
                object.put("resource_id", resource_id);
            }
            object.put("resource_type", resource_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    @Override
    public String toString() {
        return "ResourceBaseBean{" +
                "resource_id='" + resource_id + '\'' +
                ", resource_type=" + resource_type +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes means a ResourceImageBean never equals a plain ResourceBaseBean, even
        // when the two share an id and a type.
        if (o == null || getClass() != o.getClass()) return false;

        ResourceBaseBean bean = (ResourceBaseBean) o;

        if (resource_type != bean.resource_type) return false;
        // Equality uses only the id and the type, the same two fields that hashCode combines, so
        // equal beans always hash alike.
        return resource_id != null ? resource_id.equals(bean.resource_id) : bean.resource_id == null;
    }

    @Override
    public int hashCode() {
        int result = resource_id != null ? resource_id.hashCode() : 0;
        result = 31 * result + resource_type;
        return result;
    }


    public ResourceBaseBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, id then type, must match the read order in the Parcel constructor,
        // because Parcel fields are read back by position.
        dest.writeString(resource_id);
        dest.writeInt(resource_type);
    }

    public ResourceBaseBean(Parcel in) {
        resource_id = in.readString();
        resource_type = in.readInt();
    }

    public static final Creator<ResourceBaseBean> CREATOR = new Creator<ResourceBaseBean>() {
        @Override
        public ResourceBaseBean createFromParcel(Parcel source) {
            return new ResourceBaseBean(source);
        }

        @Override
        public ResourceBaseBean[] newArray(int size) {
            return new ResourceBaseBean[size];
        }
    };
}
