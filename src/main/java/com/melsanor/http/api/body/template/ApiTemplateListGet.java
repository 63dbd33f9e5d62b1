/*
 * Loads a list of homework evaluation templates for one owner type and stamps each entry with a
 * type string derived from that type. getBody sends type as parent_type. setResult parses the list
 * array into moulds and tags every entry using getMouldType.
 */
package com.melsanor.http.api.body.template;

import com.library.util.Res;
import com.melsanor.model.template.TemplateData;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.json.JsonUtil2;

/**
 * 获取模板集合
 */
public class ApiTemplateListGet implements ApiBody {

    /**
     * page and size have no setter and are never changed here, so every request sends "0" for
     * both.
     */
    private int page = 0;
    private int size = 0;

    public @interface TemplateType {
        int MINE = 1;
        int ENT = 4;
        int UMU = 3;
    }

    @TemplateType
    public int type;
    public List<TemplateData> moulds;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj("v1/poll/get-homework-multi-eval-template", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("parent_type", String.valueOf(type));
        hashMap.put("page", String.valueOf(page));
        hashMap.put("size", String.valueOf(size));
        return hashMap;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            moulds = JsonUtil2.parseList(jsonObject.optJSONArray("list"), TemplateData.class);
            if (moulds != null) {
                // The type string is computed once and shared by all entries.
                final String typeString = getMouldType(type);
                for (TemplateData mould : moulds) {
                    mould.type = typeString;
                }
            }
        } catch (Exception e) {
            // On failure moulds keeps whatever was assigned before the exception.
            e.printStackTrace();
        }
    }

    @Res.HomeworkTemplateType
    private String getMouldType(@TemplateType int type) {
        // MINE maps to "1" and ENT to "4". UMU and any other value, such as 2, fall through to
        // "3".
        switch (type) {
            case TemplateType.MINE:
                return "1";
            case TemplateType.ENT:
                return "4";
            default:
                return "3";
        }
    }
}
