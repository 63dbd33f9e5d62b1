package com.melsanor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestResource implements Serializable {
    public String parent_id;
    public String parent_type;
    public String resource_id;
    public int resource_type;
}
