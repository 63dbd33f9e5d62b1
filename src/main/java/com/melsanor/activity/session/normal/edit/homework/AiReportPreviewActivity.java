/*
 * Shows a preview of an AI homework report filled with generated scores. onIntentEvent reads a
 * feedback template label, an addition flag and two score limits from the intent; initView sets up
 * the toolbar and finds the views; initData uses those fields. A score is generated only for each
 * dimension the label enables with a positive weight, and that score object then supplies the
 * tags, the praise text and the data passed to AIReportView.
 */
package com.melsanor.activity.session.normal.edit.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItem;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.AIReportView;
import com.melsanor.widget.flowlayout.FlowLayout;
import com.melsanor.widget.flowlayout.TagAdapter;
import com.melsanor.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import app.face.ScoreCalculator;

public class AiReportPreviewActivity extends BaseActivity {

    /**
     * Template whose per-dimension weights decide which scores initData generates; null when the
     * extra is absent.
     */
    public AiFeedbackTemplateItem label;
    public TextView blurryText;
    public TextView praiseText;
    public TextView adviceText;
    public TagFlowLayout tagFlowLayout;
    public AIReportView aiReportView;

    /**
     * 附加项是否开启
     */
    public boolean additionOpen;
    /**
     * Parsed from string extras; passed both to score generation and to the report view.
     */
    public int fullMarkScore;
    public int lowestSubmitScore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_report_preview);
        // Applies the inset handling from PadLayoutUtil to the scroll view.
        PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        label = intent.getParcelableExtra("ai_expressive_preview_ai_label");
        // Defaults to true when the extra is absent.
        additionOpen = intent.getBooleanExtra("ai_expressive_preview_ai_addition_open", true);
        fullMarkScore = NumberUtil.parseInt(intent.getStringExtra("ai_expressive_preview_full_mark_score"));
        lowestSubmitScore = NumberUtil.parseInt(intent.getStringExtra("ai_expressive_preview_lowest_submit_score"));
    }

    @Override
    public void initView() {
        //自定义标题
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is backed by the toolbar just installed; title and up button are set
        // before super.initView runs.
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.preview_without_num));
        actionBar.setDisplayHomeAsUpEnabled(true);
        super.initView();
        ((TextView)findViewById(R.id.homework_ai_report_title)).setText(getString(com.melsanor.i18n.R.string.homework_AI_report_title));
        ((TextView)findViewById(R.id.tv_blurry)).setText(getString(com.melsanor.i18n.R.string.homework_tag_empty));
        blurryText = findViewById(R.id.tv_blurry);
        praiseText = findViewById(R.id.tv_praise);
        adviceText = findViewById(R.id.tv_advice);
        aiReportView = findViewById(R.id.ai_analysis_web_layout);
        tagFlowLayout = findViewById(R.id.tfl_tag);
    }

    @Override
    public void initData() {
        super.initData();
        // The preview shows only the tags, praise text and report; the blurry and advice views
        // stay hidden.
        blurryText.setVisibility(View.GONE);
        adviceText.setVisibility(View.GONE);
        tagFlowLayout.setVisibility(View.VISIBLE);
        praiseText.setVisibility(View.VISIBLE);
        aiReportView.setVisibility(View.VISIBLE);

        final LayoutInflater inflater = LayoutInflater.from(activity);
        // Starts with no tags; the list is filled by setData once the scores exist.
        TagAdapter<String> tagAdapter = new TagAdapter<String>(new String[]{}) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = inflater.inflate(R.layout.partial_tag_homework_ai_dialog, parent, false);
                TextView tagTv = view.findViewById(R.id.tv_tag);
                // Position 1 is blue, 2 is red, and every other position (0, 3, 4 and so on) falls
                // to the yellow default.
                switch (position) {
                    default: {
                        tagTv.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.normal_yellow));
                        tagTv.setBackgroundResource(R.drawable.bg_homework_ai_tag_yellow);
                    }
                    break;
                    case 1: {
                        tagTv.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.blue));
                        tagTv.setBackgroundResource(R.drawable.bg_homework_ai_tag_blue);
                    }
                    break;
                    case 2: {
                        tagTv.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.text_red));
                        tagTv.setBackgroundResource(R.drawable.bg_homework_ai_tag_red);
                    }
                    break;
                }
                tagTv.setText(s);
                return view;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);

        HomeworkAiScore score = new HomeworkAiScore();
        // Each dimension is scored only when the label exists, the dimension is non-null and its
        // weight is above 0; e.g. volume weight 30 with speed weight 0 scores volume only, and
        // speed keeps its default.
        if(label != null && label.volume != null && label.volume.weight > 0){
            score.volume = ScoreCalculator.generateScore(fullMarkScore);
        }
        if(label != null && label.speed != null && label.speed.weight > 0){
            score.speed = ScoreCalculator.generateScore(fullMarkScore);
        }
        if(label != null && label.smooth != null && label.smooth.weight > 0){
            score.smooth = ScoreCalculator.generateScore(fullMarkScore);
        }
        if(label != null && label.sight != null && label.sight.weight > 0){
            score.sight = ScoreCalculator.generateScore(fullMarkScore);
        }
        if(label != null && label.smile != null && label.smile.weight > 0){
            score.smile = ScoreCalculator.generateScore(fullMarkScore);
        }
        if(label != null && label.gesture != null && label.gesture.weight > 0){
            score.gesture = ScoreCalculator.generateScore(fullMarkScore);
        }
        // The highest-scoring dimension indexes feed generateRandomIndex, and the resulting
        // indexes choose the tag texts.
        ArrayList<String> randomIndexes = score.generateRandomIndex(score.getMaxScoreTagIndexes());
        tagAdapter.setData(score.getTags(activity, randomIndexes));

        // The teacher's name plus a colon prefixes the praise text.
        String teacherName = TeacherUtil.getTeacherName() + getString(com.melsanor.i18n.R.string.CommonColon);
        praiseText.setText(teacherName + score.getAdvantageText(activity));
        // Receives the six scores in a fixed order, the label as text or null, and the final
        // arguments fixed at false and 0.
        aiReportView.loadAiReport(score.volume,
                score.speed,
                score.smooth,
                score.sight,
                score.smile,
                score.gesture,
                label == null ? null : label.toString(), additionOpen, fullMarkScore, lowestSubmitScore, false, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the preview; the call still falls through to the superclass
        // result.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
