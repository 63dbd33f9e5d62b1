/*
 * Sticker chat message identified by a catalog and a chartlet, with an image url looked up from
 * StickerCatalog. The fields and content are kept in sync both ways: the constructor and
 * wrapContent write them as JSON into content, and setContent and parseContent read them back.
 */
package com.melsanor.activity.im.pm.bean;

import app.config.StickerCatalog;

import com.library.util.FileUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class MsgSticker extends Msg implements JsonResponseCallback, Serializable {
    private static final String KEY_CATALOG = "catalog";
    private static final String KEY_CHARTLET = "chartlet";
    private static final String KEY_URL = "url";
    private String catalog;
    private String chartlet;
    private String url;

    public MsgSticker() {
        setType(5);
    }

    public MsgSticker(String catalog, String chartlet) {
        this();
        this.catalog = catalog;
        // The chartlet passes through FileUtils.getFileNameNoEx before it is stored and used as
        // the lookup key below.
        this.chartlet = FileUtils.getFileNameNoEx(chartlet);
        this.url = StickerCatalog.getInstance().getTranslation(catalog, this.chartlet);
        // Writes the JSON content through wrapContent without going through setContent, so the
        // fields just set are not re-parsed.
        updateContent();
    }

    public static MsgSticker newInstance(String catalog, String chartlet){
        MsgSticker msg = new MsgSticker(catalog, chartlet);
        // 添加基础的信息
        generateSelfMsg(msg);

        return msg;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    @Override
    public int getType(){
        return 5;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void parseContent(){
        try {
            JSONObject obj = new JSONObject(getContent());
            // optString gives "" for a missing key; if content is not valid JSON, the exception is
            // caught and the three fields keep their previous values.
            this.catalog = obj.optString(KEY_CATALOG);
            this.chartlet = obj.optString(KEY_CHARTLET);
            this.url = obj.optString(KEY_URL);

        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    @Override
    public void setContent(String content) {
        // Every content change re-parses the fields so that catalog, chartlet and url follow the
        // new content.
        super.setContent(content);
        parseContent();
    }

    @Override
    public String wrapContent(){
        JSONObject obj = new JSONObject();

        try {
            obj.put(KEY_CATALOG, this.catalog);
            obj.put(KEY_CHARTLET, this.chartlet);
            obj.put(KEY_URL, this.url);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }
}
