/*
 * Shows a full-screen recording overlay above an activity's content and relays the recording
 * layout's events. The constructor inflates the panel once into the window's content frame,
 * hidden, and showPanel and hidePanel toggle its visibility. While recording, elapsed milliseconds
 * are turned into remaining seconds for the hint, which switches to a yellow countdown near the
 * end; stopping restores the upload prompt. When the layout reports a finished file, its path and
 * duration go to the result listener and the panel hides.
 */
package app.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.view.record.ChatRecordingProgressView;
import com.melsanor.view.record.SingleSegmentRecordLayout;

import java.io.File;

/**
 * 录音面板
 */
public class RecordingPanel implements SingleSegmentRecordLayout.RecordListener, View.OnClickListener, ChatRecordingProgressView.TimeChangeListener {

    public SingleSegmentRecordLayout recordLayout;
    public TextView hintText;
    public View rootView;
    public Activity activity;
    /**
     * Set from the latest finished recording and read only in notifyRecordingResult.
     */
    public File recordedFile;

    public long recordedDuration;
    public int maxSeconds;
    /**
     * Written by the record start and delete callbacks through setSubmitting; nothing in this
     * class reads it.
     */
    public boolean submitting;
    public RecordingResultListener resultListener;

    public RecordingPanel(Activity activity) {
        // maxSeconds comes from a quota in milliseconds, and integer division drops any partial
        // second.
        this.activity = activity;
        //创建全局浮动录音面板
        maxSeconds = TeacherUtil.getWeikeQuotaMillis() / 1000;
        ViewGroup rootView = (FrameLayout) activity.getWindow().findViewById(android.R.id.content);
        View panelView = LayoutInflater.from(activity).inflate(getLayoutId(), rootView, false);
        bindViews(panelView);
        panelView.setVisibility(View.GONE);
        // The panel fills the whole content area, so taps outside the recorder land on ll_root and
        // reach onClick.
        rootView.addView(panelView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.rootView = panelView;

    }

    private int getLayoutId() {
        return R.layout.widget_bottom_question_audio;
    }

    private void bindViews(View panelView) {
        recordLayout = panelView.findViewById(R.id.ll_record);
        recordLayout.setOnRecordListener(this);
        recordLayout.setOnTimeChangeListener(this);
        // Hands the recorder's insets to WindowInsetsUtil on every dispatch; showPanel requests a
        // fresh dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(recordLayout, (v, insets) -> {
            WindowInsetsUtil.applyBottomInsetsPadding(v, insets);
            return insets;
        });
        hintText = panelView.findViewById(R.id.tv_prompt_audio_upload);
        panelView.findViewById(R.id.ll_root).setOnClickListener(this);
        hintText.setText(activity.getString(com.melsanor.i18n.R.string.prompt_audio_upload, ConstantDisplayUtil.getWebsiteDomain()));
    }


    private void notifyRecordingResult() {

        if (null != resultListener) {
            // A missing or deleted file is reported as a null path, and the long duration is
            // narrowed to int.
            String localPath = recordedFile != null && recordedFile.exists() ? recordedFile.getPath()
                    : null;
            resultListener.onRecordingSaved(localPath, (int) recordedDuration);
        }
        hidePanel();
    }

    @Override
    public void onRecordTimeChanged(int milliSeconds) {
        // Elapsed time becomes remaining seconds, e.g. maxSeconds 300 and 285500 ms give 300 - 285
        // = 15.
        updateCountdown(this.maxSeconds - milliSeconds / 1000);
    }

    @Override
    public void onPlayTimeChanged(int milliSeconds) {

    }

    @Override
    public void onRecordStart() {
        setSubmitting(false);
    }

    @Override
    public void onRecordStop() {
        // Clearing the tag means the next updateCountdown call always repaints instead of being
        // skipped as unchanged.
        if (hintText != null) {
            hintText.setBackgroundColor(ContextCompat.getColor(hintText.getContext(), com.melsanor.support.ui.R.color.Background));
            hintText.setTextColor(ContextCompat.getColor(hintText.getContext(), com.melsanor.support.ui.R.color.Text2));
            // Stopping restores the default upload prompt and colours, and clears the tag.
            hintText.setTag(null);
            hintText.setText(activity.
                    getString(com.melsanor.i18n.R.string.prompt_audio_upload, ConstantDisplayUtil.getWebsiteDomain()));
        }
    }

    @Override
    public void onRecordFinished(File file, long duration) {
        recordedFile = file;
        recordedDuration = duration;
        notifyRecordingResult();
    }

    @Override
    public void onRecordDelete() {
        setSubmitting(true);
    }

    public void setSubmitting(boolean submitting) {
        this.submitting = submitting;
    }

    public void hidePanel() {
        this.rootView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return this.rootView.getVisibility() == View.VISIBLE;
    }


    public void clearRecording() {
        if (recordLayout != null) {
            recordLayout.sendRecording();
        }
    }

    public void setResultListener(RecordingResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void showPanel() {
        rootView.setVisibility(View.VISIBLE);
        // The panel was GONE while hidden, so a new insets pass is requested to reapply the bottom
        // padding.
        ViewCompat.requestApplyInsets(recordLayout);
    }

    @Override
    public void onClick(View v) {
        // A tap on the backdrop closes the panel only when no recording is in progress.
        if (v.getId() == R.id.ll_root && !recordLayout.isRecording()) {
            hidePanel();
        }
    }

    /**
     * 更新时间，如下三情况需要更新
     * 1、当未达到 20s 开始读秒时，提示文案： 一次录音最多N分钟
     * 2、 20s开始读秒
     * 3、到 0s 结束
     *
     * @param second 剩余秒数
     */
    public final void updateCountdown(int second) {
        if (hintText != null) {
            // Countdown mode covers 1 to 19 seconds left; 0, 20 and above show the per-section
            // limit text.
            boolean count = second < 20 && second > 0;
            Object oldTag = hintText.getTag();
            // The tag holds the seconds last painted; with no tag yet, the hint is always
            // repainted.
            if (oldTag != null) {
                int oldSecond = NumberUtil.parseInt(oldTag);
                // 倒计时状态：秒数未变则不更新
                // 非倒计时状态：上次已是非倒计时文案则不更新
                if (count) {
                    if (oldSecond == second) {
                        return;
                    }
                } else {
                    // An old tag above 20 or at most 0 means the limit text is already showing, so
                    // repeats are skipped; going from 25 to 24 leaves the hint untouched.
                    if (oldSecond > 20 || oldSecond <= 0) {
                        return;
                    }
                }
            }
            hintText.setTag(second);
            Context context = hintText.getContext();
            //倒计时
            hintText.setBackgroundColor(ContextCompat.getColor(context, count ? com.melsanor.support.ui.R.color.normal_yellow : com.melsanor.support.ui.R.color.Background));
            hintText.setTextColor(count ? Color.WHITE : ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2));
            if (count) {
                hintText.setText(activity.getString(com.melsanor.i18n.R.string.chat_teacher_record_hint_count_down, second));
            } else {
                // 显示单次录音最长时长（分钟），至少为 1
                int max = (int) (TeacherUtil.getWeikeQuotaMillis() / 1000 / 60);
                max = Math.max(1, max);
                hintText.setText(activity.getString(com.melsanor.i18n.R.string.record_minutes_per_section, max));
            }
        }
    }

    public interface RecordingResultListener {
        void onRecordingSaved(String path, int duration);
    }
}
