package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category of a course shown as one tag: the path from the top category down to a chosen one,
 * e.g. "Sales / Products".
 */
public class CourseCategoryTag implements Serializable {

    private static final long serialVersionUID = 1L;

    static final String SEPARATOR = " / ";

    private final String tagName;

    public CourseCategoryTag(String tagName) {
        this.tagName = tagName;
    }

    /** One tag for every category that has no sub-category, named by its path. */
    public static List<CourseCategoryTag> expand(List<CourseCategory> categories) {
        List<CourseCategoryTag> tags = new ArrayList<>();
        if (categories != null) {
            for (CourseCategory category : categories) {
                expand(category, null, tags);
            }
        }
        return tags;
    }

    private static void expand(CourseCategory category, String prefix, List<CourseCategoryTag> tags) {
        if (category == null) {
            return;
        }
        String name = category.name == null ? "" : category.name;
        String path = prefix == null ? name : prefix + SEPARATOR + name;
        if (category.children == null || category.children.isEmpty()) {
            tags.add(new CourseCategoryTag(path));
            return;
        }
        for (CourseCategory child : category.children) {
            expand(child, path, tags);
        }
    }

    public String getTagName() {
        return tagName;
    }
}
