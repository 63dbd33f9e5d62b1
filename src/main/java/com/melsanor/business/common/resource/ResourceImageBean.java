/*
 * An image resource that adds a URL, a thumbnail and a local path to the base id and type, and
 * chooses which address to show. getUrl divides the screen width by a rate and passes the result
 * to getUrlWithWidth, which prefers the local path, then a width-sized thumbnail, then the plain
 * URL. The JSON and Parcel methods call the superclass first, then append the image fields in a
 * fixed order.
 */
package com.melsanor.business.common.resource;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import imageload.ImageUrlRules;

import java.io.Serializable;

import org.json.JSONObject;

import app.util.screen.ScreenUtil;

import app.json.JsonResponseCallback;

public class ResourceImageBean extends ResourceBaseBean implements JsonResponseCallback, Parcelable, Serializable {

    public ResourceImageBean() {
        super();
        // The type is preset here, and responseJson keeps it when the JSON lacks a type.
        resource_type = 8;
    }

    public String title;    //      标题
    public String note;     //      图片描述
    public String url;
    public String thumb_url;//      缩略图
    public String file_size;//      文件大小
    public String width;
    public String height;

    public String localPath;//用于本地素材的图片地址

    public String getUrl(Activity ctx) {
        return getUrl(ctx, 1);
    }

    /**
     * 根据设备宽度对图片的缩略图质量进行界定
     *
     * @param rate 设备宽度与图片宽度的比值, 用于调节图片宽度
     */
    public String getUrl(Activity ctx, int rate) {
        // Integer division: a 1080-pixel screen with rate 2 asks for 540; a rate of 0 throws
        // ArithmeticException.
        int imgMaxWidth = ScreenUtil.getScreenWidth(ctx) / rate;
        return getUrlWithWidth(ctx, imgMaxWidth);
    }

    /**
     * 自定义图片宽度
     * @param imgMaxWidth 自定义图片宽度
     */
    public String getUrlWithWidth(Activity ctx, int imgMaxWidth) {
        // A local path wins whenever it is non-empty. A thumbnail is used only when it is
        // non-empty and ctx is non-null. Otherwise the raw url is returned, which may be null.
        if (!TextUtils.isEmpty(localPath)) {
            return localPath;
        }
        else if (!TextUtils.isEmpty(thumb_url) && ctx != null) {
            return ImageUrlRules.appendWidthUrl(thumb_url, imgMaxWidth);
        } else {
            return url;
        }
    }

    @Override
    public void responseJson(String jsonString) {
        super.responseJson(jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            // Only url, thumb_url and file_size are read here; title, note, width and height keep
            // their current values.
            url = json.optString("url");
            thumb_url = json.optString("thumb_url");
            file_size = json.optString("file_size");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject resultJSONObj() {
        JSONObject object = super.resultJSONObj();
        try {
            // title, note, width, height and localPath are not written to the JSON.
            object.put("url", url);
            object.put("thumb_url", thumb_url);
            object.put("file_size", file_size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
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
        super.writeToParcel(dest, flags);

        // The order must match the reads in the Parcel constructor. The parcel carries localPath
        // and note, but not title, width or height.
        dest.writeString(this.url);
        dest.writeString(this.thumb_url);
        dest.writeString(this.file_size);
        dest.writeString(this.localPath);
        dest.writeString(this.note);
    }

    public ResourceImageBean(Parcel in) {
        super(in);
        this.url = in.readString();
        this.thumb_url = in.readString();
        this.file_size = in.readString();
        this.localPath = in.readString();
        this.note = in.readString();
    }

    public static final Creator<ResourceImageBean> CREATOR = new Creator<ResourceImageBean>() {
        @Override
        public ResourceImageBean createFromParcel(Parcel source) {
            return new ResourceImageBean(source);
        }

        @Override
        public ResourceImageBean[] newArray(int size) {
            return new ResourceImageBean[size];
        }
    };
}
