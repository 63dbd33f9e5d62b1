/*
 * Sends a teacher's approve or reject decision on join requests to a class, listing the affected
 * student ids; the reply is ignored.
 */
package com.melsanor.http.api.body.clazz;

import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class ApiClazzJoinApply4Teacher implements ApiBody {

    public String class_id;

    public boolean pass;

    public ArrayList<String> studentIds;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/class/member-audit", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("class_id", class_id);
        // pass selects the audit type code: true sends 1 and false sends 5.
        body.put("type", pass ? "1" : "5");
        // When studentIds is null, member_ids is left out; otherwise the ids are sent as one JSON
        // array string, so ids a and b become ["a","b"].
        if (studentIds != null) {
            JSONArray jsonArray = new JSONArray();
            for (String studentId : studentIds) {
                jsonArray.put(studentId);
            }
            body.put("member_ids", jsonArray.toString());
        }
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
    }

}
