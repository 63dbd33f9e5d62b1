/*
 * Shows a gesture practice AI score: bindReport formats the score to one decimal, fills the
 * full-mark and minimum-submit-score texts from localized strings, and hands the per-gesture
 * entries to the detail layout, which hides itself when there are none.
 */
package com.melsanor.activity.session.normal.show.homework.student.submit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;

import java.util.List;

/**
 * description: 手势 AI 练习分数展示
 */
public class GestureAIReportView extends LinearLayout {

    public TextView scoreText;
    public TextView fullMarkText;
    public TextView submitLimitText;
    public GestureScoreDetailLayout detailLayout;

    public GestureAIReportView(Context context) {
        super(context);
        initView(context);
    }

    public GestureAIReportView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GestureAIReportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_gesture_ai_report, this, true);
        scoreText = findViewById(R.id.tv_gesture_score);
        fullMarkText = findViewById(R.id.tv_homework_gesture_full_mark);
        submitLimitText = findViewById(R.id.tv_homework_gesture_submit_limit);
        detailLayout = findViewById(R.id.ll_gesture_detail);
    }

    /**
     * Scores arrive as strings and are parsed with NumberUtil; the localized texts come from
     * XApplication's top context, not this view's context. The views must exist first, which every
     * constructor ensures.
     */
    public void bindReport(String score, String topScore, String minScore, List fluentScoreInfo) {
        scoreText.setText(NumberUtil.floatToFractionDigits(score, 1));
        fullMarkText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ai_homework_gesture_practice_full_score_points, NumberUtil.parseInt(topScore)));
        // The submit-limit line shows only when the parsed minimum is above 0; a minimum of 60
        // shows it with 60 filled in, while 0 or less hides it.
        if (NumberUtil.parseInt(minScore) > 0) {
            submitLimitText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.ai_homework_min_submit_score_explain,
                    NumberUtil.parseInt(minScore)));
            submitLimitText.setVisibility(VISIBLE);
        } else {
            submitLimitText.setVisibility(GONE);
        }
        detailLayout.setData(fluentScoreInfo);
    }
}
