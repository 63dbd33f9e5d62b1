/*
 * Fetches one element template by id and turns the response into a SessionMouldData for creating a
 * session. setResult first maps the response to the bean. It then reads the same JSON again by
 * hand to add a setup built from templateSetup and to tag keywords. It also adds either numbered
 * live resources or poll template data, depending on the session type. Every step after the first
 * parse needs mouldData to be non-null.
 */
package com.melsanor.http.api.body.template;

import android.text.TextUtils;

import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.LiveLib;
import com.melsanor.bean.TemplateExtendBean;
import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.http.EmptyArray2Object;
import com.melsanor.model.SessionMouldData;
import com.melsanor.model.template.TemplateData;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonUtil2;

public class ApiElementTemplateGet implements ApiBody {


    /**
     * Read from templateInfo.sessionType in setResult; it picks the setup element type and the
     * extendData branch. If templateInfo is absent it keeps its earlier value, which is 0 on a new
     * instance.
     */
    private int sessionType;
    public String templateId;

    public SessionMouldData mouldData;
    /**
     * Sent only when non-empty; ActionType.CREATE is the declared value. templateId, by contrast,
     * is always put, even when null.
     */
    public String action;

    public @interface ActionType {
        String CREATE = "create";
    }

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj(HostUtil.HOST_TAPP, "e_getTemplateById", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("templateId", templateId);
        if(!TextUtils.isEmpty(action)) {
            hashMap.put("action", action);
        }
        return hashMap;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(final String result) {
        // The transformed text, not the raw result, feeds both the bean parse and the JSONObject
        // reads below, so both work on the same data.
        final String data = new EmptyArray2Object.Builder(result, SessionMouldData.CORRECT_PARAMS).transform();
        mouldData = JsonUtil.Json2Object(data, SessionMouldData.class);
        if (mouldData == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject templateInfoJson = jsonObject.optJSONObject("templateInfo");
            if (templateInfoJson != null) {
                sessionType = templateInfoJson.optInt("sessionType");
                JSONObject setupJson = templateInfoJson.optJSONObject("templateSetup");
                // The setup is replaced only when both the raw templateSetup object and the parsed
                // templateInfo exist.
                if (setupJson != null && mouldData.templateInfo != null) {
                    final ElementSetupBean setupBean = new ElementSetupBean();
                    setupBean.setElementType(sessionType);
                    setupBean.responseJson(setupJson.toString());
                    mouldData.templateInfo.setup = setupBean.toSessionSetup();
                }
            }
            TemplateExtendBean templateExtendBean = mouldData.extendData;
            if (templateExtendBean != null) {
                if (templateExtendBean.keyword != null) {
                    // like_keyword is overwritten with a copy of keyword. The copy is a new list
                    // holding the same KeywordTag objects, so the "1" type set below also shows
                    // through keyword.
                    templateExtendBean.like_keyword = new ArrayList<>(mouldData.extendData.keyword);
                }
                if (mouldData.extendData.like_keyword != null) {
                    for (KeywordTag keyword : mouldData.extendData.like_keyword) {
                        keyword.type = "1";
                    }
                }
                if (mouldData.extendData.shielded_keyword != null) {
                    for (KeywordTag keyword : mouldData.extendData.shielded_keyword) {
                        keyword.type = "2";
                    }
                }
            }
            final JSONObject extendDataJson = jsonObject.optJSONObject("extendData");
            if (extendDataJson != null) {
                // 18: 直播类型
                if (sessionType == 18) {
                    final List<LiveLib> liveLibList = JsonUtil2.parseList(extendDataJson.optJSONArray("resource_arr"), LiveLib.class);
                    if (liveLibList != null) {
                        // Each live resource gets its id cleared and a 1-based order in list
                        // order, so three entries get orders 1, 2 and 3.
                        int order = 1;
                        for (LiveLib libBean : liveLibList) {
                            libBean.id = "";
                            libBean.order = order++;
                        }

                        mouldData.liveLibs = new ArrayList<>(liveLibList);
                    }
                } else {
                    // For every other session type, poll_data becomes a TemplateData. It is
                    // attached only when the parsed extendData bean exists; otherwise it is
                    // dropped.
                    JSONObject pollDataJson = extendDataJson.optJSONObject("poll_data");
                    if (pollDataJson != null) {
                        final TemplateData templateData = new TemplateData();
                        templateData.responseJson(pollDataJson.toString());
                        if(mouldData.extendData != null) {
                            mouldData.extendData.templateData = templateData;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException leaves mouldData as parsed, with only the steps that ran before the
            // failure applied.
            e.printStackTrace();
        }
    }
}
