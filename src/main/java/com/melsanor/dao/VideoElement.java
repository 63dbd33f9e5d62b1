package com.melsanor.dao;

import com.melsanor.bean.ResourceVideoBean;
import java.util.List;

/**
 * A video session being created, kept on the device until it is uploaded and saved.
 */
public class VideoElement {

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
