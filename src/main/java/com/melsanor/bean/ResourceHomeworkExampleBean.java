/*
 * Extends ResourceBaseBean with a remote url and a local path for a resource whose type the
 * constructor sets to 10. JSON reading and writing touch only the remote fields. Parcels carry
 * both url and localPath after the base fields, so a local path survives a parcel round trip but
 * not a JSON one.
 */
package com.melsanor.bean;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melsanor.business.common.resource.ResourceBaseBean;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class ResourceHomeworkExampleBean extends ResourceBaseBean implements JsonResponseCallback, Parcelable {

    public String url;
    public String localPath;

    public ResourceHomeworkExampleBean() {
        // Sets the default type that responseJson keeps when the JSON has no resource_type.
        this.resource_type = 10;
    }

    /***
     * 获取显示路径，优先使用本地路径
     */
    public String getUrl(Activity activity) {
        // The activity argument is not used here; a non-empty localPath always wins over url.
        if (!TextUtils.isEmpty(localPath)) {
            return localPath;
        }
        return url;
    }


    @Override
    public void responseJson(String json) {
        try {
            // Does not call the base responseJson; resource_id and resource_type are read here
            // directly.
            JSONObject jsonObject = new JSONObject(json);
            this.resource_id = jsonObject.optString("resource_id");
            this.resource_type = jsonObject.optInt("resource_type", this.resource_type);
            this.url = jsonObject.optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject resultJSONObj() {
        JSONObject jsonObject = super.resultJSONObj();
        try {
            jsonObject.put("url", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String resultJson() {
        return resultJSONObj().toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, then url and localPath. The Parcel constructor reads them after
        // super(in) in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeString(this.localPath);
    }

    public ResourceHomeworkExampleBean(Parcel in) {
        super(in);
        this.url = in.readString();
        this.localPath = in.readString();
    }

    public static final Creator<ResourceHomeworkExampleBean> CREATOR = new Creator<ResourceHomeworkExampleBean>() {
        @Override
        public ResourceHomeworkExampleBean createFromParcel(Parcel source) {
            return new ResourceHomeworkExampleBean(source);
        }

        @Override
        public ResourceHomeworkExampleBean[] newArray(int size) {
            return new ResourceHomeworkExampleBean[size];
        }
    };
}
