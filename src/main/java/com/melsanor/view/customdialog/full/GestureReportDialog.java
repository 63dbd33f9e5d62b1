/*
 * Shows a gesture practice report for one homework submission in a full-screen dialog. It has the
 * same header of title, name, submit time and score as the AI report dialog, plus a gesture report
 * view filled from the item's gesture scores. All click handlers are registered once in initViews.
 * The title and score handlers read state set later, the stored item and the listener, and are
 * gated by ClickThrottle.isClickAllowed. bindReport fills the views from an item and shows the
 * dialog.
 */
package com.melsanor.view.customdialog.full;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.view.dialog.IFullScreenDialog;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.student.submit.view.GestureAIReportView;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.MiscUtil;

import app.common.TimeFormat;
import app.dialog3.ClickThrottle;

/**
 * 手势操作报告的全屏展示对话框
 */
public class GestureReportDialog extends IFullScreenDialog {

    public TextView tv_title;
    public TextView tv_time;
    public NameLayout tv_name;
    public TextView tv_score_my;
    public TextView tv_score_comment;
    public GestureAIReportView gestureReportView;
    public GestureScoreClickListener scoreClickListener;
    /**
     * The last item passed to bindReport. The title click ignores taps while it is null.
     */
    public HomeworkItemBean homeworkItem;

    public GestureReportDialog(Activity activity) {
        super(activity);
    }

    public interface GestureScoreClickListener {
        void onScoreClick();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_gesture_report_dialog;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void initViews(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this::onTitleClick);
        tv_time = view.findViewById(R.id.tv_time);
        tv_score_comment = view.findViewById(R.id.tv_score_comment);
        // Default label, replaced in bindReport by edit or score depending on whether a score or
        // comment already exists.
        tv_score_comment.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.score));
        tv_score_comment.setOnClickListener(this::onScoreCommentClick);
        tv_score_my = view.findViewById(R.id.tv_score_my);
        tv_name = view.findViewById(R.id.tv_name);

        // The header and the close button both just dismiss the dialog.
        view.findViewById(R.id.ll_header).setOnClickListener(this::onHeaderClick);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this::onCancelClick);
    }

    public final void onHeaderClick(View v) {
        dismiss();
    }

    public final void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Dismisses the dialog before opening the share page for the stored item's share_url and
     * title.
     */
    private void onTitleClick(View v) {
        if (ClickThrottle.isClickAllowed() && homeworkItem != null) {
            dismiss();
            ActivityNavigator.openWebWithTitle(activity, homeworkItem.share_url, homeworkItem.homework_title);
        }
    }

    /**
     * With no listener, or when ClickThrottle refuses the tap, the dialog stays open.
     */
    private void onScoreCommentClick(View v) {
        if (ClickThrottle.isClickAllowed() && scoreClickListener != null) {
            dismiss();
            scoreClickListener.onScoreClick();
        }
    }

    public void setScoreClickListener(GestureScoreClickListener listener) {
        scoreClickListener = listener;
    }

    /**
     * A null item returns before anything is stored or shown. canScore only toggles the visibility
     * of the score action, whose click handler was fixed in initViews.
     */
    public void bindReport(HomeworkItemBean homeworkItemBean, boolean canScore, ElementSetupBean elementStatus) {
        if (homeworkItemBean == null) {
            return;
        }

        // Stored first so the title click opens this item's page.
        this.homeworkItem = homeworkItemBean;

        if (!TextUtils.isEmpty(homeworkItemBean.homework_title)) {
            tv_title.setText(homeworkItemBean.homework_title + XApplication.getTopContext().getString(com.melsanor.i18n.R.string.single_arrow));
        }

        String name = homeworkItemBean.getName();
        if (TextUtils.isEmpty(name)) {
            tv_name.setVisibility(View.GONE);
        } else {
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setNameWithIcon(MiscUtil.ellipsize(name), homeworkItemBean.getMedalRId(), homeworkItemBean.isShowAchievement());
        }

        // submit_ts is in seconds; multiplying by 1000 gives milliseconds, so 90 becomes 90000.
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
            tv_score_comment.setText(hasScoreComment ?
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Edit) : XApplication.getTopContext().getString(com.melsanor.i18n.R.string.score));
        }

        // 绑定手势数据到手势报告视图
        gestureReportView = findViewById(R.id.ll_gesture_report);
        // The view is looked up through the dialog on every bind rather than in initViews. It
        // receives the score, full score, score limit and per-gesture details unchanged.
        gestureReportView.bindReport(
                homeworkItemBean.aiGesturePracticeScore,
                homeworkItemBean.aiGesturePracticeFullScore,
                homeworkItemBean.aiGesturePracticeScoreLimit,
                homeworkItemBean.gestureScoreDetails);

        // The dialog is shown only after all its views are filled.
        super.show();
    }
}
