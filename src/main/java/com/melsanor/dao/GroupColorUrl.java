package com.melsanor.dao;

/**
 * One picture of an enterprise's course colour set (a banner or an illustration): its id, url and
 * thumbnail.
 */
public class GroupColorUrl {

    public Long groupColorUrlId;
    public String id;
    public String url;
    public String thumb;

    public GroupColorUrl() {
    }

    public GroupColorUrl(Long groupColorUrlId, String id, String url, String thumb) {
        this.groupColorUrlId = groupColorUrlId;
        this.id = id;
        this.url = url;
        this.thumb = thumb;
    }

    public Long getGroupColorUrlId() {
        return groupColorUrlId;
    }

    public void setGroupColorUrlId(Long groupColorUrlId) {
        this.groupColorUrlId = groupColorUrlId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
