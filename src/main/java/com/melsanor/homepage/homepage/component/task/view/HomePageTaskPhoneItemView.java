/*
 * Abstract FrameLayout base for phone task list rows. Each subclass inflates its own content and
 * implements bind, which receives the section, the task and whether this row is the last one
 * shown.
 */
package com.melsanor.homepage.homepage.component.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.homepage.homepage.component.task.model.HomePageTask;

import app.homepage.task.TaskSection;

/**
 * 【移动端】任务列表 item
 */
public abstract class HomePageTaskPhoneItemView extends FrameLayout {

    /**
     * The three constructors match FrameLayout's, so a row can be made in code or inflated from
     * XML with attributes and a default style.
     */
    public HomePageTaskPhoneItemView(@NonNull Context context) {
        super(context);
    }

    public HomePageTaskPhoneItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageTaskPhoneItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 填充数据
     */
    public abstract void bind(TaskSection taskSection, HomePageTask homePageTask, boolean isLast);
}
