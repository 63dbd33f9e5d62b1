package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class TemplateInfo {
    public String autocheck;
    public String name;
    public String result_type;
    public String teacher_id;
    public String type;
    public String usecount;
}
