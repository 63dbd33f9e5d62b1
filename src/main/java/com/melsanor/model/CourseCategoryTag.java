package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCategoryTag implements Serializable {
    public static List<CourseCategoryTag> expand(List<CourseCategory> a0) {
        return null;
    }
    public String getTagName() {
        return null;
    }
}
