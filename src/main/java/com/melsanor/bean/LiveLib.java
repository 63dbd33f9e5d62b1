/*
 * Models one live-library item, which is either an image or an element, told apart by the Type
 * codes 1 and 2. resolveJSONObject fills it from server JSON. resultJSONObj writes back only the
 * id, type, index, visibility, delete flag, picture URL and resource id. That leaves out the
 * element details read from ext and the local fields select, isShowResult, order and imagePath.
 * The Parcel form keeps every field in a fixed order.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.library.util.NumberUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

/**
 * 直播库
 */
public class LiveLib implements Parcelable, JsonResponseCallback {
    public boolean select;//是否选中
    public boolean isShowResult;//元素添加后是否显示结果
    public String id;
    public int order;
    public boolean hide;//display_status 为 0 时隐藏
    public boolean delete;
    public int index;
    /**
     * Holds the obj_type code, expected to be one of the Type constants.
     */
    @Type
    public int type;
    //图片
    public String imagePath;
    public String imageUrl;
    //元素
    public String elementId;

    /**
     * Holds the two obj_type codes as named constants.
     */
    public @interface Type {
        //图片
        int IMAGE = 1;
        //元素
        int ELEMENT = 2;
    }

    public int elementType;//元素类型
    public String title;
    public String shareUrl;
    public int questionNum;//元素里的问题数
    public int photoNum;//用户图片数
    public int participateNum;//参与人数
    public int duration;//时长

    public LiveLib() {
    }

    // 解析[直播库]s
    public static void resolveJSONObject(LiveLib item, JSONObject object) {
        if (object == null || item == null) {
            return;
        }

        item.id = object.optString("id");
        item.type = object.optInt("obj_type");
        item.elementId = object.optString("live_resource_id");
        item.index = object.optInt("index");
        // display_status 0 marks the item hidden. A missing key also hides it, because optInt
        // returns 0.
        item.hide = 0 == object.optInt("display_status");

        if (item.type == Type.IMAGE) {
            item.imageUrl = object.optString("pic_url");

        } else {
            JSONObject ext_obj = object.optJSONObject("ext");
            if (ext_obj != null) {
                // element_type is read as a string and converted with NumberUtil.parseInt, while
                // the counts and duration use optInt directly.
                item.elementType = NumberUtil.parseInt(ext_obj.optString("element_type"));
                item.title = ext_obj.optString("title");
                item.shareUrl = ext_obj.optString("share_url");
                item.questionNum = ext_obj.optInt("question_num");
                item.photoNum = ext_obj.optInt("photo_num");
                item.participateNum = ext_obj.optInt("participate_num");
                item.duration = ext_obj.optInt("duration");
            }
        }
    }

    /**
     * A non-empty imagePath takes priority over imageUrl. Otherwise imageUrl is returned, even
     * when it is null.
     */
    public String getImageUrl() {
        if (!TextUtils.isEmpty(imagePath)) {
            return imagePath;
        }
        return imageUrl;
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            resolveJSONObject(this, object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The two flags map differently: a hidden item writes display_status 0, while a deleted item
     * writes delete_status 1. Null strings such as imageUrl drop out, because org.json's put
     * removes a key whose value is null.
     */
    public JSONObject resultJSONObj() {
        JSONObject object = new JSONObject();

        try {
            object.put("id", id);
            //1=图片，2=元素
            object.put("obj_type", type);
            object.put("index", index);
            //0:隐藏 1：显示
            object.put("display_status", hide ? 0 : 1);
            //0:保留 1：删除
            object.put("delete_status", delete ? 1 : 0);
            object.put("pic_url", imageUrl);
            //元素
            object.put("live_resource_id", elementId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    /**
     * Two items are equal only when this id is non-empty, is not "0", and equals the other's id.
     * An item without a real id therefore equals only itself. Equal items share an id, so hashCode
     * stays consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LiveLib liveLib = (LiveLib) o;

        return !TextUtils.isEmpty(id) && !"0".equals(id) && id.equals(liveLib.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field by field, with each boolean stored
     * as one byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowResult ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeInt(this.order);
        dest.writeByte(this.hide ? (byte) 1 : (byte) 0);
        dest.writeByte(this.delete ? (byte) 1 : (byte) 0);
        dest.writeInt(this.index);
        //1=图片，2=元素
        dest.writeInt(this.type);
        dest.writeString(this.imagePath);
        dest.writeString(this.imageUrl);
        dest.writeString(this.elementId);
        dest.writeInt(this.elementType);
        dest.writeString(this.title);
        dest.writeString(this.shareUrl);
        //元素
        dest.writeInt(this.questionNum);
        dest.writeInt(this.photoNum);
        dest.writeInt(this.participateNum);
        dest.writeInt(this.duration);
    }

    public LiveLib(Parcel in) {
        this.select = in.readByte() != 0;
        this.isShowResult = in.readByte() != 0;
        this.id = in.readString();
        this.order = in.readInt();
        this.hide = in.readByte() != 0;
        this.delete = in.readByte() != 0;
        this.index = in.readInt();
        //1=图片，2=元素
        this.type = in.readInt();
        this.imagePath = in.readString();
        this.imageUrl = in.readString();
        //元素
        this.elementId = in.readString();
        this.elementType = in.readInt();
        this.title = in.readString();
        this.shareUrl = in.readString();
        //元素
        this.questionNum = in.readInt();
        this.photoNum = in.readInt();
        this.participateNum = in.readInt();
        this.duration = in.readInt();
    }

    public static final Creator<LiveLib> CREATOR = new Creator<LiveLib>() {
        @Override
        public LiveLib createFromParcel(Parcel source) {
            return new LiveLib(source);
        }

        @Override
        public LiveLib[] newArray(int size) {
            return new LiveLib[size];
        }
    };
}
