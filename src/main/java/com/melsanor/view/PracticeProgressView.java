/*
 * Shows a circular progress indicator with a tip label that changes with the fraction of the task
 * done. updateProgress turns a count into that fraction, and setProgress picks the label by band
 * and passes the fraction on to the circle.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.melsanor.i18n.R;

public class PracticeProgressView extends RelativeLayout {

    public CircleProgressView progressView;
    public TextView labelView;
    public float progress;
    public int total;
    public boolean repeated;

    public PracticeProgressView(Context context) {
        super(context);
        initView(context);
    }

    public PracticeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PracticeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void setProgress(float progress) {
        // Exactly 0 shows the retry tip when repeated is set, and a blank label otherwise. For
        // example, 1 of 3 (0.33) gives come-on, 2 of 3 (0.67) gives almost, and 3 of 3 gives
        // complete.
        if (progress == 0f) {
            if (repeated) {
                labelView.setText(R.string.ai_gesture_practice_tip_retry);
            } else {
                labelView.setText("");
            }
        } else if (progress < 0.66f) {
            labelView.setText(R.string.ai_gesture_practice_tip_come_on);
        } else if (progress < 1f) {
            labelView.setText(R.string.ai_gesture_practice_tip_almost);
        } else {
            labelView.setText(R.string.ai_gesture_practice_tip_complete);
        }
        progressView.setProgress(progress);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(com.melsanor.gesture.practice.R.layout.layout_practice_progress, this, true);
        progressView = findViewById(com.melsanor.gesture.practice.R.id.circle_progress_view);
        labelView = findViewById(com.melsanor.gesture.practice.R.id.tv_label);
    }

    public void updateProgress(int current, int total) {
        // This is float division, so a total of 0 yields Infinity or NaN, and both fall through to
        // the complete tip.
        this.progress = current * 1f / total;
        this.total = total;
        setProgress(progress);
    }

    @UiThread
    public void setRepeated(boolean repeated) {
        // The flag is only stored; it takes effect at the next updateProgress.
        this.repeated = repeated;
    }
}
