/*
 * Loads the material list for one live element, numbers only the entries that are not hidden, and
 * appends the whole list to liveLibs.
 */
package com.melsanor.http.api.body;

import com.melsanor.bean.LiveLib;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import app.json.JsonUtil2;

/**
 * 直播资料列表
 */
public class ApiLiveLibGet implements ApiBody {

    /**
     * setResult only appends to this list, so reusing one instance for a second request leaves
     * both results in it.
     */
    public ArrayList<LiveLib> liveLibs = new ArrayList<>();
    public String elementId; //直播元素id

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/live/resources", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("element_id", elementId);
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            List<LiveLib> tempList = JsonUtil2.parseList(jsonArray, LiveLib.class);
            if (tempList != null) {
                // 只给未隐藏的资料编号
                int order = 0;
                for (LiveLib lib : tempList) {
                    if (!lib.hide) {
                        order++;
                        lib.order = order;
                    }
                }
                liveLibs.addAll(tempList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
