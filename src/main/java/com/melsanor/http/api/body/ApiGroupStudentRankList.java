/*
 * Request body for a paged points ranking of students in a group: getBody sends the group, rank
 * type and paging as string form fields, and setResult fills students and totalNum from the JSON
 * reply. Callers set the four request fields before the network layer calls getBody, then read the
 * two result fields after setResult runs.
 */
package com.melsanor.http.api.body;

import com.library.util.HostUtil;
import com.library.util.Res;
import com.melsanor.model.StudentIntegral;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonUtil2;

/**
 * 获取学员积分排行榜
 *
 */
public class ApiGroupStudentRankList implements ApiBody {

    public List<StudentIntegral> students;

    public int totalNum;

    public String group_id;

    @Res.CourseBoard
    public int rank_type;

    public String page;

    public String size;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(HostUtil.HOST_API, "points/getpointsrank", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("group_id", group_id);
        // rank_type is an int limited by the annotation on the field, so it is turned into its
        // decimal text; page and size are already strings and go in as given.
        body.put("rank_type", String.valueOf(rank_type));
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
            JSONObject data = new JSONObject(result);
            //分页信息
            JSONObject jsonInfo = data.optJSONObject("page_info");
            //列表总数量
            totalNum = jsonInfo.optInt("list_total_num");
            JSONArray jsonArray = data.optJSONArray("list");
            students = JsonUtil2.parseList(jsonArray, StudentIntegral.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
