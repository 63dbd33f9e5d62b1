package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingInfo implements Serializable {
    public String duration_format;
    public String end_time;
    public String start_time;
    public String status;
}
