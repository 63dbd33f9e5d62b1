/*
 * Holds one course image as a remote URL, a thumbnail URL and an optional local file path, and
 * carries it across Parcel, Java serialization and JSON. JSON input and output cover only imageUrl
 * and thumbnail, so localImgUrl travels only through the Parcel form and the constructors.
 * getDisplayUrl and toImageBean both rank a local file that exists on disk above the remote
 * values. getDisplayUrl picks one string, while toImageBean fills every slot it can.
 */
package com.melsanor.business.common.flutter.bean.tiny;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melsanor.business.common.flutter.bean.ImageBean;

import imageload.ImageUrlRules;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class TinyCourseImageUrlBean implements Parcelable, Serializable, JsonResponseCallback {

    public String imageUrl;
    public String thumbnail;
    public String localImgUrl;

    public TinyCourseImageUrlBean() {
    }

    public TinyCourseImageUrlBean(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing one order
     * without the other swaps field values.
     */
    public TinyCourseImageUrlBean(Parcel in) {
        imageUrl = in.readString();
        thumbnail = in.readString();
        localImgUrl = in.readString();
    }

    public static final Creator<TinyCourseImageUrlBean> CREATOR = new Creator<TinyCourseImageUrlBean>() {
        @Override
        public TinyCourseImageUrlBean createFromParcel(Parcel in) {
            return new TinyCourseImageUrlBean(in);
        }

        @Override
        public TinyCourseImageUrlBean[] newArray(int size) {
            return new TinyCourseImageUrlBean[size];
        }
    };

    @Override
    public String toString() {
        return "TinyCourseImageUrl{" +
                "imageUrl='" + imageUrl + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", localImgUrl='" + localImgUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares all three fields, with null equal only to null, which matches hashCode so beans
     * behave correctly as map keys or set members.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TinyCourseImageUrlBean bean = (TinyCourseImageUrlBean) o;

        if (imageUrl != null ? !imageUrl.equals(bean.imageUrl) : bean.imageUrl != null)
            return false;
        if (thumbnail != null ? !thumbnail.equals(bean.thumbnail) : bean.thumbnail != null)
            return false;
        return localImgUrl != null ? localImgUrl.equals(bean.localImgUrl) : bean.localImgUrl == null;
    }

    @Override
    public int hashCode() {
        int result = imageUrl != null ? imageUrl.hashCode() : 0;
        result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
        result = 31 * result + (localImgUrl != null ? localImgUrl.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(thumbnail);
        dest.writeString(localImgUrl);
    }

    /**
     * Missing keys become empty strings through optString. If the text does not parse, the
     * exception is caught and both fields keep their earlier values. localImgUrl is never touched
     * here.
     */
    @Override
    public void responseJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            this.imageUrl = obj.optString("imageUrl");
            this.thumbnail = obj.optString("thumbnail");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null field is left out of the object, because JSONObject.put with a null value removes the
     * key.
     */
    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imageUrl", imageUrl);
            jsonObject.put("thumbnail", thumbnail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    /**
     * 图片URL
     *
     * @param activity 上下文环境
     * @return 如果没有本地地址，则返回云端图片URL
     */
    public String getDisplayUrl(Activity activity) {
        String url = null;
        if (localImgUrl != null && new File(localImgUrl).exists()) {
            url = "file://" + localImgUrl;
        }

        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        if (!TextUtils.isEmpty(thumbnail) && activity != null) {
            return ImageUrlRules.appendScreenWidth(thumbnail);
        } else {
            return imageUrl == null ? "" : imageUrl;
        }
    }

    /**
     * 转换为框架插件使用的图片数据
     */
    public ImageBean toImageBean(Activity activity) {
        // Unlike getDisplayUrl, each slot is set on its own. path is set only for an existing
        // local file, and thumbUrl only for a non-empty thumbnail with a non-null activity. url is
        // always set, even when null.
        ImageBean imageBean = new ImageBean();

        if (localImgUrl != null && new File(localImgUrl).exists()) {
            imageBean.path = localImgUrl;
        }

        if (!TextUtils.isEmpty(thumbnail) && activity != null) {
            imageBean.thumbUrl = ImageUrlRules.appendScreenWidth(thumbnail);
        }

        imageBean.url = imageUrl;

        return imageBean;
    }

}
