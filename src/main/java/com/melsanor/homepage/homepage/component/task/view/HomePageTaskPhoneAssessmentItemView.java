/*
 * Phone list row for an assessment task. It inflates one of two layouts, chosen by a cover flag
 * fixed at construction. bind fills the title, candidate name, account, status text, divider and
 * entry button. bind also stores the section and task in fields that the click listeners read, so
 * both clicks open the assignment page for the task bound last. Without covers, the button gets a
 * selector built from two rounded shapes in the section's button color or in fallback colors.
 */
package com.melsanor.homepage.homepage.component.task.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.util.ColorUtil;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.task.model.HomePageTask;
import com.melsanor.homepage.homepage.component.task.model.HomePageTaskStudentInfo;
import com.melsanor.homepage.homepage.component.task.model.HomePageTaskStyle;

import app.homepage.task.TaskSection;
import app.homepage.task.TaskClickHandler;
import app.util.screen.DensityUtils;
import drawable.DrawableFactory;

/**
 * 【考试】【移动端】任务列表 item
 */
public class HomePageTaskPhoneAssessmentItemView extends HomePageTaskPhoneItemView {
    /**
     * This flag chooses the layout in initView and decides whether bind restyles the button.
     */
    public final boolean showCover;
    public TextView titleView;
    public TextView nameView;
    public TextView accountView;
    public TextView timeView;
    public TextView studyView;
    public View splitView;

    /**
     * These are written by bind and read at click time by the listeners set in initView.
     */
    public TaskSection data;
    public HomePageTask task;

    public HomePageTaskPhoneAssessmentItemView(Context context, boolean showCover) {
        super(context);
        this.showCover = showCover;
        // initView must run after showCover is assigned, because the layout is chosen from it.
        initView(context);
    }

    @Override
    public void bind(TaskSection taskSection, HomePageTask homePageTask, boolean isLast) {
        data = taskSection;
        task = homePageTask;
        titleView.setText(homePageTask.title);
        // 考试专用
        HomePageTaskStudentInfo studentInfo = homePageTask.studentInfo;
        // When there is no student info, the subject string is formatted with an empty name.
        nameView.setText(getResources().getString(com.melsanor.i18n.R.string.test_subject, studentInfo == null ? "" : studentInfo.name));
        String account = studentInfo == null ? "" : studentInfo.account;
        if (TextUtils.isEmpty(account)) {
            // INVISIBLE, not GONE, keeps the account line's space, so rows line up with or without
            // an account.
            accountView.setVisibility(INVISIBLE);
        } else {
            accountView.setVisibility(VISIBLE);
            accountView.setText(account);
        }
        timeView.setText(TaskClickHandler.buildStatusText(getContext(), homePageTask));
        //split
        if (splitView != null) {
            splitView.setVisibility(isLast ? VISIBLE : INVISIBLE);
        }
        // btn
        if (TaskClickHandler.isOverdueInaccessible(homePageTask)) {
            // An overdue task that can no longer be opened hides the button. The row click stays
            // active.
            studyView.setVisibility(GONE);
        } else {
            studyView.setVisibility(VISIBLE);
            // 无封面时按钮背景使用主题按钮色
            if (!showCover) {
                HomePageTaskStyle style = taskSection.getStyle();
                int leftColor, rightColor;
                // A non-empty btnColor is used for both shapes. Otherwise the shapes are the
                // Warning theme color and a fixed color literal.
                if (!TextUtils.isEmpty(style.btnColor)) {
                    leftColor = rightColor = ColorUtil.parseColor(style.btnColor);
                } else {
                    leftColor = ContextCompat.getColor(getContext(), com.melsanor.support.ui.R.color.Warning);
                    rightColor = ColorUtil.parseColor("#ffcc560c");
                }
                // A 100sp radius in pixels rounds the button's ends fully at ordinary button
                // heights.
                float radius = DensityUtils.spToPx(getContext(), 100.0F);
                GradientDrawable gradientLeft = DrawableFactory.createRoundRect(leftColor, 0, 0, radius);
                GradientDrawable gradientRight = DrawableFactory.createRoundRect(rightColor, 0, 0, radius);
                // DrawableFactory decides which state of the selector each shape is used for.
                studyView.setBackground(DrawableFactory.createSelector(gradientLeft, gradientRight));
            }
        }
    }

    /**
     * 初始化view
     */
    public final void initView(Context context) {
        // attachToRoot is true, so the layout becomes a child of this FrameLayout, and the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(
                showCover ? R.layout.homepage_component_task_item_phone_with_cover_assessment :
                        R.layout.homepage_component_task_item_phone_without_cover_assessment,
                this,
                true
        );
        titleView = findViewById(R.id.tv_title);
        nameView = findViewById(R.id.tv_name);
        accountView = findViewById(R.id.tv_account);
        timeView = findViewById(R.id.tv_time);
        studyView = findViewById(R.id.tv_study);
        splitView = findViewById(R.id.v_split);
        // Both listeners are set once here and read task and data only when clicked, so each click
        // follows the latest bind.
        setOnClickListener(v -> onItemClick(context, v));
        studyView.setOnClickListener(v -> onStudyClick(context, v));
    }

    public final void onItemClick(Context context, View v) {
        //2.整个item，考试任务进入考试页
        TaskClickHandler.openAssignmentPage(context, task, data);
    }

    /**
     * The study button opens the same assignment page as tapping the row.
     */
    public final void onStudyClick(Context context, View v) {
        TaskClickHandler.openAssignmentPage(context, task, data);
    }

    public boolean getShowCover() {
        return showCover;
    }
}
