package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class SessionUnAttendanceBean {
    public String id;
    public String index;
    public String title;
}
