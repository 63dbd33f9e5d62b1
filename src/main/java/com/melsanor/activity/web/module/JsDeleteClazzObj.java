package com.melsanor.activity.web.module;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the page that a class was deleted from the app's class menu.
 */
public class JsDeleteClazzObj extends JsNewRequestObj {

    public JsDeleteClazzObj() {
        super(TYPE_DELETE_CLAZZ, null);
    }

    public void setClassId(String classId) {
        Map<String, String> deleted = new HashMap<>();
        deleted.put("classId", classId);
        data = deleted;
    }
}
