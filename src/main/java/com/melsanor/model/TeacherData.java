package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherData implements Serializable {
    public static final String CORRECT_PARAMS = "";
    public TeacherBean teacherInfo;
}
