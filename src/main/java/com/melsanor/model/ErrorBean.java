package com.melsanor.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An error report to send to the server: the error's JSON and the time it was made (seconds).
 */
public class ErrorBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public Map<String, Object> params;

    public ErrorBean(String errorJson) {
        params = new HashMap<>();
        params.put("error", errorJson);
        params.put("t", String.valueOf(System.currentTimeMillis() / 1000));
    }

    public String getErrorJson() {
        Object json = params == null ? null : params.get("error");
        return json == null ? null : json.toString();
    }

    public String getT() {
        Object t = params == null ? null : params.get("t");
        return t == null ? null : t.toString();
    }
}
