package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherData implements Serializable {
    /** Object keys the profile answer may send as []: teacherInfo and those of TeacherBean. */
    public static final String[] CORRECT_PARAMS = correctParams();
    public TeacherBean teacherInfo;

    private static String[] correctParams() {
        List<String> keys = new ArrayList<>();
        keys.add("teacherInfo");
        keys.addAll(java.util.Arrays.asList(TeacherBean.CORRECT_PARAMS));
        return keys.toArray(new String[0]);
    }
}
