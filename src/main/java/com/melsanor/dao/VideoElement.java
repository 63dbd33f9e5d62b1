package com.melsanor.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.melsanor.bean.BeanJson;
import com.melsanor.bean.ResourceVideoBean;
import java.util.List;

/**
 * A video session being created, kept on the device until it is uploaded and saved. It travels
 * between the video pages as a Parcelable (its JSON).
 */
public class VideoElement implements Parcelable {

    public Long id;
    public String parentId;
    public String elementId;
    public String title;
    public String desc;
    public String isRequire;
    public List<String> tags;
    public String resource_id;
    public String videoLocalPath;
    public ResourceVideoBean videoResource;

    public VideoElement() {
    }

    protected VideoElement(Parcel in) {
        BeanJson.fill(this, in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<VideoElement> CREATOR = new Creator<VideoElement>() {
        @Override
        public VideoElement createFromParcel(Parcel source) {
            return new VideoElement(source);
        }

        @Override
        public VideoElement[] newArray(int size) {
            return new VideoElement[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIsRequire() {
        return isRequire;
    }

    public void setIsRequire(String isRequire) {
        this.isRequire = isRequire;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public ResourceVideoBean getVideoResource() {
        return videoResource;
    }

    public void setVideoResource(ResourceVideoBean videoResource) {
        this.videoResource = videoResource;
    }
}
