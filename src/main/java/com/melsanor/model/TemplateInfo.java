package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateInfo implements Serializable {
    public String autocheck;
    public String name;
    public String result_type;
    public String teacher_id;
    public String type;
    public String usecount;
}
