/*
 * Shows the tasks of one TaskSection as pad cards in a RecyclerView. It picks one of four layouts
 * from two facts: whether a task is an assessment, and whether the section shows covers. setData
 * stores the section and refreshes the list. getItemCount, getItemViewType and onBindViewHolder
 * all read the tasks and the cover flag from that stored section, so it must be set before the
 * list lays out. Assessment cards get a candidate name, an account and an entry button. The other
 * cards get type tags, a cover, a statistics line and progress. All four click handlers pass the
 * task and the section to TaskClickHandler.
 */
package com.melsanor.homepage.homepage.component.task.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.library.util.RtlUtil;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.task.model.HomePageTask;
import com.melsanor.homepage.homepage.component.task.model.HomePageTaskStudentInfo;
import com.view.text.TagRenderer;
import com.view.text.config.Align;
import com.view.text.config.Type;

import imageload.ImageLoadRequestBuilder;

import java.util.List;

import app.source.AuthGatewayFactory;

import app.homepage.task.TaskSection;
import app.homepage.task.TaskClickHandler;
import util.AiSubtitleCheck;
import app.tag.TagConfig;
import app.util.screen.DensityUtils;

/**
 * pad 任务 item adapter
 */
public class HomePageTaskPadAdapter extends RecyclerView.Adapter<HomePageTaskPadAdapter.HomePageTaskPadBaseViewHolder> {

    /**
     * Used for strings, colors, image loading and every click navigation. It is fixed at
     * construction, while the inflater takes its context from the parent instead.
     */
    public final Context context;
    /**
     * The section being shown. setData replaces it, and the bind and click paths read it each
     * time.
     */
    public TaskSection data;

    public HomePageTaskPadAdapter(Context activity) {
        context = activity;
    }

    @Override
    public int getItemCount() {
        // A section with no task list gives 0, so it shows no cards.
        List<HomePageTask> list = data.getTasks();
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type packs two flags onto a base of 1: a cover adds 1 and an assessment adds 2.
        // For example, an assessment with covers on gives 4, and a plain task without covers gives
        // 1.
        boolean showCover = data.isCoverShown();
        if (data.getTasks().get(position).isAssessment()) {
            return showCover ? 4 : 3; // 试卷
        } else {
            return showCover ? 2 : 1; // 非试卷
        }
    }

    @Override
    public HomePageTaskPadBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // Type 2, a plain task with a cover, goes to the default branch, as any other value would.
        switch (viewType) {
            case 1:
                layoutId = R.layout.homepage_component_task_item_pad_without_cover;
                break;
            case 3:
                layoutId = R.layout.homepage_component_task_item_pad_without_cover_assessment;
                break;
            case 4:
                layoutId = R.layout.homepage_component_task_item_pad_with_cover_assessment;
                break;
            default:
                layoutId = R.layout.homepage_component_task_item_pad_with_cover;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Types 3 and 4 must get the assessment holder. onBindViewHolder later casts the holder
        // using the same isAssessment test that chose the type.
        if (viewType == 4 || viewType == 3) {
            return new HomePageTaskPadAssessmentViewHolder(view);
        } else {
            return new HomePageTaskPadViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(HomePageTaskPadBaseViewHolder holder, int position) {
        // The cover flag is read again here. It must match what getItemViewType saw for this
        // position. setData refreshes every item, so the layout and the styling stay in step.
        boolean showCover = data.isCoverShown();
        HomePageTask homePageTask = data.getTasks().get(position);
        HomePageTaskPadBaseViewHolder.getTitleView(holder).setText(homePageTask.title);
        // The time line shows the status text that TaskClickHandler builds from the task.
        HomePageTaskPadBaseViewHolder.getTimeView(holder).setText(TaskClickHandler.buildStatusText(context, homePageTask));
        if (homePageTask.isAssessment()) {
            HomePageTaskPadAssessmentViewHolder taskPadAssessmentViewHolder = (HomePageTaskPadAssessmentViewHolder) holder;
            // 考试专用
            HomePageTaskStudentInfo studentInfo = homePageTask.studentInfo;
            // When there is no student info, the subject string is formatted with an empty name.
            // The name view stays visible.
            HomePageTaskPadAssessmentViewHolder.getNameView(taskPadAssessmentViewHolder).setText(context.getString(com.melsanor.i18n.R.string.test_subject, studentInfo == null ? "" : studentInfo.name));
            String account = studentInfo == null ? "" : studentInfo.account;
            // With no account the view becomes INVISIBLE, not GONE. It still takes its space, so
            // the card layout does not shift between tasks.
            if (TextUtils.isEmpty(account)) {
                HomePageTaskPadAssessmentViewHolder.getAccountView(taskPadAssessmentViewHolder).setVisibility(View.INVISIBLE);
            } else {
                HomePageTaskPadAssessmentViewHolder.getAccountView(taskPadAssessmentViewHolder).setVisibility(View.VISIBLE);
                HomePageTaskPadAssessmentViewHolder.getAccountView(taskPadAssessmentViewHolder).setText(account);
            }
            // btn
            if (TaskClickHandler.isOverdueInaccessible(homePageTask)) {
                // An overdue task that can no longer be opened hides the entry button. The
                // whole-card click below is still attached.
                taskPadAssessmentViewHolder.learnButton.setVisibility(View.GONE);
            } else {
                taskPadAssessmentViewHolder.learnButton.setVisibility(View.VISIBLE);
                // The listener is set again on each bind, so a recycled holder opens the task
                // bound now, not an earlier one.
                taskPadAssessmentViewHolder.learnButton.setOnClickListener(v -> onCoverClick(homePageTask, v));
            }
            // Tapping anywhere on an assessment card opens the same assignment page as its button.
            taskPadAssessmentViewHolder.itemView.setOnClickListener(v -> onTaskClick(homePageTask, v));
        } else {
            // 默认样式
            HomePageTaskPadViewHolder taskPadViewHolder = (HomePageTaskPadViewHolder) holder;
            // A taskType of 1 gets the learning-program tag background, and any other value gets
            // the course background. In both branches, AiSubtitleCheck.isEnabled on the
            // enterprise-certificate flag chooses the certificate wording of the label.
            if (homePageTask.taskType == 1) {
                HomePageTaskPadViewHolder.getTypeView(taskPadViewHolder).setBackgroundResource(R.drawable.homepage_task_tag_learning_program);
                HomePageTaskPadViewHolder.getTypeView(taskPadViewHolder).setText(AiSubtitleCheck.isEnabled(homePageTask.isEnterpriseCertificateTask) ? context.getString(com.melsanor.i18n.R.string.enterprise_certificate_learning_program) : context.getString(com.melsanor.i18n.R.string.study_item_1));
            } else {
                HomePageTaskPadViewHolder.getTypeView(taskPadViewHolder).setBackgroundResource(R.drawable.homepage_task_tag_course);
                HomePageTaskPadViewHolder.getTypeView(taskPadViewHolder).setText(context.getString(AiSubtitleCheck.isEnabled(homePageTask.isEnterpriseCertificateTask) ? com.melsanor.i18n.R.string.enterprise_certificate_course : com.melsanor.i18n.R.string.course));
            }
            // The second tag's background and text color follow the cover flag: White text on the
            // course background with covers, Text1 on the grey background without. Setting GONE in
            // the other branch clears a tag left over from a recycled holder.
            if (homePageTask.isOJT()) {
                HomePageTaskPadViewHolder.getTypeSecondView(taskPadViewHolder).setVisibility(View.VISIBLE);
                HomePageTaskPadViewHolder.getTypeSecondView(taskPadViewHolder).setBackgroundResource(showCover ? R.drawable.homepage_task_tag_course : R.drawable.homepage_task_tag_grey);
                HomePageTaskPadViewHolder.getTypeSecondView(taskPadViewHolder).setTextColor(ContextCompat.getColor(context, showCover ? com.melsanor.support.ui.R.color.White : com.melsanor.support.ui.R.color.Text1));
                HomePageTaskPadViewHolder.getTypeSecondView(taskPadViewHolder).setText("OJT");
            } else {
                HomePageTaskPadViewHolder.getTypeSecondView(taskPadViewHolder).setVisibility(View.GONE);
            }
            // The cover image is requested only when covers are shown. It is center-cropped into
            // the holder's cover view.
            if (showCover) {
                AuthGatewayFactory.create().load(
                        new ImageLoadRequestBuilder()
                                .setContext(context)
                                .setUrl(homePageTask.showPic)
                                .setCenterCrop(true)
                                .into(HomePageTaskPadViewHolder.getCoverView(taskPadViewHolder))
                );
            }
            // The statistics line joins two plural-aware counts with two spaces. For taskType 1,
            // openModule 1 shows stages then groups, and any other openModule shows groups then
            // sessions. Other task types show sessions then participants. For example, stageNum
            // "3" and groupNum "5" give the stage_count plural for 3, two spaces, then the
            // group_count plural for 5.
            StringBuilder sb = new StringBuilder();
            if (homePageTask.taskType == 1) {
                if (homePageTask.openModule == 1) {
                    int numInt1 = NumberUtil.parseInt(homePageTask.stageNum);
                    // The parsed integer picks the plural form. The display digits come from
                    // NumberUtil.formatNumber, using the LanguageUtil.isLanguageChina flag.
                    sb.append(context.getResources().getQuantityString(com.melsanor.i18n.R.plurals.stage_count, numInt1, NumberUtil.formatNumber(numInt1, LanguageUtil.isLanguageChina())));
                    sb.append("  ");
                    int numInt2 = NumberUtil.parseInt(homePageTask.groupNum);
                    sb.append(context.getResources().getQuantityString(com.melsanor.i18n.R.plurals.group_count, numInt2, NumberUtil.formatNumber(numInt2, LanguageUtil.isLanguageChina())));
                } else {
                    int numInt1 = NumberUtil.parseInt(homePageTask.groupNum);
                    sb.append(context.getResources().getQuantityString(com.melsanor.i18n.R.plurals.group_count, numInt1, NumberUtil.formatNumber(numInt1, LanguageUtil.isLanguageChina())));
                    sb.append("  ");
                    int numInt2 = NumberUtil.parseInt(homePageTask.sessionNum);
                    sb.append(context.getResources().getQuantityString(com.melsanor.i18n.R.plurals.session_count, numInt2, NumberUtil.formatNumber(numInt2, LanguageUtil.isLanguageChina())));
                }
            } else {
                int sessionNum = NumberUtil.parseInt(homePageTask.sessionNum);
                sb.append(context.getResources().getQuantityString(com.melsanor.i18n.R.plurals.session_count, sessionNum, NumberUtil.formatNumber(sessionNum, LanguageUtil.isLanguageChina())));
                sb.append("  ");
                int participate = NumberUtil.parseInt(homePageTask.participate);
                sb.append(context.getResources().getQuantityString(com.melsanor.i18n.R.plurals.participate_count, participate, NumberUtil.formatNumber(participate, LanguageUtil.isLanguageChina())));
            }
            HomePageTaskPadViewHolder.getStatisticsView(taskPadViewHolder).setText(sb.toString());
            if (showCover) {
                // 有封面时在统计文字前加图标
                TagConfig config = new TagConfig(Type.IMAGE);
                config.setImageResource(R.drawable.homepage_ic_statistics);
                config.setMarginBottom(0);
                // The icon size is 16sp converted to pixels, so it scales with the user's font
                // size setting.
                config.setImageWidth(DensityUtils.spToPx(context, 16.0F));
                config.setImageHeight(DensityUtils.spToPx(context, 16.0F));
                // The 6dp margin goes on the left in right-to-left layouts and on the right
                // otherwise.
                if (RtlUtil.isRtl()) {
                    config.setMarginLeft(DensityUtils.dpToPx(6.0F));
                } else {
                    config.setMarginRight(DensityUtils.dpToPx(6.0F));
                }
                config.setAlign(Align.CENTER);
                TagRenderer.apply(HomePageTaskPadViewHolder.getStatisticsView(taskPadViewHolder), config);
            }
            // finishRatio is parsed as an integer and drives both the bar and the label. For
            // example, "40" sets the bar to 40 and shows "40 %".
            int progress = NumberUtil.parseInt(homePageTask.finishRatio);
            HomePageTaskPadViewHolder.getProgressBar(taskPadViewHolder).setProgress(progress);
            HomePageTaskPadViewHolder.getProgressTextView(taskPadViewHolder).setText(progress + " %");
            if (TaskClickHandler.isOverdueInaccessible(homePageTask)) {
                taskPadViewHolder.learnButton.setVisibility(View.GONE);
            } else {
                taskPadViewHolder.learnButton.setVisibility(View.VISIBLE);
                // learnStatus 1 takes precedence and shows the watch label. Otherwise a progress
                // of 0 shows study_start and any other progress shows study_continue. For example,
                // learnStatus 0 with progress 40 gives study_continue.
                int stringResId = homePageTask.learnStatus == 1 ? com.melsanor.i18n.R.string.watch : progress == 0 ? com.melsanor.i18n.R.string.study_start : com.melsanor.i18n.R.string.study_continue;
                taskPadViewHolder.learnButton.setText(context.getString(stringResId));
                // The learn button goes through handleTaskClick, while the whole card below opens
                // the assignment URL.
                taskPadViewHolder.learnButton.setOnClickListener(v -> onLearnClick(homePageTask, v));
            }
            taskPadViewHolder.itemView.setOnClickListener(v -> onItemClick(homePageTask, v));
        }
    }

    /**
     * This handler is bound to the assessment card's button. It opens the assignment page for the
     * task within this section, the same target as onTaskClick.
     */
    public final void onCoverClick(HomePageTask homePageTask, View v) {
        TaskClickHandler.openAssignmentPage(context, homePageTask, data);
    }

    public final void onTaskClick(HomePageTask homePageTask, View view) {
        //2.整个item，考试任务进入考试页
        TaskClickHandler.openAssignmentPage(context, homePageTask, data);
    }

    /**
     * This handler is bound to the learn button on non-assessment cards and hands the task and
     * section to handleTaskClick.
     */
    public final void onLearnClick(HomePageTask homePageTask, View v) {
        TaskClickHandler.handleTaskClick(context, homePageTask, data);
    }

    /**
     * This handler is bound to the whole non-assessment card and opens the task's assignment URL.
     */
    public final void onItemClick(HomePageTask homePageTask, View v) {
        TaskClickHandler.openAssignmentUrl(context, homePageTask, data);
    }

    /**
     * This holder keeps the title, time and learn-button views that onBindViewHolder fills for all
     * four view types. Each view is looked up once, when the layout is inflated.
     */
    public static class HomePageTaskPadBaseViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView timeView;
        public final TextView learnButton; // 开始学习按钮

        public HomePageTaskPadBaseViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleTextView);
            timeView = itemView.findViewById(R.id.timeTextView);
            learnButton = itemView.findViewById(R.id.learnTextButton);
        }

        public static TextView getTimeView(HomePageTaskPadBaseViewHolder holder) {
            return holder.timeView;
        }

        public static TextView getTitleView(HomePageTaskPadBaseViewHolder holder) {
            return holder.titleView;
        }
    }

    /**
     * This holder serves view types 3 and 4 and adds the candidate name and account views.
     */
    public static class HomePageTaskPadAssessmentViewHolder extends HomePageTaskPadBaseViewHolder {
        public final TextView nameView;
        public final TextView accountView;

        public HomePageTaskPadAssessmentViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.nameTextView);
            accountView = itemView.findViewById(R.id.accountTextView);
        }

        public static TextView getAccountView(HomePageTaskPadAssessmentViewHolder holder) {
            return holder.accountView;
        }

        public static TextView getNameView(HomePageTaskPadAssessmentViewHolder holder) {
            return holder.nameView;
        }
    }

    /**
     * This holder serves view types 1 and 2. Its cover view is only loaded into when the section
     * shows covers.
     */
    public static class HomePageTaskPadViewHolder extends HomePageTaskPadBaseViewHolder {
        public final TextView typeView;
        public final TextView typeSecondView;
        public final ImageView coverView;
        public final TextView statisticsView;
        public final ProgressBar progressBar;
        public final TextView progressTextView;

        public HomePageTaskPadViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.typeTextView);
            typeSecondView = itemView.findViewById(R.id.typeSecondView);
            coverView = itemView.findViewById(R.id.iv_url);
            statisticsView = itemView.findViewById(R.id.statisticsTextView);
            progressBar = itemView.findViewById(R.id.progressBar);
            progressTextView = itemView.findViewById(R.id.progressTextView);
        }

        public static ImageView getCoverView(HomePageTaskPadViewHolder holder) {
            return holder.coverView;
        }

        public static ProgressBar getProgressBar(HomePageTaskPadViewHolder holder) {
            return holder.progressBar;
        }

        public static TextView getProgressTextView(HomePageTaskPadViewHolder holder) {
            return holder.progressTextView;
        }

        public static TextView getStatisticsView(HomePageTaskPadViewHolder holder) {
            return holder.statisticsView;
        }

        public static TextView getTypeSecondView(HomePageTaskPadViewHolder holder) {
            return holder.typeSecondView;
        }

        public static TextView getTypeView(HomePageTaskPadViewHolder holder) {
            return holder.typeView;
        }
    }

    /**
     * Replaces the section and refreshes every item. View types are worked out again too, because
     * the cover flag or the assessment mix may have changed.
     */
    public void setData(TaskSection data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
