package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectBean implements Serializable {
    public String content;
    public boolean enable;
    public int type;

    public SelectBean() {
    }

    /** A choice the user can pick (enabled), with its code and the text shown for it. */
    public SelectBean(int type, String content) {
        this.type = type;
        this.content = content;
        this.enable = true;
    }

    /** A choice whose code comes as text, e.g. "2"; it is kept as the number. */
    public SelectBean(String type, String content) {
        this(com.library.util.NumberUtil.parseInt(type), content);
    }
}
