/*
 * Shows one task row in the cover mode. The row inflates a tag, a cover image, a title, a status
 * line, a progress bar with a percentage and a "study now" button into itself. bind stores the
 * section and the task in fields, and the two click listeners set in initViews read those fields
 * only at click time, so they always act on the task bound last. A tap on the row opens the
 * assignment, while the button goes through TaskClickHandler.handleTaskClick.
 */
package com.melsanor.homepage.homepage.component.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.task.model.HomePageTask;
import com.view.text.TextTagUtil;
import com.view.text.config.Type;

import util.AiSubtitleCheck;
import app.homepage.task.TaskClickHandler;
import app.homepage.task.TaskSection;
import imageload.ImageLoadRequestBuilder;
import app.util.screen.DensityUtils;
import app.source.AuthGatewayFactory;
import app.tag.TagConfig;

/**
 * with cover
 */
public class HomePageTaskPhoneWithCoverItemView extends HomePageTaskPhoneItemView {

    public TaskSection model;
    public HomePageTask task;

    public TextView tagView;
    public ImageView coverView;
    public TextView titleView;
    public TextView timeView;
    public TextView studyButton;

    public ProgressBar progressBar;
    public TextView progressTextView;

    public HomePageTaskPhoneWithCoverItemView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public HomePageTaskPhoneWithCoverItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomePageTaskPhoneWithCoverItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing true attaches the inflated layout to this view, which is why the findViewById
        // calls below search this view itself.
        LayoutInflater.from(context).inflate(R.layout.homepage_component_task_item_phone_with_cover, this, true);

        tagView = findViewById(R.id.tv_tag);
        coverView = findViewById(R.id.iv_url);
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        studyButton = findViewById(R.id.tv_study);
        studyButton.setText(com.melsanor.i18n.R.string.homepage_study_now);

        progressBar = findViewById(R.id.progress);
        progressTextView = findViewById(R.id.tv_progress);

        // Both lambdas read task and model when clicked, so rebinding a reused row needs no new
        // listeners.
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
    public void bind(TaskSection model, HomePageTask item, boolean showDivider) {
        this.model = model;
        this.task = item;

        int taskType = item.taskType;
        // A taskType of 1 shows the study item label, and any other value shows the course label.
        tagView.setText(taskType == 1 ? com.melsanor.i18n.R.string.homepage_study_item_1 : com.melsanor.i18n.R.string.homepage_course);

        // The cover is center-cropped into coverView, and DiskCacheStrategy.ALL lets Glide keep
        // both the fetched source and the transformed image on disk.
        AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                .setContext(getContext())
                .setUrl(item.showPic)
                .setCenterCrop(true)
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .setTarget(coverView)
        );

        // One parsed integer drives both the text and the bar, so a finishRatio of "45" shows
        // "45%" and sets the progress to 45.
        int percent = NumberUtil.parseInt(item.finishRatio);
        progressTextView.setText(percent + "%");
        progressBar.setProgress(percent);
        titleView.setText(item.title);

        // The enterprise certificate tag is added only when the check passes, and the OJT tag
        // follows it, so a title can carry both.
        if (AiSubtitleCheck.isEnabled(item.isEnterpriseCertificateTask)) {
            addTag(titleView, XApplication.getInstance().getString(com.melsanor.i18n.R.string.enterprise_certificate));
        }
        if(item.isOJT()){
            addTag(titleView, "OJT");
        }

        // time & status
        timeView.setText(TaskClickHandler.buildStatusText(getContext(), item));
        // button
        if (TaskClickHandler.isOverdueInaccessible(item)) {
            // GONE hides an overdue, inaccessible task's button without keeping its space; the
            // else branch shows it again, because a reused row may have hidden it in an earlier
            // bind.
            studyButton.setVisibility(GONE);
        } else {
            studyButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds a text tag styled for the title and attaches it to textView through TextTagUtil. All
     * sizes are converted to pixels with the view's context, so margins, radius, line spacing and
     * padding follow screen density.
     */
    public final void addTag(TextView textView, String text) {
        Context context = textView.getContext();

        TagConfig tagConfig = new TagConfig(Type.TEXT);
        tagConfig.setLabel(text);

        int margin = DensityUtils.dpToPx(context, 1f);
        int padding = DensityUtils.dpToPx(context, 6f);
        tagConfig.setMarginLeft(margin);
        tagConfig.setMarginRight(margin);
        tagConfig.setStrokeWidth(padding);
        tagConfig.setRadius(padding);
        int grey = ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Grey3);
        tagConfig.setShadowColor(grey);
        int v2 = DensityUtils.dpToPx(context, 2f);
        tagConfig.setLineSpacing(v2);
        // The size comes from spToPx, so the tag text follows the user's font scale; it is rounded
        // to whole pixels before the float cast.
        int v3 = DensityUtils.spToPx(context, 13f);
        tagConfig.setTextSize((float) v3);
        int emerald = ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2);
        tagConfig.setTextColor(emerald);
        int v = DensityUtils.dpToPx(context, 6f);
        tagConfig.setPaddingTop(v);
        TextTagUtil.applyTagConfig(textView, tagConfig);
    }

}
