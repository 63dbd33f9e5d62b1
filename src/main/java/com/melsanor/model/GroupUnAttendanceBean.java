package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class GroupUnAttendanceBean {
    public String cover_image;
    public String creator_avatar;
    public String creator_name;
    public String id;
    public String show_user_level;
    public String title;
    public String user_level;
    public String user_medal;
}
