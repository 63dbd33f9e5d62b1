package com.melsanor.dao;

import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;

/**
 * An AI audio-slides session being edited: its text and voice settings, kept until it is saved.
 */
public class TinyAIAudioPreEdit {

    public Long id;
    public String parentId;
    public String elementId;
    public String elementTitle;
    public String editContent;
    public ResourceAIAudioInfo.AIAudioSettingData settingData;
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

    public ResourceAIAudioInfo.AIAudioSettingData getSettingData() {
        return settingData;
    }

    public void setSettingData(ResourceAIAudioInfo.AIAudioSettingData settingData) {
        this.settingData = settingData;
    }

    public String getUploadIconPath() {
        return uploadIconPath;
    }

    public void setUploadIconPath(String uploadIconPath) {
        this.uploadIconPath = uploadIconPath;
    }
}
