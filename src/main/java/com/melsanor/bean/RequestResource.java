package com.melsanor.bean;

import java.util.List;
import java.util.Map;

public class RequestResource {
    public String parent_id;
    public String parent_type;
    public String resource_id;
    public int resource_type;
}
