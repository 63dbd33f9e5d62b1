/*
 * Holds one photo's metadata, mostly as raw strings from JSON, and turns it into usable image
 * addresses. responseJson reads the fields and tries a second key name for title, rotation and
 * size when the first is empty. getImageUrl prefers a local path over the remote PhotoUrl, and
 * getRotateImageUrl asks the auth gateway for a rotated version of remote images. resultJSONObj
 * packs the editable fields under the short key names, and equality and hashing use only id.
 */
package com.melsanor.activity.session.normal.show.photo.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;
import app.source.AuthGatewayFactory;

import com.library.util.NumberUtil;
import com.melsanor.model.PhotoUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应显示图片内容
 */
public class ElementPhotoInfoBean implements Parcelable, JsonResponseCallback {

    public String id;
    public String photoTitle;   // 图片标题

    public String photoIndex;
    public String showIndex; // 展示的顺序
    public String likeNumber;   // 点赞数
    public String status;

    public String image_type;

    // 图片原始尺寸宽度
    public String image_width;
    // 图片原始尺寸高度
    public String image_height;
    // 图片的旋转角度
    public String image_rotate;
    public String type;
    public String create_time;
    public String update_time;
    public PhotoUrl photoUrl;  // 图片地址

    public String isTop; // 是否置顶

    // 是否折叠
    public boolean isCollapsed = true;

    /**
     * A boxed Boolean, so null is a third state beside true and false.
     */
    public Boolean isCollapseShow;

    /**
     * A non-empty path wins over photoUrl in both getImageUrl and getUploadImageUrl.
     */
    public String path;
    /**
     * These three and the two collapse flags are not parceled, so after a parcel round trip
     * isCollapsed is back to its default of true.
     */
    public String localCachePath;
    public int imgHeight;
    public int imageWidth;


    /**
     * Falls back from path to photoUrl.getPhotoUrl(), and to an empty string when neither is set.
     */
    public String getImageUrl() {
        if (!TextUtils.isEmpty(this.path)) {
            return this.path;
        } else if (this.photoUrl != null) {
            return this.photoUrl.getPhotoUrl();
        }
        return "";
    }

    public String getRotateImageUrl() {
        String url = this.getImageUrl();
        // Only addresses starting with http and carrying a non-zero rotation are rewritten, e.g.
        // image_rotate "90" passes 90 to getRotateUrl, while local paths come back unchanged.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")
                && NumberUtil.parseInt(image_rotate) != 0) {
            url = AuthGatewayFactory.create().getRotateUrl(url, NumberUtil.parseInt(image_rotate));
        }
        return url;
    }

    // 上传时的图片地址
    public String getUploadImageUrl() {
        if (!TextUtils.isEmpty(this.path)) {
            return this.path;
        } else if (this.photoUrl != null) {
            // Uses photoUrl.source rather than getPhotoUrl(), so the upload refers to the source
            // value.
            return this.photoUrl.source;
        }
        return "";
    }

    public ElementPhotoInfoBean() {
    }

    @Override
    public void responseJson(String json) {
        try {
            // optString yields an empty string for a missing key, and that empty string is what
            // the fallback checks below test for.
            JSONObject jObject = new JSONObject(json);
            id = jObject.optString("id");
            photoTitle = jObject.optString("photo_title");
            photoIndex = jObject.optString("photo_index");
            showIndex = jObject.optString("show_index");
            likeNumber = jObject.optString("likenumber");
            status = jObject.optString("status");
            image_type = jObject.optString("image_type");
            // 获取图片的宽度
            image_width = jObject.optString("image_width");
            // 获取图片高度
            image_height = jObject.optString("image_height");
            // 获取图片的旋转角度
            image_rotate = jObject.optString("image_rotate");
            // 字段为空时改用另一种字段名
            if (TextUtils.isEmpty(photoTitle)) {
                photoTitle = jObject.optString("title");
            }
            if (TextUtils.isEmpty(image_rotate)) {
                image_rotate = jObject.optString("rotate");
            }
            if (TextUtils.isEmpty(image_width)) {
                image_width = jObject.optString("width");
            }
            if (TextUtils.isEmpty(image_height)) {
                image_height = jObject.optString("height");
            }
            type = jObject.optString("type");
            create_time = jObject.optString("create_time");
            update_time = jObject.optString("update_time");
            // A missing or zero update time is replaced by the current time in milliseconds, e.g.
            // "0" becomes String.valueOf(System.currentTimeMillis()).
            if (TextUtils.isEmpty(update_time) || "0".equals(update_time)) {
                update_time = String.valueOf(System.currentTimeMillis());
            }
            isTop = jObject.optString("is_top");
            photoUrl = (PhotoUrl) JsonUtil2.parseObject(jObject.optJSONObject("photo_url"), PhotoUrl.class);

        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so malformed input leaves every
            // field as it was.
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            // media_id carries the upload address, so a local path is sent whenever one is set.
            object.put("media_id", getUploadImageUrl());
            // These keys match the fallback names that responseJson accepts, so parsing the output
            // again restores title, rotation and size. On Android, put drops a key whose value is
            // null.
            object.put("title", photoTitle);
            object.put("rotate", image_rotate);
            object.put("width", image_width);
            object.put("height", image_height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String resultJson() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ElementPhotoInfoBean> CREATOR = new Creator<ElementPhotoInfoBean>() {
        @Override
        public ElementPhotoInfoBean createFromParcel(Parcel source) {
            return new ElementPhotoInfoBean(source);
        }

        @Override
        public ElementPhotoInfoBean[] newArray(int size) {
            return new ElementPhotoInfoBean[size];
        }
    };

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a plain
        // ElementPhotoInfoBean.
        if (o == null || getClass() != o.getClass()) return false;

        ElementPhotoInfoBean that = (ElementPhotoInfoBean) o;

        // Two beans with null ids count as equal.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sixteen values are written in a fixed order, and the Parcel constructor must read them
        // back in the same order.
        dest.writeString(this.id);
        dest.writeString(this.photoTitle);
        dest.writeString(this.photoIndex);
        dest.writeString(this.showIndex);
        dest.writeString(this.likeNumber);
        dest.writeString(this.status);
        dest.writeString(this.image_type);
        dest.writeString(this.image_width);
        dest.writeString(this.image_height);
        dest.writeString(this.image_rotate);
        dest.writeString(this.type);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
        dest.writeParcelable(this.photoUrl, flags);
        dest.writeString(this.isTop);
        dest.writeString(this.path);
    }

    public ElementPhotoInfoBean(Parcel in) {
        this.id = in.readString();
        this.photoTitle = in.readString();
        this.photoIndex = in.readString();
        this.showIndex = in.readString();
        this.likeNumber = in.readString();
        this.status = in.readString();
        this.image_type = in.readString();
        this.image_width = in.readString();
        this.image_height = in.readString();
        this.image_rotate = in.readString();
        this.type = in.readString();
        this.create_time = in.readString();
        this.update_time = in.readString();
        this.photoUrl = in.readParcelable(PhotoUrl.class.getClassLoader());
        this.isTop = in.readString();
        this.path = in.readString();
    }
}
