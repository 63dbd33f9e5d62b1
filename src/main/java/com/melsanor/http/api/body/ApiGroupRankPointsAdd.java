package com.melsanor.http.api.body;

import com.melsanor.http.api.ApiConstant;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melsanor.model.StudentIntegral;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group rank points add: ApiConstant.GROUP_RANK_ADD_POINTS (POST).
 */
public class ApiGroupRankPointsAdd implements ApiBody {

    private static final Gson GSON = new Gson();

    /** Whether the points are given to or taken from the student's special-approve points. */
    public enum Operation {
        ADD, MINUS
    }

    /** The student's totals after the change, as the server returns them. */
    public static class Response {
        @SerializedName("total_points")
        public String totalPoints;
        @SerializedName(StudentIntegral.SPECIAL_APPROVE_POINTS)
        public float specialApprovePoints;
    }

    public String groupId;
    public String studentId;
    public String points;
    public Operation operation;
    public Response response;

    public ApiGroupRankPointsAdd(String groupId, String studentId, String points, Operation operation) {
        this.groupId = groupId;
        this.studentId = studentId;
        this.points = points;
        this.operation = operation;
    }

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.GROUP_RANK_ADD_POINTS, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("group_id", groupId);
        body.put("student_id", studentId);
        body.put("points", points);
        body.put("operation", operation == Operation.MINUS ? "minus" : "add");
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        response = GSON.fromJson(result, Response.class);
    }
}
