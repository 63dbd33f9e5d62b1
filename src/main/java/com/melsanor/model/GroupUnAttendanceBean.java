package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupUnAttendanceBean implements Serializable {
    public String cover_image;
    public String creator_avatar;
    public String creator_name;
    public String id;
    public String show_user_level;
    public String title;
    public String user_level;
    public UserMedal user_medal;
}
