package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class TeacherData {
    public static final String CORRECT_PARAMS = "";
    public String teacherInfo;
}
