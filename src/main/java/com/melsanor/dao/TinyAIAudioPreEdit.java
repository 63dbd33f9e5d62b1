package com.melsanor.dao;


/**
 * An AI audio-slides session being edited: its text and voice settings, kept until it is saved.
 */
public class TinyAIAudioPreEdit {

    public Long id;
    public String parentId;
    public String elementId;
    public String elementTitle;
    public String editContent;
    public String settingData;
    public String uploadIconPath;

    public TinyAIAudioPreEdit() {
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

    public String getElementTitle() {
        return elementTitle;
    }

    public void setElementTitle(String elementTitle) {
        this.elementTitle = elementTitle;
    }

    public String getEditContent() {
        return editContent;
    }

    public void setEditContent(String editContent) {
        this.editContent = editContent;
    }

    public String getSettingData() {
        return settingData;
    }

    public void setSettingData(String settingData) {
        this.settingData = settingData;
    }

    public String getUploadIconPath() {
        return uploadIconPath;
    }

    public void setUploadIconPath(String uploadIconPath) {
        this.uploadIconPath = uploadIconPath;
    }
}
