package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionUnAttendanceBean implements Serializable {
    public String id;
    public String index;
    public String title;
}
