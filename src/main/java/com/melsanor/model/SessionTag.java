package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class SessionTag {
    public String id;
    public String tag;
}
