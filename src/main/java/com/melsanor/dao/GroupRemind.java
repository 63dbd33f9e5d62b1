package com.melsanor.dao;


/**
 * The last reminder text written for a course, per server version, offered again next time.
 */
public class GroupRemind {

    public Long id;
    public Integer versionType;
    public String groupId;
    public String content;

    public GroupRemind() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getVersionType() {
        return versionType;
    }

    public void setVersionType(Integer versionType) {
        this.versionType = versionType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
