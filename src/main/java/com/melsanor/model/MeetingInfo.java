package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class MeetingInfo {
    public String duration_format;
    public String end_time;
    public String start_time;
    public String status;
}
