/*
 * Shows one task row when the section has no covers. The row inflates a type tag, an optional OJT
 * tag, a title, a completion-rate line, a status line, a divider and a "study now" button into
 * itself. bind stores the section and the task for the click listeners, which read them at click
 * time, and sets the divider visible or INVISIBLE from showDivider so the row's height stays the
 * same either way. When the button is shown, its background is rebuilt on every bind from the
 * section style's btnColor.
 */
package com.melsanor.homepage.homepage.component.task.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.library.util.ColorUtil;
import com.library.util.NumberUtil;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.task.model.HomePageTask;
import com.melsanor.homepage.homepage.component.task.model.HomePageTaskStyle;

import util.AiSubtitleCheck;
import drawable.DrawableUtils;
import app.homepage.task.TaskClickHandler;
import app.homepage.task.TaskSection;
import app.util.screen.DensityUtils;

/**
 * without cover
 */
public class HomePageTaskPhoneWithoutCoverItemView extends HomePageTaskPhoneItemView {

    public TaskSection model;
    public HomePageTask task;

    public TextView tagView;
    public TextView tagView2;

    public TextView titleView;
    public TextView timeView;
    public TextView studyButton;
    public TextView progressView;
    public View splitView;

    public HomePageTaskPhoneWithoutCoverItemView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public HomePageTaskPhoneWithoutCoverItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomePageTaskPhoneWithoutCoverItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true, the layout's views become children of this view, so the lookups
        // below search this view.
        LayoutInflater.from(context).inflate(R.layout.homepage_component_task_item_phone_without_cover, this, true);

        tagView = findViewById(R.id.tv_tag);
        tagView2 = findViewById(R.id.tv_tag_2);
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        studyButton = findViewById(R.id.tv_study);
        studyButton.setText(com.melsanor.i18n.R.string.homepage_study_now);
        progressView = findViewById(R.id.tv_progress);
        splitView = findViewById(R.id.v_split);

        // The row opens the assignment and the button goes through handleTaskClick, and both use
        // whatever task was bound last.
        setOnClickListener(v -> onItemClick(context, v));
        studyButton.setOnClickListener(v -> onStudyClick(context, v));
    }

    /**
     * task item click
     */
    private void onItemClick(Context context, View v) {
        TaskClickHandler.openAssignmentUrl(context, task, model);
    }

    /**
     * study button click
     */
    private void onStudyClick(Context context, View v) {
        TaskClickHandler.handleTaskClick(context, task, model);
    }

    @Override
    public void bind(TaskSection model, HomePageTask item,boolean showDivider) {
        this.model = model;
        this.task = item;

        // tag
        boolean isEnterpriseCertificate = AiSubtitleCheck.isEnabled(item.isEnterpriseCertificateTask);

        int taskType = item.taskType;
        // This gives four possible labels: a taskType of 1 picks the study item or certificate
        // learning program wording, and any other value picks the course or certificate course
        // wording.
        tagView.setText(taskType == 1
                ? isEnterpriseCertificate ?  XApplication.getInstance().getString(com.melsanor.i18n.R.string.enterprise_certificate_learning_program) : XApplication.getInstance().getString(com.melsanor.i18n.R.string.homepage_study_item_1)
                : isEnterpriseCertificate ? XApplication.getInstance().getString(com.melsanor.i18n.R.string.enterprise_certificate_course) : XApplication.getInstance().getString(com.melsanor.i18n.R.string.homepage_course));

        // OJT uses the second tag view, and GONE in the else branch stops a reused row from
        // keeping an old OJT tag.
        if(item.isOJT()){
            tagView2.setVisibility(View.VISIBLE);
            tagView2.setText("OJT");
        } else {
            tagView2.setVisibility(View.GONE);
        }

        // progress
        progressView.setText(XApplication.getInstance().getString(com.melsanor.i18n.R.string.homepage_study_complete_rate, NumberUtil.parseInt(item.finishRatio)));
        titleView.setText(item.title);
        // time & status
        timeView.setText(TaskClickHandler.buildStatusText(getContext(), item));

        // split
        splitView.setVisibility(showDivider ? VISIBLE : INVISIBLE);

        // button
        if (TaskClickHandler.isOverdueInaccessible(item)) {
            // Overdue, inaccessible tasks lose the button entirely, and the style lookup below
            // runs only when the button is shown.
            studyButton.setVisibility(GONE);
        } else {
            studyButton.setVisibility(VISIBLE);

            HomePageTaskStyle style = model.getStyle();

            int start;
            int end;

            String btnColor = style.btnColor;
            // A set btnColor gives both drawables the same color, so the button looks the same in
            // either state; otherwise the Warning color and a fixed color literal are used.
            if (!TextUtils.isEmpty(btnColor)) {
                start = end = ColorUtil.parseColor(btnColor);
            } else {
                start = ContextCompat.getColor(getContext(), com.melsanor.support.ui.R.color.Warning);
                end = ColorUtil.parseColor("#ffcc560c");
            }

            // A 100sp radius in pixels is far beyond half of a normal button height, and
            // GradientDrawable limits the corners to that half, so the ends come out fully
            // rounded.
            float radius = DensityUtils.spToPx(getContext(), 100);
            GradientDrawable startDrawable = DrawableUtils.createGradientDrawable(start, 0, 0 , radius);
            GradientDrawable endDrawable = DrawableUtils.createGradientDrawable(end, 0, 0 , radius);
            // The two drawables differ only in color and are combined by
            // DrawableUtils.createSelector into one state-dependent background.
            studyButton.setBackground(DrawableUtils.createSelector(startDrawable
                    , endDrawable));

        }
    }

}
