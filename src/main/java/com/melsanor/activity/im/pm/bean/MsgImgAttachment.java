package com.melsanor.activity.im.pm.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The picture of an image message: size in pixels and bytes, the uploaded url, the local file it
 * was sent from and the upload progress in percent.
 */
public class MsgImgAttachment extends MsgAttachment {

    private int width;
    private int height;
    private long size;
    private String url;
    private String localPath;
    private int progress;

    @Override
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("width", width);
            obj.put("height", height);
            obj.put("size", size);
            obj.putOpt("url", url);
            obj.putOpt("localPath", localPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /** Fields missing from the JSON keep their values; broken JSON changes nothing. */
    @Override
    public void parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            width = obj.optInt("width", width);
            height = obj.optInt("height", height);
            size = obj.optLong("size", size);
            url = obj.optString("url", url);
            localPath = obj.optString("localPath", localPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
