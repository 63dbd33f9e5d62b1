/*
 * Fetches one page of students for a live element, choosing the sign-in or replay-watching view
 * through isReplay, appends the parsed list to liveStudents and records the total count from
 * page_info.
 */
package com.melsanor.http.api.body;

import com.melsanor.bean.LiveStudent;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonUtil2;

/**
 * 直播学生列表-点名的名单状态
 */
public class ApiLiveStudentList implements ApiBody {

    public ArrayList<LiveStudent> liveStudents = new ArrayList<>();
    public String elementId;
    public boolean isReplay;  //1-最新成员签到状态，2-回放成员观看状态
    public String page;
    public String size;
    public int totalNum;   //列表的总数量

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/live/student-list", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("element_id", elementId);
        // The boolean maps to the codes in the isReplay comment: true sends 2 for replay viewing,
        // false sends 1 for latest sign-in.
        body.put("status", isReplay ? "2" : "1");
        body.put("page", page);
        body.put("size", size);
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            List<LiveStudent> tempList = JsonUtil2.parseList(jsonArray, LiveStudent.class);
            if (tempList != null) {
                // Pages are appended, not replaced, so loading page 1 and then page 2 on the same
                // instance leaves both in liveStudents.
                liveStudents.addAll(tempList);
            }
            //分页信息
            JSONObject jsonInfo = jsonObject.optJSONObject("page_info");
            //列表总数量
            totalNum = jsonInfo.optInt("list_total_num");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
