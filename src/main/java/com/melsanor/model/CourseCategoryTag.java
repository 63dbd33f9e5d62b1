package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class CourseCategoryTag {
    public static List<CourseCategoryTag> expand(List<CourseCategory> a0) {
        return null;
    }
    public String getTagName() {
        return null;
    }
}
