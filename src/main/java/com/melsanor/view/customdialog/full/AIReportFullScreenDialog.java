/*
 * Shows an AI analysis report for one homework submission as a full-screen dialog. A header shows
 * the title, student name, submit time and score, and a report view is loaded below it. bindReport
 * fills the header, loads the report, shows the dialog and then stretches the report view to the
 * remaining height once layout has run. bindReport writes to the view fields that initViews looks
 * up. Clicking the root or close button dismisses the dialog; clicking the title dismisses it and
 * opens the share page; clicking the score action dismisses it and hands control to the registered
 * ScoreClickListener.
 */
package com.melsanor.view.customdialog.full;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.view.dialog.IFullScreenDialog;
import com.melsanor.R;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.MiscUtil;
import com.melsanor.view.bridget.AIOverallReportBridgeLayout;

import app.common.TimeFormat;

/**
 * AI分析报告的全屏展示对话框
 */
public class AIReportFullScreenDialog extends IFullScreenDialog {

    public AIOverallReportBridgeLayout mReportLayout;
    public TextView tv_title;
    public TextView tv_time;
    public NameLayout tv_name;
    public TextView tv_score_my;
    public TextView tv_score_comment;
    public ScoreClickListener scoreClickListener;

    public AIReportFullScreenDialog(Activity activity) {
        super(activity);
    }

    public interface ScoreClickListener {
        void onScoreClick();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_homework_ai_report;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void initViews(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        tv_time = view.findViewById(R.id.tv_time);
        tv_score_comment = view.findViewById(R.id.tv_score_comment);
        // Default label. bindReport replaces it with the edit label when a score or comment
        // already exists.
        tv_score_comment.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.score));
        tv_score_my = view.findViewById(R.id.tv_score_my);
        tv_name = view.findViewById(R.id.tv_name);
        mReportLayout = view.findViewById(R.id.webLayout);

        // Root and close clicks go to onClick and dismiss the dialog. tv_score_comment gets this
        // listener only in bindReport, and only when scoring is allowed.
        view.findViewById(R.id.ll_root).setOnClickListener(this);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
    }

    /**
     * Sizes the report view to fill its parent from the view's top edge down to the parent's
     * bottom padding, measured after the next layout pass.
     */
    public final void adjustReportHeight() {
        mReportLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the height is set only once per call. Otherwise every layout,
                // including the one this resize triggers, would run it again.
                mReportLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                View parent = (View) mReportLayout.getParent();
                // For example, a 2000px parent with 120px bottom padding and the report top at
                // 400px gives 1480px. A non-positive result leaves the height unchanged.
                int height = parent.getHeight() - parent.getPaddingBottom() - mReportLayout.getTop();
                if (height > 0) {
                    ViewGroup.LayoutParams layoutParams = mReportLayout.getLayoutParams();
                    layoutParams.height = height;
                    mReportLayout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Dismisses first, so the dialog is gone before the web page for share_url opens with the
     * homework title.
     */
    public final void shareHomework(HomeworkItemBean homeworkItemBean, View v) {
        dismiss();
        ActivityNavigator.openWebWithTitle(activity, homeworkItemBean.share_url, homeworkItemBean.homework_title);
    }

    public void setScoreClickListener(ScoreClickListener listener) {
        scoreClickListener = listener;
    }

    /**
     * A null item returns before show, so no dialog appears. canScore controls the score action,
     * while justCheckAI and elementStatus are passed through to the report view.
     */
    public void bindReport(HomeworkItemBean homeworkItemBean, boolean canScore, boolean justCheckAI, ElementSetupBean elementStatus) {
        if (homeworkItemBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(homeworkItemBean.homework_title)) {
            // An empty title leaves the previous text in place. A non-empty title gets the
            // single-arrow string appended.
            tv_title.setText(homeworkItemBean.homework_title + XApplication.getTopContext().getString(com.melsanor.i18n.R.string.single_arrow));
        }

        String name = homeworkItemBean.getName();
        if (TextUtils.isEmpty(name)) {
            tv_name.setVisibility(View.GONE);
        } else {
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setNameWithIcon(MiscUtil.ellipsize(name), homeworkItemBean.getMedalRId(), homeworkItemBean.isShowAchievement());
        }

        // submit_ts is in seconds and is scaled to milliseconds; for example, 60 becomes 60000.
        tv_time.setText(TimeFormat.formatSmartDateTime(NumberUtil.parseLong(homeworkItemBean.submit_ts) * 1000L));

        boolean hasScoreComment = homeworkItemBean.hasScoreOrComment();
        if (hasScoreComment) {
            tv_score_my.setVisibility(View.VISIBLE);
            tv_score_my.setText(homeworkItemBean.getMineScore(activity, true, false));
        } else {
            tv_score_my.setVisibility(View.GONE);
        }

        if (!canScore) {
            tv_score_comment.setVisibility(View.GONE);
        } else {
            tv_score_comment.setVisibility(View.VISIBLE);
            // The label reads edit when a score or comment exists and score otherwise.
            tv_score_comment.setText(hasScoreComment ?
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Edit) : XApplication.getTopContext().getString(com.melsanor.i18n.R.string.score));
            // Registered only here, so a dialog bound with canScore false has no score click. When
            // set, the click is routed to onClick.
            tv_score_comment.setOnClickListener(this);
        }

        // The lambda captures this item, so each bind replaces the listener with one for the new
        // item.
        tv_title.setOnClickListener(v -> shareHomework(homeworkItemBean, v));

        mReportLayout.loadReport(homeworkItemBean.homework_id, TeacherUtil.getStudentId(), justCheckAI, elementStatus);

        // The dialog is shown before the height adjustment is registered, so the listener fires on
        // the layout that follows showing.
        super.show();

        adjustReportHeight();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_root || id == R.id.iv_cancel) {
            dismiss();
        } else if (id == R.id.tv_score_comment) {
            // Without a listener the click does nothing and the dialog stays open. With one, the
            // dialog is dismissed before the callback runs.
            if (scoreClickListener != null) {
                dismiss();
                scoreClickListener.onScoreClick();
            }
        }
    }
}
