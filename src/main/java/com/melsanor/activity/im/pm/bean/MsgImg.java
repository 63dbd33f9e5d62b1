/*
 * Image chat message that keeps its width, height, size, url, local path and progress in a
 * MsgImgAttachment and exposes them through delegating accessors. Server content is decoded by the
 * attachment in parseContent, and wrapContent serializes the attachment back into JSON content.
 */
package com.melsanor.activity.im.pm.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class MsgImg extends Msg implements JsonResponseCallback, Serializable {

    public MsgImg() {
        // Each instance starts with its own attachment, so the delegating accessors below work on
        // a fresh object; replacing it with a different MsgAttachment type would make
        // getAttachment's cast fail.
        setType(2);
        setAttachment(new MsgImgAttachment());
    }

    @Override
    public MsgImgAttachment getAttachment() {
        return (MsgImgAttachment) super.getAttachment();
    }

    public int getHeight(){
        return getAttachment().getHeight();
    }

    public String getLocalPath(){
        return getAttachment().getLocalPath();
    }

    public int getProgress(){
        return getAttachment().getProgress();
    }

    public long getSize(){
        return getAttachment().getSize();
    }

    public String getUrl(){
        return getAttachment().getUrl();
    }

    public int getWidth(){
        return getAttachment().getWidth();
    }

    @Override
    public void parseContent() {
        // Called by responseJson after content is set, so the attachment is filled from the server
        // JSON.
        getAttachment().parse(getContent());
    }

    public void setHeight(int height) {
        getAttachment().setHeight(height);
    }

    public void setLocalPath(String localPath) {
        getAttachment().setLocalPath(localPath);
    }

    public void setProgress(int progress) {
        getAttachment().setProgress(progress);
    }

    public void setSize(long size) {
        getAttachment().setSize(size);
    }

    public void setUrl(String url) {
        getAttachment().setUrl(url);
    }

    public void setWidth(int width) {
        getAttachment().setWidth(width);
    }

    @Override
    public int getType(){
        return 2;
    }

    @Override
    public String wrapContent(){
        MsgImgAttachment attachment = getAttachment();
        JSONObject obj = new JSONObject();

        try {
            obj.put("width", attachment.getWidth());
            obj.put("height", attachment.getHeight());
            obj.put("size", attachment.getSize());
            obj.put("url", attachment.getUrl());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
