package com.melsanor.model;

import com.melsanor.bean.BeanJson;

import java.io.Serializable;
import java.util.List;

import app.json.JsonResponseCallback;

/**
 * A course category of the enterprise's tree: id, name (the server may send it HTML-escaped) and
 * its sub-categories.
 */
public class CourseCategory implements Serializable, JsonResponseCallback {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public List<CourseCategory> children;

    /** Turns the escaped name (and those below it) back into plain text. */
    public void htmlUnescape() {
        name = unescape(name);
        if (children != null) {
            for (CourseCategory child : children) {
                if (child != null) {
                    child.htmlUnescape();
                }
            }
        }
    }

    static String unescape(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }
}
