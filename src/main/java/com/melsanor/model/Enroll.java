/*
 * Holds one enroll form read from a JSON response. The raw string goes to the rich-text parent
 * first; responseJson then copies the flat fields and hands the nested objects and arrays to
 * JsonUtil2 to build the setup, payment, session setup, contact info and question lists. The
 * static helpers isOpen and isUsing turn string flags into booleans and accept a null enroll.
 */
package com.melsanor.model;

import com.google.gson.annotations.SerializedName;
import com.library.util.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

public class Enroll extends RichTextParent implements Serializable, JsonResponseCallback {

    public static final String[] CORRECT_PARAMS = new String[]{"setupInfo", "setup", "extend", "number", "weikeResult", "listenerInfo", "listening", "listened"};

    // 0没开启 1开启
    public String status;
    public String enrollId;
    public String title;

    public Integer autoCheck;
    public String shareUrl;
    public String shareQrc;
    public String inUse;
    public EnrollSetup setup;
    public List<String> count;

    public List<ContactInfo> contactInfo;

    public PaymentBean payment;

    public List<QuestionData> sectionArr;

    public String totalAmount;
    @SerializedName("source_mark")
    public String sourceMark;
    public SessionSetupBean setupInfo;

    /**
     * True only when status is exactly "1"; "0", "" or a null enroll give false.
     */
    public static boolean isOpen(Enroll enroll) {
        return enroll != null && "1".equals(enroll.status);
    }

    /**
     * inUse may arrive as "true" or "1", and either counts; anything else, including the "" left
     * by a missing key, does not.
     */
    public static boolean isUsing(Enroll enroll) {
        return enroll != null && ("true".equals(enroll.inUse) || "1".equals(enroll.inUse));
    }

    @Override
    public void responseJson(String json) {
        // The parent receives the same raw JSON before this class reads its own keys.
        super.responseJson(json);
        try {
            JSONObject object = new JSONObject(json);
            enrollId = object.optString("enrollId");
            status = object.optString("status");
            title = object.optString("title");
            // opt returns null only for a missing key, so an absent autoCheck stays null instead
            // of becoming 0. The optString fields fall back to an empty string.
            Object autoCheckValue = object.opt("autoCheck");
            autoCheck = autoCheckValue == null ? null : NumberUtil.parseInt(autoCheckValue);
            shareUrl = object.optString("shareUrl");
            shareQrc = object.optString("shareQrc");
            inUse = object.optString("inUse");
            totalAmount = object.optString("totalAmount");
            sourceMark = object.optString("source_mark");

            // count is rebuilt on every successful parse, and is empty rather than null when the
            // key is missing.
            count = new ArrayList<>();
            JSONArray jsonArray = object.optJSONArray("count");
            if (jsonArray != null) {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    count.add(jsonArray.optString(i));
                }
            }
            payment = (PaymentBean) JsonUtil2.parseObject(object.optJSONObject("payment"), PaymentBean.class);
            setup = (EnrollSetup) JsonUtil2.parseObject(object.optJSONObject("setup"), EnrollSetup.class);
            setupInfo = (SessionSetupBean) JsonUtil2.parseObject(object.optJSONObject("setupInfo"), SessionSetupBean.class);
            contactInfo = JsonUtil2.parseList(object.optJSONArray("contactInfo"), ContactInfo.class);
            sectionArr = JsonUtil2.parseList(object.optJSONArray("sectionArr"), QuestionData.class);

        } catch (Exception e) {
            // Any failure, such as malformed JSON, is only logged. Fields assigned before the
            // failing step keep their new values, and the rest keep their old ones.
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject resultJSONObj() {
        return null;
    }

    @Override
    public String resultJson() {
        return null;
    }
}
