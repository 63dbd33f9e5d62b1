package com.melsanor.model;

import java.io.Serializable;

/** A template's own fields (the templateInfo of a session template). */
public class TemplateInfo implements Serializable {
    public String id;
    public String autocheck;
    public String name;
    public String desc;
    public String result_type;
    public String teacher_id;
    public int type;
    public int sessionType;
    public String usecount;
    /** Filled from templateSetup by ApiElementTemplateGet. */
    public SessionSetupBean setup;

    public void setName(String name) {
        this.name = name;
    }
}
