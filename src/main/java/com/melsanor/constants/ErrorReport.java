/*
 * Sends an error report: the caller's text fields and the current teacher id go into a map, which
 * is serialized to JSON. The JSON is wrapped in an ErrorBean and passed with the activity to
 * HttpRequestData.httpGetEndException.
 */
package com.melsanor.constants;

import android.app.Activity;

import com.library.util.JsonUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.ErrorBean;

import java.util.HashMap;
import java.util.Map;

public abstract class ErrorReport {

    public static void reportError(Activity activity, String info, String response, String title, String errorType) {
        Teacher teacher = Teacher.newInstance();
        // When Teacher.newInstance gives no teacher, nothing is reported.
        if (teacher == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Keys differ from the parameter names: info is sent as reason, response as interval and
        // title as groupTitle.
        map.put("reason", info);
        map.put("interval", response);
        map.put("ErrorType", errorType);
        map.put("groupTitle", title);
        map.put("TeacherId", teacher.teacherId);
        String json = JsonUtil.object2Json(map);

        ErrorBean errorBean = new ErrorBean(json);

        HttpRequestData.httpGetEndException(activity, errorBean);
    }
}
