/*
 * Copies the display settings of a module style into the task section, and turns the integer
 * switches for cover and assessment display into booleans.
 */
package com.melsanor.homepage.homepage.component.task.model;

import com.melsanor.homepage.homepage.model.HomePageStyle;

import java.io.Serializable;

public class HomePageTaskStyle implements Serializable {
    public String title;
    public String bgColor;
    public String titleColor;
    public String btnColor;
    public int showNum;

    /**
     * Integer switches taken from the module style. They are read only through showCover() and
     * showEvaluationTask().
     */
    private final int showTaskCover;
    private final int showEvaluationTask;

    /**
     * Copies values at construction time, so later changes to moduleStyle do not reach this
     * object.
     */
    public HomePageTaskStyle(HomePageStyle.HomePageModuleStyle moduleStyle) {
        titleColor = moduleStyle.titleColor;
        bgColor = moduleStyle.bgColor;
        btnColor = moduleStyle.btnColor;
        showTaskCover = moduleStyle.showTaskCover;
        showEvaluationTask = moduleStyle.showEvaluationTask;
        showNum = moduleStyle.showNum;
        title = moduleStyle.title;
    }

    /**
     * Any nonzero value shows the cover, for example 1 or -1. Only 0 hides it.
     */
    public boolean showCover() {
        return showTaskCover != 0;
    }

    /**
     * 是否显示测评 非0：显示 0：不显示
     */
    public boolean showEvaluationTask() {
        return showEvaluationTask != 0;
    }
}
