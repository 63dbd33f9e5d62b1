package com.melsanor.dao;

import com.melsanor.model.ImgtxtCover;
import com.melsanor.model.ImgtxtItem;
import java.util.List;

/**
 * An image-text session being edited, kept on the device until it is saved.
 */
public class Imgtxt {

    public Long id;
    public String parentId;
    public String elementId;
    public boolean isHomework;
    public String title;
    public String resource_imgText_id;
    public ImgtxtCover cover;
    public List<ImgtxtItem> imgtxts;
    public String delIds;

    public Imgtxt() {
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

    public boolean getIsHomework() {
        return isHomework;
    }

    public void setIsHomework(boolean isHomework) {
        this.isHomework = isHomework;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResource_imgText_id() {
        return resource_imgText_id;
    }

    public void setResource_imgText_id(String resource_imgText_id) {
        this.resource_imgText_id = resource_imgText_id;
    }

    public ImgtxtCover getCover() {
        return cover;
    }

    public void setCover(ImgtxtCover cover) {
        this.cover = cover;
    }

    public List<ImgtxtItem> getImgtxts() {
        return imgtxts;
    }

    public void setImgtxts(List<ImgtxtItem> imgtxts) {
        this.imgtxts = imgtxts;
    }

    public String getDelIds() {
        return delIds;
    }

    public void setDelIds(String delIds) {
        this.delIds = delIds;
    }
}
